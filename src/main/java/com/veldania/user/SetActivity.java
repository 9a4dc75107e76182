/*
 * Settings screen with rows for clearing the cache, opening a support chat, showing About, and
 * logging out. The cache size label is filled once from CacheCleaner when the view is built.
 * Clearing and logout each go through an AlertDialogBuilder confirmation, and their work is posted
 * to UIHander with a 500 ms delay. The logout row and its divider are hidden when no member is
 * logged in. Logout finishes every activity in ActivityStack and opens the login screen.
 */
package com.veldania.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrolia.tim.yun.chat.ChatActivity;
import com.veldania.base.BaseActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.fenrolia.R;
import com.veldania.login.LoginAccountActivity;

import app.core.ActivityStack;
import app.ui.dialog.AlertDialogBuilder;
import ui.notice.ToastHelper;
import app.util.CacheCleaner;

public class SetActivity extends BaseActivity implements OnClickListener {
    /*页面控件*/
    public RelativeLayout rv_set_clear_cache;
    public RelativeLayout rv_set_suggest;
    public RelativeLayout rv_set_about;
    public RelativeLayout rv_set_logout;
    public TextView tv_set_clear_cache_num;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_layout);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        setCommonTitle("设置");
        tv_set_clear_cache_num = (TextView) findView(R.id.tv_set_clear_cache_num);
        // Computed only here; later changes appear only through the "0KB" text set after clearing.
        tv_set_clear_cache_num.setText(CacheCleaner.getTotalCacheSize());
        rv_set_clear_cache = (RelativeLayout) findView(R.id.rv_set_clear_cache);
        rv_set_suggest = (RelativeLayout) findView(R.id.rv_set_suggest);
        rv_set_about = (RelativeLayout) findView(R.id.rv_set_about);
        rv_set_logout = (RelativeLayout) findView(R.id.rv_set_logout);
        rv_set_clear_cache.setOnClickListener(this);
        rv_set_suggest.setOnClickListener(this);
        rv_set_about.setOnClickListener(this);
        rv_set_logout.setOnClickListener(this);
        // Hides both the row and its divider line so no empty separator is left.
        if (!SYUserManager.isMemberLogin()) {
            rv_set_logout.setVisibility(View.GONE);
            findView(R.id.rv_set_logout_line).setVisibility(View.GONE);
        }
    }

    /**
     * Static launcher that starts this screen with a plain intent carrying no extras.
     */
    public static void invoke(Context context) {
        Intent starter = new Intent(context, SetActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rv_set_clear_cache:
                // Exact text match against "0KB", the same string written after clearing, so a
                // second tap shows the already-cleared toast instead of the dialog.
                if (tv_set_clear_cache_num.getText().toString().equals("0KB")) {
                    ToastHelper.showShortToast(this, "您的缓存信息已清理完成！");
                } else {
                    new AlertDialogBuilder(mContext)
                            .create()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .setTitle("您确认要清理缓存吗？")
                            .setWidthPercent(0.75f)
                            .setPositiveButton("清理", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The clearing runs 500 ms after the confirm tap instead of
                                    // inside the click handler.
                                    UIHander.postDelayed(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The three cache areas are cleared in this order,
                                                    // and only then is the label reset and the toast
                                                    // shown.
                                                    CacheCleaner.clearAppCaches();
                                                    CacheCleaner.clearSystemCacheDirs();
                                                    CacheCleaner.clearMainCache();
                                                    ToastHelper.showShortToast(SetActivity.this, "清理完成");
                                                    tv_set_clear_cache_num.setText("0KB");

                                                }
                                            }, 500L);

                                }
                            }).setNegativeButton("取消", new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }

                break;
            case R.id.rv_set_suggest:
                // Opens a one-to-one chat using a fixed display name and a fixed peer id.
                ChatActivity.invokeC2C(mContext, "示例客服", "6166578");
                break;
            case R.id.rv_set_about:
                AboutActivity.invoke(this);
                break;
            case R.id.rv_set_logout:
                new AlertDialogBuilder(mContext)
                        .create()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setTitle("是否确认退出？")
                        .setWidthPercent(0.75f)
                        .setPositiveButton("确定", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Logout also runs 500 ms after confirmation.
                                UIHander.postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                exitSouYue();
                                            }
                                        }, 500L);

                            }
                        }).setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            default:
                break;
        }
    }

    public void exitSouYue() {
        // Every open activity is finished first, so the login screen started next is left as the
        // only one.
        ActivityStack.getInstance().finishAll();
        LoginAccountActivity.invoke(this);
    }

}
