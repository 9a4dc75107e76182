/*
 * A plain holder for three string ids; the constructor takes them in province, city, area order.
 */
package com.veldania.fenrolia.Entity;

/**
 * The user's chosen province, city and county ids, sent as JSON with these field names.
 */
public class AddressInfo {

    public String provinceId;
    public String cityId;
    public String areaId;

    public AddressInfo(String provinceId, String cityId, String areaId) {
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.areaId = areaId;
    }
}
