package com.soltevel.notify;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.soltevel.config.R;

/**
 * Schedules the daily reminder, and shows the message that a tapped notification brought.
 */
public class Notifications extends Activity {

    public static final String ACTION_REMINDER = "com.soltevel.notify.DAILY_REMINDER";

    /**
     * An inexact daily alarm, delivered as a broadcast to BootReceiver; setting it again replaces
     * the old one.
     */
    public static void scheduleNotification(Context context) {
        // BootReceiver posts the reminder only for this explicit component and action.
        Intent intent = new Intent(context, BootReceiver.class).setAction(ACTION_REMINDER);
        // The same request code, intent and flags give back the same PendingIntent, which is why a
        // new alarm replaces the old one.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first reminder is one day from now. Being inexact, the system may batch or shift it.
        // RTC_WAKEUP wakes the device.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, pending);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifications);
        ((TextView) findViewById(R.id.tMessage)).setText(getIntent().getStringExtra(BootReceiver.EXTRA_MESSAGE));
    }
}
