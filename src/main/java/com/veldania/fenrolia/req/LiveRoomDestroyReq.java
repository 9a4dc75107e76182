/*
 * Builds the stop request for a live room. getUrl reads an environment flag from an app string
 * resource, picks one of three absolute base addresses from it and appends a fixed path. setParams
 * supplies the live, count and room fields.
 */
package com.veldania.fenrolia.req;

import com.veldania.CommonAppContext;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

public class LiveRoomDestroyReq extends BaseRequst {
    public LiveRoomDestroyReq(int actionId, IRequst requstInterface) {
        super(actionId, requstInterface);
    }

    // 测試servers
    public static final String BASE_URL_TEST = "http://lvtest.live-host.example/";

    // 预发
    public static final String BASE_URL_PRE = "http://lvpre.live-host.example/";

    // 生产环境的lv
    public static final String BASE_URL_ONLINE = "http://lv.live-host.example/";

    @Override
    public String getUrl() {
        // The resource is looked up by name on every call, so the address follows the packaged
        // value of souyue_interface_env. A missing resource, or text that is not an integer, makes
        // the lookup or parseInt throw instead of returning an address.
        String ENVIRONMENT = CommonAppContext.sInstance.getResources().getString(CommonAppContext.sInstance.getResources().
                getIdentifier("souyue_interface_env", "string", CommonAppContext.sInstance
                        .getPackageName()));
        int env = Integer.parseInt(ENVIRONMENT);
        String Url;
        // 0: 测试环境, 1: 预发环境, 其他: 生产环境
        switch (env) {
            case 0:
                Url = BASE_URL_TEST;
                break;
            case 1:
                Url = BASE_URL_PRE;
                break;
            default:
                Url = BASE_URL_ONLINE;
        }
        // For a flag of "1" the result is the pre base followed by live/live.stop2.0.groovy; a
        // flag of "5" gives the online base with the same path.
        String url = Url + "live/live.stop2.0.groovy";
        return url;

    }

    /**
     * Fields are added in the order liveId, admireCount, roomId, whatever the argument order.
     */
    public void setParams(String roomId, String liveId, String admireCount) {
        addParams("liveId", liveId);
        addParams("admireCount", admireCount);
        addParams("roomId", roomId);
    }

}
