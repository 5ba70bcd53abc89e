/*
 * Stand-in for the maker's native media library (libWXMedia, which this machine cannot have).
 * The YUV helpers are computed in Java. The decoder is a plain one: a picture through
 * BitmapFactory, a video's size, length and frames through android.media.MediaMetadataRetriever
 * (the host's decoder). Each getDataSacle hands over the frame at the read position, scaled to
 * the asked size as R, G, B, A bytes, makes it the pts, and moves on one frame (40 ms); past a
 * video's end it returns -1. Where the host has no frame for a time, the frame is plain black.
 * Times are in milliseconds.
 */
package com.pelnemex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class WXMedia {
    private static final int FRAME_MS = 40;
    private static final Map<Integer, Source> sSources = new HashMap<>();
    private static int sNextHandle = 1;

    private static class Source {
        String path;
        Bitmap picture;
        int width;
        int height;
        long durationMs;
        int position;
        int pts;
    }

    public static void SetLog(int level) {
    }

    public static synchronized int Open(String path) {
        Source s = new Source();
        s.path = path;
        s.picture = BitmapFactory.decodeFile(path);
        if (s.picture != null) {
            s.width = s.picture.getWidth();
            s.height = s.picture.getHeight();
            s.durationMs = Long.MAX_VALUE;
        } else {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(path);
                s.width = parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                s.height = parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                s.durationMs = parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (RuntimeException e) {
                return -1;
            } finally {
                release(mmr);
            }
        }
        int handle = sNextHandle++;
        sSources.put(handle, s);
        return handle;
    }

    public static synchronized void Close(int handle) {
        sSources.remove(handle);
    }

    public static synchronized int getWidth(int handle) {
        Source s = sSources.get(handle);
        return s == null ? -1 : s.width;
    }

    public static synchronized int getHeight(int handle) {
        Source s = sSources.get(handle);
        return s == null ? -1 : s.height;
    }

    public static synchronized int seek(int handle, int ms) {
        Source s = sSources.get(handle);
        if (s == null) {
            return -1;
        }
        s.position = Math.max(0, ms);
        s.pts = s.position;
        return 0;
    }

    public static synchronized int getPts(int handle) {
        Source s = sSources.get(handle);
        return s == null ? -1 : s.pts;
    }

    public static int getDataSacle(int handle, int ms, byte[] rgba, int width, int height) {
        Source s;
        int position;
        synchronized (WXMedia.class) {
            s = sSources.get(handle);
            if (s == null || s.position > s.durationMs) {
                return -1;
            }
            position = s.position;
            s.pts = position;
            s.position += FRAME_MS;
        }
        Bitmap frame = s.picture;
        if (frame == null) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(s.path);
                frame = mmr.getFrameAtTime(position * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
            } catch (RuntimeException e) {
                frame = null;
            } finally {
                release(mmr);
            }
        }
        if (frame == null) {
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.BLACK);
        }
        Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
        if (scaled.getConfig() != Bitmap.Config.ARGB_8888) {
            scaled = scaled.copy(Bitmap.Config.ARGB_8888, false);
        }
        ByteBuffer out = ByteBuffer.wrap(rgba, 0, Math.min(rgba.length, width * height * 4));
        scaled.copyPixelsToBuffer(out);
        return 0;
    }

    /** NV12 (Y plane, then U and V interleaved) to I420 (Y, U, V planes); a short frame is left alone. */
    public static void NV12ToI420(int unused, byte[] src, byte[] dst, int width, int height) {
        int ySize = width * height;
        int cSize = ySize / 4;
        if (src.length < ySize + 2 * cSize || dst.length < ySize + 2 * cSize) {
            return;
        }
        System.arraycopy(src, 0, dst, 0, ySize);
        for (int i = 0; i < cSize; i++) {
            dst[ySize + i] = src[ySize + 2 * i];
            dst[ySize + cSize + i] = src[ySize + 2 * i + 1];
        }
    }

    /** Nearest-neighbour scaling of each I420 plane; a short frame is left alone. */
    public static void I420Scale(int unused, byte[] src, int srcWidth, int srcHeight, byte[] dst, int dstWidth, int dstHeight) {
        if (src.length < srcWidth * srcHeight * 3 / 2 || dst.length < dstWidth * dstHeight * 3 / 2) {
            return;
        }
        scalePlane(src, 0, srcWidth, srcHeight, dst, 0, dstWidth, dstHeight);
        int srcY = srcWidth * srcHeight, dstY = dstWidth * dstHeight;
        int srcC = srcY / 4, dstC = dstY / 4;
        scalePlane(src, srcY, srcWidth / 2, srcHeight / 2, dst, dstY, dstWidth / 2, dstHeight / 2);
        scalePlane(src, srcY + srcC, srcWidth / 2, srcHeight / 2, dst, dstY + dstC, dstWidth / 2, dstHeight / 2);
    }

    /** I420 to 4-byte pixels in R, G, B, A byte order (BT.601 limited range); a short frame is left alone. */
    public static void I420ToABGR(int unused, byte[] src, byte[] dst, int width, int height) {
        int ySize = width * height;
        if (src.length < ySize * 3 / 2 || dst.length < ySize * 4) {
            return;
        }
        int cw = width / 2;
        int cSize = ySize / 4;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = (y / 2) * cw + x / 2;
                int yy = (src[y * width + x] & 0xff) - 16;
                int u = (src[ySize + c] & 0xff) - 128;
                int v = (src[ySize + cSize + c] & 0xff) - 128;
                int p = (y * width + x) * 4;
                dst[p] = clamp((298 * yy + 409 * v + 128) >> 8);
                dst[p + 1] = clamp((298 * yy - 100 * u - 208 * v + 128) >> 8);
                dst[p + 2] = clamp((298 * yy + 516 * u + 128) >> 8);
                dst[p + 3] = (byte) 0xff;
            }
        }
    }

    private static void scalePlane(byte[] src, int srcOff, int sw, int sh, byte[] dst, int dstOff, int dw, int dh) {
        for (int y = 0; y < dh; y++) {
            int sy = y * sh / dh;
            for (int x = 0; x < dw; x++) {
                dst[dstOff + y * dw + x] = src[srcOff + sy * sw + x * sw / dw];
            }
        }
    }

    private static byte clamp(int v) {
        return (byte) (v < 0 ? 0 : (v > 255 ? 255 : v));
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void release(MediaMetadataRetriever mmr) {
        try {
            mmr.release();
        } catch (Exception ignored) {
        }
    }
}
