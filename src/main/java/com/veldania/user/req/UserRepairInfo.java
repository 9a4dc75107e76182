/*
 * Profile update request: getUrl gives the endpoint, and setParams always adds the token, while
 * addIfSet filters the optional fields.
 */
package com.veldania.user.req;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

/**
 * Updates the profile of the user with this token. Only the fields passed non-null are sent; the
 * server keeps the others as they are.
 */
public class UserRepairInfo extends BaseRequst {

    public UserRepairInfo(int requestId, IRequst iRequst) {
        super(requestId, iRequst);
    }

    @Override
    public String getUrl() {
        return ServerUrls.getEcoBaseUrl() + "eco/user/user.repair.info.groovy";
    }

    public void setParams(String token, String image, String nick, String sex, String signature) {
        addParams("token", token);
        addIfSet("image", image);
        addIfSet("nick", nick);
        addIfSet("sex", sex);
        addIfSet("signature", signature);
    }

    /**
     * Only null is left out; an empty string still sends its key.
     */
    private void addIfSet(String key, String value) {
        if (value != null) {
            addParams(key, value);
        }
    }
}
