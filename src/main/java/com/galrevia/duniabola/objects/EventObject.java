/*
 * Holds one parsed event as strings, exactly as received, set only by the constructor and read
 * through getters.
 */
package com.galrevia.duniabola.objects;

/**
 * One match event (goal, card, substitution...). The type is one of JsonConfigs.EVENTS_TYPE_*.
 */
public class EventObject {
    private String id;
    private String matchId;
    private String player;
    private String clubId;
    private String minute;
    private String isScore;
    private String eventType;
    private String scores;

    /**
     * All eight parameters are Strings, so swapped arguments compile without error; callers must
     * pass them in this order.
     */
    public EventObject(String id, String matchId, String player, String clubId, String minute,
                       String isScore, String eventType, String scores) {
        this.id = id;
        this.matchId = matchId;
        this.player = player;
        this.clubId = clubId;
        this.minute = minute;
        this.isScore = isScore;
        this.eventType = eventType;
        this.scores = scores;
    }

    public String getmPlayer() {
        return player;
    }

    public String getmClubId() {
        return clubId;
    }

    public String getmMinute() {
        return minute;
    }

    /**
     * Kept as text; callers compare the string themselves.
     */
    public String getmIsScore() {
        return isScore;
    }

    public String getmEventType() {
        return eventType;
    }

    /**
     * Returned as received, with no parsing into numbers.
     */
    public String getmScores() {
        return scores;
    }
}
