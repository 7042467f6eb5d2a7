// Stand-in for Google Mobile Ads' MobileAds: there is no SDK or mediation adapter behind the stand-in,
// so initialize has nothing to start; ads load without it, as with the real SDK.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
