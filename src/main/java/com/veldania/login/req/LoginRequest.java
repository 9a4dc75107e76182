/*
 * Builds the login request for ServerUrls.loginUrl, combining credentials with device identifiers
 * and the stored public key. A caller picks one setter: setParams logs in with a password and
 * setVerifyParams with an SMS code. Both setters add the device and key fields through
 * addAllParams, before and after the credentials. RegActivity uses setParams right after a
 * password change.
 */
package com.veldania.login.req;

import android.os.Build;

import com.veldania.MainApplication;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.core.AppConfig;
import app.core2.AppPreferences;
import app.util.DisplayUtil;
import app.base.common.util.EncryptUtils;

public class LoginRequest extends BaseRequst {
    public LoginRequest(int requestId, IRequst iRequst) {
        super(requestId, iRequst);
    }

    /**
     * Collects device details from DisplayUtil using the application context, plus the app's
     * Chinese name and the OS release. It then reads publicKey and publicUuid from AppPreferences;
     * the key is sent encrypted from its default-charset bytes, and its uuid is sent as stored.
     */
    private void addAllParams(){
        addParams("mac", DisplayUtil.getMac(MainApplication.getInstance()));
        addParams("imsi", DisplayUtil.getImsi(MainApplication.getInstance()));
        addParams("uuid", DisplayUtil.getUuid(MainApplication.getInstance()));
        addParams("app_name", AppConfig.getInstance().getAppCnName());
        addParams("deviceInfo", DisplayUtil.getDeviceInfo(MainApplication.getInstance()));
        addParams("valiNo", DisplayUtil.getValiNo());
        addParams("modelType", DisplayUtil.getModelType());
        addParams("systemVc", Build.VERSION.RELEASE);

        AppPreferences prefs  = AppPreferences.getInstance();
        String publicKey = prefs.getString("publicKey");
        String publicUuid = prefs.getString("publicUuid");
        // needRefreshLoginToken is fixed at "1" for every login.
        addParams("needRefreshLoginToken", "1");
        addParams("publicKey", EncryptUtils.encrypt(publicKey.getBytes()));
        addParams("publicKeyUuid", publicUuid);
    }
    @Override
    public String getUrl() {
        return ServerUrls.loginUrl;
    }

    public void setParams(String name, String pwd){
        addAllParams();
        addParams("name", name);
        addParams("password", pwd);
        // nick and invite_username are sent empty for a plain login.
        addParams("nick", "");
        addParams("invite_username", "");
        addAllParams();
    }

    public void setVerifyParams(String mobile, String verifyNum){
        addAllParams();
        addParams("name", mobile);
        // Concatenating with "" turns a null code into the text "null" rather than a null
        // parameter.
        addParams("verifyNum", "" + verifyNum);
        addParams("nick", "");
        addParams("invite_username", "");
        addAllParams();
    }
}
