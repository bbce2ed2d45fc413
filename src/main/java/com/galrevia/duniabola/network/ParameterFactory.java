/*
 * Builds the request parameter maps sent to the server, one static method per request shape. Each
 * call returns a new HashMap of string keys to string values. Key names come from the private
 * static fields below, except isKnockOut, which is written inline. Eight of the methods also add
 * the league id, read from GlobalValue.leagueId when the method runs, so each map carries whatever
 * league is set at that moment. The dashboard, GCM, match id and notification maps leave the
 * league id out, and the four methods that take a Context use it only to read the device id
 * through PacketUtility.getImei.
 */
package com.galrevia.duniabola.network;

import android.content.Context;

import com.galrevia.duniabola.configs.GlobalValue;
import com.galrevia.duniabola.utilities.PacketUtility;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameter Factory. Class ini yang akan membuat Parameter sesuai dengan permintaan
 */

final public class ParameterFactory {

    // Key parameter
    private static String clubIdKey = "clubId";
    private static String roundIdKey = "roundId";
    /**
     * The match id is sent under the plain key id, not a matchId key.
     */
    private static String matchIdKey = "id";
    private static String gcmIdKey = "gcm_id";
    /**
     * Every map that holds this key takes its value from PacketUtility.getImei.
     */
    private static String imeiKey = "ime";
    private static String typeKey = "type";
    private static String statusKey = "status";
    private static String leagueIdKey = "leagueId";
    private static String dateKey = "date";
    private static String defaultKey = "default";


    /**
     * Membuat Parameter untuk ClubId
     *
     * @param clubId Id Klub
     * @return Map
     */
    public static Map<String, String> createClubIdParams(String clubId) {
        // A fresh map per call means a caller can add or remove entries without touching maps
        // handed to others. Being a HashMap, it also stores a null clubId as a null value instead
        // of rejecting it.
        final Map<String, String> params = new HashMap<>();
        params.put(clubIdKey, clubId);
        // Example: clubId "7" with GlobalValue.leagueId "2" gives {clubId=7, leagueId=2}.
        params.put(leagueIdKey,GlobalValue.leagueId);
        return params;
    }

    /**
     * membuat Parameter untuk Klub dan Round
     * @param clubId Id Tim
     * @param roundId Id Round
     * @return Map
     */
    public static Map<String,String> createClubandRoundIdParams(String clubId , String roundId) {
        final Map<String, String> params = new HashMap<>();
        params.put(clubIdKey,clubId);
        params.put(roundIdKey,roundId);
        params.put(leagueIdKey,GlobalValue.leagueId);
        return params;
    }

    /**
     * Sends only date and default, with no league id; isDefault is passed through as text, not
     * parsed.
     */
    public static Map<String ,String> createDashboardParams (String date , String isDefault) {
        final Map<String, String> params = new HashMap<>();
        params.put(dateKey, date);
        params.put(defaultKey, isDefault);
        return params;
    }

    /**
     * Pairs gcmId with the device id, and fixes type and status to "1" whatever the caller needs.
     */
    public static Map<String, String> createGCMIdParams(Context context,String gcmId){
        final Map<String, String> params = new HashMap<>();
        params.put(gcmIdKey, gcmId);
        params.put(imeiKey, PacketUtility.getImei(context));
        params.put(typeKey, "1");
        params.put(statusKey, "1");
        return params;
    }

    public static Map<String, String > createGetSettingsParam(Context context) {
        final Map<String, String> params = new HashMap<>();
        params.put(imeiKey, PacketUtility.getImei(context));
        params.put(leagueIdKey,GlobalValue.leagueId);
        return params;
    }

    /**
     * Uses the same type key as createGCMIdParams, but here the caller supplies the value.
     */
    public static Map<String,String> createKnockOutParam(String roundId,String type) {
        final Map<String, String> params = new HashMap<>();
        params.put(roundIdKey, roundId);
        params.put(typeKey,type);
        params.put(leagueIdKey,GlobalValue.leagueId);
        return params;
    }

    /**
     * Membuat Parameter untuk League Id
     * @return Map
     */
    public static Map<String, String> createLeagueIdParams(){
        final Map<String, String> params = new HashMap<>();
        params.put(leagueIdKey,GlobalValue.leagueId);
        return params;
    }

    /**
     * Membuat Parameter Untuk Mendapatkan Match Id
     * @param matchId Id Match
     * @return Map
     */
    public static Map<String,String> createMatchIdParams(String matchId) {
        final Map<String, String> params = new HashMap<>();
        params.put(matchIdKey,matchId);
        return params;
    }

    /**
     * Membuat Parameter untuk notification
     * @param context Context
     * @param status status notification on/off
     * @param favTeamId id team yang jadi favorite
     * @return Map
     */
    public static Map<String, String> createNotificationParams(Context context,
                                                              String status,String favTeamId){
        // favTeamId goes under the clubId key, and unlike createUpdateSettingsParam no league id
        // is added.
        final Map<String, String> params = new HashMap<>();
        params.put(imeiKey, PacketUtility.getImei(context));
        params.put(statusKey, status);
        params.put(clubIdKey, favTeamId);
        return params;
    }

    /**
     * Membuat Parameter untuk round
     * @param roundId Id Round
     * @return Map
     */
    public static Map<String,String> createRoundIdParams(String roundId){
        final Map<String, String> params = new HashMap<>();
        params.put(roundIdKey,roundId);
        params.put(leagueIdKey,GlobalValue.leagueId);
        return params;
    }

    public static Map<String,String> createRoundParams (String isKnockOut) {
        final Map<String, String> params = new HashMap<>();
        params.put(leagueIdKey,GlobalValue.leagueId);
        // This key is a literal rather than one of the key fields, so changing the fields above
        // does not affect it.
        params.put("isKnockOut",isKnockOut);
        return params;
    }

    public static Map<String, String > createUpdateSettingsParam(Context context,
                                                                String status, String favTeamId) {
        // Same keys as createNotificationParams plus the league id.
        final Map<String, String> params = new HashMap<>();
        params.put(imeiKey, PacketUtility.getImei(context));
        params.put(statusKey, status);
        params.put(clubIdKey, favTeamId);
        params.put(leagueIdKey,GlobalValue.leagueId);
        return params;
    }
}
