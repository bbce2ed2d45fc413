/*
 * Feeds ParserUtils hand-written JSON answers and checks each parser's result field by field.
 * Fixtures use single quotes and go through json(); ok() or error() then wraps them in the
 * status/data envelope the parsers check. Each fixture gives every key a distinct value, so a
 * getter reading the wrong key shows up. The tests cover several cases: an error status or
 * unreadable text gives an empty list, null or "" instead of data. They also check the three match
 * shapes, standings and scorers, rounds, knock-out ties with their fallback score, match-detail
 * lists, and settings, feed URLs, ads and promotions with keys missing.
 */
package com.galrevia.duniabola.json.utils;

import android.app.Activity;

import com.galrevia.duniabola.objects.AdmobObj;
import com.galrevia.duniabola.objects.EventObject;
import com.galrevia.duniabola.objects.KnockOutObj;
import com.galrevia.duniabola.objects.LeagueObj;
import com.galrevia.duniabola.objects.LineUpObj;
import com.galrevia.duniabola.objects.MatchObj;
import com.galrevia.duniabola.objects.OddObj;
import com.galrevia.duniabola.objects.PromotionObj;
import com.galrevia.duniabola.objects.RankClubsObj;
import com.galrevia.duniabola.objects.RoundObj;
import com.galrevia.duniabola.objects.SettingObj;
import com.galrevia.duniabola.objects.TopScorerObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParserUtilsTest {

    // One element carrying every key of the three match shapes, each with its own value.
    private static final String MATCH = "{'id':'5001','leagueId':11,'minute':'67','home':'101',"
            + "'homeName':'Garuda','homeImage':'h.png','away':'106','awayName':'Samudra',"
            + "'awayImage':'a.png','stadium':'Cakrawala','time':'1700000000','status':'1',"
            + "'homeScore':'3','awayScore':'1','round':'1106'}";
    /**
     * One table row with every key the standings and group parsers read. Only the group parser
     * reads 'group' and 'position', as the standings test shows.
     */
    private static final String CLUB = "{'id':'101','image':'c.png','name':'Garuda','played':'9',"
            + "'win':'5','draw':'3','lose':'1','gDiff':'+7','point':'18','manager':'Rudi',"
            + "'nickname':'Sang Garuda','established':'1951','stadium':'Cakrawala',"
            + "'clubUrl':'club.html','group':'A','position':'2'}";
    /**
     * One knock-out tie: two clubs' names, images and goals in each of two legs, all as text.
     */
    private static final String TIE = "{'team_1_image':'a.png','team_2_image':'b.png','team_1_name':'Banteng',"
            + "'team_2_name':'Anoa','team_1_score_first':'2','team_2_score_first':'0','team_1_score_second':'1',"
            + "'team_2_score_second':'3'}";
    /**
     * Three rounds whose 'current' values are '0', '1' and 'true'. Only '1' counts as current, as
     * the rounds test asserts.
     */
    private static final String LEAGUE = "{'id':'11','name':'Liga','image':'l.png','type':'2'}";
    private static final String ROUNDS = "[{'id':'1101','name':'Round 1','current':'0'},"
            + "{'id':'1102','name':'Round 2','current':'1'},{'id':'1103','name':'Round 3','current':'true'}]";
    /**
     * 'score' and 'type' are codes the event parser copies through as text.
     */
    private static final String EVENT = "{'id':'500101','matchId':'5001','player':'Agus','clubId':'101',"
            + "'minute':'26','score':'2','type':'5','currentScore':'1 - 0'}";
    private static final String LINEUP = "{'id':'7','matchId':'5001','clubId':'101','name':'Evan','number':'9',"
            + "'position':'FW'}";
    private static final String ODD = "{'name':'Gol Bet','home':'2.61','draw':'3.58','away':'2.42','url':'b.html'}";
    private static final String SCORER = "{'id':'7','player':'Agus','goal':'4','clubImage':'c.png'}";
    private static final String AD = "{'id':'2','image':'ad.png','title':'Jersey','link':'ad.html'}";

    /** Single quotes keep the fixtures readable; the parsers get real JSON. */
    private static String json(String text) {
        // Any apostrophe inside a fixture value would be turned into a quote too, so no fixture
        // value contains one.
        return text.replace('\'', '"');
    }

    /**
     * The data text is inserted as raw JSON, so it can be an object, an array or a string.
     */
    private static String ok(String data) {
        return json("{'status':'success','data':" + data + "}");
    }

    /**
     * The same envelope with status error. Each status-gated parser must treat it as no data even
     * though the data itself is well formed.
     */
    private static String error(String data) {
        return json("{'status':'error','data':" + data + "}");
    }

    @Test
    public void everyStatusGatedParserIgnoresAnErrorAnswer() {
        // parseRounds and parseRoundsKnockOut take an Activity, so one is built for them.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ParserUtils.parseSchedule(error("[" + MATCH + "]")).isEmpty());
        assertTrue(ParserUtils.parserDashboard(error("[" + MATCH + "]")).isEmpty());
        assertNull(ParserUtils.parserMatchDetail(error(MATCH)));
        assertTrue(ParserUtils.parserRankClubs(error("[" + CLUB + "]")).isEmpty());
        assertTrue(ParserUtils.parserRankGroup(error("[" + CLUB + "]")).isEmpty());
        assertTrue(ParserUtils.parserTopScorer(error("[" + SCORER + "]")).isEmpty());
        assertTrue(ParserUtils.parserLeagues(error("[" + LEAGUE + "]")).isEmpty());
        // On an error answer parseRounds leaves out even the synthetic first round it adds on
        // success.
        assertTrue(ParserUtils.parseRounds(activity, error(ROUNDS)).isEmpty());
        assertTrue(ParserUtils.parseRoundsKnockOut(activity, error(ROUNDS)).isEmpty());
        assertTrue(ParserUtils.parserEvents(error("[" + EVENT + "]")).isEmpty());
        assertTrue(ParserUtils.parserLineUps(error("[" + LINEUP + "]")).isEmpty());
        assertTrue(ParserUtils.parseOdds(error("[" + ODD + "]")).isEmpty());
        assertTrue(ParserUtils.parserAdmob(error("[" + AD + "]")).isEmpty());
        // The settings carry their own status inside data; only the outer status decides whether
        // they are read at all.
        assertNull(ParserUtils.parseSettings(error("{'status':'1','clubId':'3'}")));
        // The feed parser signals no data with an empty string, not null.
        assertEquals("", ParserUtils.parserFeeds(error("[{'rss':'http://x/rss'}]")));
        ArrayList<KnockOutObj> ties = new ArrayList<KnockOutObj>();
        // This parser appends to a list the caller passes in instead of returning one, so an error
        // answer must leave that list untouched.
        ParserUtils.parseListTreeKnockOut(error("[" + TIE + "]"), ties);
        assertTrue(ties.isEmpty());
        // Unreadable answers end the same way.
        assertNull(ParserUtils.parseSettings("<html>502</html>"));
        assertTrue(ParserUtils.parserPromotion("<html>502</html>").isEmpty());
    }

    @Test
    public void theThreeMatchShapesMapEveryKeyToItsGetter() {
        // The same element goes through all three match parsers; the detail parser takes one
        // object, the other two an array.
        MatchObj schedule = ParserUtils.parseSchedule(ok("[" + MATCH + "]")).get(0);
        MatchObj dashboard = ParserUtils.parserDashboard(ok("[" + MATCH + "]")).get(0);
        MatchObj detail = ParserUtils.parserMatchDetail(ok(MATCH));
        for (MatchObj m : new MatchObj[]{schedule, dashboard, detail}) {
            // A single fixed-order list per match means a failure shows which key landed on which
            // getter.
            assertEquals(Arrays.asList("5001", "101", "Garuda", "h.png", "106", "Samudra", "a.png",
                    "Cakrawala", "1700000000", "1", "3", "1", "1106"),
                    Arrays.asList(m.getmMatchId(), m.getmHome(), m.getmHomeName(), m.getmHomeImage(),
                            m.getmAway(), m.getmAwayName(), m.getmAwayImage(), m.getmStadium(),
                            m.getmTime(), m.getmMatchStatus(), m.getmHomeScore(), m.getmAwayScore(),
                            m.getmRound()));
        }
        // The schedule parser leaves leagueId at 0, while dashboard and detail read 11. The
        // dashboard leaves minute empty, while the detail reads 67.
        assertEquals(0, schedule.getLeagueId());
        assertEquals(11, dashboard.getLeagueId());
        assertEquals(11, detail.getLeagueId());
        assertEquals("", dashboard.getmMinute());
        assertEquals("67", detail.getmMinute());

        // A leagueId that is not a number stops the dashboard at that match, keeping the ones before.
        String bad = MATCH.replace("'leagueId':11", "'leagueId':'x'");
        // The third match is valid again but is not reached either, so the size is 1, not 2.
        assertEquals(1, ParserUtils.parserDashboard(ok("[" + MATCH + "," + bad + "," + MATCH + "]")).size());
        // A missing key drops the detail altogether.
        assertNull(ParserUtils.parserMatchDetail(ok(MATCH.replace("'minute':'67',", ""))));
    }

    @Test
    public void standingsGroupTablesAndScorersKeepTheirFieldsApart() {
        RankClubsObj rank = ParserUtils.parserRankClubs(ok("[" + CLUB + "]")).get(0);
        RankClubsObj group = ParserUtils.parserRankGroup(ok("[" + CLUB + "]")).get(0);
        for (RankClubsObj c : new RankClubsObj[]{rank, group}) {
            assertEquals(Arrays.asList("101", "c.png", "Garuda", "9", "5", "3", "1", "+7", "18", "Rudi",
                    "Sang Garuda", "1951", "Cakrawala", "club.html"),
                    Arrays.asList(c.getmId(), c.getmImage(), c.getmNameClubs(), c.getmPlayed(), c.getmWin(),
                            c.getmDraw(), c.getmLose(), c.getmGDiff(), c.getmPoint(), c.getmManager(),
                            c.getmNickname(), c.getmEstablished(), c.getmStadium(), c.getmClubUrl()));
        }
        // The standings parser leaves the group empty even though the fixture has one; the group
        // parser reads both group and position.
        assertEquals("", rank.getGroup());
        assertEquals("A", group.getGroup());
        assertEquals("2", group.getmPosition());
        // 'goal' is read into getmScore and 'clubImage' into getmClub; the scorer's id is not
        // among the checked getters.
        TopScorerObj scorer = ParserUtils.parserTopScorer(ok("[" + SCORER + "]")).get(0);
        assertEquals(Arrays.asList("Agus", "4", "c.png"), Arrays.asList(scorer.getmPlayer(), scorer.getmScore(),
                scorer.getmClub()));
    }

    @Test
    public void leaguesAndRoundsMapTheirKeysAndRoundsStartWithAll() {
        LeagueObj league = ParserUtils.parserLeagues(ok("[" + LEAGUE + "]")).get(0);
        // The fixture has only a 'name' key, and all six name getters return that one value.
        assertEquals(Arrays.asList("11", "Liga", "Liga", "Liga", "Liga", "Liga", "Liga", "l.png", "2"),
                Arrays.asList(league.getmId(), league.getmName(), league.getmNameItalian(),
                        league.getmNameSpanish(), league.getmNameFrench(), league.getmNameGerman(),
                        league.getmNameChinese(), league.getmLogo(), league.getmType()));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only "current":"1" marks the current round; the list parser puts a synthetic "All" first.
        assertEquals(Arrays.asList("0 All false", "1101 Round 1 false", "1102 Round 2 true", "1103 Round 3 false"),
                rounds(ParserUtils.parseRounds(activity, ok(ROUNDS))));
        // The knock-out variant gives the same three rounds, with the same current flags, but no
        // extra first entry.
        assertEquals(Arrays.asList("1101 Round 1 false", "1102 Round 2 true", "1103 Round 3 false"),
                rounds(ParserUtils.parseRoundsKnockOut(activity, ok(ROUNDS))));
    }

    /**
     * Flattens each round to "id name current" so a whole list compares in one assert.
     */
    private static List<String> rounds(List<RoundObj> rounds) {
        List<String> out = new ArrayList<String>();
        for (RoundObj round : rounds) {
            out.add(round.getId() + " " + round.getName() + " " + round.isCurrent());
        }
        return out;
    }

    @Test
    public void knockOutTiesReadScoresWithTheThousandFallbackAndAppend() {
        // An unplayed copy of the tie. Team 1's first-leg score becomes empty, team 2's becomes
        // '?', and team 1's second-leg score becomes the text null; team 2's second leg keeps 3.
        String unplayed = TIE.replace("first':'2'", "first':''").replace("first':'0'", "first':'?'")
                .replace("second':'1'", "second':'null'");
        ArrayList<KnockOutObj> ties = new ArrayList<KnockOutObj>();
        // Both calls append to the same list, so the played tie stays at index 0 and the unplayed
        // one follows it.
        ParserUtils.parseListTreeKnockOut(ok("[" + TIE + "]"), ties);
        // A success answer returns true even when the scores in it are unreadable.
        assertTrue(ParserUtils.parseListTreeKnockOut(ok("[" + unplayed + "]"), ties));
        assertEquals(2, ties.size());
        KnockOutObj played = ties.get(0);
        assertEquals(Arrays.asList("a.png", "b.png", "Banteng", "Anoa"), Arrays.asList(played.getmLogoTeamOnce(),
                played.getmLogoTeamTwo(), played.getmNameTeamOne(), played.getmNameTeamTwo()));
        assertEquals(Arrays.asList(2, 0, 1, 3), Arrays.asList(played.getScoreTeamOneFirt(),
                played.getScoreTeamTwoFirt(), played.getScoreTeamOneSecond(), played.getScoreTeamTwoSecond()));
        KnockOutObj open = ties.get(1);
        // Empty, '?' and 'null' score text each become 1000, a value distinct from a real score of
        // 0; the one readable score, 3, is kept.
        assertEquals(Arrays.asList(1000, 1000, 1000, 3), Arrays.asList(open.getScoreTeamOneFirt(),
                open.getScoreTeamTwoFirt(), open.getScoreTeamOneSecond(), open.getScoreTeamTwoSecond()));

        // other text than a number, such as a dash, is no score either
        ParserUtils.parseListTreeKnockOut(ok("[" + TIE.replace("second':'1'", "second':'-'") + "]"), ties);
        // The third tie, appended after the two above.
        KnockOutObj dashed = ties.get(2);
        assertEquals(Arrays.asList(2, 0, 1000, 3), Arrays.asList(dashed.getScoreTeamOneFirt(),
                dashed.getScoreTeamTwoFirt(), dashed.getScoreTeamOneSecond(), dashed.getScoreTeamTwoSecond()));
    }

    @Test
    public void matchDetailListsMapEventsLineUpsAndOdds() {
        // Event keys map to getters of other names: score to getmIsScore, type to getmEventType
        // and currentScore to getmScores.
        EventObject event = ParserUtils.parserEvents(ok("[" + EVENT + "]")).get(0);
        assertEquals(Arrays.asList("Agus", "101", "26", "2", "5", "1 - 0"), Arrays.asList(event.getmPlayer(),
                event.getmClubId(), event.getmMinute(), event.getmIsScore(), event.getmEventType(),
                event.getmScores()));
        LineUpObj player = ParserUtils.parserLineUps(ok("[" + LINEUP + "]")).get(0);
        assertEquals(Arrays.asList("101", "Evan", "9", "FW"), Arrays.asList(player.getmClubId(),
                player.getmPlayerName(), player.getmPlayerNumber(), player.getmPosition()));
        // Odds stay text, so '2.61' comes back exactly as sent.
        OddObj odd = ParserUtils.parseOdds(ok("[" + ODD + "]")).get(0);
        assertEquals(Arrays.asList("Gol Bet", "2.61", "3.58", "2.42", "b.html"), Arrays.asList(odd.getName(),
                odd.getHome(), odd.getDraw(), odd.getAway(), odd.getUrl()));
    }

    @Test
    public void settingsFeedsAndAdsFallBackWhenKeysAreMissing() {
        // Status '0' with an empty clubId gives an empty favourites list, not null.
        SettingObj none = ParserUtils.parseSettings(ok("{'status':'0','clubId':''}"));
        assertEquals("0", none.getStatus());
        assertTrue(none.getFavTeams().isEmpty());
        // ' null ' with spaces around it still gives null favourites, so this value is trimmed
        // before being compared.
        assertNull(ParserUtils.parseSettings(ok("{'status':'1','clubId':' null '}")).getFavTeams());
        // Splitting '3, 5,,7,' on commas gives ['3', ' 5', '7']: empty pieces are dropped, but the
        // space before 5 is kept, so the pieces themselves are not trimmed.
        SettingObj some = ParserUtils.parseSettings(ok("{'status':'1','clubId':'3, 5,,7,'}"));
        assertEquals("1", some.getStatus());
        assertEquals(Arrays.asList("3", " 5", "7"), some.getFavTeams());

        // These five values are read from a flat object with no status envelope.
        String urls = json("{'enable_ads':'1','news_rss':'n','promotion_rss':'p','agency_sport':'a','live_stream':'s'}");
        assertEquals(Arrays.asList("1", "n", "p", "a", "s"), Arrays.asList(ParserUtils.getEnableAds(urls),
                ParserUtils.getNewsRss(urls), ParserUtils.getPromotionRss(urls), ParserUtils.getAgencySport(urls),
                ParserUtils.getLiveStream(urls)));
        // From an empty object enable_ads falls back to '0' and the four URLs to ''.
        assertEquals(Arrays.asList("0", "", "", "", ""), Arrays.asList(ParserUtils.getEnableAds("{}"),
                ParserUtils.getNewsRss("{}"), ParserUtils.getPromotionRss("{}"), ParserUtils.getAgencySport("{}"),
                ParserUtils.getLiveStream("{}")));
        // With several feeds in data only the first rss value is returned.
        assertEquals("http://x/rss", ParserUtils.parserFeeds(ok("[{'rss':'http://x/rss'},{'rss':'other'}]")));
        assertEquals("", ParserUtils.parserFeeds(ok("[]")));
        AdmobObj ad = ParserUtils.parserAdmob(ok("[" + AD + "]")).get(0);
        assertEquals(Arrays.asList("2", "ad.png", "Jersey", "ad.html"), Arrays.asList(ad.getId(), ad.getImage(),
                ad.getTitle(), ad.getLink()));

        // Promotion posts come as {'data':[...]} with no status; title, content and excerpt are
        // nested objects whose 'rendered' text is read.
        PromotionObj post = ParserUtils.parserPromotion(json("{'data':[{'id':'9','date':'2024-01-02',"
                + "'featured_media':'m.png','link':'p.html','title':{'rendered':'T'},'content':{'rendered':'C'},"
                + "'excerpt':{'rendered':'E'}}]}")).get(0);
        assertEquals(Arrays.asList("9", "2024-01-02", "m.png", "p.html", "T", "C", "E"), Arrays.asList(post.getId(),
                post.getDate(), post.getFeatured_media(), post.getLink(), post.getTitleObj().getRendered(),
                post.getContentObj().getRendered(), post.getExcerptObj().getRendered()));
    }
}
