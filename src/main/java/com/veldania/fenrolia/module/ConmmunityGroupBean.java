/*
 * Holds one group chat's id, avatar, name and its two counts, all as strings. To compare
 * currentMembers with maxGroupMembers, both must first be parsed as numbers. group_id is the only
 * field that has a setter.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

/**
 * One IM group chat of a community, with its member count against its capacity.
 */
public class ConmmunityGroupBean implements DontObfuscateInterface {

    public String group_id;
    public String avatar;
    public String name;
    public String currentMembers;
    public String maxGroupMembers;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getCurrentMembers() {
        return currentMembers;
    }

    public String getMaxGroupMembers() {
        return maxGroupMembers;
    }
}
