/*
 * Holds one lineup row as strings (club id, player name, number and position), set only by the
 * constructor and read through getters.
 */
package com.galrevia.duniabola.objects;

public class LineUpObj {
    private String id;
    private String matchId;
    private String clubId;
    private String playerName;
    private String playerNumber;
    private String position;

    /**
     * The six String parameters must come in this order, since the compiler cannot catch swapped
     * ones.
     */
    public LineUpObj(String id, String matchId, String clubId, String playerName,
                     String playerNumber, String position) {
        this.id = id;
        this.matchId = matchId;
        this.clubId = clubId;
        this.playerName = playerName;
        this.playerNumber = playerNumber;
        this.position = position;
    }

    public String getmClubId() {
        return clubId;
    }

    public String getmPlayerName() {
        return playerName;
    }

    /**
     * Kept as text, so it may hold anything the server sent.
     */
    public String getmPlayerNumber() {
        return playerNumber;
    }

    public String getmPosition() {
        return position;
    }
}
