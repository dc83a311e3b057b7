/*
 * A league's id, names and flags, without its games. MainGamesFragment lists these in its filter
 * spinner, where spinner position minus one is the index here.
 */
package com.lorvebex.aitipstero.storage;

public class ShortLeague {
    public long league_id;
    public String league_name;
    public String country_name;
    public int league_favorite;
    public int league_star;

    public ShortLeague(long league_id, String league_name, String country_name, int league_favorite, int league_star) {
        this.league_id = league_id;
        this.league_name = league_name;
        this.country_name = country_name;
        this.league_favorite = league_favorite;
        this.league_star = league_star;
    }
}
