/*
 * Lists every league in GlobalSingleton.leagues as a checkable row and saves each tap into
 * UserSettings. A row starts checked when league_favorite is 1 and isTouched is false for its id,
 * or when isFavorite is true. A tap stores the row's new checked state for that id. Row positions
 * equal array indices, which is how a tapped position finds its league.
 */
package com.lorvebex.aitipstero.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvebex.aitipstero.R;
import com.lorvebex.sdk.backup.SharedPrefsHandler;
import com.lorvebex.sdk.backup.UserSettings;
import com.lorvebex.sdk.singleton.GlobalSingleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// Favorite leagues: a checked league's games come first in the games list.
public class AppSettingsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);
        ((TextView) root.findViewById(R.id.title)).setText("Favorite leagues");
        UserSettings saved = SharedPrefsHandler.getUserSettings(requireContext());
        // With no saved settings a fresh UserSettings is used, and the first tap writes it.
        UserSettings settings = saved == null ? new UserSettings() : saved;
        JSONArray leagues = GlobalSingleton.leagues;
        ArrayList<String> names = new ArrayList<>();
        // Names keep the array's order, so list row i is league i.
        for (int i = 0; i < leagues.length(); ++i) {
            names.add(leagues.optJSONObject(i).optString("league_name") + " (" + leagues.optJSONObject(i).optString("country_name") + ")");
        }
        ListView list = root.findViewById(R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < leagues.length(); ++i) {
            JSONObject league = leagues.optJSONObject(i);
            long id = league.optLong("league_id");
            // The same rule as MainActivity.continueToMainGamesFragment.
            list.setItemChecked(i, (league.optInt("league_favorite") == 1 && !settings.isTouched(id)) || settings.isFavorite(id));
        }
        list.setOnItemClickListener((parent, view, position, rowId) -> {
            // In multiple-choice mode the list toggles the row before calling this listener, so
            // isItemChecked already gives the state the user now sees.
            settings.setFavorite(leagues.optJSONObject(position).optLong("league_id"), list.isItemChecked(position));
            // Settings are written on every tap, not when the screen closes.
            SharedPrefsHandler.saveUserSettings(settings.toJSON(), requireContext());
        });
        return root;
    }
}
