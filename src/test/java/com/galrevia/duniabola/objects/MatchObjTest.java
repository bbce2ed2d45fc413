/*
 * Writes a MatchObj into an Android Parcel under Robolectric, reads it back through CREATOR, and
 * checks that all fifteen fields, including the int league id, come back in place.
 */
package com.galrevia.duniabola.objects;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MatchObjTest {

    /**
     * Returns the fields in getter order, which is not the constructor's argument order; minute
     * and league id come first among the arguments.
     */
    private static List<Object> fields(MatchObj m) {
        return Arrays.<Object>asList(m.getmMatchId(), m.getmHome(), m.getmAway(), m.getmHomeName(),
                m.getmAwayName(), m.getmHomeImage(), m.getmAwayImage(), m.getmStadium(), m.getmTime(),
                m.getmMatchStatus(), m.getmHomeScore(), m.getmAwayScore(), m.getmRound(), m.getmMinute(),
                m.getLeagueId());
    }

    /** The "matchObj" extra crosses screens as a Parcel: every field must come back in its place. */
    @Test
    public void everyFieldSurvivesAParcelRoundTrip() {
        MatchObj match = new MatchObj("67", 12, "6015", "204", "Kujang", "204.png", "208", "Komodo",
                "208.png", "Siliwangi", "1700000000", "1", "2", "1", "1204");
        Parcel parcel = Parcel.obtain();
        match.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it must go back to 0 before
        // CREATOR reads.
        parcel.setDataPosition(0);
        MatchObj copy = MatchObj.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(Arrays.<Object>asList("6015", "204", "208", "Kujang", "Komodo", "204.png", "208.png",
                "Siliwangi", "1700000000", "1", "2", "1", "1204", "67", 12), fields(copy));
    }
}
