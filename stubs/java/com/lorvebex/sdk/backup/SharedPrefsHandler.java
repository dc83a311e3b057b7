// Stand-in for the maker's SDK: the user's id, settings, account token and transactions in SharedPreferences.
package com.lorvebex.sdk.backup;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Keeps id, token, settings and transactions as strings in the private sdk_user preferences; a
 * missing key reads as null, transactions as an empty list, and JSON values are parsed by Gson on
 * every read.
 */
public class SharedPrefsHandler {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sdk_user", Context.MODE_PRIVATE);
    }

    public static String getSavedUserId(Context context) {
        return prefs(context).getString("user_id", null);
    }

    public static void saveUserId(String userId, Context context) {
        prefs(context).edit().putString("user_id", userId).apply();
    }

    public static UserSettings getUserSettings(Context context) {
        String json = prefs(context).getString("settings", null);
        return json == null ? null : new Gson().fromJson(json, UserSettings.class);
    }

    public static void saveUserSettings(JSONObject settings, Context context) {
        prefs(context).edit().putString("settings", settings.toString()).apply();
    }

    public static boolean validSettings(Object settings) {
        return settings instanceof JSONObject && ((JSONObject) settings).has("prediction_option");
    }

    public static JSONObject createNewSettings() {
        return new UserSettings().toJSON();
    }

    public static boolean isLoggedIn(Context context) {
        return getRemoteUserToken(context) != null;
    }

    public static String getRemoteUserToken(Context context) {
        return prefs(context).getString("token", null);
    }

    // A null token removes the stored one: the user is logged out.
    public static void saveRemoteUserToken(Context context, String token) {
        prefs(context).edit().putString("token", token).apply();
    }

    public static void saveUserTransactions(Context context, String transactions) {
        prefs(context).edit().putString("transactions", transactions).apply();
    }

    public static ArrayList<RemoteTransaction> getReadableTransactions(Context context) {
        return new Gson().fromJson(prefs(context).getString("transactions", "[]"),
                new TypeToken<ArrayList<RemoteTransaction>>() {}.getType());
    }
}
