/*
 * Stand-in for the libyuv binding com.wuwang.libyuv.YuvUtils (a native library, not served by the
 * registry): the four conversions this app calls, computed in Java. Pixels are 4 bytes each in
 * R, G, B, A byte order (the app's frames and Android bitmaps); YUV is BT.601 limited range.
 * Rotation modes 1, 2 and 3 turn by 90, 180 and 270 degrees clockwise; 1 and 3 swap width and
 * height; any other mode copies.
 */
package com.wuwang.libyuv;

public class YuvUtils {

    public static void ArgbToI420(byte[] src, byte[] dst, int width, int height) {
        toYuv(src, dst, width, height, false);
    }

    public static void ArgbToNV12(byte[] src, byte[] dst, int width, int height) {
        toYuv(src, dst, width, height, true);
    }

    public static void ABGRRotate(byte[] src, int width, int height, byte[] dst, int mode) {
        rotatePlane(src, 0, width, height, dst, 0, mode, 4);
    }

    public static void I420Rotate(byte[] src, int width, int height, byte[] dst, int mode) {
        int ySize = width * height;
        int cw = width / 2, ch = height / 2;
        rotatePlane(src, 0, width, height, dst, 0, mode, 1);
        rotatePlane(src, ySize, cw, ch, dst, ySize, mode, 1);
        rotatePlane(src, ySize + cw * ch, cw, ch, dst, ySize + cw * ch, mode, 1);
    }

    private static void rotatePlane(byte[] src, int srcOff, int w, int h, byte[] dst, int dstOff, int mode, int bpp) {
        int dw = (mode == 1 || mode == 3) ? h : w;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int dx, dy;
                switch (mode) {
                    case 1: dx = h - 1 - y; dy = x; break;
                    case 2: dx = w - 1 - x; dy = h - 1 - y; break;
                    case 3: dx = y; dy = w - 1 - x; break;
                    default: dx = x; dy = y; break;
                }
                System.arraycopy(src, srcOff + (y * w + x) * bpp, dst, dstOff + (dy * dw + dx) * bpp, bpp);
            }
        }
    }

    private static void toYuv(byte[] src, byte[] dst, int width, int height, boolean interleaved) {
        int ySize = width * height;
        int cw = (width + 1) / 2;
        int ch = (height + 1) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = (y * width + x) * 4;
                int r = src[p] & 0xff, g = src[p + 1] & 0xff, b = src[p + 2] & 0xff;
                dst[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    int c = (y / 2) * cw + x / 2;
                    if (interleaved) {
                        dst[ySize + c * 2] = (byte) u;
                        dst[ySize + c * 2 + 1] = (byte) v;
                    } else {
                        dst[ySize + c] = (byte) u;
                        dst[ySize + cw * ch + c] = (byte) v;
                    }
                }
            }
        }
    }
}
