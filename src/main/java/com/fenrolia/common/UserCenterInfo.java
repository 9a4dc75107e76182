/*
 * Read-only holder of a parsed reply: user_info, and each field of UserInfo, stays null when the
 * reply lacks it. There are no setters, so only code that fills the fields directly can populate
 * them.
 */
package com.fenrolia.common;

/**
 * Reply body of UserCenterRequest: body.user_info.
 */
public class UserCenterInfo {
    private UserInfo user_info;

    public UserInfo getUser_info() {
        return user_info;
    }

    public static class UserInfo {
        private String imageUrl;
        private String userName;
        private String userid;
        private String sex;

        public String getImageUrl() { return imageUrl; }
        public String getUserName() { return userName; }
        public String getUserid() { return userid; }

        /**
         * "男", "女" or empty.
         */
        public String getSex() { return sex; }
    }
}
