// Stand-in for the maker's SDK: the user's settings, stored as JSON.
package com.lorvebex.sdk.backup;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettings {
    public int prediction_option = 1;
    public ArrayList<Long> favorites = new ArrayList<>();
    // Leagues whose favorite flag the user has set, either way.
    public ArrayList<Long> touched = new ArrayList<>();

    public boolean isFavorite(long leagueId) {
        return favorites.contains(leagueId);
    }

    public boolean isTouched(long leagueId) {
        return touched.contains(leagueId);
    }

    public void setFavorite(long leagueId, boolean favorite) {
        favorites.remove(leagueId);
        if (favorite) favorites.add(leagueId);
        if (!isTouched(leagueId)) touched.add(leagueId);
    }

    public JSONObject toJSON() {
        try {
            return new JSONObject(new Gson().toJson(this));
        } catch (JSONException exc) {
            throw new IllegalStateException(exc);
        }
    }
}
