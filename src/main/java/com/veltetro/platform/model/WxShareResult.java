package com.veltetro.platform.model;

/**
 * Outcome of a share. Result codes: 0 = shared, 1 = cancelled, 2 = failed. transaction is the id
 * ShareHelper sent with the request (null for shares that do not come back through Weixin).
 * errCode is the result code under the name the Weixin callback sets it by.
 */
public class WxShareResult {

    private int resultCode;
    private String errStr;
    private String transaction;

    public int getResultCode() {
        return resultCode;
    }

    public void setErrCode(int errCode) {
        this.resultCode = errCode;
    }

    public String getErrStr() {
        return errStr;
    }

    public void setErrStr(String errStr) {
        this.errStr = errStr;
    }

    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }
}
