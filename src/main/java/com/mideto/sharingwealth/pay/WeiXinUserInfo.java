/*
 * Data holder for a WeChat user's profile, with public fields named as the reply's keys. It is
 * Serializable so it can ride in an Intent extra.
 */
package com.mideto.sharingwealth.pay;

import java.io.Serializable;
import java.util.List;

/**
 * WeChat's sns/userinfo reply, handed on in the sign-in broadcast.
 */
public class WeiXinUserInfo implements Serializable {

    public String openid;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public List<String> privilege;
    public String unionid;
}
