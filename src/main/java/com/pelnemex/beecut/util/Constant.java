/*
 * Holds application-wide constants: integer codes for material file types, aspect ratios, blur
 * modes, decode results and codec output formats. It also holds a few non-final static fields that
 * other code may overwrite at runtime.
 */
package com.pelnemex.beecut.util;

// 常量类
public class Constant {

    /**
     * Not final, so it is empty until some code assigns it.
     */
    public static  String CHANNEL_NAME = "";
    public static final int DATABASE_ADD = 0; //SQL版本号变更

    //工程打包时间
    public static String BUILD_DATE = "";

    public static boolean isDebug = false;

    /**
     * Values returned by MaterialInfoModel.getFileType().
     */
    public class FileType {
        /**
         * VIDEO_TYPE is the only value compared against in the bitmap and decode-model code. Every
         * other value is handled as a still image there.
         */
        public static final int VIDEO_TYPE = 0;
        public static final int PIC_TYPE = 1;
        public static final int FILTER = 2;
        public static final int TRANSFER = 3;
    }

    public class FilterType {
        /**
         * -1 sits outside the non-negative range, so it can mean "none" next to real filter
         * indices.
         */
        public static final int NO_FILTER = -1;
    }

    public class AspectRatioType {
        public static final int SIXTEEN_AND_NINE = 0;
        public static final int NINE_AND_SIXTEEN = 1;
        public static final int ONE_AND_ONE = 2;
        public static final int FOUR_AND_THREE = 3;
        public static final int THREE_AND_FOUR = 4;

    }

    public class BlurModel {
        public static final int NONE = 0;
        public static final int CENTER_WITH_BLACK = 1;
        public static final int CENTER_WITH_BLUR = 2;

    }

    public class TransferType {
        public static final int NO_TRANSFER = -1;
    }

    /**
     * DECODE_SUC is 1. The errors are hex codes: 0x1001 to 0x1005 cover track, format and muxer
     * failures, and 0x2001 covers an unknown failure.
     */
    public class DecodeFinishState {
        public static final int DECODE_SUC = 1;
        public static final int DECODE_ERROR_AUDIO_TRACK = 0x1002;
        public static final int DECODE_ERROR_VIDEO_TRACK = 0x1001;
        public static final int DECODE_ERROR_UNKNOWN = 0x2001;
        public static final int DECODE_ERROR_AUDIO_FROMAT = 0x1004;
        public static final int DECODE_ERROR_VIDEO_FROMAT = 0x1003;
        public static final int DECODE_ERROR_MUXER = 0x1005;
    }

    public class SupportMediaCodecType {
        public static final int NV12 = 0; //有的硬编码解码后支持的格式是NV12
        public static final int I420 = 1; //有的硬编码解码后支持的格式是I420
    }
}
