/*
 * Holds one emoji cell: EmojiManager sets all three fields for a real emoji, sets only the
 * drawable id for the delete cell, and leaves blank padding cells at their defaults.
 */
package app.emoji;

/**
 * 表情实体类
 */

public class EmojiItem {
    public int drawableId;       //表情的资源id
    public String name;          //表情名称
    public String resourceName;  //表情的资源名称

    public String getName() {
        return name;
    }

    public String getResourceName() {
        return resourceName;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

}
