/*
 * Builds the first-team line-up adapter with a real Activity under Robolectric, gives it a
 * two-player home list and a one-player away list, and reads the second row's home and away
 * TextViews back by id.
 */
package com.galrevia.duniabola.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.objects.LineUpObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LineUpFirstTeamAdapterTest {

    /**
     * Only club, name and number differ between fixtures. Every entry shares the same lower-case
     * position, which the test expects the row to show as (DF).
     */
    private static LineUpObj player(String clubId, String name, String number) {
        return new LineUpObj("1", "5001", clubId, name, number, "df");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Past the end of a shorter away list a row shows its home player and no away player. */
    @Test
    public void aShorterAwayListLeavesTheAwaySideOfLaterRowsEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineUpFirstTeamAdapter adapter = new LineUpFirstTeamAdapter(activity,
                new ArrayList<LineUpObj>(Arrays.asList(player("101", "Agus", "1"), player("101", "Bagas", "2"))),
                new ArrayList<LineUpObj>(Arrays.asList(player("106", "Umar", "1"))));
        FrameLayout parent = new FrameLayout(activity);
        // the second row reuses the first, as a ListView does
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals("Bagas 2 (DF)", text(row, R.id.lbl_player_name_firstteam_home) + " "
                + text(row, R.id.lbl_player_number_firstteam_home) + " " + text(row, R.id.lbl_player_pos_firstteam_home));
        // The three away fields are joined before the compare, so a leftover away player in the
        // reused first row's views fails the assert, whichever field still holds text.
        assertEquals("", text(row, R.id.lbl_player_name_firstteam_away) + text(row, R.id.lbl_player_number_firstteam_away)
                + text(row, R.id.lbl_player_pos_firstteam_away));
    }
}
