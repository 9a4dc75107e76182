/*
 * Builds the publish request posted to ShortVideoPost: cover and video URLs, title, creator and
 * admin ids, user name, shop info and category, plus the alias and app name from AppConfig.
 * Comma-separated tags become a JSON array, and recom_set, a fixed location and a fixed duration
 * are added last.
 */
package com.fenrolia.shortvideo.publish.req;

import com.alibaba.fastjson.JSON;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.core.AppConfig;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布短视频
 */
public class PublishShortVideoReq extends BaseRequst {

    public String url = ServerUrls.getYdyBaseUrl() + "Interface/ShortVideoPost";

    public PublishShortVideoReq(int what, IRequst requestCallback) {
        super(what, requestCallback);
    }

    @Override
    public String getUrl() {
        return url;
    }


    /**
     * @param tags 多个标签用逗号分隔，以 JSON 数组提交
     */
    public void setParams(String img_url, String video_url, String title, String creator_uid, String admin_userid, String user_name,
                          String category_id, String category_id2, String shopInfo, String tags, String id, int type) {
        addParams("org_alias_c", AppConfig.lastRecordPath);
        addParams("app_name", AppConfig.getInstance().getAppEnName());
        addParams("img_url", img_url);
        addParams("video_url", video_url);
        addParams("title", title);
        addParams("creator_uid", creator_uid);
        addParams("admin_userid", admin_userid);
        addParams("username", user_name);
        addParams("shop_info", shopInfo);
        addParams("category_id", category_id);
        // Tags are added only when non-empty. "a,b" is split and sent as the JSON text ["a","b"].
        // Pieces are not trimmed, so "a, b" keeps the space in " b".
        if (!StringUtils.isEmpty(tags)) {
            String strArr[] = tags.split(",");
            List<String> mList = new ArrayList<>();
            for (String str : strArr) {
                mList.add(str);
            }
            addParams("tags", JSON.toJSONString(mList));
        }

        // The id argument is sent under the key recom_set.
        addParams("recom_set", (id));
        addParams("location", "[\"北京市\",\"北京市\",\"丰台区\"]");
        addParams("duration", "3");
    }
}
