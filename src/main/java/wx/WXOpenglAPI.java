/*
 * Wraps a native image-processing library, loaded when the class is first initialised, behind JNI
 * methods for filters, transitions, blurred backgrounds and multi-effect rendering over byte-array
 * frames. The filter, transition and blur groups each return a long handle from their create
 * method, and the matching render and destroy methods take that handle back. The effect path
 * instead takes an array of WXGLEffectEntry records. The enums list effect kinds, transitions and
 * filters in a fixed order, so their ordinals can serve as the int codes that the entry fields
 * hold. reportVideoEditLog only writes text to the Android log.
 */
package wx;

import android.util.Log;

public class WXOpenglAPI {
    static {
        // Runs once, during class initialisation and before any native method can be called; if
        // the library cannot be found, the class fails to initialise.
        System.loadLibrary("ImageProcess-lib");

    }

    /**
     * Decodes only the first length bytes with the platform default charset and logs them at
     * verbose level. A negative length or one larger than the array throws before anything is
     * logged.
     */
    public static void reportVideoEditLog(byte[] employKey, int length) {
        StringBuilder entryKey = new StringBuilder();
        entryKey.append(new String(employKey, 0, length));
        Log.v("Test", "reportVideoEditLog:" + entryKey);
    }

    public native long WXOpenglCreateFilter(int type);

    public native void WXOpenglDestroyFilter(long handle);

    /**
     * The src size is given as width, height and channel count, but dst gets only width and
     * height. The handle must come from WXOpenglCreateFilter.
     */
    public native int WXOpenglFilter(long handle, byte[] src, int srcWidth, int srcHeight, int srcChannel, byte[] dst, int dstWidth, int dstHeight, float curTime, float duration);


    public native long WXOpenglCreateTransition(int type);

    public native void WXOpenglDestroyTransition(long handle);

    /**
     * Takes a mask array alongside src and dst, and no separate dst size, unlike the filter and
     * blur render calls.
     */
    public native int WXOpenglTransitionFilter(long handle, byte[] src, int srcWidth, int srcHeight, int srcChannel, byte[] dst, byte[] mask, float curTime, float duration);


    public native long WXOpenglCreateBlurBackground(int zoom);

    public native void WXOpenglDestroyBlurBackground(long handle);

    /**
     * Like WXOpenglFilter but without timing arguments, since a blur background needs no progress
     * value.
     */
    public native int WXOpenglRenderBlurBackground(long handle, byte[] src, int srcWidth, int srcHeight, int srcChannel, byte[] dst, int dstWidth, int dstHeight);


    public native int WXImageProcessInitialize();

    public native void WXImageProcessDeinitialize();

    /**
     * entryCount is passed separately from the array, so the native side receives both the array
     * and how many of its entries to use.
     */
    public native int WXOpenglEffect(WXGLEffectEntry[] effectEntries, int entryCount, byte[] src, int srcWdith, int srcHeight, byte[] dst, byte[] mask);
    /**
     * Needed because WXGLEffectEntry is an inner class, so creating one needs an enclosing
     * instance. The arguments are handed to the constructor in order: startTime fills
     * video_source_index and showDuration fills cur_time.
     */
    public WXGLEffectEntry getNewEntry(int type, int effectType, int startTime, float duration, float showDuration) {
        return new WXGLEffectEntry(type, effectType, startTime, duration, showDuration);
    }
    /**
     * A plain data record with public fields, passed as an array to WXOpenglEffect.
     */
    public class WXGLEffectEntry {
        public int shader_enum;//保存shader的enum值
        /**
         * These codes match the WXGL_EFFECT_TYPE ordinals: FILTER is 1 and TRANSITION is 2.
         */
        public int effect_type;//0未使用,1filter，2transition
        public int video_source_index;//视频文件索引值
        public float duration;//shader的效果持续时间
        public float cur_time;//shader当前时间
        public WXGLEffectEntry(int shaderEnum, int effectType, int videoSourceIndex, float duration, float curTime) {
            video_source_index = videoSourceIndex;
            effect_type = effectType;
            this.duration = duration;
            this.cur_time = curTime;
            shader_enum = shaderEnum;
        }

        @Override
        public String toString() {
            return "WXGLEffectEntry{" +
                    "shader_enum=" + shader_enum +
                    ", effect_type=" + effect_type +
                    ", video_source_index=" + video_source_index +
                    ", duration=" + duration +
                    ", cur_time=" + cur_time +
                    '}';
        }
    }

    /**
     * Ordinals start at 0 with NONE. Inserting a constant shifts every later code.
     */
    public enum WXGL_EFFECT_TYPE{
        WXGL_EFFECT_NONE,
        WXGL_EFFECT_FILTER,
        WXGL_EFFECT_TRANSITION,
        WXGL_EFFECT_SUBTITLE,
        WXGL_EFFECT_OVERLAY,
        WXGL_EFFECT_IMGWARTERMARK,
        WXGL_EFFECT_MOTION,
        WXGL_EFFECT_VIDEO_EDIT,
        WXGL_EFFECT_NUM,
    }
    public enum WXGL_TRANSITION{
        WXGL_TRANSITION_NONE,//空
        WXGL_TRANSITION_ANGULAR,//弧形旋转缩放过度
        WXGL_TRANSITION_BLEND,//渐入渐出过度
        WXGL_TRANSITION_BOUNCE,//来回弹过度
        WXGL_TRANSITION_BOWTIEHORIZONTAL,
        WXGL_TRANSITION_BOWTIEVERT,
        WXGL_TRANSITION_BURNOUT,
        WXGL_TRANSITION_CIRCLE,
        WXGL_TRANSITION_CIRCLEOPEN,
        WXGL_TRANSITION_COLORPHASE,
        WXGL_TRANSITION_COLORDISTANCE,
        WXGL_TRANSITION_CROSSHATCH,
        WXGL_TRANSITION_CROSSWARP,
        WXGL_TRANSITION_CUBE,
        WXGL_TRANSITION_DIRECTIONAL,
        WXGL_TRANSITION_DIRECTIONALWARP,
        WXGL_TRANSITION_DOOMSCREEN,
        WXGL_TRANSITION_DOOROPEN,
        WXGL_TRANSITION_DOTSCURTAIN,
        WXGL_TRANSITION_DREAMY,
        WXGL_TRANSITION_DREAMYZOOM,
        WXGL_TRANSITION_FLYEYE,
        WXGL_TRANSITION_GLITCHDISPLACE,
        WXGL_TRANSITION_GLITCHMEMORIES,
        WXGL_TRANSITION_GRAYSCALE,
        WXGL_TRANSITION_GRIDFLIP,
        WXGL_TRANSITION_HEART,
        WXGL_TRANSITION_HEXAGONAL,
        WXGL_TRANSITION_INVERTEDPAGECURL,
        WXGL_TRANSITION_KALEIDOSCOPE,
        WXGL_TRANSITION_LUMINANCEMELT,
        WXGL_TRANSITION_MAPLELEAF,
        WXGL_TRANSITION_MORPH,
        WXGL_TRANSITION_MOSAIC,
        WXGL_TRANSITION_PENTAGRAM,
        WXGL_TRANSITION_PERLIN,
        WXGL_TRANSITION_PINWHEEL,
        WXGL_TRANSITION_PIXELIZE,
        WXGL_TRANSITION_RADIAL,
        WXGL_TRANSITION_RANDOMSQUARES,
        WXGL_TRANSITION_RIGHTUPWIPE,
        WXGL_TRANSITION_RIPPLE1,
        WXGL_TRANSITION_RIPPLE2,
        WXGL_TRANSITION_ROTATESCALE,
        WXGL_TRANSITION_SQUARESWIRE,
        WXGL_TRANSITION_SQUEEZE,
        WXGL_TRANSITION_STEREO,
        WXGL_TRANSITION_ZOOMCIRCLE,
        WXGL_TRANSITION_SWAP,
        WXGL_TRANSITION_SWIRL,
        WXGL_TRANSITION_WATERDROP,
        WXGL_TRANSITION_WIND,
        WXGL_TRANSITION_WINDOWBLINDS,
        WXGL_TRANSITION_WINDOWSLICE,
        WXGL_TRANSITION_WIPEDOWN,
        WXGL_TRANSITION_WIPELEFT,
        WXGL_TRANSITION_WIPERIGHT,
        WXGL_TRANSITION_WIPEUP,
        /**
         * Its ordinal, 58, equals the number of transitions before it, NONE included.
         */
        WXGL_TRANSITION_NUM,
    }
    public enum WXGL_FILTER{
        WXGL_FILTER_NONE,
        WXGL_FILTER_BADTV,
        WXGL_FILTER_CHROMATICABERRATION,
        WXGL_FILTER_COLORSKETCH,
        WXGL_FILTER_DOTMATIRX,
        WXGL_FILTER_EDGE,
        WXGL_FILTER_EXPOSUREFLASH,
        WXGL_FILTER_GRAYSCALE,
        WXGL_FILTER_JITTER,
        WXGL_FILTER_LENTICULAR,
        WXGL_FILTER_MIRRORL,
        WXGL_FILTER_MIRRORR,
        WXGL_FILTER_NEGATIVE,
        WXGL_FILTER_OLDVIDEO,
        WXGL_FILTER_PIXELATE,
        WXGL_FILTER_RAINBOW1,
        WXGL_FILTER_RAINBOW2,
        WXGL_FILTER_RAPIDFLASH,
        WXGL_FILTER_SEPIA,
        WXGL_FILTER_SHADOW,
        WXGL_FILTER_SNOWY,
        WXGL_FILTER_WATER,
        WXGL_FILTER_ZOOMIN,
        WXGL_FILTER_ZOOMOUT,
        /**
         * Its ordinal, 24, counts the filters before it, NONE included. Append new filters just
         * above this constant to keep existing codes unchanged.
         */
        WXGL_FILTER_NUM,
    }

}
