/*
 * Builds the request that records an ad-task reward on the server. The constructor fixes the
 * endpoint from the base URL given by ServerUrls, and getUrl returns that endpoint to BaseRequst.
 * The caller then picks one setParams overload to fill the form fields. Every overload adds the
 * current user's name and id from SYUserManager and the app's English name from AppConfig. The
 * overloads differ only in which of reward, reward_type and step they send.
 */
package com.veldania.okHttp.req;

import com.veldania.common.db.SYUserManager;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.core.AppConfig;

/**
 * 广告任务奖励记录请求
 */
public class ADTaskSendReq extends BaseRequst {

    /**
     * Set once in the constructor and read by getUrl, so assigning this public field later changes
     * where the request goes.
     */
    public String HTTP_URL_LOGIN;

    public ADTaskSendReq(int kind, IRequst caller) {
        super(kind, caller);
        HTTP_URL_LOGIN = ServerUrls.getYdyBaseUrl() + "interface/insertUserAdvertRecord";
    }

    @Override
    public String getUrl() {
        return HTTP_URL_LOGIN;
    }

    /**
     * This two-argument form is the only overload that sends no reward_type field.
     */
    public void setParams(String adTaskId, String reward) {
        addParams("adtask_id", adTaskId);
        addParams("reward", reward);
        addParams("pfAppName", AppConfig.getInstance().getAppEnName());
        addParams("username", SYUserManager.getInstance().getUserName2());
        addParams("userid", SYUserManager.getInstance().getUserId2());
    }

    //增加reward_type
    public void setParams(String adTaskId,String rewardType, String reward) {
        addParams("reward_type", rewardType);
        addParams("adtask_id", adTaskId);
        addParams("reward", reward);
        addParams("username", SYUserManager.getInstance().getUserName2());
        addParams("pfAppName", AppConfig.getInstance().getAppEnName());
        addParams("userid", SYUserManager.getInstance().getUserId2());
    }

    //增加reward_type和step
    public void setParams(String adTaskId,String rewardType, String reward,String step) {
        addParams("reward_type", rewardType);
        addParams("adtask_id", adTaskId);
        addParams("reward", reward);
        addParams("step",step);
        addParams("username", SYUserManager.getInstance().getUserName2());
        addParams("pfAppName", AppConfig.getInstance().getAppEnName());
        addParams("userid", SYUserManager.getInstance().getUserId2());
    }

    //固定的任务id和reward_type
    public void setParams() {
        addParams("adtask_id", "10000001");
        addParams("reward_type", "1");
        addParams("username", SYUserManager.getInstance().getUserName2());
        addParams("pfAppName", AppConfig.getInstance().getAppEnName());
        addParams("userid", SYUserManager.getInstance().getUserId2());
    }
}
