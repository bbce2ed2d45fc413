/*
 * Lists the matches for one day under sticky headers and opens a match detail screen on tap. The
 * day is kept in date, which is empty until the first load fills it with today and changes when a
 * day is picked. loadDashboard checks the network, and then fetchDashboard asks ModelManager for
 * the data, parses it into matches and builds a new adapter. Loads happen on view creation, on
 * refresh, after a date is picked, and every 60 seconds through refreshRunnable between onResume
 * and onPause.
 */
package com.galrevia.duniabola.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.activities.MatchDetailActivity;
import com.galrevia.duniabola.activities.MatchDetailNotPlayedActivity;
import com.galrevia.duniabola.adapters.StickyDashboardAdapter;
import com.galrevia.duniabola.configs.JsonConfigs;
import com.galrevia.duniabola.json.utils.ParserUtils;
import com.galrevia.duniabola.modelmanager.ModelManager;
import com.galrevia.duniabola.modelmanager.ModelManagerListener;
import com.galrevia.duniabola.network.NetworkUtility;
import com.galrevia.duniabola.objects.MatchObj;
import com.galrevia.duniabola.services.FireBaseEvent;
import com.galrevia.duniabola.services.GtmUtils;
import com.galrevia.duniabola.sticky.StickyListHeadersListView;
import com.galrevia.duniabola.utilities.DateTimeUtility;

import java.util.ArrayList;
import java.util.Calendar;

public class DashboardFragment extends Fragment {
    private static final String LOG_TAG = "DashboardFragment";
    private View rootView;
    private StickyListHeadersListView matchList;
    private StickyDashboardAdapter matchAdapter;
    private ArrayList<MatchObj> matches;
    private Activity activity;
    private TextView noDataLabel;
    /**
     * Created in onCreateView and seeds the date picker's starting values. A picked day is written
     * back into it, so the picker reopens on that day.
     */
    private Calendar calendar;
    /**
     * Empty means no day has been chosen yet; loadDashboard then fills it from the current time.
     */
    private String date = "";
    /**
     * Bound to the looper of the thread that creates the fragment, and refreshRunnable runs on
     * that thread.
     */
    private Handler handler = new Handler(Looper.myLooper());

    private void setMatchClickListener() {

        matchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                MatchObj match = matches.get(position);
                Intent intent;
                // Only matches that have not started open the not-played screen; any other status,
                // including unknown values, opens MatchDetailActivity.
                if (match.getmMatchStatus().equals(JsonConfigs.MATCH_STATUS_NOT_STARTED)) {
                    intent = new Intent(getActivity(),
                            MatchDetailNotPlayedActivity.class);
                } else {
                    intent = new Intent(getActivity(),
                            MatchDetailActivity.class);
                }
                // The whole MatchObj goes into the extras, which compiles only because MatchObj is
                // Serializable or Parcelable.
                intent.putExtra("matchObj", match);
                startActivity(intent);
            }
        });
    }

    private void showDatePicker() {
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The date changes only when the picker view is on screen as the callback runs.
                if (view.isShown()) {
                    // calendar.set changes only the year, month and day and keeps the time of day
                    // already stored, before the milliseconds are passed to the converter as a
                    // string.
                    calendar.set(year, monthOfYear, dayOfMonth);
                    date = DateTimeUtility.convertTimeStampToStartOfDate(""
                            + calendar.getTimeInMillis());
                    // A picked day is loaded with "0" as isRealTime, while the first load, refresh
                    // and the timer pass "1".
                    loadDashboard("0", true);
                }
            }

        };

        new DatePickerDialog(activity, dateSetListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void loadDashboard(String isRealTime, Boolean refresh) {
        // Only the first load uses today. Refresh and the timer reuse whatever day is stored,
        // including a picked one.
        if (date.equals("")) {
            date = DateTimeUtility.convertTimeStampToStartOfDate("" + Calendar.getInstance().getTimeInMillis());
        }
        // Without a network the list is hidden and a toast is shown; the stored date stays for the
        // next try.
        if (NetworkUtility.getInstance(activity).isNetworkAvailable()) {
            fetchDashboard(isRealTime, refresh);
        } else {
            noDataLabel.setVisibility(View.VISIBLE);
            matchList.setVisibility(View.GONE);
            Toast.makeText(activity, "Không có kết nối mạng", Toast.LENGTH_SHORT).show();
        }
    }

    private void fetchDashboard(String isRealTime, Boolean refresh) {
        ModelManager.getDashboard(activity, date, isRealTime, refresh, new ModelManagerListener() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess(Object object) {
                String data = (String) object;
                Log.e(LOG_TAG,data);
                // matches is replaced with the parsed list, and the click listener reads this same
                // field by position.
                matches = ParserUtils.parserDashboard(data);
                if (matches.size() > 0) {
                    noDataLabel.setVisibility(View.GONE);
                    matchList.setVisibility(View.VISIBLE);
                    // getActivity() returns null once the fragment is detached, so the context
                    // saved in onAttach is used instead.
                    if (getActivity() != null)
                        matchAdapter = new StickyDashboardAdapter(
                                getActivity(), matches);
                    else matchAdapter = new StickyDashboardAdapter(
                            activity, matches);
                    matchList.setAdapter(matchAdapter);
                } else {
                    noDataLabel.setVisibility(View.VISIBLE);
                    matchList.setVisibility(View.GONE);

                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Saved as an Activity because the date picker, ModelManager and the network check all
        // take it.
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // A new calendar set to now is made each time the view is created, so the picker starts on
        // today after a rebuild.
        calendar = Calendar.getInstance();
        // View Initialization
        initViews();
        // Load Dashboard
        loadDashboard("1", true);
        // The screen-open events are sent once per view creation, not on every resume.
        GtmUtils.pushOpenScreenEvent(activity, "Dashboard");
        FireBaseEvent.fireBaseEvent(activity, "0", "Dashboard");

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes any pending refresh, so no timed load runs while the fragment is paused.
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem filterItem = menu.findItem(R.id.action_filter);
        // This is the only screen shown here that keeps the filter item; choosing it opens the
        // date picker.
        filterItem.setVisible(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first timed refresh comes 60000 ms after resume, and each run schedules the next
        // one.
        if (handler != null)
            handler.postDelayed(refreshRunnable, 60000);
    }

    private void initViews() {
        matchList = (StickyListHeadersListView) rootView.findViewById(
                R.id.lv_matchs);
        //no data label
        noDataLabel = (TextView) rootView.findViewById(R.id.lbl_no_data);
        setMatchClickListener();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_refresh) {
            // Refresh reloads the stored date, which may be a picked day rather than today.
            loadDashboard("1", true);
        } else if (id == R.id.action_filter) {
            showDatePicker();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Timed loads pass false as the refresh argument, unlike loads the user starts. The run posts
     * itself again, so it repeats every 60000 ms until onPause removes it.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadDashboard("1", false);
            handler.postDelayed(this, 60000);
        }
    };
}
