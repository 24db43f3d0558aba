/*
 * Checks the paid upgrade from the free side and the PRO side. A free user reaches the Billing
 * screen from the Upgrade tile or the PRO icon, and a purchase attempt without a store only shows
 * a toast, leaving Utils.isPRO false. A user already marked PRO through TestSupport.setPro sees
 * neither ads nor the PRO icon, and the Upgrade tile answers with a toast and starts nothing.
 */
package com.soltevel.pro;

import static com.soltevel.TestSupport.context;
import static com.soltevel.TestSupport.home;
import static com.soltevel.TestSupport.next;
import static com.soltevel.TestSupport.openList;
import static com.soltevel.TestSupport.setPro;
import static com.soltevel.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.soltevel.config.EList;
import com.soltevel.config.R;
import com.soltevel.launch.BLauncher;
import com.soltevel.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Test
    public void buyingWithoutAStoreLeavesTheAppFree() {
        BLauncher home = home();
        home.findViewById(R.id.lSet16).performClick();
        Billing billing = start(Billing.class, next(home)).get();
        // Only the first line of the benefits text is checked.
        assertEquals("No ads on any screen", ((android.widget.TextView) billing.findViewById(R.id.tText)).getText().toString().split("\n")[0]);

        billing.findViewById(R.id.bPremium).performClick();
        // The looper is idled so the purchase attempt's outcome has been handled before the toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Store not available, the app stays free", ShadowToast.getTextOfLatestToast());
        assertFalse(Utils.isPRO(context()));

        // The PRO button opens the same pay screen.
        home.findViewById(R.id.iPro).performClick();
        assertEquals(Billing.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void aProUserGetsNoAdsAndNoPayScreen() {
        setPro();
        BLauncher home = home();
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iPro).getVisibility());
        home.findViewById(R.id.lSet16).performClick();
        assertEquals("You are currently using PRO version ..", ShadowToast.getTextOfLatestToast());
        // next returns null because the tile starts no activity for a PRO user.
        assertNull(next(home));

        EList list = openList(R.id.lSet1);
        // The subject list's ad strip is hidden as well.
        assertEquals(View.GONE, list.findViewById(R.id.ll_advertising).getVisibility());
    }
}
