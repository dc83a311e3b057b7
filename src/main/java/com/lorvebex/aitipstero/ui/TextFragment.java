/*
 * Shows an HTML page fetched from url under the given title. Set url and title before the view is
 * created. The page fills the text view when it arrives, and a failed request leaves it empty.
 */
package com.lorvebex.aitipstero.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorvebex.aitipstero.R;

public class TextFragment extends Fragment {
    public String url;
    public String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);
        ((TextView) root.findViewById(R.id.title)).setText(title);
        TextView text = root.findViewById(R.id.text);
        Volley.newRequestQueue(requireContext()).add(new StringRequest(url,
                page -> text.setText(Html.fromHtml(page, Html.FROM_HTML_MODE_LEGACY)), null));
        return root;
    }
}
