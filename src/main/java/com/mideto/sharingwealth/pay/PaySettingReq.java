/*
 * Fetches the payment settings for an order. Both setParams overloads replace an empty app name
 * with the configured one and send the signed-in user's id along with the org alias. The
 * three-argument form also sends behavior_id. getUrl returns the fixed settings endpoint.
 */
package com.mideto.sharingwealth.pay;

import android.text.TextUtils;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.core.AppConfig;

/**
 * 查询订单支付设置
 */
public class PaySettingReq extends BaseRequst{

    public String checkpayurl = ServerUrls.getBaseUrl() + "StbApi/orderSetting";

    public void setParams(String appName,String orgAlias ){
        // A null or empty appName becomes AppConfig's app name, so callers can pass null to use
        // the configured app.
        if(TextUtils.isEmpty(appName)){
            appName = AppConfig.getInstance().getAppEnName();
        }
        addParams("userid", SYUserManager.getInstance().getUserId2());
        addParams("appName",appName);
        addParams("org_alias",orgAlias);
    }

    /**
     * Identical to the two-argument overload except that behavior_id is also sent.
     */
    public void setParams(String appName,String orgAlias,String behaviorId ){
        if(TextUtils.isEmpty(appName)){
            appName = AppConfig.getInstance().getAppEnName();
        }
        addParams("userid", SYUserManager.getInstance().getUserId2());
        addParams("appName",appName);
        addParams("org_alias",orgAlias);
        addParams("behavior_id",behaviorId);
    }

    @Override
    public String getUrl() {
        return checkpayurl;
    }

    public PaySettingReq(int fragId,IRequst callback){
        super(fragId,callback);
    }
}
