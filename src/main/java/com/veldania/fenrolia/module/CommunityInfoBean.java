/*
 * Holds one community's header data: the user's role, a paid-join flag, the profile and the nav
 * entries. Each nested type is a plain holder read through getters. Fields that a reply leaves out
 * keep their defaults: null for objects and lists, and 0 for role, which counts as a member.
 */
package com.veldania.fenrolia.module;

import com.veldania.common.interBean.DontObfuscateInterface;

import java.util.List;

/**
 * Body of the community head ("indexhead") and nav list ("indexlist") replies: the user's role in
 * the community, whether the user has paid to join, the community's profile and its nav entries.
 */
public class CommunityInfoBean implements DontObfuscateInterface {

    /**
     * The user's role in the community: 1 and 2 are managers; 0 or below, 3 and 4 are members.
     */
    public int role;
    /**
     * Null when the reply leaves it out, so check it before reading isPay.
     */
    public IsVip isvip;
    public CommunityBean info;
    /**
     * Null when the reply leaves it out.
     */
    public List<CommunityNav> nav;

    public int getRole() {
        return role;
    }

    public IsVip getIsvip() {
        return isvip;
    }

    public CommunityBean getInfo() {
        return info;
    }

    public List<CommunityNav> getNav() {
        return nav;
    }

    /**
     * isPay "0" means the user has not joined by paying.
     */
    public static class IsVip implements DontObfuscateInterface {
        /**
         * Text rather than a boolean, so compare it with "0" as a string. A value that is left out
         * stays null and does not equal "0".
         */
        public String isPay;

        public String getIsPay() {
            return isPay;
        }
    }

    /**
     * One entry of the nav row; nav_type picks what a tap opens.
     */
    public static class CommunityNav implements DontObfuscateInterface {
        /**
         * A string code compared as text. The nav type decides what nav_url is used for.
         */
        public String nav_type;
        public String nav_url;
        public String nav_name;
        public String icon;

        public String getNav_type() {
            return nav_type;
        }

        public String getNav_url() {
            return nav_url;
        }

        public String getNav_name() {
            return nav_name;
        }

        public String getIcon() {
            return icon;
        }
    }

    /**
     * The community's profile. category_type "1", "2", "3" are industry, company and interest
     * communities.
     */
    public static class CommunityBean implements DontObfuscateInterface {
        public String intro;
        public String access_auth;
        /**
         * Text, so compare it with "1", "2" or "3" as strings. Any other value, or null, matches
         * none of the three kinds.
         */
        public String category_type;
        public String source;
        public String logo_url;
        public String bg_url;
        public String organization;
        /**
         * A single string, not a list. Splitting it into separate tags is left to whoever reads
         * it.
         */
        public String custom_tags;
        public String slogan;
        public String org_alias;
        public String admin_username;

        public String getIntro() {
            return intro;
        }

        /**
         * The only setter in the profile, so intro is the one profile field that code changes
         * after parsing.
         */
        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getAccess_auth() {
            return access_auth;
        }

        public String getCategory_type() {
            return category_type;
        }

        public String getSource() {
            return source;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public String getBg_url() {
            return bg_url;
        }

        public String getOrganization() {
            return organization;
        }

        public String getCustom_tags() {
            return custom_tags;
        }

        public String getSlogan() {
            return slogan;
        }

        public String getOrg_alias() {
            return org_alias;
        }

        public String getAdmin_username() {
            return admin_username;
        }
    }
}
