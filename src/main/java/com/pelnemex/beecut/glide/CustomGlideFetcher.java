/*
 * Glide DataFetcher for byte arrays whose methods all do nothing: loadData returns without calling
 * the callback, and getDataClass and getDataSource return null.
 */
package com.pelnemex.beecut.glide;

import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * 自定义DataFetcher
 */
public class CustomGlideFetcher implements DataFetcher<byte[]> {
    /**
     * The callback is never invoked here, neither with data nor with a failure.
     */
    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super byte[]> callback) {

    }

    @Override
    public void cleanup() {

    }

    @Override
    public void cancel() {

    }

    @NonNull
    @Override
    public Class<byte[]> getDataClass() {
        return null;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return null;
    }
}
