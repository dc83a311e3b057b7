// Stand-in for the maker's SDK: the ads consent form. No form is shown: it goes on at once.
package com.lorvebex.sdk.helpers;

import android.app.Activity;

public class AdsConsentWrapper {
    public static void initAdsConsent(Activity activity, String publisherId, Runnable onDone) {
        onDone.run();
    }
}
