/*
 * The nomenclator's two tables. The first lists the bet types the generator offers, whose codes
 * are joined into its request. The second holds rows of screen cells that MainGamesFragment walks
 * to print each game's tips.
 */
package com.lorvebex.aitipstero.storage.nomenclator;

import java.util.ArrayList;

public class NomContainer {
    public ArrayList<BetGenOdd> odd_details_betgen;
    public ArrayList<ArrayList<ScreenCell>> odds_format_game_screen;

    public static class BetGenOdd {
        public String l_name;
        public String s_name;
        public String code;
    }

    // A "pink" cell heads a group, a "gray" one shows the tip of its code.
    public static class ScreenCell {
        public String type;
        public String title;
        public String code;
    }
}
