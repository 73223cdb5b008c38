/*
 * Answers whether a service or process is currently running by scanning the lists ActivityManager
 * reports, and starts services either by action and package or by class. Each start method catches
 * any exception and only prints its stack trace, so callers get no signal that a start failed.
 */
package com.almero.humiditrak.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public class ServiceUtil {
    //check service is running or not
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service rather than a capped number.
        List<ActivityManager.RunningServiceInfo> runningServiceInfoList = manager.getRunningServices(Integer.MAX_VALUE);
        boolean bIsRunning = false;
        if (runningServiceInfoList != null && runningServiceInfoList.size() >= 1) {
            // Matching is by substring, so a short name such as a simple class name matches a
            // fully qualified name that contains it, and may also match other classes that contain
            // the same text.
            for (int i = 0; i < runningServiceInfoList.size(); i++) {
                //check service class name contain className String or not
                if (runningServiceInfoList.get(i).service.getClassName().contains(className)) {
                    bIsRunning = true;
                    break;
                }
            }
            Log.i(className, className + " isRunning =  " + bIsRunning);
        }
        return bIsRunning;
    }

    public static boolean isProessRunning(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean bIsRunning = false;
        List<ActivityManager.RunningAppProcessInfo> processes =
                manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Unlike the service check, this one needs the exact process name.
            if (process.processName.equals(processName)) {
                bIsRunning = true;
                break;
            }
        }
        Log.i(processName, processName + " isRunning =  " + bIsRunning);
        return bIsRunning;
    }

    //start a service by its action and package name
    public static void startService(Context context, String action, String packageName) {
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            // Setting the package makes the action-based intent resolve only to a service in that
            // package.
            intent.setPackage(packageName);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <T> void startService(Context context, Class<T> serviceClass) {
        try {
            Intent i = new Intent();
            i.setClass(context, serviceClass);
            context.startService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
