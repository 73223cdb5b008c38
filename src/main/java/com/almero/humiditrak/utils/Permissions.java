/*
 * Checks and requests Android runtime permissions on behalf of either an Activity or a
 * BaseFragment, depending on which constructor is used. hasPermission maps a permissionType code
 * to a manifest permission, stores it in manifestPermission and checks it. getPermission reuses
 * that stored string, so it should follow a hasPermission call for the same type at API 23 or
 * higher; below that, hasPermission resolves nothing. If the system says a rationale should be
 * shown, a themed dialog explains the need and requests on OK; otherwise the request is sent at
 * once. The permissionType code also serves as the request code, so results arrive with 1, 2 or 4.
 */
package com.almero.humiditrak.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.base.BaseFragment;

public class Permissions {

    //###############################################################//
    //#########################  Constants  #########################//
    //###############################################################//
    public static final int DENIED = PackageManager.PERMISSION_DENIED;
    public static final int GRANTED = PackageManager.PERMISSION_GRANTED;

    /**
     * The codes are powers of two and are passed unchanged to the system as request codes.
     */
    public class permissionType {

        public static final int CAMERA = 1;
        public static final int COARSE_LOCATION = 2;
        public static final int READ_EXTERNAL_STORAGE = 4;
    }


    //###############################################################//
    //#########################  Variables  #########################//
    //###############################################################//
    private boolean isFragment = false;

    /**
     * Only one of currentFragment and currentActivity is set; isFragment tells the other methods
     * which one to use.
     */
    private BaseFragment currentFragment;
    private Activity currentActivity;
    /**
     * Shared between hasPermission and getPermission. It holds the string last resolved from a
     * permissionType and stays null until the first resolution.
     */
    private String manifestPermission;


    //###############################################################//
    //#######################  Public Methods  ######################//
    //###############################################################//
    public Permissions(Activity activity) {
        currentActivity = activity;
    }

    public Permissions(BaseFragment baseFragment) {
        currentFragment = baseFragment;
        isFragment = true;
    }

    /**
     * Runtime permissions start at API 23. Below that, the method returns true without resolving
     * or checking anything.
     */
    public boolean hasPermission(int permissionType) {
        boolean outcome;
        if (Build.VERSION.SDK_INT >= 23) {
            resolveManifestPermissionString(permissionType);
            int permissionGrant = (isFragment ? ContextCompat.checkSelfPermission(currentFragment.getContext(), manifestPermission) : ContextCompat.checkSelfPermission(currentActivity, manifestPermission));
            outcome = permissionGrant == PackageManager.PERMISSION_GRANTED;
        } else {
            outcome = true;
        }
        return outcome;
    }

    /**
     * Uses manifestPermission as left by the last hasPermission call, not the permissionType
     * argument, to ask whether a rationale is needed. When a rationale is due and the type is none
     * of the three codes, no dialog is shown and nothing is requested.
     */
    public void getPermission(int permissionType) {
        if (isFragment) {
            if (currentFragment.shouldShowRequestPermissionRationale(manifestPermission)) {
                switch (permissionType) {
                    case Permissions.permissionType.CAMERA:
                        showExplanation("Permission Needed", "To take a picture with your camera, we'll need permission to access your camera.", manifestPermission, permissionType);
                        break;
                    case Permissions.permissionType.COARSE_LOCATION:
                        showExplanation("Permission Needed", "Coarse Location is needed to allow sensors to connect via Blue Tooth.", manifestPermission, permissionType);
                        break;
                    case Permissions.permissionType.READ_EXTERNAL_STORAGE:
                        showExplanation("Permission Needed", "To get proper orientation of images from your device, we need permission to read external data.", manifestPermission, permissionType);
                        break;


                }
            } else {
                requestPermission(manifestPermission, permissionType);
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, manifestPermission)) {
                switch (permissionType) {
                    case Permissions.permissionType.CAMERA:
                        showExplanation("Permission Needed", "To take a picture with your camera, we'll need permission to access your camera.", manifestPermission, permissionType);
                        break;
                    case Permissions.permissionType.COARSE_LOCATION:
                        showExplanation("Permission Needed", "Coarse Location is needed to allow sensors to connect via Bluetooth.", manifestPermission, permissionType);
                        break;
                    case Permissions.permissionType.READ_EXTERNAL_STORAGE:
                        showExplanation("Permission Needed", "To get proper orientation of images from your device, we need permission to read external data.", manifestPermission, permissionType);
                        break;
                }
            } else {
                requestPermission(manifestPermission, permissionType);
            }
        }
    }

    /**
     * Informational only: OK just dismisses the dialog.
     */
    public void showPermissionDenied(String title, String message) {
        AlertDialog.Builder builder;
        if (isFragment) {
            // Wrapping the host context in ContextThemeWrapper applies BSAlertDialogStyle to the
            // dialog for either kind of host.
            builder = new AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(getFragmentContext(currentFragment), R.style.BSAlertDialogStyle));
        } else {
            builder = new AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(currentActivity, R.style.BSAlertDialogStyle));
        }
        builder.setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.create().show();
    }

    /**
     * Only an OK button is set, and pressing it ends the app's own process through killProcess.
     */
    public void showPermissionDeniedAndExitApp(String title, String message) {
        AlertDialog.Builder builder;
        if (isFragment) {
            builder = new AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(getFragmentContext(currentFragment), R.style.BSAlertDialogStyle));
        } else {
            builder = new AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(currentActivity, R.style.BSAlertDialogStyle));
        }
        builder.setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        builder.create().show();
    }

    //###############################################################//
    //#######################  Private Methods  #####################//
    //###############################################################//
    @TargetApi(23)
    private Context getFragmentContext(BaseFragment fragment) {
        return fragment.getContext();
    }

    /**
     * Pressing OK sends the actual request with the same request code. Dismissing the dialog any
     * other way sends nothing.
     */
    private void showExplanation(String title, String message, final String permission, final int permissionType) {
        AlertDialog.Builder builder;
        if (isFragment) {
            builder = new AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(getFragmentContext(currentFragment), R.style.BSAlertDialogStyle));
        } else {
            builder = new AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(currentActivity, R.style.BSAlertDialogStyle));
        }
        builder.setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                requestPermission(permission, permissionType);
            }
        });
        builder.create().show();
    }

    /**
     * Unknown codes return false and leave manifestPermission at its previous value. hasPermission
     * does not look at the return value.
     */
    private boolean resolveManifestPermissionString(int permissionType) {
        boolean isValidPermission = true;
        switch (permissionType) {
            case Permissions.permissionType.CAMERA:
                manifestPermission = Manifest.permission.CAMERA;
                break;
            case Permissions.permissionType.COARSE_LOCATION:
                manifestPermission = Manifest.permission.ACCESS_COARSE_LOCATION;
                break;
            case Permissions.permissionType.READ_EXTERNAL_STORAGE:
                manifestPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
                break;
            default:
                isValidPermission = false;
        }
        return isValidPermission;
    }


    /**
     * Fragment hosts request through the fragment, so the result is delivered to that fragment.
     * The fragment branch reads the manifestPermission field while the activity branch uses the
     * argument; every caller shown passes manifestPermission, so both hold the same string.
     */
    private void requestPermission(String permission, int permissionType) {
        if (isFragment) {
            currentFragment.requestPermissions(new String[]{manifestPermission}, permissionType);
        } else {
            ActivityCompat.requestPermissions(currentActivity, new String[]{permission}, permissionType);
        }
    }
}
