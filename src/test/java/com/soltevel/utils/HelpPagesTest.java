/*
 * Robolectric tests for StudyPage, the screen that shows paged help text. Pages are turned by a
 * simulated swipe or the seek bar, the spinner switches the page language, and an unknown resource
 * id closes the screen. The first test reaches the screen through the help button on a quiz page,
 * and the later ones build it directly from an intent carrying ResourceID and Title extras.
 */
package com.soltevel.utils;

import static com.soltevel.TestSupport.next;
import static com.soltevel.TestSupport.openPaper;
import static com.soltevel.TestSupport.setNetwork;
import static com.soltevel.TestSupport.start;
import static com.soltevel.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.soltevel.config.R;
import com.soltevel.quiz.ExamPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

    /**
     * A quick horizontal drag across the page, from fromX to toX.
     */
    static void swipe(View view, float fromX, float toX) {
        // The drag is cut into four evenly spaced points. For 300 to 20 these are 300, 206.67,
        // 113.33 and 20.
        float[] xs = {fromX, fromX + (toX - fromX) / 3, fromX + 2 * (toX - fromX) / 3, toX};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            // The events are 10 ms apart, 30 ms in all, at a fixed y of 200 with no meta state.
            // This keeps the drag short and horizontal.
            MotionEvent event = MotionEvent.obtain(1000, 1000 + 10 * i, actions[i], xs[i], 200, 0);
            view.dispatchTouchEvent(event);
            // obtain takes events from a shared pool, so each one is given back once dispatched.
            event.recycle();
        }
        // The page change is finished by posted work, which must run before the page count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void helpPagesTurnBySwipeAndSeekBar() {
        setNetwork(true);
        ExamPage exam = openPaper(R.id.lSet3, 0, R.id.btn1).get();
        exam.findViewById(R.id.bHelp).performClick();
        Intent help = next(exam);
        assertEquals("help_page", help.getStringExtra("ResourceID"));
        StudyPage page = start(StudyPage.class, help).get();
        assertEquals("Page.1/3", text(page, R.id.pageCount));
        assertEquals("The quiz screen", text(page, R.id.heading));

        View scroll = page.findViewById(R.id.sPage);
        swipe(scroll, 300, 20);
        assertEquals("Page.2/3", text(page, R.id.pageCount));
        assertEquals("Practice and Timed quizzes", text(page, R.id.heading));
        swipe(scroll, 20, 300);
        assertEquals("Page.1/3", text(page, R.id.pageCount));

        SeekBar seekBar = page.findViewById(R.id.sSeekBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // The start and stop tracking calls surround setProgress, as a real drag would. Progress
        // 100 lands on page 3 of 3.
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(100);
        listener.onStopTrackingTouch(seekBar);
        assertEquals("Page.3/3", text(page, R.id.pageCount));
        assertEquals("The buttons", text(page, R.id.heading));

        TextView para = page.findViewById(R.id.para);
        float size = para.getTextSize();
        page.findViewById(R.id.fontsize).performClick();
        // One tap on the font button enlarges the help text by 2 px, just as it does for the
        // question on the quiz screen.
        assertEquals(size + 2, para.getTextSize(), 0.01);
    }

    @Test
    public void theLanguageSpinnerSwitchesThePages() {
        setNetwork(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyPage.class);
        intent.putExtra("ResourceID", "help_page");
        intent.putExtra("Title", "Info & Help Pages");
        StudyPage page = Robolectric.buildActivity(StudyPage.class, intent).setup().get();
        Spinner language = page.findViewById(R.id.sLanguage);
        assertEquals(View.VISIBLE, language.getVisibility());
        // Spinner entry 1 is the Hindi pages, and the posted switch runs when the looper is idled.
        language.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("प्रश्न स्क्रीन", text(page, R.id.heading));
        // The translation holds this page in one paragraph: nothing of the English second one stays.
        assertTrue(text(page, R.id.para).endsWith("\nउत्तर देने पर गेंद नीली हो जाती है। Practice में सही उत्तर पर हरी और गलत उत्तर पर लाल होती है।"));
        assertEquals("", text(page, R.id.para2));
    }

    @Test
    public void missingPagesCloseTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyPage.class);
        intent.putExtra("ResourceID", "no_such_pages");
        intent.putExtra("Title", "Missing");
        // With no pages for this id, the screen shows a toast and calls finish during setup.
        StudyPage page = Robolectric.buildActivity(StudyPage.class, intent).setup().get();
        assertEquals("Pages not found", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
