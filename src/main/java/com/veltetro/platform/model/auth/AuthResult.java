package com.veltetro.platform.model.auth;

/**
 * Outcome of a third-party sign-in. Platforms: 1 = Weixin, 2 = QQ, 3 = Weibo. Result codes:
 * 0 = success, 1 = cancelled, 2 = denied, 3 = failed. Weixin hands back an auth code (code); QQ
 * and Weibo an openId and an access token.
 *
 * The screens and the Weixin callback read and write the same values under other names too:
 * type is the platform, errCode and status the result code, errStr, message and errorMsg the
 * description, authCode the code, token the access token, uid the openId.
 */
public class AuthResult {

    private int platform;
    private int resultCode;
    private String resultDescription;
    private String code;
    private String openId;
    private String accessToken;
    private String state;

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getType() {
        return platform;
    }

    public void setType(int type) {
        this.platform = type;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setErrCode(int errCode) {
        this.resultCode = errCode;
    }

    public int getStatus() {
        return resultCode;
    }

    public String getResultDescription() {
        return resultDescription;
    }

    public void setResultDescription(String resultDescription) {
        this.resultDescription = resultDescription;
    }

    public void setErrStr(String errStr) {
        this.resultDescription = errStr;
    }

    public String getMessage() {
        return resultDescription;
    }

    public String getErrorMsg() {
        return resultDescription;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAuthCode() {
        return code;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUid() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getToken() {
        return accessToken;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
