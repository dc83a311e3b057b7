/*
 * One predicted game of a ticket. ArrayAdapter rows show its toString: two lines, ending in the
 * tip and its rounded percent.
 */
package com.lorvebex.aitipstero.storage;

public class RemoteTicketPrediction {
    public String match_date;
    public String home_team;
    public String away_team;
    public String prediction;
    public double probability;

    @Override
    public String toString() {
        return match_date + "  " + home_team + " - " + away_team + "\n" + prediction + "  " + Math.round(probability) + "%";
    }
}
