/*
 * Decodes media files into Bitmaps: one frame of a video through the platform
 * MediaMetadataRetriever, a scaled image thumbnail through BitmapUtil, or a row of evenly spaced
 * video thumbnails through a WXMedia handle. Each retriever is passed to release in a finally
 * block, so its native decoder is freed even when decoding throws.
 */
package com.pelnemex.beecut.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.pelnemex.WXMedia;
import com.pelnemex.common.bitmap.BitmapUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class BitmapDecodeUtil {
    private static final String TAG = BitmapDecodeUtil.class.getSimpleName();
    static long lastTime = 0;

    /**
     * Returns null for an empty path or a file that does not exist. Only VIDEO_TYPE takes the
     * retriever path, with exactTime in microseconds and OPTION_CLOSEST, so the frame nearest that
     * time is decoded rather than the nearest sync frame. Every other type becomes a mutable
     * ARGB_8888 copy of a thumbnail scaled to width and height.
     */
    public static Bitmap getMaterialBitmap(long exactTime, int type, String path, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        Bitmap bitmap;

        if (type == Constant.FileType.VIDEO_TYPE) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(path);
                bitmap = mediaMetadataRetriever.getFrameAtTime(exactTime, MediaMetadataRetriever.OPTION_CLOSEST);
            } finally {
                release(mediaMetadataRetriever);
            }
        } else {
            Bitmap bitmapTmp = BitmapUtil.getThumbnail(path, width, height);
            bitmap = bitmapTmp.copy(Bitmap.Config.ARGB_8888, true);
        }
        return bitmap;

    }

    /**
     * Times are microseconds and are divided by 1000 into milliseconds for WXMedia. numThumbnails
     * must be positive, because zero makes the interval division throw. Example: duration
     * 10,000,000 and 5 thumbnails give an interval of 2,000,000, so frames are taken at startTime,
     * then startTime plus 2 s, and so on up to plus 8 s.
     */
    public static Bitmap[] getMaterialThums(String path, int numThumbnails, long startTime, long duration, int thumbnailWidth, int thumbnailHeight) {
        Bitmap[] result = new Bitmap[numThumbnails];
        int handle = WXMedia.Open(path);

        // Four bytes per pixel, matching the ARGB_8888 bitmaps that copyPixelsFromBuffer fills.
        ByteBuffer buffer = ByteBuffer.allocate(thumbnailWidth * thumbnailHeight * 4);

        long timeInterval = duration / numThumbnails;
        long timeStamp = 0;

        for (int i = 0; i < result.length; i++) {
            long currentTimeStamp = i * timeInterval + startTime;
            // Seeks only when the jump from the previous timestamp is more than 1 s. Smaller steps
            // let the decoder carry on forward from where it stopped. On the first pass timeStamp
            // is 0, so the decoder seeks only if startTime is past 1 s.
            if (currentTimeStamp - timeStamp > 1000000) {
                //大于1s重新解码
                WXMedia.seek(handle, (int) (currentTimeStamp / 1000));
            }
            // The native call writes straight into the backing array. Clearing resets the position
            // so copyPixelsFromBuffer reads from byte 0.
            buffer.clear();
            WXMedia.getDataSacle(handle, (int) (currentTimeStamp / 1000), buffer.array(), thumbnailWidth, thumbnailHeight);
            Bitmap bitmap = Bitmap.createBitmap(thumbnailWidth, thumbnailHeight, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            result[i] = bitmap;
            timeStamp = currentTimeStamp;
        }
        WXMedia.Close(handle);
        return result;
    }

    /**
     * getFrameAtTime() with no time lets the platform pick a representative frame.
     */
    public static Bitmap getVideoPhoto(String mPath) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(mPath);
            return mediaMetadataRetriever.getFrameAtTime();
        } finally {
            release(mediaMetadataRetriever);
        }
    }

    /**
     * exactTime is in microseconds. With no option given, the platform returns a sync frame near
     * that time, not necessarily the exact frame.
     */
    public static Bitmap getVideoPhoto(String mPath,long exactTime) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(mPath);
            return mediaMetadataRetriever.getFrameAtTime(exactTime);
        } finally {
            release(mediaMetadataRetriever);
        }
    }

    /** Frees the retriever's native decoder now rather than at finalization. */
    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
