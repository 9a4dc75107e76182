/*
 * Models a team. The outer bean holds summary counts and prompt texts plus a list of direct
 * members, and each TeamMember holds one member's profile, counts and income figures. All counts
 * and amounts are strings, so callers must parse them before comparing or adding. Fields are
 * public, and the accessors only read or assign them, so both ways of access reach the same state.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 模型 - 我的团队实体类
 *
 */

public class TeamBean implements DontObfuscateInterface {

    /**
     * Starts empty, so getDirectMemList returns null only if setDirectMemList was given null. The
     * setter stores the caller's list itself, so later changes by the caller show up here.
     */
    public List<TeamMember> directMemList = new ArrayList<>(); // 直接成员列表
    public String totalNum;// 人数
    public String CODE;
    public String MSG;
    /**
     * Separate from TeamMember.inviteNum: this one belongs to the whole bean and the other to a
     * single member, and setting one does not touch the other.
     */
    public String inviteNum;//邀请人数
    public String directNum; //直接粉丝数
    public String noRemindMsg;//免除弹窗提示
    public String remindTitle;//未免除弹窗提示标题

    public String getCODE() {
        return CODE;
    }

    public List<TeamMember> getDirectMemList() {
        return directMemList;
    }

    public String getDirectNum() {
        return directNum;
    }

    public String getInviteNum() {
        return inviteNum;
    }

    public String getMSG() {
        return MSG;
    }

    public String getNoRemindMsg() {
        return noRemindMsg;
    }

    public String getRemindTitle() {
        return remindTitle;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public void setDirectMemList(List<TeamMember> directMemList) {
        this.directMemList = directMemList;
    }

    public void setDirectNum(String directNum) {
        this.directNum = directNum;
    }

    public void setInviteNum(String inviteNum) {
        this.inviteNum = inviteNum;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public void setNoRemindMsg(String noRemindMsg) {
        this.noRemindMsg = noRemindMsg;
    }

    public void setRemindTitle(String remindTitle) {
        this.remindTitle = remindTitle;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * Non-static inner class, so a TeamMember needs an enclosing TeamBean, as outer.new
     * TeamMember(), and keeps a reference to it.
     */
    public class TeamMember {
        public String userId;//用户id
        public String nickName; //用户昵称
        public String mobile;//手机号码
        public String imageUrl;//直接粉丝头像
        public String inviteNum;//个人邀请粉丝
        public String totalIncome;//累计收益
        public String curMonOrderNum;//当月订单数
        public String curMonIncome;//当月收益
        public String teamUserNum; //团队人数
        /**
         * Defaults to "1", so getUnlinkStatus returns "1" rather than null for a member whose
         * status was never assigned. Any value set later replaces this default.
         */
        public String unlinkStatus = "1";
        /**
         * Has no default, unlike unlinkStatus, so it reads null until set.
         */
        public String tempInviteCode;
        /**
         * toRemind and remindMsg are plain strings with no default. This class does not link them,
         * so a caller checking one must handle the other being null.
         */
        public String toRemind;// 是否提醒
        public String remindMsg;// 提醒的消息

        public String getCurMonIncome() {
            return curMonIncome;
        }

        public String getCurMonOrderNum() {
            return curMonOrderNum;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getInviteNum() {
            return inviteNum;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRemindMsg() {
            return remindMsg;
        }

        public String getTeamUserNum() {
            return teamUserNum;
        }

        public String getTempInviteCode() {
            return tempInviteCode;
        }

        public String getToRemind() {
            return toRemind;
        }

        public String getTotalIncome() {
            return totalIncome;
        }

        /**
         * Returns the default "1" until setUnlinkStatus is called; passing null through the setter
         * makes this return null.
         */
        public String getUnlinkStatus() {
            return unlinkStatus;
        }

        public String getUserId() {
            return userId;
        }

        public void setCurMonIncome(String curMonIncome) {
            this.curMonIncome = curMonIncome;
        }

        public void setCurMonOrderNum(String curMonOrderNum) {
            this.curMonOrderNum = curMonOrderNum;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setInviteNum(String inviteNum) {
            this.inviteNum = inviteNum;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setRemindMsg(String remindMsg) {
            this.remindMsg = remindMsg;
        }

        public void setTeamUserNum(String teamUserNum) {
            this.teamUserNum = teamUserNum;
        }

        public void setTempInviteCode(String tempInviteCode) {
            this.tempInviteCode = tempInviteCode;
        }

        public void setToRemind(String toRemind) {
            this.toRemind = toRemind;
        }

        public void setTotalIncome(String totalIncome) {
            this.totalIncome = totalIncome;
        }

        public void setUnlinkStatus(String unlinkStatus) {
            this.unlinkStatus = unlinkStatus;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
