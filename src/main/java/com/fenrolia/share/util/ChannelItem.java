/*
 * Serializable, so a picked chat can travel in an Intent or Bundle extra. name has a getter but no
 * setter, and chat_type reads 0 until it is set, which matches neither kind.
 */
package com.fenrolia.share.util;

import java.io.Serializable;

/**
 * One chat picked to share to: its id, chat_type (1 one-to-one, 2 group), avatar url and name.
 */
public class ChannelItem implements Serializable {
    private String id;
    private int chat_type;
    private String url;
    private String name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getChat_type() { return chat_type; }
    public void setChat_type(int chat_type) { this.chat_type = chat_type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getName() { return name; }
}
