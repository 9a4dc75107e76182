/*
 * Places a coin top-up order with the newer web-pay endpoint. A single setParams call fills every
 * form field, then signs a subset of them and appends the result as a sign field. getUrl builds
 * the endpoint from the current base URL, and parsing is left to the base class. The signed values
 * are the same strings added as fields, so any default applied to a parameter must come before
 * both steps.
 */
package com.mideto.sharingwealth.pay;

import android.content.Context;
import android.text.TextUtils;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.core.AppConfig;
import app.core.config.util.expressionPages;

/**
 * 支付下单接口
 */

public class NewVCoinUnitPayReq extends BaseRequst {
    public Context mContext;

    /**
     * 充值
     * @param openId 用户openId
     * @param payWayId 充值支付类型
     * @param ipAdd 客户端ip
     * @param orderno 订单号
     * @param remark 备注
     * @param userid 用户Id
     * @param username 用户名
     * @param body 标题
     * @param total 总金额
     * @param source 来源，为空时使用默认值
     */
    public void setParams(String openId, String payWayId, String ipAdd, String orderno, String remark, String userid, String username, String body,
                          String appId, String total, String makeChanel, String strbRate, String bookCoinRate,
                          String strbRmbRate, String bookCoinRmbRate, String boutiquelCoinRmbRate, String strbName, String strbUnit, String bookCoinName,
                          String payChannel, String payType, String source, String notifyUrl,
                          String mallType, String liveId, String memberType, String payGoodsId,
                          int payGoodsType, String returnUrl, int paymentTime, String activityId, String activityName,
                          String orgAlias, String shareAppName, String shareUserId, String splitCommission){
        // Unix time in whole seconds as text; for example, 1700000123456 ms becomes "1700000123".
        // It is sent as time but is not part of the signature here.
        String newtime = System.currentTimeMillis() / 1000L+"";
        addParams("paymentModeCode",payWayId);
        // Uses the resource-based app name, as NewGetOrderStatusReq does for the same endpoint
        // family.
        addParams("pfAppName", AppConfig.getInstance().getAppEnNameResource());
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
        // Appending "" turns the int paymentTime into its string form.
        addParams("payment_time",paymentTime+"");
        // A null or empty source falls back to a fixed default. The reassigned value is the one
        // both sent and signed.
        if(TextUtils.isEmpty(source)){
            source = "souyue";
        }
        addParams("source",source);
        addParams("notify_url",notifyUrl);
        // A null or empty mall type is sent as an empty string rather than null.
        addParams("mall_type",TextUtils.isEmpty(mallType) ? "" : mallType);




        addParams("pay_goods_type",payGoodsType+"");
        addParams("pay_goods_id",payGoodsId);
        addParams("liveId",liveId);

        // opId is always sent empty here, unlike VCoinUnitPayReq, which sends the user id.
        addParams("opId","");
        addParams("openId",openId);
        addParams("member_type",memberType);
        addParams("activityId",activityId);
        addParams("activityName",activityName);
        addParams("org_alias",orgAlias);
        addParams("share_app_name",shareAppName);
        addParams("share_userid",shareUserId);
        addParams("split_commission",splitCommission);

        // 按参数名顺序拼接后去掉空格再签名
        StringBuilder builder = new StringBuilder();
        // Signs ten fields in alphabetical order of name, joined as name=value with &. A fixed
        // suffix follows total directly, with no separator. A null argument appears as the text
        // null, since StringBuilder.append writes that for a null String.
        builder.append("appid=").append(appId).append("&").
                append("behavior=").append(body).append("&").
                append("behavior_name=").append(username).append("&").
                append("behavior_uid=").append(userid).append("&").
                append("make_channel=").append(makeChanel).append("&").
                append("message=").append(remark).append("&").

                append("orderid=").append(orderno).append("&").
                append("pay_type=").append(payType).append("&").
                append("source=").append(source).append("&").
                append("total=").append(total).
                append("SIGN_SALT_PLACEHOLDER");

        // All spaces are removed before hashing. For example, a remark of "gift box" is signed as
        // "giftbox", while the message field still sends "gift box".
        String md5 = builder.toString().replace(" ", "");
        md5 = expressionPages.md5(md5);
        // sign is added after all the fields it covers.
        addParams("sign",md5);
    }

    public NewVCoinUnitPayReq(Context context, int fragId, IRequst callback){
        super(fragId,callback);
        mContext = context;
    }

    @Override
    public String getUrl() {
        return ServerUrls.getBaseUrl() + "payment/h5pay.groovy";
    }

    @Override
    public BaseResponse doParse(String body) throws Exception {
        return super.doParse(body);
    }
}
