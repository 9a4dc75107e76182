/*
 * Serializable holder of a user's phone, id, sig, name and avatar as public mutable strings;
 * toString prints all five fields, the sig included.
 */
package com.fenrolia.tim;

import java.io.Serializable;

public class UserModel implements Serializable {

    public String phone;
    public String userId;
    public String userSig;
    public String userName;
    public String userAvatar;


    @Override
    public String toString() {
        return "UserModel{" +
                "phone='" + phone + '\'' +
                ", userId='" + userId + '\'' +
                ", userSig='" + userSig + '\'' +
                ", userName='" + userName + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                '}';
    }
}
