/*
 * Robolectric tests of EventAdapter, which lays out a match's timeline events as list rows. Each
 * test builds the adapter over fixed events for match 5001 and asks for every row in order,
 * handing back the previous row as the view to reuse. Each row is reduced to one string: minute,
 * side, slot icons with names, and score. The expected lists check the row order and how
 * substitution events are paired and hidden.
 */
package com.galrevia.duniabola.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.objects.EventObject;
import com.galrevia.duniabola.objects.MatchObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventAdapterTest {
    /**
     * Each slot pairs an icon view with its name label, top to bottom. describe reads them in this
     * order.
     */
    private static final int[][] HOME_SLOTS = {
            {R.id.img_event_type_home_top, R.id.lbl_event_home_top},
            {R.id.img_event_type_home_mid, R.id.lbl_event_home_mid},
            {R.id.img_event_type_home_bottom, R.id.lbl_event_home_bottom}};
    private static final int[][] AWAY_SLOTS = {
            {R.id.img_event_type_away_top, R.id.lbl_event_away_top},
            {R.id.img_event_type_away_mid, R.id.lbl_event_away_mid},
            {R.id.img_event_type_away_bottom, R.id.lbl_event_away_bottom}};

    /**
     * Only player, club id, minute, type and score vary. The remaining fields stay fixed, and the
     * match id equals the one built in rows().
     */
    private static EventObject event(String player, String clubId, String minute, String type, String scores) {
        return new EventObject("1", "5001", player, clubId, minute, "1", type, scores);
    }

    /**
     * The rows the adapter draws for these events of one match; each row reuses the one before, as
     * a ListView does.
     */
    private static List<String> rows(EventObject... events) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // In the expected rows, club 101's events appear on the home side and club 106's on the
        // away side, matching the second and third arguments here.
        MatchObj match = new MatchObj("5001", "101", "106", "Cakrawala", "1700000000", "2", "1", "0",
                "1101", "", "", "Garuda", "Samudra");
        EventAdapter adapter = new EventAdapter(activity, new ArrayList<EventObject>(Arrays.asList(events)), match);
        FrameLayout parent = new FrameLayout(activity);

        List<String> rows = new ArrayList<String>();
        // Passing the last row back for reuse means a visible row can be made from a view that was
        // hidden before, so the adapter must reset every visibility it changes. The first test's
        // hidden row 0, followed by its 79' row, checks this.
        View row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            row = adapter.getView(i, row, parent);
            rows.add(describe(row));
        }
        return rows;
    }

    /**
     * Rows come latest minute first (by number, so 12 before 3); a "6" row shows its player going
     * in over the same-minute "7" player going out, and the "7" row itself is hidden.
     */
    @Test
    public void rowsRunLatestFirstAndPairEachSubstitution() {
        // Rows are sorted by minute: 79, 79, 71, 71, 12, 3. Within a minute the feed order holds,
        // so minute 79 starts with Bayu's hidden "7" row while minute 71 ends with Arif's. Type
        // "1" shows the ball icon and the score; type "3" shows a yellow card and no score.
        assertEquals(Arrays.asList(
                "hidden",
                "79' away: ic_arrow_up Umar, ic_arrow_down Bayu",
                "71' home: ic_arrow_up Bagas, ic_arrow_down Arif",
                "hidden",
                "12' away: ic_yellow_card Kevin",
                "3' home: ic_ball Agus, score 1 - 0"), rows(
                event("Agus", "101", "3", "1", "1 - 0"),
                event("Bagas", "101", "71", "6", "1 - 0"),
                event("Arif", "101", "71", "7", "1 - 0"),
                event("Kevin", "106", "12", "3", "1 - 0"),
                event("Bayu", "106", "79", "7", "1 - 0"),
                event("Umar", "106", "79", "6", "1 - 0")));
    }

    /** Same-minute substitutions pair within their club, in the order the feed lists them. */
    @Test
    public void sameMinuteSubstitutionsPairWithinTheirClub() {
        // All six events are at minute 60. Agus, the first "6" of club 101, takes Dedi, the first
        // "7" of club 101, and Bima takes Candra in club 106. Eko then takes Fikri because Dedi is
        // already used. Every "7" row is hidden in its own feed position.
        assertEquals(Arrays.asList(
                "60' home: ic_arrow_up Agus, ic_arrow_down Dedi",
                "60' away: ic_arrow_up Bima, ic_arrow_down Candra",
                "hidden",
                "hidden",
                "60' home: ic_arrow_up Eko, ic_arrow_down Fikri",
                "hidden"), rows(
                event("Agus", "101", "60", "6", "0 - 0"),
                event("Bima", "106", "60", "6", "0 - 0"),
                event("Candra", "106", "60", "7", "0 - 0"),
                event("Dedi", "101", "60", "7", "0 - 0"),
                event("Eko", "101", "60", "6", "0 - 0"),
                event("Fikri", "101", "60", "7", "0 - 0")));
    }

    /** The minute, the side shown, each visible slot's icon and player, and the score if shown. */
    private static String describe(View row) {
        // A hidden row is reported as "hidden" without reading any of its other views.
        if (row.findViewById(R.id.ll_event_row).getVisibility() == View.GONE) {
            return "hidden";
        }
        boolean home = row.findViewById(R.id.rl_events_home).getVisibility() == View.VISIBLE;
        // The unused side must be INVISIBLE, not GONE, so it keeps its space in the layout.
        assertEquals(home ? View.INVISIBLE : View.VISIBLE, row.findViewById(R.id.rl_events_away).getVisibility());
        StringBuilder out = new StringBuilder(((TextView) row.findViewById(R.id.lbl_event_minute)).getText())
                .append(home ? " home:" : " away:");
        String separator = " ";
        for (int[] slot : home ? HOME_SLOTS : AWAY_SLOTS) {
            ImageView icon = (ImageView) row.findViewById(slot[0]);
            TextView label = (TextView) row.findViewById(slot[1]);
            // Slots whose label is not visible are skipped. A visible label with a hidden icon is
            // written as "no icon".
            if (label.getVisibility() == View.VISIBLE) {
                String iconName = icon.getVisibility() == View.VISIBLE
                        ? row.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId())
                        : "no icon";
                out.append(separator).append(iconName).append(' ').append(label.getText());
                separator = ", ";
            }
        }
        TextView scores = (TextView) row.findViewById(R.id.lbl_event_scores);
        if (scores.getVisibility() == View.VISIBLE) {
            out.append(", score ").append(scores.getText());
        }
        return out.toString();
    }
}
