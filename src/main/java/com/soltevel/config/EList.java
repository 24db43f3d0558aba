/*
 * Shows a list of quiz, study, video or report entries and opens the matching screen when an entry
 * is tapped. onCreate picks a mode and title from the first present extra among "Subject",
 * "Study", "Video" and "Reports". configureListArrays then offers every QPConfig subject table to
 * configureArraysForSubject, which appends accepted rows to four parallel lists: title, file,
 * count and image. onResume adds a placeholder row when reports mode found nothing, and
 * renderListAdapter copies the lists into arrays for the ESingle adapter. A tap runs
 * startRespectiveLaunch, which checks network and "-Pro" titles for free users before opening
 * StudyPage or a quiz dialog; banner ads are loaded only for non-PRO users.
 */
package com.soltevel.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.soltevel.launch.ESingle;
import com.soltevel.utils.CustomDialog;
import com.soltevel.utils.StudyPage;
import com.soltevel.utils.Utils;

import java.util.ArrayList;

// Display all study materials

public class EList extends Activity {
    public static String LOG_TAG = "EList";

    /**
     * Starts empty and gets at most one appended value in onCreate. It is shown as the heading
     * and, outside reports mode, is the key matched against each table's subject title.
     */
    String titleReceived = "";

    int thisMode = LIST_MODE_QUIZ;

    /**
     * These values are compared with thisMode and passed to ESingle. BLauncherConfig also uses
     * LIST_MODE_QUIZ as a tile mode.
     */
    public static int LIST_MODE_BUNDLE = 1;
    public static int LIST_MODE_QUIZ = 2;
    public static int LIST_MODE_BOOKS = 3;
    public static int LIST_MODE_VIDEOS = 4;
    public static int LIST_MODE_REPORTS = 5;

    public static Integer countList = 0;

    /**
     * Index i in aTestTitle, aFileName, aCount and aImg describes one row. Every add path appends
     * to all four, which keeps their lengths equal; startRespectiveLaunch depends on that when it
     * indexes them by the tapped position.
     */
    ArrayList<String> aTestTitle = new ArrayList<String>();

    ArrayList<String> aFileName = new ArrayList<String>();

    /// For dynamic count of number of Questions in a Test
    ArrayList<String> aCount = new ArrayList<String>();
    /// For dynamic images
    ArrayList<Integer> aImg = new ArrayList<Integer>();

    ListView list;

    LinearLayout lAdv;
    /// Ad banner
    AdView adView = null;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_list);
        countList = 0;

        // Looked up before the PRO check because the PRO branch here and onResume both hide this
        // view.
        lAdv = findViewById(R.id.ll_advertising);
        // PRO version? Then nothing to do...All Banner ad area turned OFF
        if (!Utils.isPRO(getApplicationContext())) {
            ///// Ad Banner initialisation..only for Free version
            adView = findViewById(R.id.adView);

            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            //// For PRO user...empty the reserved ad size controlled by layout
            lAdv.setVisibility(View.GONE);
        }


        //////////////////////////////////////////
        // get the Bundle Extras
        Bundle extras = getIntent().getExtras();
        // With no extras the lists stay empty and thisMode stays QUIZ, so onResume shows an empty
        // list under an empty title.
        if(extras == null) {
            return;
        }

        String sSubject = extras.getString("Subject"); // Retrieve value of type String

        String sStudy = extras.getString("Study"); // Retrieve value of type String
        //// Video infos
        String sVideo = extras.getString("Video");
        String sReports = extras.getString("Reports");

        // Precedence is Subject, then Study, then Video, then Reports. Reports uses a fixed
        // heading because reports mode skips subject matching.
        if(sSubject!=null) {
            titleReceived += sSubject;
            thisMode = LIST_MODE_QUIZ;
        }
        else if(sStudy!=null) {
            titleReceived += sStudy;
            thisMode = LIST_MODE_BOOKS;
        }
        else if(sVideo!=null) {
            titleReceived += sVideo;
            thisMode = LIST_MODE_VIDEOS;
        }
        else if(sReports!=null) {
            titleReceived += "Quiz Reports";
            thisMode = LIST_MODE_REPORTS;
        }

        // The lists are filled only here, once per creation. onResume may run many times and only
        // renders what is already there.
        configureListArrays();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adView stays null for PRO users, which is why every lifecycle call on it is guarded.
        if(adView!=null) {
            adView.destroy();
        }
    }
    @Override
    public void onPause() {
        if(adView!=null) {
            adView.pause();
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        // PRO version? Then nothing to do...All Banner ad area turned OFF
        if (Utils.isPRO(getApplicationContext())) {
            lAdv.setVisibility(View.GONE);
        } else {
            if(adView!=null)
                adView.resume();
        }
        /// Normal behaviour
        TextView tTitle = findViewById(R.id.Title);
        // Newlines are replaced with spaces so a multi-line title shows on one line in the
        // heading.
        tTitle.setText(titleReceived.replace("\n", " "));

       ///// For _Reports mode, if no quiz played yet, show unique message to user
        if(thisMode==LIST_MODE_REPORTS && aTestTitle.size() == 0) {
            aTestTitle.add("No test found");
            aFileName.add("");
            aCount.add("NA");
            aImg.add(R.drawable.logo_not_available);
        }

        // Each resume builds a fresh adapter and click listener from the current lists.
        renderListAdapter();
    }

    void renderListAdapter(){
        ///////// Now code to configure the data
        String[] sCount = aCount.toArray(new String[aCount.size()]);
        String[] sTitle = aTestTitle.toArray(new String[aTestTitle.size()]);
        String[] sFilename = aFileName.toArray(new String[aFileName.size()]);
        Integer[] iImg = aImg.toArray(new Integer[aImg.size()]);
        //// PASS on the question categories to Product Handler Adopter to RENDER

        ESingle adapter = new
                ESingle(EList.this, sTitle, sFilename, sCount, iImg, thisMode);
        //////// Now create ListAdapter
        list = findViewById(R.id.listPiece);
        list.setAdapter(adapter);

            // listening to single list item on click
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // position is the row index and maps directly into the parallel lists.
                    startRespectiveLaunch(position);
                }
            });
    }

    // Adds the subject's entries to the list arrays, skipping entries without title or file
    void configureArraysForSubject(String subject, int count, String[] title, String[] questions, String[] countQuestions, int imgResource)
    {
        // Outside reports mode, a table contributes only when Utils.stringCompare(titleReceived,
        // subject) is true. In reports mode every table is scanned, so the list can gather tests
        // from all subjects.
        if(thisMode!=LIST_MODE_REPORTS && !Utils.stringCompare(titleReceived, subject))
        {
            Log.w(LOG_TAG, "No match found between " + titleReceived + " & " + subject);
            return;
        }
        // count bounds the scan. title and questions need at least count elements, and so does
        // countQuestions except in video mode.
        for(int ind = 0; ind < count; ind++) {
           String questionTitle = title[ind];
           // A null title or file skips the slot before anything is added, so the four lists stay
           // the same length.
           if(questionTitle==null)
               continue;
           String questionFile =  questions[ind];
            if(questionFile==null)
                continue;
            if(thisMode==LIST_MODE_REPORTS) {
                // In reports mode only tests with a saved answer file (see reportFileAvailable)
                // become rows.
                if (reportFileAvailable(questionFile) ) {
                    aTestTitle.add(title[ind]);
                    aFileName.add(questions[ind]);
                    aCount.add(countQuestions[ind]);
                    aImg.add(imgResource);

                    Log.v(LOG_TAG, "REPORTS: Test = " + title[ind] + " File=" + questions[ind] + "  ");
                }
            }
            else {
                /// Normal populating of list and lists...initialisation
                aTestTitle.add(questionTitle);
                aFileName.add(questionFile);
                // Video rows get an empty count and a fixed icon instead of the table's count and
                // image.
                if(thisMode==LIST_MODE_VIDEOS) {
                    /// Blank count for Video...no count required
                    aCount.add("");
                    /// hard code image for Videos alone
                    aImg.add(R.drawable.icon_youtube);
                }
                else {
                    aCount.add(countQuestions[ind]);
                    aImg.add(imgResource);
                }
                Log.v(LOG_TAG, "Test = " + title[ind] + " File=" + questions[ind] + "  ");
            }
       }
    }

    /**
     * Copies the lists into arrays again so the tapped position indexes the same row the adapter
     * showed.
     */
    void startRespectiveLaunch(int position){
        String[] sTitle = aTestTitle.toArray(new String[aTestTitle.size()]);
        String[] sFilename = aFileName.toArray(new String[aFileName.size()]);

        // PRO version? Remove all Internet related check, for STUDY and such other locations
        if (!Utils.isPRO(getApplicationContext())) {
            // For non-PRO users the network is checked first, then the "-Pro" title. Either
            // failure shows a dialog and returns before any launch.
            if(!Utils.isNetwork(this)) {
                CustomDialog.showDialog(this,CustomDialog.DIALOG_INTERNET_NEEDED);
                return;
            }

            /// Non-PRO users cannot open entries marked as Pro
            if (sTitle[position]!=null && sTitle[position].contains("-Pro") ) {
                CustomDialog.showDialog(this,CustomDialog.DIALOG_PRO_NEEDED);
                return;
            }
        }

        // Study mode opens StudyPage, passing the row's file name as "ResourceID".
        if (thisMode == LIST_MODE_BOOKS) {
            Intent goQuiz = new Intent(this, StudyPage.class);
            // pass resource id and title
            goQuiz.putExtra("ResourceID", sFilename[position]);
            goQuiz.putExtra("Title", sTitle[position]);
            startActivity(goQuiz);
            return;
        }
        //// If report not available, only Practice + Real button will be present
        if(thisMode == LIST_MODE_QUIZ || thisMode==LIST_MODE_REPORTS) {
            // With a saved report the user chooses between taking the test and reviewing it, and
            // the file name plus "ans" is passed as the second argument. For example, file "q1"
            // gives "q1ans".
            if (reportFileAvailable(sFilename[position])) {
                CustomDialog.showDialog_Test_OR_Review(this, sFilename[position], sFilename[position] + "ans", sTitle[position]);
            } else {
                // Only the placeholder row is present when it exists, so checking sTitle[0]
                // identifies it. Tapping it does nothing.
                if(thisMode==LIST_MODE_REPORTS && sTitle[0].contains("No test") ) {
                    // No action required, just skip
                } else {
                    //// Start Quiz in Practice or Real mode
                    Log.v(LOG_TAG, "Practice/Real with S1=" + sFilename[position] + " S3=" + sTitle[position]);
                    CustomDialog.showDialog_Practice_Real(this, sFilename[position], sFilename[position] + "ans", sTitle[position]);
                }
            }
        }

    }
    /**
     * Reads the private file "R" + strRes + "ans"; for "q1" that is "Rq1ans". The report counts as
     * available only if the read returns text of at least three characters, so a null result or a
     * very short text counts as absent.
     */
    private boolean reportFileAvailable(String strRes) {
        boolean result = false;
        String fileText = Utils.readPrivateFile(this, "R" + strRes + "ans");
        if(fileText!=null && fileText.length()>2) {
            result = true;
        }
        return result;
    }

    ////////// To be used for Main contents
    void configureListArrays(){
        //////////////////////// EXAM INFO
        configureArraysForSubject(QPConfig.QP_TITLE_EXAMINFO, QPConfig.QP_COUNT_EXAMINFO
                , QPConfig.QP_CHAPTERS_EXAMINFO, QPConfig.QP_RES_EXAMINFO, QPConfig.QP_NULL_COUNT, R.drawable.logo_thumbsup);
        //////////////////////// SAMPLE
        configureArraysForSubject(QPConfig.QP_TITLE_SAMPLE, QPConfig.QP_COUNT_SAMPLE, QPConfig.QTitle_SAMPLE, QPConfig.resQP_SAMPLE, QPConfig.qCount_SAMPLE, R.drawable.logo_model);
        //////////////////////// JSS
        configureArraysForSubject(QPConfig.QP_TITLE_JBIO, QPConfig.QP_COUNT_JBIO, QPConfig.QTitle_JBIO, QPConfig.resQP_JBIO, QPConfig.qCount_JBIO, R.drawable.logo_thumbsup);
        // Call order sets row order. In reports mode, rows from all tables appear grouped in this
        // sequence.
        configureArraysForSubject(QPConfig.QP_TITLE_JPHY, QPConfig.QP_COUNT_JPHY, QPConfig.QTitle_JPHY, QPConfig.resQP_JPHY, QPConfig.qCount_JPHY, R.drawable.logo_thumbsup);
        configureArraysForSubject(QPConfig.QP_TITLE_JMATH, QPConfig.QP_COUNT_JMATH, QPConfig.QTitle_JMATH, QPConfig.resQP_JMATH, QPConfig.qCount_JMATH, R.drawable.logo_thumbsup);
        configureArraysForSubject(QPConfig.QP_TITLE_JCHE, QPConfig.QP_COUNT_JCHE, QPConfig.QTitle_JCHE, QPConfig.resQP_JCHE, QPConfig.qCount_JCHE, R.drawable.logo_thumbsup);
        configureArraysForSubject(QPConfig.QP_TITLE_JENG, QPConfig.QP_COUNT_JENG, QPConfig.QTitle_JENG, QPConfig.resQP_JENG, QPConfig.qCount_JENG, R.drawable.logo_thumbsup);

        configureArraysForSubject(QPConfig.QP_TITLE_JHIS, QPConfig.QP_COUNT_JHIS, QPConfig.QTitle_JHIS, QPConfig.resQP_JHIS, QPConfig.qCount_JHIS, R.drawable.logo_thumbsup);
        configureArraysForSubject(QPConfig.QP_TITLE_JCIV, QPConfig.QP_COUNT_JCIV, QPConfig.QTitle_JCIV, QPConfig.resQP_JCIV, QPConfig.qCount_JCIV, R.drawable.logo_thumbsup);
        configureArraysForSubject(QPConfig.QP_TITLE_JLIT, QPConfig.QP_COUNT_JLIT, QPConfig.QTitle_JLIT, QPConfig.resQP_JLIT, QPConfig.qCount_JLIT, R.drawable.logo_thumbsup);
        configureArraysForSubject(QPConfig.QP_TITLE_JECO, QPConfig.QP_COUNT_JECO, QPConfig.QTitle_JECO, QPConfig.resQP_JECO, QPConfig.qCount_JECO, R.drawable.logo_thumbsup);
        configureArraysForSubject(QPConfig.QP_TITLE_JCOM, QPConfig.QP_COUNT_JCOM, QPConfig.QTitle_JCOM, QPConfig.resQP_JCOM, QPConfig.qCount_JCOM, R.drawable.logo_thumbsup);

        configureArraysForSubject(QPConfig.QP_TITLE_JGEO, QPConfig.QP_COUNT_JGEO, QPConfig.QTitle_JGEO, QPConfig.resQP_JGEO, QPConfig.qCount_JGEO, R.drawable.logo_thumbsup);
        configureArraysForSubject(QPConfig.QP_TITLE_JISL, QPConfig.QP_COUNT_JISL, QPConfig.QTitle_JISL, QPConfig.resQP_JISL, QPConfig.qCount_JISL, R.drawable.logo_thumbsup);
        configureArraysForSubject(QPConfig.QP_TITLE_JCHR, QPConfig.QP_COUNT_JCHR, QPConfig.QTitle_JCHR, QPConfig.resQP_JCHR, QPConfig.qCount_JCHR, R.drawable.logo_thumbsup);
        configureArraysForSubject(QPConfig.QP_TITLE_JGOVT, QPConfig.QP_COUNT_JGOVT, QPConfig.QTitle_JGOVT, QPConfig.resQP_JGOVT, QPConfig.qCount_JGOVT, R.drawable.logo_thumbsup);
        configureArraysForSubject(QPConfig.QP_TITLE_JAGR, QPConfig.QP_COUNT_JAGR, QPConfig.QTitle_JAGR, QPConfig.resQP_JAGR, QPConfig.qCount_JAGR, R.drawable.logo_thumbsup);
        configureArraysForSubject(QPConfig.QP_TITLE_JACC, QPConfig.QP_COUNT_JACC, QPConfig.QTitle_JACC, QPConfig.resQP_JACC, QPConfig.qCount_JACC, R.drawable.logo_thumbsup);

    }

}
