/*
 * Request for an article's detail template. The endpoint comes from the configured base address,
 * and setParams adds six form fields under the server's own key names, such as blog_id and
 * pushfrom.
 */
package com.veldania.news;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;

/**
 * 文章详情模板数据（body: showData, notShowData, widgetData → TemplateData）
 */
public class DetailModuleNewsRequest extends BaseRequst {

    /**
     * Built once when the request is created and returned by getUrl; because it is public, a
     * caller can change it before sending.
     */
    public String url = ServerUrls.getYdyBaseUrl() + "Interface/newsDetail";

    public DetailModuleNewsRequest(int requestId, IRequst caller) {
        super(requestId, caller);
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * @param sourceUrl 文章原地址；其余为空串时照样发送
     */
    public void setParams(String keyword, String srpId, String blogId, String sourceUrl, String pushFrom, String wjType) {
        addParams("keyword", keyword);
        addParams("srpId", srpId);
        addParams("blog_id", blogId);
        addParams("url", sourceUrl);
        addParams("pushfrom", pushFrom);
        addParams("wjType", wjType);
    }
}
