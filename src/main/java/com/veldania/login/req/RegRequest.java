/*
 * Builds the registration request for ServerUrls.registerUrl from the account, password, SMS code
 * and invite code, plus device identifiers and the stored public key. RegActivity calls setParams
 * once and tags the request with id 10003, so the reply is handled by its registration branch.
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

public class RegRequest extends BaseRequst {
    public RegRequest(int requestId, IRequst iRequst) {
        super(requestId, iRequst);
    }

    /**
     * Adds the same device and key fields as the login request: DisplayUtil values from the
     * application context, the app's Chinese name, the OS release, a fixed needRefreshLoginToken
     * of "1", and the stored publicKey encrypted from its default-charset bytes beside its uuid.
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
        addParams("needRefreshLoginToken", "1");
        addParams("publicKey", EncryptUtils.encrypt(publicKey.getBytes()));
        addParams("publicKeyUuid", publicUuid);
    }
    @Override
    public String getUrl() {
        return ServerUrls.registerUrl;
    }

    /**
     * The parameter order is account, password, code, invite. The code is sent as validate and the
     * invite code as invite_username, while nick and image are sent empty and type is fixed at
     * "mobi".
     */
    public void setParams(String account, String password,String validate,String inviteCode) {
        addAllParams();
        addParams("account", account);
        addParams("password", password);
        addParams("nick", "");
        addParams("image", "");
        addParams("invite_username", inviteCode);
        addParams("type", "mobi");
        addParams("validate", validate);
    }
}
