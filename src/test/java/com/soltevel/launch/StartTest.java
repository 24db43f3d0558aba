/*
 * Checks the cold start: the splash, launched with the launcher intent, schedules the daily
 * reminder and enables the boot receiver during setup, then hands off to the home screen and
 * finishes. The home screen is built from the very intent the splash started, so its sixteen
 * visible tiles and hidden extra slots are checked as a real launch shows them. A second test
 * walks the share and encourage dialogs, whose first button each leaves an intent for
 * TestSupport.next to pick up.
 */
package com.soltevel.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.soltevel.TestSupport;
import com.soltevel.config.R;
import com.soltevel.notify.BootReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensTheHomeScreenWithSixteenTiles() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<ASplash> splash = Robolectric.buildActivity(ASplash.class, launch).setup();
        Context context = context();

        // The daily reminder is scheduled and the boot receiver enabled before the hand-off.
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, BootReceiver.class)));

        // The looper is moved on two seconds so that any delayed hand-off has run before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent home = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(BLauncher.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // Building BLauncher from the splash's own intent keeps whatever extras the splash put on
        // it.
        BLauncher launcher = Robolectric.buildActivity(BLauncher.class, home).setup().get();
        // Tile titles in order; the fifteenth and sixteenth are the Daily Quiz and Upgrade tiles
        // that DailyQuizTest and UpgradeTest tap as lSet15 and lSet16.
        String[] titles = {"Maths", "English", "Biology", "Physics", "Chemistry", "Government", "History", "Geography",
                "Civics", "Economics", "Commerce", "Agriculture", "Accounts", "Christian CRK", "Daily Quiz", "Upgrade"};
        int[] items = {R.id.tSetItem1, R.id.tSetItem2, R.id.tSetItem3, R.id.tSetItem4, R.id.tSetItem5, R.id.tSetItem6,
                R.id.tSetItem7, R.id.tSetItem8, R.id.tSetItem9, R.id.tSetItem10, R.id.tSetItem11, R.id.tSetItem12,
                R.id.tSetItem13, R.id.tSetItem14, R.id.tSetItem15, R.id.tSetItem16};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) launcher.findViewById(items[i])).getText().toString());
        }
        // Slots seventeen to twenty exist in the layout but stay hidden, while slot sixteen is
        // shown.
        for (int id : new int[]{R.id.lSet17, R.id.lSet18, R.id.lSet19, R.id.lSet20}) {
            assertEquals(View.GONE, launcher.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.lSet16).getVisibility());
    }

    @Test
    public void homeShareAndEncourageButtons() {
        BLauncher home = TestSupport.home();
        assertEquals(context().getString(R.string.marquee_promo), TestSupport.text(home, R.id.tMarqueeText));
        assertEquals(R.drawable.bg_peachyellow, shadowOf(home.findViewById(R.id.rMainLayout).getBackground()).getCreatedFromResId());

        home.findViewById(R.id.iShare).performClick();
        assertEquals("Share app with friends !", TestSupport.dialogTitle());
        TestSupport.clickDialogButton(R.id.btn1);
        // The started intent wraps the actual share intent in its EXTRA_INTENT extra, as a chooser
        // does, so the text is read from the inner one.
        Intent share = TestSupport.next(home).getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the end of the text is fixed: it must close with the store details path for the
        // app's package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.soltevel.waec"));

        home.findViewById(R.id.lEncourage).performClick();
        assertEquals("Encourage our developers", TestSupport.dialogTitle());
        TestSupport.clickDialogButton(R.id.btn1);
        // The encourage button opens the store page directly through a market URI for the same
        // package.
        assertEquals("market://details?id=com.soltevel.waec", TestSupport.next(home).getData().toString());
    }

    /**
     * Same as TestSupport.context: the application Robolectric creates for the test.
     */
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
