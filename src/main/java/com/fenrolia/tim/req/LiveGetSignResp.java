/*
 * Holds the signId value that gson fills from the sign reply body, with a getter and a setter for
 * it.
 */
package com.fenrolia.tim.req;

import com.veldania.okHttp.BaseResponse;

import com.google.gson.JsonObject;

public class LiveGetSignResp extends BaseResponse {
    public LiveGetSignResp(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String signId;

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }
}
