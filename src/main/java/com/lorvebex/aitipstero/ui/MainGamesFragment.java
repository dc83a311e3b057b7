/*
 * Shows one day's games, with a spinner that narrows them to one league. Buttons ask for the
 * previous or next day or open the bet generator. The caller fills the fields before the view is
 * built: all_games for the whole day, games grouped by league id, and leagues in spinner order.
 * This fragment changes no day itself. It posts a GamesDateChagedEvent with the new date, and the
 * subscriber must supply the new day's data.
 */
package com.lorvebex.aitipstero.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvebex.aitipstero.R;
import com.lorvebex.aitipstero.storage.RemoteGame;
import com.lorvebex.aitipstero.storage.ShortLeague;
import com.lorvebex.aitipstero.storage.events.GamesDateChagedEvent;
import com.lorvebex.aitipstero.storage.events.ShowBetGenEvent;
import com.lorvebex.aitipstero.storage.nomenclator.NomContainer;
import com.lorvebex.aitipstero.storage.nomenclator.NomenclatorHandler;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class MainGamesFragment extends Fragment {
    /**
     * Index i here is spinner position i + 1, since position 0 is "All leagues".
     */
    public ArrayList<ShortLeague> leagues = new ArrayList<>();
    /**
     * Keyed by league_id. Choosing a league shows the list stored under its id.
     */
    public LinkedHashMap<Long, ArrayList<RemoteGame>> games = new LinkedHashMap<>();
    public ArrayList<RemoteGame> all_games = new ArrayList<>();
    /**
     * Must be ISO yyyy-MM-dd text, because changeDay parses it with LocalDate.parse.
     */
    public String date;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_games, container, false);
        ((TextView) root.findViewById(R.id.date)).setText(date);
        root.findViewById(R.id.prev_day).setOnClickListener(view -> changeDay(-1));
        root.findViewById(R.id.next_day).setOnClickListener(view -> changeDay(1));
        root.findViewById(R.id.bet_generator).setOnClickListener(view -> EventBus.getDefault().post(new ShowBetGenEvent()));

        ArrayList<String> names = new ArrayList<>();
        names.add("All leagues");
        for (ShortLeague league : leagues) names.add(league.league_name + " (" + league.country_name + ")");
        Spinner filter = root.findViewById(R.id.league_filter);
        filter.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, names));
        ListView list = root.findViewById(R.id.games_list);
        filter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is "All leagues", so position 2 selects leagues.get(1) and the games
                // under its league_id.
                showGames(list, position == 0 ? all_games : games.get(leagues.get(position - 1).league_id));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Fills the list at once with the whole day, the same list that spinner position 0 gives.
        showGames(list, all_games);
        return root;
    }

    private void changeDay(int days) {
        // LocalDate handles month and year ends, so stepping past the last day of a month gives
        // the first of the next.
        EventBus.getDefault().post(new GamesDateChagedEvent(LocalDate.parse(date).plusDays(days).toString()));
    }

    private void showGames(ListView list, ArrayList<RemoteGame> shown) {
        // The nomenclator is loaded on each call, that is, each time the filter changes.
        NomContainer nomenclator = NomenclatorHandler.loadNomenclatoare(requireContext());
        ArrayList<String> rows = new ArrayList<>();
        for (RemoteGame game : shown) {
            // Each row has a star if favorite, then time and teams, then league and country, then
            // the tips.
            StringBuilder row = new StringBuilder(game.favorite ? "★ " : "").append(game.match_time).append("  ")
                    .append(game.home_team).append(" - ").append(game.away_team).append("\n")
                    .append(game.league_name).append(" (").append(game.country_name).append(")\n");
            for (ArrayList<NomContainer.ScreenCell> line : nomenclator.odds_format_game_screen) {
                for (NomContainer.ScreenCell cell : line) {
                    // Only gray cells print a tip, and only when this game has a percent for their
                    // code. A gray cell titled "1 " whose code holds 63.6 adds "1 64%  ".
                    if ("gray".equals(cell.type) && game.probability_data != null && game.probability_data.containsKey(cell.code)) {
                        row.append(cell.title).append(Math.round(game.probability_data.get(cell.code))).append("%  ");
                    }
                }
            }
            // trim drops the spaces after the last tip, or the trailing newline when no tip
            // matched.
            rows.add(row.toString().trim());
        }
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
    }
}
