/*
 * Read-only bean for one reply, giving the nickname, the text and image_url through getters only.
 */
package com.veldania.common.module;

/**
 * 评论下的一条回复
 */
public class Reply extends ResponseObject {

	public String nickname;
	public String content;
	public String image_url;

	public String getNickname() {
		return nickname;
	}

	public String getContent() {
		return content;
	}

	public String getImage_url() {
		return image_url;
	}
}
