/*
 * Holds one game as the server sends it. fillData fills match_time from match_date, so call it
 * after match_date is set and before the time is shown.
 */
package com.lorvebex.aitipstero.storage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class RemoteGame {
    public String match_date;
    public String match_time;
    public String home_team;
    public String away_team;
    public long league_id;
    public String league_name;
    public String country_name;
    public int league_favorite;
    public int league_star;
    public Object probabilities;
    public Probability probability_data;
    public boolean favorite;

    // match_date is "yyyy-MM-dd HH:mm" in UTC; match_time is its "HH:mm" in the device's time zone.
    public void fillData() {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // The parser reads in UTC and the output formatter uses the default zone. An 18:30
            // start therefore shows as 20:30 on a device two hours ahead of UTC.
            match_time = new SimpleDateFormat("HH:mm", Locale.US).format(utc.parse(match_date));
        } catch (ParseException exc) {
            // A match_date that does not parse gives an empty time instead of an exception.
            match_time = "";
        }
    }
}
