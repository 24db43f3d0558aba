/*
 * Follows one question from the exam screen's star into the bookmark list and out again. The star
 * adds the current question once and refuses a duplicate; the list, opened from the home tile,
 * shows each entry as the question and its answer, and a tap asks for confirmation before removing
 * it.
 */
package com.soltevel.quiz;

import static com.soltevel.TestSupport.home;
import static com.soltevel.TestSupport.next;
import static com.soltevel.TestSupport.openPaper;
import static com.soltevel.TestSupport.setNetwork;
import static com.soltevel.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.soltevel.config.R;
import com.soltevel.launch.BLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @Test
    public void theStarSavesTheQuestionAndBookmarksCanRemoveIt() {
        setNetwork(true);
        // Practice mode on the first Biology paper, whose first question is the photosynthesis one
        // listed below.
        ExamPage exam = openPaper(R.id.lSet3, 0, R.id.btn1).get();
        exam.findViewById(R.id.bFav).performClick();
        assertEquals("QA added to favorite list", ShadowToast.getTextOfLatestToast());
        exam.findViewById(R.id.bFav).performClick();
        assertEquals("QA already in favorite list", ShadowToast.getTextOfLatestToast());

        BLauncher home = home();
        home.findViewById(R.id.lBookmark).performClick();
        FavoriteList favorites = start(FavoriteList.class, next(home)).get();
        ListView list = favorites.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // Each entry joins the question text and "Ans." plus the correct option's text with a line
        // break.
        assertEquals("Which organelle carries out photosynthesis in green plants?\nAns.Chloroplast", list.getAdapter().getItem(0));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the removal and the list refresh run before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
    }
}
