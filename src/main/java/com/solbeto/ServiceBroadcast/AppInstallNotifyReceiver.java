/*
 * Reacts to package install and removal broadcasts; removals are only logged. On install it takes
 * the package name from the intent data, looks up its label, and checks the local Database for a
 * stored promoted app with that package. On a match it marks the row downloaded and sets the
 * "downloadcomplete" user default, which stops AdsService polling and restarting. If this app's
 * task is in the foreground, it also sends a local "sendAppInstalled" broadcast with the package
 * name and label.
 */
package com.solbeto.ServiceBroadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.solbeto.FiveStar.Database;
import com.solbeto.Object.Utils;

import java.util.List;

public class AppInstallNotifyReceiver extends BroadcastReceiver {
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept in a field because sendAppInstalledBroadcast needs it to reach
        // LocalBroadcastManager.
        this.context = context;
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {


            Log.e("package installed","no");

        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            String appname = null;
            Uri data = intent.getData();
            // For a package URI such as package:com.example.app, the scheme-specific part is the
            // bare package name, which is also the key used by the Database lookup.
            String installedPackageName = data.getEncodedSchemeSpecificPart();
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo ai = pm.getApplicationInfo(installedPackageName, 0);
                context.getPackageManager().getApplicationIcon(ai);
                // If the package cannot be found, appname stays null and is passed on as null in
                // the broadcast.
                appname = (String) context.getPackageManager().getApplicationLabel(ai);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Database database = new Database(context);
            database.open();
            Cursor c = database.getUniqueRecord(installedPackageName);
            if(c.getCount() > 0){
                database.open();
                database.updateDownload(installedPackageName,"1");
                database.close();
                Utils.saveToUserDefaults(context,"downloadcomplete","1");
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // getRunningTasks(1) returns at most one entry, the top task, so index 0 is the
                // task currently in the foreground.
                List< ActivityManager.RunningTaskInfo > taskInfo = manager.getRunningTasks(1);
                Log.d("current task :", "CURRENT Activity ::"+ taskInfo.get(0).topActivity.getClass().getSimpleName());

                ComponentName componentInfo = taskInfo.get(0).topActivity;
                // Notify only when this app is in the foreground
                if (componentInfo.getPackageName().equalsIgnoreCase(context.getPackageName())){
                    sendAppInstalled(installedPackageName, appname);
                }
            }
            c.close();
            database.close();

        }
    }
    /**
     * The package name travels in the "message" extra and the app label in the "appname" extra.
     */
    private void sendAppInstalled(String url, String pname) {
        Intent intent = new Intent("sendAppInstalled");
        sendAppInstalledBroadcast(intent, url, pname);
    }
    private void sendAppInstalledBroadcast(Intent intent, String message, String pname) {
        // Adding the information to Intent
        intent.putExtra("message", message);
        intent.putExtra("appname", pname);
        // Sending the broadcast
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
