/*
 * Shows a multi-page study text loaded from a named resource, one page at a time. The text is
 * parsed into parallel per-page arrays of heading, five paragraphs and five image names, indexed
 * by page number. Swipes, a seek bar and a language spinner all set pageCurrent and then call
 * updatePage, which redraws the counter, heading, paragraphs and images and may read the first
 * paragraph aloud. Free users get banner and interstitial ads and need a network connection on
 * each page turn; PRO users get neither. Switching language re-parses the translated resource into
 * the same arrays and restarts the speech engine for English or Hindi.
 */
package com.soltevel.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.soltevel.config.R;
import com.soltevel.pro.LocalAds;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class StudyPage extends Activity {

	public String LOG_TAG = "StudyPage";

	/**
	 * Instance field initializers run in textual order, so this must stay above the array fields
	 * below; declared after them it would still be 0 when they are created, giving arrays of
	 * length 1.
	 */
	public int MAX_ALLOWED_PAGES = 1000;
	private String ReceivedName, Title;
	private int pageCurrent;
	private int pageTotal;
	/**
	 * True only between onStartTrackingTouch and onStopTrackingTouch, so the seek bar listener can
	 * tell a user drag from setSeekBar's own setProgress calls.
	 */
	private boolean userChanging=false;
	/**
	 * Step index of the font-size cycle, 0 to 4; it starts at 1, so the first press moves it to 2.
	 */
	private int fontSize=1;
	/**
	 * Cycles 0, 1, 2 on each tap of the first image holder.
	 */
	private int imageSize = 0;
	private LinearLayout lAdv;

	/**
	 * When true, every page shown by updatePage is read aloud; the speech button toggles it.
	 */
	private boolean bSpeechEnabled = false, bSpeechNeeded = true;
	
	private TextView  tTitle,tCategory;
	private TextView tPara, tPara2, tPara3, tPara4, tPara5, tPageCount;

	private ImageButton bFontSize,bSpeech;
	RelativeLayout imgHolder, imgHolder2, imgHolder3, imgHolder4, imgHolder5;

	private SeekBar seekBar;
	private ScrollView sView;
	private Spinner sLang;
	Dialog dialog; 
	/**
	 * These arrays share one index, the page number: slot n of each holds part of page n. Slot 0
	 * takes lines that appear before the first heading.
	 */
	private String para[] = new String[MAX_ALLOWED_PAGES+1];
	private String para2[] = new String[MAX_ALLOWED_PAGES+1];
	private String para3[] = new String[MAX_ALLOWED_PAGES+1];
	private String para4[] = new String[MAX_ALLOWED_PAGES+1];
	private String para5[] = new String[MAX_ALLOWED_PAGES+1];
	private String heading[] = new String[MAX_ALLOWED_PAGES+1];
	private String mediapath[] = new String[MAX_ALLOWED_PAGES+1];
	private String mediapath2[] = new String[MAX_ALLOWED_PAGES+1];
	private String mediapath3[] = new String[MAX_ALLOWED_PAGES+1];
	private String mediapath4[] = new String[MAX_ALLOWED_PAGES+1];
	private String mediapath5[] = new String[MAX_ALLOWED_PAGES+1];

	TextToSpeech ttobj;
	ImageView imageQ,imageQ2,imageQ3,imageQ4,imageQ5;
	/**
	 * Screen size in pixels, set in onCreate and used by setImage to bound image sizes.
	 */
	public int displayWidth=0, displayHeight=0;

	AdView adView = null;
	AdRequest adRequest;
	/**
	 * adTime is in seconds since the epoch, not milliseconds.
	 */
	long adTime=0, adInterstitialShownTime=0;
	public boolean internetConnected=false;
	boolean otherLanguageRender =false;
	Long startTime=0L;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras(); 
		// With no extras the method returns before setContentView, so no layout is set.
		if(extras == null) {return;} 

		// A null resource ID leaves pageTotal at 0, which sends control to the "Pages not found"
		// branch below.
		ReceivedName = extras.getString("ResourceID");
		 if (ReceivedName!=null){
			Title = extras.getString("Title");
			String contents=Utils.readTxtFromResource(getApplicationContext(), ReceivedName);
			pageTotal=parsePages(contents);
		}

		// Both a nonzero page count and a title are needed to build the screen; a present but
		// empty title exits with its own message.
		if ( (pageTotal!=0) && (Title !=null)){	
			if (Title.isEmpty()){
				Toast.makeText(getApplicationContext(),"Content seems to be invalid !",Toast.LENGTH_SHORT).show();
				Log.w(LOG_TAG,"onCreate: Parsing failed, no title found - Exit");
				finish();
				return;
			}
			setContentView(R.layout.study_page);

			dialog = new Dialog(this);
			bFontSize=findViewById(R.id.fontsize);
			seekBar = findViewById(R.id.sSeekBar);
			tTitle = findViewById(R.id.examTitle);
			tCategory = findViewById(R.id.heading);
			tPara = findViewById(R.id.para);
			tPara2 = findViewById(R.id.para2);
			tPara3 = findViewById(R.id.para3);
			tPara4 = findViewById(R.id.para4);
			tPara5 = findViewById(R.id.para5);

			tPageCount = findViewById(R.id.pageCount);
			sView = findViewById(R.id.sPage);
			sLang = findViewById(R.id.sLanguage);

			imgHolder = findViewById(R.id.image_view_holder);
			imgHolder2 = findViewById(R.id.image_view_holder2);
			imgHolder3 = findViewById(R.id.image_view_holder3);
			imgHolder4 = findViewById(R.id.image_view_holder4);
			imgHolder5 = findViewById(R.id.image_view_holder5);			


			imageQ = new  ImageView(this);
			imageQ2 = new  ImageView(this);
			imageQ3 = new  ImageView(this);
			imageQ4 = new  ImageView(this);
			imageQ5 = new  ImageView(this);

			bSpeech = findViewById(R.id.bSpeech);
			bSpeech.setVisibility(View.INVISIBLE);

			// The speech button stays INVISIBLE until this engine reports back. It becomes visible
			// only if setLanguage returns LANG_AVAILABLE or better; the missing-data and
			// not-supported results are negative and hide it.
			ttobj=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
				@Override
				public void onInit(int status) {
					if(status != TextToSpeech.ERROR){
						try{
							// An unsupported language is reported by the return value
							bSpeech.setVisibility(ttobj.setLanguage(new Locale ("en","IN")) >= TextToSpeech.LANG_AVAILABLE ? View.VISIBLE : View.GONE);
						}
						catch(IllegalArgumentException e){
							// TTS  initialized but language not supported ! As of now, Let us hide this button
							bSpeech.setVisibility(View.GONE);
						}
					}
				}
			});

			lAdv = findViewById(R.id.ll_advertising);
			// Free users get the banner loaded here, and the interstitial from LocalAds is
			// prepared for later page turns and exit.
			if (!Utils.isPRO(this)) {
				adView = findViewById(R.id.adView);
				adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
				adTime= System.currentTimeMillis() / 1000;
				LocalAds.initAd(StudyPage.this, LocalAds.MODE_STUDY);
				LocalAds.loadAd(StudyPage.this);		
			}
			else {	// user is PRO, So remove Ad view. Also shift the bottom of seekbar
				lAdv.setVisibility(View.GONE);
				// The existing layout params are reused, so the seek bar row keeps its other rules
				// and gains only the bottom anchor.
				LinearLayout llSeekBar= findViewById(R.id.llSeekBar);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llSeekBar.getLayoutParams();
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				llSeekBar.setLayoutParams(layoutParams);
			}

			// Read before the first updatePage because setImage sizes every image from these
			// values; left at 0, all size bounds would be 0.
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			displayWidth=metrics.widthPixels;
			displayHeight=metrics.heightPixels;
			// Pages are numbered from 1, matching parsePages.
			pageCurrent=1;

			updateExamPage();
			updatePage(pageCurrent);
			setSeekBar(pageCurrent);

			imgHolder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Moves imageSize to the next value, then redraws the first image for the
					// current page only if it has one.
					if (imageSize ==0){
						imageSize =1;}
					else if (imageSize ==1){	
						imageSize =2;
					}
					else if (imageSize ==2){	
						imageSize =0;
					}

					if (mediapath[pageCurrent]!=null)
						setImage(1, null, mediapath[pageCurrent]);					
				}
			});

			bFontSize.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getTextSize returns pixels. Starting at size S with fontSize 1, presses give
					// S+2, S+4, S+6, then S-2 (fontSize 4 subtracts 8 and resets to 0), then S
					// again, so five presses complete the cycle.
					float currentSize = tPara.getTextSize();

					switch (fontSize){
					case 4:
						currentSize-=8;
						fontSize=0;
						break;
					case 0:
					case 1:
					case 2:
					case 3:						
						currentSize+=2;
						fontSize++;
						break;
					}
					// The unit must be PX because the size came from getTextSize in pixels; the
					// default sp unit would scale it a second time.
					tPara.setTextSize(TypedValue.COMPLEX_UNIT_PX,currentSize);
					tPara2.setTextSize(TypedValue.COMPLEX_UNIT_PX,currentSize);
					tPara3.setTextSize(TypedValue.COMPLEX_UNIT_PX,currentSize);
					tPara4.setTextSize(TypedValue.COMPLEX_UNIT_PX,currentSize);
					tPara5.setTextSize(TypedValue.COMPLEX_UNIT_PX,currentSize);


				}
			});
			sView.setOnTouchListener(new OnSwipeTouchListener(StudyPage.this) {
				public void onSwipeLeft() {
					Log.v(LOG_TAG,"Right swipe detected");

					// Stops at the last page, so pageCurrent never goes past pageTotal by swiping.
					if (pageCurrent >= pageTotal)
						return;

					pageCurrent++;
					updatePage(pageCurrent);
					setSeekBar(pageCurrent);
					super.onSwipeLeft();
				}
				public void onSwipeRight() {
					Log.v(LOG_TAG,"Left swipe detected");

					// Stops at page 1, so pageCurrent never drops below 1 by swiping.
					if (pageCurrent <= 1)
						return;

					pageCurrent--;
					updatePage(pageCurrent);
					setSeekBar(pageCurrent);
					super.onSwipeRight();
				}
				public void onDoubleClick() {
					super.onDoubleClick();
				}
			});						

			bSpeech.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Turning speech off queues an empty string with QUEUE_FLUSH, which drops
					// whatever was being spoken. Turning it on reads the current page at once.
					if (bSpeechEnabled){
						bSpeechEnabled=false;
						bSpeech.setImageResource(R.drawable.butt_voice_stop);
						speakThis("", TextToSpeech.QUEUE_FLUSH);
					}
					else{
						bSpeechEnabled=true;
						bSpeech.setImageResource(R.drawable.butt_voice);
						speakPage();
					}
				}
			});			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar arg0, int progressChange, boolean fromUser) {
					int toPage;

					// Ignores changes that setSeekBar made in code, so only a drag moves the page.
					if (!userChanging)
						return;

					toPage=1;
					// Progress maps linearly onto pages. With pageTotal 40, progress 50 gives page
					// 20; progress 1 gives 40/100 = 0, which the clamp below raises to 1.
					if (progressChange>0)
						toPage=(pageTotal*progressChange)/100;
					else
						toPage=1;

					if ( toPage< 1)
						toPage=1;

					pageCurrent = toPage;
					updatePage(pageCurrent);

					return;

				}

				@Override
				public void onStartTrackingTouch(SeekBar arg0) {
					userChanging = true;
				}

				@Override
				public void onStopTrackingTouch(SeekBar arg0) {
					userChanging = false;
				}
			});

			// Runs after every view is found, because the spinner listener calls updatePage and
			// uses bSpeech.
			addLanguageSupport();		

			// get Initial time
			startTime = System.currentTimeMillis();

			// Display swipe indicator
			ImageView imgLogo = findViewById(R.id.iSwipeIndicator);			
			int[] ID = {
					R.drawable.logo_swipe
			};
			// One image with forever false: the swipe hint fades in and out once, then stays
			// hidden.
			animate(imgLogo, ID, 0, false);

		}
		else{
			// Reached when no pages were parsed, when the resource ID was missing, or when no
			// title was passed.
			Toast.makeText(getApplicationContext(),"Pages not found",Toast.LENGTH_SHORT).show();
			Log.w(LOG_TAG,"onCreate: Parsing failed, no materials found - Exit "+pageTotal);
			finish();
		}

	}
	@Override
	public void onBackPressed(){
		// Back never leaves directly; only the dialog's confirm button does.
		showAbortMessage();	
	}
	public void showAbortMessage() {
		// A cancelable dialog means pressing back or tapping outside it behaves like "Stay back".
		final Dialog dialog=new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.custom_msgdialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	//To make background transparent

		ImageView msgLogo = dialog.findViewById(R.id.msgLogo);
		msgLogo.setImageResource(R.drawable.logo_exitcircle);

		TextView msgTitle = dialog.findViewById(R.id.msgTitle);
		TextView msgText = dialog.findViewById(R.id.msgText);
		Button btn1 = dialog.findViewById(R.id.btn1);
		Button btn2 = dialog.findViewById(R.id.btn2);

		msgTitle.setText("Exit");
		msgText.setText("Really you want to abort the session ?");
		btn1.setText("Yes, exit");
		btn2.setText("Stay back");

		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				LocalAds.showAd(StudyPage.this, true);
				// StudyPage.super calls Activity's onBackPressed, bypassing this class's override,
				// which would otherwise just reopen the dialog.
				StudyPage.super.onBackPressed();
			}
		});

		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();		
	}

	@Override
	public void onPause() { 
		// Stops speech so it does not keep talking after the screen leaves the foreground; the
		// banner is paused too.
		if (ttobj != null) {
			ttobj.stop();
		}
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}

	}	

	@Override
	public void onDestroy() {
		// Releases the banner and the speech engine. Both are null-checked because onCreate can
		// finish before creating them.
		if (adView != null) {
			adView.destroy();
		}
		if (ttobj != null) {
			ttobj.shutdown();
		}
		super.onDestroy();
	}	

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only logs; every key, Home included, still goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_HOME ) {
			Log.v ( LOG_TAG, "onKeyDown; Home button pressed during exam");
		}
		return super.onKeyDown(keyCode,event);
	}	

	public void updateExamPage() {
		tTitle.setText(Title);
	}
	public void  updatePage(int pageNum){

		// Any page outside 1..pageTotal returns without redrawing, and pageNum equal to pageTotal
		// + 1 also shows a toast first.
		if (pageNum==pageTotal+1){
			Toast.makeText(this, "Last page reached !", Toast.LENGTH_SHORT).show(); 
			return;
		}
		
		if (pageTotal <= 0)
			return;
		
		if (pageNum > pageTotal)
			return;

		// For free users each page turn needs a connection. Offline, a message dialog is shown and
		// the page is not redrawn; online, LocalAds may show an interstitial.
		if (! Utils.isPRO(this)) {
			// Check if user connected to Internet. If not, show message and exit
			if (!Utils.isNetwork(getApplicationContext())){
				Utils.showMsgInternet(this, CustomDialog.DIALOG_INTERNET_NEEDED);
				return;
			}
			LocalAds.showAd(StudyPage.this, false);
		}			
		// Each new page starts scrolled to the top.
		sView.smoothScrollTo(0, 0);

		// For example, "Page.3/12".
		tPageCount.setText("Page."+pageNum+"/"+pageTotal);

		String str1=heading[pageNum];
		// A null heading leaves the previous page's heading on screen.
		if (str1!=null){
			if (str1!=""){
				tCategory.setText(str1);
			}
		}

		// Text is set before the images, and each of the five image slots is redrawn, so a slot
		// with no image for this page is emptied.
		setParaContents(pageNum);

		setImage(1, null, mediapath[pageNum]);
		setImage(2, null, mediapath2[pageNum]);
		setImage(3, null, mediapath3[pageNum]);
		setImage(4, null, mediapath4[pageNum]);
		setImage(5, null, mediapath5[pageNum]);
		
		// Speaks only when speech is enabled, so page turns are silent by default.
		speakPage();		
	}	

	private void speakPage() {
		String str1;

		if (bSpeechEnabled){ 
			if ( ttobj != null) {
				// Only the first paragraph of the page is spoken.
				str1 = para[pageCurrent];
				if (str1 != null) {
					// Converting through Spanned and back to a plain string removes tags such as
					// <br> so they are not read out.
					String str2 = StudyPage.getNormalString(str1).toString();
					speakThis(str2,TextToSpeech.QUEUE_FLUSH);
				}
				else
					speakThis("",TextToSpeech.QUEUE_FLUSH);
			}
		}
	}	

	private void setParaContents(int pageNum) {
		
		// Para1
		String paraStr=para[pageNum];
		// A missing paragraph is set to "" so text from the previous page does not remain in that
		// view.
		if ((paraStr!=null)&&(paraStr!="")){
			tPara.setText(StudyPage.getNormalString(paraStr));
		}
		else{
			tPara.setText("");
		}

		// Para2
		paraStr=para2[pageNum];
		if ((paraStr!=null)&&(paraStr!="")){
			tPara2.setText(StudyPage.getNormalString(paraStr));
		}
		else{
			tPara2.setText("");
		}

		// Para3
		paraStr=para3[pageNum];
		if ((paraStr!=null)&&(paraStr!="")){
			tPara3.setText(StudyPage.getNormalString(paraStr));
		}
		else{
			tPara3.setText("");
		}

		// Para4
		paraStr=para4[pageNum];
		if ((paraStr!=null)&&(paraStr!="")){
			tPara4.setText(StudyPage.getNormalString(paraStr));
		}
		else{
			tPara4.setText("");
		}

		// Para5
		paraStr=para5[pageNum];
		if ((paraStr!=null)&&(paraStr!="")){
			tPara5.setText(StudyPage.getNormalString(paraStr));
		}
		else{
			tPara5.setText("");
		}
	}		
	
	private void setSeekBar(int pageNum) {
		int sbProgress=0;
		// Page 1 maps to 0 and the last page to 100; between them, for example, page 10 of 40
		// gives 10*100/40 = 25.
		if (pageNum <= 1)
			sbProgress=0;
		else if (pageNum >= pageTotal)
			sbProgress=100;
		else
			sbProgress=((pageNum)*100)/pageTotal;

		seekBar.setProgress(sbProgress);	
				
	}
	
	private void setImage(int imgViewNo ,String fileName, String resName) {
		switch (imgViewNo) {
		case 1:
			// The holder is emptied first so the ImageView can be added again below; a view can
			// have only one parent.
			if (imgHolder.getChildCount()>0 )
				imgHolder.removeAllViewsInLayout();
			if ((fileName==null)&&(resName==null)) {
				// With no image, a 1x1 empty ImageView is put in the holder, so the slot takes
				// almost no space.
				RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(1,1);
				imageQ.setLayoutParams(rllp);
				imageQ.setImageBitmap(null);					
				imgHolder.addView(imageQ);
				return;
			}
			break;
		case 2:
			if (imgHolder2.getChildCount()>0 )
				imgHolder2.removeAllViewsInLayout();
			if ((fileName==null)&&(resName==null)) {
				RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(1,1);
				imageQ2.setLayoutParams(rllp);
				imageQ2.setImageBitmap(null);					
				imgHolder2.addView(imageQ2);	
				return;
			}
			break;
		case 3:
			if (imgHolder3.getChildCount()>0 )
				imgHolder3.removeAllViewsInLayout();
			if ((fileName==null)&&(resName==null)) {
				RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(1,1);
				imageQ3.setLayoutParams(rllp);
				imageQ3.setImageBitmap(null);					
				imgHolder3.addView(imageQ3);	
				return;
			}
			break;
		case 4:
			if (imgHolder4.getChildCount()>0 )
				imgHolder4.removeAllViewsInLayout();
			if ((fileName==null)&&(resName==null)) {
				RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(1,1);
				imageQ4.setLayoutParams(rllp);
				imageQ4.setImageBitmap(null);					
				imgHolder4.addView(imageQ4);		
				return;
			}
			break;
		case 5:
			if (imgHolder5.getChildCount()>0 )
				imgHolder5.removeAllViewsInLayout();
			if ((fileName==null)&&(resName==null)) {
				RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(1,1);
				imageQ5.setLayoutParams(rllp);
				imageQ5.setImageBitmap(null);					
				imgHolder5.addView(imageQ5);
				return;
			}

			break;
		}		


		Bitmap bm=null;
		int minWidth, maxWidth, maxHeight;



		// For a 1000x2000 pixel screen the bounds are minWidth 800, maxWidth 960 and maxHeight
		// 1700.
		minWidth=displayWidth * 80 /100;
		maxWidth=displayWidth * 96 /100;
		maxHeight= displayHeight * 85 /100;
		
		// A file path is decoded from storage when given; otherwise resName is looked up as a raw
		// resource in this package.
		if (fileName!=null){
			File imgFile = new  File(fileName);    
			if(imgFile.exists()){            
				bm = BitmapFactory.decodeFile(fileName);   
			}        					
		}
		else{
			// for Resource image, look it up by name in raw resources
			int resID = getResources().getIdentifier(resName, "raw", getPackageName());
			// getIdentifier returns 0 when no raw resource has that name, and the holder stays
			// empty.
			if (resID == 0){	// Image not found in resource
				showBrokenImage();
				return;
			}
			// try-with-resources closes the stream; if decoding or closing fails, bm may still be
			// null and is handled below.
			try (InputStream is = getResources().openRawResource(resID)) {
				bm = BitmapFactory.decodeStream(is);
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
							

		// A file that is missing or cannot be decoded leaves bm null, and the slot stays empty.
		if (bm==null) {
			Log.w(LOG_TAG,"setImage: Image null, not found !");
			showBrokenImage();
			return;
		}

		// Sizes keep the aspect ratio, using integer math. On the 1000x2000 screen, a 400x300
		// image is enlarged to 800x600. A 1200x2400 image is first narrowed to 960x1920, then
		// limited by height to 850x1700.
		int bmwidth=bm.getWidth();
		int bmheight=bm.getHeight();

		// Enlarge narrow images, then fit into the width and height limits
		if (bmwidth < minWidth){
			bmheight=(bmheight*minWidth)/bmwidth;
			bmwidth=minWidth;
		}
		if (bmwidth>maxWidth){
			bmheight=(bmheight*maxWidth)/bmwidth;
			bmwidth=maxWidth;
		}
		if (bmheight>maxHeight){
			bmwidth=(bmwidth*maxHeight)/bmheight;
			bmheight=maxHeight;
		}

		// Adds the view back with the computed size; the bitmap itself is not resized, so the view
		// does the scaling.
		switch (imgViewNo) {
		case 1:
			RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(bmwidth,bmheight);
			imageQ.setLayoutParams(rllp);
			imageQ.setImageBitmap(bm);					
			imgHolder.addView(imageQ);
			break;
		case 2:
			rllp = new RelativeLayout.LayoutParams(bmwidth,bmheight);
			imageQ2.setLayoutParams(rllp);
			imageQ2.setImageBitmap(bm);					
			imgHolder2.addView(imageQ2);
			break;
		case 3:
			rllp = new RelativeLayout.LayoutParams(bmwidth,bmheight);
			imageQ3.setLayoutParams(rllp);
			imageQ3.setImageBitmap(bm);					
			imgHolder3.addView(imageQ3);
			break;
		case 4:
			rllp = new RelativeLayout.LayoutParams(bmwidth,bmheight);
			imageQ4.setLayoutParams(rllp);
			imageQ4.setImageBitmap(bm);					
			imgHolder4.addView(imageQ4);
			break;
		case 5:
			rllp = new RelativeLayout.LayoutParams(bmwidth,bmheight);
			imageQ5.setLayoutParams(rllp);
			imageQ5.setImageBitmap(bm);					
			imgHolder5.addView(imageQ5);
			break;
		}		
	}
	// Nothing is shown in place of a missing image
	private void showBrokenImage() {		
	}
	
	/**
	 * Parses the tagged text into the per-page arrays and returns the number of pages found. Each
	 * line is matched case-sensitively by its leading tag. Untagged lines continue the last
	 * paragraph that has text, joined with "<br>" so getNormalString shows them as line breaks.
	 * Returns 0 for null input.
	 */
	public int parsePages(String runText1){
		String line[], str1;
		int length=0;
		int pageNumber;

		// A null input happens when the resource could not be read; 0 pages leads onCreate to
		// exit.
		if (runText1==null){
			Log.w(LOG_TAG,"parsePages: Empty runtext1 passed");
			return 0;
		}

		// Splitting by lines		
		line=runText1.split("\n");	

		// String.split drops trailing empty strings. Blank lines inside the text stay as empty
		// entries and fall to the plain-line branch, where each one adds a "<br>".
		pageNumber=0;

		for (int i=0; i<line.length;i++){
			// A "** HEAD=" line opens a new page, so pages are numbered from 1 and every later tag
			// on that page is stored at this index. Lines before the first HEAD land in slot 0,
			// which is never displayed. Slots run 0 to MAX_ALLOWED_PAGES, so at most MAX_ALLOWED_PAGES
			// pages fit. A page's paragraphs come only from this parse, so none is left over from
			// an earlier one.
			if (line[i].regionMatches(0,"** HEAD=",0,8)){	
				pageNumber++;					// New Page, so increase page number
				heading[pageNumber]=line[i].substring(8).trim();
				// Paragraphs are reset when a page opens; headings and image names are only
				// overwritten where the text sets them.
				para[pageNumber]=para2[pageNumber]=para3[pageNumber]=para4[pageNumber]=para5[pageNumber]=null;

			}  

			else if (line[i].regionMatches(0,"** IMG2=",0,8)){	
				// Names longer than five characters lose their last four, taken as the extension:
				// "chart.png" becomes "chart", which setImage looks up as a raw resource. "a.png"
				// is kept whole.
				mediapath2[pageNumber]=line[i].substring(8).trim();
				length=mediapath2[pageNumber].length();
				if (length>5){
					mediapath2[pageNumber]=mediapath2[pageNumber].substring(0,length-4);
				}
			} 
			else if (line[i].regionMatches(0,"** IMG3=",0,8)){	
				mediapath3[pageNumber]=line[i].substring(8).trim();
				length=mediapath3[pageNumber].length();
				if (length>5){
					mediapath3[pageNumber]=mediapath3[pageNumber].substring(0,length-4);
				}
			} 
			else if (line[i].regionMatches(0,"** IMG4=",0,8)){	
				mediapath4[pageNumber]=line[i].substring(8).trim();
				length=mediapath4[pageNumber].length();
				if (length>5){
					mediapath4[pageNumber]=mediapath4[pageNumber].substring(0,length-4);
				}
			} 
			else if (line[i].regionMatches(0,"** IMG5=",0,8)){	
				mediapath5[pageNumber]=line[i].substring(8).trim();
				length=mediapath5[pageNumber].length();
				if (length>5){
					mediapath5[pageNumber]=mediapath5[pageNumber].substring(0,length-4);
				}
			} 			
			else if (line[i].regionMatches(0,"** IMG=",0,7)){	
				// Same trimming as the numbered image tags, applied after the 7-character prefix.
				mediapath[pageNumber]=line[i].substring(7).trim();
				length=mediapath[pageNumber].length();
				if (length>5){
					mediapath[pageNumber]=mediapath[pageNumber].substring(0,length-4);
				}
			} 
			else if (line[i].regionMatches(0,"** PARA2=",0,9)){	
				// Values of three characters or fewer after trimming are ignored, leaving the slot
				// as it was.
				str1=line[i].substring(9).trim();
				if (str1.length()>3)
					para2[pageNumber]=str1;
			}	
			else if (line[i].regionMatches(0,"** PARA3=",0,9)){	
				str1=line[i].substring(9).trim();
				if (str1.length()>3)
					para3[pageNumber]=str1;
			}	
			else if (line[i].regionMatches(0,"** PARA4=",0,9)){	
				str1=line[i].substring(9).trim();
				if (str1.length()>3)
					para4[pageNumber]=str1;
			}	
			else if (line[i].regionMatches(0,"** PARA5=",0,9)){	
				str1=line[i].substring(9).trim();
				if (str1.length()>3)
					para5[pageNumber]=str1;
			}	

			else if (line[i].regionMatches(0,"** PARA=",0,8)){	
				str1=line[i].substring(8).trim();
				if (str1.length()>3)
					para[pageNumber]=str1;
			}	
			else {
				// Plain line: append to the last filled paragraph
				str1=para5[pageNumber];
				// Continuation goes to the highest-numbered paragraph, from 5 down to 2, whose
				// text is longer than five characters. For example, with PARA2 set and PARA3
				// unset, the line joins PARA2.
				if ((str1!=null)&&(str1.length()>5)){
					para5[pageNumber] += "<br>"+line[i];
					continue;
				}		 

				str1=para4[pageNumber];
				if ((str1!=null)&&(str1.length()>5)){
					para4[pageNumber] += "<br>"+line[i];
					continue;
				}		 

				str1=para3[pageNumber];
				if ((str1!=null)&&(str1.length()>5)){
					para3[pageNumber]  += "<br>"+line[i];
					continue;
				}		 

				str1=para2[pageNumber];
				if ((str1!=null)&&(str1.length()>5)){
					para2[pageNumber]  += "<br>"+line[i];
					continue;
				}		 

				// If no later paragraph qualifies, the line joins the first paragraph, or starts
				// it when that is still null.
				para[pageNumber] = (para[pageNumber]==null) ? line[i] : para[pageNumber]+"<br>"+line[i];
			}
		}
		// The count equals the number of HEAD lines, so text without any heading yields 0.
		return (pageNumber);

	}
	
	/**
	 * Reads a file from this app's private file storage line by line, ending every line with "\n".
	 * Returns "" when the file is missing or reading fails.
	 */
	private String readLocalFile(String filename){
		//Get the text file
		File file = getBaseContext().getFileStreamPath(filename);

		if (file.exists()){

			try {

				FileInputStream fis = openFileInput(filename);
				InputStreamReader isr = new InputStreamReader(fis);
				BufferedReader br = new BufferedReader(isr);
				StringBuffer sb=new StringBuffer();
				String line;
				while((line = br.readLine()) != null){
					sb.append(line+"\n");
				}

				br.close();
				isr.close();
				fis.close();

				return sb.toString();

			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	} 

	/**
	 * On API 24 and later, FROM_HTML_MODE_LEGACY keeps the layout of the single-argument fromHtml
	 * used on older versions.
	 */
	@SuppressWarnings("deprecation")
	public static Spanned getNormalString(String inString) {	// HTML to styled text conversion
		Spanned outString = null;

		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			outString = Html.fromHtml(inString, Html.FROM_HTML_MODE_LEGACY);
		} else {
			outString = Html.fromHtml(inString);
		}

		return outString;
	}	 

	/**
	 * Uses the four-argument speak with no parameters bundle and no utterance ID. Callers pass
	 * QUEUE_FLUSH so new text replaces anything still queued.
	 */
	public void speakThis(String str, int TextModeCode) {
		ttobj.speak(str, TextModeCode, null, null);		
	}  

	private void addLanguageSupport( ) {

		// When setSpinner returns false, no listener is attached and the document stays in its
		// first language.
		if (! LanguageSupport.setSpinner(this, sLang, ReceivedName))
			return;

		sLang.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
			public void onItemSelected ( AdapterView<?> spinner, View container, int  position, long  id) {
				String contents=null;
 				String appendString=""; 
 				
				// The suffix is appended to the resource name below. An empty suffix is the
				// default text, and a suffix containing "hi" selects Hindi speech.
				appendString=LanguageSupport.getAppendCode(sLang);
				if ((appendString.length()==0)||(appendString.contains("hi"))){
					// The old engine is stopped and shut down before speechInit creates a new one
					// with the chosen language.
					if ( ttobj != null){
						ttobj.stop();
						ttobj.shutdown();
						if  (appendString.length()==0)
							speechInit(LangButton.LB_ENGLISH);
						else
							speechInit(LangButton.LB_HINDI);
					}
					// This runs after speechInit set the button INVISIBLE, so the button shows
					// until the new engine's onInit sets its final state.
					bSpeech.setVisibility(View.VISIBLE);
				}
				else {
					bSpeech.setVisibility(View.GONE);
				}				

				// If this read fails, parsePages gets null, returns 0 and leaves the arrays
				// unchanged.
				contents=Utils.readTxtFromResource(getApplicationContext(), ReceivedName+appendString);
				Log.v(LOG_TAG,"addLanguageSupport: Supporting for "+appendString);
				// Set when any entry other than the first is chosen; nothing in this class resets
				// it.
				if (position > 0) otherLanguageRender = true;
				// The translated text is parsed into the same arrays, and the current page number
				// is kept. Each page's paragraphs are replaced; other slots only where the new
				// text fills them.
				parsePages(contents);
				updatePage(pageCurrent);
			}

			public void onNothingSelected ( AdapterView<?> spinner) {
			}
		});
		
	}	
	
	private void speechInit(int languageInt) {
		
		// Without speech the button is removed from the layout and no engine is created.
		if (! bSpeechNeeded){
			showSpeechButtons(0);
			return;
		}
		
		// New Intance 
		showSpeechButtons(2);
		// The button is hidden but keeps its space while the new engine starts; onInit then shows
		// or removes it.
		ttobj=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				String languageStr="";
				if (status != TextToSpeech.ERROR){
					// English uses the app's default language code from resources; Hindi uses
					// "hi".
					languageStr=getResources().getString(R.string.defaultLangCode);
					if (languageInt==LangButton.LB_HINDI)
						languageStr="hi";
					
					String countryStr="";
		            // The country comes from the device's current configuration, read by the
		            // API-specific call.
		            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {	// Above Ver7.0(API24)
		            	countryStr=getResources().getConfiguration().getLocales().get(0).getCountry();
		            } else {
		                countryStr=getResources().getConfiguration().locale.getCountry();
		            }

					
					try{
						// Shown only for LANG_AVAILABLE or better; missing-data and not-supported
						// results, and an exception, remove the button.
						showSpeechButtons(ttobj.setLanguage(new Locale (languageStr, countryStr)) >= TextToSpeech.LANG_AVAILABLE ? 1 : 0);
					}
					catch(IllegalArgumentException e){
						// TTS  initialized but language not supported ! As of now, Let us hide this button
						showSpeechButtons(0);
					}

				}
				else {
					// TTS itself not initialized hence hide this button
					showSpeechButtons(0);
				}					
			}
		});		
	}

	private void showSpeechButtons(int showEnum) {

		// 1 shows the button, 0 removes it from the layout, and any other value hides it but keeps
		// its space.
		if (showEnum==1){
			bSpeech.setVisibility(View.VISIBLE);
		}
		else if (showEnum==0){
			bSpeech.setVisibility(View.GONE);	// Language not supported on this phone
		}
		else{
			bSpeech.setVisibility(View.INVISIBLE);
		}
		
	}	
	
	// Fade in / fade out image sequence
	private  void animate(final ImageView imageView,final int[] images,final int imageIndex,boolean forever) {
		//imageView <-- The View which displays the images
		//images[] <-- Holds R references to the images to display
		//imageIndex <-- index of the first image to show in images[]
		//forever <-- If equals true then after the last image it starts all over again with the first image resulting in an infinite loop. You have been warned.

		int fadeInDuration = 500; // Configure time values here
		int timeBetween = 200;
		int fadeOutDuration = 500;

		// The view is set INVISIBLE before animating, so it ends hidden once the animation
		// finishes.
		imageView.setVisibility(View.INVISIBLE);    //Visible or invisible by default - this will apply when the animation ends
		imageView.setImageResource(images[imageIndex]);

		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(fadeInDuration);

		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		// The fade-out starts at 700 ms (500 ms in plus a 200 ms hold) and ends at 1200 ms.
		fadeOut.setStartOffset(fadeInDuration + timeBetween);
		fadeOut.setDuration(fadeOutDuration);

		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(fadeOut);
		animation.setRepeatCount(1);
		imageView.setAnimation(animation);

		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				// The next image starts only after the current one ends, so images play one after
				// another; after the last one, the sequence restarts from index 0 only when
				// forever is true.
				if (images.length - 1 > imageIndex) {
					animate(imageView, images, imageIndex + 1,forever); //Calls itself until it gets to the end of the array
				}
				else {
					if (forever == true){
						animate(imageView, images, 0,forever);  //Calls itself to start the animation all over again in a loop if forever = true
					}
				}
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationStart(Animation animation) {

			}

		});
	}	
		
	 
	   
}
