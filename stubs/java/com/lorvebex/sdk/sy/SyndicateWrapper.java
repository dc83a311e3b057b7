// Stand-in for the maker's SDK: the list of the maker's other apps, from the games answer.
package com.lorvebex.sdk.sy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the last syndicate JSON handed to onDownloadData; showSyndicate pushes a fragment onto the
 * back stack that lists each app's name from it and opens the tapped app's url. A missing apps
 * array gives an empty list.
 */
public class SyndicateWrapper {
    private static JSONObject data = new JSONObject();

    public static void onDownloadData(JSONObject syndicate, Activity activity) {
        data = syndicate;
    }

    public static void showSyndicate(int containerId, FragmentActivity activity) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, new SyndicateFragment()).addToBackStack("syndicate").commit();
    }

    // Shows the app's list layout, found by name as the base activity finds its views.
    public static class SyndicateFragment extends Fragment {
        private int id(String name, String type) {
            return getResources().getIdentifier(name, type, requireContext().getPackageName());
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(id("fragment_list", "layout"), container, false);
            ((TextView) root.findViewById(id("title", "id"))).setText(data.optString("title"));
            JSONArray apps = data.optJSONArray("apps");
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; apps != null && i < apps.length(); ++i) names.add(apps.optJSONObject(i).optString("name"));
            ListView list = root.findViewById(id("list", "id"));
            list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
            list.setOnItemClickListener((parent, view, position, rowId) -> startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(apps.optJSONObject(position).optString("url")))));
            return root;
        }
    }
}
