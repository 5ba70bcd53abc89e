package com.pelnemex.beecut;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Helpers for tests: database work off the main thread, as the app does it. */
public final class TestSupport {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private TestSupport() {
    }

    public static <T> T background(Callable<T> work) throws Exception {
        return WORKER.submit(work).get(20, TimeUnit.SECONDS);
    }

    /** Repeats the query off the main thread until it lists at least the given number of rows. */
    public static <T extends List<?>> T awaitRows(Callable<T> query, int rows) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        T result = background(query);
        while ((result == null || result.size() < rows) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            result = background(query);
        }
        return result;
    }
}
