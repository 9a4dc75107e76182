/*
 * Serializable, so one video can be passed between screens. Every field is a string, so any code
 * that needs a number must parse it. Setters exist only for id, cover, video url, like state and
 * the two counts. title, creator_uid and username are read-only.
 */
package com.fenrolia.shortvideo.bean;

import java.io.Serializable;

/**
 * One short video as the backend lists it. Counts are text (like_num may already read "1.2w");
 * is_like is "1" when the user likes it.
 */
public class ShortVideoBean implements Serializable {
    private String id;
    private String title;
    private String img_url;
    /**
     * PlayerManager keys each player by this url, so two beans with the same url share one player.
     */
    private String video_url;
    private String is_like;
    private String like_num;
    private String forward_num;
    private String creator_uid;
    private String username;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public String getImg_url() { return img_url; }
    public void setImg_url(String img_url) { this.img_url = img_url; }
    public String getVideo_url() { return video_url; }
    public void setVideo_url(String video_url) { this.video_url = video_url; }
    public String getIs_like() { return is_like; }
    public void setIs_like(String is_like) { this.is_like = is_like; }
    public String getLike_num() { return like_num; }
    public void setLike_num(String like_num) { this.like_num = like_num; }
    public String getForward_num() { return forward_num; }
    public void setForward_num(String forward_num) { this.forward_num = forward_num; }
    public String getCreator_uid() { return creator_uid; }
    public String getUsername() { return username; }
}
