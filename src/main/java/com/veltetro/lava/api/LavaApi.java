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

import e.c.c_2;
import e.c.e_2;
import e.c.o;

import io.a.i_2;

import java.util.List;
import java.util.Map;

/**
 * Each method maps one server path, named in its o annotation, to a call whose request fields are
 * named by the c_2 annotations rather than by the Java parameter names. Renaming a parameter
 * changes nothing that is sent, but editing an annotation string changes what the server receives.
 * Every method that takes c_2 fields also carries e_2, and the methods with no fields carry
 * neither, so add or remove the two together. Paging comes in two styles. min_id, max_id and count
 * walk a stream by id, while page and page_size select numbered pages, so a caller must use the
 * style its method declares.
 */
public interface LavaApi {

    /**
     * This call takes fourteen positional arguments, ten of them long or int, so swapping two ids
     * still compiles and sends the wrong value under the right field name. Check call sites
     * against the annotation names. The ids are primitives, so every field is sent on each call
     * and there is no null to leave one out. The caller must pass some value even for media, votes
     * or links the feed does not have. img_ids is one String, so the caller decides how several
     * image ids are joined into it.
     */
    @e_2
    @o(a = "feeds/publish")
    i_2<CommonRsp<Map<String, Feed>>> publishFeed(@c_2(a = "space_id")long spaceId,
                                                        @c_2(a = "channel_id")long channelId,
                                                        @c_2(a = "type")int feedType,
                                                        @c_2(a = "title")String title,
                                                        @c_2(a = "text")String text,
                                                        @c_2(a = "img_ids")String imgIds,
                                                        @c_2(a = "video_id")long videoId,
                                                        @c_2(a = "voice_id")long voiceId,
                                                        @c_2(a = "vote")String vote,
                                                        @c_2(a = "poi_id")String poiId,
                                                        @c_2(a = "subject_id")long subjectId,
                                                        @c_2(a = "link_id")long linkId,
                                                        @c_2(a = "is_anonymous") int isAnonymous,
                                                        @c_2(a = "background_id") int bgId);


    /**
     * min_id and max_id bound the id range, and count limits how many come back. All three are
     * always sent.
     */
    @e_2
    @o(a = "feeds/user_feeds")
    i_2<CommonRsp<RspFeedsParams>> listUserFeeds(@c_2(a = "uid")long uid,
                                                       @c_2(a = "space_id")long spaceId,
                                 @c_2(a = "min_id")long minId,
                                 @c_2(a = "max_id")long maxId,
                                 @c_2(a = "count")int count);

    @e_2
    @o(a = "comments/list")
    i_2<CommonRsp<RspCommentsParams>> listComments(@c_2(a = "feed_id")long feedId,
                                                 @c_2(a = "min_id")long minId,
                                                 @c_2(a = "max_id")long maxId,
                                                 @c_2(a = "count")int count);
    @e_2
    @o(a = "comments/reply_list")
    i_2<CommonRsp<Map<String, List<Comment>>>> listCommentReplies(@c_2(a = "feed_id")long feedId,
                                                         @c_2(a = "root_cid")long rootCid,
                                                         @c_2(a = "min_id")long minId,
                                                         @c_2(a = "max_id")long maxId,
                                                         @c_2(a = "count")int count);

    /**
     * img_id is a primitive long, so a comment without an image still sends a value for it.
     */
    @e_2
    @o(a = "comments/add")
    i_2<CommonRsp<Map<String, Comment>>> addComment(@c_2(a = "space_id")long spaceId,
                                                 @c_2(a = "channel_id")long channelId,
                                                 @c_2(a = "feed_id")long feedId,
                                                 @c_2(a = "img_id")long imgId,
                                                 @c_2(a = "content")String content);


    /**
     * reply_cid names the comment being answered. Like addComment, this always sends img_id.
     */
    @e_2
    @o(a = "comments/reply")
    i_2<CommonRsp<Map<String, Comment>>> replyComment(@c_2(a = "space_id")long spaceId,
                                                            @c_2(a = "channel_id")long channelId,
                                                            @c_2(a = "feed_id")long feedId,
                                                            @c_2(a = "reply_cid")long replyCid,
                                                            @c_2(a = "img_id")long imgId,
                                                            @c_2(a = "content")String content);

    @e_2
    @o(a = "comments/delete")
    i_2<CommonRsp<Map<String, Subject>>> deleteComment(@c_2(a = "cid")long cid);

    @e_2
    @o(a = "comments/like")
    i_2<CommonRsp> likeComment(@c_2(a = "feed_id") long feedId,
                               @c_2(a = "cid")long cid);

    @e_2
    @o(a = "comments/unlike")
    i_2<CommonRsp> unlikeComment(@c_2(a = "feed_id") long feedId,
                                 @c_2(a = "cid")long cid);

    /**
     * The body is read as a map from names to Comment, so the caller picks the entry by key. A
     * missing key gives a null lookup rather than an error at this point.
     */
    @e_2
    @o(a = "comments/detail")
    i_2<CommonRsp<Map<String, Comment>>> getCommentDetail(@c_2(a = "cid")long cid);


    @e_2
    @o(a = "feeds/like")
    i_2<CommonRsp<FeedLikeParams>> likeFeed(@c_2(a = "feed_id")long feedId);

    @e_2
    @o(a = "feeds/unlike")
    i_2<CommonRsp<FeedUnLikeParams>> unlikeFeed(@c_2(a = "feed_id")long feedId);

    /**
     * This pages by page and page_size, unlike listComments, which pages by id.
     */
    @e_2
    @o(a = "feeds/like_list")
    i_2<CommonRsp<RspRecordsParams<SpaceMember>>> listFeedLikes(@c_2(a = "feed_id")long feedId,
                                                                      @c_2(a = "page")int page,
                                                                      @c_2(a = "page_size")int pageSize);


    @e_2
    @o(a = "feeds/delete")
    i_2<CommonRsp> deleteFeed(@c_2(a = "space_id")long spaceId,
                              @c_2(a = "channel_id")long channelId,
                              @c_2(a = "feed_id")long feedId);

    /**
     * Unlike its neighbours this returns RawDataRsp rather than a typed CommonRsp. The caller
     * parses the timeline body itself, so a change in the server's shape will not show up in this
     * signature.
     */
    @e_2
    @o(a = "feeds/timeline")
    i_2<RawDataRsp> getFeedTimeline(@c_2(a = "min_id")long minId,
                              @c_2(a = "max_id")long maxId,
                              @c_2(a = "count")int count);

    /**
     * topic_ids is one String, so the caller decides how several topic ids are joined.
     */
    @e_2
    @o(a = "topics/follow")
    i_2<CommonRsp> followTopics(@c_2(a = "topic_ids")String topicIds);

    @o(a = "topics/list")
    i_2<CommonRsp<TopicsListParams>> listTopics();

    @o(a = "qiniu_token")
    i_2<CommonRsp<QiNiuToken>> getQiniuToken();

    @e_2
    @o(a = "feeds/list_subjects")
    i_2<CommonRsp<RspRecordsParams<Subject>>> listChannelSubjects(@c_2(a = "channel_id")long channelId,
                                                                        @c_2(a = "page")int page,
                                                                        @c_2(a = "page_size")int pageSize);

    @e_2
    @o(a = "feeds/channel_feeds")
    i_2<CommonRsp<RspRecordsParams<Feed>>> listChannelFeeds(@c_2(a = "channel_id")long channelId,
                                                                  @c_2(a = "subject_id")long subjectId,
                                                                  @c_2(a = "sort_type")int sortType,
                                                                  @c_2(a = "page")int page,
                                                                  @c_2(a = "page_size")int pageSize);

    /**
     * bonus is the only float field in this interface, and expire_time and bonus_rank_limit are
     * longs. The result is read as a map of Feed entries, not Subject.
     */
    @e_2
    @o(a = "feeds/create_subject")
    i_2<CommonRsp<Map<String, Feed>>> createSubject(@c_2(a = "space_id") long spaceId,
                                                          @c_2(a = "channel_id") long channelId,
                                                          @c_2(a = "name") String name,
                                                          @c_2(a = "description") String description,
                                                          @c_2(a = "banner_img_id") long bannerImgId,
                                                          @c_2(a = "bonus") float bonus,
                                                          @c_2(a = "expire_time") long expireTime,
                                                          @c_2(a = "type") int type,
                                                          @c_2(a = "bonus_rank_limit") long bonusRankLimit);

    @e_2
    @o(a = "feeds/detail")
    i_2<CommonRsp<Map<String, Feed>>> getFeedDetail(@c_2(a = "feed_id") long feedId);

    /**
     * option_ids is one String holding every chosen option, so for several choices the caller
     * joins them.
     */
    @e_2
    @o(a = "feeds/vote")
    i_2<CommonRsp<Map<String, Feed>>> voteFeed(@c_2(a = "space_id") long spaceId,
                                                     @c_2(a = "channel_id") long channelId,
                                                     @c_2(a = "vote_id") long voteId,
                                                     @c_2(a = "feed_id") long feedId,
                                                     @c_2(a = "option_ids") String optionIds);


    @e_2
    @o(a = "feeds/subject_bonus")
    i_2<CommonRsp<RspRecordsParams<SubjectBonusRank>>> listSubjectBonusRanks(@c_2(a = "subject_id") long subjectId,
                                                                                   @c_2(a = "page")int page,
                                                                                   @c_2(a = "page_size")int pageSize);

    @e_2
    @o(a = "feeds/subject_detail")
    i_2<CommonRsp<Map<String, Subject>>> getSubjectDetail(@c_2(a = "subject_id")long subjectId);

    @e_2
    @o(a = "feeds/subject_feed")
    i_2<CommonRsp<Map<String, Feed>>> getSubjectFeed(@c_2(a = "subject_id")long subjectId);

    @e_2
    @o(a = "channels/members")
    i_2<CommonRsp<RspRecordsParams<SpaceMember>>> listChannelMembers(@c_2(a = "space_id")long spaceId,
                                                                   @c_2(a = "channel_id")long channelId,
                                                                   @c_2(a = "page")int page,
                                                                   @c_2(a = "page_size")int pageSize);

    /**
     * This posts to the same path as listChannelMembers and adds nick_name to narrow by name. Both
     * parse the same paged SpaceMember result.
     */
    @e_2
    @o(a = "channels/members")
    i_2<CommonRsp<RspRecordsParams<SpaceMember>>> listChannelMembersByName(@c_2(a = "space_id")long spaceId,
                                                                   @c_2(a = "channel_id")long channelId,
                                                                   @c_2(a = "nick_name")String nickName,
                                                                   @c_2(a = "page")int page,
                                                                   @c_2(a = "page_size")int pageSize);

    /**
     * grant_role_ids and revoke_role_ids are each one String, so the caller joins several role ids
     * into each. permissions travels as a single long.
     */
    @e_2
    @o(a = "permission/operate_roles")
    i_2<CommonRsp> operateRolePermissions(@c_2(a = "space_id")long spaceId,
                                                @c_2(a = "scope_id")long scopeId,
                                                @c_2(a = "grant_role_ids")String grantRoleIds,
                                                @c_2(a = "revoke_role_ids")String revokeRoleIds,
                                                @c_2(a = "permissions")long permissions);

    @e_2
    @o(a = "setting/edit_privacy")
    i_2<CommonRsp> editPrivacy(@c_2(a = "show_follow")int showFollow);

    @o(a = "setting/privacy")
    i_2<CommonRsp<Map<String, Integer>>> getPrivacySettings();



    @e_2
    @o(a = "user_info/follows")
    i_2<CommonRsp<RspRecordsParams<User>>> listFollows(@c_2(a = "uid")long uid,
                                                             @c_2(a = "page")int page, @c_2(a = "page_size")int pageSize);


    @e_2
    @o(a = "user_info/followers")
    i_2<CommonRsp<RspRecordsParams<User>>> listFollowers(@c_2(a = "uid")long uid,
                                                               @c_2(a = "page")int page, @c_2(a = "page_size")int pageSize);

    @e_2
    @o(a = "user_info/block_list")
    i_2<CommonRsp<RspRecordsParams<User>>> listBlockedUsers(@c_2(a = "page")int page, @c_2(a = "page_size")int pageSize);


    @e_2
    @o(a = "channels/edit")
    i_2<CommonRsp<ChannelParams>> editChannel(@c_2(a = "space_id")long spaceId,
                                           @c_2(a = "channel_id")long channelId,
                                           @c_2(a = "name")String name,
                                           @c_2(a = "is_private")int isPrivate);

    @e_2
    @o(a = "channels/create")
    i_2<CommonRsp<Channel>> createChannel(@c_2(a = "space_id")long spaceId,
                                                @c_2(a = "name")String name,
                                                @c_2(a = "type")int type,
                                                @c_2(a = "parent_id")long parentId,
                                                @c_2(a = "is_private")int isPrivate);


    @e_2
    @o(a = "channels/delete")
    i_2<CommonRsp> deleteChannel(@c_2(a = "space_id")long spaceId,
                                       @c_2(a = "channel_id")long channelId);


    /**
     * opt is an int switch, and the response carries the updated ChannelParams.
     */
    @e_2
    @o(a = "channels/disable_notify")
    i_2<CommonRsp<ChannelParams>> setChannelNotifyDisabled(@c_2(a = "channel_id")long channelId, @c_2(a = "opt")int opt);


    @e_2
    @o(a = "channels/detail")
    i_2<CommonRsp<ChannelParams>> getChannelDetail(@c_2(a = "channel_id")long channelId);


    @e_2
    @o(a = "feeds/modify_subject_positions")
    i_2<CommonRsp> modifySubjectPositions(@c_2(a = "space_id")long spaceId,
                                                @c_2(a = "channel_id")long channelId, @c_2(a = "positions")String positions);

    /**
     * stickFeed and unstickFeed take the same four fields. type is passed through unchanged to
     * both.
     */
    @e_2
    @o(a = "feeds/stick")
    i_2<CommonRsp> stickFeed(@c_2(a = "space_id")long spaceId,
                             @c_2(a = "channel_id")long channelId,
                                   @c_2(a = "feed_id")long feedId,
                                   @c_2(a = "type")int type);

    @e_2
    @o(a = "feeds/unstick")
    i_2<CommonRsp> unstickFeed(@c_2(a = "space_id")long spaceId,
                                   @c_2(a = "channel_id")long channelId,
                                   @c_2(a = "feed_id")long feedId,
                                   @c_2(a = "type")int type);



    @e_2
    @o(a = "spaces/create")
    i_2<CommonRsp<CreateSpaceParams>> createSpace(@c_2(a = "name")String name,
                                                        @c_2(a = "cover_img_id") long coverImageId,
                                                        @c_2(a = "description") String desc);

    @e_2
    @o(a = "spaces/join")
    i_2<CommonRsp<CircleJoinParams>> joinSpace(@c_2(a = "invite_code") String inviteCode);


    @e_2
    @o(a = "spaces/invite_space_info")
    i_2<CommonRsp<CircleJoinParams>> getInviteSpaceInfo(@c_2(a = "invite_code") String inviteCode);


    @o(a = "spaces/list")
    i_2<CommonRsp<SpaceListParams>> listSpaces();

    @e_2
    @o(a = "spaces/detail")
    i_2<CommonRsp<CircleJoinParams>> getSpaceDetail(@c_2(a = "space_id")long spaceId);

    @e_2
    @o(a = "spaces/quit")
    i_2<CommonRsp> quitSpace(@c_2(a = "space_id")long spaceId);

    @e_2
    @o(a = "spaces/dismiss")
    i_2<CommonRsp> dismissSpace(@c_2(a = "space_id")long spaceId);

    @e_2
    @o(a = "spaces/create_invite")
    i_2<CommonRsp<CreateSpaceParams>> createSpaceInvite(@c_2(a = "space_id")long spaceId);

    @e_2
    @o(a = "spaces/edit")
    i_2<CommonRsp<SpaceParams>> editSpace(@c_2(a = "space_id")long spaceId, @c_2(a = "name")String name,
                                           @c_2(a = "cover_img_id")long coverImgId, @c_2(a = "background_img_id") long backgroundImgId, @c_2(a = "description")String description);

    /**
     * This shares the spaces/edit path with editSpace but sends only space_id and welcome_msg.
     * Name, images and description are not part of this request.
     */
    @e_2
    @o(a = "spaces/edit")
    i_2<CommonRsp<SpaceParams>> editSpaceWelcome(@c_2(a = "space_id")long spaceId, @c_2(a = "welcome_msg")String welcomeMsg);

    @e_2
    @o(a = "spaces/modify_positions")
    i_2<CommonRsp> modifySpacePositions(@c_2(a = "positions")String positions);

    @e_2
    @o(a = "spaces/stats")
    i_2<CommonRsp<SpaceStatsParams>> getSpaceStats(@c_2(a = "space_id")long spaceId);


    @e_2
    @o(a = "activities/list")
    i_2<CommonRsp<RspUserActivitiesParams>> listActivities(@c_2(a = "space_id")long spaceId, @c_2(a = "cate")int cate, @c_2(a = "min_id")long minId, @c_2(a = "max_id")long maxId, @c_2(a = "count")int count);

    @e_2
    @o(a = "activities/read")
    i_2<CommonRsp> markActivitiesRead(@c_2(a = "space_id")long spaceId, @c_2(a = "cate") int cate);

    @e_2
    @o(a = "activities/detail")
    i_2<CommonRsp<RspRecordsParams<SpaceMember>>> getActivityDetail(@c_2(a = "space_id") long spaceId,
                                                                          @c_2(a = "activity_id")long activityId,
                                                                          @c_2(a = "page")int page,
                                                                          @c_2(a = "page_size")int pageSize);

    @e_2
    @o(a = "circles/list")
    i_2<CommonRsp<RspRecordsParams<Space>>> listCircles(
        @c_2(a = "page") int page, @c_2(a = "page_size")int pageSize);

    /**
     * The fields here are ordered exclude_creator, page, page_size, uid, while listFollows and
     * listCommonSpaces put uid first. All four are numbers, so a call written from habit compiles
     * with values in the wrong fields.
     */
    @e_2
    @o(a = "circles/user_follow")
    i_2<CommonRsp<RspRecordsParams<Space>>> listUserFollowedCircles(
        @c_2(a = "exclude_creator") int excludeCreator,
        @c_2(a = "page") int page, @c_2(a = "page_size")int pageSize, @c_2(a = "uid") long uid);

    /**
     * This uses the same path as listCircles and adds topic_id. The result type is the same paged
     * Space list.
     */
    @e_2
    @o(a = "circles/list")
    i_2<CommonRsp<RspRecordsParams<Space>>> listCirclesByTopic(@c_2(a = "topic_id")long topicId, @c_2(a = "page")int page, @c_2(a = "page_size")int pageSize);

    @e_2
    @o(a = "circles/my_follow")
    i_2<CommonRsp<RspRecordsParams<Space>>> listMyFollowedCircles(@c_2(a = "page")int page, @c_2(a = "page_size")int pageSize);

    @e_2
    @o(a = "circles/circle_subjects")
    i_2<CommonRsp<CircleSubjectsParams>> getCircleSubjects(@c_2(a = "circle_id")long circleId);

    @e_2
    @o(a = "circles/members")
    i_2<CommonRsp<RspRecordsParams<User>>> listCircleMembers(@c_2(a = "circle_id")long circleId, @c_2(a = "page")int page, @c_2(a = "page_size")int pageSize);

    @e_2
    @o(a = "circles/parties")
    i_2<CommonRsp<RspRecordsParams<Party>>> listCircleParties(@c_2(a = "circle_id")long circleId, @c_2(a = "type")int type, @c_2(a = "page")int page, @c_2(a = "page_size")int pageSize);

    @e_2
    @o(a = "circles/online_members")
    i_2<CommonRsp<RspRecordsParams<User>>> listOnlineCircleMembers(@c_2(a = "circle_id")long circleId, @c_2(a = "page")int page, @c_2(a = "page_size")int pageSize);

    @e_2
    @o(a = "circles/created_circles")
    i_2<CommonRsp<CirclesParams>> listCreatedCircles(@c_2(a = "uid")long uid);

    @e_2
    @o(a = "circles/join")
    i_2<CommonRsp<CircleJoinParams>> joinCircle(@c_2(a = "circle_id")long circleId, @c_2(a = "verify_code") String verifyCode);

    @e_2
    @o(a = "circles/quit")
    i_2<CommonRsp> quitCircle(@c_2(a = "circle_id")long circleId);

    /**
     * circle_ids is one String. The result parses as a single CircleJoinParams even though several
     * circles are joined.
     */
    @e_2
    @o(a = "circles/batch_join")
    i_2<CommonRsp<CircleJoinParams>> batchJoinCircles(@c_2(a = "circle_ids")String circleIds);

    @e_2
    @o(a = "circles/create")
    i_2<CommonRsp<CircleJoinParams>> createCircle(@c_2(a = "topic_id") long topicId,
                                                @c_2(a = "name") String name,
                                                @c_2(a = "cover_img_id") long coverImgId,
                                                @c_2(a = "banner_img_id") long bannerImgId,
                                                @c_2(a = "description") String description,
                                                @c_2(a = "is_private") int isPrivate,
                                                @c_2(a = "allow_anonymous") int allowAnonymous);

    @e_2
    @o(a = "circles/edit")
    i_2<CommonRsp> editCircle(@c_2(a = "circle_id") long circleId,
                                                          @c_2(a = "name") String name,
                                                          @c_2(a = "cover_img_id") long coverImgId,
                                                          @c_2(a = "banner_img_id") long bannerImgId,
                                                          @c_2(a = "description") String description,
                                                          @c_2(a = "is_private") int isPrivate,
                                                          @c_2(a = "allow_anonymous") int allowAnonymous);

    @e_2
    @o(a = "circles/delete_members")
    i_2<CommonRsp> deleteCircleMembers(@c_2(a = "circle_id") long circleId,
                                             @c_2(a = "uids") String uids);

    /**
     * show_online and feed_notify are longs, while comparable switches elsewhere, such as
     * notify_disable in editMember, are ints. nick_name is the first argument and circle_id the
     * second.
     */
    @e_2
    @o(a = "circles/user_setting")
    i_2<CommonRsp> updateCircleUserSetting(@c_2(a = "nick_name")String nickName, @c_2(a = "circle_id")long circleId, @c_2(a = "show_online")long showOnline, @c_2(a = "feed_notify")long feedNotitfy);


    @e_2
    @o(a = "members/list")
    i_2<CommonRsp<RspRecordsParams<SpaceMember>>> listSpaceMembers(@c_2(a = "space_id")long spaceId, @c_2(a = "page")int page, @c_2(a = "page_size")int pageSize);

    @e_2
    @o(a = "members/member_info")
    i_2<CommonRsp<SpaceMemberParam>> getMemberInfo(@c_2(a = "space_id")long spaceId, @c_2(a = "uid")long uid);


    /**
     * members/list is sent by four methods: listSpaceMembers, listMembersByRole, listMembers and
     * listSpaceMemberPage. They differ only in whether nick_name and role_id are included, and all
     * four parse the same paged SpaceMember result, so a change to that response affects all of
     * them.
     */
    @e_2
    @o(a = "members/list")
    i_2<CommonRsp<RspRecordsParams<SpaceMember>>> listMembersByRole(@c_2(a = "space_id")long spaceId, @c_2(a = "nick_name")String nickName, @c_2(a = "role_id")long roleId,
                                                                          @c_2(a = "page")int page, @c_2(a = "page_size")int pageSize);

    @e_2
    @o(a = "members/list")
    i_2<CommonRsp<RspRecordsParams<SpaceMember>>> listMembers(@c_2(a = "space_id")long spaceId, @c_2(a = "nick_name")String nickName,
                                                                    @c_2(a = "page")int page, @c_2(a = "page_size")int pageSize);

    @e_2
    @o(a = "members/list")
    i_2<CommonRsp<RspRecordsParams<SpaceMember>>> listSpaceMemberPage(@c_2(a = "space_id")long spaceId, @c_2(a = "page")int page,
                                                                    @c_2(a = "page_size")int pageSize);

    @e_2
    @o(a = "members/role_members")
    i_2<CommonRsp<RspRecordsParams<SpaceMember>>> listRoleMembers(@c_2(a = "space_id")long spaceId, @c_2(a = "role_id")long roleId,
                                                                    @c_2(a = "page")int page, @c_2(a = "page_size")int pageSize);

    @e_2
    @o(a = "members/edit")
    i_2<CommonRsp<SpaceMemberParam>> editMember(@c_2(a = "space_id")long spaceId, @c_2(a = "nick_name")String nickName, @c_2(a = "notify_disable")int notifyDisable);

    @e_2
    @o(a = "members/delete")
    i_2<CommonRsp> deleteMember(@c_2(a = "space_id")long spaceId, @c_2(a = "uid")long uid);

    /**
     * uids is one String of several users, while deleteMember sends a single uid as a long.
     */
    @e_2
    @o(a = "members/batch_delete")
    i_2<CommonRsp> batchDeleteMembers(@c_2(a = "space_id")long spaceId, @c_2(a = "uids")String uids);

    @e_2
    @o(a = "members/common_spaces")
    i_2<CommonRsp<RspRecordsParams<Space>>> listCommonSpaces(@c_2(a = "uid")long uid, @c_2(a = "page")int page,
                                                                   @c_2(a = "page_size")int pageSize);


    @e_2
    @o(a = "role/create")
    i_2<CommonRsp> createRole(@c_2(a = "space_id")long spaceId, @c_2(a = "name")String name, @c_2(a = "emoji")String emoji);

    /**
     * The ids to add and to remove go as two separate Strings in one request.
     */
    @e_2
    @o(a = "role/modify_member_roles")
    i_2<CommonRsp<SpaceRoleParams>> modifyMemberRoles(@c_2(a = "space_id")long spaceId, @c_2(a = "member_id")long memberId,
                                                            @c_2(a = "add_role_ids")String addRoleIds, @c_2(a = "remove_role_ids")String removeRoleIds);

    /**
     * all_role is the only boolean field here, while other on and off switches in this interface
     * are ints.
     */
    @e_2
    @o(a = "role/member_roles")
    i_2<CommonRsp<SpaceRoleParams>> getMemberRoles(@c_2(a = "space_id")long spaceId, @c_2(a = "member_id")long memberId, @c_2(a = "all_role")boolean allRole);

    @e_2
    @o(a = "role/space_roles")
    i_2<CommonRsp<SpaceRoleParams>> getSpaceRoles(@c_2(a = "space_id")long spaceId);

    /**
     * This uses the same path and single field as getSpaceRoles, but the body is read into
     * RspSpaceRolesParams instead of SpaceRoleParams. Both types have to fit the one response the
     * server returns.
     */
    @e_2
    @o(a = "role/space_roles")
    i_2<CommonRsp<RspSpaceRolesParams>> listSpaceRoles(@c_2(a = "space_id") long spaceId);

    @e_2
    @o(a = "role/delete")
    i_2<CommonRsp> deleteRole(@c_2(a = "space_id")long spaceId, @c_2(a = "role_id")long roleId);


    @e_2
    @o(a = "role/modify_info")
    i_2<CommonRsp<RoleParams>> modifyRoleInfo(@c_2(a = "space_id")long spaceId, @c_2(a = "role_id")long roleId, @c_2(a = "name")String name,
                                                    @c_2(a = "emoji")String emoji);

    @e_2
    @o(a = "role/add_members")
    i_2<CommonRsp> addRoleMembers(@c_2(a = "space_id")long spaceId, @c_2(a = "role_id")long roleId, @c_2(a = "member_ids")String memberIds);

    @e_2
    @o(a = "role/remove_members")
    i_2<CommonRsp> removeMembersFromRole(@c_2(a = "space_id")long spaceId, @c_2(a = "role_id")long roleId, @c_2(a = "member_ids")String memberIds);


    @e_2
    @o(a = "role/modify_position")
    i_2<CommonRsp> modifyRolePosition(@c_2(a = "space_id")long spaceId, @c_2(a = "positions")String positions);


    @e_2
    @o(a = "channels/roles")
    i_2<CommonRsp<SpaceRoleParams>> listChannelRoles(@c_2(a = "space_id")long spaceId, @c_2(a = "channel_id")long channelId);

    /**
     * This sends exactly the same path and fields as removeMembersFromRole, so the two produce
     * identical requests.
     */
    @e_2
    @o(a = "role/remove_members")
    i_2<CommonRsp> removeRoleMembers(@c_2(a = "space_id")long spaceId, @c_2(a = "role_id")long roleId, @c_2(a = "member_ids")String memberIds);

    @o(a = "sns/bind_info")
    i_2<CommonRsp<BindInfo>> getBindInfo();

    /**
     * Both bind variants post to sns/bind, with account_type choosing the account kind. This one
     * sends a code as wx_code together with app_type, and bindSnsByOpenId sends openid and
     * access_token instead.
     */
    @e_2
    @o(a = "sns/bind")
    i_2<CommonRsp<User>> bindWechatByCode(@c_2(a = "account_type")int accountType, @c_2(a = "app_type")int appType, @c_2(a = "wx_code")String code);


    @e_2
    @o(a = "sns/bind")
    i_2<CommonRsp<User>> bindSnsByOpenId(@c_2(a = "account_type")int accountType, @c_2(a = "openid")String openId, @c_2(a = "access_token")String accessToken);

    @e_2
    @o(a = "sns/unbind")
    i_2<CommonRsp> unbindSns(@c_2(a = "account_type")int accountType);


    /**
     * The three search methods share one path and the same four fields, and only the declared
     * result type differs. The type value passed must match the record type the chosen method
     * parses, or the body will not fit Feed, User or Space.
     */
    @e_2
    @o(a = "search")
    i_2<CommonRsp<RspRecordsParams<Feed>>> searchFeeds(@c_2(a = "type")int type, @c_2(a = "keyword")String query,
                                                             @c_2(a = "page")int page, @c_2(a = "page_size")int pageSize);

    @e_2
    @o(a = "search")
    i_2<CommonRsp<RspRecordsParams<User>>> searchUsers(@c_2(a = "type")int type, @c_2(a = "keyword")String query,
                                                             @c_2(a = "page")int page, @c_2(a = "page_size")int pageSize);

    @e_2
    @o(a = "search")
    i_2<CommonRsp<RspRecordsParams<Space>>> searchSpaces(@c_2(a = "type")int type, @c_2(a = "keyword")String query,
                                                               @c_2(a = "page")int page, @c_2(a = "page_size")int pageSize);

    /**
     * This uses the same path as listGalleryImages but sends no fields, so no cate_id goes with
     * the request.
     */
    @o(a = "gallery/images")
    i_2<CommonRsp<StarGalleryRsp>> getGalleryImages();

    @e_2
    @o(a = "gallery/images")
    i_2<CommonRsp<StarGalleryRsp>> listGalleryImages(@c_2(a = "cate_id")int cateId);

    /**
     * report_spam is used for both feeds and users. This variant sends feed_id, reportSpam sends
     * target_uid, and neither sends the other's field.
     */
    @e_2
    @o(a = "report_spam")
    i_2<CommonRsp> reportFeedSpam(@c_2(a = "space_id")long spaceId, @c_2(a = "feed_id")long feedId, @c_2(a = "type")int type,
                                @c_2(a = "reason")String reason);

    @e_2
    @o(a = "report_spam")
    i_2<CommonRsp> reportSpam(@c_2(a = "space_id")long spaceId, @c_2(a = "target_uid")long targetUid, @c_2(a = "type")int type,
        @c_2(a = "reason")String reason);




    /**
     * report_spam_detail likewise has a feed_id variant and a target_uid variant, and both read
     * the same paged ReportReason result.
     */
    @e_2
    @o(a = "report_spam_detail")
    i_2<CommonRsp<RspRecordsParams<ReportReason>>> getReportSpamDetail(@c_2(a = "space_id")long spaceId, @c_2(a = "feed_id")long feedId);

    @e_2
    @o(a = "report_spam_detail")
    i_2<CommonRsp<RspRecordsParams<ReportReason>>> getReportSpamDetailByUser(@c_2(a = "space_id")long spaceId,
                                                                                   @c_2(a = "target_uid")long targetUid);

    @e_2
    @o(a = "feeds/liked_feeds")
    i_2<CommonRsp<RspRecordsParams<Feed>>> listLikedFeeds(@c_2(a = "page")int page,
                                                                @c_2(a = "page_size")int pageSize);

    /**
     * location is one String, so the caller formats the position before the call.
     */
    @e_2
    @o(a = "poi/nearby")
    i_2<CommonRsp<RspPoiParams>> listNearbyPois(@c_2(a = "location") String locationStr);

    @e_2
    @o(a = "page_links/info")
    i_2<CommonRsp<Map<String, PageLink>>> getPageLinkInfo(@c_2(a = "url") String url);

    /**
     * begin_time and end_time are Strings, so their format is set entirely by the caller, unlike
     * expire_time in createSubject, which is a long. Several parameter names differ from their
     * fields: descript is sent as description, roleIds as receiver_role_ids and coverId as img_id.
     * receiver_role_ids is one String, so the caller joins several role ids into it.
     */
    @e_2
    @o(a = "task/save_special_task")
    i_2<CommonRsp<Object>> saveSpecialTask(@c_2(a = "space_id") long spaceId,
                                                  @c_2(a = "title") String title,
                                                  @c_2(a = "description") String descript,
                                                  @c_2(a = "receiver_role_ids") String roleIds,
                                                  @c_2(a = "begin_time") String beginTime,
                                                  @c_2(a = "end_time") String endTime,
                                                    @c_2(a = "img_id") long coverId,
                                                    @c_2(a = "video_id") long videoId,
                                                    @c_2(a = "voice_id") long voiceId,
                                                    @c_2(a = "task_id") long taskId
                                                  );


    /**
     * The task write calls declare CommonRsp<Object>, so their body has no typed shape. Callers
     * can rely only on the CommonRsp wrapper, not on any field inside the data.
     */
    @e_2
    @o(a = "task/del_special_task")
    i_2<CommonRsp<Object>> deleteSpecialTask(@c_2(a = "space_id") long spaceId,
                                                  @c_2(a = "task_id") long taskId
    );


    @e_2
    @o(a = "task/complete_special_task")
    i_2<CommonRsp<Object>> completeSpecialTask(@c_2(a = "space_id") long spaceId,
                                                   @c_2(a = "task_id") long taskId
    );

    @e_2
    @o(a = "task/receive_role")
    i_2<CommonRsp<Object>> receiveTaskRole(@c_2(a = "space_id") long spaceId, @c_2(a = "task_type") int type,
                                                 @c_2(a = "role_id") long roleId);

    @e_2
    @o(a = "task/edit_roles_setting")
    i_2<CommonRsp<Object>> editTaskRolesSetting(@c_2(a = "space_id") long spaceId, @c_2(a = "task_type") int type,
                                                 @c_2(a = "settings") String settingStr);

    @e_2
    @o(a = "task/list_roles_setting")
    i_2<CommonRsp<RspRTaskDetail>> listTaskRolesSetting(@c_2(a = "space_id") long spaceId, @c_2(a = "task_type") int type);

    @e_2
    @o(a = "task/detail_regular_task")
    i_2<CommonRsp<RspRTaskDetail>> getRegularTaskDetail(@c_2(a = "space_id") long spaceId, @c_2(a = "task_type") int type);

    @e_2
    @o(a = "task/detail_sign_task")
    i_2<CommonRsp<RspRTaskDetailSign>> getSignTaskDetail(@c_2(a = "space_id") long spaceId);

    @e_2
    @o(a = "task/sign")
    i_2<CommonRsp<Object>> signTask(@c_2(a = "space_id") long spaceId);


    @e_2
    @o(a = "task/list_regular_tasks")
    i_2<CommonRsp<RspRTaskListParams>> listRegularTasks(@c_2(a = "space_id") long spaceId);

    @e_2
    @o(a = "task/sel_regular_task")
    i_2<CommonRsp<Object>> selectRegularTask(@c_2(a = "space_id") long spaceId, @c_2(a = "task_type") int type);

    @e_2
    @o(a = "task/remove_regular_task")
    i_2<CommonRsp<Object>> removeRegularTask(@c_2(a = "space_id") long spaceId, @c_2(a = "task_type") int type);

    @e_2
    @o(a = "task/list_my_tasks")
    i_2<CommonRsp<RspTaskParams>> listMyTasks(@c_2(a = "space_id")long spaceId);

    @e_2
    @o(a = "task/list_previous_tasks")
    i_2<CommonRsp<RspRecordsParams<SpecialTask>>> listPreviousTasks(@c_2(a = "space_id")long spaceId, @c_2(a = "page") int page, @c_2(a = "page_size") int pageSize);

    @e_2
    @o(a = "task/detail_special_task")
    i_2<CommonRsp<Map<String, SpecialTask>>> getSpecialTaskDetail(@c_2(a = "space_id")long spaceId, @c_2(a = "task_id")long taskId);

}
