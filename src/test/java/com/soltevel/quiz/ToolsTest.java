/*
 * Robolectric tests for the tool buttons on the quiz screen: text size, theme, bug report,
 * WhatsApp share, speech and question language. Each test opens a fresh ExamPage through the
 * TestSupport helpers and drives it by clicking views. The intents the page fires are read back
 * one at a time with next, and dialogs are answered through the shadow dialog or
 * clickDialogButton.
 */
package com.soltevel.quiz;

import static com.soltevel.TestSupport.clickDialogButton;
import static com.soltevel.TestSupport.context;
import static com.soltevel.TestSupport.next;
import static com.soltevel.TestSupport.openPaper;
import static com.soltevel.TestSupport.setNetwork;
import static com.soltevel.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevel.config.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

/**
 * The quiz screen's tools: font size, theme, bug report, WhatsApp share, speech and question
 * languages.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Before
    public void online() {
        // Runs before every test, so each page is opened with TestSupport's network state switched
        // on.
        setNetwork(true);
    }

    @Test
    public void fontSizeAndThemeChangeTheQuestion() {
        ExamPage exam = openPaper(R.id.lSet3, 0, R.id.btn1).get();
        TextView question = exam.findViewById(R.id.question);
        float size = question.getTextSize();
        exam.findViewById(R.id.fontsize).performClick();
        // getTextSize returns pixels, so one tap adds 2 px. The 0.01 delta absorbs float rounding.
        assertEquals(size + 2, question.getTextSize(), 0.01);

        exam.findViewById(R.id.bTheme).performClick();
        // getCreatedFromResId tells which drawable the background was loaded from. The first tap
        // gives the black background with white text, and the second returns to the clouds with
        // black text, so the button toggles between these two themes.
        assertEquals(R.drawable.bg_black, shadowOf(exam.findViewById(R.id.main).getBackground()).getCreatedFromResId());
        assertEquals(Color.WHITE, question.getCurrentTextColor());
        exam.findViewById(R.id.bTheme).performClick();
        assertEquals(R.drawable.exambg_clouds, shadowOf(exam.findViewById(R.id.main).getBackground()).getCreatedFromResId());
        assertEquals(Color.BLACK, question.getCurrentTextColor());
    }

    @Test
    public void bugReportGoesOutByEmail() {
        ExamPage exam = openPaper(R.id.lSet3, 0, R.id.btn1).get();
        exam.findViewById(R.id.bBug).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView types = dialog.getListView();
        types.performItemClick(types.getAdapter().getView(5, null, types), 5, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent chooser = next(exam);
        // The mail is not sent straight away but wrapped in a chooser, and the real intent rides
        // in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("[Bug] WASSCE Quiz waecssce_biology_2014", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body puts the bug type first, then the current question with its number.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Bug Type = Wrong answer\nQ1. Which organelle"));
    }

    @Test
    public void whatsAppShareOnlyWhereWhatsAppIsInstalled() {
        assertEquals(View.GONE, openPaper(R.id.lSet3, 0, R.id.btn1).get().findViewById(R.id.bShare).getVisibility());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // The page opened earlier was built without WhatsApp, so a new page is opened after the
        // package is installed in the shadow package manager.
        shadowOf(context().getPackageManager()).installPackage(whatsapp);
        ExamPage exam = openPaper(R.id.lSet3, 0, R.id.btn1).get();
        exam.findViewById(R.id.bShare).performClick();
        clickDialogButton(R.id.btn2);
        Intent share = next(exam);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share targets the WhatsApp package directly, so no chooser is involved.
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("*Ans.* Chloroplast"));
        // Only one intent was fired by the share, so the queue is empty now.
        assertNull(next(exam));

        // In the Hindi view the key is found by the paper's own option text, "(leucocytes)" too.
        exam.findViewById(R.id.bHindi).performClick();
        // Two taps move from question 1 to question 3 before sharing.
        exam.findViewById(R.id.next).performClick();
        exam.findViewById(R.id.next).performClick();
        exam.findViewById(R.id.bShare).performClick();
        clickDialogButton(R.id.btn2);
        assertTrue(next(exam).getStringExtra(Intent.EXTRA_TEXT).contains("*Ans.* श्वेत रक्त कोशिकाएँ"));
    }

    @Test
    public void speechReadsTheQuestionOnceTheEngineIsReady() {
        ExamPage exam = openPaper(R.id.lSet3, 0, R.id.btn1).get();
        // The button is INVISIBLE, not GONE, until the speech engine reports that it is ready.
        assertEquals(View.INVISIBLE, exam.findViewById(R.id.bSpeech).getVisibility());
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // en-IN must be available in the shadow engine before init is delivered, or the button
        // would not be shown.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "IN"));
        // The captured init listener is called by hand to play the engine finishing its start-up.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.bSpeech).getVisibility());

        exam.findViewById(R.id.bSpeech).performClick();
        // The spoken text joins the question and its options with ". ", which is why "?." appears.
        assertTrue(tts.getLastSpokenText().startsWith("Which organelle carries out photosynthesis in green plants?. A. Mitochondrion"));
    }

    @Test
    public void languageButtonsShowOnlyForATranslatedPaper() {
        ExamPage maths = openPaper(R.id.lSet1, 1, R.id.btn1).get();
        // This paper has no translation, so the whole language row is hidden.
        assertEquals(View.GONE, maths.findViewById(R.id.lLanguageLayout).getVisibility());

        ExamPage exam = openPaper(R.id.lSet3, 0, R.id.btn1).get();
        assertEquals(View.VISIBLE, exam.findViewById(R.id.lLanguageLayout).getVisibility());
        assertEquals(View.VISIBLE, exam.findViewById(R.id.bHindi).getVisibility());
        // Only the languages the paper has appear. The button for the language now shown is
        // disabled.
        assertEquals(View.GONE, exam.findViewById(R.id.bTamil).getVisibility());
        assertFalse(exam.findViewById(R.id.bEnglish).isEnabled());

        exam.findViewById(R.id.bHindi).performClick();
        // The language switch finishes in posted work, so the main looper must run before the
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1. हरे पौधों में प्रकाश संश्लेषण कौन सा कोशिकांग करता है?", text(exam, R.id.question));
        assertEquals("हरितलवक", text(exam, R.id.answerB));
        assertFalse(exam.findViewById(R.id.bHindi).isEnabled());
        assertTrue(exam.findViewById(R.id.bEnglish).isEnabled());

        // Scoring stays on the paper's own options.
        exam.findViewById(R.id.answerB).performClick();
        // The chronometer view shows the marks as correct out of answered.
        assertEquals("Marks: 1/1", text(exam, R.id.chronometer));
    }
}
