// Stand-in for Google Mobile Ads' interstitial ad (play-services-ads is not served here): no ad
// network answers, so every load fails and no ad is ever handed out.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Calls back at once inside load; the real SDK answers later.
        callback.onAdFailedToLoad(new LoadAdError("No ad network: no ad for " + adUnitId));
    }

    public abstract void show(Activity activity);
}
