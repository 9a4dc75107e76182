/*
 * Shows the user's profile and income summary on the mine tab and sends its five entry rows to
 * their screens. onCreateView inflates the layout, wires the entries to onClick, then fills the
 * view from the user store and the last fetched income. initData and showIncome both return early
 * while rootView is null, and getIncomeInfo keeps its result in mIncomeInfoBean, so data that
 * arrives before the view exists is drawn when the view is created.
 */
package com.veldania.fenrolia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldania.base.BaseFragment;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.activity.InviteFriendActivity;
import com.veldania.fenrolia.activity.MemberCenterActivity;
import com.veldania.fenrolia.activity.MineOrderActivity;
import com.veldania.fenrolia.activity.MineWalletActivity;
import com.veldania.fenrolia.module.IncomeInfoBean;
import com.veldania.fenrolia.req.IncomeInfoRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;
import com.veldania.user.SetActivity;

import app.net2.OkHttpHelper;
import app.util.StringUtils;

/**
 * The "mine" tab: the stored user's name, avatar, invite code and area, the income summary, and
 * the entries to wallet, member centre, orders, invitations and settings. MainActivity refreshes
 * it with initData (user) and getIncomeInfo (income); both may come before the view exists, and
 * the view then shows the latest values when it is made.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "MineFragment";
    /**
     * Null until onCreateView runs; both display methods check it before touching any view.
     */
    public View rootView;
    /**
     * The last income summary received; it stays until a newer non-null response replaces it.
     */
    public IncomeInfoBean mIncomeInfoBean;

    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        // Each id must exist in fragment_mine, or findViewById returns null and setOnClickListener
        // throws.
        int[] entries = {R.id.mine_wallet, R.id.mine_member_center, R.id.mine_orders, R.id.mine_invite, R.id.mine_setting};
        for (int id : entries) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        // Fills the new view with whatever is already known; a response that arrives later calls
        // showIncome again.
        initData();
        showIncome();
        return rootView;
    }

    /**
     * Shows the stored user; the area reads "province city area" as the server last sent it.
     */
    public void initData() {
        User user = SYUserManager.getInstance().getUser();
        // Without a view or a stored user nothing changes, so the labels keep what they showed
        // before.
        if (rootView == null || user == null) {
            return;
        }
        TextView name = findView(rootView, R.id.mine_nick_name);
        // An empty nickname falls back to the name.
        name.setText(StringUtils.isEmpty(user.getNickName()) ? user.getName() : user.getNickName());
        TextView inviteCode = findView(rootView, R.id.mine_invite_code);
        // A null invite code shows the label with nothing after it.
        inviteCode.setText("邀请码：" + (user.getInviteCode() == null ? "" : user.getInviteCode()));
        TextView area = findView(rootView, R.id.mine_area);
        // With province "P", an empty city and area "A", the text is "P A"; if all three are empty
        // the label is empty.
        area.setText(join(user.getProvince(), user.getCity(), user.getAreaName()));
        ImageView avatar = findView(rootView, R.id.mine_avatar);
        // imageUrl is used when it is set, otherwise image; the placeholder shows while the image
        // loads.
        String image = StringUtils.isEmpty(user.getImageUrl()) ? user.getImage() : user.getImageUrl();
        Glide.with(this).load(image).placeholder(R.drawable.default_head).into(avatar);
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!StringUtils.isEmpty(part)) {
                // A space goes only between parts, never before the first one.
                sb.append(sb.length() > 0 ? " " : "").append(part);
            }
        }
        return sb.toString();
    }

    /**
     * Fetches the income summary (the wallet endpoint). An error or an empty body keeps the
     * figures shown.
     */
    public void getIncomeInfo() {
        // The anonymous IRequst handles only this fetch's callbacks; an error leaves everything as
        // it is.
        IncomeInfoRequest request = new IncomeInfoRequest(10105, new IRequst() {
            @Override
            public void onHttpResponse(BaseRequst requst) {
                JsonObject body = requst.getBaseResponse().getBodyJsonObject();
                if (body != null) {
                    IncomeInfoBean bean = new Gson().fromJson(body, IncomeInfoBean.class);
                    if (bean != null) {
                        // Stored before drawing so that a view created later can still show it.
                        mIncomeInfoBean = bean;
                        showIncome();
                    }
                }
            }

            @Override
            public void onHttpError(BaseRequst requst) {

            }
        });
        OkHttpHelper.getInstance().doRequestSigned(getActivity(), request, false);
    }

    private void showIncome() {
        if (rootView == null || mIncomeInfoBean == null) {
            return;
        }
        TextView total = findView(rootView, R.id.mine_total_income);
        // The total goes through two-decimal formatting and then formatAmount; the balance gets
        // only the two-decimal step.
        total.setText("¥" + StringUtils.formatAmount(StringUtils.formatTwoDecimals(mIncomeInfoBean.getTotalIncome())));
        TextView balance = findView(rootView, R.id.mine_balance);
        balance.setText("¥" + StringUtils.formatTwoDecimals(mIncomeInfoBean.getJfbBalance()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch opens its screen through that screen's invoke helper, passing the host
        // activity.
        if (id == R.id.mine_wallet) {
            MineWalletActivity.invoke(getActivity());
        } else if (id == R.id.mine_member_center) {
            MemberCenterActivity.invoke(getActivity());
        } else if (id == R.id.mine_orders) {
            MineOrderActivity.invoke(getActivity());
        } else if (id == R.id.mine_invite) {
            InviteFriendActivity.invoke(getActivity());
        } else if (id == R.id.mine_setting) {
            SetActivity.invoke(getActivity());
        }
    }
}
