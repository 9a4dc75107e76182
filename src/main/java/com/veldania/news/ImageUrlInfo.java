/*
 * Describes one image as a ResponseObject: minimum width and height, a vertical flag, path and
 * file-name strings, and three size-variant strings named small, middle and big. The accessors
 * only read and write fields and never compute or check anything. The size variants start as empty
 * strings, not null, while the other strings start null and the floats at 0.
 */
package com.veldania.news;

import com.veldania.common.module.ResponseObject;

public class ImageUrlInfo extends ResponseObject {
    public float minWidth;
    public float minHeight;
    public boolean isVertical;
    public String picPath;
    public String fileName;
    public String pic_file_path;

    public String small = "";
    public String middle = "";
    public String big = "";

    public String getSmall() {
        return this.small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    /**
     * small() and small_$eq read and write the same field as getSmall and setSmall, so either pair
     * sees changes made through the other.
     */
    public String small() {
        return small;
    }

    public void small_$eq(String small) {
        this.small = small;
    }

    public float getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    public float getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(float minHeight) {
        this.minHeight = minHeight;
    }

    public boolean isVertical() {
        return isVertical;
    }

    public void setVertical(boolean vertical) {
        isVertical = vertical;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String middle() {
        return middle;
    }

    public void middle_$eq(String middle) {
        this.middle = middle;
    }

    /**
     * big has a reader but no setter method, so it changes only through the public field.
     */
    public String big() {
        return big;
    }

    public String getPic_file_path() {
        return pic_file_path;
    }

    public void setPic_file_path(String pic_file_path) {
        this.pic_file_path = pic_file_path;
    }
}
