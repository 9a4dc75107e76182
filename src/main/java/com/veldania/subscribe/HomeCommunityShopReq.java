/*
 * Builds the request for recommended shop items by city on the server. setParams reads the stored
 * location city from AppPreferences. It falls back to a default city name when none is stored,
 * then adds the org alias and paging fields.
 */
package com.veldania.subscribe;

import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.network.ServerUrls;
import app.core2.AppPreferences;
import app.util.StringUtils;

/**
 * 首页推荐商品请求，按定位城市查询
 */
public class HomeCommunityShopReq extends BaseRequst {
    public String HTTP_URL_LOGIN;

    public HomeCommunityShopReq(int kind, IRequst caller) {
        super(kind, caller);
        HTTP_URL_LOGIN = ServerUrls.getYdyBaseUrl() + "Home/shopRecom";
    }

    @Override
    public String getUrl() {
        return HTTP_URL_LOGIN;
    }

    public void setParams(String page, String org_alias) {
        // Reads the city saved under the key locationCity; it may be empty if nothing has been
        // stored.
        String city_name = AppPreferences.getInstance().getString("locationCity");
        if (StringUtils.isEmpty(city_name)) {
            city_name = AppPreferences.getInstance().getString("locationCity");
        }
        // With no stored city, the request falls back to 北京市, so city_name is never sent empty.
        addParams("city_name", StringUtils.isEmpty(city_name) ? "北京市" : city_name);
        // city_id is always sent as an empty string, so only city_name carries the location.
        addParams("city_id", "");
        addParams("org_alias", org_alias);
        // Page size is fixed at 20; only the page number comes from the caller.
        addParams("page_size", "20");
        addParams("page", page);
    }
}
