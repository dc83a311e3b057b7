/*
 * Shows one ticket, with its hash as the title and each predicted game as a list row. The caller
 * sets hash, games and showRouting before the view is created, because onCreateView reads them
 * only once.
 */
package com.lorvebex.aitipstero.storage.events;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvebex.aitipstero.R;
import com.lorvebex.aitipstero.storage.RemoteTicketPrediction;
import com.lorvebex.aitipstero.ui.HideBetGenEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class BetGenTicketDetailsFragment extends Fragment {
    public String hash;
    /**
     * When true, the shared layout's button becomes a way back. When false, the button is left
     * untouched.
     */
    public boolean showRouting;
    public ArrayList<RemoteTicketPrediction> games = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);
        ((TextView) root.findViewById(R.id.title)).setText("Ticket " + hash);
        ((ListView) root.findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, games));
        if (showRouting) {
            Button routing = root.findViewById(R.id.button);
            routing.setText("Back to games");
            routing.setVisibility(View.VISIBLE);
            // The fragment only posts HideBetGenEvent, and the event's subscriber decides what
            // leaving this screen does.
            routing.setOnClickListener(view -> EventBus.getDefault().post(new HideBetGenEvent()));
        }
        return root;
    }
}
