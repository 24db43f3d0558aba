/*
 * Robolectric test that opens the apps list from the home screen and checks that tapping an entry
 * fires a store intent for that app.
 */
package com.soltevel.utils;

import static com.soltevel.TestSupport.home;
import static com.soltevel.TestSupport.next;
import static com.soltevel.TestSupport.start;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.soltevel.config.R;
import com.soltevel.launch.BLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OurAppsTest {

    @Test
    public void aTapOpensTheAppsStorePage() {
        BLauncher home = home();
        home.findViewById(R.id.lOurApps).performClick();
        ListApps apps = start(ListApps.class, next(home)).get();
        ListView list = apps.findViewById(R.id.list);
        // The list holds three apps, and the tap goes to the second one, at index 1.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent store = next(apps);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market: URI opens the store details page for that app's package.
        assertEquals("market://details?id=com.example.placeholder.apptwo", store.getData().toString());
    }
}
