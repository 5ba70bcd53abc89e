/*
 * Robolectric creates the application before each test, so these tests check what its start left
 * behind. The first reads today's running log, reads the filter and transition tables and checks
 * their counts, order and names, then the channel and the received-video folder. The second
 * crashes a thread and reads the crash log; the third uses ThreadManager's single pool for
 * cancelling a queued task and for rebuilding a stopped pool.
 */
package com.pelnemex.beecut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melvovan.client.cache.PreferenceCache;
import com.pelnemex.beecut.room.bean.FilterTable;
import com.pelnemex.beecut.room.bean.TransferTable;
import com.pelnemex.beecut.room.database.ApowerEditDataBase;
import com.pelnemex.beecut.util.Constant;
import com.pelnemex.beecut.util.StorageUtil;
import com.pelnemex.common.date.DateShowUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlobalApplicationTest {

    @Test
    public void startWritesLogSeedsTablesAndKeepsChannel() throws Exception {
        GlobalApplication app = GlobalApplication.getInstance();
        assertNotNull(app);

        // The running log sits in a folder named for today's date under LOG_DIR and is expected to
        // record its own path.
        File log = new File(StorageUtil.LOG_DIR + File.separator + DateShowUtil.getToday(), "running_log.txt");
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("logPath:" + log.getPath()));

        // Both tables are read through TestSupport.awaitRows, given the row count each one should
        // reach.
        List<FilterTable> filters = TestSupport.awaitRows(() -> ApowerEditDataBase.getInstance().getFilterTableDao().getFilterTable(), 24);
        List<TransferTable> transfers = TestSupport.awaitRows(() -> ApowerEditDataBase.getInstance().getTransferTableDao().getTransferTable(), 58);
        // "None" and the 23 named filters; "None" and the 57 named transitions
        assertEquals(24, filters.size());
        assertEquals(58, transfers.size());
        // Row order matters: "None" comes first in both tables, and index 1 of the transitions is
        // "Angular".
        assertEquals("None", filters.get(0).getEffectName());
        java.util.Set<String> names = new java.util.HashSet<>();
        for (FilterTable f : filters) {
            names.add(f.getEffectName());
        }
        // 24 distinct names across 24 rows means no filter name is repeated.
        assertEquals(24, names.size());
        assertTrue(names.toString(), names.contains("Bad TV") && names.contains("Negative"));
        assertEquals("Angular", transfers.get(1).getEffectName());

        // The channel constant and the channel stored in preferences must agree.
        assertEquals("baidu", Constant.CHANNEL_NAME);
        assertEquals("baidu", PreferenceCache.getChannel(app));
        assertNotNull(StorageUtil.RECEIVE_VIDEO_DIR);
        // The received-video folder must exist on disk, not only be named.
        assertTrue(new File(StorageUtil.RECEIVE_VIDEO_DIR).isDirectory());
    }

    @Test
    public void uncaughtExceptionEndsUpInCrashLog() throws Exception {
        File crashLog = new File(StorageUtil.LOG_DIR, "crash_log.txt");
        // Deleted first, so the text read below can only come from this test's crash.
        crashLog.delete();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom for the crash log");
        }, "crashing");
        thread.start();
        // The default handler runs on the dying thread before it ends, and join returns only after
        // it has ended, so the log is written by then.
        thread.join();
        String text = new String(Files.readAllBytes(crashLog.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("IllegalStateException: boom for the crash log"));
        // The header line carries the thread's name, set to "crashing" above.
        assertTrue(text, text.contains("thread crashing"));
    }

    @Test
    public void aStoppedPoolIsMadeAgainAndAQueuedTaskCanBeCancelled() throws Exception {
        com.pelnemex.common.Thread.ThreadManager.ThreadPoolProxy pool = com.pelnemex.common.Thread.ThreadManager.getSinglePool("test");
        // The same name gives back the same pool while it is running.
        assertTrue(pool == com.pelnemex.common.Thread.ThreadManager.getSinglePool("test"));
        java.util.concurrent.CountDownLatch busy = new java.util.concurrent.CountDownLatch(1);
        java.util.List<String> ran = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        // This task holds the pool's only thread on the latch, so the next task has to wait in the
        // queue.
        pool.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException ignored) {
            }
        });
        Runnable queued = () -> ran.add("queued");
        pool.execute(queued);
        // Removed from the queue while the first task still blocks, so it never gets to run.
        pool.cancel(queued);
        busy.countDown();
        pool.stop();
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        // The pool is shut down now, so getSinglePool has to build a new one for "test", and that
        // one runs this task.
        com.pelnemex.common.Thread.ThreadManager.getSinglePool("test").execute(done::countDown);
        assertTrue(done.await(5, java.util.concurrent.TimeUnit.SECONDS));
        // An empty list shows the cancelled task ran neither before the stop nor after it.
        assertTrue(ran.isEmpty());
    }
}
