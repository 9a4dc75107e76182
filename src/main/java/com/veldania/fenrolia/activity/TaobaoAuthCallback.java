/*
 * Final step of the login chain: it takes the string returned by utils.showAuthDialog and passes
 * it, together with the original platform type, to ShopDetailsActivity.bindToken. A null or empty
 * result instead dismisses the loading dialog and shows a failure toast.
 */
package com.veldania.fenrolia.activity;

import android.text.TextUtils;

import com.valtetor.shop.utils;

import ui.notice.DialogHelper;
import ui.notice.ToastHelper;

public class TaobaoAuthCallback implements utils.TaoBaoCallback {

    public final TaobaoLoginCallback loginCallback;

    public TaobaoAuthCallback(TaobaoLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onResult(String s) {
        if (!TextUtils.isEmpty(s)) {
            loginCallback.stateCallback.activity.bindToken(loginCallback.stateCallback.type, s);
        } else {
            DialogHelper.dismissLoadingDialog();
            ToastHelper.showShortToast(loginCallback.stateCallback.activity.mContext, "淘宝授权失败");
        }
    }
}
