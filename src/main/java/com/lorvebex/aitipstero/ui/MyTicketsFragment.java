/*
 * Fetches the user's tickets and lists each one as its hash and game count. Tapping a row posts
 * that ticket's games as a ShowTicketWithGamesEvent. The click listener keeps the same JSON array
 * that built the rows, so row i always means ticket i. With no tickets the list is empty and the
 * text view says so.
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

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.lorvebex.aitipstero.R;
import com.lorvebex.aitipstero.storage.RemoteTicketPrediction;
import com.lorvebex.aitipstero.storage.events.ShowTicketWithGamesEvent;
import com.lorvebex.sdk.backup.SharedPrefsHandler;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTicketsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);
        ((TextView) root.findViewById(R.id.title)).setText("My tickets");
        ListView list = root.findViewById(R.id.list);
        String url = "https://service.example/wtadmin/global/ajax/appApi.php?fn=getTickets&user_id="
                + SharedPrefsHandler.getSavedUserId(requireContext());
        // The answer arrives later on the main thread. Contexts are taken from the views, because
        // requireContext throws if the fragment is no longer attached by then.
        Volley.newRequestQueue(requireContext()).add(new StringRequest(url, response -> {
            try {
                JSONArray tickets = new JSONObject(response).getJSONArray("tickets");
                ArrayList<String> rows = new ArrayList<>();
                for (int i = 0; i < tickets.length(); ++i) {
                    // getString and getJSONArray throw on a missing key, so one malformed ticket
                    // leaves the whole list unset.
                    rows.add("Ticket " + tickets.getJSONObject(i).getString("hash") + ", "
                            + tickets.getJSONObject(i).getJSONArray("games").length() + " games");
                }
                ((TextView) root.findViewById(R.id.text)).setText(rows.isEmpty() ? "No tickets yet" : "");
                list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1, rows));
                list.setOnItemClickListener((parent, view, position, id) -> {
                    JSONObject ticket = tickets.optJSONObject(position);
                    // Games are decoded only on tap. opt getters are enough because building the
                    // rows already proved each ticket has games.
                    RemoteTicketPrediction[] games = new Gson().fromJson(ticket.optJSONArray("games").toString(), RemoteTicketPrediction[].class);
                    EventBus.getDefault().post(new ShowTicketWithGamesEvent(new ArrayList<>(Arrays.asList(games)), ticket.optString("hash")));
                });
            } catch (JSONException exc) {
            }
        }, null));
        return root;
    }
}
