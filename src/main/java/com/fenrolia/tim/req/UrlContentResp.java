/*
 * Holds a link preview's title, description, image and address as public fields next to the base
 * response built from the JSON reply. The constructor only passes the JSON on to BaseResponse and
 * sets none of these four fields itself.
 */
package com.fenrolia.tim.req;

import com.google.gson.JsonObject;
import com.veldania.okHttp.BaseResponse;

/**
 * What eco/url.content.groovy tells about a web page: its title, summary, picture and address.
 */
public class UrlContentResp extends BaseResponse {
    public String title;
    public String desc;
    public String image;
    public String url;

    public UrlContentResp(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
