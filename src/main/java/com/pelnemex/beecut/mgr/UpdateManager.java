/*
 * Checks a server for a newer app version and offers it in an UpdateDialog. It downloads the apk
 * into the cache directory while a notification shows progress, and starts installation when the
 * download ends. UpdateHelper does the network work and reports back through the listener set in
 * registerListener, which changes one shared notification builder and keeps the received
 * VersionModel. Notification taps and dismissals return as ACTION_UPDATE broadcasts to a receiver
 * registered in the constructor and unregistered when the flow ends. isUpdate starts a check, and
 * autoCheckUpdate puts construction and check behind a six-hour, Wi-Fi-only throttle.
 */
package com.pelnemex.beecut.mgr;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pelnemex.beecut.R;
import com.pelnemex.beecut.ui.dialog.UpdateDialog;
import com.pelnemex.common.storage.PreferenceUtil;
import com.pelnemex.beecut.util.StorageUtil;
import com.pelnemex.common.GooglePlayUtil;
import com.pelnemex.common.network.NetWorkUtil;
import com.melvovan.client.data.PostData;
import com.melvovan.client.facade.LangMapping;
import com.melvovan.client.facade.Protocol;
import com.melvovan.client.update.IUpdateListener;
import com.melvovan.client.update.UpdateHelper;
import com.melvovan.client.update.VersionModel;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class UpdateManager {
    private static final String TAG = UpdateManager.class.getSimpleName();
    private Activity mActivity;// 上下文
    private ProgressDialog mProgressDialog;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private Context mContext;

    private UpdateHelper mHelper;
    private VersionModel mConfig;
    /**
     * Download target and install source share this folder and file name, so installAPK opens the
     * same file downloadApk was told to write.
     */
    private String mSavePath = StorageUtil.CACHE_DIR;
    private String mSaveName = "upgrade.apk";
    private boolean bAutoCheck = false;

    private static final int INTENT_DELETE_ID = 1;
    private static final int INTENT_REDOWN_ID = 2;
    private static final int INTENT_INSTALL_ID = 3;

    private static final String ACTION_UPDATE = "com.pelnemex.notifications.update.intent.action";
    private static final String INTENT_ID_TAG = "intent_id_tag";
    private static final String INTENT_TOKEN_TAG = "intent_token_tag";

    /**
     * A random value per instance, put into every broadcast this class builds. The receiver drops
     * broadcasts carrying another token, so actions from another instance's notification are
     * ignored.
     */
    private final String mIntentToken = UUID.randomUUID().toString();

    public static final String LAST_CHECK_TIME_KEY = "LAST_CHECK_TIME_KEY";
    public static final String LATEST_CHECK_VERSION_KEY = "LATEST_CHECK_VERSION_KEY";
    /**
     * 6 * 3600 * 1000 = 21,600,000 ms, which is six hours and small enough for int arithmetic.
     */
    public static final long INTERVAL_THRESHOLD = 6 * 3600 * 1000;

    /**
     * Every notify and cancel uses this one id, so each stage replaces the same notification.
     */
    private int mNotifyId = 106;
    private boolean mNotifyReceiverRegistered;

    public BroadcastReceiver mNotifyBReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_UPDATE.equals(action)) {
                if (!mIntentToken.equals(intent.getStringExtra(INTENT_TOKEN_TAG)))
                    return;
                int type = intent.getIntExtra(INTENT_ID_TAG, -1);
                switch (type) {
                    case INTENT_DELETE_ID:
                        // cancel download
                        if (mHelper != null)
                            mHelper.cancelDownload();
                        unregisterNotifyReceiver();
                        break;
                    case INTENT_REDOWN_ID:
                        // redownload
                        if (mConfig != null)
                            mHelper.downloadApk(mConfig, mSavePath, mSaveName);
                        break;
                    case INTENT_INSTALL_ID:
                        // install apk
                        installAPK();
                        unregisterNotifyReceiver();
                        break;
                }
            }
        }
    };

    /**
     * The receiver and the notification builder are set up before the helper and its listener
     * exist, so both are ready before any callback can arrive.
     */
    public UpdateManager(Activity act) {
        this.mActivity = act;
        this.mContext = act.getApplicationContext();

        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        initNotifyReceiver();
        createNotification();
        mHelper = new UpdateHelper(mContext);
        registerListener();
    }

    public static void autoCheckUpdate(Activity activity) {
        PreferenceUtil spf = PreferenceUtil.getInstance();
        long lastCheckTime = spf.getLong("base_info", LAST_CHECK_TIME_KEY, 0);
        long currentTime = System.currentTimeMillis();
        // A stored time in the future, for example after the clock was set back, counts as never
        // checked so it cannot block checks.
        if (lastCheckTime > currentTime) {
            lastCheckTime = 0;
        }
        // With the last check at 1,000,000 and now at 22,700,000, the gap of 21,700,000 exceeds
        // the threshold and a check runs. The time is stored before checking, so a failed or
        // declined check also waits six hours.
        if (currentTime - lastCheckTime > INTERVAL_THRESHOLD && NetWorkUtil.isWifiConnect(activity)) {
            spf.putLong("base_info", LAST_CHECK_TIME_KEY, currentTime);
            UpdateManager manager = new UpdateManager(activity);
            manager.isUpdate(true);
        }
    }

    private void createNotification() {
        mBuilder = new NotificationCompat.Builder(mContext);
        // The builder is created once and reused; later callbacks change its title, text, progress
        // and intents and post it again.
        mBuilder.setWhen(System.currentTimeMillis()).setContentIntent(getDefaultIntent(0)).setOngoing(false).setSmallIcon(R.mipmap.icon);

        mBuilder.setContentTitle(mContext.getString(R.string.update_notify_title_wait_download)).setContentText(mContext.getString(R.string.update_notify_download_progress) + 0 + "%").setTicker(mContext.getString(R.string.update_notify_title_start_download));

        mBuilder.setProgress(100, 0, false);

        // The delete intent makes the receiver cancel the download when the user dismisses the
        // notification.
        if (Build.VERSION.SDK_INT >= 11)
            mBuilder.setDeleteIntent(getDeleteIntent());
    }

    /**
     * Returns the greater of the given version and the stored version, and saves the given one
     * when it is greater. Versions compare by their numbers, so "1.10" is after "1.9".
     */
    public static String getLatestVersion(String currentVersion) {
        PreferenceUtil spf = PreferenceUtil.getInstance();
        String latestVersion = spf.getString("base_info", LATEST_CHECK_VERSION_KEY, "");

        // An empty stored value is always replaced. With "2.0" stored and "1.5" given, the stored
        // value is returned and nothing is written.
        if (TextUtils.isEmpty(latestVersion) || UpdateHelper.compareVersionName(currentVersion, latestVersion) > 0) {
            //save currentVersion
            spf.putString("base_info", LATEST_CHECK_VERSION_KEY, currentVersion);
        } else {
            currentVersion = latestVersion;
        }

        return currentVersion;
    }

    private void installAPK() {
        if (mSavePath == null)
            mSavePath = StorageUtil.CACHE_DIR;
        File file = new File(mSavePath, mSaveName);
        GooglePlayUtil.installApk(mContext, file);
    }

    private void registerListener() {
        mHelper.setUpdateListener(new IUpdateListener() {

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onStartCheckConfig() {
            }

            // Ends the flow by removing the receiver; only a manual check shows the toast.
            public void onNoUpdate() {
                unregisterNotifyReceiver();
                if (!bAutoCheck) {
                    Toast.makeText(mContext, mContext.getString(R.string.update_version_newest), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onEndCheckConfig(int status, final Object obj) {
                // A failed check ends the flow by unregistering the receiver.
                if (status != IUpdateListener.RESULT_CODE_SUCCEED) {
                    unregisterNotifyReceiver();
                } else {
                    // mConfig is kept for the dialog's download and for the redownload broadcast.
                    mConfig = (VersionModel) obj;
                    String version = mContext.getString(R.string.update_dialog_title) + " (v" + mConfig.mVersion + ")";
                    String changeLog = null;
                    if (mConfig.mChangelogMap != null && mConfig.mChangelogMap.size() > 0) {
                        // The changelog is looked up first by the server's code for the device
                        // locale, then by the English language code. It stays null when the map is
                        // empty or both lookups miss.
                        changeLog = mConfig.mChangelogMap.get(LangMapping.androidLCToServerLC(Locale.getDefault().toString()));
                        if (TextUtils.isEmpty(changeLog)) {
                            changeLog = mConfig.mChangelogMap.get(Locale.ENGLISH.getLanguage());
                        }
                    }

                    // No dialog can be shown on a missing or finishing activity, so the flow ends
                    // here.
                    if (mActivity == null || mActivity.isFinishing()) {
                        unregisterNotifyReceiver();
                        return;
                    }
                    final UpdateDialog updateDialog = new UpdateDialog(mActivity);
                    updateDialog.setData(version, changeLog);
                    updateDialog.setCancelListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            updateDialog.dismiss();
                            unregisterNotifyReceiver();
                        }
                    });

                    updateDialog.setOkListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            updateDialog.dismiss();
                            // The notification is posted only after the download starts, and it
                            // shows the builder's initial waiting state until progress arrives.
                            mHelper.downloadApk(mConfig, mSavePath, mSaveName);

                            mNotificationManager.notify(mNotifyId, mBuilder.build());
                        }
                    });
                    updateDialog.show();

                    // The offered version is recorded as soon as the dialog opens, whether or not
                    // the user accepts it.
                    saveLatestVersion(mConfig.mVersion);

                }
            }

            public void onDownloadProgress(int progress, int max) {
                // Integer division turns the values into a percentage: 512 of 2048 gives 25. The
                // result is clamped to 0..100 before it reaches the notification.
                progress = progress * 100 / max;
                if (progress > 100)
                    progress = 100;
                if (progress < 0)
                    progress = 0;
                mBuilder.setContentTitle(mContext.getString(R.string.update_notify_title_downloading)).setContentText(mContext.getString(R.string.update_notify_download_progress) + progress + "%");

                mBuilder.setContentIntent(getDefaultIntent(0));
                mBuilder.setProgress(100, progress, false);
                mNotificationManager.notify(mNotifyId, mBuilder.build());
            }

            public void onDownloadFinish() {
                String downloadFinishTitle = mContext.getString(R.string.update_notify_title_download_finish);
                mBuilder.setContentTitle(downloadFinishTitle).setContentText(mContext.getString(R.string.update_notify_click_install));
                // A zero max and zero progress remove the bar. Auto-cancel clears the notification
                // when it is tapped, and the tap sends the install broadcast.
                mBuilder.setProgress(0, 0, false);
                mBuilder.setAutoCancel(true);
                mBuilder.setContentIntent(getInstallIntent());
                mNotificationManager.notify(mNotifyId, mBuilder.build());

                Toast.makeText(mContext, downloadFinishTitle, Toast.LENGTH_SHORT).show();
                // Installation also starts right away, so the notification tap is a second route
                // to the same file.
                installAPK();
            }

            public void onDownloadFail() {
                mHelper.cancelDownload();
                String title = mContext.getString(R.string.update_notify_title_download_fail);
                mBuilder.setContentTitle(title);
                // Tapping the failed notification sends the redownload broadcast, which restarts
                // downloadApk with the saved mConfig.
                mBuilder.setContentIntent(getRedownIntent());
                mNotificationManager.notify(mNotifyId, mBuilder.build());
                Toast.makeText(mContext, title, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelDownload() {
            }
        });

    }

    private void saveLatestVersion(String lastestVersion) {
        if (TextUtils.isEmpty(lastestVersion)) {
            return;
        }
        PreferenceUtil spf = PreferenceUtil.getInstance();
        String currentVersion = spf.getString("base_info", LATEST_CHECK_VERSION_KEY, "");
        // Writes only when the offered version is greater than the stored one; empty input has
        // already returned.
        if (UpdateHelper.compareVersionName(lastestVersion, currentVersion) > 0) {
            spf.putString("base_info", LATEST_CHECK_VERSION_KEY, lastestVersion);
        }
    }

    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(mNotifyId);
    }

    public void dismissDialog() {
        // mProgressDialog is set only by showDialog, so this does nothing until that has run.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The registered receiver keeps this instance reachable, so it is unregistered when the check
     * ends without a notification, or when the notification is deleted or installed from.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        unregisterNotifyReceiver();
    }

    private void unregisterNotifyReceiver() {
        // The flag is checked and cleared first, so calls from the several end paths and from
        // finalize unregister only once. Android throws IllegalArgumentException when asked to
        // unregister a receiver that is not registered.
        if (mNotifyReceiverRegistered) {
            mNotifyReceiverRegistered = false;
            mContext.unregisterReceiver(mNotifyBReceiver);
        }
    }

    public PendingIntent getDefaultIntent(int flags) {
        return PendingIntent.getActivity(mContext, 0, new Intent(), flags);
    }

    public PendingIntent getDeleteIntent() {
        Intent intent = new Intent(ACTION_UPDATE);
        // Restricting the broadcast to this package means only this app receives it.
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(INTENT_ID_TAG, INTENT_DELETE_ID);
        intent.putExtra(INTENT_TOKEN_TAG, mIntentToken);
        // The three intent builders use the request codes 2, 3 and 1, which keeps their
        // PendingIntents apart, because Android treats intents that differ only in extras as one.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing match.
        return PendingIntent.getBroadcast(mContext, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public PendingIntent getInstallIntent() {
        Intent intent = new Intent(ACTION_UPDATE);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(INTENT_ID_TAG, INTENT_INSTALL_ID);
        intent.putExtra(INTENT_TOKEN_TAG, mIntentToken);
        return PendingIntent.getBroadcast(mContext, INTENT_INSTALL_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public PendingIntent getRedownIntent() {
        Intent intent = new Intent(ACTION_UPDATE);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(INTENT_ID_TAG, INTENT_REDOWN_ID);
        intent.putExtra(INTENT_TOKEN_TAG, mIntentToken);
        return PendingIntent.getBroadcast(mContext, INTENT_DELETE_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void initNotifyReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE);
        // The receiver is registered on the application context, and the flag tells
        // unregisterNotifyReceiver there is something to remove.
        mContext.registerReceiver(mNotifyBReceiver, filter);
        mNotifyReceiverRegistered = true;
    }

    public void isUpdate(boolean isAutoCheck) {
        // onNoUpdate reads this flag later; the check result comes back through the listener
        // callbacks set in registerListener.
        this.bAutoCheck = isAutoCheck;
        Map<String, String> data = PostData.getUpdateData();
        mHelper.checkUpdate(Protocol.getPostUrl(), data);
    }

    public void showDialog() {
        // A dialog needs the activity's window; the application context has none.
        mProgressDialog = new ProgressDialog(mActivity);
        // The spinner is indeterminate and stays until dismissDialog is called.
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(mContext.getString(R.string.update_checking));
        mProgressDialog.show();
    }
}
