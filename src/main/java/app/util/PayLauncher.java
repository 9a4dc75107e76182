/*
 * Turns a JSClick payment request into an Intent for MixPayNewActivity and starts it for a result.
 * Before the launch it writes the callback URL into a static field on MixPayNewActivity and two
 * URLs into AppPreferences, so that state is already set when the new activity runs. Optional
 * fields become extras only when they are present, while the rest are copied unconditionally and
 * may carry null.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;

import app.core2.AppPreferences;

import com.mideto.sharingwealth.MixPayNewActivity;
import com.veldania.common.module.JSClick;
import com.veldania.common.view.WebSrcViewX5Activity;

public class PayLauncher {
    public static void launchMixPay(Activity act,JSClick jsClick,int pay_goods_type){
        // The caller's pay_goods_type is kept unless the behavior type is 68 or 84, in which case
        // that type is sent instead; e.g. behavior 84 with pay_goods_type 1 sends 84.
        if(68 == jsClick.getBehavior_type() || 84 == jsClick.getBehavior_type()){
            pay_goods_type = jsClick.getBehavior_type();
        }
        Intent it = new Intent(act, MixPayNewActivity.class);
        it.putExtra("pay_goods_type", pay_goods_type);
        // This static field is shared state that each launch overwrites, with null stored as "".
        MixPayNewActivity.callback_url = jsClick.callback_url == null ? "" : jsClick.callback_url;
        // Stored under fixed keys so the values outlive this call; redirecturl goes to YDYPT_MALL
        // and mallurl to YDYPT_RETURN_MAIL, each with null stored as "".
        AppPreferences.getInstance().putString("YDYPT_MALL",
                jsClick.redirecturl ==null?"":jsClick.redirecturl);
        AppPreferences.getInstance().putString("YDYPT_RETURN_MAIL",
                 jsClick.mallurl==null?"":jsClick.mallurl);

        if(jsClick.getSmartAppName() != null){
            it.putExtra("smart_app_name",jsClick.getSmartAppName());
        }

        // Checked with StringUtils.isEmpty rather than a null test, so an empty value is also left
        // out.
        if(!StringUtils.isEmpty(jsClick.getXiaoAppUrl())){
            it.putExtra("xiaoAppUrl",jsClick.getXiaoAppUrl());
        }

        if(jsClick.mall_name != null){
            it.putExtra("mall_name", jsClick.mall_name);
        }

        if(jsClick.subject != null){
            it.putExtra("subject",jsClick.subject);
        }

        if(jsClick.getCategory() != null){
            it.putExtra("category",jsClick.getCategory());
        }

        if(jsClick.body != null){
            it.putExtra("body",jsClick.body);
        }

        if(jsClick.getImage() != null){
            it.putExtra("image",jsClick.getImage());
        }

        if(jsClick.total_fee != null){
            it.putExtra("total_fee",jsClick.total_fee);
        }

        if(jsClick.out_trade_no !=null){
            it.putExtra("out_trade_no",jsClick.out_trade_no);
        }

        if(jsClick.max_integrate != null){
            it.putExtra("max_integrate",jsClick.max_integrate);
        }

        if(jsClick.forshowType != null){
            it.putExtra("forshowType",jsClick.forshowType);
        }

        if(jsClick.total != null){
            it.putExtra("total",jsClick.total);
        }
        if(jsClick.uuid != null){
            it.putExtra("uuid",jsClick.uuid);
        }

        if(jsClick.getOrder_buy_info() != null){
            it.putExtra("order_buy_info",jsClick.getOrder_buy_info());
        }

        // From here on, extras are set unconditionally, so a null field reaches the activity as a
        // null extra; this callback_url is passed as is, unlike the static copy above.
        it.putExtra("callback_url",jsClick.callback_url);

        it.putExtra("mall_callbackurl",jsClick.mall_callbackurl);
        it.putExtra("behaviorType", jsClick.getBehavior_type());

        it.putExtra("split_commission", jsClick.getSplit_commission());

        it.putExtra("mall_key", jsClick.getMall_key());
        it.putExtra("mall_type", jsClick.getMall_type());
        it.putExtra("coin_pay", jsClick.getCoin_pay());
        //true 支持微信支付
        it.putExtra("isWx", true);
        //true 支持支付宝支付
        it.putExtra("isAli", true);

        it.putExtra("source", jsClick.getSource());

        it.putExtra("type", jsClick.getType());

        it.putExtra("return_url", jsClick.return_url);

        it.putExtra("cash_day", jsClick.cash_day);

        it.putExtra("consume_lmb_num", jsClick.consume_lmb_num);
        it.putExtra("lmb_amount", jsClick.lmb_amount);
        it.putExtra("consume_benbi_num", jsClick.consume_benbi_num);
        it.putExtra("benbi_amount", jsClick.benbi_amount);
        it.putExtra("lmb_max", jsClick.lmb_max);
        it.putExtra("benbi_max", jsClick.benbi_max);
        //程序名、程序类型、程序活动等的传输
        it.putExtra("mall_pay_modle",jsClick.mall_pay_modle);
        it.putExtra("pfAppName",jsClick.pfAppName);
        it.putExtra("activityId",jsClick.getActivityId());
        it.putExtra("activityName",jsClick.getActivityName());
        it.putExtra("org_alias", jsClick.getOrg_alias());

        it.putExtra("share_app_name",jsClick.getShare_app_name());
        it.putExtra("share_userid",jsClick.getShare_userid());

        // Started for a result, so the web page closes after a mall payment (MALL_PAY_FINISH_CLOSE).
        act.startActivityForResult(it, WebSrcViewX5Activity.MALL_PAY_FINISH_CLOSE);
    }
}
