// Stand-in for the maker's SDK: the house banner: a line of text that opens its url.
package com.lorvebex.sdk.helpers.smartbanners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvebex.sdk.helpers.smartbanners.storage.SmartBannerData;
import com.lorvebex.sdk.singleton.GlobalSingleton;

/**
 * Adds a tappable text banner that opens data.url, unless banner ads are disabled or data is null.
 */
public class SmartBannerView {
    public static void buildBannerWithSettings(Activity activity, SmartBannerData data, ViewGroup container) {
        if (GlobalSingleton.banner_ads_disabled || data == null) return;
        TextView banner = new TextView(activity);
        banner.setText(data.text);
        banner.setPadding(16, 16, 16, 16);
        banner.setBackgroundColor(0xFFFFC107);
        banner.setTextColor(0xFF000000);
        banner.setOnClickListener(view -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.url))));
        container.addView(banner);
    }
}
