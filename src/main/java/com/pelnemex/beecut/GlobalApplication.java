/*
 * Sets up process-wide state at start-up and ends the process on request. onCreate stores the
 * instance and attaches preferences. It then reads build-date and channel metadata, passes them to
 * the server facade, and sets up file logging and crash capture. Last, it starts database setup on
 * a pool thread and initialises image processing. The order matters: getContext works only once
 * mApplication is set, and the facade init reads the Constant fields that initMetaData fills.
 * exitApp releases image processing, then ends the process 500 ms later through mHandler.
 */
package com.pelnemex.beecut;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.WXMedia;
import com.pelnemex.beecut.mgr.ImageProcessManager;
import com.pelnemex.beecut.room.database.ApowerEditDataBase;
import com.pelnemex.beecut.util.Constant;
import com.pelnemex.beecut.util.StorageUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.date.DateShowUtil;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.logger.SaveLogTool;
import com.pelnemex.common.storage.PreferenceUtil;
import com.pelnemex.common.storage.StoragePath;
import com.pelnemex.crasherror.CrashHandler;
import com.melvovan.ServerFacadeApplication;
import com.melvovan.client.cache.PreferenceCache;

import java.io.File;
import java.io.IOException;

public class GlobalApplication extends Application {

    private final String TAG = GlobalApplication.class.getSimpleName();

    /**
     * Set in onCreate; until then getInstance returns null.
     */
    private static GlobalApplication mApplication;

    CrashHandler mCrashHandler;

    Handler mHandler = new Handler() {

    };

    /**
     * Needs onCreate to have run, since it dereferences getInstance().
     */
    public static Context getContext() {
        return getInstance().getApplicationContext();
    }

    public static GlobalApplication getInstance() {
        return mApplication;
    }

    /**
     * 获取当天的运行日志路径，文件不存在时创建
     *
     * @return 运行日志文件路径
     */
    private String getLogPath() {
        String date = DateShowUtil.getToday();
        String path = StorageUtil.LOG_DIR + File.separator + date;
        StorageUtil.createDir(path);
        path += File.separator + "running_log.txt";
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    private void initLogger(final String path) {
        Logger.init("ApowerEdit")
                .logTool(new SaveLogTool(path, true, true));
    }
    private void initMetaData(){
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            Constant.BUILD_DATE = appInfo.metaData.getString("build_date");
            Constant.CHANNEL_NAME  = appInfo.metaData.getString("category");
            String channelFromSd  = PreferenceCache.getChannel(getContext());
            Log.e("initMetaData",Constant.BUILD_DATE+Constant.CHANNEL_NAME+channelFromSd);
            // A channel already saved in preferences wins over the manifest's category value. On a
            // first run, with nothing saved, the manifest value is saved, so later runs keep that
            // first channel.
            if(TextUtils.isEmpty(channelFromSd)){
                PreferenceCache.setChannel(getContext(),Constant.CHANNEL_NAME);
            }else{
                Constant.CHANNEL_NAME  = channelFromSd;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void exitApp(){

        //清理图像处理资源
        ImageProcessManager.getInstance().release();
        // exitApp returns at once; the process ends only when this delayed runnable runs on
        // mHandler's thread.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                System.exit(0);
            }
        }, 500);
    }
    public void initLogModel(){
        StoragePath.init();
        StorageUtil.init();
        String path = getLogPath();
        initLogger(path);
        Logger.d("logPath:"+path);
        Logger.d(StoragePath.getInitStorageLog(getContext()));
        Logger.d("应用开启，device:"+Build.DEVICE+"model:"+Build.MODEL+"MANUFACTURER"+Build.MANUFACTURER+"versioncode:"+ Build.VERSION.SDK_INT);
            // Crash capture is set up only in non-debug runs. deleteAgedFileOrDir is given an age
            // of 2*24*60*60*1000 = 172,800,000 ms, two days, before the crash handler takes the
            // same path.
            if (!Constant.isDebug) {
            mCrashHandler = CrashHandler.getInstance();
                path = StorageUtil.LOG_DIR+ "/crash_log.txt";
                StorageUtil.deleteAgedFileOrDir(path,2*24*60*60*1000);
                mCrashHandler.init(getApplicationContext(),path);
        }
        WXMedia.SetLog(0);

    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because initMetaData calls getContext and the facade receives
        // getInstance().
        mApplication = GlobalApplication.this;
        PreferenceUtil.getInstance().attachContext(getApplicationContext());
        initMetaData();
        // Must follow initMetaData, since it passes Constant.CHANNEL_NAME and Constant.BUILD_DATE
        // as filled there.
        ServerFacadeApplication.getInstance().applicationOnCreate(getInstance()).init("249",Constant.CHANNEL_NAME,Constant.BUILD_DATE);
        initLogModel();
        // Database data setup runs on a pool thread, so onCreate returns without waiting for it.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                ApowerEditDataBase.getInstance().initData();
            }
        });
        // maxMemory is in bytes, so dividing by 1024 gives KB; for example, 268,435,456 bytes is
        // logged as 262144KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024L);
        Log.e("TAG", "Max memory is " + maxMemory + "KB");
        ImageProcessManager.getInstance().init();
    }
}
