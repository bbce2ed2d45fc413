/*
 * Carries one football match between the parsers that build it, the screens that show it and the
 * Android Parcel used to pass it between components. Three constructors fill overlapping field
 * sets: the schedule one leaves leagueId at 0 and minute at "", the dashboard one adds leagueId,
 * and the detail one delegates to the dashboard one before adding minute. writeToParcel and the
 * Parcel constructor must list the fields in exactly the same order, since a Parcel holds no field
 * names. Everything except leagueId stays a String, so scores and times are passed as text.
 */
package com.galrevia.duniabola.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A match. The three constructors take their arguments in the order of the parser that calls
 * them: parseSchedule (13 Strings), parserDashboard (leagueId first) and parserMatchDetail
 * (minute, then leagueId). Times are Unix seconds as decimal strings.
 */
public class MatchObj implements Parcelable {
    private String matchId;
    private String home;
    private String away;
    private String homeName;
    private String awayName;
    private String homeImage;
    private String awayImage;
    private String stadium;
    private String time;
    private String matchStatus;
    private String homeScore;
    private String awayScore;
    private String round;
    /**
     * Initialised here rather than in a constructor, so the first two constructors, which never
     * touch it, leave it as an empty string instead of null.
     */
    private String minute = "";
    private int leagueId;

    /**
     * The argument order differs from the field order, with images and names last, so swapping
     * homeName and homeImage in a call still compiles but stores them crosswise.
     */
    public MatchObj(String matchId, String home, String away, String stadium, String time,
                    String matchStatus, String homeScore, String awayScore, String round,
                    String homeImage, String awayImage, String homeName, String awayName) {
        this.matchId = matchId;
        this.home = home;
        this.away = away;
        this.stadium = stadium;
        this.time = time;
        this.matchStatus = matchStatus;
        this.homeScore = homeScore;
        this.awayScore = awayScore;
        this.round = round;
        this.homeImage = homeImage;
        this.awayImage = awayImage;
        this.homeName = homeName;
        this.awayName = awayName;
    }

    public MatchObj(int leagueId, String matchId, String home, String homeName, String homeImage,
                    String away, String awayName, String awayImage, String stadium, String time,
                    String matchStatus, String homeScore, String awayScore, String round) {
        this.leagueId = leagueId;
        this.matchId = matchId;
        this.home = home;
        this.homeName = homeName;
        this.homeImage = homeImage;
        this.away = away;
        this.awayName = awayName;
        this.awayImage = awayImage;
        this.stadium = stadium;
        this.time = time;
        this.matchStatus = matchStatus;
        this.homeScore = homeScore;
        this.awayScore = awayScore;
        this.round = round;
    }

    public MatchObj(String minute, int leagueId, String matchId, String home, String homeName,
                    String homeImage, String away, String awayName, String awayImage,
                    String stadium, String time, String matchStatus, String homeScore,
                    String awayScore, String round) {
        // Delegating first keeps all fourteen shared fields in one place; minute is then
        // overwritten, replacing the "" default.
        this(leagueId, matchId, home, homeName, homeImage, away, awayName, awayImage, stadium,
                time, matchStatus, homeScore, awayScore, round);
        this.minute = minute;
    }

    /**
     * Reads in the order writeToParcel wrote: thirteen strings, minute, then the int. A new field
     * has to be added at the same place in both methods, otherwise every later value lands in the
     * wrong field.
     */
    protected MatchObj(Parcel in) {
        matchId = in.readString();
        home = in.readString();
        away = in.readString();
        homeName = in.readString();
        awayName = in.readString();
        homeImage = in.readString();
        awayImage = in.readString();
        stadium = in.readString();
        time = in.readString();
        matchStatus = in.readString();
        homeScore = in.readString();
        awayScore = in.readString();
        round = in.readString();
        minute = in.readString();
        leagueId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(matchId);
        dest.writeString(home);
        dest.writeString(away);
        dest.writeString(homeName);
        dest.writeString(awayName);
        dest.writeString(homeImage);
        dest.writeString(awayImage);
        dest.writeString(stadium);
        dest.writeString(time);
        dest.writeString(matchStatus);
        dest.writeString(homeScore);
        dest.writeString(awayScore);
        dest.writeString(round);
        dest.writeString(minute);
        // Written last, after all strings; reading it at any other point would take string data as
        // the int.
        dest.writeInt(leagueId);
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR when unparcelling; createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an empty array of the
     * requested size.
     */
    public static final Creator<MatchObj> CREATOR = new Creator<MatchObj>() {
        @Override
        public MatchObj createFromParcel(Parcel in) {
            return new MatchObj(in);
        }

        @Override
        public MatchObj[] newArray(int size) {
            return new MatchObj[size];
        }
    };

    public String getmMatchId() {
        return matchId;
    }

    public String getmHome() {
        return home;
    }

    public String getmAway() {
        return away;
    }

    public String getmHomeName() {
        return homeName;
    }

    public String getmAwayName() {
        return awayName;
    }

    public String getmHomeImage() {
        return homeImage;
    }

    public String getmAwayImage() {
        return awayImage;
    }

    public String getmStadium() {
        return stadium;
    }

    /**
     * Kick-off in Unix seconds.
     */
    public String getmTime() {
        return time;
    }

    /**
     * "0" not started, "1" live, "2" finished.
     */
    public String getmMatchStatus() {
        return matchStatus;
    }

    public String getmHomeScore() {
        return homeScore;
    }

    public String getmAwayScore() {
        return awayScore;
    }

    public String getmRound() {
        return round;
    }

    /**
     * Only the match-detail constructor sets it; otherwise "".
     */
    public String getmMinute() {
        return minute;
    }

    /**
     * No m prefix here. 0 for matches built by parseSchedule.
     */
    public int getLeagueId() {
        return leagueId;
    }
}
