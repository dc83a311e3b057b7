/*
 * Shows the signed-in user's email and whether any subscription is active, and offers a log out
 * button. A checkin request carrying the stored token fetches the user, and its answer sets the
 * text. Logging out saves a null token and posts MenuRefreshEvent, leaving the subscriber to
 * change what is shown.
 */
package com.lorvebex.aitipstero.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.lorvebex.aitipstero.R;
import com.lorvebex.aitipstero.ui.account.events.MenuRefreshEvent;
import com.lorvebex.sdk.backup.RemoteTransaction;
import com.lorvebex.sdk.backup.SharedPrefsHandler;

import java.util.Collections;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);
        ((TextView) root.findViewById(R.id.title)).setText("My Account");
        TextView text = root.findViewById(R.id.text);
        Button logout = root.findViewById(R.id.button);
        logout.setText("Log out");
        logout.setVisibility(View.VISIBLE);
        logout.setOnClickListener(view -> {
            SharedPrefsHandler.saveRemoteUserToken(requireContext(), null);
            EventBus.getDefault().post(new MenuRefreshEvent());
        });

        // Uses the same endpoint and form layout as login: one data field holding this JSON.
        JSONObject postReq = new JSONObject(Map.of("function", "checkin", "token", SharedPrefsHandler.getRemoteUserToken(requireContext())));
        Volley.newRequestQueue(requireContext()).add(new StringRequest(Request.Method.POST,
                "https://service.example/syndicate/ai3/purchase_api_v1.php", response -> {
            try {
                JSONObject data = new JSONObject(response);
                // Without a user object, the server's error text is shown instead.
                if (!data.has("user")) {
                    text.setText(data.optString("error"));
                    return;
                }
                boolean active = false;
                // One valid transaction is enough, because |= keeps active true once set. An
                // expired transaction followed by a valid one gives true.
                for (RemoteTransaction transaction : new Gson().fromJson(
                        data.getJSONObject("user").getJSONArray("transactions").toString(), RemoteTransaction[].class)) {
                    active |= transaction.isValid();
                }
                text.setText(data.getJSONObject("user").getString("email")
                        + (active ? "\nSubscription active" : "\nNo active subscription"));
            } catch (JSONException exc) {
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() {
                return Collections.singletonMap("data", postReq.toString());
            }
        });
        return root;
    }
}
