/*
 * Turns JSON response text into model objects and single settings values for the app's screens.
 * Most list parsers share one shape: read the top-level status, and only when it is success in any
 * letter case, walk the data array, building one object per entry and appending it in array order.
 * A JSONException is printed and swallowed. Callers then get whatever was built before the
 * failure, an empty list, or null or an empty string from the single-value parsers, instead of the
 * exception. The five getX helpers read one key from a flat object and fall back to a default on
 * any error.
 */
package com.galrevia.duniabola.json.utils;

import android.app.Activity;
import android.util.Log;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.objects.AdmobObj;
import com.galrevia.duniabola.objects.ContentObj;
import com.galrevia.duniabola.objects.EventObject;
import com.galrevia.duniabola.objects.ExcerptObj;
import com.galrevia.duniabola.objects.KnockOutObj;
import com.galrevia.duniabola.objects.LeagueObj;
import com.galrevia.duniabola.objects.LineUpObj;
import com.galrevia.duniabola.objects.MatchObj;
import com.galrevia.duniabola.objects.OddObj;
import com.galrevia.duniabola.objects.PromotionObj;
import com.galrevia.duniabola.objects.RankClubsObj;
import com.galrevia.duniabola.objects.RoundObj;
import com.galrevia.duniabola.objects.SettingObj;
import com.galrevia.duniabola.objects.TitleObj;
import com.galrevia.duniabola.objects.TopScorerObj;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class used to parse all data from json.
 */
public class ParserUtils {

    /**
     *
     * @param str
     * @return
     * @description parses the parameter as an integer, 1000 if it is empty, "?", "null" or not a
     * number
     */
    private static int parseIntOrDefault(String str) {
        int result = 1000;
        // Empty, "?", "null" and any other non-numeric text all yield 1000, which callers cannot
        // tell apart from a literal 1000.
        if (str.equals("") || str == null || str.equals("?") || "null".equals(str)) {
            // getString hands a JSON null over as the four-letter text null, which is why that
            // text is screened along with "?" and the empty string.
            result = 1000;
        } else {
            try {
                // For example "12" gives 12 and "-3" gives -3; "2a" or a value beyond int range
                // throws here and falls to 1000.
                result = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                result = 1000;
            }
        }
        return result;
    }

    /**
     * Catching Exception means malformed text, a missing key or any other parse failure gives the
     * empty string instead of throwing.
     */
    public static String getAgencySport(String str) {
        try {
            JSONObject json = new JSONObject(str);
            return json.getString("agency_sport");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Falls back to the text "0" rather than the empty string the sibling getters use; a numeric
     * JSON value such as 1 comes back as the text "1".
     */
    public static String getEnableAds(String str) {
        try {
            JSONObject json = new JSONObject(str);
            return json.getString("enable_ads");
        } catch (Exception ex) {
            return "0";
        }
    }

    /**
     * Same pattern as getAgencySport, for the live_stream key.
     */
    public static String getLiveStream(String str) {
        try {
            JSONObject json = new JSONObject(str);
            return json.getString("live_stream");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Same pattern, for the news_rss key; any failure gives the empty string.
     */
    public static String getNewsRss(String str) {
        try {
            JSONObject json = new JSONObject(str);
            return json.getString("news_rss");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Same pattern, for the promotion_rss key; any failure gives the empty string.
     */
    public static String getPromotionRss(String str) {
        try {
            JSONObject json = new JSONObject(str);
            return json.getString("promotion_rss");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Appends to the caller's list instead of returning one, so entries already in it are kept.
     * The result is true in every case, including a failed parse or a non-success status, so it
     * cannot signal whether anything was added.
     */
    public static boolean parseListTreeKnockOut(String resultServer, ArrayList<KnockOutObj> list) {
        try {
            JSONObject jObj = new JSONObject(resultServer);
            String status = jObj.getString("status");
            // equalsIgnoreCase also accepts Success or SUCCESS; any other status leaves the
            // caller's list as it was.
            if (status.equalsIgnoreCase("success")) {
                JSONArray array = jObj.getJSONArray("data");
                int length = array.length();

                for (int x = 0; x < length; x++) {
                    JSONObject c = array.getJSONObject(x);
                    // Each of the four scores goes through parseIntOrDefault, so a score sent as
                    // "?", empty or null becomes 1000 instead of aborting the entry.
                    KnockOutObj model = new KnockOutObj(
                            c.getString("team_1_image"),
                            c.getString("team_2_image"),
                            c.getString("team_1_name"),
                            c.getString("team_2_name"),
                            parseIntOrDefault(c.getString("team_1_score_first")),
                            parseIntOrDefault(c.getString("team_2_score_first")),
                            parseIntOrDefault(c.getString("team_1_score_second")),
                            parseIntOrDefault(c.getString("team_2_score_second"))
                    );
                    list.add(model);
                }
            }
        } catch (JSONException e) {
            // Entries parsed before the bad one stay in the caller's list.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * All five fields, including the home, draw and away values, are kept as text; a missing key
     * in any entry stops the loop at that entry.
     */
    public static ArrayList<OddObj> parseOdds(String resultServer) {
        ArrayList<OddObj> list = new ArrayList<OddObj>();
        try {
            JSONObject jObj = new JSONObject(resultServer);
            String status = jObj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray array = jObj.getJSONArray("data");
                // The array length is read once, before the loop starts.
                for (int x = 0, l = array.length(); x < l; x++) {
                    JSONObject c = array.getJSONObject(x);
                    OddObj model = new OddObj(
                            c.getString("name"),
                            c.getString("home"),
                            c.getString("draw"),
                            c.getString("away"),
                            c.getString("url")
                    );
                    list.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * On success the list opens with an extra entry ahead of the server's rounds: id "0", labelled
     * with the localized all string and never marked current. A non-success status or a missing
     * data array leaves the list empty, without that entry.
     */
    public static ArrayList<RoundObj> parseRounds(Activity activity, String resultServer) {
        ArrayList<RoundObj> list = new ArrayList<RoundObj>();
        try {
            JSONObject jObj = new JSONObject(resultServer);
            String status = jObj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray array = jObj.getJSONArray("data");
                //add first index
                RoundObj modelAll = new RoundObj("0", activity.getString(R.string.all), false);
                list.add(modelAll);

                for (int x = 0, l = array.length(); x < l; x++) {
                    JSONObject c = array.getJSONObject(x);
                    // A round is current only when its current field is exactly "1"; "true" or "
                    // 1" count as not current.
                    RoundObj model = new RoundObj(
                            c.getString("id"),
                            c.getString("name"),
                            c.getString("current").equals("1")
                    );
                    list.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same as parseRounds but without the leading all entry, so index 0 holds the server's first
     * round.
     */
    public static ArrayList<RoundObj> parseRoundsKnockOut(Activity activity, String resultServer) {
        ArrayList<RoundObj> list = new ArrayList<RoundObj>();
        try {
            JSONObject jObj = new JSONObject(resultServer);
            String status = jObj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray array = jObj.getJSONArray("data");

                for (int x = 0, l = array.length(); x < l; x++) {
                    JSONObject c = array.getJSONObject(x);
                    RoundObj model = new RoundObj(
                            c.getString("id"),
                            c.getString("name"),
                            c.getString("current").equals("1")
                    );
                    list.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds matches with the 13-argument MatchObj constructor, which starts with the id; the
     * dashboard and detail parsers use other constructors that also take leagueId.
     */
    public static ArrayList<MatchObj> parseSchedule(String resultServer) {
        ArrayList<MatchObj> list = new ArrayList<MatchObj>();
        try {
            JSONObject jObj = new JSONObject(resultServer);
            String status = jObj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray data = jObj.getJSONArray("data");
                for (int x = 0, l = data.length(); x < l; x++) {
                    JSONObject c = data.getJSONObject(x);
                    MatchObj model = new MatchObj(
                            c.getString("id"),
                            c.getString("home"),
                            c.getString("away"),
                            c.getString("stadium"),
                            c.getString("time"),
                            c.getString("status"),
                            c.getString("homeScore"),
                            c.getString("awayScore"),
                            c.getString("round"),
                            c.getString("homeImage"),
                            c.getString("awayImage"),
                            c.getString("homeName"),
                            c.getString("awayName")
                    );
                    list.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null for a non-success status or any JSONException, so callers must check for null
     * before reading the result.
     */
    public static SettingObj parseSettings(String resultServer) {
        try {
            JSONObject jObj = new JSONObject(resultServer);
            String status = jObj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONObject c = jObj.getJSONObject("data");

                //skip empty entries in the comma-separated clubId list
                ArrayList<String> clubs = new ArrayList<String>();
                // Three outcomes for clubs. A clubId that is exactly empty leaves an empty list,
                // and a clubId of null text after trimming sets clubs to null. Anything else is
                // split on commas: "3, ,7" splits into "3", " " and "7", the blank piece is
                // dropped, and "3" and "7" are kept.
                if (!c.getString("clubId").equals("")) {
                    if (!c.getString("clubId").trim().equals("null")) {
                        String[] clubId = c.getString("clubId").split(",");
                        if (clubId.length > 0) {
                            for (int s = 0; s < clubId.length; s++) {
                                // Pieces are added untrimmed, so "3, 7" yields "3" and " 7";
                                // trailing empty pieces from "3,7," are already removed by split.
                                if (!clubId[s].trim().equals("")) {
                                    clubs.add(clubId[s]);
                                }
                            }
                        }
                    } else {
                        clubs = null;
                    }
                }

                // The settings status comes from the data object, not from the top-level status
                // checked above.
                return new SettingObj(c.getString("status"), clubs);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same status-gated walk; each entry keeps id, image, title and link as text.
     */
    public static ArrayList<AdmobObj> parserAdmob(String resultServer) {
        ArrayList<AdmobObj> list = new ArrayList<AdmobObj>();
        try {
            JSONObject jObj = new JSONObject(resultServer);
            String status = jObj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray data = jObj.getJSONArray("data");
                for (int x = 0, l = data.length(); x < l; x++) {
                    JSONObject c = data.getJSONObject(x);
                    AdmobObj model = new AdmobObj(
                            c.getString("id"),
                            c.getString("image"),
                            c.getString("title"),
                            c.getString("link")
                    );
                    list.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * leagueId is read with getInt, so a value that is neither a number nor numeric text throws
     * and ends the loop at that entry. The other fields accept any value as text.
     */
    public static ArrayList<MatchObj> parserDashboard(String resultServer) {
        ArrayList<MatchObj> list = new ArrayList<MatchObj>();
        try {
            JSONObject jObj = new JSONObject(resultServer);
            String status = jObj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray data = jObj.getJSONArray("data");
                for (int x = 0, l = data.length(); x < l; x++) {
                    JSONObject c = data.getJSONObject(x);
                    MatchObj model = new MatchObj(
                            c.getInt("leagueId"),
                            c.getString("id"),
                            c.getString("home"),
                            c.getString("homeName"),
                            c.getString("homeImage"),
                            c.getString("away"),
                            c.getString("awayName"),
                            c.getString("awayImage"),
                            c.getString("stadium"),
                            c.getString("time"),
                            c.getString("status"),
                            c.getString("homeScore"),
                            c.getString("awayScore"),
                            c.getString("round")
                    );
                    list.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Each event keeps minute, score, type and currentScore as text, in the order the server sent
     * them.
     */
    public static ArrayList<EventObject> parserEvents(String resultServer) {
        ArrayList<EventObject> list = new ArrayList<EventObject>();
        try {
            JSONObject jObj = new JSONObject(resultServer);
            String status = jObj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray data = jObj.getJSONArray("data");
                for (int x = 0, l = data.length(); x < l; x++) {
                    JSONObject c = data.getJSONObject(x);
                    EventObject model = new EventObject(
                            c.getString("id"),
                            c.getString("matchId"),
                            c.getString("player"),
                            c.getString("clubId"),
                            c.getString("minute"),
                            c.getString("score"),
                            c.getString("type"),
                            c.getString("currentScore")
                    );
                    list.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Only the rss value of the first data entry is used.
     */
    public static String parserFeeds(String resultServer) {
        try {
            JSONObject jObj = new JSONObject(resultServer);
            String status = jObj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray data = jObj.getJSONArray("data");
                // An empty data array makes getJSONObject(0) throw, which, like a non-success
                // status, ends in the empty string.
                return data.getJSONObject(0).getString("rss");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The single name value fills six constructor slots, so all of them hold the same text for
     * each league.
     */
    public static ArrayList<LeagueObj> parserLeagues(String resultServer) {
        ArrayList<LeagueObj> list = new ArrayList<LeagueObj>();
        try {
            JSONObject jObj = new JSONObject(resultServer);
            String status = jObj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray data = jObj.getJSONArray("data");
                for (int x = 0, l = data.length(); x < l; x++) {
                    JSONObject c = data.getJSONObject(x);
                    LeagueObj model = new LeagueObj(
                            c.getString("id"),
                            c.getString("name"),
                            c.getString("name"),
                            c.getString("name"),
                            c.getString("name"),
                            c.getString("name"),
                            c.getString("name"),
                            c.getString("image"),
                            c.getString("type")
                    );
                    list.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Lineup entries keep number and position as text, in server order, and carry matchId and
     * clubId for the caller to split by team.
     */
    public static ArrayList<LineUpObj> parserLineUps(String resultServer) {
        ArrayList<LineUpObj> list = new ArrayList<LineUpObj>();
        try {
            JSONObject jObj = new JSONObject(resultServer);
            String status = jObj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray data = jObj.getJSONArray("data");
                for (int x = 0, l = data.length(); x < l; x++) {
                    JSONObject c = data.getJSONObject(x);
                    LineUpObj model = new LineUpObj(
                            c.getString("id"),
                            c.getString("matchId"),
                            c.getString("clubId"),
                            c.getString("name"),
                            c.getString("number"),
                            c.getString("position")
                    );
                    list.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads a single match from a data object rather than an array, adding the minute field to the
     * fields the dashboard parser reads; returns null on a non-success status or any
     * JSONException.
     */
    public static MatchObj parserMatchDetail(String resultServer) {
        try {
            JSONObject jObj = new JSONObject(resultServer);
            String status = jObj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONObject c = jObj.getJSONObject("data");
                return new MatchObj(
                        c.getString("minute"),
                        c.getInt("leagueId"),
                        c.getString("id"),
                        c.getString("home"),
                        c.getString("homeName"),
                        c.getString("homeImage"),
                        c.getString("away"),
                        c.getString("awayName"),
                        c.getString("awayImage"),
                        c.getString("stadium"),
                        c.getString("time"),
                        c.getString("status"),
                        c.getString("homeScore"),
                        c.getString("awayScore"),
                        c.getString("round")
                );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other list parsers there is no status check; the top-level data array is read
     * directly.
     */
    public static ArrayList<PromotionObj> parserPromotion(String resultServer) {
        ArrayList<PromotionObj> list = new ArrayList<PromotionObj>();
        try {
            JSONObject response = new JSONObject(resultServer);
            JSONArray array = response.getJSONArray("data");
            for (int i = 0, l = array.length(); i < l; i++) {
                PromotionObj obj = new PromotionObj();
                JSONObject c = array.getJSONObject(i);

                obj.setId(c.getString("id"));
                obj.setDate(c.getString("date"));
                obj.setFeatured_media(c.getString("featured_media"));
                obj.setLink(c.getString("link"));

                // Title, content and excerpt are nested objects; only their rendered text is
                // copied, each into a new holder object.
                TitleObj titleObj = new TitleObj();
                titleObj.setRendered(c.getJSONObject("title").getString("rendered"));
                obj.setTitleObj(titleObj);

                ContentObj contentObj = new ContentObj();
                contentObj.setRendered(c.getJSONObject("content").getString("rendered"));
                obj.setContentObj(contentObj);

                ExcerptObj excerptObj = new ExcerptObj();
                excerptObj.setRendered(c.getJSONObject("excerpt").getString("rendered"));
                obj.setExcerptObj(excerptObj);

                list.add(obj);
            }
        } catch (JSONException e) {
            // Only the message is logged; entries built before the failure remain in the returned
            // list.
            Log.e("JSONException", e.getMessage());
        }

        return list;
    }

    /**
     * Ungrouped league table built with the 14-argument RankClubsObj constructor; all numeric
     * columns such as played, gDiff and point stay as text.
     */
    public static ArrayList<RankClubsObj> parserRankClubs(String resultServer) {
        ArrayList<RankClubsObj> list = new ArrayList<RankClubsObj>();
        try {
            JSONObject jObj = new JSONObject(resultServer);
            String status = jObj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray data = jObj.getJSONArray("data");
                for (int x = 0, l = data.length(); x < l; x++) {
                    JSONObject c = data.getJSONObject(x);
                    RankClubsObj model = new RankClubsObj(
                            c.getString("id"),
                            c.getString("image"),
                            c.getString("name"),
                            c.getString("played"),
                            c.getString("win"),
                            c.getString("draw"),
                            c.getString("lose"),
                            c.getString("gDiff"),
                            c.getString("point"),
                            c.getString("manager"),
                            c.getString("nickname"),
                            c.getString("established"),
                            c.getString("stadium"),
                            c.getString("clubUrl")
                    );
                    // This constructor takes no group, so it is set to the empty string after
                    // construction.
                    model.setGroup("");
                    list.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Group table built with the 16-argument RankClubsObj constructor, which also takes each
     * entry's group and position; entries stay in server order.
     */
    public static ArrayList<RankClubsObj> parserRankGroup(String resultServer) {
        ArrayList<RankClubsObj> list = new ArrayList<RankClubsObj>();
        try {
            JSONObject jObj = new JSONObject(resultServer);
            String status = jObj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray data = jObj.getJSONArray("data");
                for (int x = 0, l = data.length(); x < l; x++) {
                    JSONObject c = data.getJSONObject(x);
                    RankClubsObj model = new RankClubsObj(
                            c.getString("id"),
                            c.getString("image"),
                            c.getString("name"),
                            c.getString("played"),
                            c.getString("win"),
                            c.getString("draw"),
                            c.getString("lose"),
                            c.getString("gDiff"),
                            c.getString("point"),
                            c.getString("established"),
                            c.getString("manager"),
                            c.getString("nickname"),
                            c.getString("stadium"),
                            c.getString("clubUrl"),
                            c.getString("group"),
                            c.getString("position")
                    );
                    list.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Goal counts are kept as text in the server's order; nothing here sorts them.
     */
    public static ArrayList<TopScorerObj> parserTopScorer(String resultServer) {
        ArrayList<TopScorerObj> list = new ArrayList<TopScorerObj>();
        try {
            JSONObject jObj = new JSONObject(resultServer);
            String status = jObj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONArray data = jObj.getJSONArray("data");
                for (int x = 0, l = data.length(); x < l; x++) {
                    JSONObject c = data.getJSONObject(x);
                    TopScorerObj model = new TopScorerObj(
                            c.getString("id"),
                            c.getString("player"),
                            c.getString("goal"),
                            c.getString("clubImage")
                    );
                    list.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
