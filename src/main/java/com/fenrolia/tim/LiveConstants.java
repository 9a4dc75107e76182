/*
 * String keys for in-app navigation: three action names for jumping to the circle-of-interest,
 * communication and group-chat pages, plus the extra keys that carry an interest name and id, a
 * group id, a communication id, a web page and a video.
 */
package com.fenrolia.tim;

public class LiveConstants {
    public static final String ACTION_LIVE_JUMP_PAGE_CIRCLEOFINTEREST = "live_jump_page_circleofinterest";
    public static final String ACTION_LIVE_JUMP_PAGE_COMMUNICATION = "live_jump_page_communication";
    public static final String ACTION_LIVE_JUMP_PAGE_GROUP_CHAT = "live_jump_page_group_chat";

    public static final String EXTRA_LIVE_JUMP_PAGE_INTEREST_NAME = "interest_name";
    public static final String EXTRA_LIVE_JUMP_PAGE_INTEREST_ID = "interest_id";
    public static final String EXTRA_LIVE_JUMP_PAGE_GROUP_ID = "group_id";
    public static final String EXTRA_LIVE_JUMP_PAGE_COMMUNICATION_ID = "communication_id";

    public static final String EXTRA_LIVE_JUMP_WEB_PAGE = "web";
    public static final String EXTRA_LIVE_JUMP_VIDEO = "video";
}
