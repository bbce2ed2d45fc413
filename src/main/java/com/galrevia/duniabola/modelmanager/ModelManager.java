/*
 * Wraps each backend endpoint in a static method that sends an HttpGet and reports back through a
 * ModelManagerListener. The listener gets onSuccess with the response as a string, or onError when
 * the response is null or the request fails. Most methods first make sure DatabaseUtility holds a
 * row keyed by the endpoint string plus an identifier such as the league, match, round or club id.
 * After a successful response they write the response text into that same row with
 * updateResuft_Api, so the database keeps the last good payload for each key. A few methods skip
 * the database entirely, and the two registration calls send and forget with no listener. Every
 * method returns at once; results arrive later in the callbacks.
 */
package com.galrevia.duniabola.modelmanager;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.galrevia.duniabola.configs.GlobalValue;
import com.galrevia.duniabola.database.DatabaseUtility;
import com.galrevia.duniabola.network.ParameterFactory;
import com.galrevia.duniabola.objects.APIObj;
import com.galrevia.duniabola.utilities.DateTimeUtility;
import com.galrevia.duniabola.volley.HttpError;
import com.galrevia.duniabola.volley.HttpGet;
import com.galrevia.duniabola.volley.HttpListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state, so the methods are independent and can be called in any order. The
 * keyed ones read GlobalValue.leagueId, which must already be set when they are called.
 */
public class ModelManager {

    /**
     * Tag for every Log.e call here, including the success messages, which are logged at error
     * level too.
     */
    private static String logTag = "ModelManager";

    /**
     * Fetches device settings. The stored row is keyed by the endpoint plus GlobalValue.leagueId,
     * while the request parameters come from createGetSettingsParam, so the key does not follow
     * from what is actually sent. With a league id of 7 the key is the endpoint text followed
     * directly by 7.
     */
    public static void getSettings(final Context context, final ModelManagerListener listener) {
        // Register the cache key for this API if it is not stored yet
        if(!DatabaseUtility.checkExistsApi(context,"http://203.0.113.10/leagues/backend/web/index.php/api/showDeviceSetting"+ GlobalValue.leagueId)){
            APIObj insert = new APIObj();
            insert.setmApi("http://203.0.113.10/leagues/backend/web/index.php/api/showDeviceSetting" + GlobalValue.leagueId);

            // The insert result is only logged. When it returns false the request still goes
            // ahead, and the later update in the callback targets a key that may have no row.
            if(DatabaseUtility.insertApi(context,insert)){
                Log.e(logTag,"INSERT successfully");
            }
        }


        // Parameters are built from the context alone, unlike the other getters, which take ids
        // from their callers.
        Map<String, String> params = ParameterFactory.createGetSettingsParam(context);

        // The cache flag is fixed to false here, so callers cannot ask HttpGet to cache settings.
        new HttpGet(context, "http://203.0.113.10/leagues/backend/web/index.php/api/showDeviceSetting", params, false, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
                // A null response is routed to onError like a network failure, so listeners only
                // have to handle one failure path.
                if (response != null) {
                    listener.onSuccess(response.toString());
                    // The row is written only after onSuccess returns, so code inside onSuccess
                    // that reads this row still sees the previous payload, and if onSuccess throws
                    // the write never happens. GlobalValue.leagueId is read again here at response
                    // time, so it must not change while the request is in flight, or the payload
                    // lands under another league's key.
                    DatabaseUtility.updateResuft_Api(context,response.toString(),"http://203.0.113.10/leagues/backend/web/index.php/api/showDeviceSetting" + GlobalValue.leagueId);
                } else {
                    listener.onError();
                }
            }
        }, new HttpError() {
            @Override
            public void onHttpError(VolleyError error) {
                // The VolleyError is dropped, so listeners get no detail about why the call
                // failed.
                listener.onError();
            }
        });
    }

    /**
     * Sends the chosen language code and notification status. Nothing is stored locally; the
     * listener receives the raw response text or onError.
     */
    public static void updateSettings(Context context, String languageCode,
                                      String notificationStatus, final ModelManagerListener listener) {
        Map<String, String> params = ParameterFactory.createUpdateSettingsParam(context, languageCode, notificationStatus);

        new HttpGet(context, "http://203.0.113.10/leagues/backend/web/index.php/api/updateDeviceSetting", params, false, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                } else {
                    listener.onError();
                }
            }
        }, new HttpError() {
            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();
            }
        });
    }

    /**
     * Fetches the league list under a fixed key with no id suffix, so every call shares one stored
     * row and the latest success overwrites it.
     */
    public static void getLeagues(Context context, boolean willCache, final ModelManagerListener listener) {
        // context is captured by the anonymous callbacks below, so it must stay effectively final;
        // assigning to it anywhere in this method would stop compilation.
        if(!DatabaseUtility.checkExistsApi(context,"http://203.0.113.10/leagues/backend/web/index.php/api/showLeagueList")){
            APIObj insert = new APIObj();
            insert.setmApi("http://203.0.113.10/leagues/backend/web/index.php/api/showLeagueList");

            if(DatabaseUtility.insertApi(context,insert)){
                Log.e(logTag,"INSERT successfully");
            }
        }


        // isCup is always sent as "1"; this method gives callers no way to send any other value.
        Map<String, String> params = new HashMap<>();
        params.put("isCup", "1");

        // willCache is passed straight to HttpGet and is separate from the database row, which is
        // written on every successful response whatever this flag is.
        new HttpGet(context, "http://203.0.113.10/leagues/backend/web/index.php/api/showLeagueList", params, willCache, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                    // Unlike getSettings, this checks the update result, but only to log it; a
                    // false return never reaches the listener.
                    if(DatabaseUtility.updateResuft_Api(context,response.toString(),"http://203.0.113.10/leagues/backend/web/index.php/api/showLeagueList")){
                        Log.e(logTag,"Update successfully");
                    }
                } else {
                    listener.onError();
                }
            }
        }, new HttpError() {
            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();
            }
        });
    }

    /**
     * Fetches the dashboard for a client date. Unlike most keyed methods, no row is checked or
     * inserted first. The response is written under a key made from the endpoint plus the date as
     * reformatted by DateTimeUtility, so each calendar day gets its own key.
     */
    public static void getDashboard(Context context, String clientDate, String isDefault, boolean willCache, final ModelManagerListener listener) {
        // Computed once before the request so the callback reuses the same suffix. The "yyyyMMdd"
        // pattern gives eight digits, year then month then day, with no separators.
        String time_stamp = DateTimeUtility.convertTimeStampToDate(clientDate, "yyyyMMdd");
        Map<String, String> params = ParameterFactory.createDashboardParams(clientDate, isDefault);
        // Logs the endpoint followed by the map's toString, which is a debugging aid and not the
        // query string HttpGet actually sends.
        Log.e("GET DASHBOARD", "http://203.0.113.10/leagues/backend/web/index.php/api/showDashboard"+params.toString());

        new HttpGet(context, "http://203.0.113.10/leagues/backend/web/index.php/api/showDashboard", params, willCache, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                    if(DatabaseUtility.updateResuft_Api(context,response.toString(),"http://203.0.113.10/leagues/backend/web/index.php/api/showDashboard"+ time_stamp)){
                        Log.e(logTag,"Update successfully");
                    }
                } else {
                    listener.onError();
                }
            }
        }, new HttpError() {
            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();
            }
        });
    }


    /**
     * Fetches a caller-supplied url with no parameters and stores nothing, so the url must already
     * carry any query it needs.
     */
    public static void getPromotion(Context context, String url, boolean willCache, final ModelManagerListener listener) {

        Map<String, String> params = new HashMap<>();

        new HttpGet(context, url, params, willCache, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                } else {
                    listener.onError();
                }
            }
        }, new HttpError() {
            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();
            }
        });
    }

    /**
     * Fetches one match's details. The key is the endpoint plus matchId with no separator; matchId
     * 42 gives a key ending in showMatchDetail42. That same string is used to create the row here
     * and to update it in the callback.
     */
    public static void getMatchById(Context context, String matchId, boolean willCache, final ModelManagerListener listener) {
        // The check and insert run before the request so the key already has a row by the time the
        // callback writes the response into it.
        if(!DatabaseUtility.checkExistsApi(context,"http://203.0.113.10/leagues/backend/web/index.php/api/showMatchDetail"+ matchId)){
            APIObj insert = new APIObj();
            insert.setmApi("http://203.0.113.10/leagues/backend/web/index.php/api/showMatchDetail" + matchId);

            if(DatabaseUtility.insertApi(context,insert)){
                Log.e(logTag,"INSERT successfully");
            }
        }
        Map<String, String> params = ParameterFactory.createMatchIdParams(matchId);

        Log.e("MATCH BY ID", "http://203.0.113.10/leagues/backend/web/index.php/api/showMatchDetail"+params.toString());

        new HttpGet(context, "http://203.0.113.10/leagues/backend/web/index.php/api/showMatchDetail", params, willCache, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                    // matchId is a parameter captured by the callback and cannot change, so unlike
                    // the league-keyed methods this update always lands under the key built when
                    // the call was made.
                    if(DatabaseUtility.updateResuft_Api(context,response.toString(),"http://203.0.113.10/leagues/backend/web/index.php/api/showMatchDetail" + matchId)){
                        Log.e(logTag,"Update successfully");
                    }
                } else {
                    listener.onError();
                }
            }
        }, new HttpError() {
            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();
            }
        });
    }

    /**
     * Same flow as getMatchById, but for the lineup endpoint. Its rows are keyed by the lineup
     * endpoint plus matchId, so lineups and match details for one id never share a row.
     */
    public static void getLineUpsByMatch(Context context, String matchId, boolean willCache, final ModelManagerListener listener) {
        if(!DatabaseUtility.checkExistsApi(context,"http://203.0.113.10/leagues/backend/web/index.php/api/showLineup"+matchId)){
            APIObj insert = new APIObj();
            insert.setmApi("http://203.0.113.10/leagues/backend/web/index.php/api/showLineup"+matchId);

            if(DatabaseUtility.insertApi(context,insert)){
                Log.e(logTag,"INSERT successfully");
            }
        }
        Map<String, String> params = ParameterFactory.createMatchIdParams(matchId);

        new HttpGet(context, "http://203.0.113.10/leagues/backend/web/index.php/api/showLineup", params, willCache, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                    // The update key must match the string passed to checkExistsApi and insertApi
                    // above character for character; changing one and not the others leaves
                    // responses stored under a key the insert never created.
                    if(DatabaseUtility.updateResuft_Api(context,response.toString(),"http://203.0.113.10/leagues/backend/web/index.php/api/showLineup"+matchId)){
                        Log.e(logTag,"Update successfully");
                    }
                } else {
                    listener.onError();
                }
            }
        }, new HttpError() {
            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();
            }
        });
    }

    /**
     * Fetches the events for a match and keeps the usual order: ensure the row, build the match-id
     * parameters, request, then on success notify the listener and write the payload.
     */
    public static void getEventsByMatch(Context context, String matchId, boolean willCache, final ModelManagerListener listener) {
        if(!DatabaseUtility.checkExistsApi(context,"http://203.0.113.10/leagues/backend/web/index.php/api/showEvents"+matchId)){
            APIObj insert = new APIObj();
            insert.setmApi("http://203.0.113.10/leagues/backend/web/index.php/api/showEvents"+matchId);

            if(DatabaseUtility.insertApi(context,insert)){
                Log.e(logTag,"INSERT successfully");
            }
        }

        Map<String, String> params = ParameterFactory.createMatchIdParams(matchId);

        new HttpGet(context, "http://203.0.113.10/leagues/backend/web/index.php/api/showEvents", params, willCache, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                    // The update result is checked only to log success; a failed write leaves the
                    // previous payload in place with no signal to the listener.
                    if(DatabaseUtility.updateResuft_Api(context,response.toString(),"http://203.0.113.10/leagues/backend/web/index.php/api/showEvents"+matchId)){
                        Log.e(logTag,"Update successfully");
                    }
                } else {
                    listener.onError();
                }
            }
        }, new HttpError() {
            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();
            }
        });
    }

    /**
     * Fetches the league standing keyed by endpoint plus GlobalValue.leagueId. The return value of
     * the update is ignored, so a failed write is silent here.
     */
    public static void getClubs(Context context, boolean willCache, final ModelManagerListener listener) {
        if(!DatabaseUtility.checkExistsApi(context,"http://203.0.113.10/leagues/backend/web/index.php/api/showLeagueStanding" + GlobalValue.leagueId)){
            APIObj insert = new APIObj();
            insert.setmApi("http://203.0.113.10/leagues/backend/web/index.php/api/showLeagueStanding" + GlobalValue.leagueId);

            if(DatabaseUtility.insertApi(context,insert)){
                Log.e(logTag,"INSERT successfully");
            }
        }

        // createLeagueIdParams takes no arguments, so the league in the request comes from
        // whatever that factory reads and not from this method's parameters.
        Map<String, String> params = ParameterFactory.createLeagueIdParams();

        new HttpGet(context, "http://203.0.113.10/leagues/backend/web/index.php/api/showLeagueStanding", params, willCache, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());

                    DatabaseUtility.updateResuft_Api(context,response.toString(),"http://203.0.113.10/leagues/backend/web/index.php/api/showLeagueStanding" + GlobalValue.leagueId);
                } else {
                    listener.onError();
                }
            }
        }, new HttpError() {
            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();
            }
        });
    }
    /**
     * Fetches group standings along the same path as getClubs, under its own endpoint key.
     * Switching GlobalValue.leagueId therefore gives each league separate rows for both tables.
     */
    public static void getClubsGroup(Context context, boolean willCache, final ModelManagerListener listener) {
        if(!DatabaseUtility.checkExistsApi(context,"http://203.0.113.10/leagues/backend/web/index.php/api/showGroupStanding" + GlobalValue.leagueId)){
            APIObj insert = new APIObj();
            insert.setmApi("http://203.0.113.10/leagues/backend/web/index.php/api/showGroupStanding" + GlobalValue.leagueId);

            if(DatabaseUtility.insertApi(context,insert)){
                Log.e(logTag,"INSERT successfully");
            }
        }


        Map<String, String> params = ParameterFactory.createLeagueIdParams();
        // Logs the endpoint plus the parameter map before sending, for debugging only.
        Log.e("GET CLUBS GROUP", "http://203.0.113.10/leagues/backend/web/index.php/api/showGroupStanding"+params.toString());
        new HttpGet(context, "http://203.0.113.10/leagues/backend/web/index.php/api/showGroupStanding", params, willCache, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());

                    DatabaseUtility.updateResuft_Api(context,response.toString(),"http://203.0.113.10/leagues/backend/web/index.php/api/showGroupStanding" + GlobalValue.leagueId);
                } else {
                    listener.onError();
                }
            }
        }, new HttpError() {
            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();
            }
        });
    }


    /**
     * Fetches the rounds of the current league. isKnockOut only changes the request parameters,
     * not the key, so knockout and non-knockout responses for one league are written to the same
     * row and the last success wins.
     */
    public static void getRoundsByLeague(Context context, String isKnockOut, boolean willCache, final ModelManagerListener listener) {
        if(!DatabaseUtility.checkExistsApi(context,"http://203.0.113.10/leagues/backend/web/index.php/api/showRound" + GlobalValue.leagueId)){
            APIObj insert = new APIObj();
            insert.setmApi("http://203.0.113.10/leagues/backend/web/index.php/api/showRound" + GlobalValue.leagueId);

            if(DatabaseUtility.insertApi(context,insert)){
                Log.e(logTag,"INSERT successfully");
            }
        }

        Map<String, String> params = ParameterFactory.createRoundParams(isKnockOut);

        new HttpGet(context, "http://203.0.113.10/leagues/backend/web/index.php/api/showRound", params, willCache, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());

                    // GlobalValue.leagueId is read again at response time, as in the other
                    // league-keyed callbacks.
                    DatabaseUtility.updateResuft_Api(context,response.toString(),"http://203.0.113.10/leagues/backend/web/index.php/api/showRound" + GlobalValue.leagueId);
                } else {
                    listener.onError();
                }
            }
        }, new HttpError() {
            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();
            }
        });
    }

    /**
     * Fetches the matches of a round. The key is the endpoint, then the league id, then the round
     * id, joined with no separator. With league 5 and round 12 the suffix is 512.
     */
    public static void getMatchesByRound(Context context, String roundId, boolean willCache, final ModelManagerListener listener) {
        if(!DatabaseUtility.checkExistsApi(context,"http://203.0.113.10/leagues/backend/web/index.php/api/showMatchListByRound"+GlobalValue.leagueId+roundId)){
            APIObj insert = new APIObj();
            insert.setmApi("http://203.0.113.10/leagues/backend/web/index.php/api/showMatchListByRound"+GlobalValue.leagueId+roundId);

            if(DatabaseUtility.insertApi(context,insert)){
                Log.e(logTag,"INSERT successfully");
            }
        }

        // Only the round id goes into the parameters; the league id appears in the key but is not
        // passed here.
        Map<String, String> params = ParameterFactory.createRoundIdParams(roundId);

        new HttpGet(context, "http://203.0.113.10/leagues/backend/web/index.php/api/showMatchListByRound", params, willCache, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                    // The key is rebuilt from the current GlobalValue.leagueId and the captured
                    // roundId. Only the league part can differ from the key inserted above.
                    if(DatabaseUtility.updateResuft_Api(context,response.toString(),"http://203.0.113.10/leagues/backend/web/index.php/api/showMatchListByRound"+GlobalValue.leagueId+roundId)){
                        Log.e(logTag,"Update successfully");
                    }
                } else {
                    listener.onError();
                }
            }
        }, new HttpError() {
            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();
            }
        });
    }

    /**
     * Fetches a club's matches, keyed by endpoint, league id and club id concatenated. League 5
     * with club 30 gives the suffix 530.
     */
    public static void getMatchesByClub(Context context, String clubId, boolean willCache, final ModelManagerListener listener) {
        if(!DatabaseUtility.checkExistsApi(context,"http://203.0.113.10/leagues/backend/web/index.php/api/showMatchListByClub"+GlobalValue.leagueId+clubId)){
            APIObj insert = new APIObj();
            insert.setmApi("http://203.0.113.10/leagues/backend/web/index.php/api/showMatchListByClub"+GlobalValue.leagueId+clubId);

            if(DatabaseUtility.insertApi(context,insert)){
                Log.e(logTag,"INSERT successfully");
            }
        }

        Map<String, String> params = ParameterFactory.createClubIdParams(clubId);

        new HttpGet(context, "http://203.0.113.10/leagues/backend/web/index.php/api/showMatchListByClub", params, willCache, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                    // Written only after the listener has already received the same text, so both
                    // always hold the same response string.
                    if(DatabaseUtility.updateResuft_Api(context,response.toString(),"http://203.0.113.10/leagues/backend/web/index.php/api/showMatchListByClub"+GlobalValue.leagueId+clubId)){
                        Log.e(logTag,"Update successfully");
                    }
                } else {
                    listener.onError();
                }
            }
        }, new HttpError() {
            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();
            }
        });
    }

    /**
     * Fetches the top scorers of the current league, keyed by endpoint plus GlobalValue.leagueId,
     * using the same no-argument league parameters as the standings calls.
     */
    public static void getTopScorer(Context context, boolean willCache, final ModelManagerListener listener) {
        if(!DatabaseUtility.checkExistsApi(context,"http://203.0.113.10/leagues/backend/web/index.php/api/showTopScores" + GlobalValue.leagueId)){
            APIObj insert = new APIObj();
            insert.setmApi("http://203.0.113.10/leagues/backend/web/index.php/api/showTopScores" + GlobalValue.leagueId);

            if(DatabaseUtility.insertApi(context,insert)){
                Log.e(logTag,"INSERT successfully");
            }
        }

        Map<String, String> params = ParameterFactory.createLeagueIdParams();

        new HttpGet(context, "http://203.0.113.10/leagues/backend/web/index.php/api/showTopScores", params, willCache, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                    // The update result is discarded, so a failed write is not logged here, unlike
                    // the match-keyed methods.
                    DatabaseUtility.updateResuft_Api(context,response.toString(),"http://203.0.113.10/leagues/backend/web/index.php/api/showTopScores" + GlobalValue.leagueId);


                } else {
                    listener.onError();
                }
            }
        }, new HttpError() {
            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();
            }
        });
    }

    /**
     * Fetches odds for one match. The key uses only matchId, with no league id, so the same match
     * id shares a row across leagues.
     */
    public static void getOddsByMatch(Context context, String matchId, boolean willCache, final ModelManagerListener listener) {
        if(!DatabaseUtility.checkExistsApi(context,"http://203.0.113.10/leagues/backend/web/index.php/api/showOddByMatch" + matchId)){
            APIObj insert = new APIObj();
            insert.setmApi("http://203.0.113.10/leagues/backend/web/index.php/api/showOddByMatch" + matchId);

            if(DatabaseUtility.insertApi(context,insert)){
                Log.e(logTag,"INSERT successfully");
            }
        }

        Map<String, String> params = ParameterFactory.createMatchIdParams(matchId);

        new HttpGet(context, "http://203.0.113.10/leagues/backend/web/index.php/api/showOddByMatch", params, willCache, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                    // Success of the write is logged, but the listener has already been notified
                    // by this point.
                    if(DatabaseUtility.updateResuft_Api(context,response.toString(),"http://203.0.113.10/leagues/backend/web/index.php/api/showOddByMatch" + matchId)){
                        Log.e(logTag,"Update successfully");
                    }
                } else {
                    listener.onError();
                }
            }
        }, new HttpError() {
            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();
            }
        });
    }

    /**
     * Fetches the league's RSS list with the league-id parameters. Nothing is written to the
     * database, so every call depends on the network.
     */
    public static void getFeeds(Context context, boolean willCache, final ModelManagerListener listener) {
        Map<String, String> params = ParameterFactory.createLeagueIdParams();

        new HttpGet(context, "http://203.0.113.10/leagues/backend/web/index.php/api/showRssByLeague", params, willCache, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                } else {
                    listener.onError();
                }
            }
        }, new HttpError() {
            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();
            }
        });
    }

    /**
     * Reports the notification status and favourite team id built by createNotificationParams.
     * There is no listener, so callers learn nothing about the outcome.
     */
    public static void registerNotification(Context context, String status, String favTeamId) {
        Map<String, String> params = ParameterFactory.createNotificationParams(context, status, favTeamId);

        // Logs the endpoint and parameter map for debugging before the request is sent.
        Log.e(logTag, "http://203.0.113.10/leagues/backend/web/index.php/api/notificationStatus" + params.toString());
        new HttpGet(context, "http://203.0.113.10/leagues/backend/web/index.php/api/notificationStatus", params, false, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
                // The response is only logged; no state is updated and no caller is told.
                Log.e(logTag, response.toString());
            }
        }, new HttpError() {
            // Errors are swallowed with an empty handler.
            @Override
            public void onHttpError(VolleyError error) {
            }
        });
    }

    /**
     * Sends the push registration id built by createGCMIdParams with caching off. Both callbacks
     * are empty, so the request is fire-and-forget and any retry is up to the caller.
     */
    public static void postRegistratrionId(Context context, String registrationId) {
        Map<String, String> params = ParameterFactory.createGCMIdParams(context, registrationId);

        Log.e(logTag, "http://203.0.113.10/leagues/backend/web/index.php/api/deviceRegister" + params.toString());
        new HttpGet(context, "http://203.0.113.10/leagues/backend/web/index.php/api/deviceRegister", params, false, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
            }
        }, new HttpError() {
            @Override
            public void onHttpError(VolleyError error) {
            }
        });
    }

    /**
     * Fetches a club's matches within one round. The key concatenates the league id, club id and
     * round id in that order, so league 5, club 3 and round 12 give the suffix 5312.
     */
    public static void getMatchesByClubAndRound(Context context, String clubId, String roundId, boolean willCache, final ModelManagerListener listener) {
        if(!DatabaseUtility.checkExistsApi(context,"http://203.0.113.10/leagues/backend/web/index.php/api/showMatchListByClubAndRound"+GlobalValue.leagueId+clubId+roundId)){
            APIObj insert = new APIObj();
            insert.setmApi("http://203.0.113.10/leagues/backend/web/index.php/api/showMatchListByClubAndRound"+GlobalValue.leagueId+clubId+roundId);

            if(DatabaseUtility.insertApi(context,insert)){
                Log.e(logTag,"INSERT successfully");
            }
        }

        // The club and round ids go into the parameters; the league id appears only in the key.
        Map<String, String> params = ParameterFactory.createClubandRoundIdParams(clubId, roundId);

        new HttpGet(context, "http://203.0.113.10/leagues/backend/web/index.php/api/showMatchListByClubAndRound", params, willCache, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                    // The key is rebuilt here in the same order as in the check above; swapping
                    // clubId and roundId in either place breaks the pairing between the insert and
                    // this update.
                    if(DatabaseUtility.updateResuft_Api(context,response.toString(),"http://203.0.113.10/leagues/backend/web/index.php/api/showMatchListByClubAndRound"+GlobalValue.leagueId+clubId+roundId)){
                        Log.e(logTag,"Update successfully");
                    }
                } else {
                    listener.onError();
                }
            }
        }, new HttpError() {
            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();
            }
        });
    }

    /**
     * Fetches the knockout bracket for a round and type. No row is created or updated, so results
     * are never kept in the database.
     */
    public static void getListMatchesTree(Context context, String roundId, String type, boolean willCache, final ModelManagerListener listener) {
        Map<String, String> params = ParameterFactory.createKnockOutParam(roundId,type);

        new HttpGet(context, "http://203.0.113.10/leagues/backend/web/index.php/api/showKnockoutRound", params, willCache, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                } else {
                    listener.onError();
                }
            }
        }, new HttpError() {
            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();
            }
        });
    }


    /**
     * Fetches the ad configuration list with an empty parameter map and no database row; the log
     * line records only the endpoint.
     */
    public static void getListAdmob(Context context, boolean willCache, final ModelManagerListener listener) {
        Log.e("GET ADMOB", "http://203.0.113.10/leagues/backend/web/index.php/api/showAdmobList");

        Map<String, String> params = new HashMap<>();
        // willCache is passed through, so callers control HttpGet caching for this list even
        // though the database is not used.
        new HttpGet(context, "http://203.0.113.10/leagues/backend/web/index.php/api/showAdmobList", params, willCache, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                } else {
                    listener.onError();
                }
            }
        }, new HttpError() {
            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();
            }
        });
    }

    /**
     * Fetches feed content from a caller-supplied url with no parameters. The listener gets the
     * raw text and nothing is stored.
     */
    public static void getFeedContent(Context context, String url, boolean willCache, final ModelManagerListener listener) {
        Map<String, String> params = new HashMap<>();

        new HttpGet(context, url, params, willCache, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                } else {
                    listener.onError();
                }
            }
        }, new HttpError() {
            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();
            }
        });
    }

    /**
     * Fetches the banner with caching fixed off. Like getPromotion it stores nothing, so every
     * call goes to the network.
     */
    public static void getBanner(Context context, final ModelManagerListener listener) {
        Map<String, String> params = new HashMap<>();

        new HttpGet(context, "http://203.0.113.10/leagues/backend/web/index.php/api/showBanner", params, false, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                } else {
                    listener.onError();
                }
            }
        }, new HttpError() {
            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();
            }
        });
    }

    /**
     * Behaves the same as getFeedContent: caller url, empty parameters, raw text to the listener.
     * The two share no code, so changing one leaves the other unchanged.
     */
    public static void getNewsRss(Context context, String url, boolean willCache, final ModelManagerListener listener) {
        Map<String, String> params = new HashMap<>();

        new HttpGet(context, url, params, willCache, new HttpListener() {
            @Override
            public void onHttpResponse(Object response) {
                if (response != null) {
                    listener.onSuccess(response.toString());
                } else {
                    listener.onError();
                }
            }
        }, new HttpError() {
            @Override
            public void onHttpError(VolleyError error) {
                listener.onError();
            }
        });
    }
}
