/*
 * Checks that the Daily Quiz tile builds a twenty-question paper once a day and reuses it. The
 * first tap writes the paper to the private file ExamPage.RandomQuizFile and clears
 * RandomQuiz.newQuizNeeded; the exam opens that file by name, and a second tap hands over the same
 * file with unchanged contents.
 */
package com.soltevel.quiz;

import static com.soltevel.TestSupport.context;
import static com.soltevel.TestSupport.home;
import static com.soltevel.TestSupport.next;
import static com.soltevel.TestSupport.setNetwork;
import static com.soltevel.TestSupport.start;
import static com.soltevel.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.soltevel.config.R;
import com.soltevel.launch.BLauncher;
import com.soltevel.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DailyQuizTest {

    @Test
    public void theDailyQuizTileOpensTodaysTwentyQuestions() {
        setNetwork(true);
        // A fresh app has no quiz for today yet.
        assertTrue(RandomQuiz.newQuizNeeded(context()));
        BLauncher home = home();
        home.findViewById(R.id.lSet15).performClick();
        Intent quiz = next(home);
        assertEquals(ExamPage.RandomQuizFile, quiz.getStringExtra("ResourceID"));
        assertEquals("Daily Quiz", quiz.getStringExtra("Title"));
        assertFalse(RandomQuiz.newQuizNeeded(context()));

        String questions = Utils.readPrivateFile(context(), ExamPage.RandomQuizFile);
        assertTrue(questions.startsWith("Q1. "));
        // Twenty questions: the file starts at Q1 and reaches Q20, each question starting on a
        // line of its own.
        assertTrue(questions.contains("\nQ20. "));
        ExamPage exam = start(ExamPage.class, quiz).get();
        assertEquals("Q.1/20", text(exam, R.id.qCount));

        // A second tap the same day opens the same quiz.
        home.findViewById(R.id.lSet15).performClick();
        assertEquals(ExamPage.RandomQuizFile, next(home).getStringExtra("ResourceID"));
        // The file is compared in full, so a rebuild on the second tap would show up here.
        assertEquals(questions, Utils.readPrivateFile(context(), ExamPage.RandomQuizFile));
    }
}
