/*
 * Builds the request that asks the server which payment methods apply to a given user and amount.
 * Callers fill the form fields with one of the setParams overloads and may call setCheckpayurl to
 * switch to the alternate endpoint. getUrl then returns whatever URL checkpayurl holds when the
 * request is sent.
 */
package com.mideto.sharingwealth.pay;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.core.AppConfig;

/**
 * 查看支付方式
 */
public class CheckPayNewReq extends BaseRequst{

    public String checkpayurl = ServerUrls.getBaseUrl() + "PayforApp/getPayInfoNew";

    /**
     * Sends the same fields as the three-argument overload plus org_alias. pfAppName always comes
     * from AppConfig, never from the caller.
     */
    public void setParams(String userName,String totalFee,String maxIntegrate,String orgAlias ){
        addParams("userName",userName);
        addParams("pfAppName", AppConfig.getInstance().getAppEnName());
        addParams("totalFee",totalFee);
        addParams("max_integrate",maxIntegrate);
        addParams("org_alias",orgAlias);

    }


    public void setParams(String userName,String totalFee,String maxIntegrate ){
        addParams("userName",userName);
        addParams("pfAppName", AppConfig.getInstance().getAppEnName());
        addParams("totalFee",totalFee);
        addParams("max_integrate",maxIntegrate);

    }

    /**
     * Has an effect only if called before the request is sent, because getUrl reads checkpayurl at
     * that moment.
     */
    public void setCheckpayurl(){
        this.checkpayurl=ServerUrls.getBaseUrl() + "ApiPopQr/getPayInfoNew";
    }

    @Override
    public String getUrl() {
        return checkpayurl;
    }

    public CheckPayNewReq(int fragId,IRequst callback){
        super(fragId,callback);
    }
}
