/*
 * Abstract activity base that ties together EventBus delivery, ImmersionBar status-bar styling,
 * runtime-permission requests and a clipboard watcher. onCreate registers with EventBus and styles
 * the bars, and onDestroy unregisters. Each onResume schedules a clipboard check 500 ms later and
 * pushes the activity onto ActivityStack. onPause cancels that check, and onStop removes finishing
 * activities from the stack. The permissionCheck2 overloads store a caller request code and an
 * optional listener that onRequestPermissionsResult later reads, so only the most recent request's
 * listener and code are used. The clipboard check dedupes text against the shared
 * AppConstants.pendingItems list, then routes it to a search screen or a platform-choice dialog.
 */
package com.veldania.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.veldania.common.R;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.dialog.CustomDialog;
import com.veldania.common.dialog.PlatFormDialog;
import com.veldania.common.volley.base.IVolleyResponse;
import com.veldania.okHttp.IRequst;

import app.common.RouteNavigator;
import app.core.ActivityStack;
import app.core.AppConfig;
import app.emoji.ListItem;
import app.util.AppConstants;
import app.util.ClipboardUtils;
import app.util.CommonUtils;
import app.util.PaletteUtils;
import app.util.PermissionUtils;

import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must implement mainEven, backgroundEven and getTitleBarId. The EventBus subscriber
 * methods declared here make registration in onCreate valid for every subclass.
 */
public abstract class BaseCompatActivity extends AppCompatActivity implements IVolleyResponse, IRequst {
    public EventBus mEventBus;
    public Activity mContext;
    public ImmersionBar mImmersionBar;
    public static final int PERMISSION_REQUEST_CODE = 1000;
    /**
     * The caller's code from the latest permissionCheck2 call. It is passed to
     * onPermissionRequestSuccess instead of the fixed system request code.
     */
    public int permissionRequestCode;
    /**
     * This refers to the shared AppConstants list itself, so clipboard texts added here are seen
     * by every activity.
     */
    public List<String> searchEntityList = AppConstants.pendingItems;

    /**
     * Linear scan with equals. It does not stop at the first match, but the result is the same. An
     * empty list returns false straight away.
     */
    private boolean isContain(String content) {
        boolean isContain = false;
        if (searchEntityList.size() == 0) {
            return false;
        } else {
            for (int i = 0; i < searchEntityList.size(); i++) {
                if (searchEntityList.get(i).equals(content)) {
                    isContain = true;
                }
            }
        }
        return isContain;
    }

    public interface PermissionListener {
        void doRequestSuccess();

        void doRequestFail();
    }

    public PermissionListener mPermissionListener;

    /**
     * EventBus delivers ListItem events on the main thread here and again on a background thread
     * in baEven, so every posted ListItem reaches both mainEven and backgroundEven.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void maEven(ListItem event) {
        mainEven(event);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void baEven(ListItem bean) {
        backgroundEven(bean);
    }

    public abstract void mainEven(ListItem bean);

    public abstract void backgroundEven(ListItem bean);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds views before the EventBus registration and the status-bar setup, so those steps
        // can use the bound fields.
        ButterKnife.bind(this);
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);
        this.mContext = this;
        initImmerBar();
    }

    public void initImmerBar() {
        // statusBarConfig also stores the builder in mImmersionBar. Title-bar padding is only
        // applied when the subclass returns a positive view id.
        statusBarConfig().init();
        if (getTitleBarId() > 0)
            ImmersionBar.setTitleBar(this, findViewById(getTitleBarId()));
    }

    public boolean statusBarDarkFont() {
        return true;
    }

    public int getBarHeightIdView() {
        return 0;
    }

    public abstract int getTitleBarId();

    /**
     * Dark status-bar font follows statusBarDarkFont, so subclasses switch to light icons by
     * overriding it. The navigation bar is white.
     */
    public ImmersionBar statusBarConfig() {
        mImmersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(statusBarDarkFont())
                .navigationBarColor(R.color.white)
                .keyboardEnable(false, 34);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

            }
        });
        // Only added when a subclass supplies a view id to use as the status-bar placeholder.
        if (getBarHeightIdView() != 0)
            mImmersionBar.statusBarView(getBarHeightIdView());
        return mImmersionBar;
    }

    public void onPermissionRequestSuccess(int requestCode) {

    }

    public void onPermissionRequestFail() {
        showGoSettingDialog();
    }

    /**
     * 设置状态栏颜色
     *
     * @param color
     */
    public void setStateBarColor(@ColorInt int color) {
        // Only API 21 and above can set the status-bar color; older devices are left unchanged.
        // Translucency is cleared so the solid color shows.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
            // Light colors get dark status-bar icons so they stay readable. Dark colors reset the
            // flags to the default light icons.
            if (PaletteUtils.isLightColor(color)) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }


    /**
     * API 19 and above hide the navigation and status bars, with sticky immersive mode bringing
     * them back only briefly after a swipe. API 12 to 18 take a single flag call, and API 11 or
     * lower is untouched.
     */
    public void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    /**
     * Only PERMISSION_REQUEST_CODE is handled. One denied entry makes the whole request fail. An
     * empty grantResults counts as a failure.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true only when at least one result exists. Example: [GRANTED, DENIED] turns false
        // at the second entry, so the request fails.
        boolean hasRequestPermission = grantResults.length > 0;//是否请求的权限都被允许了
        if (requestCode == PERMISSION_REQUEST_CODE) {

            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {//判断是否被允许
                    hasRequestPermission = false;
                    break;
                }
            }
            // On success, both onPermissionRequestSuccess and the listener run. On failure a
            // listener replaces onPermissionRequestFail, so the settings dialog appears only when
            // no listener was given.
            if (hasRequestPermission) {
                onPermissionRequestSuccess(permissionRequestCode);
                if (mPermissionListener != null) {
                    mPermissionListener.doRequestSuccess();
                }
            } else {
                if (mPermissionListener != null) {
                    mPermissionListener.doRequestFail();
                } else {
                    onPermissionRequestFail();
                }
                Log.e("hasRequestPermission", "hasRequestPermission false");
            }
        }
    }

    public CustomDialog mGoSettingPermissionsDialog;

    /**
     * 权限设置dialog
     */

    public void showGoSettingDialog() {

        // Built once and reused, so repeated failures do not stack dialogs. It cannot be dismissed
        // by tapping outside or by pressing back.
        if (mGoSettingPermissionsDialog == null) {
            //没有任何权限
            mGoSettingPermissionsDialog = new CustomDialog(mContext, R.layout.go_settiing_dialog);
            Button cancel = (Button) mGoSettingPermissionsDialog.findViewById(R.id.dialog_cancel);
            mGoSettingPermissionsDialog.setCanceledOnTouchOutside(false);
            mGoSettingPermissionsDialog.setCancelable(false);
            cancel.setText("取消");
            // Cancelling closes the dialog and finishes the activity, since it cannot run without
            // the permissions.
            cancel.setOnClickListener(new View.OnClickListener() {  //取消的点击事件
                @Override
                public void onClick(View v) {
                    mGoSettingPermissionsDialog.dismiss();
                    if (!isFinishing())
                        finish();
                }
            });

            TextView Message = (TextView) mGoSettingPermissionsDialog.findViewById(R.id.dialog_message_info);
            Message.setText("    未获取您的使用权限，" + AppConfig.getInstance().getAppCnName() + "无法开启。请在应用权限设置中打开权限（存储、电话、相机）。");

            Button confirm = (Button) mGoSettingPermissionsDialog.findViewById(R.id.dialog_confirm);
            confirm.setText("去设置");
            confirm.setOnClickListener(new View.OnClickListener() {  //确定的点击事件
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package: URI opens this app's own details page in system settings.
                    i.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(i);
                    mGoSettingPermissionsDialog.dismiss();
                    if (!isFinishing()) {
                        finish();
                    }
                }
            });
        }
        if (mGoSettingPermissionsDialog != null && !mGoSettingPermissionsDialog.isShowing())
            mGoSettingPermissionsDialog.show();
    }

    /**
     * Returns true if every permission is already granted. Otherwise it starts the system request
     * and returns false, and the outcome arrives later through onRequestPermissionsResult. The
     * listener is cleared so that one from an earlier call cannot fire for this request.
     */
    public boolean permissionCheck2(String[] permissions, int request) {
        this.permissionRequestCode = request;
        this.mPermissionListener = null;
        synchronized (BaseCompatActivity.this) {

            boolean hasPermission = PermissionUtils.hasAllPermissions(this, permissions);
            if (!hasPermission) {
                Log.e("hasRequestPermission", "hasRequestPermission true");
                PermissionUtils.requestPermissions(this, permissions,
                        PERMISSION_REQUEST_CODE);
                return false;
            } else {
                return true;
            }
        }

    }

    /**
     * Same as above, but the listener receives the result. On failure it replaces the default
     * settings dialog.
     */
    public boolean permissionCheck2(String[] permissions, int request, PermissionListener listener) {
        this.permissionRequestCode = request;
        this.mPermissionListener = listener;
        synchronized (BaseCompatActivity.this) {
            boolean hasPermission = PermissionUtils.hasAllPermissions(this, permissions);
            if (!hasPermission) {
                Log.e("hasRequestPermission", "hasRequestPermission true");
                PermissionUtils.requestPermissions(this, permissions,
                        PERMISSION_REQUEST_CODE);
                return false;
            } else {
                return true;
            }
        }

    }

    public boolean permissionCheck2(String[] permissions) {
        // Stores 0 as the caller code, so onPermissionRequestSuccess receives 0 for requests made
        // through this overload.
        this.permissionRequestCode = +0;
        this.mPermissionListener = null;
        synchronized (BaseCompatActivity.this) {

            boolean hasPermission = PermissionUtils.hasAllPermissions(this, permissions);
            if (!hasPermission) {
                Log.e("hasRequestPermission", "hasRequestPermission true");
                PermissionUtils.requestPermissions(this, permissions,
                        PERMISSION_REQUEST_CODE);
                return false;
            } else {
                return true;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because unregistering a subscriber that is not registered is not allowed by
        // EventBus.
        if (mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
    }

    /**
     * Unchecked cast: a view of the wrong type throws ClassCastException where the caller assigns
     * it, not here. A missing id gives null.
     */
    public <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The clipboard check runs 500 ms after each resume. onPause removes it, so leaving
        // quickly skips the check.
        UIHander.postDelayed(mCoapyDataRunnable, 500);
        ActivityStack.getInstance().push(this);

    }

    public Handler UIHander = new Handler();

    private final Runnable mCoapyDataRunnable = new Runnable() {
        @Override
        public void run() {
            coapyData();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        UIHander.removeCallbacks(mCoapyDataRunnable);
    }

    /**
     * Reads the clipboard only for a logged-in member, and not while a SplashActivity is on top.
     * Each distinct trimmed text is handled once while it remains in pendingItems.
     */
    public void coapyData() {
        //首先获取当前Activity
        if (ActivityStack.getTopActivity() == null) return;
        String result = ActivityStack.getTopActivity().getComponentName().getClassName();
        if (result.contains("SplashActivity")) {
            return;
        }
        //是否登录
        if (SYUserManager.isMemberLogin()) {
            String clipboardText = ClipboardUtils.getClipboardText(mContext).trim();
            // Reassigned from the shared list each run, so it always matches
            // AppConstants.pendingItems.
            searchEntityList = AppConstants.pendingItems;
            if (!TextUtils.isEmpty(clipboardText)) {
                if (searchEntityList != null) {
                    if (isContain(clipboardText)) {
                        return;
                    }
                    // Recorded before routing, so the same text is not handled again on a later
                    // resume even if the user dismisses the dialog.
                    searchEntityList.add(clipboardText);
                }

            }

            if (TextUtils.isEmpty(clipboardText)) return;
            // Text that passes isValidAccount is not routed anywhere. Other text containing the
            // first pair of keywords opens the search with type "2", text with the second pair
            // opens it with type "1", and anything else opens a dialog where the user picks the
            // type.
            if (!CommonUtils.isValidAccount(clipboardText)) {
                if ((clipboardText != null && clipboardText.contains("拼多多")) || (clipboardText.contains("yangkeduo"))) {
                    RouteNavigator.openHomeSearchResult(clipboardText, "2");
                } else if ((clipboardText != null && clipboardText.contains("淘宝")) || (clipboardText.contains("m.tb"))) {
                    RouteNavigator.openHomeSearchResult(clipboardText, "1");
                } else {
                    PlatFormDialog mPlatFormDialog = new PlatFormDialog(clipboardText, new PlatFormDialog.CallBackState() {

                        @Override
                        public void onTbClick() {
                            RouteNavigator.openHomeSearchResult(clipboardText, "1");
                        }

                        @Override
                        public void onPddClick() {
                            RouteNavigator.openHomeSearchResult(clipboardText, "2");
                        }
                    });
                    mPlatFormDialog.setOutside(true);//是否收触碰外部消失
                    mPlatFormDialog.setGravity(Gravity.CENTER);
                    mPlatFormDialog.setCancelable(true);
                    // A fresh dialog is never added yet, so this always reaches show.
                    if (mPlatFormDialog.isAdded()) {
                        mPlatFormDialog.dismiss();
                    } else {
                        mPlatFormDialog.show(getSupportFragmentManager());
                    }
                }
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Only finishing activities are removed, so activities that are merely stopped stay on the
        // stack.
        ActivityStack.getInstance().removeIfFinishing(this);
    }

}
