/*
 * Stand-in for the app's backend server (which cannot be had): the football data it serves, read
 * from backend-data.json, with kick-off times placed relative to the local day the server starts
 * and each match's status, minute, events and score following the clock.
 */
package backend;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

final class Data {

    /** Two halves of 45 minutes and a 15-minute break. */
    static final int MATCH_LENGTH_MINUTES = 105;

    static final class League {
        String mId, mName, mType, mImage;
        final List<Club> mClubs = new ArrayList<>();
        /** Club id to group name; empty for a league without groups. */
        final Map<String, String> mGroupOf = new LinkedHashMap<>();
        final List<Round> mRounds = new ArrayList<>();
    }

    static final class Club {
        String mId, mName, mImage, mManager, mNickname, mEstablished, mStadium, mClubUrl;
        final List<Player> mPlayers = new ArrayList<>();
    }

    static final class Player {
        String mId, mNumber, mPosition, mName;
        Club mClub;
    }

    static final class Round {
        String mId, mName;
        League mLeague;
        boolean mKnockOut;
        final List<Match> mMatches = new ArrayList<>();
    }

    static final class Event {
        int mMinute;
        Player mPlayer;
        String mType;
        boolean mScored;

        /** The club a scoring event counts for (an own goal counts for the other side), else null. */
        Club goalFor(Match match) {
            if (!mScored) {
                return null;
            }
            if (!mType.equals("4")) {
                return mPlayer.mClub;
            }
            return mPlayer.mClub == match.mHome ? match.mAway : match.mHome;
        }
    }

    static final class Match {
        String mId;
        Round mRound;
        Club mHome, mAway;
        /** Kick-off in Unix seconds. */
        long mKickOff;
        List<Object> mOdds;
        final List<Event> mEvents = new ArrayList<>();

        /** "0" before kick-off, "1" while it is played, "2" after. */
        String status(long now) {
            return now < mKickOff ? "0" : now < mKickOff + MATCH_LENGTH_MINUTES * 60L ? "1" : "2";
        }

        /** The match minute: 1-45 in the first half, 45 in the break, 46-90 after it. */
        int minute(long now) {
            if (!status(now).equals("1")) {
                return status(now).equals("0") ? 0 : 90;
            }
            int elapsed = (int) ((now - mKickOff) / 60);
            return elapsed < 45 ? elapsed + 1 : elapsed < 60 ? 45 : elapsed - 14;
        }

        /** The events that have happened by now, in minute order. */
        List<Event> events(long now) {
            List<Event> out = new ArrayList<>();
            for (Event e : mEvents) {
                if (!status(now).equals("0") && e.mMinute <= minute(now)) {
                    out.add(e);
                }
            }
            return out;
        }

        /** {home goals, away goals} counted from the goal events so far. */
        int[] score(long now) {
            int[] score = new int[2];
            for (Event e : events(now)) {
                if (e.goalFor(this) != null) {
                    score[e.goalFor(this) == mHome ? 0 : 1]++;
                }
            }
            return score;
        }
    }

    final long mStartSeconds;
    final Map<String, Object> mRoot;
    final Map<String, League> mLeagues = new LinkedHashMap<>();
    final Map<String, Club> mClubs = new LinkedHashMap<>();
    final Map<String, Round> mRounds = new LinkedHashMap<>();
    final Map<String, Match> mMatches = new LinkedHashMap<>();
    /** Image path to its colour (0xRRGGBB). */
    final Map<String, Integer> mImageColours = new LinkedHashMap<>();
    /** Page path to {title, text, image path or null}. */
    final Map<String, String[]> mPages = new LinkedHashMap<>();

    /** Reads backend-data.json from the class path, or else from stubs/backend/data. */
    static Data load(long startMillis, ZoneId zone) throws IOException {
        InputStream in = Data.class.getResourceAsStream("/backend-data.json");
        try (Scanner text = new Scanner(in != null ? in : new FileInputStream("stubs/backend/data/backend-data.json"), "UTF-8")) {
            return new Data(map(Json.parse(text.useDelimiter("\\A").next())), startMillis, zone);
        }
    }

    private Data(Map<String, Object> root, long startMillis, ZoneId zone) {
        mRoot = root;
        mStartSeconds = startMillis / 1000;
        for (Map<String, Object> c : maps(root.get("clubs"))) {
            Club club = new Club();
            club.mId = str(c, "id");
            club.mName = str(c, "name");
            club.mImage = str(c, "image");
            club.mManager = str(c, "manager");
            club.mNickname = str(c, "nickname");
            club.mEstablished = str(c, "established");
            club.mStadium = str(c, "stadium");
            club.mClubUrl = str(c, "clubUrl");
            for (Object o : list(c.get("players"))) {
                String[] parts = ((String) o).split(" ", 3); // "shirt position name"
                Player p = new Player();
                p.mNumber = parts[0];
                p.mPosition = parts[1];
                p.mName = parts[2];
                p.mId = club.mId + String.format("%02d", Integer.parseInt(p.mNumber));
                p.mClub = club;
                club.mPlayers.add(p);
            }
            mClubs.put(club.mId, club);
            addPage(c, club.mClubUrl, club.mName, "Nickname: " + club.mNickname + ". Manager: " + club.mManager
                    + ". Established " + club.mEstablished + ". Home ground: " + club.mStadium + ".");
        }
        for (Map<String, Object> l : maps(root.get("leagues"))) {
            League league = new League();
            league.mId = str(l, "id");
            league.mName = str(l, "name");
            league.mType = str(l, "type");
            league.mImage = str(l, "image");
            for (Object id : list(l.get("clubs"))) {
                league.mClubs.add(mClubs.get(String.valueOf(id)));
            }
            Map<String, Object> groups = l.containsKey("groups") ? map(l.get("groups")) : new LinkedHashMap<String, Object>();
            for (Map.Entry<String, Object> g : groups.entrySet()) {
                for (Object id : list(g.getValue())) {
                    league.mClubs.add(mClubs.get(String.valueOf(id)));
                    league.mGroupOf.put(String.valueOf(id), g.getKey());
                }
            }
            mLeagues.put(league.mId, league);
            mImageColours.put(league.mImage, colour(l));
        }
        for (Map<String, Object> r : maps(root.get("rounds"))) {
            Round round = new Round();
            round.mId = str(r, "id");
            round.mName = str(r, "name");
            round.mLeague = mLeagues.get(str(r, "league"));
            round.mKnockOut = str(r, "knockOut").equals("1");
            round.mLeague.mRounds.add(round);
            mRounds.put(round.mId, round);
        }
        LocalDate startDay = Instant.ofEpochMilli(startMillis).atZone(zone).toLocalDate();
        for (Map<String, Object> m : maps(root.get("matches"))) {
            Match match = new Match();
            match.mId = str(m, "id");
            match.mRound = mRounds.get(str(m, "round"));
            match.mHome = mClubs.get(str(m, "home"));
            match.mAway = mClubs.get(str(m, "away"));
            match.mKickOff = kickOff(startDay, Long.parseLong(str(m, "day")), str(m, "at"), zone);
            match.mOdds = list(m.get("odds"));
            for (Object o : list(m.get("events"))) {
                List<Object> e = list(o); // [minute, club id, shirt number, type(, 0 = missed penalty)]
                Event event = new Event();
                event.mMinute = ((Number) e.get(0)).intValue();
                for (Player p : mClubs.get(String.valueOf(e.get(1))).mPlayers) {
                    if (p.mNumber.equals(String.valueOf(e.get(2)))) {
                        event.mPlayer = p;
                    }
                }
                event.mType = (String) e.get(3);
                event.mScored = Arrays.asList("1", "4", "5").contains(event.mType) && !(e.size() > 4 && ((Number) e.get(4)).intValue() == 0);
                match.mEvents.add(event);
            }
            // a stable sort keeps the data's order within a minute (a substitution's "in" before its "out")
            Collections.sort(match.mEvents, (a, b) -> Integer.compare(a.mMinute, b.mMinute));
            match.mRound.mMatches.add(match);
            mMatches.put(match.mId, match);
        }
        for (Map<String, Object> b : maps(root.get("bookmakers"))) {
            mPages.put(str(b, "url"), new String[] {str(b, "name"), "Odds for every match of the day.", null});
        }
        for (Map<String, Object> a : maps(root.get("ads"))) {
            addPage(a, str(a, "link"), str(a, "title"), "Sponsored offer.");
        }
        for (Object feed : map(root.get("feeds")).values()) {
            for (Map<String, Object> f : maps(feed)) {
                addPage(f, str(f, "link"), str(f, "title"), str(f, "description"));
            }
        }
    }

    /** A page of the given entity showing its image, which is then served in its colour. */
    private void addPage(Map<String, Object> entity, String path, String title, String text) {
        mImageColours.put(str(entity, "image"), colour(entity));
        mPages.put(path, new String[] {title, text, str(entity, "image")});
    }

    /**
     * "HH:mm" on the given day, or "now+M"/"now-M" minutes from the start instant, kept within that
     * day (so that a match meant for today stays on today's dashboard near midnight).
     */
    private long kickOff(LocalDate startDay, long dayOffset, String at, ZoneId zone) {
        LocalDate day = startDay.plusDays(dayOffset);
        if (!at.startsWith("now")) {
            return day.atTime(LocalTime.parse(at)).atZone(zone).toEpochSecond();
        }
        long wanted = mStartSeconds + dayOffset * 86400 + Long.parseLong(at.substring(3).replace("+", "")) * 60;
        long dayStart = day.atStartOfDay(zone).toEpochSecond();
        long lastMinute = day.plusDays(1).atStartOfDay(zone).toEpochSecond() - 60;
        return Math.max(dayStart, Math.min(lastMinute, wanted));
    }

    /** The league's matches in kick-off order. */
    List<Match> matches(League league) {
        List<Match> out = new ArrayList<>();
        for (Round r : league.mRounds) {
            out.addAll(r.mMatches);
        }
        Collections.sort(out, (a, b) -> Long.compare(a.mKickOff, b.mKickOff));
        return out;
    }

    private static int colour(Map<String, Object> m) {
        return Integer.parseInt(str(m, "color").substring(1), 16);
    }

    static String str(Map<String, Object> m, String key) {
        return String.valueOf(m.get(key));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o == null ? Collections.emptyList() : (List<Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> maps(Object o) {
        return (List<Map<String, Object>>) (List<?>) list(o);
    }
}
