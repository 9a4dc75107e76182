/*
 * Lets the signed-in user edit their nickname. The field is prefilled from SYUserManager's current
 * user, and each edit is checked against a 24-unit limit measured by
 * TextLengthUtils.getCharLength. The title-bar save control is enabled only for a name that is
 * longer than one unit and differs from the stored one. Tapping it sends a UserRepairInfo request
 * with id 10012 through OkHttpHelper. A matching response pushes the name to IMHelps, writes it
 * back to the user and SYUserManager, and closes the screen.
 */
package com.veldania.user;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrolia.IMHelps;
import com.valtetor.shop.R;
import com.veldania.base.BaseActivity;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.common.volley.base.IRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.user.req.UserRepairInfo;

import ui.notice.ToastHelper;
import app.core2.AppPreferences;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.lib.core.util.TextLengthUtils;
import app.net2.OkHttpHelper;

public class EditNickNameActivity extends BaseActivity implements OnClickListener, TextWatcher {
    /*页面控件*/
    public EditText nickName;
    public TextView mLimitCount;
    public LinearLayout page_title_right_group;
    public TextView right_btn;
    public String newNick;
    public User user;
    public AppPreferences sysp = AppPreferences.getInstance();
    /**
     * Limit compared against getCharLength results; the counter strings hard-code the same 24 as
     * their denominator.
     */
    public static final int TEXT_MAX_LENGTH = 24;
    /**
     * Text recorded in beforeTextChanged; starting as an empty string keeps afterTextChanged from
     * calling toString on null before any edit.
     */
    public CharSequence temp = "";
    /**
     * Cursor range read in afterTextChanged to find the character to cut when the text is over the
     * limit.
     */
    public int selectionStart, selectionEnd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.veldania.fenrolia.R.layout.editnickname);
        nickName = (EditText) findView(com.veldania.fenrolia.R.id.et_nickname);
        mLimitCount = (TextView) findView(com.veldania.fenrolia.R.id.tv_text_limit_count);
        page_title_right_group = (LinearLayout) findView(R.id.page_title_right_group);
        page_title_right_group.setVisibility(View.VISIBLE);
        // Clicks are taken by the whole right group, so onClick switches on the group's id rather
        // than right_btn's.
        page_title_right_group.setOnClickListener(this);
        right_btn = (TextView) findView(R.id.right_btn);
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText("保存");
        setCommonTitle("编辑昵称");
        right_btn.setVisibility(View.VISIBLE);
        nickName.addTextChangedListener(this);
        /*初始化view完成*/
        initData();
    }

    @SuppressLint("StringFormatMatches")
    private void initData() {
        // user is only loaded inside this check; if it stays null the field is left empty.
        if (getIntent() != null) {
            user = SYUserManager.getInstance().getCurrentUser();
        }
        if (user != null && !StringUtils.isEmpty(user.name())) {
            nickName.setText(user.name());
            // Places the cursor after the prefilled name so typing continues at the end.
            nickName.setSelection(user.name().length());
        }
        if (nickName != null && mLimitCount != null) {
            // The initial count uses plain length(), while later updates use getCharLength.
            mLimitCount.setText(String.format("%s/24", nickName.getText().length()));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // Keeps the text as it was before the change; the limit, button and counter checks all
        // read this value.
        temp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void afterTextChanged(Editable s) {
        if (nickName != null) {
            try {
                /*输入字符数 控制*/
                selectionStart = nickName.getSelectionStart();
                selectionEnd = nickName.getSelectionEnd();
                if (TextLengthUtils.getCharLength(temp.toString()) > TEXT_MAX_LENGTH) {
                    // Removes the character just before the cursor plus any selected range; with
                    // the cursor at 25 and no selection this deletes index 24 to 25, the character
                    // just typed.
                    s.delete(selectionStart - 1, selectionEnd);
                    // Saved before setTextKeepState so the cursor can be put back after the text
                    // is reset.
                    int tempSelection = selectionEnd;
                    nickName.setTextKeepState(s);
                    if (tempSelection > 0) {
                        nickName.setSelection(tempSelection);
                    }
                }
            } catch (Exception e) {
            }
            // Enables saving only for non-empty text of more than one unit that differs from the
            // current name; a single-unit name leaves the button disabled.
            if (!StringUtils.isEmpty(temp) && TextLengthUtils.getCharLength(temp.toString()) > 1 && !temp.toString().equals(user.getName())) {
                right_btn.setEnabled(true);
                right_btn.setTextColor(Color.parseColor("#ff0a4c"));
            } else {
                right_btn.setEnabled(false);
                right_btn.setTextColor(Color.parseColor("#66ff0a4c"));
            }
            /*字符数更新*/
            mLimitCount.setText(String.format("%s/24", TextLengthUtils.getCharLength(temp.toString())));
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.page_title_right_group:
                /*保存新昵称*/
                newNick = nickName.getText().toString().trim();
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showToast(R.string.networkerror);
                    return;
                } else {
                    // Same rule as the button state, applied to the trimmed live text; if it
                    // fails, the tap does nothing and shows no message.
                    if (!StringUtils.isEmpty(newNick) && TextLengthUtils.getCharLength(newNick) > 1 && !newNick.equals(user.getName())) {
                        UserRepairInfo modifyNameRequest = new UserRepairInfo(10012, this);
                        // Only the token and new name are sent; the other fields are passed as
                        // null.
                        modifyNameRequest.setParams(user.token(), null, newNick,
                                null, null);
                        OkHttpHelper.getInstance().doRequest(this, modifyNameRequest);
                    }
                }
                break;
        }
    }

    @Override
    public void onHttpResponse(BaseRequst req) {
        int requestId = req.getRequestId();
        // Only the response carrying the id used in onClick triggers the success path.
        if (requestId == 10012) {
            updateProfileSuccess();
        }
    }


    @Override
    public void onHttpError(IRequest req) {
    }

    public void updateProfileSuccess() {
        showToast(R.string.update_nick_success);
        IMHelps.instance().setUserNickName(newNick);
        // The local user is updated after the IM nickname, then persisted through SYUserManager so
        // other screens read the new name.
        user.setName(newNick);
        SYUserManager.getInstance().setUser(user);
        InputMethodManager imm = (InputMethodManager) getSystemService(EditNickNameActivity.this.INPUT_METHOD_SERVICE);
        // The keyboard is hidden while the field still has a window token, before finish tears the
        // screen down.
        imm.hideSoftInputFromWindow(nickName.getWindowToken(), 0);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);

    }

    public void showToast(int resId) {
        ToastHelper.makeText(this, getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }

}
