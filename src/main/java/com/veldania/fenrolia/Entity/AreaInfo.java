/*
 * A Serializable holder for one county's areaId, areaName, areaPid and cityCode; only the id and
 * the name have getters.
 */
package com.veldania.fenrolia.Entity;

import java.io.Serializable;

/**
 * One county entry of the address data, parsed with the same fields as ProvinceInfo.
 */
public class AreaInfo implements Serializable {

    public String areaId;
    public String areaName;
    public String areaPid;
    public String cityCode;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
