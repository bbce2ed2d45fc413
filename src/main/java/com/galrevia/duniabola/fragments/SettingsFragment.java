/*
 * Shows and edits the app's settings: auto refresh with a minute interval, match notifications
 * with favourite teams, the interface language, and buttons that open an about screen and a web
 * page. When the view is created, initViews finds the controls, wires their listeners and then
 * calls loadSettings. loadSettings reads the stored refresh preferences, then gets the settings
 * response from the server when a network is available or from the cached database entry
 * otherwise. Both paths, and every save, pass the response text to applySettings, which waits for
 * the club ranking in GlobalValue.arrRankClubs before it rebuilds favoriteList and sets the
 * notification box. Local choices live in GlobalValue.prefs, which other screens share, while
 * notification status and favourite teams are sent to the server by saveSettings.
 */
package com.galrevia.duniabola.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.activities.AboutUsActivity;
import com.galrevia.duniabola.activities.MainActivity;
import com.galrevia.duniabola.adapters.FavTeamAdapter;
import com.galrevia.duniabola.configs.FruitySharedPreferences;
import com.galrevia.duniabola.configs.GlobalFunctions;
import com.galrevia.duniabola.configs.GlobalValue;
import com.galrevia.duniabola.database.DatabaseUtility;
import com.galrevia.duniabola.json.utils.ParserUtils;
import com.galrevia.duniabola.modelmanager.ModelManager;
import com.galrevia.duniabola.modelmanager.ModelManagerListener;
import com.galrevia.duniabola.network.NetworkUtility;
import com.galrevia.duniabola.objects.APIObj;
import com.galrevia.duniabola.objects.FavoriteObj;
import com.galrevia.duniabola.objects.SettingObj;

import java.util.ArrayList;

public class SettingsFragment extends Fragment {
    private static final String TAG = "SettingsFragment";
    /**
     * Inflated layout, set in onCreateView just before initViews runs, because every findViewById
     * in initViews goes through it.
     */
    private View rootView;
    /**
     * Set in onAttach and used for prefs, dialogs, network checks and starting activities;
     * onCreate needs it to be set already when it builds the preferences.
     */
    private Activity hostActivity;

    //Controls
    private SeekBar refreshSeekBar;
    private CheckBox autoRefreshCheckBox;
    private CheckBox notificationCheckBox;
    private TextView favTeamsLabel;
    private Button moreAppsButton;
    private Button aboutUsButton;
    private Button languageButton;

    /**
     * Language code chosen in the dialog. It starts as the stored code from onCreate, the radio
     * listeners change it, and applyLanguageChange compares it with the stored value.
     */
    private String selectedLanguage;

    /** Empty until the settings and the club ranking are in; the dialog shows it as it is. */
    private ArrayList<FavoriteObj> favoriteList = new ArrayList<>();
    /**
     * Last parsed settings response; it stays null until a run of applySettings finds the ranking
     * loaded.
     */
    private SettingObj settingObj;

    /**
     * Holds SettingObj.NOTIFICATION_ON or NOTIFICATION_OFF and is written only by the notification
     * box's checked-change listener. It stays null until that listener first fires, and
     * saveSettings sends whatever it holds.
     */
    private String notificationStatus;

    /**
     * Listeners are attached before loadSettings, so when the stored auto refresh state is applied
     * the checkbox listener shows or hides the seek bar and sets the label to match.
     */
    private void initViews() {
        refreshSeekBar = rootView.findViewById(R.id.skbar_minute_refresh);
        autoRefreshCheckBox = rootView.findViewById(R.id.chk_auto_refresh);
        notificationCheckBox = rootView.findViewById(R.id.chk_getNotification);
        favTeamsLabel = rootView.findViewById(R.id.lbl_fav_teams);
        moreAppsButton = rootView.findViewById(R.id.btn_more_apps);
        aboutUsButton = rootView.findViewById(R.id.btn_about_us);
        languageButton = rootView.findViewById(R.id.btn_language);

        setupListeners();
        loadSettings();
    }

    private void setupListeners() {
        autoRefreshCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When checked, the seek bar is shown and the label names the interval. A stored
                // interval of 0 is raised to 1 first, so the label reads 1 minute, never 0.
                if (isChecked) {
                    refreshSeekBar.setVisibility(View.VISIBLE);
                    if (GlobalValue.prefs.getIntValue("progressValue") == 0) {
                        GlobalValue.prefs.putIntValue("progressValue", 1);
                    }
                    autoRefreshCheckBox.setText(String.format(getString(R.string.text_auto_refresh_after_minute), GlobalValue.prefs.getIntValue("progressValue")));
                } else {
                    refreshSeekBar.setVisibility(View.GONE);
                    autoRefreshCheckBox.setText(hostActivity.getResources().getString(R.string.text_auto_refresh));
                }
                // The flag is saved on every change, including the one loadSettings causes, which
                // simply writes back the value it just read.
                GlobalValue.prefs.putBooleanValue("autoRefresh", isChecked);
            }
        });

        refreshSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress 0 is shown as 1, matching what onStopTrackingTouch stores; for
                    // example, dragging to 0 labels the box 1 minute. Only the label changes
                    // during the drag.
                    int temporaryProgress = progress;
                    if (progress == 0) {
                        temporaryProgress = progress + 1;
                    }
                    // Unchecked, the box keeps its plain label.
                    if (autoRefreshCheckBox.isChecked())
                        autoRefreshCheckBox.setText(String.format(getString(R.string.text_auto_refresh_after_minute), temporaryProgress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                    }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The interval is saved once the drag ends, with the same floor of 1, so every
                // value this screen stores is at least 1 minute.
                if (seekBar.getProgress() == 0) {
                    GlobalValue.prefs.putIntValue("progressValue", 1);
                } else {
                    GlobalValue.prefs.putIntValue("progressValue", seekBar.getProgress());
                }
            }
        });

        notificationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only toggles the favourites label and the status field. Nothing is sent from
                // here, so a checked change made by applySettings does not trigger a save.
                if (isChecked) {
                    favTeamsLabel.setVisibility(View.VISIBLE);
                    notificationStatus = SettingObj.NOTIFICATION_ON;
                } else {
                    favTeamsLabel.setVisibility(View.GONE);
                    notificationStatus = SettingObj.NOTIFICATION_OFF;
                }
            }
        });

        // For a user tap the box toggles first, firing the listener above, and only then runs this
        // click listener, so saveSettings sends the freshly set notificationStatus.
        notificationCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
            }
        });

        // Opens the team picker on favoriteList as applySettings last built it.
        favTeamsLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFavoriteTeamsDialog();
            }
        });

        aboutUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(hostActivity, AboutUsActivity.class);
                startActivity(intent);
                // Called right after startActivity so the slide animations apply to that
                // transition.
                hostActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalFunctions.openBrowser(hostActivity, hostActivity.getResources().getString(R.string.about_link));
            }
        });

        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageDialog();
            }
        });
    }

    /**
     * Builds a dialog with six language radio buttons and checks the one for the stored code. The
     * listeners copy the picked code into selectedLanguage, and OK closes the dialog and applies
     * the choice.
     */
    private void showLanguageDialog() {
        final Dialog languageDialog = new Dialog(hostActivity);
        languageDialog.setContentView(R.layout.dialog_language);
        languageDialog.setTitle(getString(R.string.text_btn_language));

        final RadioButton enRadioBtn = languageDialog.findViewById(R.id.rad_english);
        final RadioButton zhRadioBtn = languageDialog.findViewById(R.id.rad_chinese);
        final RadioButton deRadioBtn = languageDialog.findViewById(R.id.rad_german);
        final RadioButton esRadioBtn = languageDialog.findViewById(R.id.rad_spanish);
        final RadioButton frRadioBtn = languageDialog.findViewById(R.id.rad_french);
        final RadioButton itRadioBtn = languageDialog.findViewById(R.id.rad_italian);
        Button okButton = languageDialog.findViewById(R.id.btn_ok);

        // If the stored code is none of these six, no button starts checked.
        if (GlobalValue.prefs.getStringValue("language").equals("en")) {
            enRadioBtn.setChecked(true);
        } else if (GlobalValue.prefs.getStringValue("language").equals("zh")) {
            zhRadioBtn.setChecked(true);
        } else if (GlobalValue.prefs.getStringValue("language").equals("de")) {
            deRadioBtn.setChecked(true);
        } else if (GlobalValue.prefs.getStringValue("language").equals("es")) {
            esRadioBtn.setChecked(true);
        } else if (GlobalValue.prefs.getStringValue("language").equals("fr")) {
            frRadioBtn.setChecked(true);
        } else if (GlobalValue.prefs.getStringValue("language").equals("it")) {
            itRadioBtn.setChecked(true);
        }

        // Each listener acts only when its button becomes checked; a button losing its check
        // leaves selectedLanguage alone.
        enRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedLanguage = "en";
                }
            }
        });

        zhRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    selectedLanguage = "zh";
                }
            }
        });

        deRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    selectedLanguage = "de";
                }
            }
        });

        esRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    selectedLanguage = "es";
                }
            }
        });

        frRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    selectedLanguage = "fr";
                }
            }
        });

        itRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    selectedLanguage = "it";
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageDialog.dismiss();
                applyLanguageChange();
            }
        });

        // Closing the dialog sets selectedLanguage back to the stored code, so a pick that was
        // never stored is not carried into the next opening.
        languageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!selectedLanguage.equals(GlobalValue.prefs.getStringValue("language"))) {
                    selectedLanguage = GlobalValue.prefs.getStringValue("language");
                }
            }
        });
        languageDialog.show();
    }

    /**
     * Acts only when the choice differs from the stored code: it stores the new code, finishes the
     * host activity and starts MainActivity afresh. Picking the current language does nothing.
     */
    private void applyLanguageChange() {
        if (!selectedLanguage.equals(GlobalValue.prefs.getStringValue("language"))) {
            GlobalValue.prefs.putStringValue("language", selectedLanguage);
            hostActivity.finish();
            Intent intent = new Intent(hostActivity, MainActivity.class);
            hostActivity.startActivity(intent);
        }
    }

    /**
     * setChecked here fires the auto refresh listener wired in setupListeners. The server is asked
     * only when a network is available; otherwise the stored copy of an earlier response is used.
     */
    private void loadSettings() {
        autoRefreshCheckBox.setChecked(GlobalValue.prefs.getBooleanValue("autoRefresh"));
        refreshSeekBar.setProgress(GlobalValue.prefs.getIntValue("progressValue"));
        if (NetworkUtility.getInstance(hostActivity).isNetworkAvailable()) {
            fetchSettingsFromServer();
        } else {
            loadSettingsFromDatabase();
        }
    }

    /**
     * On success the response string goes to applySettings. Errors are ignored, so favourites and
     * the notification box keep their current state.
     */
    private void fetchSettingsFromServer() {
        ModelManager.getSettings(hostActivity, new ModelManagerListener() {
            @Override
            public void onSuccess(Object object) {
                String response = (String) object;
                applySettings(response);
            }

            @Override
            public void onError() {

            }
        });
    }

    private void loadSettingsFromDatabase() {
        // Cached response is keyed by the request URL
        String requestUrl = "http://203.0.113.10/leagues/backend/web/index.php/api/showDeviceSetting" + GlobalValue.leagueId;

        APIObj object = DatabaseUtility.getResuftFromApi(hostActivity, requestUrl);
        // When nothing is cached for that key, the screen keeps its defaults and favoriteList
        // stays as it is.
        if (object != null) {
            String response = object.getmResult();
            applySettings(response);
        }
    }

    private void showFavoriteTeamsDialog() {
        final Dialog favTeamsDialog = new Dialog(hostActivity);
        favTeamsDialog.setContentView(R.layout.dialog_favourite_teams);
        favTeamsDialog.setTitle(getString(R.string.select_fav_teams));

        final CheckBox allCheckbox = favTeamsDialog.findViewById(R.id.chk_all);
        RecyclerView recyclerView = favTeamsDialog.findViewById(R.id.rcl_team);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));
        Button okButton = favTeamsDialog.findViewById(R.id.btn_ok);

        final FavTeamAdapter adapter;
        // The adapter receives the same favoriteList object that the select-all loop edits and
        // saveSettings reads.
        adapter = new FavTeamAdapter(getActivity(), favoriteList, allCheckbox);
        recyclerView.setAdapter(adapter);

        // This listener only relabels the box. The click listener below does the actual select or
        // clear, so setting the initial state further down changes no team.
        allCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    allCheckbox.setText(getString(R.string.deselect_all));
                } else {
                    allCheckbox.setText(getString(R.string.all));
                }
            }
        });

        allCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap marks every team as favourite or none of them, then redraws the whole
                // list.
                if (allCheckbox.isChecked()) {
                    for (int i = 0; i < favoriteList.size(); i++) {
                        favoriteList.get(i).setIsFav(true);
                    }
                } else {
                    for (int i = 0; i < favoriteList.size(); i++) {
                        favoriteList.get(i).setIsFav(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        // The box starts checked only if every team is already a favourite. An empty list counts
        // as all, so before applySettings fills it the box starts checked.
        boolean isAll = true;
        for (int i = 0; i < favoriteList.size(); i++) {
            if (!favoriteList.get(i).isFav()) {
                isAll = false;
                break;
            }
        }
        allCheckbox.setChecked(isAll);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK sends the whole current selection, together with the notification status,
                // through saveSettings.
                favTeamsDialog.dismiss();
                saveSettings();
            }
        });
        favTeamsDialog.show();
    }

    /**
     * Joins the ids of favourite teams with commas and no leading comma. For example, favourites
     * with ids 4 and 9 give "4,9", and no favourites give an empty string. Without a network
     * nothing is sent and a toast is shown.
     */
    private void saveSettings() {
        if (NetworkUtility.getInstance(hostActivity).isNetworkAvailable()) {
            String favTeams = "";
            if (favoriteList != null) {
                int tempCounter = 0;
                for (int i = 0; i < favoriteList.size(); i++) {
                    if (favoriteList.get(i).isFav()) {
                        tempCounter++;
                        String separator = ",";
                        if (tempCounter == 1) {
                            separator = "";
                        }
                        favTeams = favTeams + separator + favoriteList.get(i).getId();
                    }
                }
            }

            ModelManager.updateSettings(hostActivity, notificationStatus, favTeams, new ModelManagerListener() {
                @Override
                public void onSuccess(Object object) {
                    String response = (String) object;
                    Log.e(TAG, "Update: " + response);
                    // The server's reply goes back through applySettings, so the list and the box
                    // show what the server returned.
                    applySettings(response);
                }

                @Override
                public void onError() {

                }
            });
        } else {
            Toast.makeText(hostActivity, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the response and rebuilds the favourites from the club ranking after a one second
     * delay. If GlobalValue.arrRankClubs is still null, it checks again every second until it is
     * set or this fragment's view is gone. The Handler is bound to the looper of the thread that
     * calls this method, so the runnable runs on that thread.
     */
    private void applySettings(final String JSON_TEXT) {
        try {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Stops if the view has gone, so a late or repeated run never touches controls
                    // of a destroyed view.
                    if (getView() == null) {
                        return;
                    }
                    if (GlobalValue.arrRankClubs != null) {
                        // The list is cleared rather than replaced, keeping the same object that
                        // an open dialog's adapter may hold.
                        if (favoriteList == null) {
                            favoriteList = new ArrayList<>();
                        } else {
                            favoriteList.clear();
                        }

                        settingObj = ParserUtils.parseSettings(JSON_TEXT);
                        if (settingObj != null) {
                            for (int i = 0; i < GlobalValue.arrRankClubs.size(); i++) {
                                // A team is marked favourite when the response has no favourites
                                // list at all; otherwise it is marked only when its id is in that
                                // list. For example, favourites [3, 7] mark clubs 3 and 7 and
                                // leave club 5 unmarked.
                                boolean isAdded = true;
                                if (settingObj.getFavTeams() != null) {
                                    if (isAdded) {
                                        isAdded = false;
                                        for (int j = 0; j < settingObj.getFavTeams().size(); j++) {
                                            if (settingObj.getFavTeams().get(j).equals(GlobalValue.arrRankClubs.get(i).getmId())) {
                                                isAdded = true;
                                                break;
                                            }
                                        }
                                    }

                                }
                                favoriteList.add(new FavoriteObj(GlobalValue.arrRankClubs.get(i).getmId(), GlobalValue.arrRankClubs.get(i).getmNameClubs(), isAdded));
                            }
                            // When this changes the box's state, only the checked-change listener
                            // runs, updating notificationStatus and the label, so no save follows.
                            notificationCheckBox.setChecked(settingObj.getStatus().equals(SettingObj.NOTIFICATION_ON));
                        }
                    } else {
                        // The ranking is not loaded yet, so the same runnable tries again one
                        // second later.
                        handler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the shared preferences if they do not exist yet, then makes English the default,
        // so the language comparisons never see an empty code.
        if (GlobalValue.prefs == null) {
            GlobalValue.prefs = new FruitySharedPreferences(hostActivity);
        }
        setHasOptionsMenu(true);
        if (GlobalValue.prefs.getStringValue("language").isEmpty()) {
            GlobalValue.prefs.putStringValue("language", "en");
        }
        selectedLanguage = GlobalValue.prefs.getStringValue("language");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Hides the filter and refresh actions, which this screen does not use.
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
    }
}
