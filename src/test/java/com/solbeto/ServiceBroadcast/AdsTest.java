/*
 * Tests AdsService and AppInstallNotifyReceiver under Robolectric against a local HTTP server that
 * stands in for the ad backend. setUp starts the server and points the service's url at it before
 * the service is created. The server records each request body and answers with two ads per
 * request. The tests then poll the app's Database for the packages those answers name. The install
 * helper fakes a package install and the app in front, sends the system's package-added broadcast
 * to the receiver, and collects the local "sendAppInstalled" broadcasts that it sends on.
 */
package com.solbeto.ServiceBroadcast;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.solbeto.FiveStar.Database;
import com.solbeto.Object.Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Each ad takes an id, a package suffix and a name, so a format call with (1, "a", "A", 2,
     * "b", "B") yields packages com.example.a and com.example.b.
     */
    static final String ANSWER = "{\"adsList\":[{\"app_id\":%d,\"app_package_name\":\"com.example.%s\",\"app_name\":\"%s\",\"app_icon\":\"icon\"}"
            + ",{\"app_id\":%d,\"app_package_name\":\"com.example.%s\",\"app_name\":\"%s\",\"app_icon\":\"icon\"}]}";
    Application app;
    HttpServer server;
    /**
     * Synchronized because the server's handler thread appends while the test thread reads the
     * size and the entries.
     */
    final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    ServiceController<AdsService> ads;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which is read back when the service's url is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The "\A" delimiter makes the whole request body a single token, for example
                // "app_id=1".
                requests.add(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
                // The size is read after the add, so the first request sees 1 and gets apps a and
                // b. Every later request gets a and c, which lets a test check that a repeated ad
                // is stored once and a new one is added.
                String answer = requests.size() == 1 ? String.format(ANSWER, 1, "a", "A", 2, "b", "B")
                        : String.format(ANSWER, 1, "a", "A", 3, "c", "C");
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        // buildService only constructs the service and does not create it, so the url below is in
        // place before the service makes any request.
        ads = Robolectric.buildService(AdsService.class);
        ads.get().url = "http://127.0.0.1:" + server.getAddress().getPort() + "/get_app_data";
    }

    @After
    public void tearDown() {
        // The timer is cancelled before the server stops so the service does not keep polling a
        // dead port. The null check covers tests in which no timer was set.
        if (ads.get().timer != null) {
            ads.get().timer.cancel();
        }
        server.stop(0);
    }

    /**
     * Opens a new Database on every call and returns the unique-record cursor for the package.
     * Neither the cursor nor the database is closed here.
     */
    Cursor record(String packageName) {
        Database database = new Database(app);
        database.open();
        return database.getUniqueRecord(packageName);
    }

    /**
     * Gives 0 when the package is absent. The tests expect exactly 1, so a duplicate insert would
     * show up as 2.
     */
    int stored(String packageName) {
        return record(packageName).getCount();
    }

    /**
     * Polls at most 150 times, 100 ms apart, which is about 15 seconds. On timeout it returns
     * quietly and leaves the failure to the assertions that follow.
     */
    void waitFor(String packageName) throws InterruptedException {
        for (int i = 0; i < 150 && stored(packageName) == 0; i++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void adsServiceStoresEachNewAppEveryTenSecondsAndRestarts() throws Exception {
        ads.create();
        // Package b appears only in the first answer, so its row shows that the first round was
        // stored.
        waitFor("com.example.b");
        assertEquals("app_id=1", requests.get(0));
        assertEquals(1, stored("com.example.a"));
        assertEquals(1, stored("com.example.b"));
        // Package c appears only in later answers, so this waits for the second request to be
        // handled.
        waitFor("com.example.c");
        assertEquals(2, requests.size());
        // App a arrives in both answers and must still be a single row.
        assertEquals(1, stored("com.example.a"));
        assertEquals(1, stored("com.example.c"));

        ads.destroy();
        // Destroying the service must issue a new start of AdsService.
        assertEquals(AdsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void adsServiceStopsOnceDownloadCompleteIsSaved() throws Exception {
        // With this flag saved as "1", the service must make no request and must not restart
        // itself.
        Utils.saveToUserDefaults(app, "downloadcomplete", "1");
        ads.create();
        // A fixed wait is used because there is no row to poll for. It gives the service time to
        // make a request if it were going to.
        Thread.sleep(1500);
        assertTrue(requests.isEmpty());
        ads.destroy();
        // A null here means destroy started no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    final List<Intent> installed = new ArrayList<>();

    /**
     * Each call registers one more local receiver. A second call in the same test would therefore
     * record every later broadcast twice.
     */
    void install(String packageName, String packageInFront) {
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                installed.add(intent);
            }
        }, new IntentFilter("sendAppInstalled"));
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // This label is what the receiver is expected to forward as "appname".
        info.applicationInfo.nonLocalizedLabel = "Promoted App";
        shadowOf(app.getPackageManager()).installPackage(info);
        // The single running task's top activity makes packageInFront look like the app in the
        // foreground.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageInFront, packageInFront + ".Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // The data URI carries the package as "package:<name>".
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        // Robolectric matches manifest receivers by action alone, so the host's delivery is checked
        // against the manifest's filter and then made to the receiver that it names.
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(added, 0).size());
        // Idling the main looper runs the receiver and the local broadcast it sends before the
        // caller asserts.
        app.sendBroadcast(added.setClass(app, AppInstallNotifyReceiver.class));
        shadowOf(getMainLooper()).idle();
    }

    void storeApp(String packageName) {
        Database database = new Database(app);
        database.open();
        // Stores the package as an ad, so the receiver recognises the install as one of its own.
        database.insertAdsData("7", packageName, "Promoted", "icon", "0", "0", "0");
        database.close();
    }

    String downloaded(String packageName) {
        Cursor cursor = record(packageName);
        // Assumes the record exists. Without it, moveToFirst fails and getString has no row to
        // read.
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndex("download"));
    }

    @Test
    public void installingAStoredAppMarksItAndTellsTheScreen() {
        storeApp("com.example.promoted");
        install("com.example.promoted", app.getPackageName());
        assertEquals("1", downloaded("com.example.promoted"));
        // Installing a stored app while this app is in front also saves the downloadcomplete flag
        // that AdsService checks.
        assertEquals("1", Utils.getFromUserDefaults(app, "downloadcomplete"));
        assertEquals(1, installed.size());
        assertEquals("com.example.promoted", installed.get(0).getStringExtra("message"));
        assertEquals("Promoted App", installed.get(0).getStringExtra("appname"));
    }

    @Test
    public void installsOfOtherAppsOrBehindAnotherAppSendNothing() {
        install("com.example.other", app.getPackageName());
        // An unknown package leaves the flag unsaved, and the flag then reads back as an empty
        // string.
        assertEquals("", Utils.getFromUserDefaults(app, "downloadcomplete"));
        storeApp("com.example.promoted");
        // With another app in front, the stored app is still marked as downloaded, but nothing is
        // sent to the screen.
        install("com.example.promoted", "com.example.browser");
        assertEquals("1", downloaded("com.example.promoted"));
        assertTrue(installed.isEmpty());
    }
}
