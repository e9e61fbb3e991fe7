/*
 * Declares the HTTP calls the client makes for feeds, comments, subjects, channels, spaces,
 * circles, members, roles, linked accounts, search, reports and tasks; Retrofit builds the
 * implementation, so nothing here runs on its own. Each method turns its arguments into a form
 * POST whose relative path is resolved against the base URL given to Retrofit, and returns an
 * Observable that delivers the parsed response wrapper. Most calls return CommonRsp, either bare
 * or typed with a payload class, while the timeline call returns RawDataRsp. The methods keep no
 * shared state, and the only ordering between them is that ids returned by one call, such as
 * space, channel, feed or role ids, become inputs to others.
 */
package com.veltetro.lava.api;

import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.rsp.RawDataRsp;
import com.veltetro.lava.data.BindInfo;
import com.veltetro.lava.data.Channel;
import com.veltetro.lava.data.Comment;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.PageLink;
import com.veltetro.lava.data.QiNiuToken;
import com.veltetro.lava.data.ReportReason;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.lava.data.SpecialTask;
import com.veltetro.lava.data.Subject;
import com.veltetro.lava.data.SubjectBonusRank;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.rsp.ChannelParams;
import com.veltetro.lava.data.rsp.CircleJoinParams;
import com.veltetro.lava.data.rsp.CircleSubjectsParams;
import com.veltetro.lava.data.rsp.CirclesParams;
import com.veltetro.lava.data.rsp.CreateSpaceParams;
import com.veltetro.lava.data.rsp.FeedLikeParams;
import com.veltetro.lava.data.rsp.FeedUnLikeParams;
import com.veltetro.lava.data.rsp.Party;
import com.veltetro.lava.data.rsp.RoleParams;
import com.veltetro.lava.data.rsp.RspCommentsParams;
import com.veltetro.lava.data.rsp.RspFeedsParams;
import com.veltetro.lava.data.rsp.RspPoiParams;
import com.veltetro.lava.data.rsp.RspRTaskDetail;
import com.veltetro.lava.data.rsp.RspRTaskDetailSign;
import com.veltetro.lava.data.rsp.RspRTaskListParams;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.data.rsp.RspSpaceRolesParams;
import com.veltetro.lava.data.rsp.RspTaskParams;
import com.veltetro.lava.data.rsp.RspUserActivitiesParams;
import com.veltetro.lava.data.rsp.SpaceListParams;
import com.veltetro.lava.data.rsp.SpaceMemberParam;
import com.veltetro.lava.data.rsp.SpaceParams;
import com.veltetro.lava.data.rsp.SpaceRoleParams;
import com.veltetro.lava.data.rsp.SpaceStatsParams;
import com.veltetro.lava.data.rsp.StarGalleryRsp;
import com.veltetro.lava.data.rsp.TopicsListParams;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.List;
import java.util.Map;

/**
 * Each method maps one server path, named in its POST annotation, to a call whose request fields
 * are named by the Field annotations rather than by the Java parameter names. Renaming a parameter
 * changes nothing that is sent, but editing an annotation string changes what the server receives.
 * Every method that takes Field parameters also carries FormUrlEncoded, and the methods with no
 * fields carry neither, so add or remove the two together. Paging comes in two styles. min_id,
 * max_id and count walk a stream by id, while page and page_size select numbered pages, so a caller
 * must use the style its method declares.
 */
public interface LavaApi {

    /**
     * Every id here is a primitive, so all fourteen fields are always sent, including video_id,
     * voice_id, subject_id and link_id for a feed that uses none of them; a caller cannot leave
     * one out and must pass whatever value the server reads as empty. String fields such as vote
     * or poi_id are dropped from the form when null. img_ids is one String, so several image ids
     * must be joined by the caller before the call, since this interface does no list encoding.
     * The payload is a map from a string key to the created Feed.
     */
    @FormUrlEncoded
    @POST("feeds/publish")
    Observable<CommonRsp<Map<String, Feed>>> publishFeed(@Field("space_id")long spaceId,
                                                        @Field("channel_id")long channelId,
                                                        @Field("type")int feedType,
                                                        @Field("title")String title,
                                                        @Field("text")String text,
                                                        @Field("img_ids")String imgIds,
                                                        @Field("video_id")long videoId,
                                                        @Field("voice_id")long voiceId,
                                                        @Field("vote")String vote,
                                                        @Field("poi_id")String poiId,
                                                        @Field("subject_id")long subjectId,
                                                        @Field("link_id")long linkId,
                                                        @Field("is_anonymous") int isAnonymous,
                                                        @Field("background_id") int bgId);


    /**
     * Id-window paging: min_id and max_id bound the window and count caps how many items come
     * back. To fetch the next window, the caller passes an id taken from the edge of the previous
     * result. The page arrives inside RspFeedsParams, not the generic records wrapper that the
     * page-numbered calls use.
     */
    @FormUrlEncoded
    @POST("feeds/user_feeds")
    Observable<CommonRsp<RspFeedsParams>> listUserFeeds(@Field("uid")long uid,
                                                       @Field("space_id")long spaceId,
                                 @Field("min_id")long minId,
                                 @Field("max_id")long maxId,
                                 @Field("count")int count);

    /**
     * Top-level comments of one feed, paged by id window; the page comes in a dedicated wrapper
     * class, while listCommentReplies returns a map of lists.
     */
    @FormUrlEncoded
    @POST("comments/list")
    Observable<CommonRsp<RspCommentsParams>> listComments(@Field("feed_id")long feedId,
                                                 @Field("min_id")long minId,
                                                 @Field("max_id")long maxId,
                                                 @Field("count")int count);
    /**
     * Replies under one thread: root_cid names the thread and feed_id its feed, and both are
     * resent with every id-window page. The payload maps string keys to comment lists, so the
     * caller must pick the list out by key.
     */
    @FormUrlEncoded
    @POST("comments/reply_list")
    Observable<CommonRsp<Map<String, List<Comment>>>> listCommentReplies(@Field("feed_id")long feedId,
                                                         @Field("root_cid")long rootCid,
                                                         @Field("min_id")long minId,
                                                         @Field("max_id")long maxId,
                                                         @Field("count")int count);

    /**
     * space_id and channel_id travel alongside feed_id. img_id is a primitive long and is always
     * sent, so a text-only comment still carries a value in that field.
     */
    @FormUrlEncoded
    @POST("comments/add")
    Observable<CommonRsp<Map<String, Comment>>> addComment(@Field("space_id")long spaceId,
                                                 @Field("channel_id")long channelId,
                                                 @Field("feed_id")long feedId,
                                                 @Field("img_id")long imgId,
                                                 @Field("content")String content);


    /**
     * Sends the same fields as addComment plus reply_cid, the comment being answered; because
     * reply_cid is a primitive it is present on every call.
     */
    @FormUrlEncoded
    @POST("comments/reply")
    Observable<CommonRsp<Map<String, Comment>>> replyComment(@Field("space_id")long spaceId,
                                                            @Field("channel_id")long channelId,
                                                            @Field("feed_id")long feedId,
                                                            @Field("reply_cid")long replyCid,
                                                            @Field("img_id")long imgId,
                                                            @Field("content")String content);

    @FormUrlEncoded
    @POST("comments/delete")
    Observable<CommonRsp<Map<String, Subject>>> deleteComment(@Field("cid")long cid);

    /**
     * likeComment and unlikeComment send identical fields and differ only in path. Both return a
     * bare CommonRsp, so no payload type is declared and callers can read only the wrapper.
     */
    @FormUrlEncoded
    @POST("comments/like")
    Observable<CommonRsp> likeComment(@Field("feed_id") long feedId,
                               @Field("cid")long cid);

    @FormUrlEncoded
    @POST("comments/unlike")
    Observable<CommonRsp> unlikeComment(@Field("feed_id") long feedId,
                                 @Field("cid")long cid);

    @FormUrlEncoded
    @POST("comments/detail")
    Observable<CommonRsp<Map<String, Comment>>> getCommentDetail(@Field("cid")long cid);


    /**
     * likeFeed and unlikeFeed return different payload classes, FeedLikeParams and
     * FeedUnLikeParams, so one handler cannot read both results as the same type.
     */
    @FormUrlEncoded
    @POST("feeds/like")
    Observable<CommonRsp<FeedLikeParams>> likeFeed(@Field("feed_id")long feedId);

    @FormUrlEncoded
    @POST("feeds/unlike")
    Observable<CommonRsp<FeedUnLikeParams>> unlikeFeed(@Field("feed_id")long feedId);

    /**
     * Page-numbered: page and page_size pick the slice, and each record is a SpaceMember rather
     * than a bare User.
     */
    @FormUrlEncoded
    @POST("feeds/like_list")
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> listFeedLikes(@Field("feed_id")long feedId,
                                                                      @Field("page")int page,
                                                                      @Field("page_size")int pageSize);


    @FormUrlEncoded
    @POST("feeds/delete")
    Observable<CommonRsp> deleteFeed(@Field("space_id")long spaceId,
                              @Field("channel_id")long channelId,
                              @Field("feed_id")long feedId);

    /**
     * The only method returning RawDataRsp instead of CommonRsp, so the timeline body reaches the
     * caller without a declared payload type and must be parsed there. It takes no space, channel
     * or user id, unlike listUserFeeds, which shares its paging fields.
     */
    @FormUrlEncoded
    @POST("feeds/timeline")
    Observable<RawDataRsp> getFeedTimeline(@Field("min_id")long minId,
                              @Field("max_id")long maxId,
                              @Field("count")int count);

    /**
     * All topic ids travel in one String field that the caller builds. A null string drops the
     * field, while an empty string sends topic_ids with no value.
     */
    @FormUrlEncoded
    @POST("topics/follow")
    Observable<CommonRsp> followTopics(@Field("topic_ids")String topicIds);

    /**
     * Takes no fields, so the request carries no form body content and needs no FormUrlEncoded.
     */
    @POST("topics/list")
    Observable<CommonRsp<TopicsListParams>> listTopics();

    @POST("qiniu_token")
    Observable<CommonRsp<QiNiuToken>> getQiniuToken();

    @FormUrlEncoded
    @POST("feeds/list_subjects")
    Observable<CommonRsp<RspRecordsParams<Subject>>> listChannelSubjects(@Field("channel_id")long channelId,
                                                                        @Field("page")int page,
                                                                        @Field("page_size")int pageSize);

    /**
     * subject_id narrows the channel's feeds and sort_type picks their order. Both are primitives
     * and always sent, so even an unfiltered request must pass some value in each.
     */
    @FormUrlEncoded
    @POST("feeds/channel_feeds")
    Observable<CommonRsp<RspRecordsParams<Feed>>> listChannelFeeds(@Field("channel_id")long channelId,
                                                                  @Field("subject_id")long subjectId,
                                                                  @Field("sort_type")int sortType,
                                                                  @Field("page")int page,
                                                                  @Field("page_size")int pageSize);

    /**
     * bonus is a float and is written into the form as its decimal text, so 12.5f is sent as 12.5.
     * expire_time and bonus_rank_limit are longs whose units are fixed by the server, not by this
     * declaration. The response map holds a Feed, while getSubjectDetail returns the Subject
     * itself.
     */
    @FormUrlEncoded
    @POST("feeds/create_subject")
    Observable<CommonRsp<Map<String, Feed>>> createSubject(@Field("space_id") long spaceId,
                                                          @Field("channel_id") long channelId,
                                                          @Field("name") String name,
                                                          @Field("description") String description,
                                                          @Field("banner_img_id") long bannerImgId,
                                                          @Field("bonus") float bonus,
                                                          @Field("expire_time") long expireTime,
                                                          @Field("type") int type,
                                                          @Field("bonus_rank_limit") long bonusRankLimit);

    @FormUrlEncoded
    @POST("feeds/detail")
    Observable<CommonRsp<Map<String, Feed>>> getFeedDetail(@Field("feed_id") long feedId);

    /**
     * option_ids carries every chosen option in one caller-built String. vote_id names the poll
     * and feed_id the feed that holds it, so both should come from the same Feed object.
     */
    @FormUrlEncoded
    @POST("feeds/vote")
    Observable<CommonRsp<Map<String, Feed>>> voteFeed(@Field("space_id") long spaceId,
                                                     @Field("channel_id") long channelId,
                                                     @Field("vote_id") long voteId,
                                                     @Field("feed_id") long feedId,
                                                     @Field("option_ids") String optionIds);


    @FormUrlEncoded
    @POST("feeds/subject_bonus")
    Observable<CommonRsp<RspRecordsParams<SubjectBonusRank>>> listSubjectBonusRanks(@Field("subject_id") long subjectId,
                                                                                   @Field("page")int page,
                                                                                   @Field("page_size")int pageSize);

    /**
     * getSubjectDetail and getSubjectFeed take the same subject_id, but one returns a map of
     * Subject and the other a map of Feed.
     */
    @FormUrlEncoded
    @POST("feeds/subject_detail")
    Observable<CommonRsp<Map<String, Subject>>> getSubjectDetail(@Field("subject_id")long subjectId);

    @FormUrlEncoded
    @POST("feeds/subject_feed")
    Observable<CommonRsp<Map<String, Feed>>> getSubjectFeed(@Field("subject_id")long subjectId);

    @FormUrlEncoded
    @POST("channels/members")
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> listChannelMembers(@Field("space_id")long spaceId,
                                                                   @Field("channel_id")long channelId,
                                                                   @Field("page")int page,
                                                                   @Field("page_size")int pageSize);

    /**
     * Posts to the same channels/members path as listChannelMembers and adds nick_name. Because a
     * null String field is omitted, passing null here sends exactly the request listChannelMembers
     * sends.
     */
    @FormUrlEncoded
    @POST("channels/members")
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> listChannelMembersByName(@Field("space_id")long spaceId,
                                                                   @Field("channel_id")long channelId,
                                                                   @Field("nick_name")String nickName,
                                                                   @Field("page")int page,
                                                                   @Field("page_size")int pageSize);

    /**
     * One request carries both grant_role_ids and revoke_role_ids as caller-built id-list strings,
     * scoped by scope_id. permissions is a single long sent with both lists, and being primitive
     * it is always present.
     */
    @FormUrlEncoded
    @POST("permission/operate_roles")
    Observable<CommonRsp> operateRolePermissions(@Field("space_id")long spaceId,
                                                @Field("scope_id")long scopeId,
                                                @Field("grant_role_ids")String grantRoleIds,
                                                @Field("revoke_role_ids")String revokeRoleIds,
                                                @Field("permissions")long permissions);

    @FormUrlEncoded
    @POST("setting/edit_privacy")
    Observable<CommonRsp> editPrivacy(@Field("show_follow")int showFollow);

    /**
     * Settings come back as a map from string keys to Integer values, matching the int flag that
     * editPrivacy sends.
     */
    @POST("setting/privacy")
    Observable<CommonRsp<Map<String, Integer>>> getPrivacySettings();



    /**
     * listFollows and listFollowers send the same uid, page and page_size fields and differ only
     * in path; listBlockedUsers sends no uid at all.
     */
    @FormUrlEncoded
    @POST("user_info/follows")
    Observable<CommonRsp<RspRecordsParams<User>>> listFollows(@Field("uid")long uid,
                                                             @Field("page")int page, @Field("page_size")int pageSize);


    @FormUrlEncoded
    @POST("user_info/followers")
    Observable<CommonRsp<RspRecordsParams<User>>> listFollowers(@Field("uid")long uid,
                                                               @Field("page")int page, @Field("page_size")int pageSize);

    @FormUrlEncoded
    @POST("user_info/block_list")
    Observable<CommonRsp<RspRecordsParams<User>>> listBlockedUsers(@Field("page")int page, @Field("page_size")int pageSize);


    /**
     * is_private is an int flag, not a boolean, and the same field name and type appear in
     * createChannel, createCircle and editCircle.
     */
    @FormUrlEncoded
    @POST("channels/edit")
    Observable<CommonRsp<ChannelParams>> editChannel(@Field("space_id")long spaceId,
                                           @Field("channel_id")long channelId,
                                           @Field("name")String name,
                                           @Field("is_private")int isPrivate);

    /**
     * parent_id places the new channel under another one and, being primitive, is always sent.
     * Unlike editChannel, the payload is a bare Channel rather than ChannelParams.
     */
    @FormUrlEncoded
    @POST("channels/create")
    Observable<CommonRsp<Channel>> createChannel(@Field("space_id")long spaceId,
                                                @Field("name")String name,
                                                @Field("type")int type,
                                                @Field("parent_id")long parentId,
                                                @Field("is_private")int isPrivate);


    @FormUrlEncoded
    @POST("channels/delete")
    Observable<CommonRsp> deleteChannel(@Field("space_id")long spaceId,
                                       @Field("channel_id")long channelId);


    @FormUrlEncoded
    @POST("channels/disable_notify")
    Observable<CommonRsp<ChannelParams>> setChannelNotifyDisabled(@Field("channel_id")long channelId, @Field("opt")int opt);


    @FormUrlEncoded
    @POST("channels/detail")
    Observable<CommonRsp<ChannelParams>> getChannelDetail(@Field("channel_id")long channelId);


    /**
     * positions is one caller-built String describing the new order and is passed through
     * unchanged. spaces/modify_positions and role/modify_position take a field with the same name
     * and type.
     */
    @FormUrlEncoded
    @POST("feeds/modify_subject_positions")
    Observable<CommonRsp> modifySubjectPositions(@Field("space_id")long spaceId,
                                                @Field("channel_id")long channelId, @Field("positions")String positions);

    /**
     * stickFeed and unstickFeed send the same four fields, including type, and differ only in
     * path.
     */
    @FormUrlEncoded
    @POST("feeds/stick")
    Observable<CommonRsp> stickFeed(@Field("space_id")long spaceId,
                             @Field("channel_id")long channelId,
                                   @Field("feed_id")long feedId,
                                   @Field("type")int type);

    @FormUrlEncoded
    @POST("feeds/unstick")
    Observable<CommonRsp> unstickFeed(@Field("space_id")long spaceId,
                                   @Field("channel_id")long channelId,
                                   @Field("feed_id")long feedId,
                                   @Field("type")int type);



    /**
     * Returns CreateSpaceParams, the same payload class as createSpaceInvite, so one parser serves
     * both results.
     */
    @FormUrlEncoded
    @POST("spaces/create")
    Observable<CommonRsp<CreateSpaceParams>> createSpace(@Field("name")String name,
                                                        @Field("cover_img_id") long coverImageId,
                                                        @Field("description") String desc);

    @FormUrlEncoded
    @POST("spaces/join")
    Observable<CommonRsp<CircleJoinParams>> joinSpace(@Field("invite_code") String inviteCode);


    /**
     * Sends the same invite_code field as joinSpace to a different path and returns the same
     * CircleJoinParams class. getSpaceDetail also returns that class.
     */
    @FormUrlEncoded
    @POST("spaces/invite_space_info")
    Observable<CommonRsp<CircleJoinParams>> getInviteSpaceInfo(@Field("invite_code") String inviteCode);


    @POST("spaces/list")
    Observable<CommonRsp<SpaceListParams>> listSpaces();

    @FormUrlEncoded
    @POST("spaces/detail")
    Observable<CommonRsp<CircleJoinParams>> getSpaceDetail(@Field("space_id")long spaceId);

    /**
     * quitSpace and dismissSpace each send only space_id and differ only in path.
     */
    @FormUrlEncoded
    @POST("spaces/quit")
    Observable<CommonRsp> quitSpace(@Field("space_id")long spaceId);

    @FormUrlEncoded
    @POST("spaces/dismiss")
    Observable<CommonRsp> dismissSpace(@Field("space_id")long spaceId);

    @FormUrlEncoded
    @POST("spaces/create_invite")
    Observable<CommonRsp<CreateSpaceParams>> createSpaceInvite(@Field("space_id")long spaceId);

    /**
     * editSpace and editSpaceWelcome both post to spaces/edit with different fields: this one
     * sends name, images and description, and the other sends only welcome_msg. Null String fields
     * are dropped, but the two long image ids are always sent, so a change to the name alone still
     * transmits image values.
     */
    @FormUrlEncoded
    @POST("spaces/edit")
    Observable<CommonRsp<SpaceParams>> editSpace(@Field("space_id")long spaceId, @Field("name")String name,
                                           @Field("cover_img_id")long coverImgId, @Field("background_img_id") long backgroundImgId, @Field("description")String description);

    @FormUrlEncoded
    @POST("spaces/edit")
    Observable<CommonRsp<SpaceParams>> editSpaceWelcome(@Field("space_id")long spaceId, @Field("welcome_msg")String welcomeMsg);

    /**
     * Takes no space_id, only the caller-built positions string.
     */
    @FormUrlEncoded
    @POST("spaces/modify_positions")
    Observable<CommonRsp> modifySpacePositions(@Field("positions")String positions);

    @FormUrlEncoded
    @POST("spaces/stats")
    Observable<CommonRsp<SpaceStatsParams>> getSpaceStats(@Field("space_id")long spaceId);


    /**
     * cate selects a category and is resent with every id-window page. markActivitiesRead takes
     * the same space_id and cate pair.
     */
    @FormUrlEncoded
    @POST("activities/list")
    Observable<CommonRsp<RspUserActivitiesParams>> listActivities(@Field("space_id")long spaceId, @Field("cate")int cate, @Field("min_id")long minId, @Field("max_id")long maxId, @Field("count")int count);

    @FormUrlEncoded
    @POST("activities/read")
    Observable<CommonRsp> markActivitiesRead(@Field("space_id")long spaceId, @Field("cate") int cate);

    /**
     * Page-numbered, while listActivities walks by id, so a caller moving from the list to one
     * activity's detail switches paging style.
     */
    @FormUrlEncoded
    @POST("activities/detail")
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> getActivityDetail(@Field("space_id") long spaceId,
                                                                          @Field("activity_id")long activityId,
                                                                          @Field("page")int page,
                                                                          @Field("page_size")int pageSize);

    /**
     * listCircles and listCirclesByTopic share circles/list. The topic variant adds topic_id, and
     * because it is a primitive long it is always sent with that variant.
     */
    @FormUrlEncoded
    @POST("circles/list")
    Observable<CommonRsp<RspRecordsParams<Space>>> listCircles(
        @Field("page") int page, @Field("page_size")int pageSize);

    /**
     * Retrofit writes form fields in parameter order, so uid goes out last here. exclude_creator
     * is an int flag sent on every call.
     */
    @FormUrlEncoded
    @POST("circles/user_follow")
    Observable<CommonRsp<RspRecordsParams<Space>>> listUserFollowedCircles(
        @Field("exclude_creator") int excludeCreator,
        @Field("page") int page, @Field("page_size")int pageSize, @Field("uid") long uid);

    @FormUrlEncoded
    @POST("circles/list")
    Observable<CommonRsp<RspRecordsParams<Space>>> listCirclesByTopic(@Field("topic_id")long topicId, @Field("page")int page, @Field("page_size")int pageSize);

    @FormUrlEncoded
    @POST("circles/my_follow")
    Observable<CommonRsp<RspRecordsParams<Space>>> listMyFollowedCircles(@Field("page")int page, @Field("page_size")int pageSize);

    @FormUrlEncoded
    @POST("circles/circle_subjects")
    Observable<CommonRsp<CircleSubjectsParams>> getCircleSubjects(@Field("circle_id")long circleId);

    @FormUrlEncoded
    @POST("circles/members")
    Observable<CommonRsp<RspRecordsParams<User>>> listCircleMembers(@Field("circle_id")long circleId, @Field("page")int page, @Field("page_size")int pageSize);

    @FormUrlEncoded
    @POST("circles/parties")
    Observable<CommonRsp<RspRecordsParams<Party>>> listCircleParties(@Field("circle_id")long circleId, @Field("type")int type, @Field("page")int page, @Field("page_size")int pageSize);

    @FormUrlEncoded
    @POST("circles/online_members")
    Observable<CommonRsp<RspRecordsParams<User>>> listOnlineCircleMembers(@Field("circle_id")long circleId, @Field("page")int page, @Field("page_size")int pageSize);

    /**
     * Returns CirclesParams with no paging fields, unlike the records wrapper the other circle
     * lists use.
     */
    @FormUrlEncoded
    @POST("circles/created_circles")
    Observable<CommonRsp<CirclesParams>> listCreatedCircles(@Field("uid")long uid);

    /**
     * A null verify_code is omitted from the form, while circle_id is always sent.
     */
    @FormUrlEncoded
    @POST("circles/join")
    Observable<CommonRsp<CircleJoinParams>> joinCircle(@Field("circle_id")long circleId, @Field("verify_code") String verifyCode);

    @FormUrlEncoded
    @POST("circles/quit")
    Observable<CommonRsp> quitCircle(@Field("circle_id")long circleId);

    /**
     * circle_ids is one caller-built string, and the result uses the same CircleJoinParams class
     * as joinCircle.
     */
    @FormUrlEncoded
    @POST("circles/batch_join")
    Observable<CommonRsp<CircleJoinParams>> batchJoinCircles(@Field("circle_ids")String circleIds);

    /**
     * createCircle and editCircle send the same six descriptive fields. Create adds topic_id and
     * returns CircleJoinParams, while edit adds circle_id and returns a bare CommonRsp.
     */
    @FormUrlEncoded
    @POST("circles/create")
    Observable<CommonRsp<CircleJoinParams>> createCircle(@Field("topic_id") long topicId,
                                                @Field("name") String name,
                                                @Field("cover_img_id") long coverImgId,
                                                @Field("banner_img_id") long bannerImgId,
                                                @Field("description") String description,
                                                @Field("is_private") int isPrivate,
                                                @Field("allow_anonymous") int allowAnonymous);

    @FormUrlEncoded
    @POST("circles/edit")
    Observable<CommonRsp> editCircle(@Field("circle_id") long circleId,
                                                          @Field("name") String name,
                                                          @Field("cover_img_id") long coverImgId,
                                                          @Field("banner_img_id") long bannerImgId,
                                                          @Field("description") String description,
                                                          @Field("is_private") int isPrivate,
                                                          @Field("allow_anonymous") int allowAnonymous);

    /**
     * uids is one caller-built string, the same field name that batchDeleteMembers uses for space
     * members.
     */
    @FormUrlEncoded
    @POST("circles/delete_members")
    Observable<CommonRsp> deleteCircleMembers(@Field("circle_id") long circleId,
                                             @Field("uids") String uids);

    /**
     * show_online and feed_notify are declared long, unlike the int flags elsewhere. Both are
     * always sent, so changing only nick_name still transmits values for the other two.
     */
    @FormUrlEncoded
    @POST("circles/user_setting")
    Observable<CommonRsp> updateCircleUserSetting(@Field("nick_name")String nickName, @Field("circle_id")long circleId, @Field("show_online")long showOnline, @Field("feed_notify")long feedNotitfy);


    /**
     * listSpaceMembers and listSpaceMemberPage send the identical space_id, page and page_size
     * trio to members/list, so they produce the same request.
     */
    @FormUrlEncoded
    @POST("members/list")
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> listSpaceMembers(@Field("space_id")long spaceId, @Field("page")int page, @Field("page_size")int pageSize);

    @FormUrlEncoded
    @POST("members/member_info")
    Observable<CommonRsp<SpaceMemberParam>> getMemberInfo(@Field("space_id")long spaceId, @Field("uid")long uid);


    /**
     * One of four methods posting to members/list, each adding different optional fields.
     * nick_name is dropped when null, but role_id is a primitive long and is always sent.
     */
    @FormUrlEncoded
    @POST("members/list")
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> listMembersByRole(@Field("space_id")long spaceId, @Field("nick_name")String nickName, @Field("role_id")long roleId,
                                                                          @Field("page")int page, @Field("page_size")int pageSize);

    @FormUrlEncoded
    @POST("members/list")
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> listMembers(@Field("space_id")long spaceId, @Field("nick_name")String nickName,
                                                                    @Field("page")int page, @Field("page_size")int pageSize);

    @FormUrlEncoded
    @POST("members/list")
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> listSpaceMemberPage(@Field("space_id")long spaceId, @Field("page")int page,
                                                                    @Field("page_size")int pageSize);

    /**
     * Uses its own members/role_members path, while listMembersByRole filters through members/list
     * with a role_id field.
     */
    @FormUrlEncoded
    @POST("members/role_members")
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> listRoleMembers(@Field("space_id")long spaceId, @Field("role_id")long roleId,
                                                                    @Field("page")int page, @Field("page_size")int pageSize);

    /**
     * Sends no uid, unlike editMemberNickName, so the request does not name which member is
     * edited. notify_disable is an int flag present on every call.
     */
    @FormUrlEncoded
    @POST("members/edit")
    Observable<CommonRsp<SpaceMemberParam>> editMember(@Field("space_id")long spaceId, @Field("nick_name")String nickName, @Field("notify_disable")int notifyDisable);

    @FormUrlEncoded
    @POST("members/edit_nick_name")
    Observable<CommonRsp<SpaceMemberParam>> editMemberNickName(@Field("space_id")long spaceId, @Field("uid")long uid, @Field("nick_name")String nickName);

    @FormUrlEncoded
    @POST("members/delete")
    Observable<CommonRsp> deleteMember(@Field("space_id")long spaceId, @Field("uid")long uid);

    @FormUrlEncoded
    @POST("members/batch_delete")
    Observable<CommonRsp> batchDeleteMembers(@Field("space_id")long spaceId, @Field("uids")String uids);

    @FormUrlEncoded
    @POST("members/common_spaces")
    Observable<CommonRsp<RspRecordsParams<Space>>> listCommonSpaces(@Field("uid")long uid, @Field("page")int page,
                                                                   @Field("page_size")int pageSize);


    @FormUrlEncoded
    @POST("role/create")
    Observable<CommonRsp> createRole(@Field("space_id")long spaceId, @Field("name")String name, @Field("emoji")String emoji);

    @FormUrlEncoded
    @POST("role/modify_member_roles")
    Observable<CommonRsp<SpaceRoleParams>> modifyMemberRoles(@Field("space_id")long spaceId, @Field("member_id")long memberId,
                                                            @Field("add_role_ids")String addRoleIds, @Field("remove_role_ids")String removeRoleIds);

    /**
     * all_role is a boolean, so it goes out as the text true or false, while most other flags in
     * this interface are ints.
     */
    @FormUrlEncoded
    @POST("role/member_roles")
    Observable<CommonRsp<SpaceRoleParams>> getMemberRoles(@Field("space_id")long spaceId, @Field("member_id")long memberId, @Field("all_role")boolean allRole);

    /**
     * getSpaceRoles and listSpaceRoles send the same path and field, but the response is parsed
     * into SpaceRoleParams or RspSpaceRolesParams depending on which method is called.
     */
    @FormUrlEncoded
    @POST("role/space_roles")
    Observable<CommonRsp<SpaceRoleParams>> getSpaceRoles(@Field("space_id")long spaceId);

    @FormUrlEncoded
    @POST("role/space_roles")
    Observable<CommonRsp<RspSpaceRolesParams>> listSpaceRoles(@Field("space_id") long spaceId);

    @FormUrlEncoded
    @POST("role/delete")
    Observable<CommonRsp> deleteRole(@Field("space_id")long spaceId, @Field("role_id")long roleId);


    @FormUrlEncoded
    @POST("role/modify_info")
    Observable<CommonRsp<RoleParams>> modifyRoleInfo(@Field("space_id")long spaceId, @Field("role_id")long roleId, @Field("name")String name,
                                                    @Field("emoji")String emoji);

    @FormUrlEncoded
    @POST("role/add_members")
    Observable<CommonRsp> addRoleMembers(@Field("space_id")long spaceId, @Field("role_id")long roleId, @Field("member_ids")String memberIds);

    @FormUrlEncoded
    @POST("role/remove_members")
    Observable<CommonRsp> removeMembersFromRole(@Field("space_id")long spaceId, @Field("role_id")long roleId, @Field("member_ids")String memberIds);


    @FormUrlEncoded
    @POST("role/modify_position")
    Observable<CommonRsp> modifyRolePosition(@Field("space_id")long spaceId, @Field("positions")String positions);


    /**
     * Posts to a channels path but returns SpaceRoleParams, the same payload class as the role
     * calls.
     */
    @FormUrlEncoded
    @POST("channels/roles")
    Observable<CommonRsp<SpaceRoleParams>> listChannelRoles(@Field("space_id")long spaceId, @Field("channel_id")long channelId);

    /**
     * Sends the same path and fields as removeMembersFromRole, so the two build identical
     * requests.
     */
    @FormUrlEncoded
    @POST("role/remove_members")
    Observable<CommonRsp> removeRoleMembers(@Field("space_id")long spaceId, @Field("role_id")long roleId, @Field("member_ids")String memberIds);

    @POST("sns/bind_info")
    Observable<CommonRsp<BindInfo>> getBindInfo();

    /**
     * Both bind methods post to sns/bind with account_type. This one sends app_type and wx_code,
     * and bindSnsByOpenId sends openid and access_token; both return a User.
     */
    @FormUrlEncoded
    @POST("sns/bind")
    Observable<CommonRsp<User>> bindWechatByCode(@Field("account_type")int accountType, @Field("app_type")int appType, @Field("wx_code")String code);


    @FormUrlEncoded
    @POST("sns/bind")
    Observable<CommonRsp<User>> bindSnsByOpenId(@Field("account_type")int accountType, @Field("openid")String openId, @Field("access_token")String accessToken);

    @FormUrlEncoded
    @POST("sns/unbind")
    Observable<CommonRsp> unbindSns(@Field("account_type")int accountType);


    /**
     * searchFeeds, searchUsers and searchSpaces send the same path and fields. Only the declared
     * element type differs, so the type value the caller passes must match the element type of the
     * method it calls.
     */
    @FormUrlEncoded
    @POST("search")
    Observable<CommonRsp<RspRecordsParams<Feed>>> searchFeeds(@Field("type")int type, @Field("keyword")String query,
                                                             @Field("page")int page, @Field("page_size")int pageSize);

    @FormUrlEncoded
    @POST("search")
    Observable<CommonRsp<RspRecordsParams<User>>> searchUsers(@Field("type")int type, @Field("keyword")String query,
                                                             @Field("page")int page, @Field("page_size")int pageSize);

    @FormUrlEncoded
    @POST("search")
    Observable<CommonRsp<RspRecordsParams<Space>>> searchSpaces(@Field("type")int type, @Field("keyword")String query,
                                                               @Field("page")int page, @Field("page_size")int pageSize);

    @POST("gallery/images")
    Observable<CommonRsp<StarGalleryRsp>> getGalleryImages();

    /**
     * Shares gallery/images with getGalleryImages, which posts no fields; this variant adds
     * cate_id and therefore carries FormUrlEncoded.
     */
    @FormUrlEncoded
    @POST("gallery/images")
    Observable<CommonRsp<StarGalleryRsp>> listGalleryImages(@Field("cate_id")int cateId);

    /**
     * reportFeedSpam and reportSpam both post to report_spam, one naming a feed_id and the other a
     * target_uid, with type and reason in both.
     */
    @FormUrlEncoded
    @POST("report_spam")
    Observable<CommonRsp> reportFeedSpam(@Field("space_id")long spaceId, @Field("feed_id")long feedId, @Field("type")int type,
                                @Field("reason")String reason);

    @FormUrlEncoded
    @POST("report_spam")
    Observable<CommonRsp> reportSpam(@Field("space_id")long spaceId, @Field("target_uid")long targetUid, @Field("type")int type,
        @Field("reason")String reason);




    /**
     * The two report_spam_detail methods mirror the two report calls, one keyed by feed_id and the
     * other by target_uid.
     */
    @FormUrlEncoded
    @POST("report_spam_detail")
    Observable<CommonRsp<RspRecordsParams<ReportReason>>> getReportSpamDetail(@Field("space_id")long spaceId, @Field("feed_id")long feedId);

    @FormUrlEncoded
    @POST("report_spam_detail")
    Observable<CommonRsp<RspRecordsParams<ReportReason>>> getReportSpamDetailByUser(@Field("space_id")long spaceId,
                                                                                   @Field("target_uid")long targetUid);

    /**
     * Takes no uid, only page and page_size.
     */
    @FormUrlEncoded
    @POST("feeds/liked_feeds")
    Observable<CommonRsp<RspRecordsParams<Feed>>> listLikedFeeds(@Field("page")int page,
                                                                @Field("page_size")int pageSize);

    /**
     * location is one String that the caller formats; this interface passes it through as given.
     */
    @FormUrlEncoded
    @POST("poi/nearby")
    Observable<CommonRsp<RspPoiParams>> listNearbyPois(@Field("location") String locationStr);

    /**
     * Retrofit percent-encodes the url value in the form body, so the caller should pass it
     * unencoded; an already-encoded url would be encoded a second time.
     */
    @FormUrlEncoded
    @POST("page_links/info")
    Observable<CommonRsp<Map<String, PageLink>>> getPageLinkInfo(@Field("url") String url);

    /**
     * The Java parameter descript feeds the description field, and coverId feeds img_id.
     * begin_time and end_time are Strings here, while createSubject's expire_time is a long.
     * task_id and the three media ids are primitives and always sent. The payload is declared as
     * Object, so no typed result class is built.
     */
    @FormUrlEncoded
    @POST("task/save_special_task")
    Observable<CommonRsp<Object>> saveSpecialTask(@Field("space_id") long spaceId,
                                                  @Field("title") String title,
                                                  @Field("description") String descript,
                                                  @Field("receiver_role_ids") String roleIds,
                                                  @Field("begin_time") String beginTime,
                                                  @Field("end_time") String endTime,
                                                    @Field("img_id") long coverId,
                                                    @Field("video_id") long videoId,
                                                    @Field("voice_id") long voiceId,
                                                    @Field("task_id") long taskId
                                                  );


    @FormUrlEncoded
    @POST("task/del_special_task")
    Observable<CommonRsp<Object>> deleteSpecialTask(@Field("space_id") long spaceId,
                                                  @Field("task_id") long taskId
    );


    @FormUrlEncoded
    @POST("task/complete_special_task")
    Observable<CommonRsp<Object>> completeSpecialTask(@Field("space_id") long spaceId,
                                                   @Field("task_id") long taskId
    );

    /**
     * The int parameter type is sent as task_type, the field name used by every task call that
     * takes it.
     */
    @FormUrlEncoded
    @POST("task/receive_role")
    Observable<CommonRsp<Object>> receiveTaskRole(@Field("space_id") long spaceId, @Field("task_type") int type,
                                                 @Field("role_id") long roleId);

    /**
     * settings is one caller-built String, and listTaskRolesSetting returns the matching
     * RspRTaskDetail.
     */
    @FormUrlEncoded
    @POST("task/edit_roles_setting")
    Observable<CommonRsp<Object>> editTaskRolesSetting(@Field("space_id") long spaceId, @Field("task_type") int type,
                                                 @Field("settings") String settingStr);

    /**
     * listTaskRolesSetting and getRegularTaskDetail send the same space_id and task_type pair and
     * share the RspRTaskDetail payload class, differing only in path.
     */
    @FormUrlEncoded
    @POST("task/list_roles_setting")
    Observable<CommonRsp<RspRTaskDetail>> listTaskRolesSetting(@Field("space_id") long spaceId, @Field("task_type") int type);

    @FormUrlEncoded
    @POST("task/detail_regular_task")
    Observable<CommonRsp<RspRTaskDetail>> getRegularTaskDetail(@Field("space_id") long spaceId, @Field("task_type") int type);

    /**
     * The sign task has its own detail class, RspRTaskDetailSign, while signTask sends only
     * space_id and returns an untyped payload.
     */
    @FormUrlEncoded
    @POST("task/detail_sign_task")
    Observable<CommonRsp<RspRTaskDetailSign>> getSignTaskDetail(@Field("space_id") long spaceId);

    @FormUrlEncoded
    @POST("task/sign")
    Observable<CommonRsp<Object>> signTask(@Field("space_id") long spaceId);


    @FormUrlEncoded
    @POST("task/list_regular_tasks")
    Observable<CommonRsp<RspRTaskListParams>> listRegularTasks(@Field("space_id") long spaceId);

    /**
     * selectRegularTask and removeRegularTask send the same space_id and task_type pair and differ
     * only in path.
     */
    @FormUrlEncoded
    @POST("task/sel_regular_task")
    Observable<CommonRsp<Object>> selectRegularTask(@Field("space_id") long spaceId, @Field("task_type") int type);

    @FormUrlEncoded
    @POST("task/remove_regular_task")
    Observable<CommonRsp<Object>> removeRegularTask(@Field("space_id") long spaceId, @Field("task_type") int type);

    /**
     * listMyTasks takes no paging fields, while listPreviousTasks below pages with page and
     * page_size.
     */
    @FormUrlEncoded
    @POST("task/list_my_tasks")
    Observable<CommonRsp<RspTaskParams>> listMyTasks(@Field("space_id")long spaceId);

    @FormUrlEncoded
    @POST("task/list_previous_tasks")
    Observable<CommonRsp<RspRecordsParams<SpecialTask>>> listPreviousTasks(@Field("space_id")long spaceId, @Field("page") int page, @Field("page_size") int pageSize);

    /**
     * The detail comes back as a map from a string key to a SpecialTask, so the caller reads it by
     * key.
     */
    @FormUrlEncoded
    @POST("task/detail_special_task")
    Observable<CommonRsp<Map<String, SpecialTask>>> getSpecialTaskDetail(@Field("space_id")long spaceId, @Field("task_id")long taskId);

}
