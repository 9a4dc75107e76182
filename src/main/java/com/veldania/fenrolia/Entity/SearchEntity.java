/*
 * Holds a single search term in content, with a getter and a setter.
 */
package com.veldania.fenrolia.Entity;

/**
 * One search-history term; the history is stored as a JSON list of these.
 */
public class SearchEntity {

    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
