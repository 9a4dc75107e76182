/*
 * Holds only the id, as a String, of the video a comment belongs to.
 */
package com.veldania.common.module;

/**
 * 评论所属的视频
 */
public class DougouSubListInfo extends ResponseObject {

	public String id;

	public void setId(String id) {
		this.id = id;
	}
}
