// Stand-in for the maker's SDK: the update prompt.
package com.lorvebex.sdk.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.lorvebex.sdk.helpers.ratehandler.RateWrapper;

import org.json.JSONObject;

/**
 * Prompts only when the settings' last_version_code exceeds the installed versionCode; the button
 * opens the store page.
 */
public class AppUpdateHelper {
    public static void init(Activity activity, JSONObject settings) {
        try {
            int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            if (settings.optInt("last_version_code") > installed) {
                new AlertDialog.Builder(activity).setMessage("A new version is available.")
                        .setPositiveButton("Update", (dialog, which) -> RateWrapper.showRate(activity)).show();
            }
        } catch (PackageManager.NameNotFoundException exc) {
        }
    }
}
