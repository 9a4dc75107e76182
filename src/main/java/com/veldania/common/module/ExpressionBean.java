/*
 * Read-only bean: its three fields have getters that keep the lowercase e, such as geteSendUrl,
 * and no setters.
 */
package com.veldania.common.module;

/**
 * 网络表情：名称、发送地址和缩略图地址
 */
public class ExpressionBean extends ResponseObject {

	public String eRealName;
	public String eSendUrl;
	public String eThumbnailUrl;

	public String geteRealName() {
		return eRealName;
	}

	public String geteSendUrl() {
		return eSendUrl;
	}

	public String geteThumbnailUrl() {
		return eThumbnailUrl;
	}
}
