package com.soltevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevel.config.BLauncherConfig;
import com.soltevel.config.EList;
import com.soltevel.config.R;
import com.soltevel.launch.BLauncher;
import com.soltevel.pro.Billing;
import com.soltevel.quiz.ExamPage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Shared steps of the tests: the device's state, the home screen as the splash opens it, and the
 * app's message dialog.
 */
public class TestSupport {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Offline is modelled as no active network at all, not as a disconnected one; online is a
     * connected Wi-Fi network.
     */
    public static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Stands for a store-confirmed purchase: the test's own call, as pro.Billing would store it.
     */
    public static void setPro() {
        // commit() writes before it returns, so the flag is already stored when the next activity
        // is built and reads it.
        context().getSharedPreferences(Billing.PRO_PREFS, Context.MODE_PRIVATE).edit().putBoolean(Billing.PRO_KEY, true).commit();
    }

    /**
     * The launcher as BLauncherConfig starts it, with its tiles.
     */
    public static BLauncher home() {
        // startLauncher needs an activity to start from. Its started intent is then used to build
        // the real BLauncher, so the launcher gets the same extras it would get in the app.
        Activity starter = Robolectric.buildActivity(Activity.class).setup().get();
        BLauncherConfig.startLauncher(starter, null);
        return Robolectric.buildActivity(BLauncher.class, next(starter)).setup().get();
    }

    public static Intent next(Activity activity) {
        // Idles the main looper first, so starts posted by a click have already run. Returns null
        // when nothing was started, and each call consumes the intent it returns.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Starts the activity that the intent names, as the system would.
     */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // Fails at once if the intent names another screen, instead of building the wrong activity
        // from it. An intent without a component throws here.
        if (!type.getName().equals(intent.getComponent().getClassName())) throw new AssertionError("Started " + intent);
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static Dialog dialog() {
        // This is the last dialog shown in the test, whether or not it is still open.
        return ShadowDialog.getLatestDialog();
    }

    public static String dialogTitle() {
        return ((TextView) dialog().findViewById(R.id.msgTitle)).getText().toString();
    }

    public static void clickDialogButton(int id) {
        ((Button) dialog().findViewById(id)).performClick();
        // The button's work, including any activity start, may be posted, so idle before the
        // caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A home tile's list, as its tap opens it.
     */
    public static EList openList(int tileId) {
        BLauncher home = home();
        home.findViewById(tileId).performClick();
        return start(EList.class, next(home)).get();
    }

    public static void clickRow(EList list, int row) {
        ListView listView = list.findViewById(R.id.listPiece);
        // performItemClick needs a row view, so one is built from the adapter. The row index
        // doubles as the item id.
        listView.performItemClick(listView.getAdapter().getView(row, null, listView), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A paper of a subject tile, opened with the quiz mode dialog's button: btn1 Practice, btn2
     * Timed (or, for a paper with a report, btn1 Review).
     */
    public static ActivityController<ExamPage> openPaper(int tileId, int row, int button) {
        // Order matters: the row tap opens the mode dialog, the button picks the mode, and only
        // then is the exam started.
        EList list = openList(tileId);
        clickRow(list, row);
        clickDialogButton(button);
        return start(ExamPage.class, next(list));
    }

    public static void answer(Activity exam, int optionId) {
        exam.findViewById(optionId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
