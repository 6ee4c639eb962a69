/*
 * Reports whether a service with the given class name is among the running services that
 * ActivityManager lists.
 */
package com.solbeto.Object;

import android.app.ActivityManager;
import android.content.Context;

public class UtilFunctions {
    public static boolean isServiceRunning(String className, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, and the match is on the full class
        // name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
