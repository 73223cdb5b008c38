/*
 * Runs a chain of checks against an Activity: permissions through Dexter, then whether Bluetooth
 * is on, then whether location is on, ending in onPermissionCheckComplete, which notifies the
 * stored PermissionsCallback. Each step moves to the next step, shows a system prompt whose answer
 * returns through onActivityResult with request code 100 or 400, or ends the chain. The activity
 * and callback fields are shared by every step and are set by confirmRequiredServices or
 * confirmAccessToPhotos. The caller must forward onActivityResult, or the prompts never resume the
 * chain.
 */
package com.almero.humiditrak.repository;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.view.ContextThemeWrapper;

import ralrovo.Log;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppContext;
import com.almero.humiditrak.utils.Common;
import com.almero.humiditrak.utils.SpCache;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.EmptyPermissionRequestErrorListener;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AndroidServices {

    /**
     * Reports false until a location step has set the field, and stores that false so later calls
     * see the same object.
     */
    public Boolean getLocationEnabled() {
        if (locationEnabled == null) {
            locationEnabled = false;
        }
        return locationEnabled;
    }

    /**
     * Null until a check runs; set by confirmLocationIsEnabled, the settings result callback, or
     * request code 400.
     */
    private Boolean locationEnabled;
    /**
     * Null until confirmBluetoothIsEnabled finds an adapter or request code 100 comes back.
     */
    private Boolean bluetoothEnabled;

    /**
     * Each flag is true only when the Dexter report lists that exact permission name among the
     * granted responses.
     */
    private Boolean bluetoothPermissionGranted;
    private Boolean locationPermissionGranted;
    private Boolean wifihPermissionGranted;
    private Boolean storagePermissionGranted;
    /**
     * Set by confirmRequiredServices and cleared on a denial or at completion; releaseActivity
     * refuses to drop the activity while it is set.
     */
    private boolean mPermissionConfirmationInProgress = false;
    /**
     * A new client is built for each location settings request, and any earlier client is
     * disconnected first.
     */
    private com.google.android.gms.common.api.GoogleApiClient mGoogleApiClient;

    /**
     * Drops the activity reference only when no required-services chain is marked running, and
     * returns whether it was dropped.
     */
    public boolean releaseActivity() {
        if (!mPermissionConfirmationInProgress) {
            activity = null;
            return true;
        }
        else {
            return false;
        }
    }

    private AppContext mAppContext;
    private Common mCommon;
    /**
     * Replaced by each confirm call, so only the most recent callback hears about completion.
     */
    private PermissionsCallback callback;
    /**
     * Used for dialogs, system services and prompt results, so it must be set whenever a step
     * runs.
     */
    private Activity activity;

    /**
     * SpCache key for the epoch-millisecond time the enable-Bluetooth prompt was last launched.
     */
    final private static String SAVED_TIME = "lastEnableBluetoothPromptTime";
    final private static int POPUP_LIMIT_IN_HOURS = 12;

    public AndroidServices(AppContext appContext, Common common) {
        mAppContext = appContext;
        mCommon = common;
    }

    /**
     * Stores the activity and callback, marks the chain running and requests four permissions;
     * results arrive in onPermissionsChecked, and the method itself always returns true.
     */
    public boolean confirmRequiredServices(Activity activity, final PermissionsCallback cb) {
        this.activity = activity;
        this.callback = cb;
        mPermissionConfirmationInProgress = true;
        Dexter.withActivity(activity).withPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.BLUETOOTH_ADMIN",

                "android.permission.ACCESS_WIFI_STATE",
                "android.permission.INTERNET"
        ).withListener(new MultiplePermissionsListener() {
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                bluetoothPermissionGranted = isGranted(report, "android.permission.BLUETOOTH_ADMIN");
                locationPermissionGranted = isGranted(report, "android.permission.ACCESS_COARSE_LOCATION");
                wifihPermissionGranted = isGranted(report, "android.permission.ACCESS_WIFI_STATE");
                storagePermissionGranted = isGranted(report, "android.permission.READ_EXTERNAL_STORAGE");
                // With any denial, an alert shows and the flag clears; the Bluetooth step then
                // starts only when the user taps Ok.
                if (report.getDeniedPermissionResponses().size() > 0) {

                    showDeniedPermissionAlert();
                    mPermissionConfirmationInProgress = false;
                } else {
                    // With every requested permission granted, the chain goes straight to the
                    // Bluetooth step.
                    confirmBluetoothIsEnabled();
                }
            }

            // Continues the request without showing a rationale of its own.
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).withErrorListener(new EmptyPermissionRequestErrorListener() {
            // Errors go to the empty listener's default handling; the chain callback is not called
            // from here.
            public void onError(DexterError error) {
                super.onError(error);
            }
        }).onSameThread().check();
        return true;
    }

    /**
     * Requests write storage only; whatever the answer, the callback fires right after the report,
     * without the Bluetooth or location steps.
     */
    public boolean confirmAccessToPhotos(Activity activity, final PermissionsCallback cb) {
        this.activity = activity;
        this.callback = cb;
        Dexter.withActivity(activity).withPermissions("android.permission.WRITE_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                storagePermissionGranted = isGranted(report, "android.permission.WRITE_EXTERNAL_STORAGE");
                onPermissionCheckComplete();
            }

            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).withErrorListener(new EmptyPermissionRequestErrorListener() {
            public void onError(DexterError error) {
                super.onError(error);
            }
        }).onSameThread().check();
        return true;
    }

    /**
     * A missing adapter skips to the location step, an enabled adapter goes there too, and a
     * disabled one either launches the enable prompt or, inside the throttle window, ends the
     * chain; an exception leads to the not-supported alert and completion.
     */
    public void confirmBluetoothIsEnabled() {
        try {
            BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService("bluetooth");
            assert bluetoothManager != null;
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter != null) {
                bluetoothEnabled = bluetoothAdapter.isEnabled();
                if (!getBluetoothEnabled()) {
                    long systemTime = System.currentTimeMillis();
                    long savedTime = SpCache.getLong(SAVED_TIME,0L);
                    // Both times are cut to whole hours since the epoch: saved at hour 480000 and
                    // now at hour 480011 gives 11, so no prompt; at hour 480012 the prompt shows.
                    int hoursSystem = (int) TimeUnit.MILLISECONDS.toHours(systemTime);
                    // A missing saved value reads as 0L, which gives hour 0 and counts as never
                    // prompted.
                    int hoursSaved = (int) TimeUnit.MILLISECONDS.toHours(savedTime);
                    // Prompt to enable Bluetooth at most once per POPUP_LIMIT_IN_HOURS
                    if (hoursSaved == 0 || hoursSystem - hoursSaved >= POPUP_LIMIT_IN_HOURS) {
                        // The time is saved before launching, so the window counts from the prompt
                        // whether or not the user accepts.
                        SpCache.putLong(SAVED_TIME, System.currentTimeMillis());
                        // The answer returns through onActivityResult with request code 100.
                        activity.startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 100);
                    } else {
                        onPermissionCheckComplete();
                    }
                } else {
                    confirmLocationIsEnabled();
                }
                // Returning here skips the not-supported alert after the try block, which only an
                // exception reaches.
                return;
            } else {
                confirmLocationIsEnabled();
                return;
            }
        } catch (Exception e) {
            Log.BSLog("Bluetooth is not available on this device", e);
        }
        showBluetoothNotSupportedAlert();
        onPermissionCheckComplete();
    }

    /**
     * Reads the location_mode secure setting, where 0 means off; off opens the Play services
     * settings request, on ends the chain, and a failed read ends the chain with locationEnabled
     * unchanged.
     */
    public void confirmLocationIsEnabled() {
        try {
            int mode;
            mode = Settings.Secure.getInt(activity.getContentResolver(), "location_mode");
            locationEnabled = mode != 0;
            if (!locationEnabled) {
                displayLocationSettingsRequest();
            } else {
                onPermissionCheckComplete();
            }
        } catch (Exception e) {
            Log.BSLog("Location is not available on this device", e);
            onPermissionCheckComplete();
        }
    }

    /**
     * The dialog can't be cancelled, so only Ok closes it, and Ok resumes the chain at the
     * Bluetooth step.
     */
    private void showDeniedPermissionAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.BSAlertDialogStyle));
        builder.setMessage("Some features may not work due to declined permissions");
        builder.setTitle(R.string.app_name);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                AndroidServices.this.confirmBluetoothIsEnabled();
            }

        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Ok only dismisses the dialog; the caller ends the chain right after showing it.
     */
    private void showBluetoothNotSupportedAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.BSAlertDialogStyle));
        builder.setMessage("Bluetooth is not supported on this device. No connection will be made to the Sensors");
        builder.setTitle(activity.getResources().getString(R.string.app_name));
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Scans the granted responses for an exact name match, so a permission that was not requested
     * returns false.
     */
    private static boolean isGranted(MultiplePermissionsReport report, String permission) {
        for (PermissionGrantedResponse response : report.getGrantedPermissionResponses()) {
            if (permission.equals(response.getPermissionName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The flag is cleared before the callback runs, so releaseActivity called from inside the
     * callback succeeds.
     */
    private void onPermissionCheckComplete() {
        mPermissionConfirmationInProgress = false;
        if (callback != null) {
            callback.onPermissionCheckComplete();
        }
    }

    /**
     * Reports false until a Bluetooth step has set the field, and stores that false.
     */
    public Boolean getBluetoothEnabled() {
        if (bluetoothEnabled == null) {
            bluetoothEnabled = false;
        }
        return bluetoothEnabled;
    }

    /**
     * Code 100 continues to the location step only when the user accepted, and otherwise ends the
     * chain; code 400 records the answer and ends the chain; other codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 100) {
                bluetoothEnabled = resultCode == Activity.RESULT_OK;
                if (bluetoothEnabled) {
                    confirmLocationIsEnabled();
                }
                else {
                    onPermissionCheckComplete();
                }

            }
            else if (requestCode == 400) {
            locationEnabled = resultCode == Activity.RESULT_OK;
                onPermissionCheckComplete();
            }
        }

    /**
     * Connects a Play services client and checks location settings against a sample request; the
     * result decides whether the chain ends now or after a resolution prompt.
     */
    private void displayLocationSettingsRequest() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(activity).addApi(com.google.android.gms.location.LocationServices.API).build();
        mGoogleApiClient.registerConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {
                // Only error code 2 shows the Play services error dialog, and cancelling that
                // dialog leads to the exit alert; other connection failures are not acted on here.
                if (connectionResult.getErrorCode() == 2) {
                    GooglePlayServicesUtil.getErrorDialog(GooglePlayServicesUtil.isGooglePlayServicesAvailable(mAppContext), activity, 0, new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            mCommon.showAlertMessageAndExitApp(activity, "Cannot Load", "Google Play Out of Date");
                        }
                    }).show();
                }
            }
        });
        mGoogleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(102);
        // Intervals of 10000 ms and 5000 ms describe the request that is checked against the
        // settings.
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        com.google.android.gms.location.LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                Status status = result.getStatus();
                // Code 0 marks location on and ends the chain; code 6 starts the resolution
                // prompt; code 8502 marks location off and ends the chain.
                switch (status.getStatusCode()) {
                    case 0:
                        locationEnabled = true;
                        onPermissionCheckComplete();
                        break;
                    case 6:
                        try {
                                // The outcome comes back through onActivityResult with code 400.
                                // If this call throws, the chain completes at once.
                                status.startResolutionForResult(activity, 400);
                        } catch (Exception e) {
                            Log.BSLog("Location settings resolution could not start", e);
                            onPermissionCheckComplete();
                        }
                        break;
                    case 8502:
                        locationEnabled = false;
                        onPermissionCheckComplete();
                        break;
                }
            }

        });
    }
}
