/*
 * Runs a multiple-choice quiz screen that parses a question-paper text into parallel arrays
 * indexed from 1 and shows one question at a time, in exam, practice or review form. onCreate
 * reads the paper (from private storage for the random quiz, otherwise from a raw resource),
 * derives the timer length, builds the numbered question strip and wires every control. onResume
 * restores saved progress from the RESUMEEXAM file and starts the countdown, while onPause stops
 * it and writes progress back. A chosen answer is stored as the option's English text, and
 * evaluate compares it with answer_actual to count marks. Submitting writes the answers and a
 * score history file, then opens the results screen or closes. Picking another language re-parses
 * a suffixed resource into the _render arrays, which display code prefers while
 * otherLanguageRender is set.
 */
package com.soltevel.quiz;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.soltevel.config.R;
import com.soltevel.pro.LocalAds;
import com.soltevel.utils.CustomDialog;
import com.soltevel.utils.LangButton;
import com.soltevel.utils.SharedPreference;
import com.soltevel.utils.StudyPage;
import com.soltevel.utils.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * All state lives in instance fields, and question data sits in fixed-size parallel arrays indexed
 * by question number rather than in per-question objects.
 */
public class ExamPage extends Activity
{
    public String LOG_TAG = "ExamPage";

	/**
	 * Questions are numbered from 1, so 201 slots hold at most 200 questions; parseQuestions stops
	 * when its slot counter reaches this value, and the per-question arrays below get one slot
	 * more still.
	 */
	public int MAX_ALLOWED_Q = 200+1;
	private String LOG_QUES_PARSE = "QuestionPaper";
	
	/**
	 * One numbered button per question, slot 0 unused; addRollerBalls fills slots 1 to qTotal and
	 * later code recolours them as answers are marked right, wrong or attended.
	 */
	private TextView[] rollerBall = new TextView[MAX_ALLOWED_Q];
	/**
	 * Resource name that marks the random quiz: its paper is read from private storage instead of
	 * resources, and saveExamInfo, readExamInfo and deleteExamInfo all return early for it.
	 */
	public static final String RandomQuizFile = "randomquestions.txt";
	/**
	 * Set when the user leaves through back or the exit dialog, so that onPause, which runs after
	 * that, does not write a resume file that was just cleared; onResume resets it.
	 */
	private boolean backPressed = false;
	
	/**
	 * Name of the question paper resource; it is also the base name for the language-suffixed
	 * resources and is handed to LangButton.
	 */
	private String ReceivedName;   
	private String Title;
	/**
	 * Private file that receives the submitted answers, one per line; in review it is the file
	 * read back, and the score history goes to the same name prefixed with R.
	 */
	private String AnswerFileName;
	
    private Button bNext, bPrevious, bEnglish, bTelugu, bTamil, bHindi, bBengali, bMarathi, bKannada;
    private ImageButton bFontSize , bSubmit, bHelp,bShare, bSpeech, bFav, bTheme, bReport, bBug;
    RelativeLayout imgHolder, expHolder;
    private RelativeLayout bMain; 

    private TextView tTitle, tQuestion, tCategory, tExplanation, tExplanation2, tPara;
	private TextView timer, tQCount;
	private HorizontalScrollView hrScroll;
	private LinearLayout llAttended;
	private RadioGroup radioGroup;
    private RadioButton rbA, rbB, rbC, rbD, rbE;
    
    private Spinner sLang;
    private ImageView iBar, iBarTitle;

	/**
	 * Each press of the font button moves one step: levels 0 to 3 add 2 px and level 4 subtracts 8
	 * px, so a full cycle of five presses returns to the starting size.
	 */
	private int fontSize = 1;  // 0 is lowest, 4 is highest
	/**
	 * Shared by the question and the explanation image; tapping either holder advances it 0, 1, 2,
	 * 0, and setImage reads it to pick one of three size-limit sets.
	 */
	private int imageSize = 0;	// 0 is smallest, 2 is highest
	/**
	 * Size in dp of each square question button; updateQuestionPage uses the same value to work
	 * out how far to scroll the strip.
	 */
	private final int HOR_SCROLL_BAR_WIDTH = 40;
	/**
	 * bSpeechEnabled follows the speech toggle button, while bSpeechNeeded is cleared by a
	 * SPEECH=OFF directive in the paper and makes speechInit remove the speech button altogether.
	 */
	private boolean bSpeechEnabled = false, bSpeechNeeded = true;
	private String runtext;
	private String qFolderPath;
	/**
	 * Minutes. A TIME_IN_MINUTES directive sets it while parsing, but when an AnswerID extra is
	 * present onCreate overrides it for papers of more than 24 questions; 0 or anything above 120
	 * hides the timer.
	 */
	private int duration = 15;    	// Default is 15 minutes
	private CountDownTimer cdTimer;
	/**
	 * qCurrent is the 1-based question on screen, qTotal the count returned by parseQuestions, and
	 * qAnswered the number of valid answers counted by the last evaluate call.
	 */
	private int qCurrent, qTotal, qAnswered;
    private LinearLayout lAdv;
    private String eClass;
    
	//--------------- Exam Specific -------------
	private String[] para = new String[MAX_ALLOWED_Q+1];
	/**
	 * Explanation shown after answering or in review, with explanation2 as an optional second
	 * block; the _render arrays hold the same fields parsed from the selected language file.
	 */
	private String[] explanation = new String[MAX_ALLOWED_Q+1];
	private String[] explanation2 = new String[MAX_ALLOWED_Q+1];
	private String[] explanation_render = new String[MAX_ALLOWED_Q+1];
	private String[] explanation2_render = new String[MAX_ALLOWED_Q+1];
	
	/**
	 * Parallel arrays indexed by question number. Options are kept as their full text, and
	 * answer_actual and answer_answered hold a copy of one option's text, so correctness is
	 * decided by comparing texts rather than letters.
	 */
	private String[] questions = new String[MAX_ALLOWED_Q+1];
	private String[] category = new String[MAX_ALLOWED_Q+1];
	private String[] mediapath = new String[MAX_ALLOWED_Q+1];
	private String[] mediaExppath = new String[MAX_ALLOWED_Q+1];
	private String[] answerA = new String[MAX_ALLOWED_Q+1];
	private String[] answerB = new String[MAX_ALLOWED_Q+1];
	private String[] answerC = new String[MAX_ALLOWED_Q+1];
	private String[] answerD = new String[MAX_ALLOWED_Q+1];
	private String[] answerE = new String[MAX_ALLOWED_Q+1];
    /**
     * Option texts from the selected language file, filled only while otherLanguageRender is set;
     * the English entries keep being used to find which option was picked or is correct.
     */
    private String[] answerA_render = new String[MAX_ALLOWED_Q+1];
    private String[] answerB_render = new String[MAX_ALLOWED_Q+1];
    private String[] answerC_render = new String[MAX_ALLOWED_Q+1];
    private String[] answerD_render = new String[MAX_ALLOWED_Q+1];
    private String[] answerE_render = new String[MAX_ALLOWED_Q+1];
    
    /**
     * True after changeLanguage selects a language other than English; parseQuestions then fills
     * the _render arrays instead of the English option arrays, and display code prefers them.
     */
    boolean otherLanguageRender = false;
    
	/**
	 * Set only when question 1 has an E option; the paper is then treated as five-option when
	 * completing questions, sharing and reading aloud.
	 */
	private boolean foundOptionE = false;	

	
	/**
	 * answer_answered can also hold the literal text null, written by saveExamInfo and
	 * processSubmitClick for unanswered questions; several checks treat that text like no answer.
	 */
	private String[] answer_actual = new String[MAX_ALLOWED_Q+1];
	private String[] answer_answered = new String[MAX_ALLOWED_Q+1];

	/**
	 * Built when a bug type is chosen in the bug dialog and sent as the e-mail body when the user
	 * confirms.
	 */
	private String bugString = "";

	/**
	 * Six labels filled from string resources in onCreate; the index chosen in the bug dialog
	 * selects the label written into the report.
	 */
	private String[] bugType =
	{
			"",
			"",
			"",
			"",
			"",
			"",
	};
	/**
	 * Set by ** directives in the paper; after_exam_show_results decides whether a confirmed
	 * submission opens the results screen or simply closes this one.
	 */
	public boolean after_exam_show_results=true, after_exam_review_answers=false;	
	
	//Modes
	public int MODE_EXAM = 1;
	/**
	 * MODE_EXAM_SUBMITTED is set once a submission is confirmed, so that onPause stops saving
	 * progress and back leaves at once.
	 */
	public int MODE_EXAM_SUBMITTED = 2;
	public int MODE_REVIEW_WRONG = 3;
	public int MODE_REVIEW_ALL = 4;
	private int mode = MODE_EXAM;
	/**
	 * Practice reveals the right answer and explanation straight after each choice, locks an
	 * answered question, and uses the timer view for the running score instead of a countdown.
	 */
	private boolean practiceQuiz = false;
	private boolean randomQuiz = false;
	
	/**
	 * Screen size in pixels, read in onCreate and used by setImage to size images as percentages
	 * of the screen.
	 */
	public int displayWidth = 0, displayHeight = 0;
	
	/**
	 * remainingSeconds is refreshed on each timer tick and saved in the resume file so a resumed
	 * exam continues from the same time; currentTheme cycles 0 to 5 through the theme button's
	 * backgrounds.
	 */
	private int resultsMarks = 0, remainingSeconds = 0, currentTheme = 0;
	/**
	 * Guards processSubmitClick against opening a second confirmation dialog, for example when the
	 * timer dialog and the submit button both fire; only the Go back button clears it.
	 */
	boolean submitOngoing = false;
	
	AdView adView =  null;
	AdRequest adRequest;
	/**
	 * Upper bound on stored favourites checked by onClickFavQuestion before adding a new one.
	 */
	private int FAV_MAX_ALLOWED = 200;
    SharedPreference favPreference;
    
    MediaPlayer soundRight = null, soundWrong = null;
    
    // Time measurements
    Long startTime = 0L, usedTime = 0L;
    
    /**
     * Text-to-speech engine, created by speechInit only for English or Hindi; it stays null when
     * speech is off, so every use checks it first.
     */
    TextToSpeech ttobj;	// speech

    // In app review
    ReviewManager inAppManager;
    /**
     * Becomes true once requestReviewFlow succeeds and inAppReviewInfo holds its result;
     * showInAppReview launches the flow only in that state.
     */
    Boolean inAppReviewSet = false;
    ReviewInfo inAppReviewInfo;

    AlphaAnimation fadeInA = new AlphaAnimation(0.0f, 1.0f);
    AlphaAnimation fadeInB = new AlphaAnimation(0.0f, 1.0f);
    AlphaAnimation fadeInC = new AlphaAnimation(0.0f, 1.0f);
    AlphaAnimation fadeInD = new AlphaAnimation(0.0f, 1.0f);
    AlphaAnimation fadeInE = new AlphaAnimation(0.0f, 1.0f);
	//--------------- End of Exam specfic --------------
 	
    // On create
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);

        // Parse the intent and get the passed resource name
		Bundle extras = getIntent().getExtras();
		// Without extras nothing is loaded and no layout is set.
		if (extras == null)
		{
		    return;
		}
		// The Mode extra can only switch practice on; any other value, or none, leaves a normal
		// exam.
		String mode_requested = extras.getString("Mode");
		if (mode_requested != null)
		{
			if (Utils.stringCompare(mode_requested, ("Practice")))
			{
				practiceQuiz = true;		
			}
		}
		
	    // Sounds for right and wrong answers
	    soundRight = MediaPlayer.create(this, R.raw.mp_right);
	    soundWrong = MediaPlayer.create(this, R.raw.mp_wrong);
		
		// Define the bugtypes
		bugType[0] = getResources().getString(R.string.BugType_TypoQ);
		bugType[1] = getResources().getString(R.string.BugType_TypoA);
		bugType[2] = getResources().getString(R.string.BugType_Incomplete);
		bugType[3] = getResources().getString(R.string.BugType_Image);
		bugType[4] = getResources().getString(R.string.BugType_QuesNotClear);
		bugType[5] = getResources().getString(R.string.BugType_WrongAns);
		
		// The ResourceID extra names the question paper; without it qTotal stays 0 and the
		// validity check below finishes the activity.
		if ((ReceivedName = extras.getString("ResourceID")) != null)
        {
			Title = extras.getString("Title");
			String runtext;
			
            // Read the question paper file
            if (Utils.stringCompare(ReceivedName, RandomQuizFile))
			{
				// The random quiz lives in app-private storage rather than in resources, and
				// marking randomQuiz here turns off the resume file for it.
				runtext = Utils.readPrivateFile(getApplicationContext(), ReceivedName);
				randomQuiz = true;
			}
			else
			{
				runtext = Utils.readTxtFromResource(getApplicationContext(),ReceivedName);
			}
            
			// Parsing fills the per-question arrays and also applies header directives such as
			// duration, speech and results options, so it must run before the duration override
			// and speechInit.
			qTotal = parseQuestions(runtext);

			Log.i(LOG_TAG, "Google Play: Questionnaire loaded qTotal = "+qTotal);

			// Handle the answer file name
    		if ((AnswerFileName = extras.getString("AnswerID")) == null)
    		{
	    		// Review case: the stored answers are only shown
	    		String review = extras.getString("Review");
	    		// Without an AnswerID the Review extra names the saved answer file, whose lines
	    		// become answer_answered in question order, and the screen opens in review mode.
	    		AnswerFileName = review;
	    		if ((review != null) && (!review.isEmpty()))
	    		{
	    			Log.v(LOG_TAG, "Review mode: We have to just show the answers");
        			mode = MODE_REVIEW_ALL;
        			String answerText = Utils.readPrivateFile(getApplicationContext(), AnswerFileName);
        			parseAnswers(answerText);
	    		}
    		}
    		else
    		{
    			// With an answer file the duration follows the question count and overrides a
    			// parsed TIME_IN_MINUTES for papers over 24 questions: 30 questions give 30
    			// minutes, 50 give 60 and 101 give 120, while 24 or fewer keep the parsed or
    			// default value.
    			if (qTotal > 100)
    			{
    				duration = 120;
    			}
    			else if (qTotal > 80)
    			{
    				duration = 90;
    			}
    			else if (qTotal > 49)
    			{
    				duration = 60;
    			}
    			else if (qTotal > 34)
    			{
    				duration = 40;
    			}
    			else if (qTotal > 24)
    			{
    				duration = 30;
    			}
    		}
        }
 	    
        // A paper with no completed question, or no Title extra, cannot be shown, so the activity
        // closes before any views are looked up.
        if ((qTotal == 0) || (Title == null))
        {
        	Toast.makeText(getApplicationContext(), "Question paper invalid !", Toast.LENGTH_SHORT).show();
        	Log.w(LOG_TAG, "onCreate: Parsing failed, no questions found - Exit " + qTotal);
			finish();
        	return;
        }
        if (Title.isEmpty())
        {
        	Toast.makeText(getApplicationContext(), "Question paper title not available !", Toast.LENGTH_SHORT).show();
        	Log.w(LOG_TAG, "onCreate: Parsing failed, no questions found - Exit");
			finish();
        	return;
        }
    	// Views are looked up only after validation, so every earlier return leaves the view
    	// fields null.
    	setContentView(R.layout.exam_page);
		bMain 		= findViewById(R.id.main);
		bPrevious	= findViewById(R.id.previous);
	    bNext 		= findViewById(R.id.next);
	    bSubmit		= findViewById(R.id.submit);
	    bFontSize 	= findViewById(R.id.fontsize);
	    bBug 		= findViewById(R.id.bBug);
	    bReport		= findViewById(R.id.bReport);
	    bShare 		= findViewById(R.id.bShare);
	    bTheme 		= findViewById(R.id.bTheme);
		bHelp 		= findViewById(R.id.bHelp);		
		bFav 		= findViewById(R.id.bFav);
	    tTitle		= findViewById(R.id.examTitle);
		tQuestion 	= findViewById(R.id.question);	
		tCategory 	= findViewById(R.id.question_category);	
		tExplanation= findViewById(R.id.explanation);
		tExplanation2=findViewById(R.id.explanation2);
		tPara		= findViewById(R.id.para);
		tQCount		= findViewById(R.id.qCount); 
	    timer 		= findViewById(R.id.chronometer);
	    llAttended 	= findViewById(R.id.llAttended);
	    hrScroll 	=  findViewById(R.id.attended);
	    bEnglish 	= findViewById(R.id.bEnglish);
	    bHindi 		= findViewById(R.id.bHindi);
	    bTelugu 	= findViewById(R.id.bTelugu);
	    bTamil 		= findViewById(R.id.bTamil);
	    bBengali 	= findViewById(R.id.bBengali);
	    bMarathi 	= findViewById(R.id.bMarathi);
	    bKannada 	= findViewById(R.id.bKannada);
		
	    // Image content
	    imgHolder = findViewById(R.id.image_view_holder);
	    expHolder = findViewById(R.id.image_exp_holder);
	    
		radioGroup = findViewById(R.id.radio_group);
		// The strip is built after any review answers were loaded, so review mode can colour each
		// button as it is created.
		addRollerBalls();
	    
	    // Speech is set up after parsing so that a SPEECH=OFF directive in the paper already
	    // removes the button.
	    bSpeech		= findViewById(R.id.bSpeech);
	    speechInit(LangButton.LB_ENGLISH);  // Default Language is ENGLISH

		// Instantiate local ads
	    adView = this.findViewById(R.id.adView);
	    if (Utils.isPRO(getApplicationContext()))
	    {
	    	// No ads for the PRO version
	    	adView.setVisibility(View.GONE);
	    }
	    else
	    {
	    	// AdMob banner
		    adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);
	    	// LocalAds receives the review or quiz mode, then loads its ad for later showAd calls
	    	// on page changes, back and results.
	    	LocalAds.initAd(this, mode == MODE_REVIEW_ALL  ? LocalAds.MODE_REVIEW : LocalAds.MODE_QUIZ);
	    	LocalAds.loadAd(this);
	    }
	   
	    // Radio buttons
	    rbA = findViewById(R.id.answerA);	
	    rbB = findViewById(R.id.answerB);
	    rbC = findViewById(R.id.answerC);	
	    rbD = findViewById(R.id.answerD);
	    rbE = findViewById(R.id.answerE);
	    
	    // Language buttons are configured before the first page is drawn, with English as the
	    // active language.
	    configLanguageButtons();  // For multi-language questions	    
	    // Reduce the capability, based on mode
	    if (mode == MODE_EXAM)
	    {
			// Only a running exam lets options be picked; otherwise options are disabled and
			// submit is hidden, and the report button, which opens the results screen, is kept
			// only outside exam mode.
			rbA.setEnabled(true);
			rbB.setEnabled(true);
			rbC.setEnabled(true);
			rbD.setEnabled(true);
			rbE.setEnabled(true);
			
	    	// Remove the report bug button
	    	bReport.setVisibility(View.GONE);
	    }
	    else
	    {
			rbA.setEnabled(false);
			rbB.setEnabled(false);
			rbC.setEnabled(false);
			rbD.setEnabled(false);
			rbE.setEnabled(false);
			
	    	// Remove the submit button
	    	bSubmit.setVisibility(View.GONE);
	    }
	    
	    // Screen size is read before the first page is drawn because setImage sizes images from
	    // it.
	    DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    displayWidth = metrics.widthPixels;
	    displayHeight = metrics.heightPixels;
	    qCurrent = 1;

	    // Configure the timer
	    remainingSeconds = duration*60;
	    
	    // Check whether E option question is present
	    if (foundOptionE == false)
	    {
	    	// foundOptionE depends only on question 1, so the E button starts hidden when that
	    	// question has four options; animateRadioButtons later shows or removes it per
	    	// question.
	    	rbE.setVisibility(View.GONE);
	    }
	    
	    // The paragraph view is removed when no paragraph among questions 1 to qTotal-1 is longer
	    // than 3 characters.
	    int b_ParaFound = 0;
	    for (int i = 1; i < qTotal; i++)
	    {
	    	if ((para[i] != null) && (para[i].length()>3))
	    	{
	    		b_ParaFound = 1;
	    	}
	    }
	    if (b_ParaFound == 0)
	    {
	    	tPara.setVisibility(View.GONE);
	    }
	    
	    updateExamPage();
	    // Question 1 is drawn in every mode; review mode redraws it below with its markers.
	    updateQuestionPage(1); 
	    
	    // Add event handlers
	    bSubmit.setOnClickListener(new View.OnClickListener()
	        {
	            public void onClick(View v)
	            {
	            	processSubmitClick();
	            }
	        });

	    bShare.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	shareCurrentQA();	
            }
        });

	    // Read/Speak
	    bSpeech.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	// The button toggles speech: turning it off flushes the speech queue with empty
            	// text, turning it on reads the current question at once.
            	if (bSpeechEnabled)
            	{
            		bSpeechEnabled = false;
            		bSpeech.setImageResource(R.drawable.butt_voice_stop);
            		speakThis("", TextToSpeech.QUEUE_FLUSH);
            	}
            	else
            	{
            		bSpeechEnabled = true;
            		bSpeech.setImageResource(R.drawable.butt_voice);
            		speakQuestion();
            	}            		
            }
        });	    
	    bHelp.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	// Opens the study page on the help content.
            	Intent intent = new Intent(ExamPage.this, StudyPage.class);
            	intent.putExtra("ResourceID", "help_page"); 
        		intent.putExtra("Title", "Info & Help Pages"); 
            	startActivity(intent);	
            }
        });
	    bFav.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	onClickFavQuestion();
            }
        });
	    bTheme.setOnClickListener(new View.OnClickListener()
		{
		    public void onClick(View v)
		    {
		    	// Each press first resets text colours to the light defaults, then sets the next
		    	// background; only theme 1, the black background, also changes text colours. The
		    	// cycle runs 0 to 5 and back to 0, and the last step picks white in review and the
		    	// exam background otherwise.
		    	tQuestion.setTextColor(getResources().getColor(R.color.black));
		    	rbA.setTextColor(getResources().getColor(R.color.dark_blue));
		    	rbB.setTextColor(getResources().getColor(R.color.dark_blue));
		    	rbC.setTextColor(getResources().getColor(R.color.dark_blue));
		    	rbD.setTextColor(getResources().getColor(R.color.dark_blue));
		    	rbE.setTextColor(getResources().getColor(R.color.dark_blue));
		    	tExplanation.setTextColor(getResources().getColor(R.color.black));
		    	tExplanation2.setTextColor(getResources().getColor(R.color.black));
				if (currentTheme == 0)
				{
					bMain.setBackgroundResource(R.drawable.bg_black);
			    	tQuestion.setTextColor(getResources().getColor(R.color.white));
			    	rbA.setTextColor(getResources().getColor(R.color.gray));
			    	rbB.setTextColor(getResources().getColor(R.color.gray));
			    	rbC.setTextColor(getResources().getColor(R.color.gray));
			    	rbD.setTextColor(getResources().getColor(R.color.gray));
			    	rbE.setTextColor(getResources().getColor(R.color.gray));
			    	tExplanation.setTextColor(getResources().getColor(R.color.dark_gray));
			    	tExplanation2.setTextColor(getResources().getColor(R.color.dark_gray));
					currentTheme = 1;
				}
				else if (currentTheme == 1)
				{
					bMain.setBackgroundResource(R.drawable.exambg_clouds);
					currentTheme = 2;
				}
				else if (currentTheme == 2)
				{
					bMain.setBackgroundResource(R.drawable.exambg_green);
					currentTheme = 3;
				}
				else if (currentTheme == 3)
				{
					bMain.setBackgroundResource(R.drawable.exambg_pink);
					currentTheme = 4;
				}					
				else if (currentTheme == 4)
				{
					bMain.setBackgroundResource(R.drawable.white);
					currentTheme = 5;
				}
				else if (currentTheme == 5)
				{
					if ((mode == MODE_REVIEW_ALL) || (mode == MODE_REVIEW_WRONG))
						bMain.setBackgroundResource(R.drawable.white);
					else
						bMain.setBackgroundResource(R.drawable.exam_bg);
					currentTheme = 0;
				}
		    }
		});
	    // The random quiz gets its own background over the layout default; review mode, set
	    // further down, replaces it with white.
	    if (ReceivedName.contains(RandomQuizFile))
	    {
		    bMain.setBackgroundResource(R.drawable.bg_dailyquiz);
	    	
	    }
	    bReport.setOnClickListener(new View.OnClickListener()
		{
		    public void onClick(View v)
		    {
		    	// Opens the results screen for the current answers; the button is visible only
		    	// outside exam mode.
		    	showResultsOnScreen();
		    }
		});
	    bBug.setOnClickListener(new View.OnClickListener()
		{
		    public void onClick(View v)
		    {
		    	bugReport();
			}
		});
		imgHolder.setOnClickListener(new View.OnClickListener()
		{
		    public void onClick(View v)
		    {
				// Tapping an image advances imageSize and redraws only that holder; the other
				// holder keeps its old size until it is drawn again.
				if (imageSize == 0)
					imageSize = 1;
				else if (imageSize == 1)
					imageSize = 2;
				else if (imageSize == 2)
					imageSize = 0;
				if (mediapath[qCurrent] != null)
				{
					setImage(imgHolder, mediapath[qCurrent]);
				}
		    }
		});
		expHolder.setOnClickListener(new View.OnClickListener()
		{
		    public void onClick(View v)
		    {
				if (imageSize == 0)
					imageSize = 1;
				else if (imageSize == 1)
					imageSize = 2;
				else if (imageSize == 2)
					imageSize = 0;
				if (mediaExppath[qCurrent] != null)
				{
					setImage(expHolder, mediaExppath[qCurrent]);
				}
		    }
		});
		
	    bFontSize.setOnClickListener(new View.OnClickListener()
		{
		    public void onClick(View v)
		    {
		    	// Sizes are pixels read back from the question view. Starting at level 1 with 40
		    	// px, presses give 42, 44, 46, then 38 when level 4 wraps to 0, and 40 again at
		    	// level 1.
		    	float currentSize = tQuestion.getTextSize();
		    	if (fontSize==0 || fontSize==1|| fontSize==2 || fontSize==3) 
		    	{
		    		currentSize = currentSize + 2;
			    	fontSize++;
		    	}
		    	else if (fontSize==4)
		    	{
		    		currentSize = currentSize - 8;
		    		fontSize = 0;
		    	}
		    	setCustomFontSize((int) currentSize);
		    }
		});
	    // Favourites storage helper used by onClickFavQuestion.
	    favPreference = new SharedPreference();

	    // Go to previous question
	    bPrevious.setOnClickListener(new View.OnClickListener()
	    {
            public void onClick(View v)
            {
            	// Nothing happens on the first question.
            	if (qCurrent <= 1)
            		return;

				// In review the page is redrawn through reviewAnswer so markers and explanations
				// follow; for wrong-answer review the target is the previous wrong question, or
				// the same one when none is found.
				if (mode == MODE_REVIEW_ALL)
				{
		            qCurrent = qCurrent - 1;
	            	reviewAnswer(qCurrent);
				}
				else if (mode == MODE_REVIEW_WRONG)
				{
					qCurrent = findPreviousWrongAnswer(qCurrent);
            		reviewAnswer(qCurrent);
				}
				else   // EXAM mode
				{
					qCurrent = qCurrent - 1;
        	        updateQuestionPage(qCurrent);
				}
            }
        });
	    bNext.setOnClickListener(new View.OnClickListener()
	    {
            public void onClick(View v)
            {
            	// Check if reached the last question
	            if (qCurrent == qTotal)
	            {
	    	    	if (mode == MODE_EXAM)
	    	    		lastQuestionMessage();
	    	    	else if ((mode == MODE_REVIEW_ALL) || (mode == MODE_REVIEW_WRONG))
	    	    		lastReviewMessage();
	            }

	            if (qCurrent >= qTotal)
	            	return;
	            
				if (mode == MODE_REVIEW_ALL)
				{
            		qCurrent = qCurrent + 1;
            		reviewAnswer(qCurrent);
				}
				else if (mode == MODE_REVIEW_WRONG)
				{
					// findNextWrongAnswer returns its input when no later question is wrong, so
					// the page stays where it is.
					qCurrent = findNextWrongAnswer(qCurrent);
            		reviewAnswer(qCurrent);
				}
				else   // EXAM mode
				{
        		    qCurrent = qCurrent + 1;
        		    updateQuestionPage(qCurrent);
				}
            }
        }); 
		// Review starts at question 1 with its markers and explanations, on a white background
		// that replaces the random-quiz one set above.
		if ((mode == MODE_REVIEW_ALL) || (mode == MODE_REVIEW_WRONG))
		{
            bMain.setBackgroundResource(R.drawable.white);
	    	bSubmit.setVisibility(View.GONE);
	    	qCurrent = 1;	// Start from Q1
	    	reviewAnswer(qCurrent);	// To review
		}
    	
	    // TimeSpent carries time already used; saveExamInfo later adds this session's milliseconds
	    // to it.
	    String timeSpent = extras.getString("TimeSpent");
	    if (timeSpent != null)
	    {
	    	try 
	    	{
	    		// Time already spent on this quiz
	    		usedTime = Long.parseLong(timeSpent);
	    	} 
	    	catch (NumberFormatException nfe) 
	    	{ 
	    		// Not a number: keep the current usedTime
	    	}
	    }
	    
        // Prepare for in app review
	    inAppManager = ReviewManagerFactory.create(this);
	    // The review request is made here so its result can be ready by the time
	    // showResultsOnScreen asks for the flow.
	    setInAppReview();
	    
	    // Sharing needs WhatsApp
	    if (!Utils.isAppInstalled(getPackageManager(), "com.whatsapp"))
		{
	        // Sharing goes to one messaging app, so the share button is hidden when that app's
	        // package is not installed.
	        bShare.setVisibility(View.GONE);
		}
    } // ONcreate ends here
    
    /**
     * Cancels and drops the timer so startCountDownTimer can create a fresh one; remainingSeconds
     * keeps the last tick value for that restart.
     */
    private void stopCountDownTimer()
    {
    	if (cdTimer != null) 
    	{
	        cdTimer.cancel();
        	cdTimer = null;
    	}    	
    }
    /**
     * Applies one pixel size to the question, options and explanations; the paragraph is kept 2 px
     * smaller.
     */
    private void setCustomFontSize(int currentSize)
    {
    	tQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
		tPara.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize - 2);
		rbA.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
		rbB.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
		rbC.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
		rbD.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);	
		rbE.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);	
		tExplanation.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
		tExplanation2.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
    }
    /**
     * Counts down from totalSeconds, normally remainingSeconds, showing mm:ss, so 905 seconds left
     * shows 15:05. Only a timed exam gets a timer: practice returns and leaves the view for the
     * score, and other modes or a duration of 0 or above 120 hide it.
     */
    private void startCountDownTimer(int totalSeconds)
    {
    	// Practice mode uses the timer view for the score
    	if (practiceQuiz)
    		return;
    	if ((mode != MODE_EXAM) || (duration == 0) || (duration > 120))
    	{
    		if (timer != null)
    		{
    			timer.setVisibility(View.INVISIBLE);
    		}
    		return;
    	}
 	    // Total duration is set here in seconds
	    cdTimer = new CountDownTimer(totalSeconds*1000, 1000)
	    {
	        public void onTick(long millisUntilFinished)
	        {
	    	    // Each tick stores the whole remaining seconds so onPause can save them; 125999 ms
	    	    // left gives 125 s, shown as 02:05.
	    	    long seconds = (millisUntilFinished / 1000);
	    	    long minutes = seconds / 60;
	    	    remainingSeconds = (int) seconds;
	    	    seconds %= 60;
	    	    timer.setText( String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
	    	    // The end is handled on the tick with one second or less left, since onFinish is
	    	    // empty; the dialog then pushes the user to submit.
	    	    if ((minutes==0)&&(seconds<=1))
	    	    {
	    	        timer.setText("Over");
	    	    	ShowMessageBox_TimerElapse();
	    	    }
	        }
	        public void onFinish()
	        {
	        }
	    }.start();
    }

    /**
     * Builds a plain-text share message for the current question: a header with the app name and
     * link, the question, numbered options, the answer and any explanation. In another language
     * the answer is found by matching answer_actual against the English options and printing the
     * matching rendered text.
     */
    private void shareCurrentQA()
    {
    	String whatsapp_txt="";
    	String appshare="\uD83D\uDCE3 QA from *"+getResources().getString(R.string.app_name)+"* \uD83D\uDD16 app downloaded from "+
    					getResources().getString(R.string.app_url)+"\n\n";
    	if (otherLanguageRender)
    	{
	    	whatsapp_txt = appshare+"\uD83D\uDCDD "+getNormalString(questions[qCurrent])+
				  "\n1\uFE0F\u20E3  "+getNormalString(answerA_render[qCurrent])+
				  "\n2\uFE0F\u20E3  "+getNormalString(answerB_render[qCurrent])+
				  "\n3\uFE0F\u20E3  "+getNormalString(answerC_render[qCurrent])+
				  "\n4\uFE0F\u20E3  "+getNormalString(answerD_render[qCurrent]);
			// With five options the E line is added, and when E is the answer its answer line is
			// added here because the A to D chain below does not test E.
			if (foundOptionE)
			{
				whatsapp_txt = whatsapp_txt +
							   "\n5\uFE0F\u20E3  "+getNormalString(answerE_render[qCurrent]);
				if (Utils.stringCompare(answer_actual[qCurrent], answerE[qCurrent])) 
					whatsapp_txt = whatsapp_txt +
								   "\n\n*Ans.* "+getNormalString(answerE_render[qCurrent]);
			}
			if (Utils.stringCompare(answer_actual[qCurrent], answerA[qCurrent])) 
				whatsapp_txt = whatsapp_txt +
							   "\n\n*Ans.* "+getNormalString(answerA_render[qCurrent]);
			else if (Utils.stringCompare(answer_actual[qCurrent], answerB[qCurrent])) 
				whatsapp_txt = whatsapp_txt +
							   "\n\n*Ans.* "+getNormalString(answerB_render[qCurrent]);
			else if (Utils.stringCompare(answer_actual[qCurrent], answerC[qCurrent])) 
				whatsapp_txt = whatsapp_txt +
							   "\n\n*Ans.* "+getNormalString(answerC_render[qCurrent]);
			else if (Utils.stringCompare(answer_actual[qCurrent], answerD[qCurrent])) 
				whatsapp_txt = whatsapp_txt +
							   "\n\n*Ans.* "+getNormalString(answerD_render[qCurrent]);
			// The rendered explanation is added only when longer than 10 characters, which also
			// skips the empty strings parsing presets for questions without one.
			if (explanation_render[qCurrent] != null)
				if (explanation_render[qCurrent].length() > 10)
					whatsapp_txt = whatsapp_txt +
								   "\n"+getNormalString(explanation_render[qCurrent]);
    	}
    	else
    	{
	    	whatsapp_txt = appshare+"\uD83D\uDCDD "+getNormalString(questions[qCurrent])+
				  "\n1\uFE0F\u20E3  "+getNormalString(answerA[qCurrent])+
				  "\n2\uFE0F\u20E3  "+getNormalString(answerB[qCurrent])+
				  "\n3\uFE0F\u20E3  "+getNormalString(answerC[qCurrent])+
				  "\n4\uFE0F\u20E3  "+getNormalString(answerD[qCurrent]);
			
			if (foundOptionE)
				whatsapp_txt = whatsapp_txt +
							   "\n5\uFE0F\u20E3  "+getNormalString(answerE[qCurrent]);
			// In English answer_actual already is the option text, so it is printed directly.
			whatsapp_txt = whatsapp_txt +
						   "\n\n*Ans.* "+getNormalString(answer_actual[qCurrent]);
				
			if (explanation[qCurrent] != null)
				whatsapp_txt = whatsapp_txt +
							   "\n"+getNormalString(explanation[qCurrent]);
    	}
		CustomDialog.showDialog_Whatsapp_Share(this, whatsapp_txt);
    }
    
    /**
     * Stops speech and ads, then, unless the exam was submitted, stops the countdown and saves
     * progress; the save is skipped after a back exit so the cleared resume file stays empty.
     */
    @Override
    public void onPause() 
    {
    	if (ttobj != null)
    		ttobj.stop();
    	
    	if (adView != null)
    		adView.pause();
    	super.onPause();
    	
    	if (mode != MODE_EXAM_SUBMITTED)
    	{
    		// Stop the timer counting
    		stopCountDownTimer();

    		if (!backPressed)
    		{
	    		// Save the exam information
	    		saveExamInfo();
    		}
    	}
    }

    /**
     * Starts timing this session, shows the title, restores saved progress for this paper and
     * restarts the countdown from remainingSeconds, which readExamInfo may have just replaced with
     * the saved value.
     */
    @Override
    public void onResume() 
    {
    	// Store the measurement
    	startTime = System.currentTimeMillis();
    	
    	backPressed = false;
    	super.onResume();
    	
    	if (adView != null)
    		adView.resume();
    	if ((tTitle != null) && (Title != null))
    		tTitle.setText(Title);
        readExamInfo();
	   	startCountDownTimer(remainingSeconds);
    }
    
    /**
     * Releases the ad view, the speech engine and both sound players.
     */
    @Override
    public void onDestroy()
    {
    	if (adView != null)
    		adView.destroy();
    	if (ttobj != null)
    		ttobj.shutdown();
    	if ((soundRight != null) && (soundWrong != null))
    	{
    		soundRight.release();
    		soundWrong.release();
    	}
    	super.onDestroy();
    }

    /**
     * Only logs a Home press; the event still goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_HOME) 
        {
        	Log.v(LOG_TAG, "onKeyDown; Home button pressed during exam");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Outside a running exam, or with no questions, back leaves at once, showing an ad, clearing
     * the resume file and setting backPressed so onPause does not save again; during an exam the
     * exit dialog asks first.
     */
    @Override
    public void onBackPressed()
    {
        if ((mode==MODE_REVIEW_ALL) || (mode==MODE_REVIEW_WRONG) || (mode == MODE_EXAM_SUBMITTED) || (qTotal == 0))
        {
        	LocalAds.showAd(ExamPage.this, true);
            super.onBackPressed();
        	deleteExamInfo();
        	backPressed = true;
        	finish();
        }
		else
		{
			showAbortMessage();
		}

		return;
	 }    
    /**
     * Confirms leaving a running exam. Yes shows an ad, performs the default back action and
     * clears the resume file so the exam cannot be resumed; Go back only closes the dialog.
     */
    public void showAbortMessage()
    {
    	final Dialog dialog = new Dialog(this);
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialog.setCancelable(true);
    	dialog.setContentView(R.layout.custom_msgdialog);
    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		ImageView logo = dialog.findViewById(R.id.msgLogo);
		logo.setImageResource(R.drawable.logo_exitcircle);
		
		TextView title = dialog.findViewById(R.id.msgTitle);
		TextView text = dialog.findViewById(R.id.msgText);
		
		Button btn1 = dialog.findViewById(R.id.btn1);
		Button btn2 = dialog.findViewById(R.id.btn2);
		
		title.setText("Exit Quiz");
		text.setText("Exit without submitting answers for evaluation ?");
		btn1.setText("Yes, exit");
		btn2.setText("Go back");
		
		btn1.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
				dialog.cancel();
	        	LocalAds.showAd(ExamPage.this, true);
	            ExamPage.super.onBackPressed();
	            // backPressed is set before onPause runs for the finishing activity, so that pause
	            // does not write the resume file back.
	            backPressed = true;
	        	deleteExamInfo();
            }
        });
		btn2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	dialog.cancel();
            }
        });
		dialog.show();
    }
    
	/**
	 * Returns the first later question whose stored answer differs from the correct one, or start
	 * when none exists; null answers are skipped. With start 3, question 4 unanswered and question
	 * 5 wrong, it returns 5.
	 */
	public int findNextWrongAnswer(int start)
	{
		int next = (start+1);
		if (next > qTotal)
			return (start);
		
		for (int i = next; (i <= qTotal); i++) 
		{
			if (answer_answered[i] != null)
			{
				if (!Utils.stringCompare(answer_answered[i], answer_actual[i])) 
				{
					return (i);
				}
			}
		}
		return (start);
	}
	/**
	 * Searches back from start-1 for an answered question that is wrong or has an empty answer,
	 * returning start when none is found and 0 when start is 1 or beyond qTotal.
	 */
	public int findPreviousWrongAnswer(int start)
	{
		int next = (start-1);
		if ((next <= 0) || (start > qTotal))
		{
			Log.v(LOG_TAG, "FPVA = 0 passed "+start);
			return (0);
		}
		Log.v(LOG_TAG, "findPreviousWrongAnswer "+start);
		for (int i = next; (i > 0); i--) 
		{
			if (answer_answered[i] != null)
			{
				if ((!Utils.stringCompare(answer_answered[i], answer_actual[i])) || (answer_answered[i].isEmpty())) 
				{
					return (i);
				}
			}
		}
		Log.v(LOG_TAG, "findPreviousWrongAnswer: No previous wrong answer found, returning same " + start);
		return (start);
	}
	
	/**
	 * Shows question i in review form: the page is redrawn, explanations and the explanation image
	 * appear, every marker is cleared, then the correct option gets a right icon if chosen or a
	 * half-right icon if not, and a chosen wrong option gets the wrong icon. Numbers outside 1 to
	 * qTotal are ignored.
	 */
	public void reviewAnswer(int i)
	{
		if ((i > 0) && (i <= qTotal))
		{
			Drawable imgR = ContextCompat.getDrawable(this, R.drawable.right);
			Drawable imgW = ContextCompat.getDrawable(this, R.drawable.wrong);
			Drawable imgE = ContextCompat.getDrawable(this, R.drawable.empty);
			Drawable imgH = ContextCompat.getDrawable(this, R.drawable.halfright);
			updateQuestionPage(i);
			
			// Explanations are read at qCurrent, so each caller in this class sets qCurrent to i
			// before calling.
			if ((otherLanguageRender) && (explanation_render[qCurrent] != null))
			{
				tExplanation.setVisibility(View.VISIBLE);
				tExplanation.setText(getNormalString(explanation_render[qCurrent]));
			}
			else if (explanation[qCurrent] != null)
			{
				tExplanation.setVisibility(View.VISIBLE);
				tExplanation.setText(getNormalString(explanation[qCurrent]));
			}
			else
			{
				tExplanation.setVisibility(View.GONE);
			}
			if ((otherLanguageRender) && (explanation2_render[qCurrent] != null))
			{
				tExplanation2.setVisibility(View.VISIBLE);
				tExplanation2.setText(getNormalString(explanation2_render[qCurrent]));
			}
			else if (explanation2[qCurrent] != null)
			{
				tExplanation2.setVisibility(View.VISIBLE);
				tExplanation2.setText(getNormalString(explanation2[qCurrent]));
			}
			else
			{
				tExplanation2.setVisibility(View.GONE);
			}
			
			if (mediaExppath[qCurrent] != null)
			{
				setImage(expHolder, mediaExppath[qCurrent]);
			}
			else
			{
				setImage(expHolder, null);
			}
			
			// Reset the markers
			rbA.setCompoundDrawablesWithIntrinsicBounds(imgE, null, null, null);
			rbB.setCompoundDrawablesWithIntrinsicBounds(imgE, null, null, null);
			rbC.setCompoundDrawablesWithIntrinsicBounds(imgE, null, null, null);
			rbD.setCompoundDrawablesWithIntrinsicBounds(imgE, null, null, null);
			rbE.setCompoundDrawablesWithIntrinsicBounds(imgE, null, null, null);

			// Set the correct answer icon
			if (Utils.stringCompare(this.answer_actual[i], answerA[i])) 
			{
				if (Utils.stringCompare(answer_actual[i], answer_answered[i])) 
					rbA.setCompoundDrawablesWithIntrinsicBounds(imgR, null, null, null);
				else
					rbA.setCompoundDrawablesWithIntrinsicBounds(imgH, null, null, null);
			}
			else if (Utils.stringCompare(this.answer_actual[i], answerB[i])) 
			{
				if (Utils.stringCompare(answer_actual[i], answer_answered[i])) 
					rbB.setCompoundDrawablesWithIntrinsicBounds(imgR, null, null, null);
				else
					rbB.setCompoundDrawablesWithIntrinsicBounds(imgH, null, null, null);
			}
			else if (Utils.stringCompare(this.answer_actual[i], answerC[i])) 
			{
				if (Utils.stringCompare(answer_actual[i], answer_answered[i])) 
					rbC.setCompoundDrawablesWithIntrinsicBounds(imgR, null, null, null);
				else
					rbC.setCompoundDrawablesWithIntrinsicBounds(imgH, null, null, null);
			}
			else if (Utils.stringCompare(this.answer_actual[i], answerD[i])) 
			{
				if (Utils.stringCompare(answer_actual[i], answer_answered[i])) 
					rbD.setCompoundDrawablesWithIntrinsicBounds(imgR, null, null, null);
				else
					rbD.setCompoundDrawablesWithIntrinsicBounds(imgH, null, null, null);
			}
			else if ((answerE[i] != null) && (Utils.stringCompare(this.answer_actual[i], answerE[i]))) 
			{
				if (Utils.stringCompare(answer_actual[i], answer_answered[i])) 
					rbE.setCompoundDrawablesWithIntrinsicBounds(imgR, null, null, null);
				else
					rbE.setCompoundDrawablesWithIntrinsicBounds(imgH, null, null, null);
			}

			// Set the wrong answer icon if found
			if (answer_answered[i] == null)	
				return;
			// The text null comes from saved progress for unanswered questions and is treated like
			// no answer, so no wrong marker is set.
			if (answer_answered[i].trim().matches("null")) 
				return;
			
			// Right answer is already marked above. Hence compare
			if (answer_answered[i].equals(this.answer_actual[i]))
			 	return;
			else if (Utils.stringCompare(answer_answered[i], answerA[i]))
				rbA.setCompoundDrawablesWithIntrinsicBounds(imgW, null, null, null);
			else if (Utils.stringCompare(answer_answered[i], answerB[i]))
				rbB.setCompoundDrawablesWithIntrinsicBounds(imgW, null, null, null);
			else if (Utils.stringCompare(answer_answered[i], answerC[i]))
				rbC.setCompoundDrawablesWithIntrinsicBounds(imgW, null, null, null);
			else if (Utils.stringCompare(answer_answered[i], answerD[i]))
				rbD.setCompoundDrawablesWithIntrinsicBounds(imgW, null, null, null);
			else if ((answerE[i] != null) && (Utils.stringCompare(answer_answered[i], answerE[i])))
				rbE.setCompoundDrawablesWithIntrinsicBounds(imgW, null, null, null);
		}
	}

	/**
	 * Counts answered questions and marks over the whole paper. An answer counts only if it equals
	 * one of the question's options, so the text null or stale text is not counted, and it scores
	 * only if it also equals answer_actual.
	 */
	public void evaluate()
	{
		int marks = 0, qAnsweredLocal = 0;
		for (int i = 1; i <= qTotal; i++)
		{
			if (answer_answered[i] == null)
				continue;
			else if (   (Utils.stringCompare(answer_answered[i], answerA[i])) ||
						(Utils.stringCompare(answer_answered[i], answerB[i])) ||
						(Utils.stringCompare(answer_answered[i], answerC[i])) ||
						(Utils.stringCompare(answer_answered[i], answerD[i])) ||
						((answerE[i] != null)&&(Utils.stringCompare(answer_answered[i], answerE[i]))) ) 
			{
				qAnsweredLocal++;
				if (Utils.stringCompare(answer_answered[i], answer_actual[i])) 		    
				{	
					marks++;
				}
			}	
		}
		resultsMarks = marks;
		qAnswered = qAnsweredLocal;
	}
	
    /**
     * Evaluates, then opens the results screen with the title, counts and the paper and answer
     * file names as string extras. The review prompt is requested only when the mark count is a
     * multiple of 5, including 0.
     */
    public void showResultsOnScreen()
    {
    	evaluate();
    	
    	if ((resultsMarks %5) == 0)
    		showInAppReview();
    	
    	// Launch evaluation panel
		LocalAds.showAd(ExamPage.this, true);
    	Intent intent = new Intent(ExamPage.this, ShowResults.class);   	
    	intent.putExtra("Title", Title);
		intent.putExtra("Total", String.valueOf(qTotal));
		intent.putExtra("Answered", String.valueOf(qAnswered));
		intent.putExtra("Marks", String.valueOf(resultsMarks));
		intent.putExtra("ResourceID", ReceivedName);
		intent.putExtra("AnswerID", AnswerFileName);
		startActivity(intent); 
    }
    
	/**
	 * Both end messages show the same last-question dialog.
	 */
	public void lastQuestionMessage()
	{
		CustomDialog.showDialog(this, CustomDialog.DIALOG_LAST_QA_REACHED);
	}
	public void lastReviewMessage()
	{
		CustomDialog.showDialog(this, CustomDialog.DIALOG_LAST_QA_REACHED);
	}
	
	/**
	 * Review titles get a (Review) suffix.
	 */
	public void updateExamPage()
	{
		if ((mode == MODE_REVIEW_WRONG) || (mode == MODE_REVIEW_ALL))
			tTitle.setText(Title+"(Review)");
		else
			tTitle.setText(Title);
	}
	
	/**
	 * Hides the options and shows them again one by one, 170 ms apart: A at 1300 ms through D at
	 * 1810 ms, and E at 1980 ms only when this question has one, otherwise E is removed from the
	 * layout. It also sets E's text itself.
	 */
	public void animateRadioButtons(int qNo)
	{
		rbA.setVisibility(View.INVISIBLE);
		rbB.setVisibility(View.INVISIBLE);
		rbC.setVisibility(View.INVISIBLE);
		rbD.setVisibility(View.INVISIBLE);	

		// Show the options one after the other
		rbA.postDelayed(new Runnable()
	    {
	        public void run()
	        {
				rbA.setVisibility(View.VISIBLE);
	        }
	    }, 1300 );
		rbB.postDelayed(new Runnable()
	    {
	        public void run()
	        {
				rbB.setVisibility(View.VISIBLE);
	        }
	    }, 1470 );
		rbC.postDelayed(new Runnable()
	    {
	        public void run()
	        {
				rbC.setVisibility(View.VISIBLE);
	        }
	    }, 1640 );
		rbD.postDelayed(new Runnable()
	    {
	        public void run()
	        {
				rbD.setVisibility(View.VISIBLE);
	        }
	    }, 1810 );
		if (answerE[qNo] != null)
		{
			rbE.setText(getNormalString(answerE[qNo]));
			rbE.setVisibility(View.INVISIBLE);
			rbE.postDelayed(new Runnable()
		    {
		        public void run()
		        {
					rbE.setVisibility(View.VISIBLE);
		        }
		    }, 1980 );	
		}
		else
		{
			rbE.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows question i and scrolls the question strip towards it.
	 */
	private void updateQuestionPage(int i)
	{
		updateQuestionPage(i, true);
	}
	/**
	 * Redraws the page for question i: count, category, paragraph, question, image and options,
	 * preferring rendered texts, then restores the stored choice and, in practice, its marking.
	 * Numbers past qTotal and an empty paper return unchanged. Explanations are always hidden
	 * here; reviewAnswer and showAnswer_and_disableButtons show them afterwards.
	 */
	public void updateQuestionPage(int i, boolean changeHorScroll)
	{
		if (i == (qTotal+1))
		{
			// Last question reached
			Toast.makeText(this, this.getResources().getString(R.string.LastQuestionVisited), Toast.LENGTH_SHORT);
			return;
		}
		else if (qTotal <= 0) 
		{
			return;
		}
		else if (i > qTotal)
		{
			return;
		}
		// The check is cleared first so the previous question's choice does not carry over; the
		// stored choice is applied again below.
		radioGroup.clearCheck();
		
		// Animate the options in exam mode only
		if(mode == MODE_EXAM)
			animateRadioButtons(i);
		
		tQCount.setText("Q."+i+"/"+qTotal);
		// Categories and paragraphs of 4 characters or less count as absent; a paragraph is also
		// hidden when its text, after HTML is parsed, is 8 characters or less.
		if ((category[i] != null) && (category[i] != "") && category[i].length() > 4)
	    {
			tCategory.setText(category[i]);
			tCategory.setVisibility(View.VISIBLE);
	    }
		else
		{
			tCategory.setVisibility(View.GONE);
		}
	    
		if ((para[i] != null) && (para[i] != "") && para[i].length() > 4)
	    {
			String temp = getNormalString(para[i]).toString();
			if (temp.length() > 8)
			{
				tPara.setText(temp);
				tPara.setVisibility(View.VISIBLE);
			}
			else
			{
				tPara.setVisibility(View.GONE);
			}
	    }
		else
		{
			tPara.setVisibility(View.GONE);
		}
		
		tExplanation.setVisibility(View.GONE);
		tExplanation2.setVisibility(View.GONE);
		
	    // The number is prefixed and the text is parsed as HTML, because parsing joins
	    // continuation lines with <br>.
	    tQuestion.setText(getNormalString(String.valueOf(i)+". "+questions[i]));
		if (mediapath[i] != null)
		{
			setImage(imgHolder, mediapath[i]);
		}
		else
		{
			setImage(imgHolder, null);
		}
		// Without PRO and without network the internet dialog is shown and the method stops here,
		// so options, choices, scrolling and speech are not updated for this question.
		if ((!Utils.isPRO(getApplicationContext())) && (!Utils.isNetwork(getApplicationContext())))
		{
			CustomDialog.showDialog(this, CustomDialog.DIALOG_INTERNET_NEEDED);
			return;
		}
		// Clears the explanation image; only the review and practice paths show it again.
		setImage(expHolder, null);
	    rbA.setText(getNormalString(answerA[i]));
		rbB.setText(getNormalString(answerB[i]));
		rbC.setText(getNormalString(answerC[i]));	
		rbD.setText(getNormalString(answerD[i]));
		if (answerE[i] != null)
			rbE.setText(getNormalString(answerE[i]));

		// Rendered option texts replace the English ones only where present, so English text
		// remains for any option missing in the language file.
		if (otherLanguageRender)
		{
			if (answerA_render[i] != null)
				rbA.setText(getNormalString(answerA_render[i]));
			if (answerB_render[i] != null)
				rbB.setText(getNormalString(answerB_render[i]));
			if (answerC_render[i] != null)
				rbC.setText(getNormalString(answerC_render[i]));	
			if (answerD_render[i] != null)
				rbD.setText(getNormalString(answerD_render[i]));
			if (answerE_render[i] != null)
				rbE.setText(getNormalString(answerE_render[i]));
		}
		// Reset the background
		rbA.setBackgroundColor(0x070f0f0f);
		rbB.setBackgroundColor(0x070f0f0f);
		rbC.setBackgroundColor(0x070f0f0f);
		rbD.setBackgroundColor(0x070f0f0f);
		rbE.setBackgroundColor(0x070f0f0f);
		
		// In practice an unanswered question gets its options back, since answering an earlier
		// question disabled them all.
		if ((practiceQuiz) && (answer_answered[i] == null || answer_answered[i].contains("null")))
		{
			rbA.setEnabled(true);
			rbB.setEnabled(true);
			rbC.setEnabled(true);
			rbD.setEnabled(true);
			rbE.setEnabled(true);
		}
		// The stored choice is matched against the English option texts, because every place here
		// that records an answer stores English text.
		if (answer_answered[i] != null)
		{
		if (answer_answered[i].compareTo(answerA[i]) == 0) 
	        rbA.setChecked(true); 
		else if (answer_answered[i].compareTo(answerB[i]) == 0) 
			rbB.setChecked(true); 
		else if (answer_answered[i].compareTo(answerC[i]) == 0) 
			rbC.setChecked(true); 
		else if (answer_answered[i].compareTo(answerD[i]) == 0) 
			rbD.setChecked(true); 
		else if ((foundOptionE) && (answer_answered[i].compareTo(answerE[i]) == 0))
		{
		    	rbE.setChecked(true); 
		}
		// In practice an answered question shows its marking and stays locked, while the text
		// null, meaning skipped, leaves the options open.
		if (   (mode == MODE_EXAM) &&
			   (practiceQuiz) )
		{
			// If not attended, enable the buttons for user to attend. (this is when user switches to next Q without answering
			if (Utils.stringCompare(answer_answered[i], "null"))
			{
				rbA.setEnabled(true);
				rbB.setEnabled(true);
				rbC.setEnabled(true);
				rbD.setEnabled(true);
				rbE.setEnabled(true);
			}
			else
				showAnswer_and_disableButtons(); 
		}		}
		// The strip scrolls so the chosen button sits about sixth from the left: with 40 dp
		// buttons at density 2, question 10 scrolls to 80 times 4 = 320 px. Strip taps pass false
		// to keep it still.
		if (changeHorScroll)
		{
			if (i > 5)
			{
				final float scale = Resources.getSystem().getDisplayMetrics().density;
				int pixels = (int) (HOR_SCROLL_BAR_WIDTH * scale);
				hrScroll.smoothScrollTo(pixels*(i-6),0);
			}
		}
		
		// update the first line of panel always
		if (practiceQuiz)
		{
			updateRollerBalls();
			evaluate();
			timer.setText(getResources().getString(R.string.Score)+" "+resultsMarks+"/"+qAnswered);
		}
		
		LocalAds.showAd(ExamPage.this, false);
		// Reading starts for each newly drawn page when speech is on.
		speakQuestion();
	}
	/**
	 * Flushes current speech, then queues the question and its options as A., B., C., D. and, for
	 * five-option papers, E. Underscores are removed only in the English question, and in another
	 * language the rendered options are read.
	 */
	private void speakQuestion()
	{
		if ((bSpeechEnabled) && (ttobj != null))
	    {
			speakThis("", TextToSpeech.QUEUE_FLUSH);
			String question = questions[qCurrent].replace("_","");
			String speech = question+". A. "+answerA[qCurrent]+". B. "+answerB[qCurrent]+
				   ". C. "+answerC[qCurrent]+". D. "+answerD[qCurrent];
			if (otherLanguageRender)
			{
				speech = questions[qCurrent]+". A. "+answerA_render[qCurrent]+". B. "+answerB_render[qCurrent]+
						   ". C. "+answerC_render[qCurrent]+". D. "+answerD_render[qCurrent];
			}
			if (foundOptionE)
			{
				if (otherLanguageRender)
					speech = speech+". E. "+answerE_render[qCurrent];
				else
					speech = speech+". E. "+answerE[qCurrent];
			}
			speakThis(speech, TextToSpeech.QUEUE_ADD);
	    }
	}
	
	/**
	 * Replaces the holder's contents with the named raw image, or with a 1x1 empty view when path
	 * is null. Limits grow with imageSize. The image is first widened to the width target, then
	 * capped by a second width limit, then by the height limit. For example, on a
	 * 1080x1920 screen at size 0, a 300x200 image becomes 702x468.
	 */
	private void setImage(RelativeLayout holder, String path)
	{
		ImageView box = new ImageView(this); // manually created
		int iWidth = 1;
		int iHeight = 1;

		// Previous views are removed first so repeated calls do not stack images in the holder.
		if (holder.getChildCount() > 0)
		{
			// Remove all inner views
			holder.removeAllViewsInLayout();
		}
		
		if (path == null)
		{
			// A 1x1 empty view keeps the holder in the layout while showing nothing.
			box.setLayoutParams(new RelativeLayout.LayoutParams(iWidth,iHeight));
			box.setImageBitmap(null);
			holder.addView(box);
			return;
		}

		int targetWidth = displayWidth*65/100;
		int maxWidth = displayWidth*75/100;
		int maxHeight = displayHeight*60/100;
		if (imageSize == 1)
		{
			targetWidth = displayWidth*75/100;
			maxWidth = displayWidth*90/100;
			maxHeight = displayHeight*75/100;
		}
		else if (imageSize == 2)
		{
			targetWidth = displayWidth*90/100;
			maxWidth = displayWidth*100/100;
			maxHeight = displayHeight*85/100;
		}
		// The name is looked up as a raw resource; 0 means no such resource exists.
		int id = getResources().getIdentifier(path,"raw",getPackageName());
		if(id==0)
		{
			showBrokenImage(holder);
			return;
		}

		Bitmap bitmap = null;
		// The stream is closed by try-with-resources; a failed decode leaves bitmap null, handled
		// below.
		try (InputStream is = getResources().openRawResource(id))
		{
			bitmap = BitmapFactory.decodeStream(is);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		if (bitmap == null)
		{
			Log.w(LOG_TAG, "setImage: Image null, not found !");
			showBrokenImage(holder);
			return;
		}
		iWidth = bitmap.getWidth();
		iHeight = bitmap.getHeight();
		
		int finalWidth = iWidth; 
		int finalHeight = iHeight; 
		// Images narrower than the target are widened to it with the height kept in proportion;
		// wider ones keep their size until the caps below.
		if (iWidth < targetWidth)
		{
			 finalWidth = targetWidth;
			 // Update the height proportionately
			 finalHeight = (finalWidth*iHeight)/iWidth;
		}
		else
			 finalWidth = iWidth;

		// Caps apply in order, width then height, each scaling the other side by the same ratio: a
		// 2000x500 image at size 0 on a 1080x1920 screen becomes 810x202.
		if (finalWidth > maxWidth)
		{
			finalHeight = (finalHeight*maxWidth)/finalWidth; 
			finalWidth = maxWidth;
		}

		if (finalHeight > maxHeight)
		{
			finalWidth = (finalWidth*maxHeight)/finalHeight;
			finalHeight = maxHeight;
		}
		
		box.setLayoutParams(new RelativeLayout.LayoutParams(finalWidth,finalHeight));
		box.setImageBitmap(bitmap);
		holder.addView(box);
	}	
	/**
	 * Records the tapped option's English text for qCurrent, re-evaluates and marks its strip
	 * button as attended; in practice it also reveals the answer, locks the options, updates the
	 * score and gives sound, speech and face feedback.
	 */
	public void onRadioButtonClicked(View view)
	{
		// Taps are ignored in review and after submission.
		if (mode != MODE_EXAM)
			return;
		
		// Stop any other speech/reading being done
		if (bSpeechEnabled)
			speakThis("", TextToSpeech.QUEUE_FLUSH);

		// Save the option selected by the user
        int id = view.getId();
 	    if (id == R.id.answerA)
 	    {
 	    	answer_answered[qCurrent] = answerA[qCurrent];
 	    	rbA.setChecked(true); 
 	    }
 	    else if (id == R.id.answerB)
 	    {
 	    	answer_answered[qCurrent] = answerB[qCurrent];
 	   	    rbB.setChecked(true); 
 	    }
 	    else if (id == R.id.answerC)
 	    {
 	    	answer_answered[qCurrent] = answerC[qCurrent];
 	    	rbC.setChecked(true); 
 	    }
 	    else if (id == R.id.answerD)
 	    {
 	    	answer_answered[qCurrent] = answerD[qCurrent];
 	    	rbD.setChecked(true); 
 	    }
 	    else if (id == R.id.answerE)
 	    {
 	    	answer_answered[qCurrent] = answerE[qCurrent];
	    	rbE.setChecked(true); 	
 	    }
 	    // Evaluate the currently selected response
	    evaluate();

 	    // Use this colour to highlight the attended questions
		rollerBall[qCurrent].setBackgroundResource(R.drawable.attended_bg);	    
		// Practice feedback follows the answer at once; evaluate runs again after the strip is
		// recoloured.
		if (practiceQuiz)
		{
			showAnswer_and_disableButtons();  // Disables buttons and sets marker	
			updateRollerBalls();
			evaluate();
			// The label here is Marks: while updateQuestionPage uses the Score resource; both show
			// marks over answered.
			timer.setText("Marks: "+resultsMarks+"/"+qAnswered);
			if (bSpeechEnabled)
			{
				if (isRightAnswer(qCurrent))
					speakThis("Right", TextToSpeech.QUEUE_FLUSH);
				else
					speakThis("Wrong", TextToSpeech.QUEUE_FLUSH);
			}
			// The face icon stays for 1300 ms after a right answer and 800 ms after a wrong one,
			// that is 300 ms plus diff.
			if ((soundRight != null) && (soundWrong != null))
			{
				int diff;
				final ImageView happySad = findViewById(R.id.iHappySad);
				happySad.setVisibility(View.VISIBLE);
				if (Utils.stringCompare(answer_answered[qCurrent], answer_actual[qCurrent]))	    		
				{
					diff = 1000;
					soundRight.start();
					happySad.setImageResource(R.drawable.logo_happy);
				}
				else
				{	
					diff = 500;
					soundWrong.start();
					happySad.setImageResource(R.drawable.logo_sad);
				}
				happySad.postDelayed(new Runnable()
			    {
			        public void run()
			        {
			        	happySad.setVisibility(View.GONE);
			        }
			    }, 300+diff );	
			}
		}
	}

    /**
     * True only when the stored answer equals one of the options and also the correct answer; null
     * and the text null give false.
     */
    private boolean isRightAnswer(int qNo)
    {
		if (answer_answered[qNo] != null)
		{
			if (   (Utils.stringCompare(answer_answered[qNo], answerA[qNo])) ||
				   (Utils.stringCompare(answer_answered[qNo], answerB[qNo])) ||
				   (Utils.stringCompare(answer_answered[qNo], answerC[qNo])) ||
				   (Utils.stringCompare(answer_answered[qNo], answerD[qNo])) ||
				   ((answerE[qNo] != null)&&(Utils.stringCompare(answer_answered[qNo], answerE[qNo]))) )
			{
				if (Utils.stringCompare(answer_answered[qNo], answer_actual[qNo]))
					return (true);
			}
		}
		return(false);
    }
    /**
     * Sets the right background for correct answers and the wrong background for valid wrong ones;
     * other buttons keep whatever background they had, such as attended or not attended.
     */
    private void updateRollerBalls()
    {
	   	// update the first line of panel always
	    for (int i = 1; i <= qTotal; i++)	    	
	    {
	    	if (Utils.stringCompare(answer_actual[i], answer_answered[i]))
			{
				rollerBall[i].setBackgroundResource(R.drawable.right_bg);			
			}
	    	else if (   (Utils.stringCompare(answer_answered[i], answerA[i])) ||
						(Utils.stringCompare(answer_answered[i], answerB[i])) ||
						(Utils.stringCompare(answer_answered[i], answerC[i])) ||
						(Utils.stringCompare(answer_answered[i], answerD[i])) ||
						(foundOptionE && Utils.stringCompare(answer_answered[i], answerE[i])) )
	    	{
	    		rollerBall[i].setBackgroundResource(R.drawable.wrong_bg);
	    	}
	    }
    }
	/**
	 * Reveals the answer for qCurrent: shows explanations and the explanation image, marks a wrong
	 * choice with a red X and the correct option with a tick, green if chosen and gray if not,
	 * then disables all options. Texts come from getAnswerAnswered and getAnswerActual so the
	 * marks use the selected language.
	 */
	public void showAnswer_and_disableButtons()
	{
		if ((otherLanguageRender) && (explanation_render[qCurrent] != null))
		{
			tExplanation.setVisibility(View.VISIBLE);
			tExplanation.setText(getNormalString(explanation_render[qCurrent]));
		}
		else if (explanation[qCurrent] != null)
		{
			tExplanation.setVisibility(View.VISIBLE);
			tExplanation.setText(getNormalString(explanation[qCurrent]));
		}
		else
		{
			tExplanation.setVisibility(View.GONE);
		}	
		if ((otherLanguageRender) && (explanation2_render[qCurrent] != null))
		{
			tExplanation2.setVisibility(View.VISIBLE);
			tExplanation2.setText(getNormalString(explanation2_render[qCurrent]));
		}
		else if (explanation2[qCurrent] != null)
		{
			tExplanation2.setVisibility(View.VISIBLE);
			tExplanation2.setText(getNormalString(explanation2[qCurrent]));
		}
		else
		{	
			tExplanation2.setVisibility(View.GONE);
		}
		if (mediaExppath[qCurrent] != null)
		{
			setImage(expHolder, mediaExppath[qCurrent]);
		}
		else
		{
			setImage(expHolder, null);
		}
		// Both texts are in the selected language, while the option tests below compare the stored
		// English texts.
		String text_answered = getAnswerAnswered();
		String text_actual = getAnswerActual();
		String color_cross_answered = "<font color=\"red\">X </font>"+text_answered;
		String color_tick_actual_wrong = "<font color=\"gray\">&#10004;</font>"+text_actual;
		String color_tick_actual = "<font color=\"green\">&#10004;</font>"+text_actual;
		
		if (Utils.stringCompare(answer_answered[qCurrent], answerA[qCurrent]))
		{
			if (!Utils.stringCompare(answer_actual[qCurrent], answerA[qCurrent]))
			{
				rbA.setBackgroundColor(-com.soltevel.waec.R.anim.abc_fade_in);
				rbA.setText(getNormalString(color_cross_answered));
			}
		}
		if (Utils.stringCompare(answer_answered[qCurrent], answerB[qCurrent]))
		{
			if (!Utils.stringCompare(answer_actual[qCurrent], answerB[qCurrent]))
			{
				rbB.setBackgroundColor(-com.soltevel.waec.R.anim.abc_fade_in);
				rbB.setText(getNormalString(color_cross_answered));
			}
		}
		if (Utils.stringCompare(answer_answered[qCurrent], answerC[qCurrent]))
		{
			if (!Utils.stringCompare(answer_actual[qCurrent], answerC[qCurrent]))
			{
				rbC.setBackgroundColor(-com.soltevel.waec.R.anim.abc_fade_in);
				rbC.setText(getNormalString(color_cross_answered));
			}
		}
		if (Utils.stringCompare(answer_answered[qCurrent], answerD[qCurrent]))
		{
			if (!Utils.stringCompare(answer_actual[qCurrent], answerD[qCurrent]))
			{
				rbD.setBackgroundColor(-com.soltevel.waec.R.anim.abc_fade_in);
				rbD.setText(getNormalString(color_cross_answered));
			}
		}
		if (Utils.stringCompare(answer_answered[qCurrent], answerE[qCurrent]))
		{
			if (!Utils.stringCompare(answer_actual[qCurrent], answerE[qCurrent]))
			{
				rbE.setBackgroundColor(-com.soltevel.waec.R.anim.abc_fade_in);
				rbE.setText(getNormalString(color_cross_answered));
			}
		}
		if (Utils.stringCompare(answer_actual[qCurrent], answerA[qCurrent]))
		{
			// The correct option gets a highlight background; options are tested in order, so only
			// the first match is marked.
			rbA.setBackgroundColor(0x80004f00);
			if (Utils.stringCompare(answer_actual[qCurrent], answer_answered[qCurrent]))
				rbA.setText(getNormalString(color_tick_actual));
			else
				rbA.setText(getNormalString(color_tick_actual_wrong));
		}
		else if (Utils.stringCompare(answer_actual[qCurrent], answerB[qCurrent]))
		{
			rbB.setBackgroundColor(0x80004f00);
			if (Utils.stringCompare(answer_actual[qCurrent], answer_answered[qCurrent]))
				rbB.setText(getNormalString(color_tick_actual));
			else
				rbB.setText(getNormalString(color_tick_actual_wrong));
		}
		else if (Utils.stringCompare(answer_actual[qCurrent], answerC[qCurrent]))
		{
			rbC.setBackgroundColor(0x80004f00);
			if (Utils.stringCompare(answer_actual[qCurrent], answer_answered[qCurrent]))
				rbC.setText(getNormalString(color_tick_actual));
			else
				rbC.setText(getNormalString(color_tick_actual_wrong));
		}
		else if (Utils.stringCompare(answer_actual[qCurrent], answerD[qCurrent]))
		{
			rbD.setBackgroundColor(0x80004f00);
			if (Utils.stringCompare(answer_actual[qCurrent], answer_answered[qCurrent]))
				rbD.setText(getNormalString(color_tick_actual));
			else
				rbD.setText(getNormalString(color_tick_actual_wrong));
		}
		else if (Utils.stringCompare(answer_actual[qCurrent], answerE[qCurrent]))
		{
			rbE.setBackgroundColor(0x80004f00);
			if (Utils.stringCompare(answer_actual[qCurrent], answer_answered[qCurrent]))
				rbE.setText(getNormalString(color_tick_actual));
			else
				rbE.setText(getNormalString(color_tick_actual_wrong));
		}
		// All options are disabled so the choice cannot change after the answer is shown.
		rbA.setEnabled(false);
		rbB.setEnabled(false);
		rbC.setEnabled(false);
		rbD.setEnabled(false);
		rbE.setEnabled(false);
	}
 	/**
 	 * Restores saved progress when RESUMEEXAM holds data for a paper with the same title:
 	 * remaining seconds, current question, practice flag, time used and each answer, then redraws.
 	 * Random quizzes skip it; otherwise the file is cleared after reading, even when the title
 	 * does not match, so it is applied at most once.
 	 */
 	public void readExamInfo()
 	{
		String runtext = Utils.readPrivateFile(getApplicationContext(),"RESUMEEXAM");
		if (runtext != null)
		{
			if (randomQuiz)
				return;
			
			//Valid runtext
			String[] resumeText = runtext.split("\n");
			int n = resumeText.length;
			// The layout written by saveExamInfo is title, paper, answer file, count, seconds,
			// question, mode and used time, then one answer per question, so at least 8 entries
			// are needed.
			if ((n >= 8) && Utils.stringCompare(resumeText[0].trim(), Title) ) 
			{
				// Set the remaining time as per resumed content 
				remainingSeconds = Integer.valueOf(resumeText[4]);		
				qCurrent = Integer.valueOf(resumeText[5]);

				if (Utils.stringCompare(resumeText[6], "MODE_PRACTICE_EXAM"))
				{
					practiceQuiz = true;
				}
				// Used time and answers are restored only in exam mode for a saved exam or
				// practice session, and answers only when all qTotal lines follow the header.
				if ((mode == MODE_EXAM) && (Utils.stringCompare(resumeText[6], "MODE_EXAM") || (practiceQuiz)))
				{
					try 
					{
						// Read the time already spent on the paused quiz
						usedTime = Long.parseLong(resumeText[7]);
					} 
					catch (NumberFormatException nfe) 
					{ 
						System.out.println(nfe.getMessage());
					}
					if (n >= (qTotal + 8))
					{
						for (int i = 1; i <= qTotal; i++)	    	
					    {
					    	// Answer i is entry i+7, so question 1 reads the entry right after the
					    	// used time.
					    	answer_answered[i] = resumeText[i+7];
					    	if (answer_answered[i] != null)
					    	{
								if(Utils.stringCompare(answer_answered[i], answerA[i]) ||
								   Utils.stringCompare(answer_answered[i], answerB[i]) ||
								   Utils.stringCompare(answer_answered[i], answerC[i]) ||
								   Utils.stringCompare(answer_answered[i], answerD[i]) ||
								   Utils.stringCompare(answer_answered[i], answerE[i]))
								{			
									// Use this colour to highlight the attended questions 
									rollerBall[i].setBackgroundResource(R.drawable.attended_bg);
								}
						    }
						    else if (Utils.stringCompare(answer_answered[i], "null"))
						    	answer_answered[i] = null;
					    }
					}
				}	
				if (practiceQuiz)
				{
					updateRollerBalls();
				}
				// The page is redrawn so the saved question and choice appear; in practice the
				// strip is recoloured first.
				updateQuestionPage(qCurrent);
			}	
			deleteExamInfo();    						
	    }
	}  
	
	/**
	 * Empties RESUMEEXAM by writing an empty string in private mode, so a later readExamInfo
	 * restores nothing; random quizzes leave it untouched.
	 */
	public void deleteExamInfo()
	{
		if (randomQuiz)
			return;
		
		// Clear the resume file
		String saveFileName = "RESUMEEXAM";
		FileOutputStream fos;
		try 
		{
			fos = openFileOutput(saveFileName, Context.MODE_PRIVATE);
			OutputStreamWriter Out = new OutputStreamWriter(fos);
			Out.write("");
			Out.flush();
			Out.close();
			fos.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			Log.w(LOG_TAG, "deleteExamInfo: Problem saving file");
		}	
	}
	/**
	 * Writes progress to RESUMEEXAM in the layout readExamInfo expects, only for a running exam
	 * that is not the random quiz. Unanswered questions become the text null. This session's time
	 * since onResume is added to usedTime, so a 5-minute session after 120000 ms stores 420000.
	 */
	public void saveExamInfo()
	{
		if (mode != MODE_EXAM)
			return;
		if (randomQuiz)
			return;
		
		String saveFileName = "RESUMEEXAM";
		String outText;
		
		outText = this.Title+"\n";
		outText = outText + this.ReceivedName+"\n";
		outText = outText + this.AnswerFileName+"\n";
		outText = outText + this.qTotal+"\n";
		outText = outText + String.valueOf(remainingSeconds)+ "\n";
		outText = outText + String.valueOf(qCurrent)+ "\n";
		if (practiceQuiz)
			outText = outText + "MODE_PRACTICE_EXAM\n";
		else
			outText = outText + "MODE_EXAM\n";
		usedTime = usedTime + (System.currentTimeMillis() - startTime);
		outText = outText + usedTime+ "\n";
		
		for (int i = 1; i <= qTotal; i++)
		{
			if (answer_answered[i] != null)
				outText = outText + answer_answered[i]+"\n";
			else
				outText = outText + "null"+"\n";
		}
		Utils.savePrivateFile(getApplicationContext(),saveFileName, outText);
	}
	
	/**
	 * Copies the saved answer file into answer_answered, line k going to question k. Files of
	 * MAX_ALLOWED_Q lines or more load nothing, and the line count is returned either way.
	 */
	public int parseAnswers(String runtext)
	{
		String[] answers = runtext.split("\n");
		if (answers.length == 0)
			return (0);
		for (int i = 1; (i < (answers.length+1)) && (answers.length < MAX_ALLOWED_Q); i++) 
		{
			this.answer_answered[i] = answers[i-1];
		}
		return (answers.length);
	}
	/**
	 * Parses the paper line by line. A question starts with Q and digits, options with A. to E. or
	 * a colon, and a Key. or Ans. line picks the correct option and, when the question is
	 * complete, stores the pending category and paragraph and moves on. Exp., Exp2. and EImg.
	 * lines come after the key and attach to qNo-1. Returns the number of completed questions.
	 */
	public int parseQuestions(String content)
	{
		if (content == null)
		{
			Log.w(LOG_TAG, "parseQuestions: Empty runtext1 passed");
			return (0);
		}
		String[] lines = content.split("\n");
		if (lines.length < 3)
		{
			Log.w(LOG_TAG, "parseQuestions: Empty runtext2 passed");
			return (0);
		}
		// qNo is the slot being filled; it advances only when a key line completes a question, so
		// an incomplete question is overwritten by the next one.
		int qNo = 1;
		// lookingForQ and lookingForPara hold A while a question or paragraph is open; they are
		// compared with == to the same literal, which matches because Java interns string
		// literals.
		String lookingForPara = "",lookingForQ = "", paraNext = "", categoryNext = "";
		boolean lookingForExplanation = false, lookingForExplanation2 = false;
		// Navigate and parse every line
		for (int i = 0; i < lines.length; i++)
		{
			char[] chars = lines[i].toCharArray();
			// Lines under 3 characters cannot be directives or options, so they only extend the
			// open block with <br>.
			if (chars.length < 3)
			{
				if (lookingForQ=="A")
				{
					// Still part of question
					questions[qNo] = questions[qNo] + "<br>";
					questions[qNo] = questions[qNo] + lines[i];
				}
				else if (lookingForPara=="A")
				{
					// Add to paragraph
					paraNext = paraNext + "<br>";
					paraNext = paraNext + lines[i];
				}
				else if (lookingForExplanation && qNo > 1)
				{
					// Still part of explanation
					explanation[qNo-1] = explanation[qNo-1] + "<br>";
					explanation[qNo-1] = explanation[qNo-1] + lines[i];
				}
				else if (lookingForExplanation2 && qNo > 1)
				{
					// Still part of explanation
					explanation2[qNo-1] = explanation2[qNo-1] + "<br>";
					explanation2[qNo-1] = explanation2[qNo-1] + lines[i];
				}
				continue;
			}
			// Directives start with ** and are matched by prefix only, so text after the compared
			// length is ignored.
			if (lines[i].regionMatches(0, "** AFTER_EXAM_SHOW_RESULTS=TRUE", 0, 31))
				this.after_exam_show_results = true;
			else if (lines[i].regionMatches(0, "** AFTER_EXAM_SHOW_RESULTS=FALSE", 0, 32))
				this.after_exam_show_results = false;
			else if (lines[i].regionMatches(0, "** SHOW_RESULTS_AFTER_EXAM=TRUE", 0, 31))
				this.after_exam_show_results = true;
			else if (lines[i].regionMatches(0, "** SHOW_RESULTS_AFTER_EXAM=FALSE", 0, 32))
				this.after_exam_show_results = false;
			else if (lines[i].regionMatches(0, "** AFTER_EXAM_REVIEW_ANSWERS=TRUE", 0, 33))
				this.after_exam_review_answers = true;
			else if (lines[i].regionMatches(0, "** AFTER_EXAM_REVIEW_ANSWERS=FALSE", 0, 34))
				this.after_exam_review_answers = false;
			else if (lines[i].regionMatches(0, "** SPEECH=OFF", 0, 12))
			{
				Log.v(LOG_TAG, "parseQuestions: SPEECH=OFF");
				bSpeechEnabled = false;
				bSpeechNeeded = false;
			}
			else if (lines[i].regionMatches(0, "** TIME_IN_MINUTES=120", 0, 22))
			{
				duration = 120;
			}
			else if (lines[i].regionMatches(0, "** TIME_IN_MINUTES=150", 0, 22))
			{
				duration = 150;
			}
			else if (lines[i].regionMatches(0, "** TIME_IN_MINUTES=180", 0, 22))
			{
				duration = 180;
			}
			else if (lines[i].regionMatches(0, "** TIME_IN_MINUTES=", 0, 19))
			{
				// Check the length of original substring and then decide
				int len = lines[i].substring(19).trim().length();
				if (len == 1)
				{
					// 47 and 58 bound the ASCII codes of the digits 0 to 9, so only digits are
					// accepted and anything else leaves duration unchanged.
					if ( (chars[19] > 47) && (chars[19] < 58))
					{
						duration = chars[19]-48;
					}
				}
				else if (len == 2)
				{
					if ( (chars[19] > 47) && (chars[19] < 58) )
					{
						if ( (chars[20] > 47) && (chars[20] < 58))
						{
							duration = (chars[19]-48)*10+(chars[20]-48);
						}
					}
				}
			}
			else if (lines[i].regionMatches(0, "** CAT=", 0, 7))
			{
				// The category applies to the next completed question and every later one until
				// another CAT directive.
				categoryNext = lines[i].substring(7).trim();
			}
			else if (lines[i].regionMatches(0, "** PARA=", 0, 8))
			{
				// The paragraph is copied at each completed key line, so it applies to later
				// questions too until another PARA directive.
				lookingForPara="A";
				lookingForQ="";
				lookingForExplanation = false;
				lookingForExplanation2 = false;
				paraNext = lines[i].substring(8).trim();
			}
			else if (   (lines[i].length() > 5) &&
						(chars[0]=='Q') &&
						(chars[1] > 47) && (chars[1] < 58) ) 
			{
				// A question line is Q followed by a digit. The number is kept only for the log
				// message, and the text after it and its dot or colon becomes the question, so
				// Q12. What is gives the text after Q12. (including the leading space).
				lookingForQ="A";
				lookingForPara="";
				lookingForExplanation = false;
				lookingForExplanation2 = false;

				// Extract the question no - Parse till :
				int qNofound;
				if ((chars[2] == '.') || (chars[2] == ':'))
				{
					qNofound = chars[1]-48; // 0-9 ascii 48 to 57
					questions[qNo] = lines[i].substring(3);
				}
				else if ( ((chars[2]-48>=0)&&(chars[2]-48<=9)) && ((chars[3]=='.') || (chars[3]==':')) )
				{
					qNofound = 10*(chars[1]-48)+(chars[2]-48);	// 10-99
					questions[qNo] = lines[i].substring(4);
				}
				else if ( ((chars[2]-48>=0)&&(chars[2]-48<=9)) && 
						  ((chars[3]-48>=0)&&(chars[3]-48<=9)) && ((chars[4]=='.') || (chars[4]==':')) )	// 100-999
				{
					qNofound = 100*(chars[1]-48)+10*(chars[2]-48)+(chars[3]-48);
					questions[qNo] = lines[i].substring(5);
				}
				else if ( ((chars[2]-48>=0)&&(chars[2]-48<=9)) && 
						  ((chars[3]-48>=0)&&(chars[3]-48<=9)) && ((chars[5]=='.') || (chars[5]==':')) )	// 1000-9999
				{
					qNofound = 1000*(chars[1]-48)+100*(chars[2]-48)+10*(chars[3]-48)+(chars[4]-48);
					questions[qNo] = lines[i].substring(6);
				}
				else
				{
					// Other forms keep everything after the third character.
					qNofound = 0;
					questions[qNo] = lines[i].substring(3);
				}
				// The limit is checked after the text is stored, so the question past the limit is
				// written into its slot before parsing stops.
				if (qNo >= MAX_ALLOWED_Q)
				{
					Log.w(LOG_QUES_PARSE,"Total questions exceeded the limit ! - IGNORING more questions beyond "+(MAX_ALLOWED_Q-1)+", Q"+qNofound);
					break;
				}
			}
			else if (lines[i].regionMatches(0, "Img.", 0, 4))
			{
				// Img. sets the image of the question being built; when longer than 5 characters
				// the name loses its last four characters before being used as a raw resource
				// name.
				lookingForPara="";
				lookingForQ="";
				lookingForExplanation = false;
				lookingForExplanation2 = false;
				mediapath[qNo] = lines[i].substring(4).trim();
				int len = mediapath[qNo].length();
				if (len > 5)
					mediapath[qNo] = mediapath[qNo].substring(0, len-4);
			}
			else if (lines[i].regionMatches(0, "EImg.", 0, 5))
			{
				// EImg. belongs to the previous question, whose key line has already advanced qNo.
				lookingForPara="";
				lookingForQ="";
				lookingForExplanation = false;
				lookingForExplanation2 = false;
				mediaExppath[qNo-1] = lines[i].substring(5).trim();
				int len = mediaExppath[qNo-1].length();
				if (len > 5)
					mediaExppath[qNo-1] = mediaExppath[qNo-1].substring(0, len-4);
			}
			else if (   ((chars[0]=='A') || (chars[0]=='a')) &&
						((chars[1]=='.') || (chars[1]==':')) )
			{
				// An A. line ends the question text; B. to E. lines leave the flags as they are.
				lookingForQ="";
				lookingForExplanation = false;
				lookingForExplanation2 = false;
				// In another language only the rendered option is stored, leaving the English
				// texts that answers are compared against unchanged.
				if (otherLanguageRender)
					answerA_render[qNo] = lines[i].substring(2).trim();
				else
					answerA[qNo] = lines[i].substring(2).trim();
			}
			else if (   ((chars[0]=='B') || (chars[0]=='b')) &&
						((chars[1]=='.') || (chars[1]==':')) )
			{
				if (otherLanguageRender)
					answerB_render[qNo] = lines[i].substring(2).trim();
				else
					answerB[qNo] = lines[i].substring(2).trim();
			}
			else if (   ((chars[0]=='C') || (chars[0]=='c')) &&
						((chars[1]=='.') || (chars[1]==':')) )
			{
				if (otherLanguageRender)
					answerC_render[qNo] = lines[i].substring(2).trim();
				else
					answerC[qNo] = lines[i].substring(2).trim();
			}
			else if (   ((chars[0]=='D') || (chars[0]=='d')) &&
						((chars[1]=='.') || (chars[1]==':')) )
			{
				if (otherLanguageRender)
					answerD_render[qNo] = lines[i].substring(2).trim();
				else
					answerD[qNo] = lines[i].substring(2).trim();
			}
			else if (   ((chars[0]=='E') || (chars[0]=='e')) &&
						((chars[1]=='.') || (chars[1]==':')) )
			{
				// Only question 1 decides foundOptionE.
				if (qNo == 1)
					foundOptionE = true;
				if (otherLanguageRender)
					answerE_render[qNo] = lines[i].substring(2).trim();
				else
					answerE[qNo] = lines[i].substring(2).trim();
			}
			else if (lines[i].trim().startsWith("Exp.") && (qNo > 1))
			{
				lookingForQ="";
				lookingForPara="";
				lookingForExplanation = true;
				lookingForExplanation2 = false;
				if (otherLanguageRender)
					explanation_render[qNo-1] = lines[i].substring(4).trim();
				else
					explanation[qNo-1] = lines[i].substring(4).trim();
			}
			else if (lines[i].trim().startsWith("Exp2.") && (qNo > 1))
			{
				// Exp2 can be entered even before Exp
				lookingForQ="";
				lookingForPara="";
				lookingForExplanation = false;
				lookingForExplanation2 = true;
				if (otherLanguageRender)
					explanation2_render[qNo-1] = lines[i].substring(5).trim();
				else
					explanation2[qNo-1] = lines[i].substring(5).trim();
			}
			else if (   lines[i].regionMatches(0, "Key.", 0, 4) ||
						lines[i].regionMatches(0, "Ans.", 0, 4))
			{
				// A key is accepted only when English options A to D exist; otherwise the line is
				// skipped and the question stays open.
				if ((answerA[qNo] == null) ||
					(answerB[qNo] == null) ||
					(answerC[qNo] == null) ||
					(answerD[qNo] == null) )
				{
					Log.w(LOG_TAG, "One of the answer is null in Question "+qNo+" Please check!");
					continue;
				}
				// The key is found by the first letter it contains, tested in the order a, b, c,
				// d, e in either case, so Key. c picks option C.
				String key = lines[i].substring(4);
				if ( key.contains("a") || key.contains("A") ) 
				{
					this.answer_actual[qNo] = answerA[qNo];
				}
				else if ( key.contains("b") || key.contains("B") ) 
				{
					this.answer_actual[qNo] = answerB[qNo];
				}
				else if ( key.contains("c") || key.contains("C") ) 
				{
					this.answer_actual[qNo] = answerC[qNo];
				}
				else if ( key.contains("d") || key.contains("D") ) 
				{
					this.answer_actual[qNo] = answerD[qNo];
				}
				else if ((foundOptionE) && (answerE[qNo] != null) && (key.contains("e") || key.contains("E"))) 
				{
					this.answer_actual[qNo] = answerE[qNo];
				}
				
				// A question completes only when its text, options A to D, a matched key and, for
				// five-option papers, option E are all present. Its explanation slots are preset
				// to empty strings, so later display code sees empty text rather than null when
				// none follows.
				if ( (questions[qNo] != null) &&
					 (answerA[qNo] != null) &&
					 (answerB[qNo] != null) &&
					 (answerC[qNo] != null) &&
					 (answerD[qNo] != null) &&
					 (answer_actual[qNo] != null) &&
					 ((!foundOptionE) || (foundOptionE&&(answerE[qNo] != null)))
				   )
				{
						// Before moving to the next question, save all the info
						category[qNo] = categoryNext;
						para[qNo] = paraNext;
						explanation[qNo] = "";
						explanation_render[qNo] = "";
						explanation2[qNo] = "";
						explanation2_render[qNo] = "";
						
						qNo++;
				}
				else
				{
					// Error in question, skip
					if (questions[qNo] != null)
					{
						Log.w(LOG_QUES_PARSE,"question : "+questions[qNo]);
					}
					else
					{
						Log.w(LOG_QUES_PARSE,"Skipping: QNo "+qNo+"Null question!");
					}
				}
			}
			else
			{
				// Unmatched lines extend the open block; paragraph lines of 3 characters or less
				// are dropped here, and explanation lines are joined with <bR>, which HTML treats
				// like <br>.
				if (lookingForQ=="A")
				{
					// Still part of question
					questions[qNo] = questions[qNo] + "<br>";
					questions[qNo] = questions[qNo] + lines[i];
				}
				else if (lookingForPara=="A")
				{
					if (lines[i].length() > 3)
					{
						// Add to paragraph
						paraNext = paraNext + "<br>";
						paraNext = paraNext + lines[i];
					}
				}
				else if (   (lookingForExplanation) && (qNo > 1))
				{
					// Still part of explanation
					if (otherLanguageRender)
						explanation_render[qNo-1] = explanation_render[qNo-1] + "<bR>"+lines[i];
					else
						explanation[qNo-1] = explanation[qNo-1] + "<bR>"+lines[i];
				}
				else if (   (lookingForExplanation2) && (qNo > 1))
				{
					// Still part of explanation
					if (otherLanguageRender)
						explanation2_render[qNo-1] = explanation2_render[qNo-1] + "<bR>"+lines[i];
					else
						explanation2[qNo-1] = explanation2[qNo-1] + "<bR>"+lines[i];
				}
				else
				{
					Log.w(LOG_QUES_PARSE,"Couldn't parse: "+lines[i]);
				}
			}
		} // END of for
		// qNo points at the slot after the last completed question, so the count is one less.
		return (qNo-1); // adjusted for the qno which has been increased after the end of last question
	}
	
	/**
	 * Shown when the countdown ends and cannot be dismissed; Ok makes options A to E unclickable
	 * and opens the submit confirmation.
	 */
	public void ShowMessageBox_TimerElapse()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.TimeExpired));
		builder.setMessage(getResources().getString(R.string.PleaseSubmit)).setCancelable(false)
		.setPositiveButton("Ok",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				rbA.setClickable(false);
				rbB.setClickable(false);
				rbC.setClickable(false);
				rbD.setClickable(false);
				rbE.setClickable(false);
				processSubmitClick();
			}
		});
		AlertDialog alert = builder.create();
		if (alert != null)
		{
			alert.show();
		}
	}
	/**
	 * Asks to submit, showing how many questions have an answer other than the text null.
	 * Confirming stops the timer, evaluates, writes one answer per line to AnswerFileName and a
	 * history file named R plus that name, then opens results or finishes. The resume file is
	 * cleared as soon as the dialog opens.
	 */
	public void processSubmitClick()
	{
		// If I am already in OnClick Mode, ignore it
		if (submitOngoing)
			return;
		submitOngoing = true;
		deleteExamInfo();	// remove the resume exam info
		int qAnsweredCount = 0;
		for (int i = 1; i <= qTotal; i++)	    	
	    {
	    	// An answer starting with null counts as unanswered, matching the placeholder used for
	    	// skipped questions.
	    	if ((answer_answered[i] != null) &&
	    		(!answer_answered[i].startsWith("null")))
	    	{
	    		qAnsweredCount++;
	    	}
	    }
		Log.v(LOG_TAG, "onClick for submit. Answered = "+qAnsweredCount + " for"+qTotal);

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.custom_msgdialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView title = dialog.findViewById(R.id.msgTitle);
		TextView text = dialog.findViewById(R.id.msgText);
		
		Button btn1 = dialog.findViewById(R.id.btn1);
		Button btn2 = dialog.findViewById(R.id.btn2);
		
		title.setText("Submit for Evaluation ?");
		text.setText(getResources().getString(R.string.QuestionsAnswered)+ " :"+qAnsweredCount+"/"+qTotal);
		btn1.setText("Yes submit");
		btn2.setText("Go back");
		
		btn1.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (cdTimer != null) 
                {
	    	        	cdTimer.cancel();
	    	        	cdTimer = null;
                }
                bSubmit.setVisibility(View.INVISIBLE);
                evaluate();	// answers restored on resume are counted too
                rbA.setClickable(false);
                rbB.setClickable(false);
                rbC.setClickable(false);
                rbD.setClickable(false);
        		try 
        		{
        			FileOutputStream fos;
        			// First write the answers to answer file
        			fos = openFileOutput(AnswerFileName, Context.MODE_PRIVATE);
        			FileOutputStream fos1;
        			// Then write history file
        			fos1 = openFileOutput("R"+AnswerFileName, Context.MODE_PRIVATE);
        			OutputStreamWriter Out = new OutputStreamWriter(fos);
        			OutputStreamWriter Out1 = new OutputStreamWriter(fos1);

        			String outText_ans = "";
        			for (int i = 1; i <= qTotal; i++)
        				outText_ans = outText_ans + answer_answered[i]+"\n";
        			Out.write(outText_ans);
        			Out.flush();
        			Out.close();
        			outText_ans = "";
            		// Add the marks and date to the stored history file 
        			outText_ans = outText_ans + qAnswered + "\n";
        			outText_ans = outText_ans + resultsMarks + "\n";
        			outText_ans = outText_ans + qTotal + "\n";
        			Date currentTime = Calendar.getInstance().getTime();
        			DateFormat dfm = DateFormat.getDateTimeInstance();
        			String curDate = dfm.format(currentTime);
        			outText_ans = outText_ans + curDate;
        			Out1.write(outText_ans);
        			Out1.flush();
        			Out1.close();
        			fos.close();
        			fos1.close();
        		} 
        		catch (IOException e) 
        		{
        			e.printStackTrace();
        			Toast.makeText(getApplicationContext(), "Problem saving files!", Toast.LENGTH_SHORT).show();
        		}
        		// Automatically show the results if mentioned
        		if ((after_exam_show_results) && (qTotal>0))
        		{
        			// Perform default backpressed i.e. exit
    	        	ExamPage.super.onBackPressed();
    	        	
    				// Delete the save exam information
            		deleteExamInfo();

					// The default back action closes this screen before the results screen opens,
					// so this exam is not returned to from the results.
					showResultsOnScreen();
        		}
        		else
        		{
        			dialog.cancel();
    	    		finish();
        		}
    			// The mode is set even after finishing because onPause runs later and must not
    			// save progress for a submitted exam.
    			mode = MODE_EXAM_SUBMITTED;	// Prevents any resuming etc
    			dialog.cancel();
            }
        });
		btn2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	dialog.cancel();
                // Going back re-arms submission for a later attempt.
                submitOngoing = false;	// Enable the onClick Action again
            }
        });
		dialog.show();
	}
	
	/**
	 * Returns the SIM country code in upper case.
	 */
	private String getCountry()
    {
        Context context = getApplicationContext();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
         return tm.getSimCountryIso().toUpperCase();
    }
	
	/**
	 * Parses HTML markup into styled text, using the legacy mode flag on Android N and newer and
	 * the one-argument call before that.
	 */
	@SuppressWarnings("deprecation")
	public static Spanned getNormalString(String string)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			return (Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY));
		else
			return (Html.fromHtml(string));
	}
    /**
     * queueMode is a TextToSpeech queue mode. Speaking "" with QUEUE_FLUSH silences any current
     * speech.
     */
    public void speakThis(String str, int queueMode)
    {
    	// The text is parsed as HTML and only its plain text is spoken, so tags such as <br> are
    	// not read aloud.
    	if (ttobj == null)
    		return;
		String speech = getNormalString(str).toString();
		ttobj.speak(speech, queueMode, null, null);
    }

  	/**
  	 * Creates one square numbered button per question in the horizontal strip, sized in dp. In
  	 * review each is coloured right or wrong from the loaded answers; a tap jumps to that question
  	 * without scrolling the strip and, in review, shows its marking.
  	 */
  	public void addRollerBalls()
	{
	  	for (int i = 1; i < qTotal+1; i++)
	  	{
	  		rollerBall[i] = new TextView(this);
	  		int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HOR_SCROLL_BAR_WIDTH, getResources().getDisplayMetrics());
			ActionBar.LayoutParams lp = new ActionBar.LayoutParams(pixels, pixels);  // H W
	  		lp.setMargins(1, 0, 1, 0);
	  		rollerBall[i].setLayoutParams(lp);

			rollerBall[i].setText(String.valueOf(i));
			rollerBall[i].setTextColor(Color.BLACK);
			rollerBall[i].setGravity(Gravity.CENTER);
			rollerBall[i].setBackgroundResource(R.drawable.notattended_bg);
	  		llAttended.addView(rollerBall[i]);	
			
			if (   (mode  == MODE_REVIEW_ALL) ||
				   (mode == MODE_REVIEW_WRONG) )
			{
				// Colour appropriately
	    		if (answer_answered[i] != null)
	    		{
			    	if (Utils.stringCompare(answer_actual[i], answer_answered[i]))
					{
			    		rollerBall[i].setBackgroundResource(R.drawable.right_bg);	    		
					}
			    	else if (   (Utils.stringCompare(answer_answered[i], answerA[i])) ||
								(Utils.stringCompare(answer_answered[i], answerB[i])) ||
								(Utils.stringCompare(answer_answered[i], answerC[i])) ||
								(Utils.stringCompare(answer_answered[i], answerD[i])) ||
								(foundOptionE && Utils.stringCompare(answer_answered[i], answerE[i])) )
			    	{
			    		rollerBall[i].setBackgroundResource(R.drawable.wrong_bg);
			    	}
	    		}
    		}
			
			rollerBall[i].setOnClickListener(new View.OnClickListener()
			{
		            public void onClick(View v)
		            {
		            	// The question number is read back from the button's own text, set above.
		            	String qValue = ((TextView)v).getText().toString();
		            	int intValue = Integer.valueOf(qValue); 
		            	qCurrent = intValue;

		        	    updateQuestionPage(intValue, false);
						if ( (mode == MODE_REVIEW_ALL) || (mode == MODE_REVIEW_WRONG))
		            		reviewAnswer(qCurrent);	// To review
					}
			});	
	  	}
	}

	/**
	 * Lets the user pick a bug type for the current question and send it by e-mail. Choosing a
	 * type builds bugString from the title, type, question, options and answer; pressing the
	 * e-mail button without choosing sends whatever bugString held before.
	 */
	private void bugReport()
	{
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    
	    builder.setTitle("Report a bug in this question");
	    builder.setIcon(R.drawable.reportbug);
	    builder.setSingleChoiceItems(bugType, -1, new DialogInterface.OnClickListener() 
	    {
	    	public void onClick(DialogInterface dialog, int item) 
	    	{
	    		bugString = "";
	    		if (ReceivedName != null)
	    			bugString = bugString +"Content = "+ Title+"\n";
	    		bugString = bugString +"Bug Type = "+ bugType[item]+"\n";
	    		bugString = bugString +"Q"+qCurrent+". "+getNormalString(questions[qCurrent])+"\n";
	    		bugString = bugString +"A. "+getNormalString(answerA[qCurrent])+"\n";
	    		bugString = bugString +"B. "+getNormalString(answerB[qCurrent])+"\n";
	    		bugString = bugString +"C. "+getNormalString(answerC[qCurrent])+"\n";
	    		bugString = bugString +"D. "+getNormalString(answerD[qCurrent])+"\n";
	    		if (answerE[qCurrent] != null)
	    			bugString = bugString +"E. "+getNormalString(answerE[qCurrent])+"\n";
	    		bugString = bugString +"Ans. "+getNormalString(answer_actual[qCurrent])+"\n";
	    	}
	    });
	    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
	    {
			public void onClick(DialogInterface dialog, int which) 
			{
			}
	    })
	    .setPositiveButton("Choose E-mail", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// Network is checked before opening the chooser, and the message/rfc822 type asks
				// for apps that handle e-mail.
				if (Utils.isNetwork(getApplicationContext()))
				{
					Intent intent=new Intent(android.content.Intent.ACTION_SEND);
		    		String[] recipients = new String[]{"support@quizmail.example",};
					intent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "[Bug] " + getResources().getString(R.string.app_name) +" "+ReceivedName);
					intent.putExtra(android.content.Intent.EXTRA_TEXT, "Hi, \n\nPlease review the defect : \n"+bugString+"\n\n"+"Please add your comments/feedback any :\n\n\nThanks\n");
					intent.setType("message/rfc822");
					startActivity(Intent.createChooser(intent, "Choose an EMAIL client"));
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Please enable internet connection", Toast.LENGTH_SHORT).show();
				}
			}
	    });
	    builder.create().show();
	}
	/**
	 * Adds the current question and answer as plain text to the favourites, rejecting an exact
	 * duplicate and refusing once more than FAV_MAX_ALLOWED entries exist: 201 stored entries
	 * refuse the add, 200 still allow it.
	 */
	private void onClickFavQuestion()
	{
		String qValue;
		
		List<String> favorites = favPreference.getFavorites(getApplicationContext());
		int i = 0;
		qValue = questions[qCurrent] +"<br>Ans."+answer_actual[qCurrent];
		qValue = getNormalString(qValue).toString();
		if (favorites != null)
		{
			for (String data: favorites)
			{
				if(data.equals(qValue))
				{
					Toast.makeText(getApplicationContext(), "QA already in favorite list", Toast.LENGTH_SHORT).show();
					return;
				}
				i++;
			}
		}
		if (i > (FAV_MAX_ALLOWED))
		{
			Toast.makeText(getApplicationContext(), "Free up few Favs and then add !", Toast.LENGTH_SHORT).show();
			return;
		}
		favPreference.addFavorite(this,qValue);
		Toast.makeText(getApplicationContext(), "QA added to favorite list", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Returns true when write storage permission is granted; otherwise it shows a hint when a
	 * rationale should be shown, or requests the permission with request code 8, and returns false
	 * either way.
	 */
	private boolean CheckStoragePermissions()
	{
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(ExamPage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				// Ask the user to enable the permission in the settings
				Toast.makeText(ExamPage.this.getApplicationContext(), "Enable storage permission in phone settings for this app and retry", Toast.LENGTH_LONG).show();
			}
			else 
			{
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							8);
			}
			return false;
		}
		else
		{
			return true;
		}	
	}
	/**
	 * Hands the language buttons to LangButton with the paper name and gives each a click handler;
	 * English starts disabled as the active language.
	 */
	private void configLanguageButtons()
	{
	    // Initialize the language buttons
	    LangButton.init(this, ReceivedName, findViewById(R.id.lLanguageLayout), bEnglish, bHindi, bTelugu, bTamil, bBengali, bMarathi, bKannada);
	    
	    // Configure the English click
	    bEnglish.setEnabled(false);  	// default lang
	    configureButtonClicks(bEnglish, LangButton.LB_ENGLISH);
	    configureButtonClicks(bTelugu, LangButton.LB_TELUGU);
	    configureButtonClicks(bTamil, LangButton.LB_TAMIL);
	    configureButtonClicks(bHindi, LangButton.LB_HINDI);
	    configureButtonClicks(bBengali, LangButton.LB_BENGALI);
	    configureButtonClicks(bMarathi, LangButton.LB_MARATHI);
	    configureButtonClicks(bKannada, LangButton.LB_KANNADA);
	}
	/**
	 * Each button switches the paper language and then lets LangButton update the buttons' state.
	 */
	void configureButtonClicks(Button b, final int language)
	{
		 b.setOnClickListener(new View.OnClickListener()
	     {
	            public void onClick(View v)
	            { 
	            	changeLanguage(language);
	                LangButton.updateButtons(language);
	            }
	     });
	}
	/**
	 * Switches the paper language: speech restarts in the new language when an engine exists, the
	 * resource with the language's suffix is parsed again and the page is redrawn. Question texts,
	 * categories and paragraphs are overwritten by whichever file is parsed, while only the option
	 * and explanation targets depend on the language.
	 */
	void changeLanguage(int language)
	{
			String appendCode = LangButton.getAppendCode(language);
    	
	    	// Reinitialize speech in the selected language
	    	if (ttobj != null)
	    	{
				ttobj.stop();
				ttobj.shutdown();
				speechInit(language);
			}
        	
 			String runtext = Utils.readTxtFromResource(getApplicationContext(), ReceivedName+appendCode);
        	Log.v(LOG_TAG, "addLanguageSupport: Supporting for "+appendCode);
 			
        	// The flag is set before parsing because parseQuestions reads it to choose the target
        	// arrays.
        	if (language == LangButton.LB_ENGLISH)
        		otherLanguageRender = false;
        	else
        		otherLanguageRender = true;
        	
        	parseQuestions(runtext);
        	updateQuestionPage(qCurrent);
        	
        	// Also refresh the answer if needed
        	if    ((mode == MODE_REVIEW_ALL) || 
				   (mode == MODE_REVIEW_WRONG) )
        	{
        		reviewAnswer(qCurrent);
        	}
	}
	/**
	 * Maps the stored English choice to its text in the selected language by finding which option
	 * it equals; in English, or when nothing matches, the stored text is returned.
	 */
	private String getAnswerAnswered()
	{
		if (otherLanguageRender)
		{
			if (answer_answered[qCurrent] != null)
			{
				if (Utils.stringCompare(answer_answered[qCurrent], answerA[qCurrent]) )
				{
					return answerA_render[qCurrent];
				}
				else if (Utils.stringCompare(answer_answered[qCurrent], answerB[qCurrent])) 
				{
					return answerB_render[qCurrent];
				}
				else if (Utils.stringCompare(answer_answered[qCurrent], answerC[qCurrent]))
				{
					return answerC_render[qCurrent];
				}
				else if (Utils.stringCompare(answer_answered[qCurrent], answerD[qCurrent])) 
				{
					return answerD_render[qCurrent];
				}
				else if ( (answerE[qCurrent] != null) && Utils.stringCompare(answer_answered[qCurrent], answerE[qCurrent])) 
				{
					return answerE_render[qCurrent];
				}
			}
		}
		return (answer_answered[qCurrent]);
	}
	/**
	 * Maps the correct answer to its text in the selected language in the same way, returning
	 * answer_actual unchanged in English or when no option matches.
	 */
	private String getAnswerActual()
	{
		if (otherLanguageRender)
		{
			if (answer_actual[qCurrent] != null)
			{
				if (Utils.stringCompare(answer_actual[qCurrent], answerA[qCurrent]) )
				{
					return answerA_render[qCurrent];
				}
				else if (Utils.stringCompare(answer_actual[qCurrent], answerB[qCurrent])) 
				{
					return answerB_render[qCurrent];
				}
				else if (Utils.stringCompare(answer_actual[qCurrent], answerC[qCurrent]))
				{
					return answerC_render[qCurrent];
				}
				else if (Utils.stringCompare(answer_actual[qCurrent], answerD[qCurrent])) 
				{
					return answerD_render[qCurrent];
				}
				else if ( (answerE[qCurrent] != null) && Utils.stringCompare(answer_actual[qCurrent], answerE[qCurrent])) 
				{
					return answerE_render[qCurrent];
				}
			}
		}
		return (answer_actual[qCurrent]);
	}
	/**
	 * Creates the speech engine for English or Hindi only; other languages hide the button, and
	 * SPEECH=OFF removes it. The button stays invisible while the engine starts and is shown only
	 * if the language with country IN is available.
	 */
	private void speechInit(final int langRequired)
	{
		if (!bSpeechNeeded)
		{
			showSpeechButtons(0);	//speech disabled
			return;	
		}
		
		if ((langRequired != LangButton.LB_ENGLISH) &&
			(langRequired != LangButton.LB_HINDI))
		{
			bSpeech.setVisibility(View.GONE);	// speech only for English and Hindi
			return;
		}
		
		showSpeechButtons(2);														// Waiting
		
		ttobj = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() 
		{
		    @Override
		    public void onInit(int status) 
		    {
		    	if (status != TextToSpeech.ERROR)
		    	{
		    		String appendCode = LangButton.getTwoDigitCode(langRequired);
		    	    try
		    	    {
		    	    	Log.v(LOG_TAG, "Setting language = "+appendCode+
		    	    			       " country="+"IN");
						// READY, or Disabled where the engine lacks the language
						showSpeechButtons(ttobj.setLanguage(new Locale(appendCode, "IN")) >= TextToSpeech.LANG_AVAILABLE ? 1 : 0);
		    	    }
		    	    catch(IllegalArgumentException iae1)
		    	    {
		    	    	showSpeechButtons(0);																// Disabled	
		    	    }
		    	}
		    	else
		    	{
		    		showSpeechButtons(0);																	// Disabled
		    	}
		    }
		});
	}
	/**
	 * 1 shows the speech button, 0 removes it from the layout, and any other value hides it while
	 * keeping its space.
	 */
	private void showSpeechButtons(int i)
	{
		if (i==1)
		{
			bSpeech.setVisibility(View.VISIBLE);
		}
		else if (i==0)
		{
			// Hide the button
			bSpeech.setVisibility(View.GONE);
		}
		else
		{
			// Invisible
			bSpeech.setVisibility(View.INVISIBLE);
		}
		
	}
	
    // Prepares the in-app review
	void setInAppReview()
	{
		// Requests review info asynchronously; the listener stores the result for showInAppReview.
		if (inAppManager == null)
		{
			Log.v(LOG_TAG, "setInAppReview : Manager null");
			return;
		}
		
		Task<ReviewInfo> request = inAppManager.requestReviewFlow();
		request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() 
		{
		    @Override
		    public void onComplete(Task<ReviewInfo> task) 
		    {
		        if (task.isSuccessful()) 
		        {
		            inAppReviewInfo = task.getResult();
		            inAppReviewSet = true;
		            Log.i(LOG_TAG, "setInAppReview: ready !");
		        }
		        else 
		        {
		        	inAppReviewSet = false;
		            Log.w(LOG_TAG, "setInAppReview: not ready !");
		        }
		    }
		});
	}
	/**
	 * Launches the review flow only after a successful request; otherwise it only logs.
	 */
	void showInAppReview() 
	{
		if (inAppReviewSet)
		{
			if ((inAppManager != null) && (inAppReviewInfo != null))
			{
				Task<Void> flow = inAppManager.launchReviewFlow(this, inAppReviewInfo);
				flow.addOnCompleteListener(new OnCompleteListener<Void>() 
				{ 
					@Override
					public void onComplete(Task<Void> task) 
					{
					}
				});
				Log.v(LOG_TAG, "showInAppReview: Review requested !");
				return;
			}
		}
		Log.w(LOG_TAG, "showInAppReview: inAppReviewInfo Empty, error");
	}
	
    /**
     * Called when an image name has no resource or cannot be decoded; setImage has already emptied
     * the holder, so it stays empty.
     */
    private void showBrokenImage(RelativeLayout holder)
    {
    }
}
