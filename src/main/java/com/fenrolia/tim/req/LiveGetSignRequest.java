/*
 * Requests a live-service sign for a user. getUrl picks the test, pre-release or online host from
 * an app string resource. setParams adds the user and the force flag, and doParse maps the reply
 * body onto LiveGetSignResp.
 */
package com.fenrolia.tim.req;

import com.veldania.CommonAppContext;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

public class LiveGetSignRequest extends BaseRequst {
    public static final String BASE_URL_TEST="https://lvtest.liveapi.example/";
    public static final String BASE_URL_PRE="https://lvpre.liveapi.example/";
    public static final String BASE_URL_ONLINE="https://lv.liveapi.example/";
    public LiveGetSignRequest(int flag, IRequst iRequst) {
        super(flag, iRequst);
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        BaseResponse resp = super.doParse(json);
        LiveGetSignResp liveGetSignResp = gson.fromJson(
                resp.getBodyJsonObject(),LiveGetSignResp.class);
        return liveGetSignResp;
    }

    /**
     * The env value is read from resources on every call. A non-integer value throws
     * NumberFormatException, and a missing resource makes getIdentifier return 0 so getString
     * throws.
     */
    @Override
    public String getUrl() {
        // Environment from resources: 0 = test, 1 = pre-release, anything else = online
        int env = Integer.parseInt(CommonAppContext.sInstance.getResources().getString(
                CommonAppContext.sInstance.getResources().getIdentifier("souyue_interface_env", "string",
                        CommonAppContext.sInstance.getPackageName())));
        String baseUrl=BASE_URL_ONLINE;
        switch (env){
            case 0:
                baseUrl=BASE_URL_TEST;
                break;
            case 1:
                baseUrl=BASE_URL_PRE;
                break;
            default:
                baseUrl=BASE_URL_ONLINE;
                break;
        }
        return baseUrl+"live/live.get.newsign.groovy";
    }

    public void setParams(String userId, int flag){
        addParams("userId",userId);
        // flag is sent as isForce unchanged, while ispublic is always 1.
        addParams("isForce",flag);
        addParams("ispublic",1);
    }
}
