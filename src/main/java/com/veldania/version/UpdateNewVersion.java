/*
 * Runs an in-app update: a dialog lists the changes of a new APK, a download goes to the public
 * Downloads folder (or the app cache) under a temporary name while progress is mirrored in the
 * dialog and in an ongoing notification, and the file is then renamed to the last segment of its
 * URL and handed to the package installer. The dialog views, the notification, the update data and
 * the file name and path are static, so the latest constructor call or update() sets them for
 * every instance. update() must run before the dialog views exist, but startDownloadUI also works
 * without them. The "update" preference entry is cleared or set to today's date, depending on
 * whether the update is mandatory and how the dialog is left.
 */
package com.veldania.version;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.veldania.MainApplication;
import com.veldania.base.BaseActivity;
import com.veldania.common.R;
import com.veldania.common.download.DownloadUtil;
import com.veldania.common.interBean.DontObfuscateInterface;

import app.cache.store.CacheManager;
import app.core.adapter.UpdateDetailAdapter;
import app.core.ActivityStack;
import app.ui.dialog.CommonDialog;
import app.net.ApiClient;
import app.core2.AppPreferences;
import ui.notice.ToastHelper;
import app.core.base.util.ClickUtils;
import app.util.NetworkUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.io.FileUtils;

public class UpdateNewVersion implements DontObfuscateInterface {
    public static final String TAG = "UpdateNewVersion";
    public static NotificationManager mNotificationManager;
    public static Notification notification;
    /**
     * Fixed id shared by every notify and cancel call, so each progress post replaces the same
     * notification and a cancel removes it.
     */
    public static int notifycationId = 2612;
    /**
     * Delegates to get24MediaFileUri, so the result is a content URI from the app's FileProvider,
     * not a file URI.
     */
    public static Uri getUriForFile(Context context, File file) {
        return get24MediaFileUri(context, file);
    }
    public static String updateApkName;
    public static String updateNewPath;
    public static CommonDialog ydyCheckDialog;
    /**
     * Static, so a later constructor call replaces the bean that getDetails and any running
     * instance's download read.
     */
    public static UpdateBean updateBean;
    public static TextView dialog_down_precent;
    public static ProgressBar progress_bar;
    public static LinearLayout down_progress_ll;

    public static TextView ydy_downok;
    public static TextView ydy_wifi_flag;

    public Context context;
    public boolean isMust;
    /**
     * Per instance, unlike the static views, so it only blocks a second download started through
     * the same object.
     */
    public boolean isDownLoading = false;

    /**
     * The notification manager comes from the given context, but the download folder comes from
     * the application instance; with a null URL, updateApkName is null and the expected file path
     * ends in "null".
     */
    public UpdateNewVersion(final Context context, boolean isMust, UpdateBean updateBean) {
        this.context = context;
        this.isMust = isMust;
        UpdateNewVersion.updateBean = updateBean;
        updateApkName = getNewApkName(updateBean.getUrl());
        updateNewPath = getDownloadNewApkPath(MainApplication.getInstance());
        mNotificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
    }

    public static String getDownloadNewApkPath(Context context) {

        String cachePath;
        // Shared storage is used when it is mounted, or when it is built in and not removable;
        // only otherwise does the path fall back to the internal cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        return cachePath;
    }
    /**
     * Same storage choice as getDownloadNewApkPath, but it returns the public camera folder.
     */
    public static String getDCIMPath(Context context) {

        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        return cachePath;
    }

    /**
     * Flattens the change lines of every description entry in order; entries holding ["a","b"] and
     * ["c"] give ["a","b","c"].
     */
    private ArrayList<String> getDetails() {
        ArrayList<String> details = new ArrayList<>();
        for (int i = 0; i < updateBean.getDesc().length; i++) {
            for (int j = 0; j < updateBean.getDesc()[i].getChanges().length; j++) {
                details.add(updateBean.getDesc()[i].getChanges()[j]);
            }
        }
        return details;
    }

    public boolean isHaveLocalApk() { //判断本地是否有这个文件
        // Only existence is checked, not size or contents; a file gets this name only after a
        // completed download is moved, because downloads are written under a temporary name first.
        File file = new File(updateNewPath + File.separator + updateApkName);
        try {
            return file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The notification is only updated through updateProgress while the dialog's progress bar
     * exists; values above 100 leave the last percentage text in place.
     */
    public void setPrecent(int precent) {
        if (progress_bar != null) {
            updateProgress(precent);
            progress_bar.setProgress(precent);
        }

        if (dialog_down_precent != null && precent <= 100) {
            dialog_down_precent.setText(precent + "%");
        }
    }

    /**
     * Keeps everything after the last slash, so ".../files/app-2.apk" gives "app-2.apk"; a string
     * without a slash is returned whole, because lastIndexOf gives -1 and substring(0) follows.
     */
    private String getNewApkName(String url) {
        if (url != null) {
            int start = url.lastIndexOf("/");
            return url.substring(start + 1);
        } else {
            return null;
        }
    }

    /**
     * Dismisses the dialog, deletes leftover temporary downloads, removes the notification and
     * clears the preference, then opens the installer for the renamed file from the last activity
     * on the stack.
     */
    private void startLoadAPK() {
        try {
            if (ydyCheckDialog != null && ydyCheckDialog.isShowing()) {
                ydyCheckDialog.dismiss();
            }
            File file = new File(getDownloadNewApkPath(context));
            File[] files = file.listFiles();
            for (int i1 = 0; i1 < files.length; i1++) {
                File file1 = files[i1];
                // Temporary downloads carry this prefix followed by a timestamp, so files renamed
                // to their final name are not matched here.
                if (file1.getName().startsWith("ydy_downLoad")) {
                    file1.delete();
                }
            }
            mNotificationManager.cancel(notifycationId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the cleanup above threw, because that exception is caught and only
        // printed.
        AppPreferences.getInstance().putStringEntry("update", "");

        File file = new File(updateNewPath + File.separator + updateApkName);
        // Reached with no file when the move in onSuccess failed; the user sees a toast and no
        // installer starts.
        if (!file.exists()) {
            ToastHelper.showShortToast(context, "读取文件失败");
            return;
        }
        Log.e("getToFile", " 进度   apkFile  = " + file.getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24 on, a file URI cannot be handed to another app, so a FileProvider content
        // URI with a read grant is used; API 23 and below pass the plain file URI.
        if (Build.VERSION.SDK_INT > 23) {
            Uri apkUri = getUriForFile(context, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // A new-task flag is required when starting from a non-activity context; here it is added
        // even though the start happens on an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityStack.getInstance().activityStack.getLast().startActivity(intent);

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void startDownloadUI(final String apkVersionName) {
        if (ActivityStack.getInstance().activityStack == null || ActivityStack.getInstance().activityStack.isEmpty()) {
            return;
        }
        if (ClickUtils.isLocked()) return;
        AppPreferences.getInstance().putStringEntry("update", "");
        if (isHaveLocalApk()) {
            startLoadAPK();
            return;
        }
        if (isDownLoading) {
            return;
        }
        isDownLoading = true;
        // The notification is built and posted only the first time; because the field is static
        // and never reset, later downloads reuse the same object, and it is re-posted only when
        // updateProgress sees a percentage other than last.
        if (notification == null) {
            notification = createProgressNotifyCation(context, "apk_down", "正在下载");
            mNotificationManager.notify(notifycationId, notification);
            // This sets last to 0, so a later progress callback of 0 does not post the
            // notification again.
            updateProgress(0);
        }

        // The dialog views exist only once update() has run; a forced resume starts here without them.
        if (ydy_downok != null) {
            ydy_downok.setVisibility(View.GONE);
            ydy_wifi_flag.setVisibility(View.INVISIBLE);
            down_progress_ll.setVisibility(View.VISIBLE);
        }

        DownloadUtil downloadUtil = new DownloadUtil();
        // The current-millis suffix gives each attempt its own file name, and the prefix matches
        // what startLoadAPK deletes; "apk" is the same string the cancel paths pass to
        // cancelRequest.
        downloadUtil.downloadFileToDir("apk", getDownloadNewApkPath(context), "ydy_downLoad" + System.currentTimeMillis(), updateBean.getUrl(), new DownloadUtil.Callback() {
            @Override
            public void onProgress(int progress) {
                Log.e("getToFile", " 进度   progress  = " + progress);
                setPrecent(progress);
                isDownLoading = true;
            }

            @Override
            public void onSuccess(File file) {
                Log.e("getToFile", " 进度   file  = " + file.getAbsolutePath());
                isDownLoading = false;
                try {
                    // A failed move is only printed; startLoadAPK then finds no file and shows a
                    // toast.
                    FileUtils.moveFile(file, new File(updateNewPath + File.separator
                            + updateApkName));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startLoadAPK();
            }

            @Override
            public void onError(Throwable e) {
                // Puts the dialog back into its retry state: the download button is shown, the
                // Wi-Fi hint is refreshed, the progress row is hidden, progress is reset and the
                // notification is removed.
                isDownLoading = false;
                if (ydyCheckDialog != null && ydyCheckDialog.isShowing()) {
                    ToastHelper.showShortToast(context, "网络异常，请检测当前网络");
                }
                ApiClient.getInstance().cancelRequest("apk");
                if (ydy_downok != null) {
                    ydy_downok.setVisibility(View.VISIBLE);
                    if (!NetworkUtils.isWifi(MainApplication.getInstance())) {
                        ydy_wifi_flag.setVisibility(View.VISIBLE);
                    } else {
                        ydy_wifi_flag.setVisibility(View.INVISIBLE);
                    }
                    down_progress_ll.setVisibility(View.GONE);
                }
                // Resets the dialog bar and, while that bar exists, the notification as well.
                setPrecent(0);
                mNotificationManager.cancel(notifycationId);
                // A mandatory update clears the date entry, while an optional one stores today's
                // date, as in the dialog's cancel handler.
                if (isMust) {
                    AppPreferences.getInstance().putStringEntry("update", "");
                } else {
                    AppPreferences.getInstance().putStringEntry("update", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                }
            }
        });
    }

    @SuppressLint("NewApi")
    public void update(final String apkVersionName) {
        if (ActivityStack.getInstance().activityStack == null || ActivityStack.getInstance().activityStack.isEmpty()) {
            return;
        }
        if (ydyCheckDialog != null && ydyCheckDialog.isShowing()) {
            return;
        }
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null) return;
        ydyCheckDialog = new CommonDialog(activity, R.layout.update_dialog, null);
        ydyCheckDialog.show();

        ListView detial = ydyCheckDialog.findViewById(R.id.detial);
        // getDetails reads the static updateBean, so the list shows the data from the latest
        // constructor call.
        UpdateDetailAdapter detailAdapter = new UpdateDetailAdapter(context, getDetails());
        detial.setAdapter(detailAdapter);

        ydy_downok = ydyCheckDialog.findViewById(R.id.ydy_downok);
        ydy_wifi_flag = ydyCheckDialog.findViewById(R.id.ydy_wifi_flag);
        // The hint is shown whenever the device is not on Wi-Fi, including when it has no network
        // at all.
        if (!NetworkUtils.isWifi(MainApplication.getInstance())) {
            ydy_wifi_flag.setVisibility(View.VISIBLE);
        } else {
            ydy_wifi_flag.setVisibility(View.INVISIBLE);
        }
        TextView down_current_version = ydyCheckDialog.findViewById(R.id.down_current_version);
        down_current_version.setText("V" + apkVersionName);



        // Removes the notification, cancels the download request and clears the cache; for a
        // mandatory update it also finishes every activity and kills the process, so the old
        // version does not keep running.
        ydyCheckDialog.findViewById(R.id.cancelLayout).setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {

                try {
                    mNotificationManager.cancel(notifycationId);
                    ApiClient.getInstance().cancelRequest("apk");
                    CacheManager.getInstance().clear();
                    if (isMust) {
                        AppPreferences.getInstance().putStringEntry("update", "");
                        ActivityStack.getInstance().finishAll();
                        Process.killProcess(Process.myPid());
                    } else {
                        AppPreferences.getInstance().putStringEntry("update", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    }
                    if (ydyCheckDialog != null && ydyCheckDialog.isShowing()) ydyCheckDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // These views are looked up before the download button can be pressed, so setPrecent and
        // the download callbacks can find them.
        progress_bar = (ProgressBar) ydyCheckDialog.findViewById(R.id.progress_bar);
        down_progress_ll = (LinearLayout) ydyCheckDialog.findViewById(R.id.down_progress_ll);
        dialog_down_precent = (TextView) ydyCheckDialog.findViewById(R.id.dialog_down_precent);
        // Inside a BaseActivity, nothing else happens unless permissionCheck2 returns true for the
        // permission array; there the date is stored after the network check, while in the other
        // branch it is stored before it.
        ydy_downok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounces repeated taps.
                if (ClickUtils.isFastClick()) return;
                if (activity instanceof BaseActivity) {
                    if (((BaseActivity) activity).permissionCheck2(permission)) {
                        if (!NetworkUtils.isNetworkConnected(MainApplication.getInstance())) {
                            ToastHelper.showToastFromResource(context, R.string.neterror);
                            return;
                        }
                        AppPreferences.getInstance().putStringEntry("update", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                        if (!isHaveLocalApk()) {
                            startDownloadUI(apkVersionName);
                        } else {
                            startLoadAPK();
                            //开始安装
                        }
                    }
                } else {
                    AppPreferences.getInstance().putStringEntry("update", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    if (!NetworkUtils.isNetworkConnected(MainApplication.getInstance())) {
                        ToastHelper.showToastFromResource(context, R.string.neterror);
                        return;
                    }
                    if (!isHaveLocalApk()) {
                        startDownloadUI(apkVersionName);
                    } else {
                        startLoadAPK();
                        //开始安装
                    }
                }
            }
        });
        // Set after all views are wired; a non-cancelable dialog is not closed by a back press.
        ydyCheckDialog.setCancelable(false);

    }

    /**
     * Last percentage posted to the notification; it starts at -1, so the first value, 0 included,
     * is always posted.
     */
    public int last = -1;
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private Notification createProgressNotifyCation(Context context, String title, String content) {
        Notification mNotification;
        // 8.0 及以上需要先创建通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = title;

            String CHANNEL_NAME = "CHANNEL_NAME";
            // 设置重要级
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(mChannel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            // 此处引用上一步创建的通知渠道 ID，把 Notification 通知对象与通知渠道对应起来
            builder.setOnlyAlertOnce(true);
            builder.setAutoCancel(true);
            mNotification = builder.build();
        } else {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setOnlyAlertOnce(true);
            builder.setAutoCancel(true);
            mNotification = builder.build();
        }
        //加载通知进度条布局
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.ydy_apk_download_notification);
        contentView.setProgressBar(R.id.down_progress_bar, 100, 0, false);
        contentView.setTextViewText(R.id.down_title, content);
        contentView.setImageViewResource(R.id.appIcon,R.drawable.logo);
        // Wraps an empty intent; recent Android versions require an explicit mutability flag on
        // every PendingIntent.
        mNotification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        mNotification.icon = R.drawable.logo;       //设置发送Notification的icon图标
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;//设置为正在进行的通知
        mNotification.contentView = contentView;
        return mNotification;
    }

    /**
     * Posts each distinct percentage only once, so callbacks of 3, 3, 4 post 3 and 4; it expects
     * notification to have been created by startDownloadUI.
     */
    private void updateProgress(int percent) {
        if (percent == last) {
            return;
        }
        RemoteViews contentView = notification.contentView;
        contentView.setTextViewText(R.id.down_progress_text, percent + "%");
        contentView.setProgressBar(R.id.down_progress_bar, 100, percent, false);
        contentView.setTextViewText(R.id.down_title , "正在下载");
        mNotificationManager.notify(notifycationId, notification);
        last = percent;
    }

    /**
     * Set that the download button checks through permissionCheck2 before a download can start
     * from a BaseActivity.
     */
    public static String[] permission = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static Uri get24MediaFileUri(Context context, File file) {
        // 在AndroidManifest中的android:authorities值
        String authority = context.getPackageName() + ".fileprovider";
        return FileProvider.getUriForFile(context, authority, file);
    }

}
