/*
 * Data holder for WeChat's OAuth token reply, with fields named as the reply's JSON keys; only the
 * token and openid have getters.
 */
package com.mideto.sharingwealth.pay;

/**
 * WeChat's sns/oauth2/access_token reply.
 */
public class WeiXinTokenInfo {

    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
