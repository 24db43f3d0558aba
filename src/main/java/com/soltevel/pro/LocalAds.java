package com.soltevel.pro;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.soltevel.config.R;
import com.soltevel.utils.Utils;

/**
 * The interstitial ad of the quiz and study pages, for free users only: shown on leaving a page,
 * and otherwise once every PAGES_PER_AD page turns.
 */
public class LocalAds {
    public static final String LOG_TAG = "LocalAds";

    public static final int MODE_QUIZ = 1;
    public static final int MODE_REVIEW = 2;
    public static final int MODE_STUDY = 3;

    public static final int PAGES_PER_AD = 10;

    /**
     * Shared by every page. initAd resets both when a page opens.
     */
    private static int pageTurns = 0;
    private static InterstitialAd interstitialAd = null;

    /**
     * mode is only logged. Nothing is loaded here, so showAd has an ad only after a loadAd has
     * succeeded.
     */
    public static void initAd(Activity activity, int mode) {
        Log.v(LOG_TAG, "initAd: mode " + mode);
        pageTurns = 0;
        interstitialAd = null;
    }

    public static void loadAd(Activity activity) {
        InterstitialAd.load(activity, activity.getString(R.string.interstitialAd), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        interstitialAd = null;
                        Log.w(LOG_TAG, "loadAd: " + error.getMessage());
                    }
                });
    }

    /**
     * leaving is true when the page is being left; otherwise this counts a page turn.
     */
    public static void showAd(Activity activity, boolean leaving) {
        if (Utils.isPRO(activity)) return;
        // A page turn counts toward PAGES_PER_AD, so the 10th turn tries an ad. Leaving always
        // tries. Either way the count resets, even when no ad is ready.
        if (!leaving && (++pageTurns < PAGES_PER_AD)) return;
        pageTurns = 0;
        if (interstitialAd == null) return;
        interstitialAd.show(activity);
        // An interstitial shows once, so it is dropped and the next one is requested.
        interstitialAd = null;
        loadAd(activity);
    }
}
