/*
 * Holds a bitmap's pixels as a raw byte array with its width and height, so a frame can be kept
 * and serialized without a Bitmap. One constructor reads the pixels out of a Bitmap; the other
 * deep-copies another model.
 */
package com.pelnemex.beecut.model;

import android.graphics.Bitmap;

import com.pelnemex.common.bitmap.BitmapUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class CacheImageModel implements Serializable {

    private byte[] imageData;
    private int bitmapWidth;
    private int bitmapHeight;

    public CacheImageModel(Bitmap bitmap) {
        // A recycled bitmap leaves the model empty: width and height 0 and imageData null.
        if (BitmapUtil.isRecycle(bitmap)){
            return;
        }

        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        // Sized for four bytes per pixel as in ARGB_8888; e.g. 100x50 gives 20000 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(bitmapHeight * bitmapWidth * 4);
        try {
            // If copying fails, returning null or throwing an Error, the original bitmap is read
            // as it is.
            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (copy != null) {
                bitmap = copy;
            }
        } catch (Error error) {
            error.printStackTrace();
        }
        // The buffer's backing array becomes imageData directly, with no further copy.
        bitmap.copyPixelsToBuffer(buffer);
        imageData = buffer.array();
    }

    /**
     * Deep copy: the new model owns a separate byte array, or none when the source has none.
     */
    public CacheImageModel(CacheImageModel videoFrameModel) {
        bitmapWidth = videoFrameModel.getBitmapWidth();
        bitmapHeight = videoFrameModel.getBitmapHeight();
        if (videoFrameModel.getImageData() != null) {
            imageData = new byte[videoFrameModel.getImageData().length];
            System.arraycopy(videoFrameModel.getImageData(), 0, imageData, 0, imageData.length);
        }
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public void setBitmapHeight(int bitmapHeight) {
        this.bitmapHeight = bitmapHeight;
    }

    public void setBitmapWidth(int bitmapWidth) {
        this.bitmapWidth = bitmapWidth;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }
}
