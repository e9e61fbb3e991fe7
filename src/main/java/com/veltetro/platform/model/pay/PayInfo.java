/*
 * Plain holder for the values of one Weixin payment order. WeChatPay copies app_id, partner_id,
 * prepay_id, nonce_str, timestamp, package_value and pay_sign into a PayReq, while open_id and
 * order_id are only stored here.
 */
package com.veltetro.platform.model.pay;

public class PayInfo {

    private String app_id;
    private String partner_id;
    private String prepay_id;
    private String nonce_str;
    /**
     * Kept as text; WeChatPay passes it through String.valueOf, so a null here reaches the request
     * as the four-letter string "null".
     */
    private String timestamp;
    private String package_value;
    /**
     * Copied unchanged to the request's sign field; nothing here computes or checks it.
     */
    private String pay_sign;
    private String open_id;
    private String order_id;

    /**
     * Accessor names mix styles, so callers must use them exactly as declared, such as
     * getPrepay_id but getPartnerId, and getOpenID with a capital D.
     */
    public String getNonceStr(){
        return this.nonce_str;
    }
    public void setNonceStr(String nonceStr){
        this.nonce_str = nonceStr;
    }
    public String getPackageValue(){
        return this.package_value;
    }
    public void setPackageValue(String packageValue){
        this.package_value = packageValue;
    }
    public String getOrder_id(){
        return this.order_id;
    }
    public void setOrder_id(String order_id){
        this.order_id = order_id;
    }
    public String getTimeStamp(){
        return this.timestamp;
    }
    public void setTimeStamp(String timestamp){
        this.timestamp = timestamp;
    }
    public String getPaySign(){
        return this.pay_sign;
    }
    public void setPaySign(String paySign){
        this.pay_sign = paySign;
    }
    public String getOpenID(){
        return this.open_id;
    }
    public void setOpenID(String open_id){
        this.open_id = open_id;
    }
    public String getAppId(){
        return this.app_id;
    }
    public void setAppId(String app_id){
        this.app_id = app_id;
    }
    public String getPartnerId(){
        return this.partner_id;
    }
    public void setPartnerId(String partner_id){
        this.partner_id = partner_id;
    }
    public String getPrepay_id(){
        return this.prepay_id;
    }
    public void setPrepay_id(String prepay_id){
        this.prepay_id = prepay_id;
    }

}
