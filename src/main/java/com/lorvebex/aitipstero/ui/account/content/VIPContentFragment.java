/*
 * Shows VIP tips to users holding a valid transaction for product 30, and a notice to everyone
 * else. The check runs once, on the stored transactions, before any request, so non-subscribers
 * cause no network call. Subscribers get the tips list fetched by user id, each tip shown through
 * its toString.
 */
package com.lorvebex.aitipstero.ui.account.content;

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
import com.lorvebex.sdk.backup.RemoteTransaction;
import com.lorvebex.sdk.backup.SharedPrefsHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class VIPContentFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);
        ((TextView) root.findViewById(R.id.title)).setText("VIP tips");
        boolean subscribed = false;
        for (RemoteTransaction transaction : SharedPrefsHandler.getReadableTransactions(requireContext())) {
            // Both conditions must hold on the same transaction, so a valid transaction for
            // another product does not count.
            subscribed |= transaction.productid == 30 && transaction.isValid();
        }
        if (!subscribed) {
            ((TextView) root.findViewById(R.id.text)).setText("VIP tips are for subscribers.");
            return root;
        }
        String url = "https://service.example/wtadmin/global/ajax/appApi.php?fn=getVipTips&user_id="
                + SharedPrefsHandler.getSavedUserId(requireContext());
        Volley.newRequestQueue(requireContext()).add(new StringRequest(url, response -> {
            try {
                RemoteTicketPrediction[] games = new Gson().fromJson(
                        new JSONObject(response).getJSONArray("games").toString(), RemoteTicketPrediction[].class);
                ((ListView) root.findViewById(R.id.list)).setAdapter(
                        new ArrayAdapter<>(root.getContext(), android.R.layout.simple_list_item_1, games));
            } catch (JSONException exc) {
            }
        }, null));
        return root;
    }
}
