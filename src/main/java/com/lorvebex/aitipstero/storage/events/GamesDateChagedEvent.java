/*
 * Asks for another day's games. The date is ISO text, as LocalDate.toString produces.
 */
package com.lorvebex.aitipstero.storage.events;

public class GamesDateChagedEvent {
    public String date;

    public GamesDateChagedEvent(String date) {
        this.date = date;
    }
}
