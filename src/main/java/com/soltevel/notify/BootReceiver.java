/*
 * Reacts to two broadcasts. The boot-completed broadcast re-arms the daily alarm through
 * Notifications.scheduleNotification. The reminder action that this alarm delivers builds and
 * posts one notification. Tapping that notification starts ASplash with the code and message
 * extras, and the Notifications activity reads the message back under the same key.
 */
package com.soltevel.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.soltevel.config.R;
import com.soltevel.launch.ASplash;

/**
 * After a reboot, schedules the daily reminder again; on the reminder, posts the notification
 * whose tap opens the app with a "code" extra and the message.
 */
public class BootReceiver extends BroadcastReceiver {

    /**
     * Extra keys on the tap intent; Notifications looks up EXTRA_MESSAGE by this same string, so
     * both sides must change together.
     */
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_MESSAGE = "message";
    public static final String CODE_DAILY = "daily";
    /**
     * A fixed id, so a new reminder replaces one still showing instead of adding a second.
     */
    public static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action reaching this receiver is ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Notifications.scheduleNotification(context);
        } else if (Notifications.ACTION_REMINDER.equals(intent.getAction())) {
            postNotification(context);
        }
    }

    private void postNotification(Context context) {
        String channelId = context.getString(R.string.notification_channel_id);
        String text = context.getString(R.string.notification_text);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent open = new Intent(context, ASplash.class);
        open.putExtra(EXTRA_CODE, CODE_DAILY);
        open.putExtra(EXTRA_MESSAGE, text);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each post; FLAG_IMMUTABLE stops the receiving side from changing the intent.
        PendingIntent pending = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder;
        // Channels exist only from API 26; creating a channel whose id already exists does not add
        // a second one, so it is simply created before every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        // With setAutoCancel, a tap both opens the app and removes the notification.
        builder.setSmallIcon(R.drawable.logo_par_small)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(pending)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
