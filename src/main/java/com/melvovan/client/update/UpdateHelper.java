/*
 * Checks a server for a newer app version and downloads the package, reporting each step to one
 * IUpdateListener. checkUpdate posts the given params, parses an XML reply into a VersionModel and
 * compares its version with the installed version name. downloadApk fetches model.mUrl into the
 * given folder and file. Both only post messages to mHandler, which maps each code to a listener
 * call on the main looper, so listener methods always run on the main thread.
 */
package com.melvovan.client.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.common.LocalEnvUtil;
import com.pelnemex.common.function.DeviceInfoUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * 检查更新并下载安装包，结果通过主线程handler回调
 */
public class UpdateHelper {
    private String TAG = "UpdateHelper";

    private static final int MAX_BUFFER_SIZE = 8192;

    private static final int MSG_GET_CONFIG_START = 13;
    private static final int MSG_GET_CONFIG_FAIL = 17;
    private static final int MSG_GET_CONFIG_END = 19;
    private static final int MSG_NO_UPDATE = 21;
    private static final int MSG_DOWNLOAD_START = 23;
    private static final int MSG_DOWNLOAD_CANCEL = 25;
    private static final int MSG_DOWNLOAD_PROGRESS = 27;
    private static final int MSG_DOWNLOAD_FINISH = 29;
    private static final int MSG_DOWNLOAD_ERROR = 33;

    private IUpdateListener mListener;

    private Context mContext;
    private Thread mDownloadThread;
    /**
     * True while a download may go on: set by downloadApk, cleared by cancelDownload, and read in
     * the download callbacks.
     */
    private boolean bDownload;

    /**
     * Optional; when null, checkUpdate falls back to compareVersionName.
     */
    private IVersionComparator mComparator;

    public UpdateHelper(Context c) {
        mContext = c;
    }

    /**
     * The listener is read when a message is handled, not when it is sent. Messages still queued
     * when the listener is replaced go to the new one, and they are dropped if it is cleared.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (mListener == null){
                return;
            }

            switch (msg.what){
                case MSG_NO_UPDATE:
                    mListener.onNoUpdate();
                    break;
                case MSG_DOWNLOAD_CANCEL:
                    mListener.onCancelDownload();
                    break;
                case MSG_DOWNLOAD_ERROR:
                    mListener.onDownloadFail();
                    break;
                case MSG_DOWNLOAD_FINISH:
                    mListener.onDownloadFinish();
                    break;
                case MSG_DOWNLOAD_PROGRESS:
                    mListener.onDownloadProgress(msg.arg1, msg.arg2);
                    break;
                case MSG_DOWNLOAD_START:
                    mListener.onStartDownload();
                    break;
                case MSG_GET_CONFIG_END:
                    mListener.onEndCheckConfig(IUpdateListener.RESULT_CODE_SUCCEED, msg.obj);
                    break;
                case MSG_GET_CONFIG_FAIL:
                    mListener.onEndCheckConfig(IUpdateListener.RESULT_CODE_FAIL, null);
                    break;
                case MSG_GET_CONFIG_START:
                    mListener.onStartCheckConfig();
                    break;
            }
        }
    };

    /**
     * Returns a positive number when verA is newer and a negative one when verB is newer. It
     * returns 0 when they are equal, when either is null, or when either fails the pattern. Parts
     * compare as integers, not text: "1.10" against "1.9" gives 10 - 9 = 1.
     */
    public static int compareVersionName(String verA, String verB) {
        int ret = 0;

        if (verA == null || verB == null) {
            return ret;
        }

        // 版本号规则，如版本号为21.5.4120
        Pattern pattern = Pattern.compile("((\\d+)\\.)+\\d+");

        Matcher matcherA = pattern.matcher(verA);
        Matcher matcherB = pattern.matcher(verB);

        if (matcherA.matches() && matcherB.matches()) {
            String[] arrA = verA.split("\\.");
            String[] arrB = verB.split("\\.");

            int count;

            if (arrA.length > arrB.length) {
                count = arrB.length;
            } else {
                count = arrA.length;
            }

            for (int i = 0; i < count; i++) {
                String verPartA = arrA[i];
                String verPartB = arrB[i];

                if (verPartA == null || verPartB == null) {
                    break;
                }

                // Equal text skips the integer parse. The first part that differs decides the
                // result and ends the loop.
                if (!verPartA.equals(verPartB)) {
                    int verA_part = Integer.valueOf(verPartA);
                    int verB_part = Integer.valueOf(verPartB);

                    ret = verA_part - verB_part;
                    break;
                }
            }
            // the same prefix: the version with more parts is the newer one, 1.0.1 after 1.0
            if (ret == 0) {
                ret = arrA.length - arrB.length;
            }
        }

        return ret;
    }

    /**
     * Start and progress messages are sent at once, while every other code waits 300 ms. The
     * handler orders messages by delivery time, so a finish, error or cancel is handled after any
     * progress already sent. Config start, sent with the same delay, comes before config end or
     * fail.
     */
    private void sendMsg(int code,int arg1,int arg2,Object obj){
        Message msg = mHandler.obtainMessage();
        msg.what = code;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;

        // the start goes at once too, so it reaches the listener before the first progress
        if(code == MSG_DOWNLOAD_PROGRESS || code == MSG_DOWNLOAD_START){
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendMessageDelayed(msg, 300);
        }
    }

    /**
     * Only clears the flag and interrupts the thread. The request itself is cancelled in the next
     * inProgress call, which also posts MSG_DOWNLOAD_CANCEL.
     */
    public void cancelDownload(){
        bDownload = false;
        if(mDownloadThread != null && mDownloadThread.isAlive()){
            mDownloadThread.interrupt();
        }
    }

    /**
     * Posts params to url and reports through the listener: start first, then one of fail, no
     * update, or end with the parsed VersionModel.
     */
    public void checkUpdate(String url, final Map<String,String> params) {
        sendMsg(MSG_GET_CONFIG_START, 0, 0, null);

        PostFormBuilder builder = OkHttpUtils.post().url(url);
        builder.params(params);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d(TAG, "checkUpdate onError: " + (e == null ? "":e.getMessage()));
                sendMsg(MSG_GET_CONFIG_FAIL, 0, 0, null);
            }

            @Override
            public void onResponse(String s, int i) {
                Log.d(TAG, "onResponse: " + s);

                if(TextUtils.isEmpty(s)){
                    sendMsg(MSG_GET_CONFIG_FAIL, 0, 0, null);
                    return;
                }

                //返回JSON状态而非XML时视为无更新
                if(s.startsWith("{\"state\"")){
                    sendMsg(MSG_NO_UPDATE, 0, 0, null);
                    return;
                }

                VersionModel model = null;
                try {
                    ByteArrayInputStream inStream = new ByteArrayInputStream(s.getBytes());
                    IVersionParser versionParser = new VersionPullParser();
                    model = versionParser.parse(inStream);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Parse exceptions are swallowed above, so a malformed reply arrives here as null
                // and is reported as a fail.
                if(model == null){
                    sendMsg(MSG_GET_CONFIG_FAIL, 0, 0, null);
                    return;
                }

                String currenVer = DeviceInfoUtil.getVersionName(mContext);
                // A custom comparator returning true means no update. Without one, the remote
                // version must compare strictly greater, so an equal, older or unmatched version
                // gives no update.
                if(mComparator != null){
                    if(mComparator.compare(model.mVersion,currenVer)){
                        sendMsg(MSG_NO_UPDATE, 0, 0, null);
                        return;
                    }
                } else {
                    int compare = compareVersionName(model.mVersion,currenVer);
                    if(compare <= 0){
                        sendMsg(MSG_NO_UPDATE, 0, 0, null);
                        return;
                    }
                }

                sendMsg(MSG_GET_CONFIG_END, 0, 0, model);
            }
        });
    }

    public interface IVersionComparator{
        /*
         * remoteVersion: new version
         * localVersion: current version
         * result: true, no update needed; false, need to update
         */
        boolean compare(String remoteVersion, String localVersion);
    }

    /**
     * Passing null restores the built-in compareVersionName check.
     */
    public void setComparator(IVersionComparator comparator){
        mComparator = comparator;
    }

    /**
     * An empty URL fails at once and starts no thread. Otherwise bDownload is set before the
     * thread starts, so a later cancelDownload stops the transfer at its next progress report.
     */
    public void downloadApk(final VersionModel model, final String savePath, final String saveName){
        final String downloadUrl = model.mUrl;

        if(TextUtils.isEmpty(downloadUrl)){
            sendMsg(MSG_DOWNLOAD_ERROR,0,0,null);
            return;
        }

        bDownload = true;

        mDownloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                sendMsg(MSG_DOWNLOAD_START,0,0,null);

                GetBuilder getBuilder = OkHttpUtils.get().url(downloadUrl);
                // The request carries the device's language and country.
                getBuilder.addHeader("Accept-Language", LocalEnvUtil.getLocalLanguageCountry());

                final RequestCall requestCall = getBuilder.build();
                requestCall.execute(new FileCallBack(savePath,saveName) {
                    // The fraction of total that was last reported.
                    private float lastProgress = 0;

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        synchronized (this){
                            if(bDownload == false){
                                requestCall.cancel();
                                sendMsg(MSG_DOWNLOAD_CANCEL,(int)(total * progress),(int)total,null);
                                return;
                            }
                            // Only steps of 0.01 or more are reported. With 5000000 bytes and the
                            // last report at 0.25, progress 0.255 is skipped and 0.3 posts 1500000
                            // of 5000000.
                            if((progress - lastProgress) >= 0.01F){
                                sendMsg(MSG_DOWNLOAD_PROGRESS,(int)(total * progress),(int)total,null);
                                lastProgress = progress;
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // a cancelled request ends here too, and has reported its cancel already
                        if(bDownload){
                            sendMsg(MSG_DOWNLOAD_ERROR,0,0,null);
                        }
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // A null file is reported as an empty path. The finish message carries 100
                        // of 100 rather than byte counts.
                        String f = response == null ? "" : response.getAbsolutePath();
                        sendMsg(MSG_DOWNLOAD_FINISH,100,100,f);
                    }
                });
            }
        });

        mDownloadThread.start();
    }

    public void setUpdateListener(IUpdateListener listener){
        mListener = listener;
    }
}
