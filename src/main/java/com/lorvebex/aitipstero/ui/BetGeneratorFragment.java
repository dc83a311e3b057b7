/*
 * Lets the user pick bet types from the nomenclator and requests a generated ticket from the
 * server. The checked rows' codes are joined with commas and sent with the user id, today's date
 * and the count typed into games_count. The answer's games and hash go out as a
 * ShowTicketWithGamesEvent, and its subscriber displays them. The odds list and the rows share one
 * order, so a checked position picks its code.
 */
package com.lorvebex.aitipstero.ui;

import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.lorvebex.aitipstero.R;
import com.lorvebex.aitipstero.storage.RemoteTicketPrediction;
import com.lorvebex.aitipstero.storage.events.ShowTicketWithGamesEvent;
import com.lorvebex.aitipstero.storage.nomenclator.NomContainer;
import com.lorvebex.aitipstero.storage.nomenclator.NomenclatorHandler;
import com.lorvebex.sdk.backup.SharedPrefsHandler;
import com.lorvebex.sdk.helpers.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BetGeneratorFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);
        ((TextView) root.findViewById(R.id.title)).setText("Bet types");
        ArrayList<NomContainer.BetGenOdd> odds = NomenclatorHandler.loadNomenclatoare(requireContext()).odd_details_betgen;
        ArrayList<String> names = new ArrayList<>();
        for (NomContainer.BetGenOdd odd : odds) names.add(odd.l_name);
        ListView types = root.findViewById(R.id.list);
        types.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        types.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_multiple_choice, names));

        root.findViewById(R.id.games_count).setVisibility(View.VISIBLE);
        Button generate = root.findViewById(R.id.button);
        generate.setText("Generate");
        generate.setVisibility(View.VISIBLE);
        generate.setOnClickListener(view -> {
            // get returns false for positions never checked, so only rows ticked at the moment of
            // the tap count.
            SparseBooleanArray checked = types.getCheckedItemPositions();
            StringBuilder codes = new StringBuilder();
            for (int i = 0; i < odds.size(); ++i) {
                // Checking rows 0 and 2 with codes A and C gives "A,C". The comma is added only
                // once the buffer already holds a code.
                if (checked.get(i)) codes.append(codes.length() > 0 ? "," : "").append(odds.get(i).code);
            }
            // With nothing checked, no request is made.
            if (codes.length() == 0) {
                Toast.makeText(requireContext(), "Choose at least one bet type", Toast.LENGTH_SHORT).show();
                return;
            }
            // Uri.encode escapes the commas in codes. The count goes out as typed, without
            // parsing.
            String url = "https://service.example/wtadmin/global/ajax/appApi.php?fn=generateTicket"
                    + "&user_id=" + SharedPrefsHandler.getSavedUserId(requireContext())
                    + "&day=" + AppUtils.getTodayStringDateFormatTip()
                    + "&codes=" + Uri.encode(codes.toString())
                    + "&count=" + ((EditText) root.findViewById(R.id.games_count)).getText();
            // A new request queue is built on each tap, and Volley delivers the answer on the main
            // thread.
            Volley.newRequestQueue(requireContext()).add(new StringRequest(url, response -> {
                try {
                    JSONObject ticket = new JSONObject(response);
                    // Gson maps each element of games onto RemoteTicketPrediction by field name,
                    // so the server's keys must match those fields.
                    RemoteTicketPrediction[] games = new Gson().fromJson(ticket.getJSONArray("games").toString(), RemoteTicketPrediction[].class);
                    // The array is wrapped in an ArrayList because the event and the ticket
                    // fragment hold that type.
                    EventBus.getDefault().post(new ShowTicketWithGamesEvent(new ArrayList<>(Arrays.asList(games)), ticket.getString("hash")));
                } catch (JSONException exc) {
                }
            }, null));
        });
        return root;
    }
}
