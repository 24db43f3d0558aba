// Stand-in for Google Mobile Ads' SDK entry point (play-services-ads is not served here): it keeps
// nothing and serves no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
