package com.veltetro.http;

import com.veltetro.http.model.Area;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.model.WalletTransData;
import com.veltetro.http.model.SnsLoginData;
import com.veltetro.http.model.SocketUrl;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.rsp.RawDataRsp;
import com.veltetro.platform.model.pay.PayInfo;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The app's server API, called through HttpClient's Retrofit.
 */
public interface ApiService {

    /** Fetches any URL as a stream, for HttpClient's file download. */
    @Streaming
    @GET
    Observable<Response<ResponseBody>> downloadFile(@Url String url);

    /** The WebSocket addresses for this session, under "socket_addresses" (SocketClient). */
    @POST("socket/addresses")
    Observable<CommonRsp<Map<String, List<SocketUrl>>>> getSocketAddresses();

    /** Sends a verification code by SMS; action is "login", "bind" or "reset". data.status 1 means
     *  the number already has a password. */
    @FormUrlEncoded
    @POST("account/send_code")
    Observable<RawDataRsp> sendCode(@Field("mobile") String mobile, @Field("action") String action);

    /** Checks a code sent by sendCode for the same mobile and action. */
    @FormUrlEncoded
    @POST("account/check_code")
    Observable<RawDataRsp> checkCode(@Field("mobile") String mobile, @Field("action") String action,
                                     @Field("code") String code);

    /** Renews the signed-in session: data holds the user as the server has it now. */
    @POST("account/refresh")
    Observable<CommonRsp<CommonLoginData>> refreshLogin();

    /** Logs in with a password; code is the checked SMS code when the password is being set, else null. */
    @FormUrlEncoded
    @POST("account/login")
    Observable<CommonRsp<CommonLoginData>> loginWithPassword(@Field("mobile") String mobile, @Field("code") String code,
                                                             @Field("password") String password,
                                                             @Field("client_info") String clientInfo);

    /** Sets a new password after a checked "reset" code, and logs in. */
    @FormUrlEncoded
    @POST("account/reset_password")
    Observable<CommonRsp<CommonLoginData>> resetPassword(@Field("mobile") String mobile, @Field("code") String code,
                                                         @Field("password") String password);

    /** Binds a phone to a platform login that needed one (need_bind 1), and logs in. */
    @FormUrlEncoded
    @POST("account/bind_mobile")
    Observable<CommonRsp<CommonLoginData>> bindPhone(@Field("mobile") String mobile, @Field("code") String code,
                                                     @Field("bind_token") String bindToken);

    /** Platform login with an auth code (WeChat). */
    @FormUrlEncoded
    @POST("sns/login")
    Observable<CommonRsp<SnsLoginData>> loginWithAuthCode(@Field("account_type") int accountType,
                                                          @Field("app_type") int appType,
                                                          @Field("wx_code") String code,
                                                          @Field("client_info") String clientInfo);

    /** Platform login with an open id and access token (QQ, Weibo). */
    @FormUrlEncoded
    @POST("sns/login")
    Observable<CommonRsp<SnsLoginData>> loginWithAccessToken(@Field("account_type") int accountType,
                                                             @Field("openid") String openId,
                                                             @Field("access_token") String accessToken,
                                                             @Field("unionid") String unionId,
                                                             @Field("client_info") String clientInfo);

    /** Fills in a new account's profile: nick name, avatar image id, sex and birthday (yyyy-MM-dd). */
    @FormUrlEncoded
    @POST("user_info/create_profile")
    Observable<CommonRsp<CommonLoginData>> createProfile(@Field("nick_name") String nickName,
                                                         @Field("avatar_img_id") String avatarImgId,
                                                         @Field("sex") String sex,
                                                         @Field("birthday") String birthday);

    /** Creates a recharge order of amount yuan; pay type 2 is WeChat. data.wx_order is the order to pay. */
    @FormUrlEncoded
    @POST("wallet/create_recharge_order")
    Observable<CommonRsp<Map<String, PayInfo>>> createRechargeOrder(@Field("pay_type") int payType, @Field("type") int type,
                                                                    @Field("amount") float amount);

    /** Asks whether a recharge order was paid; data.result 1 means paid. */
    @FormUrlEncoded
    @POST("wallet/query_order")
    Observable<CommonRsp<Map<String, Integer>>> queryOrderResult(@Field("pay_type") int payType, @Field("order_id") long orderId);

    /** The signed-in user's wallet; data.available_balance is what can be spent. */
    @POST("wallet/balance")
    Observable<CommonRsp<Map<String, Float>>> getBalance();

    /** One server setting by key, e.g. SUBJECT_BONUS_AMOUNT; data.value holds it. */
    @FormUrlEncoded
    @POST("config/get")
    Observable<CommonRsp<Map<String, String>>> getConfig(@Field("key") String key);

    /**
     * Edits the signed-in user's profile. Empty strings and 0 leave a field as it is: the nickname,
     * avatar image id, district (area id), birthday, cover image id and signature.
     */
    @FormUrlEncoded
    @POST("user_info/update")
    Observable<CommonRsp> updateUserInfo(@Field("nick_name") String nickName, @Field("avatar_img_id") String avatarImgId,
                                         @Field("district") long district, @Field("birthday") String birthday,
                                         @Field("cover_img_id") long coverImgId, @Field("signature") String signature);

    /** One user's profile with the relation to the signed-in user. */
    @FormUrlEncoded
    @POST("user_info/info")
    Observable<CommonRsp<CommonLoginData>> getUserInfo(@Field("uid") long uid);

    /** The area tree; data.areas holds the top level. */
    @POST("config/areas")
    Observable<CommonRsp<Map<String, List<Area>>>> getAreas();

    /** One page of wallet transactions; type -1 is every kind. */
    @FormUrlEncoded
    @POST("wallet/records")
    Observable<CommonRsp<WalletTransData>> getWalletRecords(@Field("page") int page, @Field("page_size") int pageSize,
                                                            @Field("type") int type);

    /** Withdraws amount yuan to the bound WeChat account; data.available_balance is what is left. */
    @FormUrlEncoded
    @POST("wallet/withdraw")
    Observable<CommonRsp<Map<String, Float>>> withdraw(@Field("amount") float amount);

    /** Whether one kind of account (1 WeChat) is bound: data.status 1 and data.nick_name. */
    @FormUrlEncoded
    @POST("sns/bind_info")
    Observable<CommonRsp<Map<String, String>>> getThirdBindInfo(@Field("account_type") int accountType);

    /** Reports a circle from within a space. */
    @FormUrlEncoded
    @POST("report_spam")
    Observable<CommonRsp> reportSpace(@Field("space_id") long spaceId, @Field("circle_id") long circleId,
                                      @Field("type") int type, @Field("reason") String reason);

    /** Ends the signed-in session on the server (SettingActivity's log out). */
    @POST("account/logout")
    Observable<CommonRsp> logout();

    /** Moves the account to a new mobile: unbindCode is the checked "unbind" code of the old number,
     *  code the checked "bind" code of the new one. */
    @FormUrlEncoded
    @POST("account/change_mobile")
    Observable<RawDataRsp> changeMobile(@Field("mobile") String mobile, @Field("unbind_code") String unbindCode,
                                        @Field("code") String code);
}
