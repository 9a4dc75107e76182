/*
 * Handles WeChat SDK responses: mini-program returns, and on success either a share call or a
 * login chain, chosen by the current WXState. onCreate builds the API object and hands it the
 * launch intent, which makes the SDK call onResp. The login chain runs on background threads.
 * getAccess_token fetches a token and posts the body to wxHandler, which parses it and calls
 * getUserInfo; that reply is posted back, parsed and sent out as a broadcast. Each HTTP step
 * continues only if the previous one answered 200.
 */
package com.mideto.sharingwealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mideto.sharingwealth.pay.WXState;
import com.mideto.sharingwealth.pay.WeiXinTokenInfo;
import com.mideto.sharingwealth.pay.WeiXinUserInfo;
import com.veldania.common.volley.base.IRequest;
import com.veldania.common.volley.base.IVolleyResponse;

import com.google.gson.Gson;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler, IVolleyResponse {

    /**
     * Values passed to share: CALL_BACK when WXState is 2, CALL_BACKF when it is 1.
     */
    public static final String CALL_BACK = "4";
    public static final String CALL_BACKF = "3";
    public IWXAPI api;
    /**
     * Message codes used as msg.what for wxHandler; they must stay distinct for the switch to
     * route each reply.
     */
    public static final int GET_ACCESSTOKEN = 10;
    public static final int GET_USERINFO = 11;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the activity. handleMessage therefore runs there rather than on the worker
     * threads.
     */
    public Handler wxHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_ACCESSTOKEN:
                    String accessStr = (String) msg.obj;
                    Gson jsonParserAccess = new Gson();
                    // Parses the token reply and immediately starts the user-info request with its
                    // access token and openid.
                    WeiXinTokenInfo tokenInfo = jsonParserAccess.fromJson(accessStr, WeiXinTokenInfo.class);
                    getUserInfo(tokenInfo);

                    break;
                case GET_USERINFO:
                    String infoStr = (String) msg.obj;
                    Gson jsonParserUser = new Gson();
                    WeiXinUserInfo userInfo = jsonParserUser.fromJson(infoStr, WeiXinUserInfo.class);
                    Intent intent = new Intent();
                    // Receivers must register for this action; the user info travels as the
                    // Serializable extra under the key weiXinUserInfo.
                    intent.setAction("com.veldania.login.wxlogin");
                    Bundle _bundle = new Bundle();
                    _bundle.putSerializable("weiXinUserInfo", userInfo);
                    intent.putExtras(_bundle);
                    sendBroadcast(intent);
                    break;
            }
        }
    };

    public void getAccess_token(final String code) {
        String path = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + "YOUR_WX_APP_ID"
                + "&secret=" + "YOUR_WX_APP_SECRET" + "&code=" + code + "&grant_type=authorization_code";
        final String url = path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpGet request = new HttpGet(url);
                HttpResponse response;
                try {
                    response = new DefaultHttpClient().execute(request);
                    // Any status other than 200, or an IOException, posts nothing, so the chain
                    // stops silently and no broadcast is sent.
                    if (response.getStatusLine().getStatusCode() == 200) {
                        String result = EntityUtils.toString(response.getEntity());
                        wxHandler.obtainMessage(GET_ACCESSTOKEN, result).sendToTarget();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    public void getUserInfo(WeiXinTokenInfo _info) {
        String path = "https://api.weixin.qq.com/sns/userinfo?access_token=" + _info.getAccess_token() + "&openid=" + _info.getOpenid();
        final String url = path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpGet request = new HttpGet(url);
                // Both the request parameter and EntityUtils.toString are given UTF-8, so the
                // user-info text decodes consistently.
                request.getParams().setParameter("http.protocol.content-charset", "UTF-8");
                HttpResponse response;
                try {
                    response = new DefaultHttpClient().execute(request);
                    if (response.getStatusLine().getStatusCode() == 200) {
                        String result = EntityUtils.toString(response.getEntity(), "UTF-8");
                        wxHandler.obtainMessage(GET_USERINFO, result).sendToTarget();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // Must run after api is assigned; this call dispatches the intent to onReq or onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("WXEntryActivity", "resp=" + resp.errCode + "|" + resp.errStr);
        if (resp.getType() == 19) {// Miniprogram callback
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = launchMiniProResp.extMsg;
            finish();
        }
        // Runs even after the mini-program branch above, because finish does not return from this
        // method.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (WXState.getWXState() == 2) {
                share(CALL_BACK);
            } else if (WXState.getWXState() == 1) {
                share(CALL_BACKF);
            } else if (WXState.getWXState() == 3) {
                // Requires resp to be a SendAuth.Resp whenever WXState is 3; a response of another
                // type would throw ClassCastException here.
                getAccess_token(((SendAuth.Resp) resp).code);
            }
        }
        // The activity finishes right away, but the threads started above keep running and still
        // deliver to wxHandler.
        this.finish();
    }

    private void share(String result) {
    }

    @Override
    public void onHttpResponse(IRequest request) {
        // Delegates handling of the result to the request itself.
        request.processResponse();
    }

    @Override
    public void onHttpError(IRequest request) {
    }

    @Override
    public void onHttpStart(IRequest request) {
    }
}
