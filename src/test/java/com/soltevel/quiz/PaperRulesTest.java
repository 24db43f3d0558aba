/*
 * Writes small papers into the Daily Quiz file and opens them in Practice mode to pin down how
 * parsing treats odd input. One paper mixes continuation lines, option E, key styles and questions
 * missing options; others check that a key naming two letters resolves by letter order, that
 * papers are cut at two hundred questions, and that a missing resource closes the exam with a
 * toast.
 */
package com.soltevel.quiz;

import static com.soltevel.TestSupport.answer;
import static com.soltevel.TestSupport.context;
import static com.soltevel.TestSupport.setNetwork;
import static com.soltevel.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.soltevel.config.R;
import com.soltevel.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The question paper format as ExamPage.parseQuestions reads it, through a quiz file as the Daily
 * Quiz hands it over.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperRulesTest {

    /**
     * Saves the paper text under the Daily Quiz file name and builds ExamPage on it in Practice
     * mode, so each answer is marked at once and the score shows on the chronometer view.
     */
    static ExamPage open(String paper) {
        Utils.savePrivateFile(context(), ExamPage.RandomQuizFile, paper);
        Intent intent = new Intent(context(), ExamPage.class);
        intent.putExtra("ResourceID", ExamPage.RandomQuizFile);
        intent.putExtra("Title", "Rules");
        intent.putExtra("AnswerID", "rulesans");
        intent.putExtra("Mode", "Practice");
        return Robolectric.buildActivity(ExamPage.class, intent).setup().get();
    }

    @Test
    public void keysContinuationsOptionEAndBrokenQuestions() {
        setNetwork(true);
        // Lines without a Q, option, Ans., Key. or Exp. prefix continue the line before them, so
        // the first question and its explanation each span two lines; keys may be lowercase,
        // bracketed, or start with Key. instead of Ans.
        ExamPage exam = open("Q1. First question\ncontinues here\nA. one\nB. two\nC. three\nD. four\nE. five\n"
                + "Ans. (c)\nExp. Because three.\nand more\n"
                + "Q2. Broken, it has no D\nA. x\nB. y\nC. z\nAns. A\n"
                + "Q3. Has no E, while the first question has one\nA. a1\nB. b1\nC. c1\nD. d1\nAns. A\n"
                + "Q3. Has no E, yet its key is E\nA. a2\nB. b2\nC. c2\nD. d2\nAns. E\n"
                + "Q4. Last\nA. p\nB. q\nC. r\nD. s\nE. t\nKey. e\n");

        // Q2 lacks D and both Q3s lack the paper's E: all are skipped, so Q4 is question 2.
        assertEquals("Q.1/2", text(exam, R.id.qCount));
        // The shown number is the question's position, not its Q label, which is why Q4 later
        // appears as "2. Last".
        assertEquals("1. First question\ncontinues here", text(exam, R.id.question));
        // Option E's visibility is read after the looper has run two seconds of posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.answerE).getVisibility());

        answer(exam, R.id.answerC);
        assertEquals("Marks: 1/1", text(exam, R.id.chronometer));
        assertEquals("Because three.\nand more", text(exam, R.id.explanation));

        exam.findViewById(R.id.next).performClick();
        assertEquals("2. Last", text(exam, R.id.question));
        answer(exam, R.id.answerE);
        assertEquals("Marks: 2/2", text(exam, R.id.chronometer));
    }

    @Test
    public void aKeyIsReadByItsFirstLetterInOrderAToD() {
        setNetwork(true);
        // The key "D or b" yields B: letters are looked for in the order A, B, C, D regardless of
        // case, and the first found wins, not the first written.
        ExamPage exam = open("Q1. Which?\nA. one\nB. two\nC. three\nD. four\nAns. D or b\n");
        assertEquals(View.GONE, exam.findViewById(R.id.answerE).getVisibility());
        answer(exam, R.id.answerB);
        assertEquals("Marks: 1/1", text(exam, R.id.chronometer));
    }

    @Test
    public void questionsBeyondTwoHundredAreLeftOut() {
        setNetwork(true);
        StringBuilder paper = new StringBuilder();
        for (int q = 1; q <= 201; q++) paper.append("Q").append(q).append(". Question ").append(q).append("\nA. a\nB. b\nC. c\nD. d\nAns. A\n");
        // 201 questions are written; only the first 200 are kept.
        assertEquals("Q.1/200", text(open(paper.toString()), R.id.qCount));
    }

    @Test
    public void aMissingPaperIsInvalid() {
        Intent intent = new Intent(context(), ExamPage.class);
        intent.putExtra("ResourceID", "no_such_paper");
        intent.putExtra("Title", "Missing");
        ExamPage exam = Robolectric.buildActivity(ExamPage.class, intent).setup().get();
        assertEquals("Question paper invalid !", ShadowToast.getTextOfLatestToast());
        assertTrue(exam.isFinishing());
    }
}
