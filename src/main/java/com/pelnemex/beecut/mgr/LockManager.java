/*
 * Singleton holding one shared monitor, openGLEffectLock, for callers to synchronize on; it takes
 * no lock itself.
 */
package com.pelnemex.beecut.mgr;

public class LockManager {
    private final String TAG = "SettingManager";
    public Object openGLEffectLock = new Object();

    private LockManager(){
    }

    public static LockManager getInstance()
    {
        return Instance.INSTANCE;
    }

    private static class Instance {
        public static final LockManager INSTANCE = new LockManager();
    }

}
