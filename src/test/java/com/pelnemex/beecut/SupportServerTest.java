package com.pelnemex.beecut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.melvovan.client.facade.Protocol;
import com.melvovan.client.net.HttpPostLog;
import com.pelnemex.beecut.mgr.UpdateManager;
import com.pelnemex.beecut.ui.activity.HomeActivity;
import com.pelnemex.beecut.util.StorageUtil;
import com.pelnemex.common.storage.PreferenceUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import supportserver.SupportServer;

@RunWith(RobolectricTestRunner.class)
public class SupportServerTest {
    /**
     * One server for the whole class. fresh() clears what it recorded before each test.
     */
    static SupportServer server;
    /**
     * The release's apk; the downloaded file must match it byte for byte.
     */
    static final byte[] APK = "a new version of the app".getBytes();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SupportServer(Protocol.PRIVATE_KEY, 443, "target/support-server/server.p12");
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void fresh() throws Exception {
        // Clears recorded requests and uploads, so requests(...) counts only this test's calls.
        server.clear();
        // A FileProvider root cached by an earlier test would point at that test's folders.
        TestSupport.resetFileProvider();
        // a new process: its cache folder is this run's
        StorageUtil.CACHE_DIR = RuntimeEnvironment.getApplication().getCacheDir().getPath();
    }

    static void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is always reported available; only connected decides the state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    static void release(String version, String english) {
        // LinkedHashMap keeps en before fr in the release's changelog.
        Map<String, String> changelog = new LinkedHashMap<>();
        changelog.put("en", english);
        changelog.put("fr", "Export plus rapide");
        server.release(version, changelog, "upgrade.apk", APK);
    }

    static HomeActivity home() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The check runs after setup, so this waits for its first request, then gives its answer
        // 500 ms to reach the main thread.
        await(() -> server.requests.size() > 0);
        TestSupport.pump(500);
        return home;
    }

    /**
     * Up to 100 rounds of 50 ms, about 5 s. On timeout it returns quietly, and the assertions
     * after it fail.
     */
    static void await(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            TestSupport.pump(50);
        }
    }

    /**
     * r[0] is the request type as text. These tests use "4" for the update check, "1" for
     * statistics and "3" for feedback.
     */
    static long requests(String type) {
        return server.requests.stream().filter(r -> r[0].equals(type)).count();
    }

    @Test
    public void newerVersionShowsTheDialogAndDownloadsThenOffersTheInstall() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, true);
        release("1.0.2.0", "Faster export: 50% smaller, #1 in speed");
        HomeActivity home = home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New version (v1.0.2.0)", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        WebView log = dialog.findViewById(R.id.wv_update_log);
        // the HTML goes in as it is, where loadData would read '%' and '#' as URL escapes
        assertEquals("Faster export: 50% smaller, #1 in speed", shadowOf(log).getLastLoadDataWithBaseURL().data);

        dialog.findViewById(R.id.tv_yes).performClick();
        File apk = new File(StorageUtil.CACHE_DIR, "upgrade.apk");
        Intent[] install = new Intent[1];
        // Each call takes the next started intent off the queue. The array keeps the first
        // non-null one for the assertions.
        await(() -> (install[0] = shadowOf(home.getApplication()).getNextStartedActivity()) != null);
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is left posted.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void changelogFallsBackToEnglishForAnotherLanguage() throws Exception {
        // A language with no changelog entry (only en and fr exist) must get the English text. The
        // default locale is JVM-wide, so it is restored in finally.
        java.util.Locale.setDefault(java.util.Locale.JAPAN);
        try {
            network(ConnectivityManager.TYPE_WIFI, true);
            release("1.0.2.0", "Faster export");
            home();
            WebView log = ShadowDialog.getLatestDialog().findViewById(R.id.wv_update_log);
            assertEquals("Faster export", shadowOf(log).getLastLoadDataWithBaseURL().data);
        } finally {
            java.util.Locale.setDefault(java.util.Locale.US);
        }
    }

    @Test
    public void noNewerVersionShowsNothingOnAnAutomaticCheck() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, true);
        release("1.0.1.12", "Same");
        home();
        // Exactly one check is made, and an equal version shows no dialog.
        assertEquals(1, requests("4"));
        assertNull(ShadowDialog.getLatestDialog());
        // the check is over: its notification receiver no longer holds the manager
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.intentFilter.hasAction("com.pelnemex.notifications.update.intent.action")));
    }

    @Test
    public void anUnparsableAnswerEndsTheCheckAsFailed() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, true);
        // The check is still made once. The malformed changelog must end it without a dialog.
        release("1.0.2.0", "<b>unclosed");
        home();
        assertEquals(1, requests("4"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverDownFailsQuietlyAndTheNextCheckWaitsTheInterval() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, true);
        release("1.0.2.0", "Faster export");
        // Stopped so the first check fails. startServer in finally makes a new server for the rest
        // of the class.
        server.stop();
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();
            TestSupport.pump(1000);
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            startServer();
        }
        // A failed check still records its time, so a second start within the interval makes no
        // request.
        long checked = PreferenceUtil.getInstance().getLong("base_info", UpdateManager.LAST_CHECK_TIME_KEY, 0);
        assertTrue(checked > 0);
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.pump(1000);
        // The server is new since startServer ran, so this counts only the second start's
        // requests.
        assertEquals(0, requests("4"));
    }

    @Test
    public void aClockSetBackDoesNotBlockTheCheck() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, true);
        release("1.0.1.12", "Same");
        // A last-check time an hour in the future must not hold the check back.
        PreferenceUtil.getInstance().putLong("base_info", UpdateManager.LAST_CHECK_TIME_KEY, System.currentTimeMillis() + 3600000L);
        home();
        assertEquals(1, requests("4"));
    }

    @Test
    public void onlyWifiStartsTheAutomaticCheck() throws Exception {
        // Connected on mobile data: the automatic check is not made.
        network(ConnectivityManager.TYPE_MOBILE, true);
        release("1.0.2.0", "Faster export");
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.pump(1000);
        assertEquals(0, requests("4"));
    }

    @Test
    public void theLastRunIsPostedAtTheNextStart() throws Exception {
        // Mobile data is enough for statistics, unlike the update check.
        network(ConnectivityManager.TYPE_MOBILE, true);
        Context context = RuntimeEnvironment.getApplication();
        long start = System.currentTimeMillis() - 60000;
        // A previous run started a minute ago and lasted 30000 ms, reported as total_seconds 30.
        // commit writes before the activity reads the values.
        context.getSharedPreferences("ActionStatisticsLogic", Context.MODE_PRIVATE).edit()
                .putLong("StartTimeTempCache", start).putLong("RunTimeTempCache", 30000).commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
        await(() -> requests("1") > 0);
        String report = server.requests.stream().filter(r -> r[0].equals("1")).findFirst().get()[1];
        assertTrue(report, report.contains("\"total_seconds\":30"));
    }

    @Test
    public void noNetworkSkipsTheStatisticsUpload() throws Exception {
        // No connection: no statistics upload at all.
        network(ConnectivityManager.TYPE_MOBILE, false);
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.pump(1000);
        assertEquals(0, requests("1"));
    }

    @Test
    public void feedbackAndFilesReachTheServer() throws Exception {
        File log = new File(StorageUtil.LOG_DIR, "upload.txt");
        Files.write(log.toPath(), "log lines".getBytes());
        // Network calls run on the test worker, off the main thread, each within 20 s.
        assertTrue(TestSupport.background(() -> HttpPostLog.postMsg("me@example.com", "it broke", true)));
        // Index 0 is this test's first request, since fresh() cleared the list.
        assertTrue(requests("3") == 1 && server.requests.get(0)[1].contains("it broke"));
        assertTrue(TestSupport.background(() -> HttpPostLog.postFile(log.getPath())));
        assertEquals("upload.txt", server.uploads.get(0)[1]);
        assertArrayEquals("log lines".getBytes(), (byte[]) server.uploads.get(0)[2]);
        // A message with a file adds one more type "3" request and one more upload.
        assertTrue(TestSupport.background(() -> HttpPostLog.postMsgAndFile("with a file", "me@example.com", log.getPath(), true)));
        assertEquals(2, requests("3"));
        assertEquals(2, server.uploads.size());
    }

    @Test
    public void aMuxerThatCannotBeMadeFailsTheExportOnceAndPostsFeedback() throws Exception {
        java.util.List<com.pelnemex.beecut.model.DecodeModel> models = com.pelnemex.beecut.util.ConvertUtil
                .convertMaterialListToDecodeModelList(com.pelnemex.beecut.ui.ExportScreenTest.pictures(), true);
        java.util.List<Integer> reported = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        com.pelnemex.beecut.mgr.VideoDecodeManager manager = com.pelnemex.beecut.mgr.VideoDecodeManager.getInstance();
        manager.setDecodeVideoCallback(new com.pelnemex.beecut.mgr.VideoDecodeManager.DecodeVideoCallback() {
            @Override
            public void decodeOver(int code) {
                reported.add(code);
            }

            @Override
            public void finishTrack(int count, int total) {
            }

            @Override
            public void notifyProgress(float progress) {
            }
        });
        TestSupport.background(() -> {
            // A folder that does not exist, so the muxer cannot be made.
            manager.startDecode(models, "/no/such/folder/out.mp4", false, 480, 480);
            return null;
        });
        // Waits for both the callback and the feedback post, then pumps 500 ms more so a second
        // report would show.
        await(() -> !reported.isEmpty() && requests("3") > 0);
        TestSupport.pump(500);
        // A single decodeOver call with this code, and a single feedback post.
        assertEquals(java.util.Collections.singletonList(4099), reported);
        assertEquals(1, requests("3"));
    }

    @Test
    public void requestsAreSignedAndOnlyTheKnownTypesAreMade() throws Exception {
        // Types 0 and 5 lie outside the accepted range, and null data is refused; each gives null.
        assertNull(Protocol.encryptData("{}", 1L, 0));
        assertNull(Protocol.encryptData("{}", 1L, 5));
        assertNull(Protocol.encryptData(null, 1L, 1));
        Map<String, String> params = Protocol.encryptData("{\"a\":1}", 1234L, 3);
        // The parameter order is fixed: data, hash, type, ts.
        assertEquals(java.util.Arrays.asList("data", "hash", "type", "ts"), new java.util.ArrayList<>(params.keySet()));
        // The hash is the MD5 of data, then the key, then ts as text; with ts 1234 that text ends
        // in "1234".
        assertEquals(com.pelnemex.common.safe.MD5.getMD5(params.get("data") + Protocol.PRIVATE_KEY + "1234"), params.get("hash"));
        assertEquals("3", params.get("type"));
    }

    @Test
    public void versionNamesCompareByTheirNumbers() {
        assertTrue(com.melvovan.client.update.UpdateHelper.compareVersionName("1.0.2.0", "1.0.1.12") > 0);
        assertTrue(com.melvovan.client.update.UpdateHelper.compareVersionName("1.0.1.9", "1.0.1.12") < 0);
        assertEquals(0, com.melvovan.client.update.UpdateHelper.compareVersionName("1.0.1.12", "1.0.1.12"));
        assertEquals(0, com.melvovan.client.update.UpdateHelper.compareVersionName("v1.2", "1.0"));
        // An extra trailing part makes the longer name newer.
        assertTrue(com.melvovan.client.update.UpdateHelper.compareVersionName("1.0.1.12.1", "1.0.1.12") > 0);
        // the latest version seen is kept by the same order
        PreferenceUtil.getInstance().putString("base_info", UpdateManager.LATEST_CHECK_VERSION_KEY, "1.9");
        // "1.10" beats the stored "1.9" because 10 > 9, though as text it sorts lower.
        assertEquals("1.10", UpdateManager.getLatestVersion("1.10"));
    }
}
