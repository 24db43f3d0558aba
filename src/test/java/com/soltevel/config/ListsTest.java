/*
 * Drives the subject and report lists from the home tiles and checks what each row shows and what
 * a tap on it leads to. Each test builds the home screen through TestSupport, taps a tile, starts
 * the EList that the tap asked for, and reads rows straight from its adapter. The reports test
 * reuses QuizTest.submitTimedQuiz to leave exactly one report, then checks both the reports list
 * and the done mark in the subject list.
 */
package com.soltevel.config;

import static com.soltevel.TestSupport.clickRow;
import static com.soltevel.TestSupport.dialogTitle;
import static com.soltevel.TestSupport.home;
import static com.soltevel.TestSupport.next;
import static com.soltevel.TestSupport.openList;
import static com.soltevel.TestSupport.setNetwork;
import static com.soltevel.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevel.launch.BLauncher;
import com.soltevel.quiz.QuizTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Asks the adapter for a fresh row view with no recycled view, so the row reflects the
     * adapter's data whether or not the list has laid it out on screen.
     */
    static View row(EList list, int position) {
        ListView listView = list.findViewById(R.id.listPiece);
        return listView.getAdapter().getView(position, null, listView);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aSubjectTileListsItsPapers() {
        setNetwork(true);
        EList list = openList(R.id.lSet1);
        assertEquals("Math Quiz", ((TextView) list.findViewById(R.id.Title)).getText().toString());
        assertEquals(11, ((ListView) list.findViewById(R.id.listPiece)).getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("Math Quiz 1", text(first, R.id.tTitle));
        assertEquals("25 QA", text(first, R.id.tCount));
        // A yellow dot marks a paper with no report yet; once a quiz on a paper is submitted, its
        // row shows greendot instead, as the reports test checks.
        assertEquals(R.drawable.yellowdot, shadowOf(((ImageView) first.findViewById(R.id.bTick)).getDrawable()).getCreatedFromResId());
        assertEquals("20 QA", text(row(list, 10), R.id.tCount));

        clickRow(list, 0);
        assertEquals("Choose the quiz mode", dialogTitle());
    }

    @Test
    public void aFreeUserOfflineIsAskedForInternet() {
        setNetwork(false);
        EList list = openList(R.id.lSet1);
        clickRow(list, 0);
        assertEquals("Internet required", dialogTitle());
        // No activity may start: without a network and without PRO, the tap stops at the dialog.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void reportsListEveryPaperWithAReport() {
        setNetwork(true);
        // Leaves one report for Biology Quiz 1: one mark, two questions attended, three in the
        // paper.
        QuizTest.submitTimedQuiz();
        BLauncher home = home();
        home.findViewById(R.id.lReports).performClick();
        EList reports = start(EList.class, next(home)).get();
        assertEquals(1, ((ListView) reports.findViewById(R.id.listPiece)).getAdapter().getCount());
        View row = row(reports, 0);
        assertEquals("Biology Quiz 1", text(row, R.id.tTitle));
        // One mark of three questions shows as 33 %.
        assertEquals("33 %", text(row, R.id.tPer));
        assertEquals("Marks = 1 Attended = 2", text(row, R.id.tDesc).split("\n")[0]);
        // The subject list marks the paper as done.
        View paper = row(openList(R.id.lSet3), 0);
        assertEquals(R.drawable.greendot, shadowOf(((ImageView) paper.findViewById(R.id.bTick)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void reportsSayNoTestFoundWhenThereIsNone() {
        BLauncher home = home();
        home.findViewById(R.id.lReports).performClick();
        EList reports = start(EList.class, next(home)).get();
        // With no report saved, the list holds a single placeholder row, and tapping it starts
        // nothing.
        assertEquals("No test found", text(row(reports, 0), R.id.tTitle));
        clickRow(reports, 0);
        assertNull(shadowOf(reports).getNextStartedActivity());
    }
}
