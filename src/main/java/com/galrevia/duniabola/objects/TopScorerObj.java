/*
 * Holds one top-scorer row as strings set once in the constructor: the player's name, the score
 * and the club, exposed through the m-prefixed getters.
 */
package com.galrevia.duniabola.objects;

public class TopScorerObj {
    private String id;
    private String player;
    private String score;
    private String club;

    /**
     * club is the club's logo URL.
     */
    public TopScorerObj(String id, String player, String score, String club) {
        this.id = id;
        this.player = player;
        this.score = score;
        this.club = club;
    }

    public String getmPlayer() {
        return player;
    }

    public String getmScore() {
        return score;
    }

    public String getmClub() {
        return club;
    }
}
