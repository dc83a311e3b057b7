/*
 * Sends the typed email and password to the account endpoint as a login or a signup. The two
 * buttons differ only in the function name. A reply with a token stores it and posts
 * MenuRefreshEvent; any other reply shows its error text. The root view is kept in a field because
 * send reads the inputs at click time, after creation.
 */
package com.lorvebex.aitipstero.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorvebex.aitipstero.R;
import com.lorvebex.aitipstero.ui.account.events.MenuRefreshEvent;
import com.lorvebex.sdk.backup.SharedPrefsHandler;

import java.util.Collections;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginSignupFragment extends Fragment {
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_login, container, false);
        root.findViewById(R.id.login).setOnClickListener(view -> send("login"));
        root.findViewById(R.id.signup).setOnClickListener(view -> send("signup"));
        return root;
    }

    private void send(String function) {
        String email = ((EditText) root.findViewById(R.id.email)).getText().toString().trim();
        String password = ((EditText) root.findViewById(R.id.password)).getText().toString();
        // The email is trimmed but the password is not. An email of only spaces counts as empty,
        // while spaces in a password are kept.
        if (email.isEmpty() || password.isEmpty()) {
            toast("Enter your email and password");
            return;
        }
        // Map.of rejects nulls, but all three values are non-null here, since getText().toString()
        // and the button's literal always give text.
        JSONObject postReq = new JSONObject(Map.of("function", function, "email", email, "password", password));
        Volley.newRequestQueue(requireContext()).add(new StringRequest(Request.Method.POST,
                "https://service.example/syndicate/ai3/purchase_api_v1.php", response -> {
            try {
                JSONObject data = new JSONObject(response);
                if (data.has("token")) {
                    SharedPrefsHandler.saveRemoteUserToken(requireContext(), data.getString("token"));
                    EventBus.getDefault().post(new MenuRefreshEvent());
                } else {
                    toast(data.optString("error"));
                }
            } catch (JSONException exc) {
            }
        }, error -> toast("The server could not be reached")) {
            @Override
            protected Map<String, String> getParams() {
                // The whole request travels as one form field named data, holding the JSON text
                // rather than a JSON body.
                return Collections.singletonMap("data", postReq.toString());
            }
        });
    }

    private void toast(String text) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show();
    }
}
