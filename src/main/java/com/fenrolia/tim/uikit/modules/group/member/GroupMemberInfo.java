package com.fenrolia.tim.uikit.modules.group.member;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;

import java.io.Serializable;

/**
 * One member of a group: account (user id), name shown (name card, else nickname, else account),
 * avatar, role (memberType, V2TIMGroupMemberFullInfo roles) and seconds of mute left.
 */
public class GroupMemberInfo implements Serializable {
    private String account;
    private String nameCard;
    private String iconUrl;
    private int memberType;
    private long silenceSeconds;

    /**
     * Fills this from an SDK member; role and mute come only with a V2TIMGroupMemberFullInfo.
     */
    public GroupMemberInfo covertTIMGroupMemberInfo(V2TIMGroupMemberInfo info) {
        account = info.getUserID();
        nameCard = !TextUtils.isEmpty(info.getNameCard()) ? info.getNameCard()
                : !TextUtils.isEmpty(info.getNickName()) ? info.getNickName() : info.getUserID();
        iconUrl = info.getFaceUrl();
        if (info instanceof V2TIMGroupMemberFullInfo) {
            V2TIMGroupMemberFullInfo full = (V2TIMGroupMemberFullInfo) info;
            memberType = full.getRole();
            silenceSeconds = Math.max(0, full.getMuteUntil() - System.currentTimeMillis() / 1000);
        }
        return this;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNameCard() {
        return nameCard;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public long getSilenceSeconds() {
        return silenceSeconds;
    }
}
