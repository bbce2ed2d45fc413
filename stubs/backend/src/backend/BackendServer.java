/*
 * Stand-in for the app's backend server (http://203.0.113.10/leagues/backend/web/index.php/api/),
 * which cannot be had. It serves, on 127.0.0.1 and a free port, the API calls the app makes
 * (GET, parameters in the query string, answers in the JSON shapes ParserUtils reads), worked out
 * from backend-data.json and each request's parameters, plus the RSS feeds, article pages,
 * live-stream page and placeholder images that its answers point to.
 *
 *     BackendServer server = BackendServer.start();
 *     System.setProperty("duniabola.server", server.baseUrl());
 *     ...
 *     server.stop();
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import static backend.Data.map;
import static backend.Data.maps;
import static backend.Data.str;

public final class BackendServer {

    private static final String API_PATH = "/leagues/backend/web/index.php/api/";

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final Data mData;
    private final String mBaseUrl;
    /** Device id ("ime") to {notification status, favourite club ids, push registration id}. */
    private final Map<String, String[]> mDevices = new HashMap<>();

    private BackendServer(Data data) throws IOException {
        mData = data;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1 and a free port; the data's kick-offs are placed around now. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer(Data.load(System.currentTimeMillis(), ZoneId.systemDefault()));
        server.mServer.start();
        return server;
    }

    /** "http://127.0.0.1:PORT" */
    public String baseUrl() {
        return mBaseUrl;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            long now = System.currentTimeMillis() / 1000;
            Map<String, Object> feeds = map(mData.mRoot.get("feeds"));
            String feed = path.startsWith("/rss/") ? path.substring(5).replace(".xml", "") : "";
            if (path.startsWith(API_PATH)) {
                send(exchange, 200, "application/json", Json.write(api(path.substring(API_PATH.length()), params, now)));
            } else if (mData.mImageColours.containsKey(path)) {
                send(exchange, 200, "image/png", Png.solid(mData.mImageColours.get(path), 64));
            } else if (mData.mPages.containsKey(path)) {
                String[] page = mData.mPages.get(path);
                send(exchange, 200, "text/html", html(page[0], "<p>" + escape(page[1]) + "</p>"
                        + (page[2] == null ? "" : "<img src=\"" + url(page[2]) + "\" width=\"64\" height=\"64\">")));
            } else if (path.equals(str(map(mData.mRoot.get("urls")), "live_stream"))) {
                send(exchange, 200, "text/html", livePage(now));
            } else if (feeds.containsKey(feed)) {
                send(exchange, 200, "application/rss+xml", rss(feed, maps(feeds.get(feed)), params.get("leagueId")));
            } else {
                send(exchange, 404, "text/plain", "not found: " + path);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", "stand-in error: " + e);
        } finally {
            exchange.close();
        }
    }

    /** Sends a PNG (byte[]) as is, or text in UTF-8. */
    private static void send(HttpExchange exchange, int code, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body instanceof byte[] ? type : type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** A path of the data file as an absolute URL on this server. */
    private String url(String path) {
        return mBaseUrl + path;
    }

    /** A missing or unknown parameter value, answered with status "error". */
    private static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadRequest(String message) {
            super(message);
        }
    }

    private Map<String, Object> api(String name, Map<String, String> p, long now) {
        try {
            switch (name) {
                case "showAdmobList":
                    Map<String, Object> ads = ok(ads());
                    ads.put("enable_ads", mData.mRoot.get("enableAds"));
                    return ads;
                case "showBanner":
                    return ok(ads());
                case "showLeagueList":
                    return leagueList();
                case "showDashboard":
                    return ok(dashboard(p.get("date"), now));
                case "showMatchDetail":
                    return ok(matchJson(match(p.get("id")), now));
                case "showLineup":
                    return ok(lineup(match(p.get("id"))));
                case "showEvents":
                    return ok(events(match(p.get("id")), now));
                case "showOddByMatch":
                    return ok(odds(match(p.get("id"))));
                case "showLeagueStanding":
                    return ok(standing(league(p.get("leagueId")), false, now));
                case "showGroupStanding":
                    return ok(standing(league(p.get("leagueId")), true, now));
                case "showTopScores":
                    return ok(topScores(league(p.get("leagueId")), now));
                case "showRound":
                    return ok(rounds(league(p.get("leagueId")), "1".equals(p.get("isKnockOut")), now));
                case "showMatchListByClubAndRound":
                case "showMatchListByClub":
                case "showMatchListByRound":
                    return ok(matchList(p, now));
                case "showKnockoutRound":
                    return ok(knockoutRound(p.get("roundId"), p.get("type"), now));
                case "showRssByLeague":
                    return ok(Collections.singletonList(obj("leagueId", league(p.get("leagueId")).mId,
                            "rss", url(str(map(mData.mRoot.get("urls")), "news_rss")) + "?leagueId=" + p.get("leagueId"))));
                case "deviceRegister":
                    return ok(device(p.get("ime"), p.get("status"), null, p.get("gcm_id")));
                case "updateDeviceSetting":
                case "notificationStatus":
                    return ok(device(p.get("ime"), p.get("status"), p.get("clubId"), null));
                case "showDeviceSetting":
                    return ok(device(p.get("ime"), null, null, null));
                default:
                    throw new BadRequest("unknown api: " + name);
            }
        } catch (BadRequest e) {
            return obj("status", "error", "message", e.getMessage());
        }
    }

    private static Map<String, Object> ok(Object data) {
        return obj("status", "success", "data", data);
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            out.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return out;
    }

    private Data.Match match(String id) {
        if (!mData.mMatches.containsKey(id)) {
            throw new BadRequest("unknown match id: " + id);
        }
        return mData.mMatches.get(id);
    }

    private Data.League league(String id) {
        if (!mData.mLeagues.containsKey(id)) {
            throw new BadRequest("unknown leagueId: " + id);
        }
        return mData.mLeagues.get(id);
    }

    private List<Object> ads() {
        return maps(mData.mRoot.get("ads")).stream().map(ad -> (Object) obj("id", str(ad, "id"), "image",
                url(str(ad, "image")), "title", str(ad, "title"), "link", url(str(ad, "link")))).collect(Collectors.toList());
    }

    private Map<String, Object> leagueList() {
        Map<String, Object> out = ok(mData.mLeagues.values().stream().map(l -> (Object) obj("id", l.mId, "name", l.mName,
                "image", url(l.mImage), "type", l.mType)).collect(Collectors.toList()));
        for (Map.Entry<String, Object> e : map(mData.mRoot.get("urls")).entrySet()) {
            out.put(e.getKey(), url((String) e.getValue())); // promotion_rss, news_rss, agency_sport, live_stream
        }
        return out;
    }

    /** One match, with the keys of all three MatchObj parsers (dashboard, schedule and detail). */
    private Map<String, Object> matchJson(Data.Match m, long now) {
        boolean started = !m.status(now).equals("0");
        int[] score = m.score(now);
        return obj("id", m.mId, "leagueId", Long.valueOf(m.mRound.mLeague.mId), "round", m.mRound.mId,
                "home", m.mHome.mId, "homeName", m.mHome.mName, "homeImage", url(m.mHome.mImage),
                "away", m.mAway.mId, "awayName", m.mAway.mName, "awayImage", url(m.mAway.mImage),
                "stadium", m.mHome.mStadium, "time", String.valueOf(m.mKickOff), "status", m.status(now),
                "minute", String.valueOf(m.minute(now)), "homeScore", started ? String.valueOf(score[0]) : "",
                "awayScore", started ? String.valueOf(score[1]) : "");
    }

    private List<Object> matchJson(List<Data.Match> matches, long now) {
        return matches.stream().map(m -> (Object) matchJson(m, now)).collect(Collectors.toList());
    }

    /**
     * The matches kicking off in [date, date + 86400), grouped by league in league-list order.
     * "default" ("1" for the app's own refreshes, "0" for a picked date) changes nothing here.
     */
    private List<Object> dashboard(String date, long now) {
        if (date == null || !date.matches("\\d+")) {
            throw new BadRequest("date must be Unix seconds: " + date);
        }
        List<Data.Match> day = new ArrayList<>();
        for (Data.League l : mData.mLeagues.values()) {
            for (Data.Match m : mData.matches(l)) {
                if (m.mKickOff >= Long.parseLong(date) && m.mKickOff < Long.parseLong(date) + 86400) {
                    day.add(m);
                }
            }
        }
        return matchJson(day, now);
    }

    /** The starting eleven of both clubs. */
    private List<Object> lineup(Data.Match m) {
        List<Object> out = new ArrayList<>();
        for (Data.Club club : new Data.Club[] {m.mHome, m.mAway}) {
            for (Data.Player pl : club.mPlayers.subList(0, Math.min(11, club.mPlayers.size()))) {
                out.add(obj("id", pl.mId, "matchId", m.mId, "clubId", club.mId, "name", pl.mName,
                        "number", pl.mNumber, "position", pl.mPosition));
            }
        }
        return out;
    }

    /** The events so far, each with the running score "home - away" after it. */
    private List<Object> events(Data.Match m, long now) {
        List<Object> out = new ArrayList<>();
        int[] score = new int[2];
        for (Data.Event e : m.events(now)) {
            if (e.goalFor(m) != null) {
                score[e.goalFor(m) == m.mHome ? 0 : 1]++;
            }
            out.add(obj("id", m.mId + String.format("%02d", out.size() + 1), "matchId", m.mId,
                    "player", e.mPlayer.mName, "clubId", e.mPlayer.mClub.mId, "minute", String.valueOf(e.mMinute),
                    "score", e.mScored ? "1" : "2", // JsonConfigs IS_SCORE / NOT_IS_SCORE
                    "type", e.mType, "currentScore", score[0] + " - " + score[1]));
        }
        return out;
    }

    /** Each bookmaker's home/draw/away prices: the match's odds times the bookmaker's margin. */
    private List<Object> odds(Data.Match m) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : maps(mData.mRoot.get("bookmakers"))) {
            String[] prices = new String[3];
            for (int i = 0; i < 3; i++) {
                double price = ((Number) m.mOdds.get(i)).doubleValue() * ((Number) b.get("margin")).doubleValue();
                prices[i] = String.format(Locale.US, "%.2f", Math.max(1.01, price));
            }
            out.add(obj("name", str(b, "name"), "home", prices[0], "draw", prices[1], "away", prices[2],
                    "url", url(str(b, "url"))));
        }
        return out;
    }

    /**
     * Table rows counted from the finished matches (for groups, only the group rounds'), sorted by
     * group, points, goal difference, goals scored and name.
     */
    private List<Object> standing(Data.League league, boolean groups, long now) {
        final Map<Data.Club, int[]> table = new LinkedHashMap<>(); // played, won, drawn, lost, for, against
        for (Data.Club c : league.mClubs) {
            table.put(c, new int[6]);
        }
        for (Data.Match m : mData.matches(league)) {
            if (m.status(now).equals("2") && !(groups && m.mRound.mKnockOut)) {
                int[] score = m.score(now);
                count(table.get(m.mHome), score[0], score[1]);
                count(table.get(m.mAway), score[1], score[0]);
            }
        }
        Map<String, String> groupOf = groups ? league.mGroupOf : new HashMap<String, String>();
        List<Data.Club> clubs = new ArrayList<>(table.keySet());
        Collections.sort(clubs, Comparator.comparing((Data.Club c) -> String.valueOf(groupOf.get(c.mId)))
                .thenComparing(c -> -(table.get(c)[1] * 3 + table.get(c)[2]))
                .thenComparing(c -> table.get(c)[5] - table.get(c)[4])
                .thenComparing(c -> -table.get(c)[4])
                .thenComparing(c -> c.mName));
        List<Object> out = new ArrayList<>();
        String group = null;
        int position = 0;
        for (Data.Club c : clubs) {
            String g = groupOf.containsKey(c.mId) ? groupOf.get(c.mId) : "";
            position = g.equals(group) ? position + 1 : 1;
            group = g;
            int[] s = table.get(c);
            out.add(obj("id", c.mId, "image", url(c.mImage), "name", c.mName, "group", g, "position", "" + position,
                    "played", "" + s[0], "win", "" + s[1], "draw", "" + s[2], "lose", "" + s[3], "mgFor", "" + s[4],
                    "mgAgainst", "" + s[5], "gDiff", "" + (s[4] - s[5]), "point", "" + (s[1] * 3 + s[2]),
                    "manager", c.mManager, "nickname", c.mNickname, "established", c.mEstablished,
                    "stadium", c.mStadium, "clubUrl", url(c.mClubUrl)));
        }
        return out;
    }

    private static void count(int[] row, int goalsFor, int goalsAgainst) {
        row[0]++;
        row[goalsFor > goalsAgainst ? 1 : goalsFor == goalsAgainst ? 2 : 3]++;
        row[4] += goalsFor;
        row[5] += goalsAgainst;
    }

    /** Goals per player from the scoring events so far; own goals are not the player's. */
    private List<Object> topScores(Data.League league, long now) {
        final Map<Data.Player, Integer> goals = new LinkedHashMap<>();
        for (Data.Match m : mData.matches(league)) {
            for (Data.Event e : m.events(now)) {
                if (e.mScored && !e.mType.equals("4")) {
                    goals.put(e.mPlayer, goals.containsKey(e.mPlayer) ? goals.get(e.mPlayer) + 1 : 1);
                }
            }
        }
        List<Data.Player> players = new ArrayList<>(goals.keySet());
        Collections.sort(players, Comparator.comparing((Data.Player pl) -> -goals.get(pl)).thenComparing(pl -> pl.mName));
        List<Object> out = new ArrayList<>();
        for (Data.Player pl : players) {
            out.add(obj("id", pl.mId, "player", pl.mName, "goal", String.valueOf(goals.get(pl)),
                    "clubImage", url(pl.mClub.mImage), "clubId", pl.mClub.mId, "clubName", pl.mClub.mName));
        }
        return out;
    }

    /**
     * The league's rounds (only the knock-out rounds when isKnockOut is "1"); the first one with a
     * match not yet finished is flagged current, or the last one when all are finished.
     */
    private List<Object> rounds(Data.League league, boolean knockOutOnly, long now) {
        List<Data.Round> rounds = new ArrayList<>();
        Data.Round current = null;
        for (Data.Round r : league.mRounds) {
            if (!knockOutOnly || r.mKnockOut) {
                rounds.add(r);
                for (Data.Match m : r.mMatches) {
                    current = current == null && !m.status(now).equals("2") ? r : current;
                }
            }
        }
        List<Object> out = new ArrayList<>();
        for (Data.Round r : rounds) {
            boolean isCurrent = r == current || (current == null && r == rounds.get(rounds.size() - 1));
            out.add(obj("id", r.mId, "name", r.mName, "current", isCurrent ? "1" : "0", "isKnockOut", r.mKnockOut ? "1" : "0"));
        }
        return out;
    }

    /** Matches filtered by leagueId, clubId and roundId where given ("0" or absent means all). */
    private List<Object> matchList(Map<String, String> p, long now) {
        String clubId = p.containsKey("clubId") ? p.get("clubId") : "0";
        String roundId = p.containsKey("roundId") ? p.get("roundId") : "0";
        List<Data.Match> out = new ArrayList<>();
        for (Data.League l : p.containsKey("leagueId") ? Collections.singletonList(league(p.get("leagueId")))
                : mData.mLeagues.values()) {
            for (Data.Match m : mData.matches(l)) {
                if ((clubId.equals("0") || clubId.equals(m.mHome.mId) || clubId.equals(m.mAway.mId))
                        && (roundId.equals("0") || roundId.equals(m.mRound.mId))) {
                    out.add(m);
                }
            }
        }
        return matchJson(out, now);
    }

    /**
     * type "matches": the round's matches. type "tree": its ties, the legs of one pair of clubs
     * together, team 1 being the home side of the first leg, with each team's goals in each leg
     * ("" for a leg not started or not held).
     */
    private List<Object> knockoutRound(String roundId, String type, long now) {
        if (!mData.mRounds.containsKey(roundId)) {
            throw new BadRequest("unknown roundId: " + roundId);
        }
        List<Data.Match> matches = new ArrayList<>(mData.mRounds.get(roundId).mMatches);
        Collections.sort(matches, (a, b) -> Long.compare(a.mKickOff, b.mKickOff));
        if ("matches".equals(type)) {
            return matchJson(matches, now);
        } else if (!"tree".equals(type)) {
            throw new BadRequest("type must be tree or matches: " + type);
        }
        Map<String, List<Data.Match>> ties = new LinkedHashMap<>();
        for (Data.Match m : matches) {
            String key = m.mHome.mId.compareTo(m.mAway.mId) < 0 ? m.mHome.mId + "-" + m.mAway.mId : m.mAway.mId + "-" + m.mHome.mId;
            if (!ties.containsKey(key)) {
                ties.put(key, new ArrayList<Data.Match>());
            }
            ties.get(key).add(m);
        }
        List<Object> out = new ArrayList<>();
        for (List<Data.Match> legs : ties.values()) {
            Data.Club one = legs.get(0).mHome;
            Data.Club two = legs.get(0).mAway;
            String[] goals = {"", "", "", ""}; // team 1 first leg, team 2 first leg, team 1 second, team 2 second
            for (int leg = 0; leg < Math.min(2, legs.size()); leg++) {
                Data.Match m = legs.get(leg);
                if (!m.status(now).equals("0")) {
                    int[] score = m.score(now);
                    goals[leg * 2] = String.valueOf(score[m.mHome == one ? 0 : 1]);
                    goals[leg * 2 + 1] = String.valueOf(score[m.mHome == one ? 1 : 0]);
                }
            }
            out.add(obj("team_1_id", one.mId, "team_1_name", one.mName, "team_1_image", url(one.mImage),
                    "team_2_id", two.mId, "team_2_name", two.mName, "team_2_image", url(two.mImage),
                    "team_1_score_first", goals[0], "team_2_score_first", goals[1],
                    "team_1_score_second", goals[2], "team_2_score_second", goals[3]));
        }
        return out;
    }

    /**
     * Stores what is given for the device ("ime") and answers with its settings: the notification
     * status ("1" for a new device) and the favourite club ids, comma-separated ("" for none). A push
     * registration (pushId given) sets the status of a new device only, so that registering again
     * at each start does not undo the user's choice.
     */
    private Map<String, Object> device(String ime, String status, String clubIds, String pushId) {
        if (ime == null || ime.isEmpty()) {
            throw new BadRequest("missing ime");
        }
        synchronized (mDevices) {
            String[] device = mDevices.get(ime);
            boolean known = device != null;
            if (!known) {
                device = new String[] {"1", "", ""};
                mDevices.put(ime, device);
            }
            device[0] = status != null && !(known && pushId != null) ? status : device[0];
            device[1] = clubIds != null ? clubIds : device[1];
            device[2] = pushId != null ? pushId : device[2];
            return obj("ime", ime, "status", device[0], "clubId", device[1]);
        }
    }

    /** An RSS 2.0 feed, newest first; with a leagueId, only that league's items and those of none. */
    private String rss(String feed, List<Map<String, Object>> items, String leagueId) {
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        List<Map<String, Object>> sorted = new ArrayList<>(items);
        Collections.sort(sorted, Comparator.comparing(item -> Long.parseLong(str(item, "hoursAgo"))));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\">\n<channel>\n<title>")
                .append(feed).append("</title>\n<link>").append(mBaseUrl).append("</link>\n<description>")
                .append(feed).append(" feed</description>\n");
        for (Map<String, Object> item : sorted) {
            if (leagueId != null && item.containsKey("league") && !str(item, "league").equals(leagueId)) {
                continue;
            }
            long pubDate = mData.mStartSeconds - Long.parseLong(str(item, "hoursAgo")) * 3600;
            int imageBytes = Png.solid(mData.mImageColours.get(str(item, "image")), 64).length;
            xml.append("<item>\n<title>").append(escape(str(item, "title"))).append("</title>\n<link>")
                    .append(url(str(item, "link"))).append("</link>\n<guid>").append(url(str(item, "link")))
                    .append("</guid>\n<pubDate>").append(rfc822.format(new Date(pubDate * 1000)))
                    .append("</pubDate>\n<description>").append(escape(str(item, "description")))
                    .append("</description>\n<enclosure url=\"").append(url(str(item, "image")))
                    .append("\" type=\"image/png\" length=\"").append(imageBytes).append("\"/>\n</item>\n");
        }
        return xml.append("</channel>\n</rss>\n").toString();
    }

    /** The live-stream page: the matches being played now, with minute and score. */
    private String livePage(long now) {
        StringBuilder body = new StringBuilder("<ul>");
        for (Data.Match m : mData.mMatches.values()) {
            if (m.status(now).equals("1")) {
                int[] score = m.score(now);
                body.append("<li>").append(escape(m.mHome.mName)).append(' ').append(score[0]).append(" - ")
                        .append(score[1]).append(' ').append(escape(m.mAway.mName)).append(" (")
                        .append(m.minute(now)).append("')</li>");
            }
        }
        return html("Live stream", body.append("</ul><p>No video in the stand-in.</p>").toString());
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head>\n<body><h1>" + escape(title) + "</h1>\n" + body + "\n</body></html>\n";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
