/*
 * Posts the logged-in user's profile to the updUserInfo endpoint. The user id, user name, email,
 * avatar and nickname come from SYUserManager's current user, the app name comes from AppConfig,
 * and the center user id and mobile come from AppPreferences. type is fixed to "2".
 */
package com.fenrolia.shortvideo.publish.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.core.AppConfig;
import app.core2.AppPreferences;

public class LoginLocationReq extends BaseRequst {

    /**
     * The base URL is read once when the object is built, and getUrl appends the updUserInfo path
     * on each call.
     */
    public String mUrl = ServerUrls.getYdyBaseUrl();
    public boolean isRefresh;

    public LoginLocationReq(int what, IRequst requestCallback) {
        super(what, requestCallback);
    }


    @Override
    public String getUrl() {
        return mUrl + "WebApi/updUserInfo";
    }

    public void setParams() {
        addParams("appName", AppConfig.getInstance().getAppEnName());
        // getCurrentUser() is called again for each field; if it returned null, setParams would
        // throw at this line and no later field would be added.
        addParams("user_id", String.valueOf(SYUserManager.getInstance().getCurrentUser().userId()));
        addParams("user_name", SYUserManager.getInstance().getCurrentUser().userName());
        addParams("email", SYUserManager.getInstance().getCurrentUser().email());
        addParams("usercenter_user_id", AppPreferences.getInstance().getString("CenterUserId"));
        addParams("image_url", SYUserManager.getInstance().getCurrentUser().image());
        addParams("nick_name", SYUserManager.getInstance().getCurrentUser().name());
        addParams("mobile", AppPreferences.getInstance().getString("mobile"));
        addParams("type", "2");
    }
}
