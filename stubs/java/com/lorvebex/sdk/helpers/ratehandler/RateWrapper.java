// Stand-in for the maker's SDK: the rating prompt; it opens the store page.
package com.lorvebex.sdk.helpers.ratehandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts calls in the sdk_rate preferences and asks for a rating on the fifth only; showRate opens
 * the store page.
 */
public class RateWrapper {
    public static void checkForRate(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("sdk_rate", Context.MODE_PRIVATE);
        int launches = prefs.getInt("launches", 0) + 1;
        prefs.edit().putInt("launches", launches).apply();
        if (launches == 5) {
            new AlertDialog.Builder(activity).setMessage("Enjoying the tips? Rate the app.")
                    .setPositiveButton("Rate", (dialog, which) -> showRate(activity)).show();
        }
    }

    public static void showRate(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
