/*
 * Data holder for an order's payment parameters, with one String getter and setter per field and
 * no validation; every field starts as null. The field names are snake_case, and a Gson converter
 * such as HttpClient's default matches JSON keys by these exact names. pay_sign and open_id are
 * declared among the accessors, which does not change how Java or Gson treat them.
 */
package com.veltetro.http.model;

public class WXOrder {

    private String order_id;
    private String app_id;
    private String partner_id;
    private String prepay_id;
    private String nonce_str;
    private String package_value;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getPackage_value() {
        return package_value;
    }

    public void setPackage_value(String package_value) {
        this.package_value = package_value;
    }

    public String getPay_sign() {
        return pay_sign;
    }

    public void setPay_sign(String pay_sign) {
        this.pay_sign = pay_sign;
    }

    /**
     * An ordinary private field like the others, despite being declared after its accessors.
     */
    private String pay_sign;

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    private String open_id;

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

}
