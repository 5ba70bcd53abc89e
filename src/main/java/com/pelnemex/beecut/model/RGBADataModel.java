/*
 * Holds raw image data at 4 bytes per pixel in a ByteBuffer, together with its width, height and a
 * rotation value. A model can be built from a Bitmap, copied from another model, or wrapped around
 * an existing buffer. recycle drops the buffer.
 */
package com.pelnemex.beecut.model;

import android.graphics.Bitmap;

import com.pelnemex.common.bitmap.BitmapUtil;

import java.nio.ByteBuffer;

public class RGBADataModel {

    private ByteBuffer byteBuffer;

    private int width;

    private int height;

    private int rotate;

    public RGBADataModel(Bitmap bitmap,int rotate) {
        // A recycled bitmap leaves the model with a null buffer and zero width, height and rotate.
        if (BitmapUtil.isRecycle(bitmap)) return;
        // Converting to ARGB_8888 fixes the size at 4 bytes per pixel, so a 100×50 bitmap fills a
        // 20,000-byte buffer.
        Bitmap copyBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        width = copyBitmap.getWidth();
        height = copyBitmap.getHeight();
        ByteBuffer byteBuffer = ByteBuffer.allocate(width * height * 4);
        copyBitmap.copyPixelsToBuffer(byteBuffer);
        this.byteBuffer = byteBuffer;
        this.rotate = rotate;
    }

    public RGBADataModel(RGBADataModel dataModel){
        ByteBuffer byteBuffer=dataModel.getByteBuffer();
        if (byteBuffer!=null){
            // Needs an array-backed buffer, because array() throws for a direct or read-only one.
            // The whole backing array is copied, and the new buffer's position is left at its end.
            byte[] tempArray = byteBuffer.array();
            this.byteBuffer=ByteBuffer.allocate(tempArray.length);
            this.byteBuffer.put(tempArray);
        }
        this.width=dataModel.getWidth();
        this.height=dataModel.getHeight();
        this.rotate=dataModel.getRotate();
    }

    public RGBADataModel(ByteBuffer byteBuffer, int width, int height) {
        this.byteBuffer = byteBuffer;
        this.width = width;
        this.height = height;
    }

    public RGBADataModel(ByteBuffer byteBuffer, int width, int height,int rotate) {
        this.byteBuffer = byteBuffer;
        this.width = width;
        this.height = height;
        this.rotate=rotate;
    }

    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }

    public int getHeight() {
        return height;
    }

    public int getRotate() {
        return rotate;
    }

    public int getWidth() {
        return width;
    }

    /**
     * 回收底层数据
     */
    public void recycle() {
        if (byteBuffer!=null) {
            // clear() only resets position and limit; the reference is then dropped, while width,
            // height and rotate are kept.
            byteBuffer.clear();
            byteBuffer=null;
        }
    }

    public void setByteBuffer(ByteBuffer byteBuffer) {
        this.byteBuffer = byteBuffer;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
