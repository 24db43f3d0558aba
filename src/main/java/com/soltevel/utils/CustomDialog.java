/*
 * Builds and shows one reusable message dialog from the custom_msgdialog layout, choosing its
 * title, text, button labels and logo by an integer mode code, and wires its two buttons to open
 * quiz, study, sharing or store screens. The showDialog_* wrappers first store their arguments in
 * the static sInput1..sInput3 fields and then call showDialog. The button listeners read those
 * fields only when clicked, so they see whatever the most recent wrapper call stored.
 * whatsappSharingLimit is a process-wide counter that the share dialog reads to pick its text and
 * lowers on each share attempt.
 */
package com.soltevel.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltevel.config.R;
import com.soltevel.quiz.ExamPage;

public class CustomDialog {

    /**
     * Mode codes passed to showDialog; any value outside these makes showDialog return without
     * showing anything.
     */
    public static final int DIALOG_INTERNET_NEEDED=1;
    public static final int DIALOG_PRO_NEEDED=2;
    public static final int DIALOG_PRACTICE_REAL=3;
    public static final int DIALOG_RESUME_NEEDS_INTERNET=4;
    public static final int DIALOG_LAST_QA_REACHED=5;
    public static final int DIALOG_SHARE_APP=6;
    public static final int DIALOG_FEEDBACK_STARS=7;
    public static final int DIALOG_SHARE_QA_WHATSAPP=8;
    public static final int DIALOG_PREPARE_BOOK=9;
    public static final int DIALOG_TEST_OR_REVIEW=10;

    /**
     * Lowered by one for each WhatsApp share started from the share dialog's second button; at
     * zero or below, that dialog shows the limit message and its second button only closes it.
     * Nothing in this class raises it again.
     */
    public static int whatsappSharingLimit=6;
    /**
     * Arguments carried from the showDialog_* wrappers to the button listeners; their meaning
     * depends on the mode, e.g. sInput2 is sent as AnswerID by the practice/timed dialog but as
     * Review by the test-or-review dialog.
     */
    public static String sInput1 ="";
    public static String sInput2 ="";
    public static String sInput3 ="";

    public static void showDialog_Whatsapp_Share(final Activity activity , String l_resID)
    {
        // Only sInput1 is set here and becomes the shared text; sInput2 and sInput3 keep their
        // earlier values.
        sInput1 =l_resID;
        showDialog(activity, DIALOG_SHARE_QA_WHATSAPP);
    }

    public static void showDialog_Practice_Real(final Activity activity , String l_resID, String l_ansID, String l_title)
    {
        // All three inputs are stored before showDialog because both the Practice and the Timed
        // buttons forward them to ExamPage.
        sInput1 =l_resID;
        sInput2 =l_ansID;
        sInput3 =l_title;
        showDialog(activity, DIALOG_PRACTICE_REAL);
    }
    public static void showDialog_StudyNotes(final Activity activity , String l_resID, String l_contID, String l_title)
    {
        // sInput2 is stored, but the study-notes button forwards only sInput1 and sInput3.
        sInput1 =l_resID;
        sInput2 =l_contID;
        sInput3 =l_title;
        showDialog(activity, DIALOG_PREPARE_BOOK);
    }
    public static void showDialog_Test_OR_Review(final Activity activity , String l_resID, String l_contID, String l_title)
    {
        sInput1 =l_resID;
        sInput2 =l_contID;
        sInput3 =l_title;
        showDialog(activity, DIALOG_TEST_OR_REVIEW);
    }

    public static void showDialog(final Activity activity, int mdialog)
    {
        final Dialog dialog = new Dialog(activity);
        // The title feature is requested before setContentView; the transparent background
        // replaces the default window background so only the layout's own views are drawn.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_msgdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView titleText = dialog.findViewById(R.id.msgTitle);
        TextView messageText = dialog.findViewById(R.id.msgText);
        Button btn1= dialog.findViewById(R.id.btn1);
        Button btn2= dialog.findViewById(R.id.btn2);
        ImageView logoImage=dialog.findViewById(R.id.msgLogo);
        // Copied into a final local so the anonymous click listeners can capture it.
        final int mode=mdialog;
        // The second button is shown for modes 3, 6, 7, 8 and 10, which offer two choices; every
        // other mode shows a single button.
        if ((mdialog==DIALOG_PRACTICE_REAL)  || (mdialog==DIALOG_SHARE_APP) || (mdialog==DIALOG_FEEDBACK_STARS) || (mdialog==DIALOG_SHARE_QA_WHATSAPP) || (mdialog==DIALOG_TEST_OR_REVIEW)) {
                btn2.setVisibility(View.VISIBLE);
                }
        else  btn2.setVisibility(View.GONE);


        // Defaults. The second label stays Cancel unless a case overrides it, and it is hidden for
        // the modes that keep it.
        String titleStr="";
        String msgStr="";
        String btn1Str="OK";
        String btn2Str="Cancel";

        switch(mdialog) {
            case DIALOG_INTERNET_NEEDED:
                titleStr ="Internet required";
                msgStr="Enable Internet service and try again";
                btn1Str="OK";
                break;
            case DIALOG_RESUME_NEEDS_INTERNET:
                titleStr =activity.getResources().getString(R.string.InternetRequired);
                msgStr="Upgrade PRO version or enable internet connection";
                btn1Str="OK";
                break;
            case DIALOG_PRO_NEEDED: // PRO Benifits
                msgStr=activity.getResources().getString(R.string.MSG_ProStart);
                titleStr="Upgrade PRO version";
                btn1Str="OK";
                break;
            case DIALOG_PRACTICE_REAL: // Practice Test/ Real Exam Options
                titleStr ="Choose the quiz mode";
                msgStr="Practice mode shows answers & explanations instantly. \nTimed mode starts a timer, real quiz";
                btn1Str="Practice";
                btn2Str="Timed";
                break;
            case DIALOG_LAST_QA_REACHED:
                titleStr =activity.getResources().getString(R.string.LastQuestion);
                msgStr=activity.getResources().getString(R.string.LastQuestionVisited);
                btn1Str="OK";
                break;

            case DIALOG_SHARE_APP:
                msgStr="Spread the goodness. Share link of this app with your dear ones .. ";
                btn1Str="Yes";
                btn2Str="Not now";
                logoImage.setImageResource(R.drawable.logo_sharefriends);
                titleStr="Share app with friends !";
                break;

            case DIALOG_FEEDBACK_STARS:
                msgStr="To continue providing good service, please rate our app with FIVE STARS in Playstore\n* * * * *";
                btn1Str="Rate 5 stars";
                btn2Str="Will do later";
                logoImage.setImageResource(R.drawable.logo_fivestars);
                titleStr="Encourage our developers";
                break;

            case DIALOG_PREPARE_BOOK:
                titleStr="Preparing study notes ..";
                msgStr="Study notes are ready for viewing !";
                btn1Str="Yes, Proceed";
                break;

            case DIALOG_SHARE_QA_WHATSAPP:
                logoImage.setImageResource(R.drawable.logo_sharefriends);
                titleStr="Share the QA over Whatsapp";
                btn1Str="Not now";
                // Text and second label depend on the count when the dialog is built, not when it
                // is clicked; e.g. with a limit of 0 the second button reads Try later and
                // clicking it only closes the dialog.
                if (whatsappSharingLimit<=0)
                {
                    msgStr="Limit exceeded. Try again tomorrow !";
                    btn2Str="Try later :(";
                }
                else
                { btn2Str="Yes, Proceed";
                    msgStr="Post the QA/ans to your friends and groups, puzzle them !";
                }
                break;
           case DIALOG_TEST_OR_REVIEW:
                titleStr="Review or Retest ?";
                msgStr="Do you like to review your answers or take a new-test again ?";
                btn1Str="Review answers";
                btn2Str="Start new test";
                break;
           // An unknown code leaves before show is called, so the dialog already built is dropped
           // and nothing appears.
           default:
                return;
        }

        titleText.setText(titleStr);
        messageText.setText(msgStr);
        btn1.setText(btn1Str);
        btn2.setText(btn2Str);

        // First button: starts the screen for the current mode, then cancels the dialog in every
        // case; modes with no branch here (1, 2, 4, 5 and 8) only close it.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mode==DIALOG_PRACTICE_REAL) {
                    Intent intent = new Intent(activity, ExamPage.class);
                    intent.putExtra("ResourceID", sInput1);
                    intent.putExtra("AnswerID", sInput2);
                    intent.putExtra("Title", sInput3);
                    // The Mode extra tells this Practice path apart from the Timed button, which
                    // sends Real together with the same other extras.
                    intent.putExtra("Mode", "Practice");
                    activity.startActivity(intent);
                }
                else if( mode==DIALOG_FEEDBACK_STARS) {
                    String mylink=activity.getResources().getString(R.string.applink);
                    try
                    {
                        // Opens the store app through a market URI; if no activity handles it, the
                        // catch opens the web store page for the same app id. A failure of that
                        // second attempt is not caught.
                        Intent localIntent = new Intent(
                                "android.intent.action.VIEW", Uri
                                .parse("market://details?id="+mylink));
                        activity.startActivity(localIntent);
                    }
                    catch (ActivityNotFoundException a)
                    {
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri
                                .parse("https://play.google.com/store/apps/details?id="+mylink)));
                    }
                }
                else if( mode==DIALOG_SHARE_APP )
                {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name)+"  from Brightpath Learning" );
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "I have come across this nice "+activity.getResources().getString(R.string.app_name)+" app and it is good. \nTry it out https://play.google.com/store/apps/details?id="+activity.getResources().getString(R.string.applink));
                    // The send intent is wrapped in a chooser so the user picks the target app
                    // each time.
                    activity.startActivity(Intent.createChooser(sendIntent, "Share via"));

                }
                else if( mode==DIALOG_PREPARE_BOOK )
                {
                    Intent intent = new Intent(activity, StudyPage.class);
                    intent.putExtra("ResourceID", sInput1);
                    intent.putExtra("Title", sInput3);
                    activity.startActivity(intent);
                }
                else if( mode==DIALOG_TEST_OR_REVIEW )
                {
                    // The Review answers path sends sInput2 under Review instead of AnswerID and
                    // adds no Mode extra.
                    Intent intent = new Intent(activity, ExamPage.class);
                    intent.putExtra("ResourceID", sInput1);
                    intent.putExtra("Review", sInput2);
                    intent.putExtra("Title", sInput3);
                    activity. startActivity(intent);
                }
                dialog.cancel();
            }
        });

        // Second button: only modes 3, 8 and 10 act here; for every other mode it just closes the
        // dialog.
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mode==DIALOG_PRACTICE_REAL) {
                    Intent intent = new Intent(activity, ExamPage.class);
                    intent.putExtra("ResourceID", sInput1);
                    intent.putExtra("AnswerID", sInput2);
                    intent.putExtra("Title", sInput3);
                    intent.putExtra("Mode", "Real");
                    activity.startActivity(intent);
                }
                else if (mode==DIALOG_TEST_OR_REVIEW){
                    // Start new test chains to the practice/timed choice dialog with the same
                    // three inputs; that dialog opens before this one is cancelled.
                    showDialog_Practice_Real(activity,sInput1,sInput2,sInput3);
                }
                else   if( mode==DIALOG_SHARE_QA_WHATSAPP && whatsappSharingLimit>0)
                {

                    if (whatsappSharingLimit>0) {
                        whatsappSharingLimit--;
                        try {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, sInput1);
                            sendIntent.setType("text/plain");
                            // Fixing the package makes startActivity throw when that app is not
                            // installed, and the catch turns this into a short toast.
                            sendIntent.setPackage("com.whatsapp");
                            activity.startActivity(sendIntent);

                        } catch (Exception e) {
                            Toast.makeText(activity, "Not able to send via Whatsapp now", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                dialog.cancel();
            }
        });
        // Shown only after both listeners are attached.
        dialog.show();

    }

}
