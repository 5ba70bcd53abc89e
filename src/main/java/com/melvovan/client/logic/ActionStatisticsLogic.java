/*
 * Tracks how long the app runs and reports the previous run's times to a server. startRunning
 * reads the start time and runtime cached by the last run and uploads them on a ThreadManager pool
 * thread when a network is available. It then overwrites the cache with the new start time and
 * zero runtime, and starts a Timer that keeps saving the current runtime. stopAndCache stops that
 * timer and saves the runtime once more. The values live in a private SharedPreferences file named
 * after TAG, and the static start time and timer are shared by every caller.
 */
package com.melvovan.client.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.network.NetWorkUtil;
import com.melvovan.client.net.HttpPostStatistics;

import java.util.Timer;
import java.util.TimerTask;

public class ActionStatisticsLogic {

    private static final String TAG="ActionStatisticsLogic";
    //缓存键名
    private static final String StartTimeTempCache="StartTimeTempCache";
    private static final String RunTimeTempCache="RunTimeTempCache";

    private static long mNewStartTime;
    private static Timer mTimer;

    /*
        获取上次运行数据:
        1、缓存数据中获取缓存的开始时间，和运行时长
        2、如果没有需要的缓存数据，初始化值
     */
    private static long[] getLastRunTime(Context context){
        long starttime=getCacheStartTime(context);
        long runtime=getCacheRunTime(context);
        // getCacheStartTime returns 0 when nothing is stored or the read fails, so any value up to
        // 0 counts as no previous run.
        if(starttime<=0){
            starttime=mNewStartTime;//没有缓存时使用本次启动时间
        }
        if(runtime<=0){
            runtime=0;
        }
        // Example: a cache holding start 1000 and runtime 30000 yields {1000, 30000}, which
        // postRuntimeData reports as 1000 to 31000.
        return new long[]{starttime,runtime};
    }


    /*
        获取当前程序运行时长
     */
    private static long getCurrRunTime(){
        long runtime= System.currentTimeMillis()-mNewStartTime;
        // A wall clock set backwards would give a negative difference, so it is clamped to 0.
        if(runtime<=0){
            runtime=0;
        }
        return runtime;
    }
    /*
        保存到本地缓存
     */
    private static void saveCacheStartTime(final Context context, final long time) {
        if(context!=null) {
                    try {
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background.
                        context.getSharedPreferences(TAG, Context.MODE_PRIVATE)
                                .edit()
                                .putLong(StartTimeTempCache, time)
                                .apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
        }
    }
    /*
        保存到本地缓存
     */
    private static void saveCacheRunTime(final Context context,final long time){
        if(context!=null) {
                    try {
                        context.getSharedPreferences(TAG, Context.MODE_PRIVATE)
                                .edit()
                                .putLong(RunTimeTempCache, time)
                                .apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
        }
    }

    private static long getCacheStartTime(Context context){
        long time=0;
        try{
            if(context!=null) {
                SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
                time = sp.getLong(StartTimeTempCache, 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return time;
    }

    private static long getCacheRunTime(Context context){
        long time=0;
        try{
            if(context!=null) {
                SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
                time = sp.getLong(RunTimeTempCache, 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return time;
    }

    /*
        程序启动，开始统计
     */
    public static void startRunning(final Context context){
        synchronized (ActionStatisticsLogic.class) {//可能开启多线程启动时存在问题
            //记录当前程序启动时间
            mNewStartTime=System.currentTimeMillis();
            // Must run after mNewStartTime is set, because it falls back to it, and before
            // resetLastRunTime overwrites the cache it reads.
            long[] cacheTime=getLastRunTime(context);
            //上传上次运行数据
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    //没网络情况不上传
                    if(!NetWorkUtil.isConnectNet(context)){
                        return;
                    }
                    // The result is not checked, and the cache is reset right after, so these
                    // times are sent at most once.
                    HttpPostStatistics.postRuntimeData(cacheTime);
                }
            });

            //重置StartTime，RunTime,每次程序重新开始时只在初始是刷新两个值即可
            resetLastRunTime(context,mNewStartTime);
            //每10秒缓存一次运行时间，定时器
            if(mTimer!=null){
                mTimer.cancel();
                mTimer=null;
            }
            mTimer=new Timer();
            // The first save comes after 5 seconds and then every 10 seconds, storing runtimes
            // near 5000, 15000 and 25000 ms. Time since the last save is only cached at the next
            // tick or by stopAndCache.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    saveCacheRunTime(context,getCurrRunTime());
                }
            }, 5*1000, 10000);
        }
    }


    /*
        停止统计并且缓存当前运行时长
     */
    public static void stopAndCache(final Context context){
        synchronized (ActionStatisticsLogic.class) {//可能开启多线程启动时存在问题
            if(mTimer!=null){
                mTimer.cancel();
                mTimer=null;
            }
            //重置更新当前运行时间
            saveCacheRunTime(context, getCurrRunTime());
        }
    }

    /*
        重置缓存起始点时间等
     */
    private static void resetLastRunTime(Context context,long newstartTime){
        // Runtime is zeroed together with the new start, so a run that ends before the first tick
        // stays recorded with zero runtime.
        saveCacheStartTime(context,newstartTime);
        saveCacheRunTime(context,0);
    }
}
