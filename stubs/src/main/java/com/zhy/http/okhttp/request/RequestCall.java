/*
 * Stand-in for okhttputils (com.zhy:okhttputils, not served by the registry): only the members
 * this app calls, written from its callers. The HTTP itself goes through okhttp3.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/** One request: run at once (execute()) or in the background with callbacks on the main thread. */
public class RequestCall {
    private static String sUserAgent;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Request request;
    private Call call;

    public RequestCall(Request.Builder builder) {
        if (sUserAgent != null) {
            builder.header("User-Agent", sUserAgent);
        }
        request = builder.build();
    }

    /** The User-Agent of every request built from now on. */
    public static void resetUserAgent(String userAgent) {
        sUserAgent = userAgent;
    }

    public Response execute() throws IOException {
        call = OkHttpUtils.getClient().newCall(request);
        return call.execute();
    }

    public void execute(final Callback callback) {
        call = OkHttpUtils.getClient().newCall(request);
        // No onBefore or onAfter is called around the request, unlike okhttputils, whose Callback
        // has both.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call c, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(c, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Callbacks always get id 0 here, unlike okhttputils, which passes the id set
                    // on the request builder.
                    final Object result = callback.parseNetworkResponse(response, 0);
                    MAIN.post(new Runnable() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void run() {
                            callback.onResponse(result, 0);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(c, e, 0);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
