/*
 * Shows a splash layout, sets up the mobile ads SDK and the notification schedule, and after a
 * two-second delay passes the launch intent's extras to BLauncherConfig.startLauncher and closes
 * itself. The delayed start is posted through a handler field, so onDestroy can drop it if the
 * splash is left before the delay ends.
 */
package com.soltevel.launch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.soltevel.config.BLauncherConfig;
import com.soltevel.config.R;
import com.soltevel.notify.BootReceiver;
import com.soltevel.notify.Notifications;

import java.util.ArrayList;
import java.util.List;

public class ASplash extends Activity {

    /**
     * Delay in milliseconds before the launcher opens: 2000 gives a two-second splash.
     */
    private static int SPLASH_TIME_OUT = 2000;
    private static String LOG_TAG = "ASplash";
    /**
     * Bound to the main looper so the delayed start runs on the UI thread, and kept as a field so
     * onDestroy can remove exactly what onCreate posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // Initialize Mobile App for Admob
        initMobileAdService(this);

        // Initialize Notifications service
        initNotifications(this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                BLauncherConfig.startLauncher(ASplash.this, getIntent().getExtras());
                // Finishing after the launcher starts removes the splash from the back stack, so
                // Back from the launcher does not return here.
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // A splash left before the delay opens no launcher
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initMobileAdService(Activity act) {
        MobileAds.initialize(act);

        // Ad requests from devices with these ids are served as test ads; the second id is read
        // from a string resource.
        List<String> testDevices = new ArrayList<String>();
        testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDevices.add(act.getResources().getString(R.string.test_device));
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(testDevices).build();
        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    private void initNotifications(Activity act) {
        // The following is registering the flag which helps to set notifications in case there is a reboot
        try {
            // Wrapped so that a runtime failure while scheduling is only logged, and the splash
            // still enables the boot receiver and opens the launcher.
            Notifications.scheduleNotification(act);
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "scheduleNotification: Not possible, throwing exception");
        }

        ComponentName receiver = new ComponentName(act, BootReceiver.class);
        PackageManager pm = act.getPackageManager();
        // Enables the BootReceiver component at run time; DONT_KILL_APP keeps the running process
        // alive while the component state changes.
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
