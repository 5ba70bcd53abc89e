/*
 * Stand-in for the native GPU renderer behind wx.WXOpenglAPI ("ImageProcess-lib", which this
 * machine cannot have): a Robolectric shadow that skips the library load and replaces the native
 * methods. Handles are distinct positive numbers; the filter, effect and transition calls copy the
 * source frame into the destination, and the blur background scales the source into it, both
 * scaling when the sizes differ (frames are I420 or 4 bytes a pixel, told by their length).
 */
package shadows;

import wx.WXOpenglAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashSet;
import java.util.Set;

@Implements(value = WXOpenglAPI.class, isInAndroidSdk = false)
public class ShadowWXOpenglAPI {
    private static long sNextHandle = 1;
    private static final Set<Long> sHandles = new HashSet<>();

    @Implementation
    protected static void __staticInitializer__() {
    }

    private static synchronized long create() {
        long handle = sNextHandle++;
        sHandles.add(handle);
        return handle;
    }

    private static synchronized void destroy(long handle) {
        sHandles.remove(handle);
    }

    @Implementation
    protected int WXImageProcessInitialize() {
        return 0;
    }

    @Implementation
    protected void WXImageProcessDeinitialize() {
    }

    @Implementation
    protected long WXOpenglCreateFilter(int type) {
        return create();
    }

    @Implementation
    protected void WXOpenglDestroyFilter(long handle) {
        destroy(handle);
    }

    @Implementation
    protected int WXOpenglFilter(long handle, byte[] src, int srcWidth, int srcHeight, int srcChannel, byte[] dst, int dstWidth, int dstHeight, float curTime, float duration) {
        copyScaled(src, srcWidth, srcHeight, dst, dstWidth, dstHeight);
        return 0;
    }

    @Implementation
    protected long WXOpenglCreateTransition(int type) {
        return create();
    }

    @Implementation
    protected void WXOpenglDestroyTransition(long handle) {
        destroy(handle);
    }

    @Implementation
    protected int WXOpenglTransitionFilter(long handle, byte[] src, int srcWidth, int srcHeight, int srcChannel, byte[] dst, byte[] mask, float curTime, float duration) {
        copyScaled(src, srcWidth, srcHeight, dst, srcWidth, srcHeight);
        return 0;
    }

    @Implementation
    protected long WXOpenglCreateBlurBackground(int zoom) {
        return create();
    }

    @Implementation
    protected void WXOpenglDestroyBlurBackground(long handle) {
        destroy(handle);
    }

    @Implementation
    protected int WXOpenglRenderBlurBackground(long handle, byte[] src, int srcWidth, int srcHeight, int srcChannel, byte[] dst, int dstWidth, int dstHeight) {
        copyScaled(src, srcWidth, srcHeight, dst, dstWidth, dstHeight);
        return 0;
    }

    @Implementation
    protected int WXOpenglEffect(WXOpenglAPI.WXGLEffectEntry[] effectEntries, int entryCount, byte[] src, int srcWidth, int srcHeight, byte[] dst, byte[] mask) {
        copyScaled(src, srcWidth, srcHeight, dst, srcWidth, srcHeight);
        return 0;
    }

    private static void copyScaled(byte[] src, int sw, int sh, byte[] dst, int dw, int dh) {
        if (src == null || dst == null) {
            return;
        }
        if ((sw == dw && sh == dh) || sw <= 0 || sh <= 0 || dw <= 0 || dh <= 0) {
            System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
            return;
        }
        if (src.length >= sw * sh * 4 && dst.length >= dw * dh * 4) {
            for (int y = 0; y < dh; y++) {
                for (int x = 0; x < dw; x++) {
                    System.arraycopy(src, ((y * sh / dh) * sw + x * sw / dw) * 4, dst, (y * dw + x) * 4, 4);
                }
            }
        } else {
            com.pelnemex.WXMedia.I420Scale(0, src, sw, sh, dst, dw, dh);
        }
    }
}
