/*
 * Process-wide static state shared between screens. It is lost when the process ends, so each
 * reader must cope with finding a field null or back at its initial value.
 */
package com.galrevia.duniabola.configs;

import com.galrevia.duniabola.objects.AdmobObj;
import com.galrevia.duniabola.objects.LeagueObj;
import com.galrevia.duniabola.objects.RankClubsObj;

import java.util.ArrayList;

public class GlobalValue {

    /**
     * Not initialised here, so it stays null until something assigns it.
     */
    public static FruitySharedPreferences prefs;

    public static ArrayList<AdmobObj> arrAdmob = new ArrayList<>();

    /**
     * Drawer entries; null until MainActivity loads them.
     */
    public static ArrayList<LeagueObj> arrLeague;

    /**
     * Null until RankFragment has loaded the standings; ScheduleFragment and SettingsFragment wait
     * for it.
     */
    public static ArrayList<RankClubsObj> arrRankClubs;

    /**
     * The league picked in the drawer. "0" (the dashboard entry's id) until one is picked.
     */
    public static String leagueId = "0";

    /**
     * Vibration length of a reminder, in seconds.
     */
    public static int vibrateOnReminder = 3;
}
