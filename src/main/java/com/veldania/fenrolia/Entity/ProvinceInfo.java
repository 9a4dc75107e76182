/*
 * One province, city or district entry with four string fields and plain accessors. It is
 * Serializable but declares no serialVersionUID, so the JVM derives one from the class shape, and
 * adding or changing fields changes it.
 */
package com.veldania.fenrolia.Entity;

import java.io.Serializable;

/**
 * 省市区项目
 */
public class ProvinceInfo implements Serializable{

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

    public String getAreaPid() {
        return areaPid;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaPid(String areaPid) {
        this.areaPid = areaPid;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
