/*
 * Holds one search hit: the community's alias, logo URL, name and slogan as read-only strings.
 * CommunityCreateGroupRequest also takes a community's org_alias.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

/**
 * One community found by the community search.
 */
public class ConmmunitySearchBean implements DontObfuscateInterface {

    public String org_alias;
    public String logo_url;
    public String organization;
    public String slogan;

    public String getOrg_alias() {
        return org_alias;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getOrganization() {
        return organization;
    }

    public String getSlogan() {
        return slogan;
    }
}
