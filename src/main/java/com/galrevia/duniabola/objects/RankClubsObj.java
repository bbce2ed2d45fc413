/*
 * Holds one club row as text, read through getters by the standings and club-profile screens. The
 * first constructor fills fourteen fields and leaves group and position as ""; the second
 * delegates to it, reordering three of its arguments, and then sets group and position. group is
 * the only field that can change after construction, through setGroup.
 */
package com.galrevia.duniabola.objects;

/**
 * A standings row, also used as the club's profile. The two constructors order manager,
 * nickname and established differently, as their callers do.
 */
public class RankClubsObj {
    private String id;
    private String image;
    private String nameClubs;
    private String played;
    private String win;
    private String draw;
    private String lose;
    private String gDiff;
    private String point;
    private String manager;
    private String nickname;
    private String established;
    private String stadium;
    private String clubUrl;
    /**
     * The empty-string defaults mean rows from the first constructor return "" rather than null
     * from getGroup and getmPosition.
     */
    private String group = "";
    private String position = "";

    /**
     * parserRankClubs order: ..., point, manager, nickname, established, stadium, clubUrl.
     */
    public RankClubsObj(String id, String image, String nameClubs, String played, String win,
                        String draw, String lose, String gDiff, String point, String manager,
                        String nickname, String established, String stadium, String clubUrl) {
        this.id = id;
        this.image = image;
        this.nameClubs = nameClubs;
        this.played = played;
        this.win = win;
        this.draw = draw;
        this.lose = lose;
        this.gDiff = gDiff;
        this.point = point;
        this.manager = manager;
        this.nickname = nickname;
        this.established = established;
        this.stadium = stadium;
        this.clubUrl = clubUrl;
    }

    /**
     * parserRankGroup order: ..., point, established, manager, nickname, stadium, clubUrl, group,
     * position.
     */
    public RankClubsObj(String id, String image, String nameClubs, String played, String win,
                        String draw, String lose, String gDiff, String point, String established,
                        String manager, String nickname, String stadium, String clubUrl,
                        String group, String position) {
        // The reordering happens here: this constructor's tenth argument, established, is passed
        // in the twelfth slot, while its eleventh and twelfth, manager and nickname, move to slots
        // ten and eleven. A call with (..., point, "1902", "M", "N", ...) therefore stores
        // established "1902", manager "M" and nickname "N".
        this(id, image, nameClubs, played, win, draw, lose, gDiff, point, manager, nickname,
                established, stadium, clubUrl);
        this.group = group;
        this.position = position;
    }

    public String getmId() {
        return id;
    }

    public String getmImage() {
        return image;
    }

    public String getmNameClubs() {
        return nameClubs;
    }

    public String getmPlayed() {
        return played;
    }

    public String getmWin() {
        return win;
    }

    public String getmDraw() {
        return draw;
    }

    public String getmLose() {
        return lose;
    }

    public String getmGDiff() {
        return gDiff;
    }

    public String getmPoint() {
        return point;
    }

    public String getmManager() {
        return manager;
    }

    public String getmNickname() {
        return nickname;
    }

    public String getmEstablished() {
        return established;
    }

    public String getmStadium() {
        return stadium;
    }

    public String getmClubUrl() {
        return clubUrl;
    }

    public String getGroup() {
        return group;
    }

    /**
     * The only mutator; it lets a caller assign or relabel a row's group after building it.
     */
    public void setGroup(String group) {
        this.group = group;
    }

    public String getmPosition() {
        return position;
    }
}
