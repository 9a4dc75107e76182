/*
 * Shows the app's version and two rows. The version row calls the inherited checkVersion(2). The
 * log-off row opens CancelAccountDeclareActivity, which starts the account-cancellation flow. The
 * log-off row and its divider line are hidden when no user is logged in. Other code opens this
 * screen through invoke.
 */
package com.veldania.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.base.BaseActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.fenrolia.R;

import app.core.AppConfig;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    public RelativeLayout rv_version;
    public RelativeLayout rv_log_off_account;
    public TextView update_desc;

    public static void invoke(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    private void initView() {
        setCommonTitle("关于我们");
        rv_version = (RelativeLayout) findView(R.id.rv_version);
        rv_log_off_account = (RelativeLayout) findView(R.id.rv_log_off_account);
        // The login state is read only once here, at creation, so a login or logout while the
        // screen stays open does not change which rows are shown.
        if (!SYUserManager.isLogin()) {
            rv_log_off_account.setVisibility(View.GONE);
            findView(R.id.update_account_line).setVisibility(View.GONE);
        }
        update_desc = (TextView) findView(R.id.update_desc);
        // The installed version gets a "v" prefix, so an app version of 3.2.1 shows as "v3.2.1".
        update_desc.setText("v" + AppConfig.getAppVersion());
        rv_version.setOnClickListener(this);
        rv_log_off_account.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_version:
                checkVersion(2);
                break;
            case R.id.rv_log_off_account:
                startActivity(new Intent(this, CancelAccountDeclareActivity.class));
                break;
            default:
        }
    }
}
