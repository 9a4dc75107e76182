/*
 * Receives WeChat payment results and settles the order they belong to. The SDK intent, from
 * onCreate or onNewIntent, is passed to handleIntent, which calls onResp. A success of type 5
 * triggers an order status check, which on any reply closes the pay page held in
 * MixPayNewActivity._instance. Cancel, config error and -1 unfreeze the order, may show a toast,
 * and broadcast WX_PAY_FAIL. Both requests use MixPayNewActivity.out_trade_no, so that page must
 * have set it first.
 */
package com.mideto.sharingwealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mideto.sharingwealth.pay.MixPayReq;
import com.mideto.sharingwealth.pay.SynCheckOrderReq;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import ui.notice.ToastHelper;
import app.core2.AppPreferences;
import app.net2.OkHttpHelper;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.veldania.common.R.layout.ydy_weixinpay_pay_result);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest result, not the one
        // the activity was first launched with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        // Built once before the switch; only the cancel, config-error and -1 branches send it.
        Intent intent = new Intent("WX_PAY_FAIL");
        switch (resp.errCode) {
            case 0://WeChat payment result 0 means payment success
                if (resp.getType() == 5) {
                    AppPreferences.getInstance().getString("PayMoney");
                    AppPreferences.getInstance().getBoolean("isFromRecharge");
                    try {
                        // Exceptions thrown while building or sending the check are caught and
                        // printed, so onResp still reaches finish.
                        synCheckOrder(); //Synchronously verify payment status
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case -2://user cancelled
                unfreezeOrder();
                ToastHelper.showShortToast(this, "您已取消支付");
                sendBroadcast(intent);
                break;
            case -4:
                unfreezeOrder();
                ToastHelper.showShortToast(this, "支付信息配置错误");
                sendBroadcast(intent);
                break;
            case -1:
                unfreezeOrder();
                sendBroadcast(intent);
                break;
            default:
                break;
        }
        // Runs as soon as the requests are handed off, before their callbacks fire.
        finish();
    }

    /**
     * Unfreeze order
     */
    private void unfreezeOrder() {
        // Both callbacks ignore the outcome, so a failed unfreeze leaves no trace here.
        MixPayReq unfreezeReq = new MixPayReq(10201, new IRequst() {
            @Override
            public void onHttpError(BaseRequst requst) {
            }

            @Override
            public void onHttpResponse(BaseRequst requst) {
            }
        });
        unfreezeReq.setUnfreezeOrder(MixPayNewActivity.out_trade_no);
        OkHttpHelper.getInstance().doRequestWithParamString(this, unfreezeReq);
    }

    /**
     * 查询订单状态
     */
    private void synCheckOrder() {

        SynCheckOrderReq checkOrderReq = new SynCheckOrderReq(11, new IRequst() {
            @Override
            public void onHttpError(BaseRequst requst) {
                // Error and success take the same path, so the pay page closes whatever the check
                // returned.
                closePayPage();
                finish();
            }

            @Override
            public void onHttpResponse(BaseRequst requst) {
                closePayPage();
                finish();
            }
        });
        checkOrderReq.setParams(MixPayNewActivity.out_trade_no);
        OkHttpHelper.getInstance().doRequestWithParamString(this, checkOrderReq);
    }

    /**
     * 微信支付成功后关闭商品支付页
     */
    private void closePayPage() {
        // Depends on MixPayNewActivity._instance being non-null when the reply arrives; a null
        // there would throw NullPointerException.
        MixPayNewActivity._instance.finish();
    }
}
