/*
 * Four read-only fields with no setters or constructor, so an instance gets its values only from
 * code outside this class.
 */
package com.veltetro.http.model;

/**
 * One wallet transaction. apply_time is in epoch millis.
 */
public class AccountTrans {

    private float amount;
    private long apply_time;
    private String type_desc;
    private String type_icon;

    public float getAmount() {
        return amount;
    }

    public long getApply_time() {
        return apply_time;
    }

    public String getType_desc() {
        return type_desc;
    }

    public String getType_icon() {
        return type_icon;
    }
}
