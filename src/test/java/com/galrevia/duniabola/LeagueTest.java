/*
 * Tests a league's standings table with the club detail it opens, the fixtures by round and by
 * club, the top scorers, and a cup's groups, knock-out ties and rounds. Each test picks an entry
 * in the drawer and reads the pager's pages as text: standings or groups on page 0, fixtures on
 * page 1 and scorers on page 2. Some steps switch the network off to check what the app shows from
 * its cache or when a load fails. waitForAnswers is called before a check that a late answer could
 * change.
 */
package com.galrevia.duniabola;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.galrevia.duniabola.activities.ClubDetailActivity;
import com.galrevia.duniabola.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A league's standings and club detail, fixtures and top scorers; a cup's groups, knock-out ties and rounds. */
public class LeagueTest extends AppTest {

    @Test
    public void rankTableOpensClubDetailWithItsMatches() {
        MainActivity main = launchMain();
        pick(main, "Liga Nusantara");
        ListView table = (ListView) page(main, 0).findViewById(R.id.lv_rank_clubs);
        // Six clubs; the first row's text also includes the column headings above the first club.
        waitFor("the table", () -> table.getAdapter().getCount() == 6);
        assertEquals("# | Club | P | W | D | L | GD | Pts | 1 | Bahari United | 5 | 4 | 0 | 1 | 5 | 12", rowText(table, 0));
        // The last row has no headings, only its club's line.
        assertEquals("6 | Persikota Lembah | 5 | 0 | 1 | 4 | -10 | 1", rowText(table, 5));

        tap(table, 0);
        // The tap on the first club starts its detail screen, which is built from that intent.
        ClubDetailActivity club = Robolectric.buildActivity(ClubDetailActivity.class, startedBy(main)).setup().get();
        assertEquals("Bahari United", club.getSupportActionBar().getTitle());
        assertEquals("Nickname: Ombak Biru | Manager: Stefan Kramer | Stadium: Stadion Pelabuhan | Founded: 1978",
                text(club, R.id.lbl_club_nickname) + " | " + text(club, R.id.lbl_club_manager) + " | "
                        + text(club, R.id.lbl_club_stadium) + " | " + text(club, R.id.lbl_club_established));
        ListView matches = (ListView) club.findViewById(R.id.lv_club_matches);
        // Ten matches, each of which must include the club's name.
        waitFor("the club's matches", () -> matches.getAdapter().getCount() == 10);
        for (String row : rows(matches)) {
            assertTrue(row, row.contains("Bahari United"));
        }
        assertTrue(rowText(matches, 0), rowText(matches, 0).contains("Final | Bahari United | 1 | : | 2 | Rajawali Timur"));

        // a refresh without a network empties the table, and the list knows it
        setNetwork(false);
        // The refresh is picked on the main screen; without a network the load fails and the table
        // is emptied.
        menu(main, R.id.action_refresh);
        assertEquals(0, table.getCount());
        // The no-data label shows in place of the empty table.
        assertEquals(View.VISIBLE, page(main, 0).findViewById(R.id.lbl_no_data).getVisibility());
    }

    @Test
    public void scheduleByRoundAndClubAndFromTheCacheOffline() {
        MainActivity main = launchMain();
        pick(main, "Liga Nusantara");
        // Page 1 holds the fixtures, with one spinner for clubs and one for rounds.
        View schedule = page(main, 1);
        ListView matches = (ListView) schedule.findViewById(R.id.lv_matchs);
        Spinner clubs = (Spinner) schedule.findViewById(R.id.spin_teams);
        Spinner rounds = (Spinner) schedule.findViewById(R.id.spin_duration);
        waitFor("the clubs and round 6's matches", () -> clubs.getAdapter() != null && matches.getAdapter().getCount() == 3
                && rowText(matches, 2).contains("Rajawali Timur | - | : | - | Bahari United"));
        // Waits for every answer so later requests from spinner selections do not change the list
        // before the check.
        waitForAnswers();
        // The rounds spinner settles on round 6.
        assertEquals("Round 6", rowText(rounds, rounds.getSelectedItemPosition()));

        select(clubs, "Garuda Muda FC");
        waitForAnswers();
        // Filtering by one club leaves a single match.
        assertEquals(1, matches.getAdapter().getCount());
        assertTrue(rowText(matches, 0), rowText(matches, 0).contains("Samudra Selatan | 2 | : | 1 | Garuda Muda FC"));

        setNetwork(false);
        // Offline, picking "All" again must fill the list from what was cached earlier.
        select(clubs, "All");
        waitFor("round 6's matches from the cache", () -> matches.getAdapter().getCount() == 3);
        assertTrue(rowText(matches, 2), rowText(matches, 2).contains("Rajawali Timur | - | : | - | Bahari United"));
    }

    @Test
    public void fixturesShowAgainWhenTheirViewIsMadeAnew() {
        MainActivity main = launchMain();
        pick(main, "Liga Nusantara");
        ListView first = (ListView) page(main, 1).findViewById(R.id.lv_matchs);
        waitFor("round 6's matches", () -> first.getAdapter() != null && first.getAdapter().getCount() == 3);
        waitForAnswers();

        // The fragment stays while its view is made anew, so the fixtures must fill the new view
        // from what they already hold.
        View schedule = remakeView(main, 1);
        ListView matches = (ListView) schedule.findViewById(R.id.lv_matchs);
        Spinner clubs = (Spinner) schedule.findViewById(R.id.spin_teams);
        // Seven clubs are "All" plus the table's six.
        waitFor("the clubs and round 6's matches", () -> clubs.getAdapter() != null && clubs.getAdapter().getCount() == 7
                && matches.getAdapter() != null && matches.getAdapter().getCount() == 3);
    }

    @Test
    public void fixturesLeftBeforeTheClubsCameStopWaitingForThem() {
        MainActivity main = launchMain();
        // Offline before the league is picked, so its standings load no clubs.
        setNetwork(false);
        // offline the standings load no clubs, so the fixtures wait for them; the user leaves
        pick(main, "Liga Nusantara");
        pick(main, "Latest matches");

        setNetwork(true);
        // Picking the league again online must load the clubs, even though the first fixtures page
        // stopped waiting for them.
        pick(main, "Liga Nusantara");
        Spinner clubs = (Spinner) page(main, 1).findViewById(R.id.spin_teams);
        waitFor("the clubs", () -> clubs.getAdapter() != null && clubs.getAdapter().getCount() == 7);
        // Idles once more, so leftover work from the earlier pick runs inside this test.
        idle();
    }

    @Test
    public void topScorersByGoals() {
        MainActivity main = launchMain();
        pick(main, "Liga Nusantara");
        ListView scorers = (ListView) page(main, 2).findViewById(R.id.lv_top_scorers);
        // Twenty-nine scorers, listed by goals with their places.
        waitFor("the scorers", () -> scorers.getAdapter().getCount() == 29);
        assertEquals(Arrays.asList("1 | Eko Ramadhan | 4", "2 | Bayu Ramadhan | 3"), rows(scorers).subList(0, 2));
    }

    @Test
    public void cupShowsGroupsKnockOutTiesAndTheRoundsMatches() {
        MainActivity main = launchMain();
        pick(main, "Piala Samudra");
        ListView groups = (ListView) page(main, 0).findViewById(R.id.lv_rank_groups);
        RecyclerView ties = (RecyclerView) page(main, 0).findViewById(R.id.rvGroundKnockOut);
        ListView matches = (ListView) page(main, 1).findViewById(R.id.lv_matchs);
        // The cup's groups and ties are on page 0 and its matches on page 1, and all three come
        // from separate answers.
        waitFor("groups, ties and the round's matches",
                () -> groups.getAdapter().getCount() == 8 && ties.getAdapter() != null && matches.getAdapter() != null);
        // the matchdays have four matches too: once every answer is in, the list holds the current round's
        waitForAnswers();
        List<String> table = rows(groups);
        // Eight rows are two groups of four, so the first row of Group B is at index 4.
        assertEquals("Group A | # | Club | P | W | D | L | GD | Pts | 1 | Kujang Pasundan | 3 | 2 | 0 | 1 | 1 | 6", table.get(0));
        assertEquals("Group B | # | Club | P | W | D | L | GD | Pts | 1 | Anoa Celebes | 3 | 2 | 0 | 1 | 2 | 6", table.get(4));

        // The knock-out rounds are listed on page 0.
        assertEquals(Arrays.asList("Semi-finals", "Final"), rows((RecyclerView) page(main, 0).findViewById(R.id.lsvData)));
        // Each tie shows both clubs with their aggregate score.
        assertEquals(Arrays.asList("Komodo Nusa | 4 | Kujang Pasundan | 5 | Aggregate",
                "Banteng Kencana | 2 | Anoa Celebes | 0 | Aggregate"), rows(ties));

        Spinner rounds = (Spinner) page(main, 1).findViewById(R.id.spin_duration);
        // The rounds spinner settles on the semi-finals.
        assertEquals("Semi-finals", rowText(rounds, rounds.getSelectedItemPosition()));
        List<String> legs = rows(matches);
        // Four legs: two ties of two legs each.
        assertEquals(4, legs.size());
        assertTrue(legs.get(0), legs.get(0).contains("Final | Komodo Nusa | 3 | : | 3 | Kujang Pasundan"));
        assertTrue(legs.get(3), legs.get(3).contains("Anoa Celebes | - | : | - | Banteng Kencana"));

        // the round's matches show again in a view made anew
        ListView again = (ListView) remakeView(main, 1).findViewById(R.id.lv_matchs);
        // The new view must show all four legs again.
        waitFor("the round's matches again", () -> again.getAdapter() != null && again.getAdapter().getCount() == 4);
    }
}
