/*
 * Concrete activity base that adds a version-update check, title-bar helpers and no-op defaults
 * for every callback its parent and interfaces declare. checkVersion sends an asynchronous
 * request, and its response goes to getUpdateInfoSuccess. That method compares the server version
 * with the running one and uses a date string saved in preferences under "update" to decide
 * between cancelling the update notification, opening the download screen and the normal update
 * flow. The flag passed to checkVersion travels with the request, so only manual checks produce a
 * toast when there is no update.
 */
package com.veldania.base;

import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.tencent.smtt.sdk.WebView;
import com.veldania.common.R;
import com.veldania.common.volley.base.IRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;
import com.veldania.version.SettingCheckVersion;
import com.veldania.version.UpdateBean;
import com.veldania.version.UpdateNewVersion;

import app.core.AppConfig;
import app.emoji.ListItem;
import app.core2.AppPreferences;
import app.util.StringUtils;
import app.util.VersionUtils;
import app.net2.OkHttpHelper;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseActivity extends BaseCompatActivity {


    /**
     * A flag of 0 marks a silent automatic check. Any other value is a manual check, and the value
     * also selects the toast shown when no update is offered (1 or 2).
     */
    public  void  checkVersion(int flag){

        // Clearing the saved "update" date means a manual check never takes the branch below that
        // requires today's date to be stored, so it always reaches startDownloadUI or update.
        if(flag!=0) {
            //手动检测
            AppPreferences.getInstance().putString("update", "");
        }
        SettingCheckVersion mSettingCheckVersion = null;
        // The anonymous callback captures flag, which is how getUpdateInfoSuccess learns whether
        // the check was manual. Errors are ignored, so a failed request shows nothing even for
        // manual checks.
        mSettingCheckVersion = new SettingCheckVersion(20001, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst result) {
                getUpdateInfoSuccess(result, flag);
            }

            @Override
            public void onHttpError(BaseRequst result) {
            }
        });
        mSettingCheckVersion.setParams("android");
        OkHttpHelper.getInstance().doRequestWithParamString(this, mSettingCheckVersion);
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void getUpdateInfoSuccess(BaseRequst result, int flag) {
        // The response body is mapped straight onto UpdateBean. The checks below call methods on
        // its fields without null checks, so the server must always return version, alert and
        // disable.
        UpdateBean bean = new Gson().fromJson(result.getBaseResponse().getBodyJsonObject(), UpdateBean.class);

        // An update is offered only when all three hold: the versions differ, VersionUtils ranks
        // the server version as newer, and the server's alert flag is set.
        if (!bean.getVersion().equals(AppConfig.getAppVersion()) && VersionUtils.isVersionNewer(bean.getVersion(),AppConfig.getAppVersion()) &&
                bean.getAlert()) {
            //显示需要更新
            String[] disable = bean.getDisable();
            boolean msdisable = false;
            // The update counts as forced (msdisable) only when the first entry of disable is
            // exactly "1". An empty array or any other first value leaves it optional.
            if (disable.length > 0) {
                if ("1".equals(disable[0])) {
                    msdisable = true;
                }
            }
            UpdateNewVersion mUpdateNewVersion = new UpdateNewVersion(this, msdisable, bean);

            // Three-way choice keyed on today's date in yyyy-MM-dd form. If that date is already
            // stored and the update is optional, the pending notification is cancelled and nothing
            // is shown. If the date is stored but the update is forced, the download screen opens
            // directly. In every other case, including a manual check whose date was just cleared,
            // update runs.
            if (!"".equals(AppPreferences.getInstance().getString("update"))
                    && new SimpleDateFormat("yyyy-MM-dd").format(new Date()).equals(AppPreferences.getInstance().getString("update"))
                    && !msdisable) {
                try {
                    // Cancelling is wrapped in a catch so that a missing notification service or
                    // id does not break the version check.
                    NotificationManager notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(mUpdateNewVersion.notifycationId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (new SimpleDateFormat("yyyy-MM-dd").format(new Date()).equals(AppPreferences.getInstance().getString("update"))) {
                mUpdateNewVersion.startDownloadUI(bean.getVersion());
            } else {
                mUpdateNewVersion.update(bean.getVersion());
            }

        } else {
            //不显示 //不显示需要更新
            if (flag != 0) {
                //手动检测
                int i=flag;
                // Only reached on manual checks. Flag 1 shows a "new version still in internal
                // testing" toast, flag 2 an "already up to date" toast, and any other non-zero
                // flag shows nothing.
                switch (i) {
                    case 1:
                        Toast.makeText(this, "新版本尚在内测中，敬请期待", Toast.LENGTH_LONG).show();
                        break;
                    case 2:
                        Toast.makeText(this, "已经是最新版本，无需更新", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }

            }
        }
    }


    /**
     * Returns an empty string, never null, when the current layout has no common_title view.
     */
    public String getCommonTitle() {
        TextView textView = findView(R.id.common_title);
        if (textView != null) {
            return textView.getText().toString();
        }
        return "";
    }



    /**
     * UINavigationBar
     */
    public void setCommonTitle(String result) {
        // An empty title is ignored, so the current title stays in place rather than being
        // blanked.
        if (StringUtils.isEmpty(result)) return;
        TextView textView = findView(R.id.common_title);
        if (textView != null) {
            textView.setText(result);
        }
    }

    /**
     * UIRight Icon
     */
    public void setRightIconClose(int res) {
        // Shows the right-hand group first, because the icon is hidden inside it otherwise. The
        // icon is then wired to finish this activity.
        setRightVisible();
        ImageView imageView = findView(R.id.iv_right_icon);
        if (imageView != null) {
            imageView.setImageResource(res);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void setRightVisible() {
        LinearLayout imageView = findView(R.id.page_title_right_group);
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public void showRightShare() {
        setRightVisible();
        ImageView imageView = (ImageView) findView(R.id.iv_right_share_icon);
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Usable as an XML onClick handler. The transition override is applied right after finish so
     * that the exit uses the right_in/right_out animations.
     */
    public void onBackPressClick(View view) {
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onPermissionRequestSuccess(int requestCode) {

    }

    @Override
    public void onPermissionRequestFail() {
        // Same as the parent's default: a denied permission opens the go-to-settings dialog.
        showGoSettingDialog();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The back button is found and its listener set again on every resume. Layouts without
        // common_back are skipped.
        View view = findView(R.id.common_back);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * These empty network, web and event callbacks let subclasses override only the ones they
     * need.
     */
    @Override
    public void onHttpResponse(IRequest result) {

    }

    @Override
    public void onHttpError(IRequest result) {

    }

    public void onReceivedError() {
    }

    public void onLoadResource(WebView webView, String url) {
    }

    public void shouldOverrideUrlLoading(WebView webView, String url) {
    }

    public void onPageStarted(WebView view, String url) {

    }

    public void onPageFinished(WebView webView, String url) {
    }

    @Override
    public void onHttpStart(IRequest result) {

    }

    @Override
    public void mainEven(ListItem bean) {

    }

    @Override
    public void backgroundEven(ListItem bean) {

    }

    @Override
    public void onHttpResponse(BaseRequst result) {

    }

    @Override
    public void onHttpError(BaseRequst result) {

    }

    /**
     * Returning 0 makes statusBarConfig skip the status-bar placeholder view.
     */
    @Override
    public int getBarHeightIdView() {
        return 0;
    }

    /**
     * Returning 0 makes initImmerBar skip title-bar padding, since it only applies ids greater
     * than 0.
     */
    @Override
    public int getTitleBarId() {
        return 0;
    }
}
