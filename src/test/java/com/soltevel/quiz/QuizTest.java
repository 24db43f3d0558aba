/*
 * Plays the Biology paper through every exam mode and follows the files it leaves behind. Practice
 * marks each answer at once; a timed quiz saves the chosen answers and a report that feed the
 * results screen, the reports list and the review; leaving a timed quiz midway writes a resume
 * file that the home screen offers on its next start. submitTimedQuiz is shared with ListsTest so
 * both start from the same one-report state.
 */
package com.soltevel.quiz;

import static com.soltevel.TestSupport.answer;
import static com.soltevel.TestSupport.clickDialogButton;
import static com.soltevel.TestSupport.context;
import static com.soltevel.TestSupport.dialogTitle;
import static com.soltevel.TestSupport.home;
import static com.soltevel.TestSupport.next;
import static com.soltevel.TestSupport.openPaper;
import static com.soltevel.TestSupport.setNetwork;
import static com.soltevel.TestSupport.start;
import static com.soltevel.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.RadioButton;

import com.soltevel.TestSupport;
import com.soltevel.config.R;
import com.soltevel.launch.BLauncher;
import com.soltevel.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Practice, timed quiz, results, review and resume, on the Biology paper whose keys are B, C, B.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Resource name of the paper behind the Biology tile's first row; the answers file is this
     * name plus "ans", and the report file adds an "R" in front.
     */
    static final String PAPER = "waecssce_biology_2014";

    /**
     * Each test needs the network, since a free user offline is stopped at the Internet dialog
     * before any paper opens.
     */
    @Before
    public void online() {
        setNetwork(true);
    }

    /**
     * Reads an option's background colour, which practice mode sets to show right and wrong
     * choices.
     */
    static int background(ExamPage exam, int id) {
        return ((ColorDrawable) exam.findViewById(id).getBackground()).getColor();
    }

    /**
     * Returns the resource of the option's left drawable, the marker review mode draws beside each
     * option.
     */
    static int marker(ExamPage exam, int id) {
        Drawable left = ((RadioButton) exam.findViewById(id)).getCompoundDrawables()[0];
        return shadowOf(left).getCreatedFromResId();
    }

    /**
     * A timed quiz with Q1 right, Q2 wrong and Q3 left open, submitted; returns the results intent.
     */
    public static Intent submitTimedQuiz() {
        ExamPage exam = openPaper(R.id.lSet3, 0, R.id.btn2).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The timer counts down, so one second after opening it reads 14:5 followed by the
        // seconds.
        assertTrue(text(exam, R.id.chronometer).startsWith("14:5"));
        answer(exam, R.id.answerB);
        exam.findViewById(R.id.next).performClick();
        // Q2's key is C, so choosing A is wrong, and Q3 is never reached.
        answer(exam, R.id.answerA);
        exam.findViewById(R.id.submit).performClick();
        assertEquals("Submit for Evaluation ?", dialogTitle());
        clickDialogButton(R.id.btn1);
        return next(exam);
    }

    @Test
    public void practiceMarksEachAnswerAtOnce() {
        ExamPage exam = openPaper(R.id.lSet3, 0, R.id.btn1).get();
        assertEquals("Q.1/3", text(exam, R.id.qCount));

        answer(exam, R.id.answerB);
        // The chosen B is the key, so it gets the right-answer colour and the other options lock
        // until the next question.
        assertEquals(0x80004f00, background(exam, R.id.answerB));
        assertFalse(exam.findViewById(R.id.answerA).isEnabled());
        assertEquals("Chloroplasts hold chlorophyll, which traps light energy.", text(exam, R.id.explanation));
        assertEquals("Marks: 1/1", text(exam, R.id.chronometer));

        exam.findViewById(R.id.next).performClick();
        assertTrue(exam.findViewById(R.id.answerA).isEnabled());
        answer(exam, R.id.answerA);
        // The wrong choice A gets 0x80FF0000 while the key C still gets the right-answer colour;
        // the score counts answered questions only, hence 1/2.
        assertEquals(0x80FF0000, background(exam, R.id.answerA));
        assertEquals(0x80004f00, background(exam, R.id.answerC));
        assertEquals("Marks: 1/2", text(exam, R.id.chronometer));
    }

    @Test
    public void timedSubmitSavesTheAnswersAndTheReport() {
        Intent results = submitTimedQuiz();

        // One line per question with the chosen option's text, and the word null for the question
        // left open.
        assertEquals("Chloroplast\ntissue\nnull", Utils.readPrivateFile(context(), PAPER + "ans"));
        String[] report = Utils.readPrivateFile(context(), "R" + PAPER + "ans").split("\n");
        // Report lines: answered 2, marks 1, then the paper's 3 questions.
        assertEquals("2", report[0]);
        assertEquals("1", report[1]);
        assertEquals("3", report[2]);
        assertEquals(ShowResults.class.getName(), results.getComponent().getClassName());
        assertEquals("2", results.getStringExtra("Answered"));
        assertEquals("1", results.getStringExtra("Marks"));
    }

    @Test
    public void resultsShowTheCountsAndOpenTheReview() {
        ShowResults results = start(ShowResults.class, submitTimedQuiz()).get();
        assertEquals("Biology Quiz 1", text(results, R.id.tQuizTitle));
        // tR1 to tR3 are total questions, attended and marks: 3, 2 and 1; 1 mark of 3 shows as 33
        // %.
        assertEquals("3", text(results, R.id.tR1));
        assertEquals("2", text(results, R.id.tR2));
        assertEquals("1", text(results, R.id.tR3));
        assertEquals("33 %", text(results, R.id.tR4));

        results.findViewById(R.id.bReview).performClick();
        Intent review = next(results);
        assertEquals(ExamPage.class.getName(), review.getComponent().getClassName());
        // The review reads the saved answers file named in the Review extra alongside the paper
        // itself.
        assertEquals(PAPER + "ans", review.getStringExtra("Review"));
        assertEquals(PAPER, review.getStringExtra("ResourceID"));
    }

    @Test
    public void reviewMarksEveryOption() {
        submitTimedQuiz();
        // A paper with a report offers Review (btn1) or a new test.
        ExamPage review = openPaper(R.id.lSet3, 0, R.id.btn1).get();
        // right marks a chosen key, empty an option neither chosen nor the key, and review keeps
        // the options disabled.
        assertEquals(R.drawable.right, marker(review, R.id.answerB));
        assertEquals(R.drawable.empty, marker(review, R.id.answerA));
        assertFalse(review.findViewById(R.id.answerA).isEnabled());

        review.findViewById(R.id.next).performClick();
        // On Q2 the chosen A is wrong and the unchosen key C gets halfright.
        assertEquals(R.drawable.wrong, marker(review, R.id.answerA));
        assertEquals(R.drawable.halfright, marker(review, R.id.answerC));
        assertEquals(R.drawable.empty, marker(review, R.id.answerB));

        // Q3 was left open: its file line is "null", so only the key is marked.
        review.findViewById(R.id.next).performClick();
        assertEquals(R.drawable.halfright, marker(review, R.id.answerB));
        assertEquals(R.drawable.empty, marker(review, R.id.answerA));
    }

    @Test
    public void leavingMidwayOffersToResumeWhereItStopped() {
        ActivityController<ExamPage> quiz = openPaper(R.id.lSet3, 0, R.id.btn2);
        answer(quiz.get(), R.id.answerB);
        quiz.get().findViewById(R.id.next).performClick();
        // Pausing and stopping the timed quiz writes RESUMEEXAM, starting with the title and the
        // paper name.
        quiz.pause().stop();
        assertTrue(Utils.readPrivateFile(context(), "RESUMEEXAM").startsWith("Biology Quiz 1\n" + PAPER + "\n"));

        BLauncher home = home();
        // The home screen looks for a saved session as it starts and asks before resuming.
        assertEquals("Resume previous session ?", dialogTitle());
        clickDialogButton(R.id.btn1);
        Intent resume = next(home);
        // Without a Review extra the exam resumes as a live quiz, here at question 2 where it
        // stopped.
        assertFalse(resume.hasExtra("Review"));
        ExamPage resumed = start(ExamPage.class, resume).get();
        assertEquals("Q.2/3", text(resumed, R.id.qCount));
        resumed.findViewById(R.id.previous).performClick();
        assertTrue(((RadioButton) resumed.findViewById(R.id.answerB)).isChecked());
        // Resuming empties the session file.
        assertEquals("", Utils.readPrivateFile(context(), "RESUMEEXAM"));

        resumed.findViewById(R.id.submit).performClick();
        clickDialogButton(R.id.btn1);
        // The restored answer counts: one answered, one mark, three questions, read from the
        // report's first five characters.
        assertEquals("1\n1\n3", Utils.readPrivateFile(context(), "R" + PAPER + "ans").substring(0, 5));
    }

    @Test
    public void resumingOfflineNeedsInternetOrPro() {
        ActivityController<ExamPage> quiz = openPaper(R.id.lSet3, 0, R.id.btn2);
        quiz.pause().stop();
        setNetwork(false);
        // home() is built twice; dialogTitle reads the latest dialog, so each check sees the one
        // from that start.
        home();
        assertEquals("Internet required", dialogTitle());

        // Once PRO, the same offline start offers to resume instead.
        TestSupport.setPro();
        home();
        assertEquals("Resume previous session ?", dialogTitle());
    }
}
