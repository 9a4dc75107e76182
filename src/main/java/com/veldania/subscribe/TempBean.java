/*
 * Response model with a string display_order and a numeric id, extending ResponseObject and
 * holding only accessors.
 */
package com.veldania.subscribe;

import com.veldania.common.module.ResponseObject;

/**
 * 临时bean
 */
public class TempBean extends ResponseObject {

    public String display_order;
    /**
     * A primitive long, so it reads 0 when never set.
     */
    public long id;

    public String getDisplay_order() {
        return display_order;
    }

    public long getId() {
        return id;
    }

    public void setDisplay_order(String display_order) {
        this.display_order = display_order;
    }

    public void setId(long id) {
        this.id = id;
    }
}
