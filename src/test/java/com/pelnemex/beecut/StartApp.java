package com.pelnemex.beecut;

import com.pelnemex.beecut.util.StorageUtil;
import com.pelnemex.common.date.DateShowUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The app's start under Robolectric (the README's start command; not part of the test run):
 * Robolectric creates GlobalApplication from the manifest, then this prints where the start left
 * its log file and database; then it opens the launcher (the import screen) and saves a
 * screenshot of it. The support server's stand-in runs meanwhile on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // the support server's stand-in, on this machine
        supportserver.SupportServer server = new supportserver.SupportServer(
                com.melvovan.client.facade.Protocol.PRIVATE_KEY, 443, "target/support-server/server.p12");
        server.start();
        GlobalApplication app = GlobalApplication.getInstance();
        // Waits for all 58 transition rows, so the printed log and database show a finished start.
        TestSupport.awaitRows(() -> com.pelnemex.beecut.room.database.ApowerEditDataBase.getInstance()
                .getTransferTableDao().getTransferTable(), 58);
        File log = new File(StorageUtil.LOG_DIR + File.separator + DateShowUtil.getToday(), "running_log.txt");
        System.out.println("log file: " + log);
        System.out.println(new String(java.nio.file.Files.readAllBytes(log.toPath()), "UTF-8"));
        System.out.println("database: " + app.getDatabasePath("UserDatabase.db"));
        System.out.println("videos are saved to: " + StorageUtil.RECEIVE_VIDEO_DIR);

        // the launcher, as the device starts it
        android.app.Activity launcher = org.robolectric.Robolectric
                .buildActivity(cn.ralvalix.googleads.MobileAdsActivity.class).setup().get();
        // Lets the launcher's background loads and posts land before the screenshot.
        TestSupport.settle();
        System.out.println("launcher screen: " + TestSupport.screenshot(launcher, "launcher"));
        server.stop();
    }
}
