/*
 * Runs a checkout screen that splits an order total between two in-app coin balances and a cash
 * channel (Alipay, WeChat or weibox), sends the chosen split to the server, starts the external
 * payment and then polls the order status to decide where to go next. Startup is a chain of
 * requests: onCreate reads intent extras into fields and calls initData, which asks which cash
 * channels are open (10205). That reply loads the order (10204), and the order reply loads pay
 * settings (10206), which initPaySettingInfo turns into default deductions and a cash remainder.
 * Every server reply comes back through onHttpResponse or onHttpError, keyed by request id. Many
 * static and instance fields (total_fee, jfb_price, stb_price, rmb_price, checkflag, out_trade_no)
 * are shared state that each step reads and rewrites. Money arithmetic goes through BigDecimal
 * helpers that truncate to two decimals.
 */
package com.mideto.sharingwealth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mideto.sharingwealth.pay.CheckPayNewReq;
import com.mideto.sharingwealth.pay.GetOrderStatusReq;
import com.mideto.sharingwealth.pay.GetPayWayStatus;
import com.mideto.sharingwealth.pay.H5PayInfo;
import com.mideto.sharingwealth.pay.MixPayReq;
import com.mideto.sharingwealth.pay.NewGetOrderStatusReq;
import com.mideto.sharingwealth.pay.NewH5PayInfo;
import com.mideto.sharingwealth.pay.NewVCoinUnitPayReq;
import com.mideto.sharingwealth.pay.PayOrderInfoReq;
import com.mideto.sharingwealth.pay.PayResult;
import com.mideto.sharingwealth.pay.PaySettingReq;
import com.mideto.sharingwealth.pay.PostPayInfoReq;
import com.mideto.sharingwealth.pay.VCoinUnitPayReq;
import com.mideto.sharingwealth.pay.VerifyPayReq;
import com.veldania.base.BaseActivity;
import com.veldania.base.BaseUniApp;
import com.veldania.common.R;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.view.WebSrcViewX5Activity;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;
import com.veldania.view.DialogUtils;

import app.network.ServerUrls;
import app.core.AppConfig;
import f.app.common.PayEventBus;
import app.core2.AppPreferences;
import f.app.common.task.DelayTask;
import ui.notice.DialogHelper;
import ui.notice.ToastHelper;
import app.util.Base64Utils;
import f.app.common.util.NetUtils;
import app.util.StringUtils;
import app.util.ThreadPools;
import app.net2.OkHttpHelper;
import app.net2.RequestManager;
import f.app.wallet.WalletNavigator;
import f.app.wallet.WalletSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IRequst so that RequestManager delivers every reply to onHttpResponse or onHttpError,
 * and OnClickListener so that each channel row, checkbox and input on the screen routes through
 * the single onClick switch.
 */
public class MixPayNewActivity extends BaseActivity implements
        View.OnClickListener, IRequst {
    /**
     * Broadcast action PayReceiver listens for. When it arrives and pay_type is "1", the order
     * info is reloaded from the server.
     */
    public static final String ACTION_WX_PAY_FAIL = "WX_PAY_FAIL";
    /**
     * Message id that dismissProcessDialog posts to mHandler. The handler has no case for it, so
     * it reaches the default branch.
     */
    public static final int DIALOG = 3;
    /**
     * Window in milliseconds that isFastClick uses to drop repeated taps on the submit button.
     */
    public static final int DISTANCE_TIME = 1000;
    /**
     * Result code that finish sets, with a paySuccess=true extra, whenever isPaySuccess is set.
     */
    public static final int RESULT_CODE_PAY = 10001;
    /**
     * Message id the Alipay worker thread uses to post the raw SDK result string back to mHandler.
     */
    public static final int SDK_PAY_FLAG = 1;
    /**
     * Message id posted by updateRunnable after the typed amount changes; the handler then
     * recomputes rmb_price and redraws.
     */
    public static final int UPDATE_TEXTVIEW = 2;
    /**
     * Assigned in setDefaultData. Because it is static, it keeps pointing at the last instance
     * that ran that method.
     */
    public static MixPayNewActivity _instance;
    /**
     * Read from the intent. urlAddParam sets it to null after using it, so a second call to
     * getPayCallBackUrl falls through to the order-detail URL.
     */
    public static String callback_url;
    /**
     * Reset to false in onCreate and set true once the order is settled (replies 10212 and 10216).
     */
    public static boolean ifOrderFinish;
    /**
     * Static timestamps behind the two debounce helpers. They are shared by every instance and
     * every caller.
     */
    public static long lastClickTime;
    public static long lastTime;
    public static String mall_callbackurl;
    /**
     * 0 means not a mall payment. 1 is rejected in getFromIntent with a toast and finish. 2 uses
     * fixed deduction amounts from the intent. Any other value caps deductions by the lmb_max and
     * benbi_max extras.
     */
    public static int mall_pay_modle;
    public static String order_id;
    /**
     * Order number sent with nearly every request. It is cleared to "" after a verified Alipay
     * success, after reply 10217, or when WeChat is not installed.
     */
    public static String out_trade_no = "";
    /**
     * "1" is mixed mode: coins cover part of the total and rmb_price covers the rest. "2" is
     * single mode: the whole total goes through whichever checkflag is selected. setDefaultData
     * resets it to "2", and initPaySettingInfo overwrites it from the server.
     */
    public static String pay_type = "2";
    public static String recharge_flower_id;
    public static String return_url;
    /**
     * Cash value that each of the two self-amount coins can cover, computed in calculateRMB. The
     * value of whichever coin checkflagSelf selects is subtracted from total_fee.
     */
    public static float rmbPrice;
    public static float rmbPrice2;
    /**
     * Cash left for the external channel. It is static because the static urlAddParam writes it
     * into callback URLs.
     */
    public static float rmb_price;
    public static String source;
    public static String total;
    /**
     * Order total in yuan. It comes from the intent, or from the typed amount when behaviorType is
     * 76.
     */
    public static float total_fee;
    public static String uuid;
    public boolean GotoWebPay;
    public String activityId;
    public String activityName;
    public IWXAPI api;
    /**
     * Read from the intent. Its value selects the success routing in replies 10209 and 10210, the
     * finish behaviour and whether the amount is typed in (76).
     */
    public int behaviorType;
    /**
     * Percentages of the total that the first and second self-amount coins may cover; calculateRMB
     * divides them by 100.
     */
    public float ben_b;
    public float ben_b2;
    /**
     * Coin balances from the settings reply. Negative values are clamped to 0, and a zero balance
     * disables that coin's checkbox.
     */
    public float ben_balance;
    public float ben_balance2;
    public float benbi_amount;
    /**
     * Yuan per coin. Coins = yuan / rate and yuan = coins × rate. A rate of 0 makes the
     * conversions return 0 through div.
     */
    public float benbi_ex;
    public float benbi_ex2;
    public float benbi_max;// 用户最大能抵扣金额
    public TextView benbi_pay_btn;
    public String body;
    public int cash_day;
    public ImageView checkpay_go_off_line_weibox;
    public ImageView checkpay_rb_benbi;
    public ImageView checkpay_rb_lianmengbi;
    public ImageView checkpay_rb_wx;
    public ImageView checkpay_rb_zfb;
    public String coin_name;
    public String coin_name2;
    public int coin_pay;
    public TextView common_title;
    public String community_logo;
    public String community_name;
    public float consume_benbi_num;
    public float consume_lmb_num;
    public EditText et_input_benbi;
    public EditText et_input_benbi2;
    public EditText et_input_lianmengbi;
    public EditText et_order_price;
    public String fromAppId;
    public boolean hideRmb;
    public String image;
    public boolean isAli;
    /**
     * Channel flags from reply 10205. Only isWeixin and isAli change the layout, through
     * setWeixinZhifubaoShow.
     */
    public boolean isBalance;
    /**
     * True while a status poll is pending. onResume only resets the retry counter when this is
     * false.
     */
    public boolean isCheckOrderStatus;
    public boolean isFirstLoadSetting;
    public boolean isIntegral;
    public boolean isMallPay;
    public boolean isMallPaySuccess;
    /**
     * Once set, finish returns RESULT_CODE_PAY with paySuccess=true to the caller.
     */
    public boolean isPaySuccess;//支付是否成功
    public boolean isRecharge;
    /**
     * Taken from the order info reply. When true in mixed mode, setRepeatOrderView shows the
     * order's saved split read-only instead of editable inputs.
     */
    public boolean isRepeatOrder;
    /**
     * "2" switches to self-amount mode: two app coins, one at a time (checkflagSelf), with the
     * rates and percentages from settings and no checkAmount validation on submit.
     */
    public String isSelfAmount;
    public boolean isSetPassWord;
    public boolean isWeixin;
    public ImageView iv_benbi;
    public ImageView iv_lianmengbi;
    public ImageView iv_off_weibox;
    /**
     * Yuan deducted by the first coin (benbi). stb_price is the same for the second coin
     * (lianmengbi). Both are subtracted from total_fee to get rmb_price.
     */
    public float jfb_price;
    /**
     * Percentage cap of the total that benbi may cover. stb_scale is the same for lianmengbi. In
     * mall modes they are rewritten to ratios of total_fee.
     */
    public float jfb_scale;
    /**
     * 参与计算折扣的数量，需要传到服务器
     */
    public float jfb_scale_num;
    public TextView lianmengbi_pay_btn;
    public String liveId;
    public LinearLayout ll_deduction_list;
    public LinearLayout ll_eco_edit_view;
    public LinearLayout ll_eco_view;
    public LinearLayout ll_list_benbi;
    public LinearLayout ll_list_lianmb;
    public RelativeLayout ll_mode_wx;
    public RelativeLayout ll_mode_zfb;
    public LinearLayout ll_rmb_pay_module;
    /**
     * Fixed lianmengbi cash value from the intent, used only when mall_pay_modle is 2.
     * benbi_amount plays the same role for benbi.
     */
    public float lmb_amount;
    public float lmb_balance;
    public float lmb_ex;
    public float lmb_max;// 用户最大能抵扣金额
    /**
     * Local IP filled in by the thread started in initDatal. It stays null until that thread
     * finishes, and it is sent with the unified pay request.
     */
    public String mIp;
    public PayResultDialog mPayResultDialog;
    public String mall_key;
    public String mall_type;
    public String member_type;
    public String openId;
    public String order_buy_info;
    public String org_alias;
    /**
     * Alipay order string taken from the 10212 reply body and handed to PayTask on the worker
     * thread.
     */
    public String payInfo;
    public float payMoney;
    /**
     * Last order info reply. toggleNotEditModle copies its amounts and counts into the deduction
     * fields.
     */
    public PayOrderInfo payOrderInfo;
    public String pay_goods_id;
    public int pay_goods_type;
    public TextView pay_need_money;
    /**
     * Channel code sent with the unified pay request. Each cash row and the default selection set
     * it alongside checkflag.
     */
    public String paymentModeCode;
    public String paymentWebUrl;
    public ProgressDialog pd;
    public String pfAppName;
    public String pfappname;
    public String pfappname2;
    public PayReceiver receiver;
    public RelativeLayout rl_edit_benbi;
    public RelativeLayout rl_edit_benbi2;
    public RelativeLayout rl_edit_lianmengbi;
    public RelativeLayout rl_mode_ant_weibox;
    public RelativeLayout rl_mode_benbi;
    public RelativeLayout rl_mode_lianmengbi;
    public String share_app_name;
    public String share_userid;
    public String smartAppName;
    public float stb_price;
    public float stb_scale;
    /**
     * Lianmengbi coin count sent to the server. Two-decimal truncation is used when it is derived;
     * benbi's jfb_scale_num uses three.
     */
    public float stb_scale_num;
    public String subject;
    public TextView tv_actual_coin_amount;
    public TextView tv_benbi_amount;
    public TextView tv_cbx_benbi;
    public TextView tv_cbx_benbi2;
    public TextView tv_cbx_lianmb;
    public TextView tv_coin_amount;
    public TextView tv_edit_benbi_balance;
    public TextView tv_edit_benbi_balance2;
    public TextView tv_edit_benbi_deduction_amount;
    public TextView tv_edit_benbi_deduction_amount2;
    public TextView tv_edit_lianmb_balance;
    public TextView tv_edit_lianmb_deduction_amount;
    public TextView tv_lianmb_amount;
    public TextView tv_pay;
    public TextView tv_pay_submit;
    public TextView tv_tip_benbi_deducation;
    public String type;
    public int viptype;
    public String xiaoAppUrl;
    public TextView zhifubao_pay_off_weibox;
    public final float MIN_DEDUCTION_AMOUNT = 0.01f;
    // 1：支付宝 2：微信 3：联盟币 4：本币 5：weibox，0：未选择
    public int checkflag = 0;
    /**
     * Self-amount coin choice: 1 is the first coin, 2 the second, 0 none. Ticking one checkbox
     * unticks the other, so at most one is set.
     */
    public int checkflagSelf = 0;
    /**
     * "1" once the paying app name differs from this app's own name (setPfAppNameConfig).
     * payPreOperate only creates a cash order when this is not "1", and isPlatePay is true for
     * anything other than "2".
     */
    public String make_channel = "2";
    /**
     * Set true before each submission and when a status check finds the order unpaid. onResume
     * then starts a poll with num at -1. It becomes false when the status reply reports payment.
     */
    public boolean h5PayNotComplete = true;
    /**
     * Wallet status from reply 10221. A value of 1 sends submissions through the New* requests
     * (10213, 10211) instead of 10209 and 10210.
     */
    public int isStatus = 0;
    /**
     * Defaults to "2" and can be overridden by the behavior_id extra. It is sent with the settings
     * request only in self-amount mode.
     */
    public String behavior_id = "2";
    /**
     * Attached only when behaviorType is 76, where the user types the amount. Each edit is parsed
     * into total_fee, and the redraw is posted back to the main thread through updateRunnable and
     * mHandler.
     */
    public TextWatcher editclick = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (StringUtils.isNotEmpty(s.toString()) && !".".equals(s)) {
                try {
                    // Input that cannot be parsed, such as a lone "." or "-", throws here and is
                    // caught, so total_fee keeps its previous value.
                    float price = Float.valueOf(s.toString().trim());
                    total_fee = price;
                    ThreadPools.getThreadPool().execute(updateRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 最多保留两位小数
            if (s.toString().contains(".")) {
                // Cuts extra decimals. "12.345" has length 6 and its dot at index 2, so 6-1-2=3>2
                // and the text becomes "12.34". setText calls the watcher again with the trimmed
                // text.
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString()
                            .subSequence(0,
                                    s.toString().indexOf(".") + 3);
                    et_order_price.setText(s);
                    et_order_price.setSelection(s.length());
                }
            }
            // A lone "." becomes "0." and the cursor moves after it, to position 2.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                et_order_price.setText(s);
                et_order_price.setSelection(2);
            }

            // A leading zero that is not followed by a dot collapses to "0": "05" becomes "0" (the
            // 5 is dropped), while "0.5" is kept.
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    et_order_price.setText(s.subSequence(0, 1));
                    et_order_price.setSelection(1);
                    return;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    };
    /**
     * Only builds the message. The work is done in mHandler, on the thread that created it.
     */
    public Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = UPDATE_TEXTVIEW;
            mHandler.sendMessage(message);
        }
    };
    /**
     * Re-entry guard for payPreOperate. The 10208 and 10212 replies and errors clear it so that
     * the user can try again.
     */
    public boolean PAYSTATUS = false;
    /**
     * Retry counter for status polls. -1 marks a poll started from onResume or from an empty
     * redirect in 10213; such a poll reloads the order when unpaid instead of retrying.
     */
    public int num = 0;
    /**
     * Maps "KEY_" plus the typed amount without its dot to the typed text; filled when reply 10215
     * arrives.
     */
    public HashMap<String, String> selfHp = new HashMap<String, String>();
    /**
     * When true, reply 10217 clears the order number and resubmits once, resetting the flag first.
     */
    public boolean isNeedSubmit = false;
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The synchronous result string goes to the server for verification
                        // (10216). The success screen is only shown when that reply arrives.
                        VerifyPayReq req = new VerifyPayReq(10216, MixPayNewActivity.this);
                        req.setParams(resultInfo);
                        RequestManager.getInstance().requestAsync(MixPayNewActivity.this, req);
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastHelper.showShortToast(MixPayNewActivity.this, "支付结果确认中");
                        } else {
                            // Any other status counts as failed. In mixed mode the order info is
                            // reloaded, then the unfreeze request (10201) is sent for
                            // out_trade_no.
                            if ("1".equals(pay_type)) {
                                getOrderInfo();
                            }
                            unfreezeOrder();
                        }
                    }
                    break;
                }
                case UPDATE_TEXTVIEW: {
                    // There is no break after this block, so control falls into the default
                    // branch, which does nothing.
                    rmb_price = calculateRMB();
                    updatePayViewData();
                }
                default:
                    break;
            }
        }
    };

    /**
     * Converts yuan to a coin count by dividing by the rate, with ROUND_DOWN: benbi (type 1) keeps
     * 3 decimals and lianmengbi (type 2) keeps 2. For example, 10 yuan at benbi_ex 0.5 gives
     * 20.000 coins. Other types and a zero rate give 0.
     */
    private float calculateDeductionRmbToVCoin(int type, float amount) {
        if (type == 1) {
            return div(amount, benbi_ex, 3);
        } else if (type == 2) {
            return div(amount, lmb_ex);
        } else {
            return 0;
        }
    }

    /**
     * Converts a coin count string to yuan by multiplying by the rate and truncating to 2
     * decimals: "20" at 0.5 gives 10.00. The string must parse as a BigDecimal, otherwise
     * NumberFormatException is thrown.
     */
    private float calculateDeductionVCoinToRmb(int type, String amount) {
        if (type == 1) {
            return multi(amount, benbi_ex + "");
        } else if (type == 2) {
            return multi(amount, lmb_ex + "");
        } else {
            return 0;
        }
    }

    /**
     * 根据代扣计算出需要支付的人民币
     */
    private float calculateRMB() {
        // Self-amount mode. Each coin covers the lesser of its percentage of the total and balance
        // × rate, rounded half-up to cents. For example, total 100, ben_b 30, balance 50 and rate
        // 0.5 give min(30, 25) = 25, so with the first coin ticked rmb_price becomes 75.00.
        if ("2".equals(isSelfAmount)) {
            if (total_fee * ben_b / 100 <= ben_balance * benbi_ex) {
                rmbPrice = getScale(total_fee * ben_b / 100, 2);
            } else {
                rmbPrice = getScale(ben_balance * benbi_ex, 2);
            }
            if (total_fee * ben_b2 / 100 <= ben_balance2 * benbi_ex2) {
                rmbPrice2 = getScale(total_fee * ben_b2 / 100, 2);
            } else {
                rmbPrice2 = getScale(ben_balance2 * benbi_ex2, 2);
            }

            if (checkflagSelf == 1) {
                rmb_price = total_fee - rmbPrice;
            } else if (checkflagSelf == 2) {
                rmb_price = total_fee - rmbPrice2;
            } else {
                rmb_price = total_fee;
            }
            return getScale(rmb_price, 2);
        }
        // In mixed mode, when the coins already cover the whole total, the cash rows are disabled
        // and checkflag drops to 0, so nothing is sent to an external channel.
        if ("1".equals(pay_type) && add(jfb_price, stb_price) >= total_fee) {
            setToggleRmbUsable(false);
            return 0f;
        }
        // Single mode. A coin flag (3 or 4) puts the whole total on that coin and computes its
        // count. A cash flag (1, 2 or 5) zeroes every coin field so the whole total is cash.
        if ("2".equals(pay_type)) {
            if (checkflag == 3 || checkflag == 4) {
                rmb_price = 0;
            } else {
                rmb_price = total_fee;
            }
            if (checkflag == 1 || checkflag == 2 || checkflag == 5) {
                stb_scale_num = 0;
                jfb_scale_num = 0;
                stb_price = 0;
                jfb_price = 0;
                rmb_price = total_fee;
            } else if (checkflag == 3) {
                stb_scale_num = calculateDeductionRmbToVCoin(2, total_fee);
                stb_price = total_fee;
                rmb_price = 0;
            } else {
                jfb_scale_num = calculateDeductionRmbToVCoin(1, total_fee);
                jfb_price = total_fee;
                rmb_price = 0;
            }
            return rmb_price;
        }

        // When no cash channel is open, mixed mode returns 0 without re-enabling the cash rows.
        if (hideRmb)
            return 0;
        setToggleRmbUsable(true);// 能抵补 重新开启人币支付
        // Cash remainder after both deductions, truncated: 100 - (25 + 10.5) gives 64.50.
        return subtract(total_fee, add(jfb_price, stb_price));
    }

    /**
     * Only mixed mode is checked. The truncated sum of cash and both deductions must equal
     * total_fee exactly. A sum below the total gets one message, and any other mismatch (such as a
     * sum above it) gets another. Single mode always passes.
     */
    private boolean checkAmount() {
        if ("1".equals(pay_type)) {
            if (add(rmb_price, add(jfb_price, stb_price)) < total_fee) {
                ToastHelper.showShortToast(this, "抵扣金额小于订单金额");
                return false;
            }
            if (add(rmb_price, add(jfb_price, stb_price)) != total_fee) {
                ToastHelper.showShortToast(this, "支付信息异常");
                return false;
            }
        }
        return true;
    }

    /**
     * Validates a typed coin count for benbi (type 1) or lianmengbi (type 2) against a minimum and
     * a maximum. When the count is too large, this method itself applies the maximum, rewrites the
     * input, redraws and returns false so the caller skips the raw value. Non-numeric text throws
     * from Float.parseFloat.
     */
    private boolean checkDeductionAmount(final String amount, int type) {
        float minVCoin = calculateDeductionRmbToVCoin(type, MIN_DEDUCTION_AMOUNT);
        float floatValue = Float.parseFloat(amount);
        float maxDeductionAmount;
        //最大可以抵扣的本币数量或集团币数量
        if (isMallPay) {
            if (type == 1) {
                maxDeductionAmount = benbi_max < ben_balance ? benbi_max : ben_balance;
            } else {
                maxDeductionAmount = lmb_max < lmb_balance ? lmb_max : lmb_balance;
            }
        } else {
            maxDeductionAmount = calculateDeductionRmbToVCoin(type,
                    getVCoinMaxAmount(type));
            if (type == 1) {
                maxDeductionAmount = maxDeductionAmount < ben_balance ?
                        maxDeductionAmount : ben_balance;
            } else {
                maxDeductionAmount = maxDeductionAmount < lmb_balance ?
                        maxDeductionAmount : lmb_balance;
            }
        }

        float deductionAmount;
        //如果当前抵扣现金大于订单金额，最多只抵扣剩余部分
        if (type == 1) {
            float total = add(calculateDeductionVCoinToRmb(1, amount), stb_price);
            if (total > total_fee) {
                deductionAmount = calculateDeductionRmbToVCoin(1, subtract(total_fee, stb_price));
                if (maxDeductionAmount > deductionAmount)
                    maxDeductionAmount = deductionAmount;
            }
        } else {
            float total = add(calculateDeductionVCoinToRmb(2, amount), jfb_price);
            if (total > total_fee) {
                deductionAmount = calculateDeductionRmbToVCoin(2, subtract(total_fee, jfb_price));
                if (maxDeductionAmount > deductionAmount)
                    maxDeductionAmount = deductionAmount;
            }
        }

        if (floatValue > maxDeductionAmount) {
            if (type == 1) {
                jfb_price = calculateDeductionVCoinToRmb(1, "" + maxDeductionAmount);
                // Multiplying by "1" with scale 3 only truncates the count, which is first derived
                // back from the clamped cash value so the count and the cash agree.
                jfb_scale_num = multi("" + calculateDeductionRmbToVCoin(1, jfb_price),
                        "1", 3);
                et_input_benbi.setText(filterZero(jfb_scale_num) + "");
            } else {
                stb_price = calculateDeductionVCoinToRmb(2, "" + maxDeductionAmount);
                stb_scale_num = multi(maxDeductionAmount + "", "1", 2);
                et_input_lianmengbi.setText(filterZero(stb_scale_num) + "");
            }

            float deductionNum = type == 1 ? jfb_scale_num : stb_scale_num;
            ToastHelper.showShortToast(
                    MixPayNewActivity.this,
                    "您最大可以使用" + deductionNum + "个币用来抵扣");
            rmb_price = calculateRMB();
            updatePayViewData();
            return false;
        } else if (floatValue < minVCoin) {
            ToastHelper.showShortToast(
                    MixPayNewActivity.this,
                    "最小输入" + minVCoin + "个币用来抵扣");
            return false;
        }
        return true;
    }

    /**
     * Debounced through the static 1.2 s window, so a poll asked for within 1.2 s of the previous
     * one is dropped. After a 500 ms delay it shows loading and queries out_trade_no through 10211
     * when isStatus is 1, otherwise through 10210.
     */
    private void checkOrderStatus() {
        if (isFastDoubleClick()) {
            return;
        }
        new DelayTask().runDelayed(new Runnable() {
            @Override
            public void run() {
                DialogHelper.showLoadingDialog(mContext);
                if (isStatus == 1) {
                    NewGetOrderStatusReq req = new NewGetOrderStatusReq(mContext, 10211,
                            MixPayNewActivity.this);
                    req.setParams(out_trade_no);
                    RequestManager.getInstance().requestAsyncParse(mContext, req, false);
                } else {
                    Log.e("MixPayNewActivity", "checkOrderStatus");
                    GetOrderStatusReq req = new GetOrderStatusReq(10210, MixPayNewActivity.this);
                    req.setParams(out_trade_no);
                    RequestManager.getInstance().requestAsync(mContext, req);
                }
            }
        }, 500L);
    }

    /**
     * Recharge flows stop here, so submit does nothing for them. Mixed and single modes go through
     * submit (the unified pay request). Any other pay_type goes straight to payPreOperate.
     */
    private void continuePay() {
        hideSoftInput();

        if (isRecharge) {
            return;
        }
        if ("1".equals(pay_type)) {
            if (jfb_price == 0 && stb_price == 0) {    //都不抵扣
                String order_pr = et_order_price.getText().toString();
                // With no deduction and a typed amount (behaviorType 76), empty text or exactly
                // "0" is refused before anything is sent.
                if (behaviorType == 76 && (StringUtils.isEmpty(order_pr) || order_pr.equals("0"))) {
                    ToastHelper.showToast(this, "请先输入付款金额");
                    return;
                }
                submit();
            } else {  //产生了抵扣
                submit();
            }
        } else if ("2".equals(pay_type)) {
            submit();
        } else {
            payPreOperate();
        }
    }

    /**
     * Float.toString gives "0.0" for zero, which is shown as "0". Other values keep their Float
     * text, for example 12.5 gives "12.5".
     */
    private String filterZero(float num) {
        String value = "" + num;
        if (!value.equals("0.0") && !value.equals("0.00")) {
            return "" + num;
        }
        return "0";
    }

    /**
     * Goes through the float's decimal string, so 0.1f prints "0.1" rather than its binary
     * expansion. toPlainString avoids exponents: 1.0E-4 becomes "0.00010".
     */
    public static String getBigDecimalStr(float num) {
        BigDecimal b = new BigDecimal(num + "");
        String valueString = b.toPlainString();
        return valueString;
    }

    /**
     * Order info request (10204). Its reply starts the settings load the first time and redraws
     * repeat orders.
     */
    private void getOrderInfo() {
        showLoading();
        PayOrderInfoReq req = new PayOrderInfoReq(10204, this);
        req.setParams(out_trade_no);
        RequestManager.getInstance().requestAsync(this, req);
    }

    /**
     * Mall payments in mixed mode use return_url and also copy it into callback_url. Otherwise a
     * callback_url gets query parameters appended (which clears it). Failing both, it falls back
     * to the order-detail page with flag=1.
     */
    public static String getPayCallBackUrl(final String here) {
        if (!StringUtils.isEmpty(mall_callbackurl) && mall_pay_modle != 0 && "1".equals(pay_type)) {
            MixPayNewActivity.callback_url = return_url;
            return MixPayNewActivity.callback_url;
        }
        if (!StringUtils.isEmpty(callback_url)) {
            return urlAddParam(callback_url, here);
        }
        return ServerUrls.orderDetailUrl + "?flag=1" + "&out_trade_no=" + out_trade_no;
    }

    /**
     * Channel status request (10205); it is the first link of the startup chain.
     */
    private void getPayInfoNew(String userName, float fee, String extra) {
        showLoading();
        CheckPayNewReq req = new CheckPayNewReq(10205, this);
        req.setParams(userName, "" + fee, extra);
        RequestManager.getInstance().requestAsync(this, req);
    }

    /**
     * Settings request (10206). Only self-amount mode adds behavior_id.
     */
    private void getPaySetting() {
        showLoading();
        PaySettingReq req = new PaySettingReq(10206, this);
        if ("2".equals(isSelfAmount)) {
            req.setParams(pfAppName, "", behavior_id);
        } else {
            req.setParams(pfAppName, "");
        }
        RequestManager.getInstance().requestAsync(this, req);
    }

    /**
     * Rounds half-up on the exact binary value of the float, unlike add and subtract, which use
     * its decimal text and truncate. 0.125 is exact in binary, so it becomes 0.13.
     */
    private float getScale(float num, int length) {
        BigDecimal bigDecimal = new BigDecimal(num);
        return bigDecimal.setScale(length, BigDecimal.ROUND_HALF_UP)
                .floatValue();
    }

    /**
     * Yuan cap = total × scale / 100, with the ratio truncated to 2 decimals first. For example,
     * total 100 and scale 30 give 0.30 × 100 = 30.00, but scale 12.5 gives 0.12 and so 12.00.
     */
    private float getVCoinMaxAmount(int type) {
        return multi(total_fee + "", div(
                type == 1 ? jfb_scale : stb_scale, 100) + "");
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Resets the screen to defaults, then sends the channel request that starts the load chain. It
     * runs from getFromIntent and again when reply 10221 arrives.
     */
    private void initData() {
        setDefaultData();
        if ("open_fee".equals(type)) {
            coin_pay = 1;
        }
        // A callback path containing this segment marks a recharge. continuePay then does nothing,
        // and reply 10204 skips loading settings.
        if (callback_url != null && callback_url.contains("Wallet/rechargeCallback")) {
            isRecharge = true;
        }
        // A non-zero PayMoney extra replaces the total except for typed amounts.
        if (behaviorType != 76) {
            if (payMoney != 0) {
                total_fee = payMoney;
            }
        }
        getPayInfoNew(SYUserManager.getInstance().getCurrentUser().userName(), total_fee, "");
        if (behaviorType == 76) {
            findViewById(R.id.rl_community_info).setVisibility(View.VISIBLE);
            TextView tv_community_name = (TextView) findViewById(R.id.tv_community_name);
            tv_community_name.setText(community_name);
            ImageView iv_org_logo = (ImageView) findViewById(R.id.iv_org_logo);
            ImageLoader.getInstance().displayImage(community_logo, iv_org_logo);
        }
    }

    /**
     * Fetches the local IP off the main thread. Nothing waits for it, so a quick submit sends a
     * null IP.
     */
    private void initDatal() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mIp = NetUtils.getLocalIp();
            }
        }).start();
    }

    /**
     * Starts mixed mode at the maximum deduction: benbi first, then lianmengbi capped by what is
     * left. For example, total 100, benbi 60 % at rate 1 with 200 coins gives 60; lianmengbi 50 %
     * at rate 1 with 100 coins gives 50, and 60 + 50 > 100 cuts it to 40.
     */
    private void initDeductionAmount() {
        float jfbAmount = calculateDeductionRmbToVCoin(1, getVCoinMaxAmount(1));
        float stbAmount = calculateDeductionRmbToVCoin(2, getVCoinMaxAmount(2));
        jfbAmount = jfbAmount < ben_balance ? jfbAmount : ben_balance;
        stbAmount = stbAmount < lmb_balance ? stbAmount : lmb_balance;

        //默认使用最大抵扣额
        if (jfb_scale != 0 && ben_balance != 0) {
            jfb_price = calculateDeductionVCoinToRmb(1, jfbAmount + "");//换算价格，多少钱
            jfb_scale_num = multi(
                    "" + calculateDeductionRmbToVCoin(1, jfb_price), "1", 3);
            et_input_benbi.setText(filterZero(jfb_scale_num));
            tv_cbx_benbi.setSelected(true);
            et_input_benbi.setEnabled(true);
        }
        if (stb_scale != 0 && lmb_balance != 0) {
            float total = add(calculateDeductionVCoinToRmb(2, stbAmount + ""), jfb_price);
            if (total > total_fee) {
                float deductionAmount = subtract(total_fee, jfb_price);
                deductionAmount = calculateDeductionRmbToVCoin(2, deductionAmount);
                if (stbAmount > deductionAmount)
                    stbAmount = deductionAmount;
            }
            stb_price = calculateDeductionVCoinToRmb(2, stbAmount + "");
            stb_scale_num = multi(stbAmount + "", "1", 2);
            et_input_lianmengbi.setText(filterZero(stb_scale_num));
            tv_cbx_lianmb.setSelected(true);
            et_input_lianmengbi.setEnabled(true);
        }
    }

    /**
     * Self-amount mode starts with both coins unticked, their inputs at 0 and disabled, and both
     * checkboxes enabled. The second coin's label shows jfb_price.
     */
    private void initDeductionAmount2() {
        et_input_benbi.setText(filterZero(0));
        et_input_benbi2.setText(filterZero(0));

        tv_edit_benbi_deduction_amount2.setText(getString(
                R.string.tip_deduction_benbi, coin_name2, "" + filterZero(jfb_price)));
        tv_edit_benbi_balance2.setText(getString(R.string.tip_benbi_balance,
                "" + ben_balance2, coin_name2));

        tv_cbx_benbi.setSelected(false);
        et_input_benbi.setEnabled(false);

        tv_cbx_benbi2.setSelected(false);
        et_input_benbi2.setEnabled(false);

        tv_cbx_benbi.setEnabled(true);
        tv_cbx_benbi2.setEnabled(true);
    }

    /**
     * Copies server settings into fields and clamps negative balances to 0. It then decides
     * make_channel, shows the deduction rows that apply, sets default deductions for the mode, and
     * ends by recomputing and redrawing the cash remainder.
     */
    private void initPaySettingInfo(final PaySettingInfo payInfo) {
        pfappname = payInfo.getPfappname();
        coin_name = payInfo.getCoin_name();
        ben_balance = payInfo.getBen_balance();
        lmb_balance = payInfo.getLmb_balance();
        ben_b = payInfo.getBen_b();
        benbi_ex = payInfo.getBen_b_ex();

        // The second app coin is optional; without it, the self-amount fields ending in 2 keep
        // their defaults.
        if (payInfo.getAppCoin() != null) {
            pfappname2 = payInfo.getAppCoin().getPfappname();
            coin_name2 = payInfo.getAppCoin().getCoin_name();
            ben_balance2 = payInfo.getAppCoin().getBen_balance();
            ben_b2 = payInfo.getAppCoin().getBen_b();
            benbi_ex2 = payInfo.getAppCoin().getBen_b_ex();
            if (ben_balance2 < 0) {
                ben_balance2 = 0;
            }
        }
        if (ben_balance < 0) {
            ben_balance = 0;
        }
        if (lmb_balance < 0) {
            lmb_balance = 0;
        }
        stb_scale = payInfo.getLmb();
        // Both ben_b and jfb_scale come from the same server value.
        jfb_scale = payInfo.getBen_b();
        lmb_ex = payInfo.getLmb_ex();
        make_channel = payInfo.getMake_channel();
        pay_type = payInfo.getPaytype();

        // This may call finish, but the method keeps running afterwards because finish does not
        // return from it.
        setPfAppNameConfig(payInfo);

        // For a repeat order in mixed mode, the saved split is shown and cash is disabled when
        // coins cover the total. The default deductions below may still be recomputed afterwards.
        if (setRepeatOrderView()) {
            if ("1".equals(pay_type) && add(jfb_price, stb_price) >= total_fee) {
                setToggleRmbUsable(false);
            }
        }

        if (ben_balance == 0) {
            tv_cbx_benbi.setEnabled(false);
        }
        if (lmb_balance == 0) {
            tv_cbx_lianmb.setEnabled(false);
        }
        if ("1".equals(pay_type)) {
            if (isMallPay) {
                // Capped mall mode. Each scale becomes the cap's cash value divided by the total,
                // for example 30 yuan of 100 gives 0.3. The edit rows are shown, but in
                // self-amount mode the edit panel stays hidden.
                if (mall_pay_modle == 1) {
                    if (lmb_max != 0) {
                        stb_scale = div(
                                calculateDeductionVCoinToRmb(2, lmb_max + ""), total_fee);
                        rl_edit_lianmengbi.setVisibility(View.VISIBLE);

                        if (!"2".equals(isSelfAmount))
                            ll_eco_edit_view.setVisibility(View.VISIBLE);

                        ll_deduction_list.setVisibility(View.VISIBLE);
                    }
                    if (benbi_max != 0) {
                        jfb_scale = div(
                                calculateDeductionVCoinToRmb(1, benbi_max + ""), total_fee);
                        rl_edit_benbi.setVisibility(View.VISIBLE);
                        if (!"2".equals(isSelfAmount))
                            ll_eco_edit_view.setVisibility(View.VISIBLE);

                        ll_deduction_list.setVisibility(View.VISIBLE);
                    }
                } else if (mall_pay_modle == 2) {
                    // 固定抵扣：直接使用传入的抵扣数量和金额
                    if (consume_lmb_num != 0) {
                        // The fixed values go straight into the deduction fields and only the
                        // read-only list rows are shown, so the user cannot change them.
                        stb_price = lmb_amount;
                        stb_scale_num = consume_lmb_num;

                        stb_scale = div(lmb_amount, total_fee);
                        ll_deduction_list.setVisibility(View.VISIBLE);
                        ll_list_lianmb.setVisibility(View.VISIBLE);
                    }
                    if (consume_benbi_num != 0) {
                        jfb_price = benbi_amount;
                        jfb_scale_num = consume_benbi_num;

                        jfb_scale = div(benbi_amount, total_fee);
                        ll_deduction_list.setVisibility(View.VISIBLE);
                        ll_list_benbi.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (lmb_max != 0) {
                        stb_scale = div(
                                calculateDeductionVCoinToRmb(2, lmb_max + ""), total_fee);
                        rl_edit_lianmengbi.setVisibility(View.VISIBLE);

                        if (!"2".equals(isSelfAmount))
                            ll_eco_edit_view.setVisibility(View.VISIBLE);

                        ll_deduction_list.setVisibility(View.VISIBLE);
                    }
                    if (benbi_max != 0) {
                        jfb_scale = div(
                                calculateDeductionVCoinToRmb(1, benbi_max + ""), total_fee);
                        rl_edit_benbi.setVisibility(View.VISIBLE);

                        if (!"2".equals(isSelfAmount))
                            ll_eco_edit_view.setVisibility(View.VISIBLE);

                        ll_deduction_list.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Non-mall self-amount mode always shows the first coin's edit row, adds the
                // second row only when settings carry an app coin, and starts with nothing ticked.
                if ("2".equals(isSelfAmount)) {
                    ll_eco_edit_view.setVisibility(View.VISIBLE);
                    ll_deduction_list.setVisibility(View.VISIBLE);
                    rl_edit_benbi.setVisibility(View.VISIBLE);
                    if (payInfo.getAppCoin() != null) {
                        rl_edit_benbi2.setVisibility(View.VISIBLE);

                    }
                    initDeductionAmount2();
                } else {
                    // Ordinary mixed mode shows an edit row only for coins that have a non-zero
                    // cap, then fills both with their maximum defaults.
                    if (stb_scale != 0) {
                        rl_edit_lianmengbi.setVisibility(View.VISIBLE);
                        ll_eco_edit_view.setVisibility(View.VISIBLE);
                        ll_deduction_list.setVisibility(View.VISIBLE);
                    }
                    if (jfb_scale != 0) {
                        rl_edit_benbi.setVisibility(View.VISIBLE);
                        ll_eco_edit_view.setVisibility(View.VISIBLE);
                        ll_deduction_list.setVisibility(View.VISIBLE);
                    }
                    initDeductionAmount();
                }
            }
        } else if ("2".equals(pay_type)) {
        }

        // The "open_fee" type sets coin_pay to 1 and so skips the request (10218) that can reveal
        // the full-coin payment rows.
        if (coin_pay != 1) {
            getIfOpenPayInfo();
        }

        rmb_price = calculateRMB();

        updatePayViewData();
    }

    /**
     * Binds every view and wires the click listener. It must run before getFromIntent, which
     * writes to pay_need_money and et_order_price. Many views are looked up inside
     * ll_eco_edit_view and ll_deduction_list, so those containers must hold them.
     */
    private void initView() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);

        common_title = (TextView) findView(R.id.common_title);
        common_title.setText("支付");

        pay_need_money = (TextView) findView(R.id.tv_order_price);
        et_order_price = (EditText) findView(R.id.et_order_price);

        // 人民币支付
        ll_rmb_pay_module = (LinearLayout) findViewById(R.id.ll_rmb_pay_module);
        checkpay_rb_wx = (ImageView) findViewById(R.id.checkpay_rb_wx);
        checkpay_rb_zfb = (ImageView) findViewById(R.id.checkpay_rb_zfb);

        checkpay_go_off_line_weibox = (ImageView) findViewById(R.id.checkpay_go_off_line_weibox);
        ll_mode_wx = (RelativeLayout) findViewById(R.id.rl_mode_wx);
        ll_mode_zfb = (RelativeLayout) findViewById(R.id.rl_mode_zfb);
        rl_mode_lianmengbi = (RelativeLayout) findViewById(R.id.rl_mode_lianmengbi);
        rl_mode_ant_weibox = (RelativeLayout) findViewById(R.id.rl_mode_ant_weibox);
        rl_mode_benbi = (RelativeLayout) findViewById(R.id.rl_mode_benbi);

        checkpay_rb_benbi = (ImageView) findViewById(R.id.checkpay_rb_benbi);

        checkpay_rb_lianmengbi = (ImageView) findViewById(R.id.checkpay_rb_lianmengbi);
        iv_lianmengbi = (ImageView) findViewById(R.id.iv_lianmengbi);
        iv_benbi = (ImageView) findViewById(R.id.iv_benbi);
        lianmengbi_pay_btn = (TextView) findViewById(R.id.lianmengbi_pay_btn);
        benbi_pay_btn = (TextView) findViewById(R.id.benbi_pay_btn);
        ll_mode_wx.setOnClickListener(this);
        ll_mode_zfb.setOnClickListener(this);
        rl_mode_lianmengbi.setOnClickListener(this);
        rl_mode_benbi.setOnClickListener(this);

        rl_mode_ant_weibox.setOnClickListener(this);
        ll_eco_edit_view = (LinearLayout) findView(R.id.ll_eco_edit_view);
        tv_edit_lianmb_deduction_amount = (TextView) ll_eco_edit_view
                .findViewById(R.id.tv_edit_lianmb_deduction_amount);
        tv_edit_lianmb_balance = (TextView) ll_eco_edit_view
                .findViewById(R.id.tv_edit_lianmb_balance);
        tv_edit_benbi_balance = (TextView) ll_eco_edit_view
                .findViewById(R.id.tv_edit_benbi_balance);
        tv_edit_benbi_balance2 = (TextView) ll_eco_edit_view
                .findViewById(R.id.tv_edit_benbi_balance2);
        et_input_lianmengbi = (EditText) ll_eco_edit_view
                .findViewById(R.id.et_input_lianmengbi);
        et_input_benbi = (EditText) ll_eco_edit_view
                .findViewById(R.id.et_input_benbi);
        et_input_benbi2 = (EditText) ll_eco_edit_view
                .findViewById(R.id.et_input_benbi2);
        tv_edit_benbi_deduction_amount = (TextView) ll_eco_edit_view
                .findViewById(R.id.tv_edit_benbi_deduction_amount);

        tv_edit_benbi_deduction_amount2 = (TextView) ll_eco_edit_view
                .findViewById(R.id.tv_edit_benbi_deduction_amount2);

        tv_cbx_benbi = (TextView) ll_eco_edit_view
                .findViewById(R.id.tv_cbx_benbi);
        tv_cbx_benbi2 = (TextView) ll_eco_edit_view
                .findViewById(R.id.tv_cbx_benbi2);
        tv_cbx_lianmb = (TextView) ll_eco_edit_view
                .findViewById(R.id.tv_cbx_lianmb);
        rl_edit_lianmengbi = (RelativeLayout) ll_eco_edit_view
                .findViewById(R.id.rl_edit_lianmengbi);

        rl_edit_benbi = (RelativeLayout) ll_eco_edit_view
                .findViewById(R.id.rl_edit_benbi);

        rl_edit_benbi2 = (RelativeLayout) ll_eco_edit_view
                .findViewById(R.id.rl_edit_benbi2);

        ll_eco_view = (LinearLayout) findView(R.id.ll_eco_view);
        ll_deduction_list = (LinearLayout) findView(R.id.ll_deduction_list);
        tv_actual_coin_amount = (TextView) ll_deduction_list
                .findViewById(R.id.tv_actual_coin_amount);
        tv_lianmb_amount = (TextView) ll_deduction_list
                .findViewById(R.id.tv_lianmb_amount);
        tv_benbi_amount = (TextView) ll_deduction_list
                .findViewById(R.id.tv_benbi_amount);
        tv_tip_benbi_deducation = (TextView) ll_deduction_list
                .findViewById(R.id.tv_tip_benbi_deducation);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        ll_list_lianmb = (LinearLayout) ll_deduction_list
                .findViewById(R.id.ll_list_lianmb);
        ll_list_benbi = (LinearLayout) ll_deduction_list
                .findViewById(R.id.ll_list_benbi);
        zhifubao_pay_off_weibox = (TextView) findView(R.id.zhifubao_pay_off_weibox);
        iv_off_weibox = (ImageView) findView(R.id.iv_off_weibox);
        tv_coin_amount = (TextView) findView(R.id.tv_coin_amount);
        tv_pay_submit = (TextView) findView(R.id.tv_pay_submit);
        tv_pay_submit.setOnClickListener(this);
        tv_cbx_benbi.setOnClickListener(this);
        tv_cbx_benbi2.setOnClickListener(this);
        tv_cbx_lianmb.setOnClickListener(this);
        et_input_benbi.setOnClickListener(this);
        et_input_lianmengbi.setOnClickListener(this);
        zhifubao_pay_off_weibox.setText("星达支付");
    }

    /**
     * Returns true for a tap less than 1000 ms after the last accepted one. A rejected tap does
     * not move the window, and a negative interval (clock set back) counts as a new tap.
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        long interval = curClickTime - lastClickTime;
        if (0 < interval && interval < DISTANCE_TIME) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }

    /**
     * Synchronized because status polls can be requested from a delayed task and from callbacks.
     * Same rule as isFastClick, with a 1200 ms window and its own timestamp.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (0 < time - lastTime && time - lastTime < 1200) {
            return true;
        }
        lastTime = time;
        return false;
    }

    public static float multi(String v1, String v2) {
        return multi(v1, v2, 2);
    }

    /**
     * Wallet-status path (10213). In self-amount mode the chosen coin's cash value becomes
     * jfb_price, and its count is a plain float division: 25 yuan at rate 0.5 gives 50 coins. A
     * rate of 0 sends 0 coins.
     */
    private void newToVCoinUnifiedPay() {
        if (pfAppName == null) {
            pfAppName = AppConfig.getInstance().getAppEnNameResource();
        }
        showLoading();
        NewVCoinUnitPayReq req = new NewVCoinUnitPayReq(mContext, 10213, this);
        openId = "";

        if (checkflagSelf == 1) {
            jfb_price = rmbPrice;
            if (benbi_ex > 0)
                jfb_scale_num = jfb_price / benbi_ex;
            else
                jfb_scale_num = 0;
        } else if (checkflagSelf == 2) {
            jfb_price = rmbPrice2;
            if (benbi_ex2 > 0)
                jfb_scale_num = jfb_price / benbi_ex2;
            else
                jfb_scale_num = 0;
        }

        // Positional parameters whose order must match NewVCoinUnitPayReq.setParams. rmb_price
        // goes through getBigDecimalStr so it never appears in exponent form, and split_commission
        // is passed through from the intent.
        req.setParams(openId, paymentModeCode, mIp, out_trade_no, subject,
                SYUserManager.getInstance().getUserId2(), SYUserManager.getInstance().getUserName2()
                , "" + behaviorType, pfAppName, "" + total_fee, "" + make_channel, "" + stb_scale, "" + jfb_scale,
                "" + stb_scale_num, "" + jfb_scale_num, getBigDecimalStr(rmb_price), "" + stb_price,
                "" + jfb_price, coin_name, "" + checkflag, pay_type, source, mall_callbackurl, mall_type, liveId,
                member_type, pay_goods_id, pay_goods_type,
                return_url, cash_day, activityId, activityName, org_alias, share_app_name, share_userid,
                getIntent().getStringExtra("split_commission"));
        RequestManager.getInstance().requestAsyncParse(mContext, req, false);
    }

    /**
     * Runs after the cash order is created (10212) and hands the order to the selected SDK. WeChat
     * needs out_trade_no and signed fields from the reply; Alipay needs the reply body as an order
     * string.
     */
    private void payOtherMoney(BaseResponse response) {
        payMoney = total_fee;
        if (checkflag == 2) {// 微信支付
            // Without an order number the server's msg is shown and nothing is launched.
            if (response.getBodyJson().get("out_trade_no") == null) {
                ToastHelper.showShortToast(this, response.getBodyJson().get("msg").getAsString());
                return;
            }
            if (response.getBodyJson().has("out_trade_no")) {
                out_trade_no = response.getBodyJson().get("out_trade_no").getAsString();
            }
            JsonObject result = response.getBodyJson();
            try {
                // Fills the WeChat PayReq from the reply body, with the fixed package value
                // "Sign=WXPay". The prepay id is also kept in recharge_flower_id, which
                // urlAddParam later sends. A missing field throws here and is caught below.
                PayReq request = new PayReq();
                JsonObject body = result.getAsJsonObject("body");
                request.appId = body.get("appid").getAsString();
                request.nonceStr = body.get("noncestr").getAsString();
                request.packageValue = "Sign=WXPay";
                request.partnerId = body.get("partnerid").getAsString();
                recharge_flower_id = body.get("prepayid").getAsString();
                request.prepayId = recharge_flower_id;
                request.timeStamp = body.get("timestamp").getAsString();
                request.sign = body.get("sign").getAsString();

                api = WXAPIFactory.createWXAPI(this, request.appId);
                api.registerApp(request.appId);
                // Without WeChat installed, the order is unfrozen and both the order number and
                // the stored mall order are cleared, so the next attempt starts fresh.
                if (!api.isWXAppInstalled()) {
                    unfreezeOrder();
                    out_trade_no = "";
                    AppPreferences.getInstance().putString("YDYPT_MALL_ORDER", "");
                    ToastHelper.showShortToast(this, "支付失败，您还没有安装微信！");
                    return;
                }
                api.sendReq(request);
            } catch (Exception e) {
                Log.e("PAY_GET", "异常：" + e.getMessage());
                ToastHelper.showShortToast(this, "异常：" + e.getMessage());
            }
        } else if (checkflag == 1) {// 支付宝支付
            out_trade_no = response.getBodyJson().get("out_trade_no").getAsString();
            // 还原被转义成 "¬" 的 "&notify_url"
            payInfo = response.getBodyString().replace("\u00acify_url", "&notify_url");
            // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and
            // posts the result to mHandler as SDK_PAY_FLAG.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(MixPayNewActivity.this);
                    String result = alipay.pay(payInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }

            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

    }

    /**
     * Guarded by PAYSTATUS. Coin-only flags (3 or 4) post the coin payment (10208), which opens a
     * confirmation page. No selection does nothing. Cash flags create an order (10212) only on
     * this app's own channel and only when cash is left to pay.
     */
    private void payPreOperate() {
        if (PAYSTATUS) return;
        if (checkflag == 3 || checkflag == 4) {
            PAYSTATUS = true;
            postPayInfo();
            return;
        } else if (checkflag == 0) {
            return;
        }

        if (!"1".equals(make_channel)) {
            if (rmb_price == 0)
                return;
            PAYSTATUS = true;
            MixPayReq req = new MixPayReq(10212, this);
            // 支付宝以元为单位，其他以分为单位
            String pay_money = getBigDecimalStr(checkflag == 1 ? rmb_price : multi("" + rmb_price, "100"));
            // Alipay takes yuan and the others take cents. For example, rmb_price 12.5 sends
            // "12.5" to Alipay, while the others get multi("12.5","100") = 1250.00, which prints
            // as "1250.0".
            req.setPayPreOperate(getBigDecimalStr(rmb_price), "" + checkflag,
                    StringUtils.isEmpty(body) ? "充值" : body, "0", "0", "0",
                    out_trade_no, pay_money, subject, "", "123456", image, pay_goods_type, pay_goods_id,
                    member_type, liveId, order_buy_info);
            RequestManager.getInstance().requestAsync(mContext, req);
        }
    }

    /**
     * 向服务器提交订单号、支付渠道及回调URL
     */
    private void postPayInfo() {
        // The coin type is "2" for lianmengbi (checkflag 3) and "1" otherwise. out_trade_no fills
        // two positions in the parameter list.
        PostPayInfoReq req = new PostPayInfoReq(10208, this);
        req.setParams(out_trade_no, AppConfig.getInstance().getAppEnNameResource(),
                subject, total_fee + "",
                checkflag == 3 ? "2" : "1", mall_callbackurl, return_url, behaviorType + "",
                SYUserManager.getInstance().getUserId2(), SYUserManager.getInstance().getUserName2(), mall_key, mall_type, liveId,
                member_type, out_trade_no, pay_goods_id, source, order_buy_info, activityId, activityName);
        RequestManager.getInstance().requestAsync(this, req);
    }

    /**
     * Puts the screen into single mode with cash hidden and every coin input at 0 before settings
     * arrive. It also clears the stored PayMoney and YDYPT_MALL_ORDER values and records this
     * instance in _instance.
     */
    private void setDefaultData() {
        pay_type = "2";
        make_channel = "2";
        rmb_price = 0f;
        hideRmb = true;
        coin_name = "本币";

        et_input_lianmengbi.setText("0");
        et_input_benbi.setText("0");
        updatePayAmount();
        tv_edit_lianmb_balance.setText(getString(
                R.string.tip_lianmengbi_balance, "0"));
        tv_edit_benbi_balance.setText(getString(R.string.tip_benbi_balance, "0",
                ""));

        tv_edit_lianmb_deduction_amount.setText(getString(
                R.string.tip_deduction_lianmengbi, "0"));
        tv_edit_benbi_deduction_amount.setText(getString(
                R.string.tip_deduction_benbi, "", "0"));

        tv_cbx_benbi.setSelected(false);
        tv_cbx_lianmb.setSelected(false);
        et_input_benbi.setEnabled(false);
        et_input_lianmengbi.setEnabled(false);
        AppPreferences.getInstance().putString("PayMoney", "");
        _instance = this;
        AppConfig.getInstance().getAppEnName();
        AppPreferences.getInstance().putString("YDYPT_MALL_ORDER", "");

    }

    /**
     * Decides make_channel and may close the screen. A paying app that differs from this app gives
     * "1". Mall modes 2 and 3 close when pfAppName is empty. Mode 1 on this app closes when the
     * channel is already "1". Outside malls, the server's pfappname is used when neither fromAppId
     * nor pfAppName was given.
     */
    private void setPfAppNameConfig(PaySettingInfo payInfo) {
        if (isMallPay) {
            if (!AppConfig.getInstance().getAppEnName().equals(pfAppName)) {
                if (mall_pay_modle == 2) {
                    if (TextUtils.isEmpty(pfAppName)) {
                        finish();
                    } else {
                        make_channel = "1";
                    }
                } else if (mall_pay_modle == 3) {
                    if (TextUtils.isEmpty(pfAppName)) {
                        finish();
                    } else {
                        make_channel = "1";
                    }
                }
            } else {
                if (mall_pay_modle == 1) {
                    if ("1".equals(make_channel)) {
                        finish();
                    }
                }
            }
        } else {
            if (TextUtils.isEmpty(fromAppId) && TextUtils.isEmpty(pfAppName)) {
                pfAppName = payInfo.getPfappname();
            }
            if (!AppConfig.getInstance().getAppEnName().equals(pfAppName)) {
                make_channel = "1";
            }
        }
    }

    /**
     * Listens for the WeChat failure broadcast; onDestroy unregisters the receiver.
     */
    private void setReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_WX_PAY_FAIL);
        receiver = new PayReceiver();
        registerReceiver(receiver, filter);
    }

    private boolean setRepeatOrderView() {
        // 已有订单再次支付时，只展示订单原有的抵扣情况
        if (isRepeatOrder && "1".equals(pay_type)) {
            // Returns true so the caller knows the view was locked to the saved split; the order
            // reply then dismisses loading itself.
            toggleNotEditModle();
            updatePayViewData();
            return true;
        }
        return false;
    }

    /**
     * Passing false greys all cash icons, disables their rows and sets checkflag to 0, so
     * payPreOperate sends nothing. Passing true only acts when nothing is selected, re-selecting
     * Alipay as the default and leaving an existing choice alone.
     */
    private void setToggleRmbUsable(boolean usable) {
        if (!usable) {// 关闭人币支付
            checkpay_rb_wx
                    .setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            checkpay_rb_zfb
                    .setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);

            checkpay_go_off_line_weibox
                    .setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);

            ll_mode_wx.setEnabled(false);
            rl_mode_ant_weibox.setEnabled(false);
            ll_mode_zfb.setEnabled(false);

            checkflag = 0;
        } else if (checkflag == 0) {
            checkpay_rb_zfb
                    .setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
            checkpay_rb_wx
                    .setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            ll_mode_wx.setEnabled(true);
            rl_mode_ant_weibox.setEnabled(true);
            ll_mode_zfb.setEnabled(true);
            checkflag = 1;
            paymentModeCode = "ALIPAY-WAP-P2P";
        }
    }

    private void showLoading() {
        showProcessDialog();
    }

    /**
     * Forces the keyboard open on the given field by making it focusable, requesting focus and
     * setting the window to always show the keyboard.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * The wallet status from reply 10221 chooses the request pair: 10213/10211 when it is 1,
     * otherwise 10209/10210.
     */
    private void submit() {
        if (isStatus == 1) {
            newToVCoinUnifiedPay();
        } else {
            toVCoinUnifiedPay();
        }
    }

    /**
     * Default path (10209). openId is the user id, and an unset pfAppName falls back to
     * getAppEnName, whereas the wallet path uses the resource name. The reply branches in
     * onHttpResponse decide the next step.
     */
    private void toVCoinUnifiedPay() {
        if (pfAppName == null) {
            pfAppName = AppConfig.getInstance().getAppEnName();
        }
        showLoading();
        VCoinUnitPayReq req = new VCoinUnitPayReq(10209, this);
        openId = SYUserManager.getInstance().getUserId2();

        req.setParams(openId, paymentModeCode, mIp, out_trade_no, subject,
                SYUserManager.getInstance().getUserId2(), SYUserManager.getInstance().getUserName2()
                , "" + behaviorType, pfAppName, "" + total_fee, "" + make_channel, "" + stb_scale, "" + jfb_scale,
                "" + stb_scale_num, "" + jfb_scale_num, getBigDecimalStr(rmb_price), "" + stb_price, "" + jfb_price,
                coin_name, "" + checkflag, pay_type, source, mall_callbackurl, mall_type, liveId, member_type,
                pay_goods_id, pay_goods_type,
                return_url, cash_day, activityId, activityName, org_alias, share_app_name, share_userid
                , getIntent().getStringExtra("split_commission"));

        RequestManager.getInstance().requestAsync(this, req);
    }

    /**
     * 展示非编辑模式下订单抵扣详细情况
     */
    private void toggleNotEditModle() {
        // Skipped in self-amount mode. It loads the saved amounts and counts from the last order
        // info, hides the edit panels, and shows a list row for each non-zero deduction, hiding
        // the list when both are zero.
        if (!"2".equals(isSelfAmount)) {
            tv_pay_submit.setText("继续支付");
            ll_eco_edit_view.setVisibility(View.GONE);
            ll_eco_view.setVisibility(View.GONE);
            tv_tip_benbi_deducation.setText(getString(
                    R.string.tip_benbi_deduction, coin_name));
            if (payOrderInfo != null) {
                jfb_price = payOrderInfo.getBenbi_amount();
                stb_price = payOrderInfo.getLmb_amount();
                rmb_price = payOrderInfo.getRmb_amount();
                stb_scale_num = payOrderInfo.getLmb_count();
                jfb_scale_num = payOrderInfo.getBenbi_count();
            }

            if (jfb_price != 0) {
                ll_deduction_list.setVisibility(View.VISIBLE);
                ll_list_benbi.setVisibility(View.VISIBLE);
                tv_actual_coin_amount.setVisibility(View.VISIBLE);
            } else {
                ll_list_benbi.setVisibility(View.GONE);
            }
            if (stb_price != 0) {
                ll_deduction_list.setVisibility(View.VISIBLE);
                ll_list_lianmb.setVisibility(View.VISIBLE);
                tv_actual_coin_amount.setVisibility(View.VISIBLE);
            } else {
                ll_list_lianmb.setVisibility(View.GONE);
            }
            if(stb_price == 0 && jfb_price ==0){
                ll_deduction_list.setVisibility(View.GONE);
            }
            updatePayAmount();
        }
    }

    /**
     * Mixed mode shows the cash remainder and each deduction as a negative amount. Single mode
     * shows the whole total. In self-amount mode the benbi row is then replaced by the chosen
     * coin's cash value.
     */
    private void updatePayAmount() {
        if ("1".equals(pay_type)) {
            tv_coin_amount.setText("¥" + getTwoDotNum(rmb_price));
            tv_actual_coin_amount.setText("¥" + getTwoDotNum(rmb_price));
            tv_lianmb_amount.setText("-¥" + getTwoDotNum(stb_price));
            tv_benbi_amount.setText("-¥" + getTwoDotNum(jfb_price));
        } else {
            tv_coin_amount.setText("¥" + getTwoDotNum(total_fee));
        }

        if ("2".equals(isSelfAmount)) {
            if (checkflagSelf == 1) {
                tv_benbi_amount.setText("-¥" + getTwoDotNum(rmbPrice));
            } else if (checkflagSelf == 2) {
                tv_benbi_amount.setText("-¥" + getTwoDotNum(rmbPrice2));
            }
        }
    }

    /**
     * Redraws every balance, deduction label and input from the fields. The coin inputs have no
     * TextWatcher, so setText here starts no loop.
     */
    private void updatePayViewData() {
        //更新抵扣数量显示列表
        tv_edit_lianmb_balance.setText(getString(R.string.tip_lianmengbi_balance,
                "" + lmb_balance));
        tv_edit_benbi_balance.setText(getString(R.string.tip_benbi_balance,
                "" + ben_balance, coin_name));

        tv_edit_lianmb_deduction_amount.setText(getString(R.string.tip_deduction_lianmengbi,
                "" + filterZero(stb_price)));
        tv_edit_benbi_deduction_amount.setText(getString(R.string.tip_deduction_benbi,
                coin_name, "" + filterZero(jfb_price)));
        tv_tip_benbi_deducation.setText(getString(R.string.tip_benbi_deduction,
                coin_name));
        et_input_benbi.setText(filterZero(jfb_scale_num) + "");
        et_input_lianmengbi.setText(filterZero(stb_scale_num) + "");
        if ("2".equals(isSelfAmount)) {
            if (checkflagSelf == 1) {
                tv_tip_benbi_deducation.setText(getString(R.string.tip_benbi_deduction,
                        coin_name));
            } else if (checkflagSelf == 2) {
                tv_tip_benbi_deducation.setText(getString(R.string.tip_benbi_deduction,
                        coin_name2));
            }
            // Self-amount inputs show cash value / rate, rounded to cents: 25 yuan at rate 0.5
            // gives 50. A zero rate shows 0.
            if (benbi_ex > 0)
                et_input_benbi.setText(filterZero(getScale(rmbPrice / benbi_ex, 2)) + "");
            else
                et_input_benbi.setText(filterZero(0) + "");

            if (benbi_ex2 > 0)
                et_input_benbi2.setText(filterZero(getScale(rmbPrice2 / benbi_ex2, 2)) + "");
            else
                et_input_benbi2.setText(filterZero(0) + "");

            tv_edit_benbi_deduction_amount.setText(getString(R.string.tip_deduction_benbi,
                    coin_name, "" + filterZero(rmbPrice)));
            tv_edit_benbi_deduction_amount2.setText(getString(R.string.tip_deduction_benbi,
                    coin_name2, "" + filterZero(rmbPrice2)));
        }
        updatePayAmount();
    }

    /**
     * Builds the callback query from static fields and joins it with "&" when the URL already has
     * a "?", otherwise with "?". Null fields are appended as the text "null", and callback_url is
     * cleared as a side effect.
     */
    public static String urlAddParam(String url, String recharge_type) {
        StringBuilder sb = new StringBuilder();
        sb.append("userphone=");
        sb.append("");
        sb.append("&total=");
        sb.append(total);
        sb.append("&total_fee=");
        sb.append(getBigDecimalStr(rmb_price));
        sb.append("&recharge_type=");
        sb.append(recharge_type);
        sb.append("&recharge_os=1");
        sb.append("&recharge_flower_id=");
        sb.append(recharge_flower_id);
        sb.append("&order_id=");
        sb.append(out_trade_no);
        sb.append("&app_jfb_uuid=");
        sb.append(uuid);
        sb.append("&out_trade_no=");
        sb.append(order_id);
        MixPayNewActivity.callback_url = null;
        if (url.contains("?")) {
            return url + "&" + sb.toString();
        }
        return url + "?" + sb.toString();
    }

    /**
     * Adds through each float's decimal text and truncates to cents: 10.555 + 0 gives 10.55.
     */
    public float add(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(v1 + "");
        BigDecimal b2 = new BigDecimal(v2 + "");
        return b1.add(b2).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
    }

    /**
     * Besides hiding the loading dialog, it closes the keyboard and posts DIALOG to mHandler.
     */
    public void dismissProcessDialog() {
        DialogHelper.dismissLoadingDialog();
        hideSoftInput();
        mHandler.sendEmptyMessage(DIALOG);
    }

    public float div(float v1, float v2) {
        return div(v1, v2, 2);
    }

    /**
     * Mall successes for behaviorType 1, 63 or 64 in mixed mode return RESULT_OK with
     * pay_finish_code 1. Otherwise a recorded success returns RESULT_CODE_PAY. Callers that want
     * neither result call super.finish() directly.
     */
    @Override
    public void finish() {
        if ((behaviorType == 1 || behaviorType == 63 || behaviorType == 64)
                && "1".equals(pay_type) && isMallPaySuccess) {
            finishPreMallPage();
            return;
        }
        if (isPaySuccess) {
            Intent intent = new Intent();
            intent.putExtra("paySuccess", true);
            setResult(RESULT_CODE_PAY, intent);
        }
        super.finish();
    }

    public void finishPreMallPage() {
        Intent intent = new Intent();
        intent.putExtra("pay_finish_code", 1);
        setResult(Activity.RESULT_OK, intent);
        // 结束当前页
        super.finish();
    }

    /**
     * Reads every extra into fields, sets up typed-amount input for behaviorType 76 and the mall
     * caps, then starts the load chain through initData. A total_fee that is not numeric throws
     * NumberFormatException here.
     */
    public void getFromIntent() {
        Intent intent = getIntent();
        community_name = intent.getStringExtra("community_name");
        community_logo = intent.getStringExtra("community_logo");

        subject = intent.getStringExtra("subject");
        body = intent.getStringExtra("body");
        image = intent.getStringExtra("image");
        // A missing total_fee counts as "0". Surrounding spaces are trimmed before parsing.
        String temp = intent.getStringExtra("total_fee") == null ? "0" : intent.getStringExtra("total_fee").trim();
        total_fee = Float.parseFloat(temp);
        pay_need_money.setText(getTwoO(total_fee));
        String payMoneyStr = intent.getStringExtra("PayMoney") != null ? intent.getStringExtra("PayMoney").trim() : "0";
        payMoney = Float.parseFloat(payMoneyStr);
        out_trade_no = intent.getStringExtra("out_trade_no");
        pay_goods_type = intent.getIntExtra("pay_goods_type", 0);
        member_type = intent.getStringExtra("member_type");
        pay_goods_id = intent.getStringExtra("pay_goods_id");
        total = intent.getStringExtra("total");
        uuid = intent.getStringExtra("uuid");
        smartAppName = intent.getStringExtra("smart_app_name");
        callback_url = intent.getStringExtra("callback_url");
        mall_callbackurl = intent.getStringExtra("mall_callbackurl");

        liveId = intent.getStringExtra("liveId");
        fromAppId = intent.getStringExtra("fromAppId");
        mall_key = intent.getStringExtra("mall_key");

        mall_type = intent.getStringExtra("mall_type");
        behaviorType = intent.getIntExtra("behaviorType", 0);
        paymentWebUrl = intent.getStringExtra("sourcePageUrl");
        if (!TextUtils.isEmpty(intent.getStringExtra("behavior_id")))
            behavior_id = intent.getStringExtra("behavior_id");
        // behaviorType 为 76 时由用户自行输入付款金额
        if (behaviorType == 76) {
            pay_need_money.setVisibility(View.GONE);
            et_order_price.setVisibility(View.VISIBLE);
            et_order_price.addTextChangedListener(editclick);
            et_order_price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et_order_price.setSelection(et_order_price.length());
        }

        coin_pay = intent.getIntExtra("coin_pay", 0);

        source = intent.getStringExtra("source");
        order_buy_info = intent.getStringExtra("order_buy_info");

        type = intent.getStringExtra("type");
        return_url = intent.getStringExtra("return_url");
        xiaoAppUrl = intent.getStringExtra("xiaoAppUrl");
        viptype = intent.getIntExtra("viptype", 0);

        activityId = intent.getStringExtra("activityId");
        activityName = intent.getStringExtra("activityName");

        pfAppName = intent.getStringExtra("pfAppName");

        org_alias = AppConfig.lastRecordPath;
        share_app_name = intent.getStringExtra("share_app_name");
        share_userid = intent.getStringExtra("share_userid");
        isSelfAmount = intent.getStringExtra("isSelfAmount");

        // With neither an org alias nor a share app name, the share app name falls back to this
        // app's name.
        if (TextUtils.isEmpty(org_alias) && TextUtils.isEmpty(share_app_name)) {
            share_app_name = AppConfig.getInstance().getAppEnName();
        }

        // A non-empty fromAppId always replaces the pfAppName extra.
        if (!TextUtils.isEmpty(fromAppId)) {
            pfAppName = fromAppId;
        }

        mall_pay_modle = intent.getIntExtra("mall_pay_modle", 0);
        // Any non-zero mall mode marks a mall payment and reads its deduction values, caps and
        // cash_day.
        if (mall_pay_modle != 0) {
            isMallPay = true;
            consume_lmb_num = intent.getFloatExtra("consume_lmb_num", 0);
            lmb_amount = intent.getFloatExtra("lmb_amount", 0);

            consume_benbi_num = intent.getFloatExtra("consume_benbi_num", 0);
            benbi_amount = intent.getFloatExtra("benbi_amount", 0);

            lmb_max = intent.getFloatExtra("lmb_max", 0);      //集团币抵扣上限
            benbi_max = intent.getFloatExtra("benbi_max", 0);  //本币抵扣上限

            cash_day = intent.getIntExtra("cash_day", 0);

            // finish does not return from this method, so initData still runs and sends its
            // request after the toast.
            if (mall_pay_modle == 1) {
                ToastHelper.showShortToast(this, "不能支付");
                finish();
            }
        }
        initData();
    }

    public int getPayGoodsType() {
        return pay_goods_type;
    }

    /**
     * Pads a single decimal digit: 12f prints "12.0", which becomes "12.00". "12.5" becomes
     * "12.50", and "12.34" is unchanged.
     */
    public String getTwoDotNum(float a) {
        String s = getBigDecimalStr(a);
        if (s.contains(".") && (s.indexOf(".") == s.length() - 2)) {
            s = s + "0";
        }
        return s;
    }

    /**
     * Only pads a trailing ".0": 12f gives "12.00", while 12.5 stays "12.5".
     */
    public String getTwoO(float total_fee) {
        String temp = total_fee + "";
        if (temp.endsWith(".0")) {
            temp += "0";
            return temp;
        }
        return total_fee + "";
    }

    public boolean isPlatePay() {
        return !"2".equals(make_channel);
    }

    /**
     * Looks up the integer string resource souyue_interface_env by name. The expression is true
     * only for 0 or 3, and a non-integer value throws NumberFormatException.
     */
    public boolean isTestEnv(Context ctx) {
        int envType = Integer.parseInt(ctx.getResources().getString(
                ctx.getResources().getIdentifier("souyue_interface_env",
                        "string", ctx.getPackageName())));

        return envType == 0 || envType != 1 && envType != 2 && envType == 3;
    }

    /**
     * Request 200 is the coin confirmation page opened after reply 10208. Any non-null result
     * counts as paid. behaviorType 3, 4 or 5 closes without a result; others record success,
     * broadcast it for viptype 1, and close with a result. H5 pages (201) are not handled here;
     * onResume polls for them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && data != null) {
            if (behaviorType != 3 && behaviorType != 4 && behaviorType != 5) {
                isPaySuccess = true;
                if (viptype == 1) {
                    setPaySuccess();
                }
                finish();
            } else {
                super.finish();
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // Each channel row highlights its own icon, sets checkflag and paymentModeCode, and calls
        // calculateRMB with the result discarded. In single mode calculateRMB itself rewrites
        // rmb_price and the coin fields; in mixed mode rmb_price keeps its previous value. The
        // views are not redrawn.
        if (v.getId() == R.id.rl_mode_ant_weibox) {
            hideSoftInput();
            checkpay_go_off_line_weibox
                    .setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
            checkpay_rb_zfb
                    .setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            checkpay_rb_wx
                    .setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            checkpay_rb_lianmengbi
                    .setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            checkpay_rb_benbi
                    .setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            this.checkflag = 5;
            this.paymentModeCode = "WEBOX-APP_PAY-P2P";
            calculateRMB();
        } else if (v.getId() == R.id.rl_mode_wx) {// 微信支付
            hideSoftInput();
            checkpay_go_off_line_weibox
                    .setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            checkpay_rb_zfb
                    .setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            checkpay_rb_wx
                    .setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
            checkpay_rb_lianmengbi
                    .setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            checkpay_rb_benbi
                    .setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            checkflag = 2;

            calculateRMB();
            this.paymentModeCode = "MINIAPPS-WEIXIN_PAY";
        } else if (v.getId() == R.id.rl_mode_zfb) {// 支付宝支付
            hideSoftInput();
            checkpay_go_off_line_weibox
                    .setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            checkpay_rb_zfb
                    .setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
            checkpay_rb_wx
                    .setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            checkpay_rb_lianmengbi
                    .setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            checkpay_rb_benbi
                    .setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            checkflag = 1;
            this.paymentModeCode = "ALIPAY-WAP-P2P";

            calculateRMB();
        } else if (v.getId() == R.id.rl_mode_lianmengbi) {
            hideSoftInput();
            checkpay_go_off_line_weibox
                    .setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            checkpay_rb_zfb
                    .setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            checkpay_rb_wx
                    .setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            checkpay_rb_lianmengbi
                    .setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
            checkpay_rb_benbi
                    .setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            checkflag = 3;
            calculateRMB();

        } else if (v.getId() == R.id.rl_mode_benbi) {
            hideSoftInput();
            checkpay_rb_zfb
                    .setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            checkpay_rb_wx
                    .setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            checkpay_go_off_line_weibox
                    .setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            checkpay_rb_lianmengbi
                    .setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            checkpay_rb_benbi
                    .setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
            checkflag = 4;

            calculateRMB();
        } else if (v.getId() == R.id.tv_pay_submit) {
            if (isFastClick()) {
                return;
            }
            h5PayNotComplete = true;
            if (!"2".equals(isSelfAmount) && !checkAmount()) {
                return;
            }

            continuePay();
        } else if (v.getId() == R.id.tv_cbx_benbi) {
            // In self-amount mode the two coin checkboxes exclude each other, and checkflagSelf
            // records which one is active, or 0.
            if ("2".equals(isSelfAmount)) {
                if (tv_cbx_benbi.isSelected()) {
                    tv_cbx_benbi.setSelected(false);
                    ll_list_benbi.setVisibility(View.GONE);
                    checkflagSelf = 0;
                } else {
                    tv_cbx_benbi.setSelected(true);
                    if (tv_cbx_benbi2.isSelected())
                        tv_cbx_benbi2.setSelected(false);
                    ll_list_benbi.setVisibility(View.VISIBLE);
                    checkflagSelf = 1;
                }
            } else {
                // Unticking clears the coin's deduction. Ticking only enables the input, so the
                // amount stays at zero until the user enters a count.
                if (tv_cbx_benbi.isSelected()) {
                    tv_cbx_benbi.setSelected(false);
                    et_input_benbi.setEnabled(false);
                    ll_list_benbi.setVisibility(View.GONE);
                    jfb_price = 0;
                    jfb_scale_num = 0;
                } else {
                    tv_cbx_benbi.setSelected(true);
                    et_input_benbi.setEnabled(true);
                    ll_list_benbi.setVisibility(View.VISIBLE);
                }

            }
            rmb_price = calculateRMB();
            updatePayViewData();
        } else if (v.getId() == R.id.tv_cbx_benbi2) {
            if (tv_cbx_benbi2.isSelected()) {
                tv_cbx_benbi2.setSelected(false);
                ll_list_benbi.setVisibility(View.GONE);
                checkflagSelf = 0;
            } else {
                tv_cbx_benbi2.setSelected(true);
                if (tv_cbx_benbi.isSelected())
                    tv_cbx_benbi.setSelected(false);
                ll_list_benbi.setVisibility(View.VISIBLE);
                checkflagSelf = 2;
            }
            rmb_price = calculateRMB();
            updatePayViewData();
        } else if (v.getId() == R.id.tv_cbx_lianmb) {
            if (tv_cbx_lianmb.isSelected()) {
                tv_cbx_lianmb.setSelected(false);
                et_input_lianmengbi.setEnabled(false);
                ll_list_lianmb.setVisibility(View.GONE);
                stb_price = 0;
                stb_scale_num = 0;
            } else {
                tv_cbx_lianmb.setSelected(true);
                et_input_lianmengbi.setEnabled(true);
                ll_list_lianmb.setVisibility(View.VISIBLE);
            }

            rmb_price = calculateRMB();
            updatePayViewData();
        } else if (v.getId() == R.id.et_input_benbi
                || v.getId() == R.id.et_input_lianmengbi) {
            // The inputs act as buttons: a tap opens a dialog prefilled with the current count,
            // and the value typed there is validated before it is applied.
            String num = v.getId() == R.id.et_input_benbi ? filterZero(jfb_scale_num)
                    + ""
                    : filterZero(stb_scale_num) + "";
            DialogUtils.getInstance().showInputDialog(this, num, new DialogUtils.DialogOnClickListener() {

                @Override
                public void onClick(String contents) {
                    if (v.getId() == R.id.et_input_benbi) {
                        if (!checkDeductionAmount(contents, 1)) {
                            return;
                        }
                        // benbi's cash value comes from the typed count, and the stored count is
                        // rebuilt from that cash at 3 decimals. For example, 3.333 at rate 0.3
                        // gives 0.99 yuan, and 0.99 / 0.3 gives 3.300 coins.
                        jfb_price = calculateDeductionVCoinToRmb(1, contents);//换算价格，多少钱
                        jfb_scale_num = multi("" + calculateDeductionRmbToVCoin(1, jfb_price), "1", 3);
                        et_input_benbi.setText(filterZero(jfb_scale_num) + "");
                    } else if (v.getId() == R.id.et_input_lianmengbi) {
                        if (!checkDeductionAmount(contents, 2)) {
                            return;
                        }
                        stb_price = calculateDeductionVCoinToRmb(2, contents);//换算价格，多少钱
                        // lianmengbi keeps the typed count truncated to 2 decimals, instead of
                        // rebuilding it from the cash value.
                        stb_scale_num = multi(contents, "1", 2);
                        et_input_lianmengbi.setText(filterZero(stb_scale_num) + "");
                    }
                    if (!hideRmb)
                        rmb_price = calculateRMB();
                    updatePayViewData();
                }

            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters: the layout must exist before initView, and views must be bound before
     * getFromIntent writes to them and starts the requests. Loading stays visible until the first
     * reply.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ydy_mix_pay_new);
        ifOrderFinish = false;
        initDatal();
        showLoading();
        setReceiver();
        initView();
        getFromIntent();
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Error handling per request id. 10221 hides the submit bar and 10206 closes the screen. 10212
     * and 10208 clear PAYSTATUS so the user can retry. Status polls retry and then close. 10209
     * and 10213 reload the order.
     */
    @Override
    public void onHttpError(BaseRequst requst) {
        dismissProcessDialog();
        BaseResponse baseResponse = requst.getBaseResponse();
        int requestId = requst.getRequestId();
        if (requestId == 10221) {
            findViewById(R.id.ll_submit).setVisibility(View.GONE);
            ToastHelper.showShortToast(this, "网络异常，请检查网络");
        } else if (requestId == 10206) {
            DialogHelper.dismissLoadingDialog();
            if (baseResponse != null && baseResponse.json != null && baseResponse.json.has("msg")) {
                ToastHelper.showShortToast(this, baseResponse.json.get("msg").getAsString());
            } else {
                ToastHelper.showShortToast(this, "网络异常");
            }
            finish();
        } else if (requestId == 10212) {
            PAYSTATUS = false;
        } else if (requestId == 10208) {
            PAYSTATUS = false;
            if (baseResponse != null && baseResponse.json != null && baseResponse.json.has("msg")) {
                ToastHelper.showShortToast(this, baseResponse.json.get("msg").getAsString());
            }
        } else if (requestId == 10211) {
            isCheckOrderStatus = false;
            // num is pre-incremented. Starting from 0, the errors take it to 1, 2 and 3, each
            // re-polling, and at 4 the screen closes. Re-polls within 1.2 s are dropped by
            // isFastDoubleClick.
            if (++num < 4) {
                checkOrderStatus();
            }
            if (baseResponse != null && baseResponse.json != null && baseResponse.json.has("msg")) {
                ToastHelper.showShortToast(this, baseResponse.json.get("msg").getAsString());
            } else {
                ToastHelper.showShortToast(this, "网络异常");
            }
            if (num >= 4) finish();
        } else if (requestId == 10210) {
            Log.e("MixPayNewActivity", "checkOrderStatus_ error _code ");
            isCheckOrderStatus = false;
            if (++num < 4) {
                checkOrderStatus();
            }
            if (baseResponse != null && baseResponse.json != null && baseResponse.json.has("msg")) {
                ToastHelper.showShortToast(this, baseResponse.json.get("msg").getAsString());
            } else {
                ToastHelper.showShortToast(this, "网络异常");
            }
            if (num >= 4) finish();
        } else if (requestId == 10204) {
            if (baseResponse != null && baseResponse.json != null && baseResponse.json.has("msg")) {
                ToastHelper.showShortToast(this, baseResponse.json.get("msg").getAsString());
            } else {
                ToastHelper.showShortToast(this, "网络异常");
            }
            finish();
        } else if (requestId == 10207) {
            if (baseResponse != null && baseResponse.json != null) {
                ToastHelper.showShortToast(this, baseResponse.getBodyString());
            } else {
                ToastHelper.showShortToast(this, "网络异常");
            }
        } else if (requestId == 10209 || requestId == 10213) {
            getOrderInfo();
            if (baseResponse != null && baseResponse.json != null && baseResponse.json.has("msg")) {
                ToastHelper.showShortToast(this, baseResponse.json.get("msg").getAsString());
            } else {
                ToastHelper.showShortToast(this, "网络异常");
            }
        } else if (requestId == 10214 || requestId == 10205 || requestId == 10215) {
            if (baseResponse != null && baseResponse.json != null && baseResponse.json.has("msg")) {
                ToastHelper.showShortToast(this, baseResponse.json.get("msg").getAsString());
            } else {
                ToastHelper.showShortToast(this, "网络异常");
            }
        } else {
            ToastHelper.showShortToast(this, "网络异常");
        }
    }

    /**
     * Success handling per request id. Loading is dismissed first, and a missing response
     * dismisses the process dialog and stops.
     */
    @Override
    public void onHttpResponse(BaseRequst requst) {
        DialogHelper.dismissLoadingDialog();
        BaseResponse baseResponse = requst.getBaseResponse();
        if (baseResponse == null) {
            dismissProcessDialog();
            return;
        }
        JsonObject bodyJson = baseResponse.getBodyJson();
        String msg = "";
        switch (requst.getRequestId()) {
            // Order info reply. The first time (and never for recharges) it requests settings and
            // checks whether a password is set; isFirstLoadSetting keeps later reloads from
            // repeating that.
            case 10204: {
                if (baseResponse.json == null) {
                    dismissProcessDialog();
                    return;
                }
                PayOrderInfo info = (PayOrderInfo) new Gson()
                        .fromJson(baseResponse.json, new TypeToken<PayOrderInfo>() {}.getType());
                if (info == null) {
                    dismissProcessDialog();
                    return;
                }
                payOrderInfo = info;
                isRepeatOrder = info.isCode();
                if (!isRecharge && !isFirstLoadSetting) {
                    getPaySetting();
                    checkPasswordSetted();
                    isFirstLoadSetting = true;
                }
                // Only a repeat order dismisses loading here; otherwise the settings reply does
                // it.
                if (setRepeatOrderView()) {
                    dismissProcessDialog();
                }
                break;
            }
            // Channel status reply. Code "1" reads the four flags (the key banance_status is
            // spelled as the server sends it), shows the scroll view and continues the chain with
            // the order request. A missing key throws, and the chain stops there.
            case 10205:
                if (bodyJson == null) {
                    dismissProcessDialog();
                    return;
                }
                if ("1".equals(bodyJson.get("code").getAsString())) {
                    try {
                        JsonObject data = bodyJson.get("data").getAsJsonObject();
                        isAli = data.get("ali_status").getAsBoolean();
                        isWeixin = data.get("wx_status").getAsBoolean();
                        isBalance = data.get("banance_status").getAsBoolean();
                        isIntegral = data.get("integral_status").getAsBoolean();
                        setWeixinZhifubaoShow(isWeixin, isAli);
                        findViewById(R.id.ydy_scroll).setVisibility(View.VISIBLE);
                        getOrderInfo();
                    } catch (Exception e) {
                        Log.e("PAY_GET", "异常：" + e.getMessage());
                    }
                    break;
                }
                dismissProcessDialog();
                break;
            // Settings reply, parsed into PaySettingInfo and passed to initPaySettingInfo.
            case 10206: {
                dismissProcessDialog();
                if (baseResponse.json == null) {
                    return;
                }
                PaySettingInfo info = (PaySettingInfo) new Gson()
                        .fromJson(baseResponse.json, new TypeToken<PaySettingInfo>() {}.getType());
                if (info == null) {
                    return;
                }
                initPaySettingInfo(info);
                break;
            }
            // Password check reply: code 200 submits, and any other code shows msg, or the
            // wrong-password text when msg is missing.
            case 10207: {
                JsonObject json = baseResponse.json;
                if (json == null || !json.has("code")) {
                    return;
                }
                if (json.get("code").getAsInt() != 200) {
                    ToastHelper.showShortToast(this,
                            json.get("msg") == null ? "密码错误" : json.get("msg").getAsString());
                    return;
                }
                submit();
                break;
            }
            // Coin payment reply. Code 200 opens the confirmation page with stream_id under
            // request 200, which onActivityResult handles; any other code shows msg.
            case 10208: {
                PAYSTATUS = false;
                dismissProcessDialog();
                if (baseResponse.json == null) {
                    return;
                }
                PostPayStatusInfo info = (PostPayStatusInfo) new Gson()
                        .fromJson(baseResponse.json, new TypeToken<PostPayStatusInfo>() {}.getType());
                if (info == null) {
                    return;
                }
                if (info.getCode() == 200) {
                    String url = ServerUrls.getBaseUrl() + "StbApi/payconf?stream_id=" + info.getStream_id();
                    Intent intent = new Intent(this, WebSrcViewX5Activity.class);
                    intent.putExtra("source_url", url);
                    intent.putExtra("page_type", "interactWeb");
                    intent.putExtra("no_share", "1");
                    startActivityForResult(intent, 200);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;
                }
                ToastHelper.showShortToast(this, info.getMsg());
                break;
            }
            // Unified pay reply. Code 700 shows the body text. A code above 200 with a msg shows
            // it and stops, and a missing code counts as 200.
            case 10209: {
                dismissProcessDialog();
                if (baseResponse.json == null) {
                    return;
                }
                if (baseResponse.getCode() == 700) {
                    dismissProcessDialog();
                    baseResponse.getBodyString();
                    ToastHelper.showShortToast(this, baseResponse.getBodyString());
                    return;
                }
                if ((baseResponse.json.has("code") ? baseResponse.json.get("code").getAsInt() : 200) > 200) {
                    if (baseResponse.json.has("msg")) {
                        msg = baseResponse.json.get("msg").getAsString();
                    }
                    if (!StringUtils.isEmpty(msg)) {
                        ToastHelper.showShortToast(this, msg);
                        return;
                    }
                }
                H5PayInfo info = (H5PayInfo) new Gson()
                        .fromJson(baseResponse.json, new TypeToken<H5PayInfo>() {}.getType());
                // In single mode with a coin flag, the coin payment is posted next.
                if ("2".equals(pay_type) && (checkflag == 3 || checkflag == 4)) {
                    payPreOperate();
                    return;
                }
                // On this app's own channel with cash left, a cash order is created next (10212).
                if ("2".equals(make_channel) && rmb_price > 0) {
                    payPreOperate();
                    return;
                }
                // A 600 code, or a reply that cannot be parsed, ends here.
                if (info == null || info.getCode() == 600) {
                    dismissProcessDialog();
                    return;
                }
                // For alipay_type 1 with a URL: a zero cash remainder opens the URL and closes as
                // a mall success, and a foreign channel opens it as an H5 payment (201). Without a
                // URL, a xiaoAppUrl opens the mini app and closes.
                if (info.getAlipay_type() == 1) {
                    if (!TextUtils.isEmpty(info.getUrl())) {
                        if (rmb_price == 0) {
                            Intent intent = new Intent(this, WebSrcViewX5Activity.class);
                            intent.putExtra("source_url", info.getUrl());
                            intent.putExtra("no_share", "1");
                            startActivity(intent);
                            isMallPaySuccess = true;
                            finish();
                            return;
                        }
                        if ("1".equals(make_channel)) {
                            h5PayNotComplete = true;
                            Intent intent = new Intent(this, WebSrcViewX5Activity.class);
                            intent.putExtra("source_url", info.getUrl());
                            intent.putExtra("no_share", "1");
                            intent.putExtra("h5pay_source", behaviorType != 0);
                            intent.putExtra("pay_way", checkflag);
                            startActivityForResult(intent, 201);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            return;
                        }
                    } else if (!TextUtils.isEmpty(xiaoAppUrl)) {
                        String appId = StringUtils.isEmpty(smartAppName) ? "YOUR_UNI_APP_ID" : smartAppName;
                        BaseUniApp.openApp(mContext, null, appId);
                        finish();
                    }
                }
                // Mixed mode fully covered by coins: plat_pay_status 1 means paid, and the screen
                // is routed by behaviorType. Any other status just closes.
                if ("1".equals(pay_type) && rmb_price == 0) {
                    if (info.getPlat_pay_status() == 1) {
                        if (behaviorType == 76) {
                            setPaySuccess(76);
                        } else if (behaviorType == 2 && viptype == 1) {
                            setPaySuccess();
                            finish();
                        } else {
                            if ("FLOW_CARD".equals(type)) {
                                WalletNavigator.onFlowCardPaid();
                                return;
                            }
                            finish();
                        }
                        return;
                    }
                    finish();
                }
                break;
            }
            // Status reply on the default path. A code that reads as true means paid; otherwise
            // the screen retries or reloads.
            case 10210: {
                isCheckOrderStatus = false;
                Log.e("MixPayNewActivity", "checkOrderStatus_success");
                JsonObject json = baseResponse.json;
                if (json == null || !json.has("code")) {
                    dismissProcessDialog();
                    return;
                }
                Log.e("MixPayNewActivity", "checkOrderStatus_success _code = " + json.get("code"));
                if (json.get("code").getAsBoolean()) {
                    // True when xiaoAppUrl or smartAppName is set: the mini app gets ApaySuccess
                    // with the order number and the screen closes.
                    if (!(StringUtils.isEmpty(xiaoAppUrl) && !StringUtils.isNotEmpty(smartAppName))) {
                        BaseUniApp.sendEvent(mContext, smartAppName, "ApaySuccess", out_trade_no);
                        dismissProcessDialog();
                        finish();
                        return;
                    }
                    h5PayNotComplete = false;
                    // Success routing by behaviorType and viptype. 3, 4 and 5 close without a
                    // result. 2 with viptype 1 broadcasts. 1, 63 and 64 open return_url. 6 opens
                    // the callback URL. 82 and 84 reopen the mini app.
                    if (behaviorType == 3 || behaviorType == 4 || behaviorType == 5) {
                        dismissProcessDialog();
                        super.finish();
                    } else if (behaviorType == 2 && viptype == 1) {
                        setPaySuccess();
                        finish();
                    } else if (behaviorType == 2) {
                        isPaySuccess = true;
                        dismissProcessDialog();
                        finish();
                    } else if (behaviorType == 1 || behaviorType == 63 || behaviorType == 64) {
                        Intent intent = new Intent(this, WebSrcViewX5Activity.class);
                        intent.putExtra("source_url", return_url);
                        intent.putExtra("no_share", "1");
                        startActivity(intent);
                        isMallPaySuccess = true;
                        dismissProcessDialog();
                        finish();
                    } else if (behaviorType == 6) {
                        Intent intent = new Intent(this, WebSrcViewX5Activity.class);
                        intent.putExtra("source_url",
                                getPayCallBackUrl(checkflag != 1 ? "1" : "2"));
                        intent.putExtra("no_share", "1");
                        startActivity(intent);
                        dismissProcessDialog();
                        super.finish();
                    } else if (behaviorType == 76) {
                        setPaySuccess(76);
                    } else if (behaviorType == 82 || behaviorType == 84) {
                        String appId = StringUtils.isEmpty(smartAppName) ? "YOUR_UNI_APP_ID" : smartAppName;
                        BaseUniApp.openApp(mContext, null, appId);
                        dismissProcessDialog();
                        finish();
                    } else {
                        // finish does not stop this method, so the return_url page is still
                        // started after it unless the type is FLOW_CARD.
                        isMallPaySuccess = true;
                        dismissProcessDialog();
                        finish();
                        if ("FLOW_CARD".equals(type)) {
                            WalletNavigator.onFlowCardPaid();
                            return;
                        }
                        Intent intent = new Intent(this, WebSrcViewX5Activity.class);
                        intent.putExtra("source_url", return_url);
                        intent.putExtra("no_share", "1");
                        startActivity(intent);
                    }
                    break;
                }
                // 未支付成功时最多重新查询几次
                if (num != -1) {
                    // Starting from 0, an unpaid reply moves num to 1 or 2, re-polls and also
                    // reloads the order. At 3 it re-polls and stops. At 4 it stops without
                    // polling. With num at -1 it skips straight to the reload.
                    if (++num < 4) {
                        checkOrderStatus();
                    }
                    if (num > 2) {
                        return;
                    }
                }
                h5PayNotComplete = true;
                getOrderInfo();
                break;
            }
            // Status reply on the wallet path. A body status of 1 means paid; other statuses leave
            // the screen as it is.
            case 10211: {
                if (baseResponse.json == null) {
                    dismissProcessDialog();
                    return;
                }
                if (baseResponse.getCode() == 700) {
                    dismissProcessDialog();
                    baseResponse.getBodyString();
                    ToastHelper.showShortToast(this, baseResponse.getBodyString());
                    return;
                }
                if ((baseResponse.json.has("code") ? baseResponse.json.get("code").getAsInt() : 200) > 200) {
                    if (baseResponse.json.has("msg")) {
                        msg = baseResponse.json.get("msg").getAsString();
                    }
                    if (!StringUtils.isEmpty(msg)) {
                        ToastHelper.showShortToast(this, msg);
                        return;
                    }
                }
                dismissProcessDialog();
                NewH5PayInfo info = (NewH5PayInfo) new Gson()
                        .fromJson(baseResponse.json, new TypeToken<NewH5PayInfo>() {}.getType());
                if (info.getBody().getStatus() == 1) {
                    // Without a mini app, return_url is opened unless it is empty or a fixed shop
                    // address, then the screen closes as a mall success.
                    if (StringUtils.isEmpty(xiaoAppUrl) && !StringUtils.isNotEmpty(smartAppName)) {
                        if (!StringUtils.isEmpty(return_url)
                                && !"http://shop.example/app/index.php?i=301&c=entry&m=ewei_shopv2&do=mobile&&r=spellon"
                                .equals(return_url)) {
                            Intent intent = new Intent(this, WebSrcViewX5Activity.class);
                            intent.putExtra("source_url", return_url);
                            intent.putExtra("no_share", "1");
                            startActivity(intent);
                        }
                        isMallPaySuccess = true;
                        finish();
                        break;
                    }
                    BaseUniApp.sendEvent(mContext, smartAppName, "ApaySuccess", out_trade_no);
                    dismissProcessDialog();
                    finish();
                    return;
                }
                break;
            }
            // Cash order reply. Code "1" stores the new order id. Without a cash channel the order
            // counts as done and success is broadcast; otherwise the external SDK is launched. Any
            // other code shows msg.
            case 10212:
                PAYSTATUS = false;
                if (bodyJson == null) {
                    dismissProcessDialog();
                    return;
                }
                if ("1".equals(bodyJson.get("code").getAsString())) {
                    order_id = bodyJson.get("out_trade_no").getAsString();
                    if (checkflag == 0) {
                        setPaySuccess();
                        if (StringUtils.isEmpty(xiaoAppUrl) && !StringUtils.isNotEmpty(smartAppName)) {
                            ifOrderFinish = true;
                            finish();
                            break;
                        }
                        BaseUniApp.sendEvent(mContext, smartAppName, "ApaySuccess", order_id);
                        dismissProcessDialog();
                        finish();
                        return;
                    }
                    payOtherMoney(baseResponse);
                    break;
                }
                dismissProcessDialog();
                ToastHelper.showShortToast(this, bodyJson.get("msg").getAsString());
                break;
            // Wallet-path unified pay reply, with the same code checks as 10209. WeChat is paid
            // through a mini program whose path carries the Base64-encoded redirect URL. An empty
            // redirect polls the status at once with num at -1, and any other redirect opens as an
            // H5 payment (201).
            case 10213: {
                if (baseResponse.json == null) {
                    dismissProcessDialog();
                    return;
                }
                if (baseResponse.getCode() == 700) {
                    dismissProcessDialog();
                    baseResponse.getBodyString();
                    ToastHelper.showShortToast(this, baseResponse.getBodyString());
                    return;
                }
                if ((baseResponse.json.has("code") ? baseResponse.json.get("code").getAsInt() : 200) > 200) {
                    if (baseResponse.json.has("msg")) {
                        msg = baseResponse.json.get("msg").getAsString();
                    }
                    if (!StringUtils.isEmpty(msg)) {
                        ToastHelper.showShortToast(this, msg);
                        return;
                    }
                }
                NewH5PayInfo info = (NewH5PayInfo) new Gson()
                        .fromJson(baseResponse.json, new TypeToken<NewH5PayInfo>() {}.getType());
                if (checkflag == 2) {
                    // 微信支付通过小程序完成
                    api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID";
                    req.path = "pages/directPay/directPay?action=epPay&payUrl="
                            + Base64Utils.encode(info.getBody().getRedirectUrl().getBytes());
                    req.miniprogramType = 0;
                    api.sendReq(req);
                    dismissProcessDialog();
                    break;
                }
                h5PayNotComplete = true;
                if (TextUtils.isEmpty(info.getBody().getRedirectUrl())) {
                    isCheckOrderStatus = true;
                    num = -1;
                    checkOrderStatus();
                    break;
                }
                dismissProcessDialog();
                Intent intent = new Intent(this, WebSrcViewX5Activity.class);
                intent.putExtra("source_url", info.getBody().getRedirectUrl());
                intent.putExtra("no_share", "1");
                intent.putExtra("h5pay_source", behaviorType != 0);
                intent.putExtra("pay_way", checkflag);
                startActivityForResult(intent, 201);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            }
            // A code that reads as true records that a payment password is set.
            case 10214: {
                dismissProcessDialog();
                JsonObject json = baseResponse.json;
                if (json == null || !json.has("code")) {
                    return;
                }
                if (json.get("code").getAsBoolean()) {
                    isSetPassWord = true;
                }
                break;
            }
            // Takes return_url from the body, stores the typed amount in selfHp, then resumes the
            // payment through continuePay.
            case 10215: {
                return_url = baseResponse.getBodyJsonObject().get("return_url").getAsString();
                String key = "KEY_" + et_order_price.getText().toString().replace(".", "");
                selfHp.put(key, et_order_price.getText().toString());
                continuePay();
                break;
            }
            // Verified Alipay success. The mini app gets the event, or the goods flow gets the
            // broadcast, or the callback page opens. The order number and stored mall order are
            // then cleared, and PayEventBus gets "2" unless the type is FLOW_CARD.
            case 10216: {
                ifOrderFinish = true;
                Log.e("A_pay_Success", "A_pay_Success = " + out_trade_no);
                if (StringUtils.isNotEmpty(smartAppName)) {
                    BaseUniApp.sendEvent(mContext, smartAppName, "ApaySuccess", out_trade_no);
                } else if (pay_goods_type != 0) {
                    setPaySuccess();
                } else {
                    dismissProcessDialog();
                    WebSrcViewX5Activity.invoke(this, getPayCallBackUrl("2"), "");
                }
                ifOrderFinish = true;
                finish();
                AppPreferences.getInstance().putString("YDYPT_MALL_ORDER", "");
                out_trade_no = "";
                if ("FLOW_CARD".equals(type)) {
                    WalletNavigator.onFlowCardPaid();
                    return;
                }
                PayEventBus.getInstance().post("2");
                break;
            }
            // Clears the order number and the stored mall order, then resubmits once if
            // isNeedSubmit was set.
            case 10217:
                AppPreferences.getInstance().putString("YDYPT_MALL_ORDER", "");
                out_trade_no = "";
                if (isNeedSubmit) {
                    isNeedSubmit = false;
                    submit();
                }
                break;
            // Full-coin payment rows: benbi shows with the server's logo and name when ratestatus
            // is "1", and lianmengbi shows when stbstatus is "1".
            case 10218: {
                dismissProcessDialog();
                if (baseResponse.json == null) {
                    return;
                }
                GetPayWayStatus status = (GetPayWayStatus) new Gson()
                        .fromJson(baseResponse.json, new TypeToken<GetPayWayStatus>() {}.getType());
                if (status != null && status.getCode() == 200) {
                    if ("1".equals(status.getRatestatus())) {
                        ImageLoader.getInstance().displayImage(status.getCoinlogo(), iv_benbi);
                        if (!TextUtils.isEmpty(status.getCoinname())) {
                            benbi_pay_btn.setText(status.getCoinname());
                        }
                        rl_mode_benbi.setVisibility(View.VISIBLE);
                    }
                    if ("1".equals(status.getStbstatus())) {
                        rl_mode_lianmengbi.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            // Reads order and organisation fields from the body and closes. A missing key throws
            // JSONException, which is caught, and the screen stays open.
            case 10219:
                dismissProcessDialog();
                try {
                    JSONObject object = new JSONObject(baseResponse.getBodyJsonObject().toString());
                    JSONObject orderInfo = object.getJSONObject("order_info");
                    String orderTotal = (String) orderInfo.get("total");
                    String orderStbPrice = (String) orderInfo.get("stb_price");
                    String orderJfbPrice = (String) orderInfo.get("jfb_price");
                    String orderRmbPrice = (String) orderInfo.get("rmb_price");
                    JSONObject orgInfo = object.getJSONObject("org_info");
                    String orgLogo = (String) orgInfo.get("logo");
                    String orgName = (String) orgInfo.get("organization");
                    String orgId = (String) orgInfo.get("orgid");
                    String orgAlias = (String) orgInfo.get("org_alias");
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // A head status other than 200 shows the body text. A non-zero openStatus stores the
            // wallet id and partner id in WalletSession.
            case 10220: {
                dismissProcessDialog();
                if (baseResponse.getHead().get("status").getAsInt() != 200) {
                    baseResponse.getBodyString();
                    ToastHelper.showShortToast(mContext, baseResponse.getBodyString());
                    return;
                }
                UserWalletBean bean = (UserWalletBean) new Gson()
                        .fromJson(baseResponse.json, new TypeToken<UserWalletBean>() {}.getType());
                if (bean.getBody().getOpenStatus() != 0) {
                    WalletSession.walletId = bean.getBody().getWalletId();
                    WalletSession.partnerId = "YOUR_WALLET_PARTNER_ID";
                }
                break;
            }
            // Wallet status reply. It restarts the load chain, stores the status that picks the
            // request path, shows the weibox row only for a non-zero status, and reveals the
            // submit bar.
            case 10221: {
                dismissProcessDialog();
                initData();
                UserWalletBean bean = (UserWalletBean) new Gson()
                        .fromJson(baseResponse.json, new TypeToken<UserWalletBean>() {}.getType());
                isStatus = bean.getBody().getStatus();
                if (bean.getBody().getStatus() != 0) {
                    rl_mode_ant_weibox.setVisibility(View.VISIBLE);
                } else {
                    rl_mode_ant_weibox.setVisibility(View.GONE);
                }
                findViewById(R.id.ll_submit).setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Back press hides loading and the keyboard before the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissProcessDialog();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releasing back sends the unfreeze request for the current order before the default handling
     * closes the screen.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            unfreezeOrder();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Every resume polls the order status, debounced by isFastDoubleClick. After an H5 page, or on
     * first start, num is set to -1 so an unpaid result reloads the order instead of retrying.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (h5PayNotComplete && !isCheckOrderStatus) {
            isCheckOrderStatus = true;
            num = -1;
        }
        checkOrderStatus();
    }

    /**
     * Shows the success toast, records success for finish, and broadcasts com.paysuccess with the
     * order number.
     */
    public void setPaySuccess() {
        ToastHelper.showShortToast(this, "支付成功");

        isPaySuccess = true;
        Intent intent = new Intent("com.paysuccess");
        intent.putExtra("out_trade_no", out_trade_no);
        sendBroadcast(intent);
    }

    /**
     * Shows the allowed cash rows. When nothing is selected, Alipay becomes the default, and
     * WeChat only when Alipay is hidden. With neither, cash is hidden (and the module too in mixed
     * mode) and checkflag is 0. It ends by recomputing the cash remainder.
     */
    public void setWeixinZhifubaoShow(boolean showWeixin, boolean showAli) {
        ll_rmb_pay_module.setVisibility(View.VISIBLE);
        if (showAli) {
            ll_mode_zfb.setVisibility(View.VISIBLE);
            if (checkflag == 0) {
                checkpay_rb_zfb.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
                checkpay_rb_wx.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
                checkpay_go_off_line_weibox.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
                checkpay_rb_lianmengbi.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
                checkflag = 1;
                paymentModeCode = "ALIPAY-WAP-P2P";
            }
        } else {
            ll_mode_zfb.setVisibility(View.GONE);
        }
        if (showWeixin) {
            ll_mode_wx.setVisibility(View.VISIBLE);
            if (checkflag == 0) {
                checkpay_rb_zfb.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
                checkpay_rb_wx.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
                checkpay_go_off_line_weibox.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
                checkflag = 2;
                paymentModeCode = "MINIAPPS-WEIXIN_PAY";
            }
        } else {
            ll_mode_wx.setVisibility(View.GONE);
        }
        if (!showAli && !showWeixin) {
            if ("1".equals(pay_type)) {
                ll_rmb_pay_module.setVisibility(View.GONE);
            }
            hideRmb = true;
            checkflag = 0;
        } else {
            hideRmb = false;
        }
        rmb_price = calculateRMB();
    }

    /**
     * Shared loading indicator; showLoading and checkOrderStatus both go through DialogHelper.
     */
    public void showProcessDialog() {
        DialogHelper.showLoadingDialog(this);
    }

    /**
     * Subtracts through decimal text and truncates toward zero: 100 - 35.555 is 64.445, which
     * becomes 64.44.
     */
    public float subtract(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(v1 + "");
        BigDecimal b2 = new BigDecimal(v2 + "");
        return b1.subtract(b2).setScale(2, BigDecimal.ROUND_DOWN)
                .floatValue();
    }

    /**
     * Multiplies two decimal strings and truncates: multi("12.345", "1", 2) gives 12.34. Strings
     * that BigDecimal cannot parse, such as "NaN", throw NumberFormatException.
     */
    public static float multi(String v1, String v2, int scale) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).setScale(scale, BigDecimal.ROUND_DOWN)
                .floatValue();
    }

    /**
     * Divides through decimal text, truncated to the given scale: div(10, 3, 2) gives 3.33. Either
     * operand being 0 returns 0 instead of throwing, and a scale that is not positive throws
     * IllegalArgumentException.
     */
    public float div(float v1, float v2, int scale) {
        if (scale <= 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        float result;
        if (v1 == 0 || v2 == 0) {
            return 0;

        } else {

            BigDecimal b1 = new BigDecimal(v1 + "");
            BigDecimal b2 = new BigDecimal(v2 + "");
            result = b1.divide(b2, scale, BigDecimal.ROUND_DOWN).floatValue();
        }
        return result;
    }

    /**
     * Used for typed amounts. It shows loading and the toast and records success, but neither
     * broadcasts nor closes the screen.
     */
    public void setPaySuccess(int behaviorType) {
        showLoading();
        ToastHelper.showShortToast(this, "支付成功");
        isPaySuccess = true;
    }

    /**
     * Sends the payment password check (10207); a code-200 reply submits.
     */
    private void checkPassword(final String params) {
        MixPayReq req = new MixPayReq(10207, this);
        req.setCheckPassApiParams(SYUserManager.getInstance().getCurrentUser().userName(), params);
        RequestManager.getInstance().requestAsync(this, req);
    }

    /**
     * Asks whether the user has set a payment password (10214).
     */
    private void checkPasswordSetted() {
        MixPayReq req = new MixPayReq(10214, this);
        req.setCheckPassSetted(SYUserManager.getInstance().getUserName2());
        RequestManager.getInstance().requestAsync(this, req);
    }

    /**
     * Asks which full-coin payment modes are open (10218).
     */
    private void getIfOpenPayInfo() {
        MixPayReq req = new MixPayReq(10218, this);
        req.setPayWayStatus();
        RequestManager.getInstance().requestAsync(this, req);
    }

    /**
     * Sent through OkHttpHelper as request 10201. onHttpResponse has no case for that id, so its
     * reply reaches the default branch.
     */
    private void unfreezeOrder() {
        MixPayReq req = new MixPayReq(10201, this);
        req.setUnfreezeOrder(out_trade_no);
        OkHttpHelper.getInstance().doRequestWithParamString(this, req);
    }

    /**
     * Truncates to cents by an int cast: 12.349 × 100 becomes 1234, giving 12.34. Products above
     * Integer.MAX_VALUE saturate at that value.
     */
    public float getTwoPoint(float total_fee) {
        float i = total_fee;
        float j = (float) ((int) (i * 100)) / 100;
        return j;
    }

    /**
     * Dialog whose cancel button submits again and whose confirm button closes the activity. The
     * layout passed in must contain dialog_cancel and dialog_confirm.
     */
    public class PayResultDialog extends Dialog implements View.OnClickListener {
        public View dialog_cancel;
        public View dialog_confirm;
        public Context mContext;
        public int mLayoutId;

        public PayResultDialog(Context context, int layoutId) {
            super(context, R.style.common_dialog_style);
            mContext = context;
            mLayoutId = layoutId;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int id) {
            return (T) findViewById(id);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.dialog_cancel) {
                MixPayNewActivity.this.submit();
            } else if (v.getId() == R.id.dialog_confirm) {
                MixPayNewActivity.this.finish();
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(mLayoutId);
            dialog_cancel = findView(R.id.dialog_cancel);
            dialog_confirm = findView(R.id.dialog_confirm);
            dialog_confirm.setOnClickListener(this);
            dialog_cancel.setOnClickListener(this);
        }
    }

    /**
     * Registered in setReceiver for the WeChat failure action. In mixed mode it reloads the order
     * info so the screen reflects the failed attempt.
     */
    public class PayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_WX_PAY_FAIL.equals(intent.getAction()) && "1".equals(pay_type)) {
                getOrderInfo();
            }
        }
    }
}
