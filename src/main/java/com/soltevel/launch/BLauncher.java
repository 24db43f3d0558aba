/*
 * Builds the main menu screen from parallel arrays passed as intent extras (TITLE, DESC, LOGO,
 * MODE and EXTRA1), one entry per button, filling up to 20 fixed button slots of the layout.
 * onCreate counts the valid titles, hides the unused slots, and wires each used slot either to a
 * special mode handled by startNativeModes or to an EList screen keyed by its EXTRA1 value. The
 * bottom buttons open reports, other apps, favorites and a rating dialog, and PRO status hides the
 * PRO icon. Each onResume reads a saved RESUMEEXAM file and, if one is found, offers to reopen
 * that quiz in ExamPage.
 */
package com.soltevel.launch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.soltevel.config.EList;
import com.soltevel.config.R;
import com.soltevel.notify.Notifications;
import com.soltevel.pro.Billing;
import com.soltevel.quiz.ExamPage;
import com.soltevel.quiz.FavoriteList;
import com.soltevel.quiz.RandomQuiz;
import com.soltevel.utils.CustomDialog;
import com.soltevel.utils.ListApps;
import com.soltevel.utils.StudyPage;
import com.soltevel.utils.Utils;

import java.io.File;

/**
 * Basic functionality includes reading from passed parameter arrays via intent and preparing all the button UI and functionality.
 */
public class BLauncher extends Activity {
    public static final String LOG_TAG = "BLauncher";
    /**
     * Number of button slots in the layout: the four view arrays in onCreate and the twenty id
     * lookups per array match this value, so changing it needs matching layout ids.
     */
    public static final int MAX_BUTTON_LIST = 20;

    // Special Modes employed by this class.
    public static final int MODE_DAILY = 101;
    /**
     * startNativeModes runs first on every button click, so a MODE entry equal to one of these
     * values is handled there and never reaches the EList branches.
     */
    public static final int MODE_PRO = 99; // Ad removal thanks to PRO billing
    public static final int MODE_FAQ = 98;


    // Advertising Stuff
    AdView adView = null;
    LinearLayout lAdv;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bottom half is related to general Screen Handling functionality
        LinearLayout lLinearButton[] = new LinearLayout[MAX_BUTTON_LIST];
        TextView tButtonTitle[] = new TextView[MAX_BUTTON_LIST];
        TextView tButtonDesc[] = new TextView[MAX_BUTTON_LIST];
        ImageView iButtonLogo[] = new ImageView[MAX_BUTTON_LIST];

        Log.v(LOG_TAG, "onCreate called");
        setContentView(R.layout.button_list);

        // The ImageButton for PRO modes
        ImageButton iPro = findViewById(R.id.iPro);
        // The PRO icon always opens Billing when clicked; for PRO users it is hidden instead, both
        // here and again on each onResume.
        iPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BLauncher.this, Billing.class);
                startActivity(i);
            }
        });

        // Configure the share button
        ImageButton iShare = findViewById(R.id.iShare);
        iShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.showDialog(BLauncher.this, CustomDialog.DIALOG_SHARE_APP);
            }
        });

        // Prepare LISTS and corresponding UI elements
        lAdv = findViewById(R.id.ll_advertising);
        adView = findViewById(R.id.adView);
        // The ad view ends up hidden in both branches; only PRO users also lose the PRO icon.
        if (Utils.isPRO(getApplicationContext())) {
            adView.setVisibility(View.GONE);
            iPro.setVisibility(View.GONE);
        } else {
            adView.setVisibility(View.GONE);
        }

        // Index i holds the views whose ids end in i+1, so lSet1, imgSetLogo1, tSetItem1 and
        // tSetDesc1 together form slot 0.
        lLinearButton[0] = findViewById(R.id.lSet1);
        lLinearButton[1] = findViewById(R.id.lSet2);
        lLinearButton[2] = findViewById(R.id.lSet3);
        lLinearButton[3] = findViewById(R.id.lSet4);
        lLinearButton[4] = findViewById(R.id.lSet5);
        lLinearButton[5] = findViewById(R.id.lSet6);
        lLinearButton[6] = findViewById(R.id.lSet7);
        lLinearButton[7] = findViewById(R.id.lSet8);
        lLinearButton[8] = findViewById(R.id.lSet9);
        lLinearButton[9] = findViewById(R.id.lSet10);
        lLinearButton[10] = findViewById(R.id.lSet11);
        lLinearButton[11] = findViewById(R.id.lSet12);
        lLinearButton[12] = findViewById(R.id.lSet13);
        lLinearButton[13] = findViewById(R.id.lSet14);
        lLinearButton[14] = findViewById(R.id.lSet15);
        lLinearButton[15] = findViewById(R.id.lSet16);
        lLinearButton[16] = findViewById(R.id.lSet17);
        lLinearButton[17] = findViewById(R.id.lSet18);
        lLinearButton[18] = findViewById(R.id.lSet19);
        lLinearButton[19] = findViewById(R.id.lSet20);

        iButtonLogo[0] = findViewById(R.id.imgSetLogo1);
        iButtonLogo[1] = findViewById(R.id.imgSetLogo2);
        iButtonLogo[2] = findViewById(R.id.imgSetLogo3);
        iButtonLogo[3] = findViewById(R.id.imgSetLogo4);
        iButtonLogo[4] = findViewById(R.id.imgSetLogo5);
        iButtonLogo[5] = findViewById(R.id.imgSetLogo6);
        iButtonLogo[6] = findViewById(R.id.imgSetLogo7);
        iButtonLogo[7] = findViewById(R.id.imgSetLogo8);
        iButtonLogo[8] = findViewById(R.id.imgSetLogo9);
        iButtonLogo[9] = findViewById(R.id.imgSetLogo10);
        iButtonLogo[10] = findViewById(R.id.imgSetLogo11);
        iButtonLogo[11] = findViewById(R.id.imgSetLogo12);
        iButtonLogo[12] = findViewById(R.id.imgSetLogo13);
        iButtonLogo[13] = findViewById(R.id.imgSetLogo14);
        iButtonLogo[14] = findViewById(R.id.imgSetLogo15);
        iButtonLogo[15] = findViewById(R.id.imgSetLogo16);
        iButtonLogo[16] = findViewById(R.id.imgSetLogo17);
        iButtonLogo[17] = findViewById(R.id.imgSetLogo18);
        iButtonLogo[18] = findViewById(R.id.imgSetLogo19);
        iButtonLogo[19] = findViewById(R.id.imgSetLogo20);

        tButtonTitle[0] = findViewById(R.id.tSetItem1);
        tButtonTitle[1] = findViewById(R.id.tSetItem2);
        tButtonTitle[2] = findViewById(R.id.tSetItem3);
        tButtonTitle[3] = findViewById(R.id.tSetItem4);
        tButtonTitle[4] = findViewById(R.id.tSetItem5);
        tButtonTitle[5] = findViewById(R.id.tSetItem6);
        tButtonTitle[6] = findViewById(R.id.tSetItem7);
        tButtonTitle[7] = findViewById(R.id.tSetItem8);
        tButtonTitle[8] = findViewById(R.id.tSetItem9);
        tButtonTitle[9] = findViewById(R.id.tSetItem10);
        tButtonTitle[10] = findViewById(R.id.tSetItem11);
        tButtonTitle[11] = findViewById(R.id.tSetItem12);
        tButtonTitle[12] = findViewById(R.id.tSetItem13);
        tButtonTitle[13] = findViewById(R.id.tSetItem14);
        tButtonTitle[14] = findViewById(R.id.tSetItem15);
        tButtonTitle[15] = findViewById(R.id.tSetItem16);
        tButtonTitle[16] = findViewById(R.id.tSetItem17);
        tButtonTitle[17] = findViewById(R.id.tSetItem18);
        tButtonTitle[18] = findViewById(R.id.tSetItem19);
        tButtonTitle[19] = findViewById(R.id.tSetItem20);

        tButtonDesc[0] = findViewById(R.id.tSetDesc1);
        tButtonDesc[1] = findViewById(R.id.tSetDesc2);
        tButtonDesc[2] = findViewById(R.id.tSetDesc3);
        tButtonDesc[3] = findViewById(R.id.tSetDesc4);
        tButtonDesc[4] = findViewById(R.id.tSetDesc5);
        tButtonDesc[5] = findViewById(R.id.tSetDesc6);
        tButtonDesc[6] = findViewById(R.id.tSetDesc7);
        tButtonDesc[7] = findViewById(R.id.tSetDesc8);
        tButtonDesc[8] = findViewById(R.id.tSetDesc9);
        tButtonDesc[9] = findViewById(R.id.tSetDesc10);
        tButtonDesc[10] = findViewById(R.id.tSetDesc11);
        tButtonDesc[11] = findViewById(R.id.tSetDesc12);
        tButtonDesc[12] = findViewById(R.id.tSetDesc13);
        tButtonDesc[13] = findViewById(R.id.tSetDesc14);
        tButtonDesc[14] = findViewById(R.id.tSetDesc15);
        tButtonDesc[15] = findViewById(R.id.tSetDesc16);
        tButtonDesc[16] = findViewById(R.id.tSetDesc17);
        tButtonDesc[17] = findViewById(R.id.tSetDesc18);
        tButtonDesc[18] = findViewById(R.id.tSetDesc19);
        tButtonDesc[19] = findViewById(R.id.tSetDesc20);

        // Based on parameters passed in the intent, prepare the UI, create action handlers which are the final leg in the flow of execution
        Intent tIntent = getIntent();

        // Change background as per preference
        String backgroundChoice = tIntent.getStringExtra("BACKGROUND");
        // BACKGROUND carries a drawable resource id written as a decimal string; a non-numeric
        // value makes parseInt throw NumberFormatException inside onCreate.
        if (backgroundChoice != null) {
            int resource = Integer.parseInt(backgroundChoice);
            RelativeLayout rLayout = findViewById(R.id.rMainLayout);
            rLayout.setBackground(ResourcesCompat.getDrawable(getResources(), resource, null));
        }

        // These arrays are parallel: index i of each describes button i, so DESC, LOGO, MODE and
        // EXTRA1 need at least as many entries as there are counted titles.
        final int[] logoList = tIntent.getIntArrayExtra("LOGO");
        final String[] titleList = tIntent.getStringArrayExtra("TITLE");
        final String[] extra1 = tIntent.getStringArrayExtra("EXTRA1");
        final String[] desc = tIntent.getStringArrayExtra("DESC");
        final int[] modeList = tIntent.getIntArrayExtra("MODE");
        int Bmax, i1, Bcount;

        // Get the number of Activated buttons
        for (Bcount = 0; Bcount < MAX_BUTTON_LIST; Bcount = Bcount + 1) {
            // Counting stops at the first missing title or the first title shorter than 2
            // characters, so such a title also hides every button after it; for example, TITLE
            // {"Math","Physics",""} gives Bcount 2, a null TITLE array gives 0, and 20 valid
            // titles end the loop at 20.
            if (titleList == null) break;
            if (titleList[Bcount] == null) break;
            if (titleList[Bcount].length() < 2) break;
        }
        Bmax = Bcount;

        // Monitor vs Even number of elements. If odd - adjust the layout for last one alone
        for (i1 = Bmax; i1 < MAX_BUTTON_LIST; i1 = i1 + 1) {
            // For an odd count, the first unused slot is made INVISIBLE rather than GONE, so it
            // still takes layout space next to the last visible button; for example, Bmax 5 makes
            // slot 5 INVISIBLE and slots 6 to 19 GONE.
            if ((i1 == Bmax) && ((i1 % 2) == 1)) {
                lLinearButton[i1].setVisibility(View.INVISIBLE);
            } else {
                lLinearButton[i1].setVisibility(View.GONE);
            }
        }

        // Set specific info about the Exam/Quiz List
        for (i1 = 0; i1 < Bmax; i1++) {
            tButtonTitle[i1].setText(titleList[i1]);
            tButtonDesc[i1].setText(desc[i1]);
            // LOGO entries are drawable resource ids, set as the logo view's background rather
            // than its image.
            iButtonLogo[i1].setBackgroundResource(logoList[i1]);

            // Copied into final locals because the listener created in this loop must capture this
            // slot's mode and index, not the changing loop variable.
            final int finalMode = modeList[i1];
            final int thisIndex = i1;

            lLinearButton[i1].setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View arg0) {

                     // Check for special Modes Independent of EList.java
                     if (startNativeModes(finalMode, null)) return;
                     // Read at click time, so EXTRA1 must have an entry at this index; EList
                     // receives it under the Subject, Study or Video key, chosen by the mode.
                     String subject_list = extra1[thisIndex];

                     // A mode that is neither a native one nor one of these three EList modes
                     // makes the click do nothing.
                     if (finalMode == EList.LIST_MODE_QUIZ) {
                         Intent tAIntent = new Intent(BLauncher.this, EList.class);
                         tAIntent.putExtra("Subject", subject_list);
                         startActivity(tAIntent);
                     } else if (finalMode == EList.LIST_MODE_BOOKS) {
                         Intent tBIntent = new Intent(BLauncher.this, EList.class);
                         tBIntent.putExtra("Study", subject_list);
                         startActivity(tBIntent);
                     } else if (finalMode == EList.LIST_MODE_VIDEOS) {
                         Intent tVIntent = new Intent(BLauncher.this, EList.class);
                         tVIntent.putExtra("Video", subject_list);
                         startActivity(tVIntent);
                     }
                 }
            });
        }

        // Forward notification data carried in the intent to the Notifications activity
        Bundle extras = getIntent().getExtras();
        // When the launch extras carry a "code" string, the whole bundle is passed to the
        // Notifications activity, which then starts on top of this menu.
        if ((extras != null) && (extras.getString("code") != null)) {
            Log.v(LOG_TAG, "ListLauncher about to call Notification.java");

            Intent intent = new Intent(this, Notifications.class);
            intent.putExtras(extras);
            this.startActivity(intent);
        }

        configureBottomButtons();
        scrollMarquee(this, R.id.tMarqueeText); // Screen sizes cant accomodate large amount of text. Hence scrolls...
    }

    // Configuring the bottom buttons ...
    void configureBottomButtons() {

        LinearLayout tReport, tApps, bookmark, encourage;
        tReport = findViewById(R.id.lReports);
        tApps = findViewById(R.id.lOurApps);
        bookmark = findViewById(R.id.lBookmark);
        encourage = findViewById(R.id.lEncourage);

        // Reports reuse the EList screen, with a Reports extra of "TRUE" in place of a subject.
        tReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cIntent = new Intent(BLauncher.this, EList.class);
                cIntent.putExtra("Reports", "TRUE");
                startActivity(cIntent);
            }
        });

        tApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent jIntent = new Intent(BLauncher.this, ListApps.class);
                startActivity(jIntent);
            }
        });

        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pIntent = new Intent(BLauncher.this, FavoriteList.class);
                startActivity(pIntent);
            }
        });

        // Configure the same button but onto some special functionality ....
        encourage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.showDialog(BLauncher.this, CustomDialog.DIALOG_FEEDBACK_STARS);
            }
        });

        // Configure the Marquee text UI element
        TextView tMarquee = findViewById(R.id.tMarqueeText);
        tMarquee.setText(getResources().getString(R.string.marquee_promo));

        tMarquee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tMarquee.setSingleLine(true);
        tMarquee.setMarqueeRepeatLimit(5); //This is meant to be 5
        // Marquee scrolling only runs while the TextView is selected or focused, so
        // setSelected(true) is what starts it.
        tMarquee.setSelected(true);
    }

    //Check for special Modes Independent of EList.java and Process Intents accordingly
    boolean startNativeModes( int mMode, String prefix) {

        // Returns true when the mode is one of the three native modes, which makes the click
        // listener return before it reads EXTRA1; false lets the click fall through to the EList
        // modes. MODE_PRO returns true both when it shows the toast and when it opens Billing.
        if (mMode == MODE_PRO) {
            if (Utils.isPRO(getApplicationContext())) Toast.makeText(BLauncher.this, "You are currently using PRO version ..", Toast.LENGTH_SHORT).show();
            else {
                Intent pIntent = new Intent(BLauncher.this, Billing.class);
                startActivity(pIntent);
            }
            return true;
        }

        if (mMode == MODE_DAILY) {
            RandomQuiz.showDailyQuiz(BLauncher.this, false);
            return true;
        }

        // The FAQ opens StudyPage with the resource name ebook_faq as a string, not a resource id,
        // together with a fixed title.
        if (mMode == MODE_FAQ) {
            Intent fIntent = new Intent(BLauncher.this, StudyPage.class);
            fIntent.putExtra("ResourceID", "ebook_faq");
            fIntent.putExtra("Title", "App: Frequently asked questions");
            startActivity(fIntent);
            return true;
        }

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) adView.destroy();
    }

    @Override
    public void onPause() {
        // Pauses the ad view before super.onPause, so ad processing stops while the screen is not
        // in the foreground.
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Trigger ads to display only if not pro version
        if (Utils.isPRO(getApplicationContext())) {
            // PRO status is checked again on every resume, so a purchase made in Billing hides the
            // icon when the user comes back to this screen.
            adView.setVisibility(View.GONE);
            ImageButton iPro = findViewById(R.id.iPro);
            iPro.setVisibility(View.GONE);
        } else {
            if (adView != null)	adView.resume();
        }

        // Runs on every resume, so the resume prompt can appear again after returning from another
        // screen, as long as the RESUMEEXAM file still exists.
        checkOngoingQuiz(this);
        super.onResume();
    }

    // Offer to resume a previously interrupted quiz session, if one was saved
    private void checkOngoingQuiz(Context context) {

        String result = Utils.readPrivateFile(context, "RESUMEEXAM");
        if (result == null) return;
        String[] value = result.split("\n");

        if (value.length < 8) {
            Log.v(LOG_TAG, "checkOngoingExam: Nothing found");
            return;
        }

        final String quizTitle = value[0].trim();
        final String quizQuesFile = value[1].trim();
        final String quizAnsFile = value[2].trim();
        final String quizMode = value[6].trim();
        final String quizTimeSpent = value[7].trim();

        // Condition where ongoing exam found, but network down ...
        if (!Utils.isPRO(getApplicationContext()) && !Utils.isNetwork(context.getApplicationContext())) {
            // Non-PRO users without a network get a notice instead of the prompt; the saved file
            // is kept, so the offer returns on a later resume.
            CustomDialog.showDialog(BLauncher.this, CustomDialog.DIALOG_RESUME_NEEDS_INTERNET);
            return;
        }

        final Dialog dialog = new Dialog(BLauncher.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_msgdialog);
        // A transparent window background lets the custom layout supply the dialog's visible
        // shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        TextView tMsgTitle = dialog.findViewById(R.id.msgTitle);
        TextView tMsgText = dialog.findViewById(R.id.msgText);
        tMsgTitle.setText("Resume previous session ?");
        tMsgText.setText("Continue where you left last time ..");

        Button btn1 = dialog.findViewById(R.id.btn1);
        Button btn2 = dialog.findViewById(R.id.btn2);

        btn1.setText("Yes");
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fIntent = new Intent(BLauncher.this, ExamPage.class);
                fIntent.putExtra("Title", quizTitle);
                fIntent.putExtra("ResourceID", quizQuesFile);
                fIntent.putExtra("TimeSpent", quizTimeSpent);

                // MODE_EXAM receives AnswerID, MODE_PRACTICE_EXAM receives AnswerID and
                // Mode=Practice, and any other mode receives only Review.
                if (Utils.stringCompare(quizMode,"MODE_EXAM")) fIntent.putExtra("AnswerID", quizAnsFile);
                else if (Utils.stringCompare(quizMode,"MODE_PRACTICE_EXAM")) {
                    fIntent.putExtra("AnswerID", quizAnsFile);
                    fIntent.putExtra("Mode", "Practice");
                } else fIntent.putExtra("Review", quizAnsFile);
                startActivity(fIntent);
                // Choosing Yes leaves RESUMEEXAM on disk; only the No button deletes it here.
                dialog.cancel();
            }
        });

        btn2.setText("No, go back");
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                // Remove old resume file when its not intended ...
                File mFile = new File(context.getFilesDir(), "RESUMEEXAM");
                Log.v(LOG_TAG, "readExamInfo: Old file deleted");
                // Removing the file stops the prompt from appearing again on the next resume.
                mFile.delete();
            }
        });

        dialog.show();
    }


    // This code handles 1) setting the text 2) Caps the scrolling to 5 times
    public static void scrollMarquee(Activity context_activity, int resource_id) {

        // Static, so any activity can call it with the id of a TextView in its own layout; if the
        // id is not found, findViewById returns null and the setText call below throws a
        // NullPointerException.
        TextView tMarquee = context_activity.findViewById(resource_id);
        tMarquee.setText(context_activity.getResources().getString(R.string.marquee_promo));

        tMarquee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tMarquee.setSingleLine(true);
        tMarquee.setMarqueeRepeatLimit(5); //This is meant to be 5
        tMarquee.setSelected(true);
    }
}
