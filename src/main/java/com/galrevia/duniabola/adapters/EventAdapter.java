/*
 * Renders a match's events as a timeline list, one row per event, placing each event on the home
 * or the away side of a centre column that shows the minute and, for scoring events, the score.
 * getView first sorts the shared events list by minute, highest first, and only then reads the
 * element at the requested position, so row positions always refer to the sorted order. Each row's
 * view holder caches the child views of item_events, and each shown branch sets the visibility of
 * every slot it uses because rows are recycled. Types "6" and "7" are merged into one row: the "6"
 * row shows both players and the "7" row collapses.
 */
package com.galrevia.duniabola.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.configs.JsonConfigs;
import com.galrevia.duniabola.objects.EventObject;
import com.galrevia.duniabola.objects.MatchObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * BaseAdapter whose rows keep their EventViewHolder in the view tag, so child lookups happen once
 * per inflated row.
 */
public class EventAdapter extends BaseAdapter {

    /**
     * Stored by reference, not copied: getView sorts this list in place, so the caller's list is
     * reordered too, and every index lookup here, in getView and sameMinuteAndClubBefore, sees the
     * sorted order.
     */
    private ArrayList<EventObject> events;
    /**
     * Event of the row being built; set at the start of each getView call and only read within
     * that call.
     */
    private EventObject currentEvent;

    private LayoutInflater inflater;
    /**
     * Decides the side: an event whose club id equals getmHome() goes on the home side, and any
     * other club id goes on the away side.
     */
    private MatchObj match;

    /**
     * Child views of one inflated item_events row, found once with findViewById and reused each
     * time the row is recycled. Each side has top, mid and bottom slots: mid carries single
     * events, while top and bottom carry the two players of a merged "6" and "7" row.
     */
    class EventViewHolder {
        private ImageView homeTopIcon;
        private ImageView homeMidIcon;
        private ImageView homeBottomIcon;

        private ImageView awayTopIcon;
        private ImageView awayMidIcon;
        private ImageView awayBottomIcon;

        private TextView homeTopText;
        private TextView homeMidText;
        private TextView homeBottomText;

        private TextView awayTopText;
        private TextView awayMidText;
        private TextView awayBottomText;

        private TextView minuteText;
        private TextView scoresText;
        private TextView emptyText;

        private RelativeLayout homeRow;
        private RelativeLayout awayRow;

        private LinearLayout homeIcons;
        private LinearLayout awayIcons;

        private LinearLayout eventRow;
    }

    /**
     * The Activity is only used to get the LayoutInflater; the list and the match are stored as
     * given.
     */
    public EventAdapter(Activity a, ArrayList<EventObject> events, MatchObj match) {
        this.events = events;
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.match = match;
    }

    /**
     * Count follows the list and includes "7" events, whose rows are set to GONE rather than
     * removed.
     */
    public int getCount() {
        return events.size();
    }

    public Object getItem(int position) {
        return events.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * How many events of the given type come before position in the sorted list with the minute
     * and club of the event at position.
     */
    private int sameMinuteAndClubBefore(int position, String type) {
        int count = 0;
        // Only indices below position are scanned, so the first "6" of a minute and club gets 0,
        // the second gets 1, and so on. Example: at minute 60 for one club the sorted list holds
        // 6(A), 7(B), 6(C), 7(D); for C at index 2 the count is 1.
        for (int i = 0; i < position; i++) {
            // Fields are compared with equals on the earlier event's values, so a null type,
            // minute or club id on an earlier event throws NullPointerException.
            if (events.get(i).getmEventType().equals(type)
                    && events.get(i).getmMinute().equals(events.get(position).getmMinute())
                    && events.get(i).getmClubId().equals(events.get(position).getmClubId())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds or refills one row. The list is resorted on every call before position is read, then
     * the branch for the event's side and type sets each slot's visibility, icon and text.
     */
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        EventViewHolder holder;

        // A row is inflated only when no recycled view is passed in; otherwise the holder is read
        // back from the tag set below.
        if (convertView == null) {
            holder = new EventViewHolder();

            // Inflated with a null parent, so the layout root's layout parameters are not resolved
            // against the list; the lint warning for that is suppressed on the method.
            vi = inflater.inflate(R.layout.item_events, null);

            holder.awayBottomIcon = (ImageView) vi.findViewById(R.id.img_event_type_away_bottom);
            holder.awayMidIcon = (ImageView) vi.findViewById(R.id.img_event_type_away_mid);
            holder.awayTopIcon = (ImageView) vi.findViewById(R.id.img_event_type_away_top);

            holder.homeTopIcon = (ImageView) vi.findViewById(R.id.img_event_type_home_top);
            holder.homeMidIcon = (ImageView) vi.findViewById(R.id.img_event_type_home_mid);
            holder.homeBottomIcon = (ImageView) vi.findViewById(R.id.img_event_type_home_bottom);

            holder.awayBottomText = (TextView) vi.findViewById(R.id.lbl_event_away_bottom);
            // Selected once at inflation, since a TextView with marquee ellipsizing scrolls only
            // while selected; the same is done for each player text below.
            holder.awayBottomText.setSelected(true);

            holder.awayMidText = (TextView) vi.findViewById(R.id.lbl_event_away_mid);
            holder.awayMidText.setSelected(true);

            holder.awayTopText = (TextView) vi.findViewById(R.id.lbl_event_away_top);
            holder.awayTopText.setSelected(true);

            holder.homeBottomText = (TextView) vi.findViewById(R.id.lbl_event_home_bottom);
            holder.homeBottomText.setSelected(true);

            holder.homeMidText = (TextView) vi.findViewById(R.id.lbl_event_home_mid);
            holder.homeMidText.setSelected(true);

            holder.homeTopText = (TextView) vi.findViewById(R.id.lbl_event_home_top);
            holder.homeTopText.setSelected(true);

            holder.minuteText = (TextView) vi.findViewById(R.id.lbl_event_minute);

            holder.homeRow = (RelativeLayout) vi.findViewById(R.id.rl_events_home);
            holder.awayRow = (RelativeLayout) vi.findViewById(R.id.rl_events_away);

            holder.awayIcons = (LinearLayout) vi.findViewById(R.id.ll_img_events_away);
            holder.homeIcons = (LinearLayout) vi.findViewById(R.id.ll_img_events_home);

            holder.scoresText = (TextView) vi.findViewById(R.id.lbl_event_scores);
            holder.emptyText = (TextView) vi.findViewById(R.id.lbl_empty);

            holder.eventRow = (LinearLayout) vi.findViewById(R.id.ll_event_row);

            // Storing the holder in the tag lets the else branch skip all the findViewById lookups
            // for recycled rows.
            vi.setTag(holder);

        } else
            holder = (EventViewHolder) vi.getTag();

        // Sorts the shared list in place before position is used. Collections.sort is stable, so
        // events with equal minutes keep their relative order, which the "6" and "7" pairing
        // relies on. Example: minutes 12, 78, 45 become 78, 45, 12.
        Collections.sort(events, new Comparator() {
            public int compareByMinute(EventObject one, EventObject two) {

                // Minutes are parsed with Integer.valueOf, so a minute that is not a plain integer
                // string, such as "45+2", throws NumberFormatException and getView fails.
                Integer minuteOne = Integer.valueOf(one.getmMinute());
                Integer minuteTwo = Integer.valueOf(two.getmMinute());

                // The operands are swapped to put larger minutes first: one=10 and two=80 give a
                // positive result, so 80 is placed before 10.
                return minuteTwo.compareTo(minuteOne);
            }

            @Override
            public int compare(Object o1, Object o2) {
                // The Comparator is raw, so elements arrive as Object and are cast; an element
                // that is not an EventObject throws ClassCastException.
                return compareByMinute((EventObject) o1, (EventObject) o2);

            }

        });

        // Read after sorting, so this row shows the event now at position in minute order.
        currentEvent = events.get(position);

        if(currentEvent != null) {

            holder.minuteText.setVisibility(View.VISIBLE);
            // A trailing apostrophe is appended, e.g. "67" is shown as 67'.
            holder.minuteText.setText(currentEvent.getmMinute()+"'");

            // Any club id other than the match's home id, including an unknown one, sends the
            // event to the away side.
            if (!currentEvent.getmClubId().equals(match.getmHome())) {

                // INVISIBLE, unlike GONE, hides the unused side while keeping its space in the
                // layout.
                holder.homeRow.setVisibility(View.INVISIBLE);
                holder.awayRow.setVisibility(View.VISIBLE);
                holder.awayIcons.setVisibility(View.VISIBLE);
                holder.homeIcons.setVisibility(View.INVISIBLE);

                // Goal: the player goes in the away mid slot with ic_ball and the score is shown;
                // the top and bottom slots are hidden in case a recycled row left them visible.
                if (currentEvent.getmEventType().equals(JsonConfigs.EVENTS_TYPE_GOAL)) {

                    // Set back to VISIBLE in each shown type because a recycled row may come from
                    // a "7" event, whose branch sets eventRow to GONE.
                    holder.eventRow.setVisibility(View.VISIBLE);

                    holder.awayTopText.setVisibility(View.INVISIBLE);
                    holder.awayBottomText.setVisibility(View.INVISIBLE);
                    holder.awayBottomIcon.setVisibility(View.INVISIBLE);
                    holder.awayTopIcon.setVisibility(View.INVISIBLE);
                    holder.emptyText.setVisibility(View.INVISIBLE);
                    holder.scoresText.setVisibility(View.VISIBLE);
                    holder.scoresText.setText(currentEvent.getmScores());

                    holder.awayMidIcon.setVisibility(View.VISIBLE);
                    holder.awayMidText.setVisibility(View.VISIBLE);
                    holder.awayMidIcon.setImageResource(R.drawable.ic_ball);
                    holder.awayMidText.setText(currentEvent.getmPlayer());

                } else if (currentEvent.getmEventType().equals(JsonConfigs.EVENTS_TYPE_OWN_GOAL)) {

                    // Own goal: laid out like a goal, but with ic_own_goal; the score is shown.
                    holder.eventRow.setVisibility(View.VISIBLE);

                    holder.awayTopText.setVisibility(View.INVISIBLE);
                    holder.awayBottomText.setVisibility(View.INVISIBLE);
                    holder.awayBottomIcon.setVisibility(View.INVISIBLE);
                    holder.awayTopIcon.setVisibility(View.INVISIBLE);
                    holder.emptyText.setVisibility(View.INVISIBLE);
                    holder.scoresText.setVisibility(View.VISIBLE);
                    holder.scoresText.setText(currentEvent.getmScores());

                    holder.awayMidIcon.setVisibility(View.VISIBLE);
                    holder.awayMidText.setVisibility(View.VISIBLE);
                    holder.awayMidIcon.setImageResource(R.drawable.ic_own_goal);
                    holder.awayMidText.setText(currentEvent.getmPlayer());

                } else if (currentEvent.getmEventType().equals(JsonConfigs.EVENTS_TYPE_RED_CARD)) {

                    // Red card: mid slot with ic_red_card and the score hidden.
                    holder.eventRow.setVisibility(View.VISIBLE);

                    holder.awayTopText.setVisibility(View.INVISIBLE);
                    holder.awayBottomText.setVisibility(View.INVISIBLE);
                    holder.awayBottomIcon.setVisibility(View.INVISIBLE);
                    holder.awayTopIcon.setVisibility(View.INVISIBLE);
                    holder.emptyText.setVisibility(View.INVISIBLE);
                    holder.scoresText.setVisibility(View.INVISIBLE);

                    holder.awayMidIcon.setVisibility(View.VISIBLE);
                    holder.awayMidText.setVisibility(View.VISIBLE);
                    holder.awayMidIcon.setImageResource(R.drawable.ic_red_card);
                    holder.awayMidText.setText(currentEvent.getmPlayer());

                } else if (currentEvent.getmEventType().equals(JsonConfigs.EVENTS_TYPE_YELLOW_CARD)) {

                    // Yellow card: same slots as a red card, with ic_yellow_card.
                    holder.eventRow.setVisibility(View.VISIBLE);

                    holder.awayTopText.setVisibility(View.INVISIBLE);
                    holder.awayBottomText.setVisibility(View.INVISIBLE);
                    holder.awayBottomIcon.setVisibility(View.INVISIBLE);
                    holder.awayTopIcon.setVisibility(View.INVISIBLE);

                    holder.emptyText.setVisibility(View.INVISIBLE);
                    holder.scoresText.setVisibility(View.INVISIBLE);

                    holder.awayMidIcon.setVisibility(View.VISIBLE);
                    holder.awayMidText.setVisibility(View.VISIBLE);
                    holder.awayMidIcon.setImageResource(R.drawable.ic_yellow_card);
                    holder.awayMidText.setText(currentEvent.getmPlayer());

                } else if (currentEvent.getmEventType().equals(JsonConfigs.EVENTS_TYPE_PENALTY)) {

                    // Penalty: mid slot with ic_penalty; the score is shown only when the event is
                    // marked as scored.
                    holder.eventRow.setVisibility(View.VISIBLE);

                    holder.awayTopText.setVisibility(View.INVISIBLE);
                    holder.awayBottomText.setVisibility(View.INVISIBLE);
                    holder.awayBottomIcon.setVisibility(View.INVISIBLE);
                    holder.awayTopIcon.setVisibility(View.INVISIBLE);
                    holder.emptyText.setVisibility(View.INVISIBLE);

                    // Any value other than JsonConfigs.IS_SCORE hides the score, so a recycled row
                    // never keeps an earlier score visible.
                    if (currentEvent.getmIsScore().equals(JsonConfigs.IS_SCORE)) {
                        holder.scoresText.setVisibility(View.VISIBLE);
                        holder.scoresText.setText(currentEvent.getmScores());
                    } else
                        holder.scoresText.setVisibility(View.INVISIBLE);

                    holder.awayMidIcon.setVisibility(View.VISIBLE);
                    holder.awayMidText.setVisibility(View.VISIBLE);
                    holder.awayMidIcon.setImageResource(R.drawable.ic_penalty);
                    holder.awayMidText.setText(currentEvent.getmPlayer());

                } else if (currentEvent.getmEventType().equals(JsonConfigs.EVENTS_TYPE_IN)) {
                    // Type "6" pairs with a "7" event of the same minute and club. This event's
                    // player goes in the top slot with ic_arrow_up, the "7" player in the bottom
                    // slot with ic_arrow_down, and the mid slot and score are hidden.
                    holder.eventRow.setVisibility(View.VISIBLE);

                    // The n-th "6" of a minute and club pairs with the n-th "7" of that minute and
                    // club; the sort keeps their order within a minute.
                    int pairIndex = sameMinuteAndClubBefore(position, JsonConfigs.EVENTS_TYPE_IN);
                    // The whole list is walked, both before and after this index, because a "7"
                    // partner can sit on either side of this "6" within its minute.
                    for (int i = 0; i < events.size(); i++) {
                        if (currentEvent.getmMinute().equals(events.get(i).getmMinute())
                                && currentEvent.getmClubId().equals(events.get(i).getmClubId())) {
                            // Because of the short-circuit &&, only same-minute, same-club "7"
                            // events decrement pairIndex. The old value is compared, so the
                            // pairIndex-th match counting from 0 is taken: in the example above, C
                            // starts at 1, B sees 1 and is skipped, and D sees 0 and is paired.
                            if (events.get(i).getmEventType().equals(JsonConfigs.EVENTS_TYPE_OUT) && pairIndex-- == 0) {

                                // This event's player goes in the top slot and the paired "7"
                                // player in the bottom slot.
                                holder.awayTopText.setVisibility(View.VISIBLE);
                                holder.awayTopText.setText(currentEvent.getmPlayer());
                                holder.awayBottomText.setVisibility(View.VISIBLE);
                                holder.awayBottomText.setText(events.get(i).getmPlayer());

                                holder.awayTopIcon.setVisibility(View.VISIBLE);
                                holder.awayTopIcon.setImageResource(R.drawable.ic_arrow_up);
                                holder.awayBottomIcon.setVisibility(View.VISIBLE);
                                holder.awayBottomIcon.setImageResource(R.drawable.ic_arrow_down);

                                holder.awayMidText.setVisibility(View.INVISIBLE);
                                holder.awayMidIcon.setVisibility(View.INVISIBLE);
                                holder.scoresText.setVisibility(View.INVISIBLE);
                                holder.emptyText.setVisibility(View.INVISIBLE);
                                // Returns as soon as a partner is found, so at most one "7" is
                                // shown in this row.
                                return vi;
                            }
                        }
                    }
                    // No "7" of its minute and club: only this player is shown, going in.
                    holder.awayTopText.setVisibility(View.VISIBLE);
                    holder.awayTopText.setText(currentEvent.getmPlayer());
                    holder.awayTopIcon.setVisibility(View.VISIBLE);
                    holder.awayTopIcon.setImageResource(R.drawable.ic_arrow_up);
                    holder.awayBottomText.setVisibility(View.INVISIBLE);
                    holder.awayBottomIcon.setVisibility(View.INVISIBLE);
                    holder.awayMidText.setVisibility(View.INVISIBLE);
                    holder.awayMidIcon.setVisibility(View.INVISIBLE);
                    holder.scoresText.setVisibility(View.INVISIBLE);
                    holder.emptyText.setVisibility(View.INVISIBLE);
                    return vi;
                } else if (currentEvent.getmEventType().equals(JsonConfigs.EVENTS_TYPE_OUT)) {
                    // Shown together with the "6" event of its minute and club, so its own row is hidden
                    holder.eventRow.setVisibility(View.GONE);
                    // Only eventRow changes; the child slots are set again the next time this row
                    // is bound to a shown type.
                    return vi;
                } else
                    return vi;

            } else {

                // Home side: the same per-type layout as the away branch, mirrored onto the home
                // slots, with the away row and icons hidden.
                holder.homeRow.setVisibility(View.VISIBLE);
                holder.awayRow.setVisibility(View.INVISIBLE);
                holder.homeIcons.setVisibility(View.VISIBLE);
                holder.awayIcons.setVisibility(View.INVISIBLE);

                // Goal on the home side: ic_ball in the home mid slot, with the score shown.
                if (currentEvent.getmEventType().equals(JsonConfigs.EVENTS_TYPE_GOAL)) {

                    holder.eventRow.setVisibility(View.VISIBLE);

                    holder.homeTopText.setVisibility(View.INVISIBLE);
                    holder.homeBottomText.setVisibility(View.INVISIBLE);
                    holder.homeBottomIcon.setVisibility(View.INVISIBLE);
                    holder.homeTopIcon.setVisibility(View.INVISIBLE);
                    holder.emptyText.setVisibility(View.INVISIBLE);
                    holder.scoresText.setVisibility(View.VISIBLE);
                    holder.scoresText.setText(currentEvent.getmScores());

                    holder.homeMidIcon.setVisibility(View.VISIBLE);
                    holder.homeMidText.setVisibility(View.VISIBLE);
                    holder.homeMidIcon.setImageResource(R.drawable.ic_ball);
                    holder.homeMidText.setText(currentEvent.getmPlayer());

                } else if (currentEvent.getmEventType().equals(JsonConfigs.EVENTS_TYPE_OWN_GOAL)) {

                    // Own goal on the home side: ic_own_goal, with the score shown.
                    holder.eventRow.setVisibility(View.VISIBLE);

                    holder.homeTopText.setVisibility(View.INVISIBLE);
                    holder.homeBottomText.setVisibility(View.INVISIBLE);
                    holder.homeBottomIcon.setVisibility(View.INVISIBLE);
                    holder.homeTopIcon.setVisibility(View.INVISIBLE);
                    holder.emptyText.setVisibility(View.INVISIBLE);
                    holder.scoresText.setVisibility(View.VISIBLE);
                    holder.scoresText.setText(currentEvent.getmScores());

                    holder.homeMidIcon.setVisibility(View.VISIBLE);
                    holder.homeMidText.setVisibility(View.VISIBLE);
                    holder.homeMidIcon.setImageResource(R.drawable.ic_own_goal);
                    holder.homeMidText.setText(currentEvent.getmPlayer());

                } else if (currentEvent.getmEventType().equals(JsonConfigs.EVENTS_TYPE_RED_CARD)) {

                    // Red card on the home side, with the score hidden.
                    holder.eventRow.setVisibility(View.VISIBLE);

                    holder.homeTopText.setVisibility(View.INVISIBLE);
                    holder.homeBottomText.setVisibility(View.INVISIBLE);
                    holder.homeBottomIcon.setVisibility(View.INVISIBLE);
                    holder.homeTopIcon.setVisibility(View.INVISIBLE);
                    holder.emptyText.setVisibility(View.INVISIBLE);
                    holder.scoresText.setVisibility(View.INVISIBLE);

                    holder.homeMidIcon.setVisibility(View.VISIBLE);
                    holder.homeMidText.setVisibility(View.VISIBLE);
                    holder.homeMidIcon.setImageResource(R.drawable.ic_red_card);
                    holder.homeMidText.setText(currentEvent.getmPlayer());

                } else if (currentEvent.getmEventType().equals(JsonConfigs.EVENTS_TYPE_YELLOW_CARD)) {

                    // Yellow card on the home side, with the score hidden.
                    holder.eventRow.setVisibility(View.VISIBLE);

                    holder.homeTopText.setVisibility(View.INVISIBLE);
                    holder.homeBottomText.setVisibility(View.INVISIBLE);
                    holder.homeBottomIcon.setVisibility(View.INVISIBLE);
                    holder.homeTopIcon.setVisibility(View.INVISIBLE);
                    holder.emptyText.setVisibility(View.INVISIBLE);
                    holder.scoresText.setVisibility(View.INVISIBLE);

                    holder.homeMidIcon.setVisibility(View.VISIBLE);
                    holder.homeMidText.setVisibility(View.VISIBLE);
                    holder.homeMidIcon.setImageResource(R.drawable.ic_yellow_card);
                    holder.homeMidText.setText(currentEvent.getmPlayer());

                } else if (currentEvent.getmEventType().equals(JsonConfigs.EVENTS_TYPE_PENALTY)) {

                    holder.eventRow.setVisibility(View.VISIBLE);

                    holder.homeTopText.setVisibility(View.INVISIBLE);
                    holder.homeBottomText.setVisibility(View.INVISIBLE);
                    holder.homeBottomIcon.setVisibility(View.INVISIBLE);
                    holder.homeTopIcon.setVisibility(View.INVISIBLE);
                    holder.emptyText.setVisibility(View.INVISIBLE);

                    // As on the away side, only the IS_SCORE value shows the score.
                    if (currentEvent.getmIsScore().equals(JsonConfigs.IS_SCORE)) {
                        holder.scoresText.setVisibility(View.VISIBLE);
                        holder.scoresText.setText(currentEvent.getmScores());
                    } else
                        holder.scoresText.setVisibility(View.INVISIBLE);

                    holder.homeMidIcon.setVisibility(View.VISIBLE);
                    holder.homeMidText.setVisibility(View.VISIBLE);
                    holder.homeMidIcon.setImageResource(R.drawable.ic_penalty);
                    holder.homeMidText.setText(currentEvent.getmPlayer());

                } else if (currentEvent.getmEventType().equals(JsonConfigs.EVENTS_TYPE_IN)) {
                    // Type "6": same pairing with a same-minute "7" of its club as on the away side,
                    // using the home slots.
                    holder.eventRow.setVisibility(View.VISIBLE);
                    // Counted on the same sorted list as on the away side, so home pairs follow
                    // the same stable order.
                    int pairIndex = sameMinuteAndClubBefore(position, JsonConfigs.EVENTS_TYPE_IN);
                    for (int i = 0; i < events.size(); i++) {
                        if (currentEvent.getmMinute().equals(events.get(i).getmMinute())
                                && currentEvent.getmClubId().equals(events.get(i).getmClubId())) {
                            // Same counting as on the away side: only a same-minute, same-club "7"
                            // decrements pairIndex, and the one reached at 0 is the partner.
                            if (events.get(i).getmEventType().equals(JsonConfigs.EVENTS_TYPE_OUT) && pairIndex-- == 0) {

                                holder.homeTopText.setVisibility(View.VISIBLE);
                                holder.homeTopText.setText(currentEvent.getmPlayer());
                                holder.homeBottomText.setVisibility(View.VISIBLE);
                                holder.homeBottomText.setText(events.get(i).getmPlayer());

                                holder.homeTopIcon.setVisibility(View.VISIBLE);
                                holder.homeTopIcon.setImageResource(R.drawable.ic_arrow_up);
                                holder.homeBottomIcon.setVisibility(View.VISIBLE);
                                holder.homeBottomIcon.setImageResource(R.drawable.ic_arrow_down);

                                holder.homeMidText.setVisibility(View.INVISIBLE);
                                holder.homeMidIcon.setVisibility(View.INVISIBLE);
                                holder.scoresText.setVisibility(View.INVISIBLE);
                                holder.emptyText.setVisibility(View.INVISIBLE);
                                // The early return keeps the single-player layout below from
                                // overwriting the paired slots.
                                return vi;
                            }
                        }
                    }
                    // No "7" of its minute and club: only this player is shown, going in.
                    holder.homeTopText.setVisibility(View.VISIBLE);
                    holder.homeTopText.setText(currentEvent.getmPlayer());
                    holder.homeTopIcon.setVisibility(View.VISIBLE);
                    holder.homeTopIcon.setImageResource(R.drawable.ic_arrow_up);
                    holder.homeBottomText.setVisibility(View.INVISIBLE);
                    holder.homeBottomIcon.setVisibility(View.INVISIBLE);
                    holder.homeMidText.setVisibility(View.INVISIBLE);
                    holder.homeMidIcon.setVisibility(View.INVISIBLE);
                    holder.scoresText.setVisibility(View.INVISIBLE);
                    holder.emptyText.setVisibility(View.INVISIBLE);
                    return vi;
                } else if (currentEvent.getmEventType().equals(JsonConfigs.EVENTS_TYPE_OUT)) {
                    // Shown together with the "6" event of its minute and club, so its own row is hidden
                    holder.eventRow.setVisibility(View.GONE);
                    // Hidden like the away "7"; its player is shown by the matching home "6" row.
                    return vi;
                }
                else
                    return vi;
            }
        }

        // Reached for a null element, and after types "1" to "5", whose branches do not return.
        return vi;
    }

}
