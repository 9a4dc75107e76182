/*
 * Shows a start-up promotion dialog: a square image as wide as the screen, plus a close button.
 * Tapping the image routes by the bean's jump fields to a share board, web page, mini app, shop
 * detail, community page, live room list or an authorization flow. Both the image tap and the
 * close tap report the dialog's index through CallBackState and then dismiss. The authorization
 * flow runs getState, which asks the server for the bind status and either opens the shop detail
 * page directly or goes through login and bindToken before opening it.
 */
package com.veldania.fenrolia.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.fenrolia.liveroom.ui.LiveRoomListActivity;
import com.valtetor.shop.utils;
import com.veldania.base.BaseUniApp;
import com.veldania.common.view.WebSrcViewX5Activity;
import com.veldania.fenrolia.R;
import com.veldania.fenrolia.activity.CommunityHomeActivity;
import com.veldania.fenrolia.activity.MainActivity;
import com.veldania.fenrolia.activity.ShareBoardActivity;
import com.veldania.fenrolia.activity.ShopDetailsActivity;
import com.veldania.fenrolia.glide.GlideUtil;
import com.veldania.fenrolia.module.AppStartModuleBean;
import com.veldania.fenrolia.module.AuthorizationBean;
import com.veldania.fenrolia.module.AuthorizationStateBean;
import com.veldania.fenrolia.req.AuthorizationRequest;
import com.veldania.fenrolia.req.AuthorizationStateRequest;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import ui.notice.DialogHelper;
import ui.notice.ToastHelper;
import app.net2.OkHttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.tools.ScreenUtils;

public class AppsStartDialog extends BaseDialog {
    public ImageView ivStartClose;
    public ImageView ivStartApp;
    /**
     * May be null; the image is then not loaded, and a tap only closes the dialog.
     */
    public AppStartModuleBean.StartBean mStartBean;
    public Context mContext;
    public CallBackState mCallBackState;
    /**
     * Passed back unchanged in onClosed so the caller can tell which dialog closed.
     */
    public int index = 0;

    public AppsStartDialog(Context context, int index, AppStartModuleBean.StartBean startBean, CallBackState callBackState) {
        this.mCallBackState = callBackState;
        this.mContext = context;
        this.mStartBean = startBean;
        this.index = index;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_app_start;
    }

    public interface CallBackState {
        void onClosed(int index);
    }

    @Override
    public void bindView(View v) {
        ivStartClose = v.findViewById(R.id.ivStartClose);
        ivStartApp = v.findViewById(R.id.ivStartApp);

        // Width is used for both sides, so the image is a square; on a 1080-pixel-wide screen it
        // is 1080 by 1080.
        int wh = ScreenUtils.getScreenWidth(mContext);

        ivStartApp.getLayoutParams().width = wh;
        ivStartApp.getLayoutParams().height = wh;


        if (mStartBean != null) {
            GlideUtil.getInstance().loadRoundImage(mContext, ivStartApp, mStartBean.getImgUrl(), 12);
        }
        ivStartClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBackState != null) {
                    mCallBackState.onClosed(index);
                }
                dismiss();
            }
        });
        ivStartApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jumpType "2" is checked first and wins over any jumpUrlType; for example,
                // jumpType "2" with jumpUrlType "1" opens the share board, not the web page.
                // Otherwise jumpUrlType picks one target, and an unlisted value such as "6" opens
                // nothing.
                if (mStartBean == null) {
                    // Nothing to open; the dialog still closes below.
                } else if (mStartBean.getJumpType().equals("2")) {
                    ShareBoardActivity.invoke(mContext, "");

                } else if (mStartBean.getJumpUrlType().equals("1")) {
                    WebSrcViewX5Activity.invoke(mContext, mStartBean.getJumpUrlValue(), "");
                } else if (mStartBean.getJumpUrlType().equals("2")) {
                    BaseUniApp.openSimple(getContext(), mStartBean.getJumpUrlValue());
                } else if (mStartBean.getJumpUrlType().equals("3")) {
                    // jumpUrlType "3" and "4" map to authorization types "1" and "2", with
                    // jumpUrlValue passed as the product code.
                    getState("1", false, mStartBean.getJumpUrlValue());
                } else if (mStartBean.getJumpUrlType().equals("4")) {
                    getState("2", false, mStartBean.getJumpUrlValue());
                } else if (mStartBean.getJumpUrlType().equals("5")) {
                    ShopDetailsActivity.invoke(mContext, mStartBean.getJumpUrlValue(), "3");
                } else if (mStartBean.getJumpUrlType().equals("7")) {
                    BaseUniApp.openDefaultApp(mContext, mStartBean.getJumpUrlValue());
                } else if (mStartBean.getJumpUrlType().equals("8")) {
                    CommunityHomeActivity.invoke(mContext, mStartBean.getJumpUrlValue());
                } else if (mStartBean.getJumpUrlType().equals("9")) {
                    //直播间列表
                    LiveRoomListActivity.invoke(mContext, "");
                }
                // Runs after the chosen screen has been started, whatever branch was taken, so the
                // caller hears of every close.
                if (mCallBackState != null) {
                    mCallBackState.onClosed(index);
                }
                dismiss();
            }
        });
    }

    /**
     * @param type 1=淘宝 2=拼多多
     */
    private void getState(String type, boolean forceOpen, String productCode) {
        // Sends the bind-status request for type and branches on the parsed
        // AuthorizationStateBean. Type "1" with getTaobaoBindStatus "1" opens the shop detail
        // page; type "1" unbound runs login, then the auth dialog, then bindToken with the
        // returned token. Type "2" with getPddBindStatus "1" opens the shop detail page; otherwise
        // it calls bindToken with an empty token.
        AuthorizationStateRequest stateRequest = new AuthorizationStateRequest(10107, new IRequst() {
            @Override
            public void onHttpError(BaseRequst request) {
                // Every failure path closes the loading dialog.
                DialogHelper.dismissLoadingDialog();
            }

            @Override
            public void onHttpResponse(BaseRequst request) {
                // Responses without a JSON body, or that Gson maps to null, lead to no action.
                JsonObject datas = request.getBaseResponse().getBodyJsonObject();
                if (datas != null) {
                    Gson gson = new Gson();
                    AuthorizationStateBean bean = gson.fromJson(datas, AuthorizationStateBean.class);
                    if (bean != null) {
                        if ("1".equals(type)) {
                            if ("1".equals(bean.getTaobaoBindStatus())) {
                                if (!forceOpen) {
                                    ShopDetailsActivity.invoke(mContext, productCode, type);
                                } else {
                                    ShopDetailsActivity.invoke(mContext, productCode, type);
                                }
                            } else {
                                // mContext is cast to MainActivity here, so this path needs the
                                // dialog to have been built with a MainActivity context.
                                utils.login((MainActivity) mContext, new utils.TaoBaoLoginCallback() {

                                    @Override
                                    public void onFailure2() {
                                        DialogHelper.dismissLoadingDialog();
                                        ToastHelper.showShortToast(mContext, "淘宝登录失败");
                                    }

                                    @Override
                                    public void success() {
                                        utils.showAuthDialog((MainActivity) mContext, new utils.TaoBaoCallback() {
                                            @Override
                                            public void onResult(String taoBaoToken) {
                                                // An empty token means authorization returned
                                                // nothing, so the loading dialog is closed and a
                                                // failure toast shown instead of binding.
                                                if (!TextUtils.isEmpty(taoBaoToken)) {
                                                    bindToken(type, taoBaoToken, productCode);
                                                } else {
                                                    DialogHelper.dismissLoadingDialog();
                                                    ToastHelper.showShortToast(mContext, "淘宝授权失败");
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        } else if ("2".equals(type)) {
                            if ("1".equals(bean.getPddBindStatus())) {
                                ShopDetailsActivity.invoke(mContext, productCode, type);
                            } else {
                                // Type "2" binds with an empty token; the reply handled in
                                // bindToken then supplies a URL to open.
                                bindToken(type, "", productCode);
                            }
                        }

                    }
                }
            }

        });
        stateRequest.setParams(type);
        // Sent signed through the shared OkHttpHelper; the listener above runs when the response
        // or error arrives.
        OkHttpHelper.getInstance().doRequestSigned(mContext, stateRequest, false);
    }

    final void bindToken(final String type, String token, final String productCode) {
        // Sends the token and type to be bound. On a response, type "2" opens the returned mobile
        // URL in whatever app handles ACTION_VIEW, and type "1" opens the shop detail page with
        // "1". A type "2" reply without a URL opens nothing. Errors and responses both close the
        // loading dialog.
        AuthorizationRequest request = new AuthorizationRequest(10105, new IRequst() {
            @Override
            public void onHttpError(BaseRequst requst) {
                DialogHelper.dismissLoadingDialog();
            }

            @Override
            public void onHttpResponse(BaseRequst requst) {
                DialogHelper.dismissLoadingDialog();
                JsonObject datas = requst.getBaseResponse().getBodyJsonObject();
                DialogHelper.dismissLoadingDialog();
                if (datas != null) {
                    Gson gson = new Gson();
                    AuthorizationBean bean = gson.fromJson(datas, AuthorizationBean.class);
                    if (bean != null) {
                        if ("2".equals(type) && bean.getMobileUrl() != null) {
                            // mContext must be able to start an activity.
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(bean.getMobileUrl()));
                            mContext.startActivity(intent);
                        } else if ("1".equals(type)) {
                            ShopDetailsActivity.invoke(mContext, productCode, "1");
                        }
                    }
                }
            }
        });
        // Parameter order is token, then type.
        request.setParams(token, type);
        OkHttpHelper.getInstance().doRequestSigned(mContext, request, false);
    }
}
