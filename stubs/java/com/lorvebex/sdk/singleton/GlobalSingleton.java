// Stand-in for the maker's SDK: the app-wide state that the screens share.
package com.lorvebex.sdk.singleton;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorvebex.sdk.backup.RemoteTransaction;
import com.lorvebex.sdk.backup.SharedPrefsHandler;
import com.lorvebex.sdk.helpers.smartbanners.storage.SmartBannerData;
import com.lorvebex.sdk.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds app-wide state in static fields; init must run first, as downloadLeagues and
 * refreshAdsStatus use its context. Leagues load asynchronously and are kept as before on bad
 * JSON; any unexpired product 30 transaction disables banners.
 */
public class GlobalSingleton {
    public static BaseActivity activity;
    public static int video_ads_enabled;
    public static int interstitial_ads_enabled;
    public static int huawei_ads_enabled;
    public static int ads_interstitial_delta_1;
    public static int ads_interstitial_delta_2;
    public static boolean banner_ads_disabled;
    public static Map<Integer, SmartBannerData> smartBannersMap = new HashMap<>();
    public static JSONArray leagues = new JSONArray();

    private static GlobalSingleton instance;
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        instance = new GlobalSingleton();
    }

    public static GlobalSingleton getInstance() {
        return instance;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public static void downloadLeagues() {
        Volley.newRequestQueue(context).add(new StringRequest(
                "https://service.example/wtadmin/global/ajax/appApi.php?fn=getLeagues", response -> {
            try {
                leagues = new JSONObject(response).getJSONArray("leagues");
            } catch (JSONException exc) {
            }
        }, null));
    }

    public static void refreshAdsStatus() {
        banner_ads_disabled = false;
        for (RemoteTransaction transaction : SharedPrefsHandler.getReadableTransactions(context)) {
            if (transaction.productid == 30 && transaction.isValid()) banner_ads_disabled = true;
        }
    }
}
