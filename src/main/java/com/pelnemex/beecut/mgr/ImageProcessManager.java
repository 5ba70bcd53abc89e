/*
 * Singleton that forwards each call to one WXOpenglAPI instance for image effects, blur
 * backgrounds, filters and transitions. Each method first checks mApi and, if it is null, returns
 * -1, -1L or null, or does nothing. init and release wrap setup and teardown of image processing.
 * Each create method returns a long that the matching render or filter call and the destroy call
 * take back.
 */
package com.pelnemex.beecut.mgr;

import wx.WXOpenglAPI;

public class ImageProcessManager {
    private final String TAG = "ImageProcessManager";

    private static class Instance {
        public static final ImageProcessManager INSTANCE = new ImageProcessManager();
    }

    /**
     * Package-visible and not final, hence the null check at the top of every method.
     */
    WXOpenglAPI mApi = new WXOpenglAPI();
    private ImageProcessManager(){
    }

    public static ImageProcessManager getInstance(){
        return Instance.INSTANCE;
    }

    public void init(){
        if (mApi == null)
            return;
        mApi.WXImageProcessInitialize();
    }

    public void release(){
        if (mApi == null)
            return;
        mApi.WXImageProcessDeinitialize();
    }

    public WXOpenglAPI.WXGLEffectEntry createEffectEntry(int srcType,int format,int transsionType, float progress, float maxduration) {
        if (mApi == null)
            return null;
        // The wrapper's argument order differs from the API's: format comes before srcType, and
        // maxduration before progress.
        return mApi.getNewEntry(format,srcType,transsionType,maxduration,progress);
    }

    public int glEffect(WXOpenglAPI.WXGLEffectEntry[] entries, int transsionType, byte[] src, int vw, int vh, byte[] l420, byte[] r420){
        if (mApi == null)
            return -1;
        return  mApi.WXOpenglEffect(entries,transsionType,src,vw,vh,l420,r420);
    }

    /**
     * The returned value is passed to renderBlurBackground and later to destroyBlurBackground; -1L
     * means mApi was null.
     */
    public long createBlurBackground(int frames){
        if (mApi == null)
            return -1L;
        return mApi.WXOpenglCreateBlurBackground(frames);
    }

    public int renderBlurBackground(long blurbg, byte[] i420array, int w, int h, int format, byte[] output, int frames, int degree){
        if (mApi == null)
            return -1;
        return mApi.WXOpenglRenderBlurBackground(blurbg,i420array,w,h,format,output,frames,degree);
    }

    public void destroyBlurBackground(long blurbg){
        if (mApi == null)
            return ;
        mApi.WXOpenglDestroyBlurBackground(blurbg);

    }

    /**
     * The returned value is passed to glFilter and later to destroyFilter; -1L means mApi was
     * null.
     */
    public long createFilter(int filterType){
        if (mApi == null)
            return -1L;
        return mApi.WXOpenglCreateFilter(filterType);
    }

    public void destroyFilter(long filter){
        if (mApi == null)
            return ;
        mApi.WXOpenglDestroyFilter(filter);
    }

    public int glFilter(long filter, byte[] src_I420array, int src_rotate, int src_w, int src_h, byte[] dst_I420array, int dst_w, int dst_h, float maxDuration, float transsionProgress){
        if (mApi == null)
            return -1;
        return mApi.WXOpenglFilter(filter,src_I420array,src_rotate, src_w, src_h,dst_I420array, dst_w, dst_h,maxDuration,transsionProgress);
    }

    /**
     * The returned value is passed to transitionFilter and later to destroyTransition; -1L means
     * mApi was null.
     */
    public long createTransition(int transsionType){
        if (mApi == null)
            return -1L;
        return mApi.WXOpenglCreateTransition(transsionType);
    }

    public void destroyTransition(long transsion){
        if (mApi == null)
            return ;
        mApi.WXOpenglDestroyTransition(transsion);
    }

    public int transitionFilter(long transsion, byte[] src0_414array, int src0_w, int src0_h, int src0_rotate, byte[] src1_414array, byte[] dst_420array, float transsionprogress, float maxduration){
        if (mApi == null)
            return -1;
        return mApi.WXOpenglTransitionFilter(transsion,src0_414array,src0_w,src0_h,src0_rotate,src1_414array,dst_420array,transsionprogress,maxduration);
    }
}
