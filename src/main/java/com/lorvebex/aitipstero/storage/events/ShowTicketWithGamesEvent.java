/*
 * Carries a ticket's games and hash to the subscriber that shows the ticket. The list is stored
 * and returned as the same reference, not copied.
 */
package com.lorvebex.aitipstero.storage.events;

import com.lorvebex.aitipstero.storage.RemoteTicketPrediction;

import java.util.ArrayList;

public class ShowTicketWithGamesEvent {
    private final ArrayList<RemoteTicketPrediction> list;
    private final String hash;

    public ShowTicketWithGamesEvent(ArrayList<RemoteTicketPrediction> list, String hash) {
        this.list = list;
        this.hash = hash;
    }

    public ArrayList<RemoteTicketPrediction> getList() {
        return list;
    }

    public String getHash() {
        return hash;
    }
}
