/*
 * Every lockCanvas call wraps the same bitmap, so drawing code under test paints straight into it
 * and lastFrame() returns the latest picture; unlockCanvasAndPost only counts posts. Callback,
 * size, type, format and screen-on calls are ignored, and isCreating is always false.
 */
package com.pelnemex.beecut;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * The surface the device would create for a SurfaceView (Robolectric never creates one): a real
 * Surface, and a canvas over a bitmap that keeps the last frame posted to it.
 */
public class FakeSurface implements SurfaceHolder {
    private final Surface surface = new Surface(new SurfaceTexture(0));
    private final Bitmap bitmap;
    /**
     * volatile, so a count written on another thread is seen by the thread that reads it.
     */
    public volatile int framesPosted;

    public FakeSurface(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public Bitmap lastFrame() {
        return bitmap;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public Canvas lockCanvas() {
        // A new Canvas each call, but over the same bitmap, so earlier content stays unless the
        // drawer clears it.
        return new Canvas(bitmap);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        framesPosted++;
    }

    @Override
    public Rect getSurfaceFrame() {
        // Reports the size given to the constructor: new FakeSurface(320, 240) gives the rectangle
        // 0,0 to 320,240.
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }
}
