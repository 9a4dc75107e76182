/*
 * Middle step of the login chain that AuthorizationStateCallback starts. A successful login opens
 * the authorization dialog, whose result goes to TaobaoAuthCallback; a failed login dismisses the
 * loading dialog and shows a failure toast. It holds the state callback so that later steps can
 * reach the activity and the platform type.
 */
package com.veldania.fenrolia.activity;

import com.valtetor.shop.utils;

import ui.notice.DialogHelper;
import ui.notice.ToastHelper;

public class TaobaoLoginCallback implements utils.TaoBaoLoginCallback {

    public final AuthorizationStateCallback stateCallback;

    public TaobaoLoginCallback(AuthorizationStateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    @Override
    public void success() {
        utils.showAuthDialog(stateCallback.activity.mContext, new TaobaoAuthCallback(this));
    }

    @Override
    public void onFailure2() {

        DialogHelper.dismissLoadingDialog();
        ToastHelper.showShortToast(stateCallback.activity.mContext, "淘宝登录失败");
    }
}
