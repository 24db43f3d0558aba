/*
 * Covers the daily reminder from both ends. Delivering the reminder action to BootReceiver posts a
 * notification whose tap opens the splash with a "daily" code, and that path is followed through
 * splash and home into the Notifications screen; a boot broadcast, in turn, puts the repeating
 * alarm back.
 */
package com.soltevel.notify;

import static com.soltevel.TestSupport.context;
import static com.soltevel.TestSupport.next;
import static com.soltevel.TestSupport.start;
import static com.soltevel.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.soltevel.config.R;
import com.soltevel.launch.ASplash;
import com.soltevel.launch.BLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void theReminderOpensTheAppOnItsMessage() {
        // The receiver is called directly with the reminder action rather than through the alarm,
        // so no time has to pass.
        new BootReceiver().onReceive(context(), new Intent(context(), BootReceiver.class).setAction(Notifications.ACTION_REMINDER));
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ASplash.class.getName(), tap.getComponent().getClassName());
        // The code extra is carried on: from this tap, splash and home go on to open the
        // Notifications screen.
        assertEquals("daily", tap.getStringExtra("code"));

        ASplash splash = Robolectric.buildActivity(ASplash.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        BLauncher home = start(BLauncher.class, next(splash)).get();
        Notifications screen = start(Notifications.class, next(home)).get();
        assertEquals(context().getString(R.string.notification_text), text(screen, R.id.tMessage));
    }

    @Test
    public void aRebootSchedulesTheReminderAgain() {
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        // No alarm exists before the broadcast, so the one counted after it comes from the boot
        // handling alone.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        new BootReceiver().onReceive(context(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // The alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).getScheduledAlarms().get(0).getIntervalMs());
    }
}
