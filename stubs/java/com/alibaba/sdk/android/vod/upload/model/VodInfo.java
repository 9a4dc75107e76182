// Stand-in for Aliyun VOD upload VodInfo: the video's catalogue data sent with the upload.
package com.alibaba.sdk.android.vod.upload.model;

import java.util.List;

public class VodInfo {
    private String title;
    private String desc;
    private Integer cateId;
    private Boolean isProcess;
    private String coverUrl;
    private List<String> tags;
    private Boolean isShowWaterMark;
    private Integer priority;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCateId(Integer cateId) {
        this.cateId = cateId;
    }

    public void setIsProcess(Boolean isProcess) {
        this.isProcess = isProcess;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setIsShowWaterMark(Boolean isShowWaterMark) {
        this.isShowWaterMark = isShowWaterMark;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    /** The fields as query parameters (unset ones left out), so the store can keep them with the file. */
    public String toQuery() {
        StringBuilder query = new StringBuilder();
        add(query, "Title", title);
        add(query, "Description", desc);
        add(query, "CateId", cateId);
        add(query, "IsProcess", isProcess);
        add(query, "CoverURL", coverUrl);
        add(query, "Tags", tags == null ? null : String.join(",", tags));
        add(query, "IsShowWaterMark", isShowWaterMark);
        add(query, "Priority", priority);
        return query.toString();
    }

    private static void add(StringBuilder query, String key, Object value) {
        if (value == null) {
            return;
        }
        try {
            query.append(query.length() == 0 ? "" : "&").append(key).append('=')
                    .append(java.net.URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
