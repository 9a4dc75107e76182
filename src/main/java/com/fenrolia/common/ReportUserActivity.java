/*
 * Lets the user report another user to the service account. invoke starts the screen with the
 * reported user's id as the "userId" extra, and onCreate reads that id back. onCreate also fills a
 * single-choice list with REASONS and wires the submit button to submit. submit builds one line of
 * text from the id, the picked reason and the trimmed details, then sends it through IMHelps to
 * SERVICE_ID. The send callback decides whether the screen closes.
 */
package com.fenrolia.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrolia.IMHelps;
import com.veldania.base.BaseActivity;
import com.veldania.common.interBean.CallBackInterface;
import com.veldania.im.R;

import ui.notice.ToastHelper;

/**
 * Reports a user: a reason from the list plus optional details go as a message to the service
 * account (SERVICE_ID, the account feedback goes to).
 */
public class ReportUserActivity extends BaseActivity {
    public static final String SERVICE_ID = "6166578";
    /**
     * The list shows these labels in this order, so the checked row position indexes straight into
     * this array when the message is built.
     */
    public static final String[] REASONS = {"色情低俗", "政治敏感", "违法犯罪", "发布垃圾广告", "诈骗", "其他"};

    public String userId;
    public ListView mReasons;
    public EditText mDetail;

    public static void invoke(Context context, String userId) {
        context.startActivity(new Intent(context, ReportUserActivity.class).putExtra("userId", userId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_user_activity);
        setCommonTitle("举报");
        // This is null when the screen is started without invoke, and string concatenation then
        // writes "null" in place of the id.
        userId = getIntent().getStringExtra("userId");
        findViewById(R.id.common_back).setOnClickListener(v -> finish());
        mReasons = findViewById(R.id.report_reasons);
        // Single choice mode makes getCheckedItemPosition in submit return the one picked row, or
        // INVALID_POSITION when no row is picked.
        mReasons.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mReasons.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, REASONS));
        mDetail = findViewById(R.id.report_detail);
        findViewById(R.id.report_submit).setOnClickListener(v -> submit());
    }

    /**
     * No reason picked → "请选择举报原因"; once sent → "举报成功" and the screen closes.
     */
    private void submit() {
        int reason = mReasons.getCheckedItemPosition();
        if (reason == ListView.INVALID_POSITION) {
            ToastHelper.showShortToast(mContext, "请选择举报原因");
            return;
        }
        String detail = mDetail.getText().toString().trim();
        // For example, user 42 with row 2 and details "  spam  " gives the reason at index 2
        // followed by a full-width comma and "spam". Empty details add nothing, not even the
        // comma.
        String text = "举报用户 " + userId + ": " + REASONS[reason] + (TextUtils.isEmpty(detail) ? "" : "，" + detail);
        IMHelps.instance().sendMessage(mContext, text, SERVICE_ID, new CallBackInterface() {
            @Override
            public void callBack(Object result) {
                // Only a non-empty result counts as sent. A null or empty result leaves the screen
                // open with no toast.
                if (!TextUtils.isEmpty((String) result)) {
                    ToastHelper.showShortToast(mContext, "举报成功");
                    finish();
                }
            }
        });
    }
}
