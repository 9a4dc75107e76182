/*
 * Data holder for one comment and its replies, with fields named in the server's snake_case style.
 * Ids are long, counts such as good_num stay Strings, and has_praised is a real boolean. Several
 * fields, such as srp_id, type and role, have setters only and are read straight from the public
 * fields.
 */
package com.veldania.common.module;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条评论（圈子/新闻/短视频），字段名与接口返回一致
 */
public class CommentsForCircleAndNews extends ResponseObject {

	public long comment_id;
	public String content;
	public String create_time;
	public String image_url;
	public String nickname;
	/**
	 * An int rather than a boolean; CommentDetailReq sends the same key as 1 for anonymous and 0
	 * otherwise.
	 */
	public int is_anonymity;
	/**
	 * The praise count arrives as a String, so it must be parsed before any arithmetic.
	 */
	public String good_num;
	public String srp_id;
	public int type;
	public int role;
	public int is_current_comment;
	public boolean has_praised;
	public String user_id;
	public long blog_id;
	public List<String> images;
	/**
	 * Declared as ArrayList, but getReplyList hands it out typed as List.
	 */
	public ArrayList<Reply> replyList;

	public long getComment_id() {
		return comment_id;
	}

	public void setComment_id(long comment_id) {
		this.comment_id = comment_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getIs_anonymity() {
		return is_anonymity;
	}

	public void setIs_anonymity(int is_anonymity) {
		this.is_anonymity = is_anonymity;
	}

	public String getGood_num() {
		return good_num;
	}

	public void setGood_num(String good_num) {
		this.good_num = good_num;
	}

	public void setSrp_id(String srp_id) {
		this.srp_id = srp_id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public void setIs_current_comment(int is_current_comment) {
		this.is_current_comment = is_current_comment;
	}

	public boolean isHas_praised() {
		return has_praised;
	}

	public void setHas_praised(boolean has_praised) {
		this.has_praised = has_praised;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setBlog_id(long blog_id) {
		this.blog_id = blog_id;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	/**
	 * Returns the stored list itself, not a copy; it is null when nothing filled it.
	 */
	public List<Reply> getReplyList() {
		return replyList;
	}
}
