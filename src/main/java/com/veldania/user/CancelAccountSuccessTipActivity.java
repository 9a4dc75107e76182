/*
 * Final screen after a successful cancellation; tapping the finish text and pressing the title
 * bar's back action both open LoginAccountActivity and close this page, so the user cannot return
 * into the cancelled session.
 */
package com.veldania.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldania.base.BaseActivity;
import com.veldania.fenrolia.R;
import com.veldania.login.LoginAccountActivity;

public class CancelAccountSuccessTipActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_a_tip_success);
        initView();
    }

    private void initView() {
        TextView finishPageTv = (TextView) findView(R.id.tv_finish_page);
        finishPageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoginAccountActivity
                LoginAccountActivity.invoke(CancelAccountSuccessTipActivity.this);
                finish();
            }
        });
        setCommonTitle("提示");
    }

    @Override
    public void onBackPressClick(View v) {
        // LoginAccountActivity
        LoginAccountActivity.invoke(CancelAccountSuccessTipActivity.this);
        finish();
    }


}
