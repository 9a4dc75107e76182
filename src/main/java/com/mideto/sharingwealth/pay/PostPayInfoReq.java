/*
 * Places a pre-payment order. setParams fills in defaults for empty arguments, adds the form
 * fields, and then signs fourteen of them in alphabetical order of name, adding the result as
 * sign. getUrl returns the fixed prepayment endpoint. Defaults are applied before both the fields
 * and the signature are built, so the same values appear in both.
 */
package com.mideto.sharingwealth.pay;

import android.text.TextUtils;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.core.config.util.expressionPages;

/**
 * 预支付下单
 */
public class PostPayInfoReq extends BaseRequst{

    public String checkpayurl = ServerUrls.getBaseUrl() + "StbApi/prepayment";

    public void setParams(String orderId , String appId,String message, String total, String type,
                          String notifyUrl,String returnUrl, String behavior, String behaviorUid, String behaviorName,
                          String mallKey,String mallType,String liveId,String memberType,String outTradeNo,String payGoodId,String source,String orderBuyInfo,String activityId,String activityName){
        //behaviorName 是用户名字 behaviorUid 是userId

        String newtime = System.currentTimeMillis() / 1000L+"";
        // For behavior "3" or "4" with no order id, the id is built from the live room; for
        // example, liveId "88" gives "zb_88". Other behaviors keep whatever id was passed, even an
        // empty one.
        if(TextUtils.isEmpty(orderId) && ("3".equals(behavior) || "4".equals(behavior))){// 如果直播打赏或者注册直播间
            orderId = "zb_"+liveId;
        }
        // Empty return url, notify url and message are replaced by fixed placeholder words, so
        // none of them is signed or sent empty.
        if(TextUtils.isEmpty(returnUrl)){
            returnUrl = "return_url";
        }
        if(TextUtils.isEmpty(notifyUrl)){
            notifyUrl = "notify_url";
        }
        if(TextUtils.isEmpty(message)){
            message = "message";
        }

        StringBuilder builder = new StringBuilder();

        addParams("orderid",orderId);//订单号
        addParams("appid",appId); //应用 ID
        addParams("message",message);//支付描述
        addParams("total",total);//支付金额
        addParams("type",type);//支付请求类型
        addParams("notify_url",notifyUrl);//支付结果异步通知地址
        addParams("return_url",returnUrl);//支付结果跳转地址
        addParams("behavior",behavior);
        addParams("activityId", activityId);
        addParams("activityName", activityName);
        addParams("behavior_uid",behaviorUid); //用户ID
        addParams("behavior_name",behaviorName);//用户姓名
        addParams("source",source);
        // Null or empty mall key and type become empty strings, so the signature contains
        // "mall_key=&" rather than "mall_key=null&".
        if(TextUtils.isEmpty( mallKey)){
            mallKey = "";
        }
        if(TextUtils.isEmpty( mallType)){
            mallType = "";
        }
        addParams("mall_key", mallKey);
        addParams("mall_type",mallType);//商品类别
        addParams("time",newtime);
        addParams("liveId", liveId);//直播间id
        // opId and openId are always sent empty for this endpoint.
        addParams("opId", "");
        addParams("openId", "");
        addParams("member_type", memberType);
        addParams("out_trade_no", outTradeNo);
        addParams("order_buy_info", orderBuyInfo);
        // The token sent here and the token in the signature come from two separate reads of
        // SYUserManager.
        addParams("token", SYUserManager.getInstance().getUserToken());

        // An empty payGoodId is sent as an empty string; pay_goods_id is not part of the
        // signature.
        if(TextUtils.isEmpty(payGoodId)){
            payGoodId = "";
        }
        addParams("pay_goods_id", payGoodId);//商品id

        // 按参数名顺序拼接后去掉空格再签名
        builder   .append("appid=").append(appId).append("&").
                append("behavior=").append(behavior).append("&").
                append("behavior_name=").append(behaviorName).append("&").
                append("behavior_uid=").append(behaviorUid).append("&").
                append("mall_key=").append(mallKey).append("&").
                append("mall_type=").append(mallType).append("&").
                append("message=").append(message).append("&").
                append("notify_url=").append(notifyUrl).append("&").

                append("orderid=").append(orderId).append("&").
                append("return_url=").append(returnUrl).append("&").
                append("time=").append(newtime).append("&").

                append("token=").append(SYUserManager.getInstance().getUserToken()).append("&").
                append("total=").append(total).append("&").
                append("type=").append(type).
                append("SIGN_SALT_PLACEHOLDER");

        // Spaces are stripped from the whole string, suffix included, before hashing. time is
        // signed here, so the signature covers the same second that the time field sends.
        String sign = builder.toString().replace(" ", "");

        sign =  expressionPages.md5(sign) ;
        addParams("sign", sign);
    }

    @Override
    public String getUrl() {
        return checkpayurl;
    }

    public PostPayInfoReq(int fragId, IRequst callback){
        super(fragId,callback);
    }
}
