/*
 * Runs the launch sequence. It makes sure the shared preferences and ad list exist, loads ad
 * settings when a network is available, then checks two runtime permissions; only when both are
 * granted does it register the push id and open MainActivity after a short delay. checkPermissions
 * either returns true so the caller proceeds at once, or requests the missing permissions and
 * returns false, leaving onRequestPermissionsResult to continue the flow. A denial leads to a
 * dialog that asks again or closes the splash. When the system will no longer prompt, the dialog
 * instead opens the app's settings page.
 */
package com.galrevia.duniabola.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.galrevia.duniabola.GcmManager;
import com.galrevia.duniabola.R;
import com.galrevia.duniabola.configs.FruitySharedPreferences;
import com.galrevia.duniabola.configs.GlobalValue;
import com.galrevia.duniabola.json.utils.ParserUtils;
import com.galrevia.duniabola.modelmanager.ModelManager;
import com.galrevia.duniabola.modelmanager.ModelManagerListener;
import com.galrevia.duniabola.network.NetworkUtility;
import com.galrevia.duniabola.utilities.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {
    private Context context;
    private String logTag = SplashActivity.class.getSimpleName();

    /**
     * Both buttons share one listener, which tells them apart by its which argument.
     */
    private void showErrorDialog(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(SplashActivity.this).setMessage(message)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", listener)
                .create()
                .show();
    }

    /**
     * Request code that onRequestPermissionsResult matches to recognise this activity's permission
     * request.
     */
    public final static int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Collects the permissions not yet granted. An empty list means both are held, and the method
     * returns true. Otherwise it starts one system request for just the missing ones and returns
     * false, leaving the outcome to onRequestPermissionsResult.
     */
    private boolean checkPermissions() {
        int phoneStatePermission = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_PHONE_STATE);
        int storagePermission = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.READ_PHONE_STATE);
        }
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        } else {
            return true;
        }
    }
    /**
     * Sends the push registration id to the server only when online and the id is non-empty, then
     * schedules the move to MainActivity.
     */
    private  void proceedToMain() {
        if (NetworkUtility.getInstance(context).isNetworkAvailable()) {
            GcmManager gcm = new GcmManager(context);
            String regId = gcm.getRegid();
            if (!StringUtility.isEmpty(regId)) {
                ModelManager.postRegistratrionId(context, regId);
            }

        }
        mHandler = new Handler();
        // After 1500 ms the main screen opens with a slide animation, and finish removes the
        // splash from the back stack.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                finish();
            }
        }, 1500);
    }

    /**
     * Both success and error continue to the permission check. Without a network no ad settings
     * are loaded, and the permission check follows at once.
     */
    private void loadAdmobConfig() {
        if (NetworkUtility.getInstance(this).isNetworkAvailable()) {
            ModelManager.getListAdmob(context, false, new ModelManagerListener() {

                @Override
                public void onError() {
                    if (checkPermissions()) {
                        proceedToMain();
                    }
                }

                @Override
                public void onSuccess(Object object) {
                    //parser
                    String response = (String) object;
                    // Stores the ad enable flag as a string preference and replaces the shared
                    // list with the parsed ad entries.
                    GlobalValue.prefs.putStringValue("ENABLE_ADMOB", ParserUtils.getEnableAds(response));
                    GlobalValue.arrAdmob = ParserUtils.parserAdmob(response);

                    if (checkPermissions()) {
                        proceedToMain();
                    }
                }
            });
        } else if (checkPermissions()) {
            proceedToMain();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_splash);
        try {
            getSupportActionBar().hide();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        context = this;
        // The shared preferences are created only if missing, so an existing instance is reused.
        // The ad list is emptied so entries from an earlier run don't remain, and it stays empty
        // when no network load follows.
        if (GlobalValue.prefs == null) {
            GlobalValue.prefs = new FruitySharedPreferences(context);
        }
        if (GlobalValue.arrAdmob == null) {
            GlobalValue.arrAdmob = new ArrayList<>();
        } else {
            GlobalValue.arrAdmob.clear();
        }

        loadAdmobConfig();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode
            , @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // The map starts with both permissions granted because checkPermissions requests
                // only the missing ones, so the result arrays cover only those. Example: if only
                // storage was requested and granted, phone state keeps its default and both checks
                // pass.
                Map<String, Integer> perms = new HashMap<>();
// Initialize the map with both permissions
                perms.put(android.Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // Fill with actual results from user
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
        }
// Check for both permissions
                    if (perms.get(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Log.e(logTag, "READ_PHONE_STATE & WRITE_EXTERNAL_STORAGE permission granted");
                        proceedToMain();
        } else {
                        Log.e(logTag, "Some permissions are not granted ask again ");
                        //permission is denied (this is the first time, when "never ask again" is not checked) so ask again explaining the usage of permission
        // shouldShowRequestPermissionRationale will return true
                        //show the dialog or snackbar saying its necessary and try again otherwise proceed with setup.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_PHONE_STATE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showErrorDialog(getString(R.string.mess_permission), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // Asks again for whatever is still missing, and the
                                            // answer comes back to this method.
                                            checkPermissions();
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            SplashActivity.this.finish();
                                            break;
                                    }
                                }
                            });
                        }
                        //permission is denied (and never ask again is  checked)
                        //shouldShowRequestPermissionRationale will return false
                        else {
                            // This dialog can't be cancelled, so the user must pick settings or
                            // cancel, and both choices close the splash.
                            new AlertDialog.Builder(this)
                                    .setTitle(getString(R.string.requirement))
                                    .setMessage(getString(R.string.check_permission))
                                    .setPositiveButton(getString(R.string.text_settings), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //move user to app details settings screen
                                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.fromParts("package", SplashActivity.this.getPackageName(), null));
                                            // NEW_TASK starts the settings screen in its own task.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            finish();
                                        }
                                    })
                                    .setNegativeButton(R.string.text_btn_cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).setCancelable(false).create().show();
                        }

                    }
                } else if (checkPermissions()) {
                    // An interrupted request reports empty arrays: the check asks again.
                    proceedToMain();
                }
                break;
            }
        }
    }

    /**
     * Runs the delayed move to MainActivity; proceedToMain sets it.
     */
    private Handler mHandler;

    /**
     * Only calls super, so returning to this screen does not re-check permissions or restart the
     * launch flow.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
