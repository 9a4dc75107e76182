/*
 * One request class serves several mixed-payment endpoints. Each setter adds its own form fields
 * and then points checkpayurl at the matching endpoint, and getUrl returns that URL when the
 * request is sent. The endpoint used is whichever the last setter wrote. Most setters read the
 * signed-in user's token or id from SYUserManager.
 */
package com.mideto.sharingwealth.pay;

import com.veldania.common.db.SYUserManager;
import com.veldania.common.module.User;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.core.AppConfig;

/**
 * 混合支付相关请求
 */
public class MixPayReq extends BaseRequst{

    /**
     * This default matches setCheckPassApiParams, so an instance with no setter called still
     * targets the password check.
     */
    public String checkpayurl = ServerUrls.getBaseUrl() + "PayforApp/checkPassApi";

    /**
     * Checks a payment password by sending the user name, the password as given, and the current
     * login token.
     */
    public void setCheckPassApiParams(String userName,String password){
        addParams("user_name",userName);
        addParams("password",password);
        addParams("login_token", SYUserManager.getInstance().getUserToken());
        this.checkpayurl= ServerUrls.getBaseUrl() + "PayforApp/checkPassApi";
    }

    /**
     * Asks whether the user has set a payment password. It sends the same user_name and token
     * fields as the password check, without a password.
     */
    public void setCheckPassSetted(String userName){
        addParams("user_name",userName);
        addParams("login_token", SYUserManager.getInstance().getUserToken());
        this.checkpayurl= ServerUrls.getBaseUrl() + "PayforApp/checkPassSetted";
    }

    /**
     * Takes no arguments: the user id comes from SYUserManager and the app name from AppConfig.
     */
    public void setPayWayStatus(){
        addParams("userid", SYUserManager.getInstance().getUserId2());
        addParams("pfAppName", AppConfig.getInstance().getAppEnName());
        this.checkpayurl= ServerUrls.getBaseUrl() + "PayforApp/getPayWayStatus";
    }

    /**
     * Only out_trade_no is sent here; no token or user fields are added for this endpoint.
     */
    public void setUnfreezeOrder(String outTradeNo){
        addParams("out_trade_no",outTradeNo);
        this.checkpayurl= ServerUrls.getBaseUrl() + "PayforApp/unfreezeOrder";
    }

    /*
    支付预处理
     */
    public void setPayPreOperate( String totalMoney,String payType,String body,String balance,
                                  String integral, String maxIntegrate,
                                  String outTradeNo, String payMoney,String subject,String detail,String password,String image, int payGoodsType,
                                  String payGoodsId,String memberType,String liveId,String order_buy_info){
        // The current user is dereferenced directly, so a signed-in user is required. userName and
        // username carry the same value, and money repeats totalMoney.
        User tempUser = SYUserManager.getInstance().getCurrentUser();
        addParams("userName",tempUser.userName());
        addParams("pfAppName", AppConfig.getInstance().getAppEnName());
        addParams("login_token", SYUserManager.getInstance().getUserToken());
        // Appending "" turns the user id into its string form.
        addParams("userid", tempUser.userId()+"");
        addParams("totalMoney",totalMoney);
        addParams("pay_type",payType);
        addParams("body",body);
        addParams("balance",balance);
        addParams("integral",integral);
        addParams("max_integrate",maxIntegrate);
        addParams("out_trade_no",outTradeNo);
        addParams("pay_money",payMoney);
        addParams("subject",subject);
        addParams("detail",detail);
        addParams("password",password);
        addParams("image",image);
        addParams("pay_goods_type",payGoodsType+"");
        addParams("pay_goods_id",payGoodsId);
        addParams("member_type",memberType);
        addParams("liveid",liveId);
        // livename is always sent as the same fixed title, whatever liveId is.
        addParams("livename","直播标题");
        addParams("username",tempUser.userName());
        addParams("money",totalMoney);
        addParams("order_buy_info",order_buy_info);
        // app_id repeats the value already sent as pfAppName.
        addParams("app_id", AppConfig.getInstance().getAppEnName());

        this.checkpayurl= ServerUrls.getBaseUrl() + "PayforApp/payPreOperate";
    }


    @Override
    public String getUrl() {
        return checkpayurl;
    }

    public MixPayReq(int fragId, IRequst callback){
        super(fragId,callback);
    }
}
