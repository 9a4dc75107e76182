/*
 * Wraps a CODE, a MSG and a list of TeamBean.TeamMember entries. The list starts empty, the getter
 * returns it live, and the setter stores the caller's list by reference, null included.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.util.ArrayList;
import java.util.List;

public class InviteListInfo implements DontObfuscateInterface {


    public String CODE;
    public String MSG;
    public List<TeamBean.TeamMember> inviteMemList=new ArrayList<>();

    public String getCODE() {
        return CODE;
    }

    public List<TeamBean.TeamMember> getInviteMemList() {
        return inviteMemList;
    }

    public String getMSG() {
        return MSG;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public void setInviteMemList(List<TeamBean.TeamMember> inviteMemList) {
        this.inviteMemList = inviteMemList;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }


}
