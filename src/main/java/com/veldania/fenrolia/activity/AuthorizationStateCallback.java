/*
 * Decides what the buy action on ShopDetailsActivity does once the platform authorization state
 * has been fetched. Type "1" opens the goods' trade URL when already bound; otherwise it starts a
 * login chain that runs through TaobaoLoginCallback and TaobaoAuthCallback and ends in bindToken.
 * Type "2", when bound, calls getSchemaUrl if the checked package is installed; when not bound, it
 * asks bindToken for a link. It reads the activity's mContext and mDetail, so mDetail must be set
 * before this request is sent.
 */
package com.veldania.fenrolia.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valtetor.shop.utils;
import com.veldania.fenrolia.module.AuthorizationStateBean;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import ui.notice.DialogHelper;
import ui.notice.ToastHelper;

public class AuthorizationStateCallback implements IRequst {

    public final ShopDetailsActivity activity;
    /**
     * The platform type that the state was requested for. The login callbacks forward it unchanged
     * to bindToken.
     */
    public final String type;


    public AuthorizationStateCallback(ShopDetailsActivity kIngKimSearchActivity, String type) {
        this.activity = kIngKimSearchActivity;
        this.type = type;
    }

    @Override
    public void onHttpResponse(BaseRequst baseRequst) {

        JsonObject bodyJsonObject = baseRequst.getBaseResponse().getBodyJsonObject();
        if (bodyJsonObject != null) {
            AuthorizationStateBean result = new Gson().fromJson(bodyJsonObject, AuthorizationStateBean.class);
            if (result != null) {
                if ("1".equals(type)) {
                    // Only the exact string "1" counts as bound; any other status, including null,
                    // takes the unbound branch.
                    if ("1".equals(result.getTaobaoBindStatus())) {
                        utils.openTradeUrl(activity.mContext, activity.mDetail.getGoodsLink());
                    } else {
                        utils.login(activity.mContext, new TaobaoLoginCallback(this));
                    }
                } else if ("2".equals(type)) {
                    if ("1".equals(result.getPddBindStatus())) {
                        if (activity.checkHasInstalledApp("com.xunmeng.pinduoduo")) {
                            activity.getSchemaUrl();
                        } else {

                            ToastHelper.showShortToast(activity.mContext, "请先下载拼多多");
                        }
                    } else {
                        activity.bindToken(type, "");
                    }
                } else if ("3".equals(type)) {

                }
            }
        }

    }

    @Override
    public void onHttpError(BaseRequst baseRequst) {
        // A failed request only dismisses the loading dialog; no message is shown.
        DialogHelper.dismissLoadingDialog();

    }
}
