/*
 * Stand-in for the Play Games events client: each event is a counter of the player's in this
 * process.
 */
package com.google.android.gms.games;

public class EventsClient {

    private final PlayerRecord player;

    EventsClient(PlayerRecord player) {
        this.player = player;
    }

    public void increment(String eventId, int incrementAmount) {
        player.incrementEvent(eventId, incrementAmount);
    }
}
