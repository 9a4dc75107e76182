/*
 * Places a coin top-up order with the h5pay endpoint under StbApi. setParams adds every form
 * field, defaults an empty source, and signs ten of the fields in alphabetical order of name,
 * adding the hash as sign. getUrl returns payUrl. The fields match NewVCoinUnitPayReq except that
 * pfAppName comes from getAppEnName and opId carries the current user id.
 */
package com.mideto.sharingwealth.pay;

import android.text.TextUtils;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.core.AppConfig;
import app.core.config.util.expressionPages;

/**
 * 币种充值下单
 */
public class VCoinUnitPayReq extends BaseRequst{

    public String payUrl = ServerUrls.getBaseUrl() + "StbApi/h5pay";

    public void setParams(String openId, String payWayId, String ipAdd, String orderno, String remark, String userid, String username, String body,
                          String appId, String total, String makeChanel, String strbRate, String bookCoinRate,
                          String strbRmbRate, String bookCoinRmbRate, String boutiquelCoinRmbRate, String strbName, String strbUnit, String bookCoinName,
                          String payChannel, String payType, String source, String notifyUrl,
                          String mallType, String liveId, String memberType, String payGoodsId,
                          int payGoodsType,String returnUrl,int paymentTime,String activityId,String activityName,
                          String orgAlias,String shareAppName,String shareUserId,String splitCommission){
        // Seconds since the epoch as text. It is sent as time but is not signed.
        String newtime = System.currentTimeMillis() / 1000L+"";
        addParams("paymentModeCode",payWayId);
        addParams("pfAppName", AppConfig.getInstance().getAppEnName());
        addParams("orderid",orderno);
        addParams("message",remark);
        addParams("behavior_uid",userid);
        addParams("behavior_name",username);
        addParams("behavior",body);
        addParams("appid",appId);
        addParams("total",total);
        addParams("make_channel",makeChanel);
        addParams("stb_scale",strbRate);
        addParams("jfb_scale",bookCoinRate);
        addParams("stb_scale_num",strbRmbRate);
        addParams("jfb_scale_num",bookCoinRmbRate);
        addParams("rmb_scale_num",boutiquelCoinRmbRate);
        addParams("stb_price",strbName);
        addParams("jfb_price",strbUnit);
        addParams("coin_name",bookCoinName);
        addParams("pay_channel",payChannel);
        addParams("pay_type",payType);
        addParams("time",newtime);
        addParams("return_url",returnUrl);
        addParams("clientIp",ipAdd);
        addParams("payment_time",paymentTime+"");
        // The default is applied before both the source field and the signature are built, so both
        // carry the same value.
        if(TextUtils.isEmpty(source)){
            source = "souyue";
        }
        addParams("source",source);
        addParams("notify_url",notifyUrl);


        // A null or empty mall type is sent as an empty string.
        addParams("mall_type",TextUtils.isEmpty(mallType) ? "" : mallType);




        addParams("pay_goods_type",payGoodsType+"");
        addParams("pay_goods_id",payGoodsId);
        addParams("liveId",liveId);
        // opId carries the signed-in user's id, read from SYUserManager.
        addParams("opId",SYUserManager.getInstance().getUserId2());
        addParams("openId",openId);
        addParams("member_type",memberType);
        addParams("activityId",activityId);
        addParams("activityName",activityName);

        addParams("org_alias",orgAlias);
        addParams("share_app_name",shareAppName);
        addParams("share_userid",shareUserId);
        addParams("split_commission",splitCommission);


        // 按参数名顺序拼接后去掉空格再签名
        String sign = "appid="+appId+"&behavior="+body+"&behavior_name="+username+"&behavior_uid="+ userid +
                "&make_channel="+makeChanel+"&message="+remark+"&orderid="+orderno+"&pay_type="+payType+
                "&source="+source+"&total="+total+"SIGN_SALT_PLACEHOLDER";

        // Spaces are removed from the whole string before hashing, so a body of "top up" is signed
        // as "topup" while the behavior field still sends "top up". A null argument appears in the
        // concatenation as the text null.
        sign = sign.replace(" ", "");
        String md5 = expressionPages.md5(sign);
        // sign is added after every field it covers.
        addParams("sign",md5);
    }


    @Override
    public String getUrl() {
        return payUrl;
    }

    public VCoinUnitPayReq(int fragId, IRequst callback){
        super(fragId,callback);
    }
}
