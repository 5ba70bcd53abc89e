/*
 * Hands out three process-wide thread pools, for video, extractor and audio work. Each pool sits
 * in its own holder class, so it is built only on the first call to its getter.
 */
package com.pelnemex.beecut.mgr;

import com.pelnemex.common.Thread.ThreadManager;

public class VideoThreadManager {
    public static ThreadManager.ThreadPoolProxy getAudioPool() {
        return VideoThreadManager.AudioInstance.instance;
    }

    public static ThreadManager.ThreadPoolProxy getExtractorPool() {
        return VideoThreadManager.ExtractorInstance.instance;
    }

    public static ThreadManager.ThreadPoolProxy getVideoPool() {
        return VideoThreadManager.VideoInstance.instance;
    }

    private static class VideoInstance {
        public static final ThreadManager.ThreadPoolProxy instance = ThreadManager.getCustomPool(3, 5, 5L);
    }

    /**
     * The extractor pool gets smaller arguments (1, 3) than the video and audio pools (3, 5).
     */
    private static class ExtractorInstance {
        public static final ThreadManager.ThreadPoolProxy instance = ThreadManager.getCustomPool(1, 3, 5L);
    }

    private static class AudioInstance {
        public static final ThreadManager.ThreadPoolProxy instance = ThreadManager.getCustomPool(3, 5, 5L);
    }
}
