package com.pelnemex.beecut;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Helpers for tests: database work off the main thread as the app does it, letting the app's
 * background work and main-thread posts run, real picture files, and screenshots.
 */
public final class TestSupport {
    /**
     * One worker thread shared by all tests and never shut down, so background calls run one at a
     * time, in order.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private TestSupport() {
    }

    public static <T> T background(Callable<T> work) throws Exception {
        // Waits at most 20 s. A timeout throws TimeoutException, and a failure inside work comes
        // wrapped in ExecutionException.
        return WORKER.submit(work).get(20, TimeUnit.SECONDS);
    }

    /** Repeats the query off the main thread until it lists at least the given number of rows. */
    public static <T extends List<?>> T awaitRows(Callable<T> query, int rows) throws Exception {
        // Polls every 50 ms for up to 10 s. On timeout it returns the last result, short or null,
        // so the caller's assertion shows the count.
        long end = System.currentTimeMillis() + 10000;
        T result = background(query);
        while ((result == null || result.size() < rows) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            result = background(query);
        }
        return result;
    }

    /** Runs the main looper until the app's background pools and posts have settled. */
    public static void settle() throws Exception {
        // 40 rounds of idle plus a 25 ms sleep, about 1 s of real time for worker threads to post.
        // A final idle runs what the last sleep let in.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs main-looper tasks for about the given time, in bounded steps, with real time passing
     * for the app's worker threads (a live decoder keeps posting, so the looper never idles).
     */
    public static void pump(long millis) throws Exception {
        org.robolectric.shadows.ShadowLooper looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // At most 200 tasks per step, so a looper that never idles still lets time advance.
            for (int i = 0; i < 200 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            // Moves the shadow clock 10 ms per step so delayed posts come due. The sleep gives
            // real threads the same time.
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /**
     * Forgets the FileProvider's folders, as a new process would: it keeps them in a static cache,
     * while each test has folders of its own.
     */
    public static void resetFileProvider() throws Exception {
        // Reaches the private field by name; a support library without sCache makes this throw.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Lays the window out at a phone's size, so that lists create their rows. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // 480 x 800 exactly. A RecyclerView that is never laid out creates no rows, and
        // findViewHolderForAdapterPosition returns null.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** A real picture file: a solid colour of the given size, as PNG. */
    public static File picture(File dir, String name, int width, int height, int color) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        return screenshot(activity.getWindow().getDecorView(), name);
    }

    public static File screenshot(View root, String name) throws Exception {
        // A view never laid out has size 0, so the phone size 480 x 800 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Black first, so areas the view leaves undrawn are not transparent in the PNG.
        bitmap.eraseColor(Color.BLACK);
        root.draw(new Canvas(bitmap));
        // Under the working directory, beside the build output.
        File dir = new File(System.getProperty("user.dir"), "target/screenshots");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
