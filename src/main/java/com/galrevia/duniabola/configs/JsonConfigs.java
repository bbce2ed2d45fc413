/*
 * Collects string constants used as JSON field names and as status or type codes, grouped by
 * record kind: response envelope, league, match, club, top scorer, odds, round, event, match
 * detail, lineup, setting, knockout and ad entries. Every member is a public static final String
 * literal, so each is a compile-time constant that Java copies into any class reading it, and a
 * changed value reaches callers only after they are recompiled too. Many keys in different groups
 * share the same text, such as "id", "name" and "status", so they are interchangeable at runtime,
 * and editing one group's key leaves the others unchanged.
 */
package com.galrevia.duniabola.configs;

public class JsonConfigs {

    /**
     * The envelope keys "status" and "data" reuse text found in record groups too, e.g.
     * KEY_MATCH_STATUS is also "status", so which one applies depends only on which object is
     * being read.
     */
    public static final String KEY_JSON_STATUS = "status";
    public static final String JSON_STATUS_SUCCESS = "success";
    public static final String JSON_STATUS_ERROR = "error";
    public static final String KEY_JSON_DATA = "data";

    public static final String KEY_URL = "url";

    /**
     * The league, match, club, top scorer, round, event, match detail and lineup groups all map
     * their id key to the same "id" text; only the constant name tells them apart.
     */
    public static final String KEY_LEAGUE_ID = "id";
    public static final String KEY_LEAGUE_NAME = "name";

    /**
     * Each value is "name_" followed by the matching two-letter code in Constants, e.g. "name_" +
     * Constants.FRENCH gives "name_fr"; English has no suffixed key here, only KEY_LEAGUE_NAME.
     */
    public static final String KEY_LEAGUE_NAME_ITALIAN = "name_it";
    public static final String KEY_LEAGUE_NAME_SPANISH = "name_es";
    public static final String KEY_LEAGUE_NAME_FRENCH = "name_fr";
    public static final String KEY_LEAGUE_NAME_GERMAN = "name_de";
    public static final String KEY_LEAGUE_NAME_CHINESE = "name_zh";

    public static final String KEY_LEAGUE_LOGO = "image";
    public static final String KEY_LEAGUE_TYPE = "type";

    /**
     * Home and away each get separate image, name and score keys; KEY_MATCH_HOME and
     * KEY_MATCH_AWAY hold the same text as KEY_HOME and KEY_AWAY in the odds group.
     */
    public static final String KEY_MATCH_ID = "id";
    public static final String KEY_MATCH_ROUND = "round";
    public static final String KEY_MATCH_HOME = "home";
    public static final String KEY_MATCH_HOME_IMAGE = "homeImage";
    public static final String KEY_MATCH_HOME_NAME = "homeName";
    public static final String KEY_MATCH_HOME_SCORE = "homeScore";
    public static final String KEY_MATCH_AWAY = "away";
    public static final String KEY_MATCH_AWAY_IMAGE = "awayImage";
    public static final String KEY_MATCH_AWAY_NAME = "awayName";
    public static final String KEY_MATCH_AWAY_SCORE = "awayScore";
    public static final String KEY_MATCH_TIME = "time";
    public static final String KEY_MATCH_STADIUM = "stadium";
    public static final String KEY_MATCH_STATUS = "status";

    public static final String KEY_CLUB_ID = "id";
    public static final String KEY_CLUB_NAME = "name";
    public static final String KEY_CLUB_IMAGE = "image";
    public static final String KEY_CLUB_POSITION = "position";
    public static final String KEY_CLUB_PLAYED = "played";
    public static final String KEY_CLUB_WIN = "win";
    public static final String KEY_CLUB_DRAW = "draw";
    public static final String KEY_CLUB_LOSE = "lose";
    /**
     * Several values differ from their constant names: KEY_CLUB_GD is "gDiff", KEY_CLUB_PTS is
     * "point", and the MGFOR and MGAGAINST keys are "mgFor" and "mgAgainst", so lookups must use
     * the constants rather than text guessed from the names.
     */
    public static final String KEY_CLUB_MGFOR = "mgFor";
    public static final String KEY_CLUB_MGAGAINST = "mgAgainst";
    public static final String KEY_CLUB_GD = "gDiff";
    public static final String KEY_CLUB_PTS = "point";
    public static final String KEY_CLUB_URL = "clubUrl";
    public static final String KEY_CLUB_ESTABLISHED = "established";
    public static final String KEY_CLUB_STADIUM = "stadium";
    public static final String KEY_CLUB_MANAGER = "manager";
    public static final String KEY_CLUB_GROUP = "group";
    public static final String KEY_CLUB_NICKNAME = "nickname";

    /**
     * KEY_TOP_SCORER_CLUB holds "clubImage", not a club name or id.
     */
    public static final String KEY_TOP_SCORER_ID = "id";
    public static final String KEY_TOP_SCORER_PLAYER = "player";
    public static final String KEY_TOP_SCORER_GOAL = "goal";
    public static final String KEY_TOP_SCORER_CLUB = "clubImage";

    public static final String KEY_NAME = "name";
    public static final String KEY_HOME = "home";
    public static final String KEY_AWAY = "away";
    public static final String KEY_DRAW = "draw";
    public static final String KEY_LEAGUEID = "leagueId";

    public static final String KEY_ROUND_ID = "id";
    public static final String KEY_ROUND_NAME = "name";
    public static final String KEY_ROUND_CURRENT = "current";

    /**
     * These codes are digit strings, so they must be compared as text with equals; the same digits
     * recur in other groups, e.g. "1" is IS_SCORE, EVENTS_TYPE_GOAL and MATCH_STATUS_ACTIVE, so a
     * value means nothing without the key it came from.
     */
    public static final String NOT_IS_SCORE = "2";
    public static final String IS_SCORE = "1";

    /**
     * Seven event codes run from "1" to "7" with no duplicates inside this group.
     */
    public static final String EVENTS_TYPE_GOAL = "1";
    public static final String EVENTS_TYPE_RED_CARD = "2";
    public static final String EVENTS_TYPE_YELLOW_CARD = "3";
    public static final String EVENTS_TYPE_OWN_GOAL = "4";
    public static final String EVENTS_TYPE_PENALTY = "5";
    public static final String EVENTS_TYPE_IN = "6";
    public static final String EVENTS_TYPE_OUT = "7";

    public static final String KEY_EVENT_ID = "id";
    public static final String KEY_EVENT_CLUB_ID = "clubId";
    public static final String KEY_EVENT_PLAYER = "player";
    public static final String KEY_EVENT_TYPE = "type";
    /**
     * KEY_EVENT_SCORES holds "currentScore", distinct from KEY_EVENT_IS_SCORE, which holds
     * "score".
     */
    public static final String KEY_EVENT_SCORES = "currentScore";
    public static final String KEY_EVENT_MINUTE = "minute";
    public static final String KEY_EVENT_IS_SCORE = "score";
    public static final String KEY_EVENT_MATCH_ID = "matchId";

    /**
     * Declared out of numeric order: NOT_STARTED is "0", ACTIVE "1" and FINISHED "2", so sorting
     * these codes as text or as numbers gives not started, active, finished.
     */
    public static final String MATCH_STATUS_ACTIVE = "1";
    public static final String MATCH_STATUS_NOT_STARTED = "0";
    public static final String MATCH_STATUS_FINISHED = "2";

    public static final String KEY_MATCH_DETAIL_ID = "id";
    public static final String KEY_MATCH_DETAIL_STATUS = "status";
    public static final String KEY_MATCH_DETAIL_TIME = "time";
    public static final String KEY_MATCH_DETAIL_STADIUM = "stadium";
    public static final String KEY_MATCH_DETAIL_HOME = "home";
    public static final String KEY_MATCH_DETAIL_AWAY = "away";
    public static final String KEY_MATCH_DETAIL_HOMESCORE = "homeScore";
    public static final String KEY_MATCH_DETAIL_AWAYSCORE = "awayScore";
    public static final String KEY_MATCH_DETAIL_MINUTE = "minute";

    public static final String KEY_LINEUPS_ID = "id";
    public static final String KEY_LINEUPS_PLAYER_NAME = "name";
    public static final String KEY_LINEUPS_POSITION = "position";
    public static final String KEY_LINEUPS_PLAYER_NUMBER = "number";
    public static final String KEY_LINEUPS_CLUB_ID = "clubId";
    public static final String KEY_LINEUPS_MATCH_ID = "matchId";

    /**
     * KEY_SETTING_CLUBS holds "clubId", the same text as KEY_EVENT_CLUB_ID and
     * KEY_LINEUPS_CLUB_ID.
     */
    public static final String KEY_SETTING_STATUS = "status";
    public static final String KEY_SETTING_CLUBS = "clubId";

    /**
     * Knockout keys follow team_<1 or 2>_<field>, and each team has a first and a second score, so
     * team two's second score is read from "team_2_score_second".
     */
    public static final String KNOCKOUT_KEY_LOGO_TEAM_ONE = "team_1_image";
    public static final String KNOCKOUT_KEY_LOGO_TEAM_TWO = "team_2_image";
    public static final String KNOCKOUT_KEY_NAME_TEAM_ONE = "team_1_name";
    public static final String KNOCKOUT_KEY_NAME_TEAM_TWO = "team_2_name";
    public static final String KNOCKOUT_KEY_SCORE_TEAM_ONE_FIRST = "team_1_score_first";
    public static final String KNOCKOUT_KEY_SCORE_TEAM_ONE_SECOND = "team_1_score_second";
    public static final String KNOCKOUT_KEY_SCORE_TEAM_TWO_FIRST = "team_2_score_first";
    public static final String KNOCKOUT_KEY_SCORE_TEAM_TWO_SECOND = "team_2_score_second";

    /**
     * The ad entry keys reuse "id" and "image", the same text as the league and club keys.
     */
    public static final String KEY_ADMOB_ID = "id";
    public static final String KEY_ADMOB_TITLE = "title";
    public static final String KEY_ADMOB_IMAGE = "image";
    public static final String KEY_ADMOB_LINK = "link";
}
