/*
 * Glide ModelLoader from GlideUrl to byte arrays that answers false from handles for every url and
 * returns null from buildLoadData, so it supplies no fetcher for any model.
 */
package com.pelnemex.beecut.glide;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

/**
 * 自定义ModelLoader
 */
public class CustomModelLoader implements ModelLoader<GlideUrl, byte[]>{
    @Nullable
    @Override
    public LoadData<byte[]> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        return null;
    }

    /**
     * Returns false whatever the url, so this loader accepts no model.
     */
    @Override
    public boolean handles(@NonNull GlideUrl model) {
        return false;
    }
}
