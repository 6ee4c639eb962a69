/*
 * Background service that polls a remote endpoint for a list of promoted apps and records new ones
 * in the local Database. onCreate starts a Timer that fires Timertask after 500 ms and then every
 * 10 s. Each tick calls getAppData only while the "downloadcomplete" user default is still empty.
 * AppDataResponseHandler parses the reply into AdsData and inserts each package not already
 * stored. onDestroy restarts the service under the same empty-flag condition, which
 * AppInstallNotifyReceiver ends by setting the flag once a stored package is installed.
 */
package com.solbeto.ServiceBroadcast;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.solbeto.FiveStar.Database;
import com.solbeto.Object.AdsData;
import com.solbeto.Object.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class AdsService extends Service {

    AdsData adsData;
    Context mcontext;
    Timer timer;
    String url = "http://ads.example/adsremover/index.php/adsremover/get_app_data";

    @Override
    public void onCreate() {
        super.onCreate();
        mcontext = AdsService.this;
        if(timer == null){
            timer = new Timer();
            timer.scheduleAtFixedRate(new AdsService.Timertask(), 500, 10000);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        // Keep the service alive until a promoted app has been installed
        if(Utils.getFromUserDefaults(AdsService.this, "downloadcomplete").equals("")){
            startService(new Intent(getApplicationContext(),AdsService.class));
        }

    }

    public class Timertask extends TimerTask {
        @Override
        public void run() {

            if(Utils.getFromUserDefaults(AdsService.this, "downloadcomplete").equals("")){
                getAppData();
                Log.e("service running","true");
            }
        }
    }

    public void getAppData()
    {
    String app_id = "1";
    RequestParams params = new RequestParams();
    params.add("app_id", app_id);
    Log.e("request params", params.toString());
    // A SyncHttpClient runs the request and the handler callbacks on the calling thread, which
    // here is the Timer thread, so each poll finishes before the next tick's work begins on that
    // thread.
    AsyncHttpClient client = new SyncHttpClient();
    client.setTimeout(60000);
    client.post(url,params , new AppDataResponseHandler());
}

    public class AppDataResponseHandler extends AsyncHttpResponseHandler
    {
        @Override
        public void onStart()
        {
            super.onStart();
        }

        @Override
        public void onFinish()
        {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] arg1, byte[] responseBody)
        {
            String response = new String(responseBody);
            Log.e("AppData", response);
            Database database = new Database(mcontext);
            adsData= new Gson().fromJson(response, AdsData.class);

            for (int i = 0; i < adsData.adsList.size() ;i++) {

                database.open();
                Cursor cursor = database.getUniqueRecord(adsData.adsList.get(i).app_package_name);
                Log.e("cursour count",""+cursor.getCount());
                // A package already in the table is skipped, so repeated polls every 10 s never
                // duplicate rows; new rows start with their three trailing fields set to "0".
                if(cursor.getCount() > 0){
                    database.close();
                }
                else {
                    database.insertAdsData(adsData.adsList.get(i).app_id, adsData.adsList.get(i).app_package_name, adsData.adsList.get(i).app_name, adsData.adsList.get(i).app_icon, "0", "0", "0");
                }
                cursor.close();
                database.close();

            }
        }

        @Override
        public void onFailure(int statusCode, Header[] arg1, byte[] responseBody, Throwable error)
        {


        }
    }
}
