/*
 * Plain holder for a custom message: businessID picks its type from the constants here, alongside
 * version, content, data and operating user.
 */
package com.fenrolia.tim.uikit.modules.message;

public class MessageCustom {
    public static final String BUSINESS_ID_GROUP_CREATE = "group_create";
    public static final String BUSINESS_ID_LIVE_GROUP = "group_live";
    public static final String BUSINESS_ID_AV_CALL = "av_call";
	
	/*
		@ Descripton 版本号
	 */
	public int version = 0;
	/*
		@ Description 自定义消息类型
	*/
    public String businessID;

    public String content;

    public String data;

    public String opUser;
}
