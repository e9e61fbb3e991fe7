/*
 * Models one post for display. It carries the post's own fields plus three kinds of synthetic list
 * rows, marked by a negative type and built by the static obtain factories. Most getters work out
 * display values: images and video come from the post's own fields first and from page_link
 * second, counts become localized labels, and status becomes a deletion message. The FeedLocal
 * constructor turns a local draft into a placeholder feed marked fake. playAudio,
 * startAudioPlayTimer and the completion listener share the transient player and timer fields, so
 * one instance holds at most one playback and one timer at a time.
 */
package com.veltetro.lava.data;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.common.IdGenerator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.AudioPlayIcons;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.media.AudioPlayer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Data model for user post
 */
public class Feed {
    /**
     * Content-type codes. The is*Item checks, getTypeStr, getZhingText and getActivityStr compare
     * type against these, and any value not matched, 0 included, falls to the plain-text branch of
     * those string methods.
     */
    public static final int TYPE_TEXT = 0x01;
    public static final int TYPE_IMG = 0x02;
    public static final int TYPE_VIDEO = 0x03;
    public static final int TYPE_AUDIO = 0x04;
    public static final int TYPE_VOTE = 0x05;
    public static final int TYPE_SUBJECT = 0x06;
    public static final int TYPE_LINK = 0x07;


    /**
     * Negative codes mark synthetic rows made by obtainRecommendUserList,
     * obtainRecommendSubjectList and obtainMessageNew rather than real posts; isRecommendListItem
     * and isMessageNewItem test for them.
     */
    public static final int TYPE_RECOMMEND_USER_LIST = -1;
    public static final int TYPE_RECOMMEND_SUBJECT_LIST = -2;
    public static final int TYPE_MESSAGE_NEW = -3;

    private long id;
    private long create_time;
    private String text;
    private List<Comment> latest_comments;
    private ArrayList<ImageInfo> images;
    private Video video;
    private Voice voice;
    private Vote vote;
    private SpaceMember space_member;
    private int type;
    private Subject subject;
    private Space space;
    private long space_id;
    private long channel_id;
    /**
     * Any nonzero value makes isApproved true, while is_anonymous counts only when it is 1 and
     * privacy_scope counts as public only when it is 0.
     */
    private int liked;
    private int is_anonymous;
    private int privacy_scope;
    private long like_count;
    private long comment_count;
    private Poi poi;
    private String title;
    private List<User> recommendUserList;
    private List<Subject> recommendSubjectList;
    /**
     * Only the value 1 makes getChannel_stick or isSubject_stick return true.
     */
    private int channel_stick;
    private int subject_stick;
    /**
     * getStatusStr maps -1, -2 and 0 to deletion messages, isReportDeleted checks only -1, and the
     * FeedLocal constructor sets 1.
     */
    private int status;
    private PageLink page_link;
    /**
     * Holds the FeedLocal id when built from a draft; otherwise it stays 0 unless set.
     */
    private long local_id;

    /**
     * Only the FeedLocal constructor sets this to true; the no-argument constructor leaves it
     * false.
     */
    private boolean isFake;
    /**
     * Playback state kept between playAudio calls so a second tap can pause or resume the same
     * player. It is marked transient so serialization that honours the modifier skips it, as it
     * also skips the unread-message fields below.
     */
    private transient DisposableObserver audioPlayTimer;
    private transient AudioPlayer audioPlayer;
    /**
     * Read only for TYPE_MESSAGE_NEW rows built by obtainMessageNew.
     */
    private transient int unReadMessageCount;
    private transient String unReadMessageHeadUrl;
    /**
     * Defaults to -1, the same default FeedLocal uses, so a draft without a background copies over
     * unchanged.
     */
    private int background_id = -1;


    public Feed() {

    }

    /**
     * Both id and local_id take the draft's id, and FeedLocal.getId creates one first if it is
     * still 0 or less. The owner is the current user as a member of the draft's circle. Like and
     * comment counts and liked stay 0, and status 1 keeps getStatusStr empty.
     */
    public Feed(FeedLocal feedLocal) {
        isFake = true;
        id = feedLocal.getId();
        create_time = feedLocal.getCreate_time();
        text = feedLocal.getText();
        images = feedLocal.getImageInfos();
        video = feedLocal.getFeedVideo();
        voice = feedLocal.getFeedVoice();
        vote = feedLocal.getFeedVote();
        space_member = new SpaceMember(feedLocal.getCircle_id(), feedLocal.getUser());
        subject = feedLocal.getFeedSubject();
        type = feedLocal.getType();
        space_id = feedLocal.getCircle_id();
        poi = feedLocal.getPoi();
        subject = feedLocal.getFeedSubject();
        background_id = feedLocal.getBackground_id();
        status = 1;
        local_id = feedLocal.getId();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getLike_count() {
        return like_count;
    }

    /**
     * Returns an empty string at zero so the label can be hidden. Otherwise the count goes through
     * AppUtils.formatCount into the like2 resource; getComment_countStr does the same with
     * comment2.
     */
    public String getLike_countStr() {
        return like_count == 0 ? "" : BaseApplication.getInstance().getString(R.string.like2, AppUtils.formatCount(like_count));
    }

    public void setLike_count(long like_count) {
        this.like_count = like_count;
    }

    public long getComment_count() {
        return comment_count;
    }

    public String getComment_countStr() {
        return comment_count == 0 ? "" : BaseApplication.getInstance().getString(R.string.comment2, AppUtils.formatCount(comment_count));
    }

    /**
     * The first element of latest_comments is taken as the latest one. An empty or missing list
     * gives "" here and null in getLatestComment.
     */
    public String getLatestCommentStr() {
        return AppUtils.isNotEmpty(latest_comments) ? latest_comments.get(0).getRichTextOnly() : "";
    }

    public Comment getLatestComment() {
        return AppUtils.isNotEmpty(latest_comments) ? latest_comments.get(0) : null;
    }

    public void setComment_count(long comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * Shows a just-sent comment at once, but only on a post that had none: a positive
     * comment_count makes this a no-op. The comment gets an id from IdGenerator, the current user
     * as author within this post's space, and the current time. It replaces latest_comments with a
     * one-item list.
     */
    public void manulyAddFirstComment(String text, String voiceUrl) {
        if (comment_count > 0) {
            return;
        }
        comment_count = 1;
        Comment comment = new Comment(IdGenerator.nextId(), this.id,
                new SpaceMember(this.space_id, CCApplication.getInstance2().getCurrentUser()), null,
                text, System.currentTimeMillis(), voiceUrl, 0L);
        latest_comments = new ArrayList<>();
        latest_comments.add(comment);
    }

    /**
     * Sets the count to 0 whatever it was, and empties the existing list in place rather than
     * replacing it.
     */
    public void manulyRemoveFirstComment() {
        comment_count = 0;
        if (AppUtils.isNotEmpty(latest_comments)) {
            latest_comments.clear();
        }
    }

    /**
     * Looks the space up in the application by space_id on first use and caches it. A null lookup
     * is not cached, so the lookup runs again on the next call.
     */
    public Space getSpace() {
        if (space == null) {
            space = CCApplication.getInstance2().getSpaceById(space_id);
        }
        return space;
    }

    public String getSpaceName() {
        return getSpace() == null ? "" : getSpace().getName();
    }

    public void setSpace(Space space) {
        this.space = space;
    }

    public ArrayList<ImageInfo> getImages() {
        return images;
    }

    /**
     * The post's own images win when non-empty, then the page link's images. With an empty own
     * list and no page_link the result is null, not an empty list.
     */
    public ArrayList<ImageInfo> getDisplayImages() {
        if (AppUtils.isNotEmpty(images)) {
            return images;
        }
        if (page_link != null) {
            return page_link.getImages();
        }
        return null;
    }

    public String getFirstDisplayImage() {
        ArrayList<ImageInfo> imgList = getDisplayImages();
        if (AppUtils.isNotEmpty(imgList)) {
            return imgList.get(0).getImg_url();
        }
        return "";
    }

    /**
     * Never returns null: no display images gives an immutable empty list, and otherwise one URL
     * per ImageInfo in list order.
     */
    public List<String> getImageUrls() {
        ArrayList<ImageInfo> imgList = getDisplayImages();
        if (imgList == null) {
            return Collections.emptyList();
        }
        List<String> urls = new ArrayList<>();
        for (ImageInfo imageInfo : imgList) {
            urls.add(imageInfo.getImg_url());
        }
        return urls;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public Voice getVoice() {
        return voice;
    }

    public User getUser() {
        return space_member == null ? null : space_member.getUser();
    }

    public SpaceMember getSpaceMember() {
        return space_member;
    }

    public void setUser(SpaceMember space_member) {
        this.space_member = space_member;
    }

    public Vote getVote() {
        return vote;
    }

    public void setVote(Vote vote) {
        this.vote = vote;
    }

    public String getSubjectText() {
        return subject != null ? "#" + subject.getName() : "";
    }

    public Subject getSubject() {
        return subject;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public boolean isSubjectItem() {
        return Feed.TYPE_SUBJECT == type && subject != null;
    }

    public boolean isVoteItem() {
        return Feed.TYPE_VOTE == type;
    }

    public boolean isAudioItem() {
        return Feed.TYPE_AUDIO == type;
    }

    public boolean isVideoItem() {
        return Feed.TYPE_VIDEO == type;
    }

    /**
     * Uses the post's own video first, then the page link, else "". getDisplayVideoCover follows
     * the same order.
     */
    public String getDisplayVideoPath() {
        if (video != null) {
            return video.getVideo_url();
        }
        if (page_link != null) {
            return page_link.getVideo_url();
        }
        return "";
    }

    public String getDisplayVideoCover() {
        if (video != null) {
            return video.getCover_url();
        }
        if (page_link != null) {
            return page_link.getCover_url();
        }
        return "";
    }

    public boolean isDisplayVideoItem() {
        return isVideoItem() || isLinkVideoItem();
    }

    /**
     * A TYPE_IMG post with empty own images and no page_link gives false, because getDisplayImages
     * returns null.
     */
    public boolean isDisplayImageItem() {
        return (Feed.TYPE_IMG == type || isLinkImageItem()) && getDisplayImages() != null;
    }

    public boolean isLinkItem() {
        return Feed.TYPE_LINK == type && page_link != null;
    }

    /**
     * True only for a link post whose page is a video and which has something to play: either its
     * own video object or a non-empty page video URL.
     */
    public boolean isLinkVideoItem() {
        return isLinkItem() && page_link.isVideoItem() && (video != null || !TextUtils.isEmpty(page_link.getVideo_url()));
    }

    public boolean isLinkImageItem() {
        return isLinkItem() && page_link.isImageItem() && (AppUtils.isNotEmpty(images) || AppUtils.isNotEmpty(page_link.getImages()));
    }

    public boolean isApproved() {
        return liked != 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSpace_id() {
        return space_id;
    }

    public void setSpace_id(long circle_id) {
        this.space_id = circle_id;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public Poi getPoi() {
        return poi;
    }

    public void setPoi(Poi poi) {
        this.poi = poi;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String toJsonString() {
        return GsonUtils.toJson2(this);
    }

    /**
     * Acts as a toggle. The first call creates and loads the player, starts the progress timer and
     * loops the icon animation. A call while playing pauses, stops the timer and restores the
     * static icon. Any other call restarts the timer and resumes. On completion the player is
     * released and nulled, so the next call starts from the beginning.
     */
    public void playAudio(Context context, ProgressBar audioProgress, FrameAnimationDrawableImageView playIcon, TextView durationTxt) {
        // Without a voice URL nothing is created, and the views stay as they are.
        if (getVoice() == null || TextUtils.isEmpty(getVoice().getVoice_url())) {
            return;
        }

        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
            // The listener holds the views passed on this first call. When the track ends it
            // resets the progress to 0 and shows the full voice duration again.
            audioPlayer.load(getVoice().getVoice_url()).setOnCompletionListener(mediaPlayer -> {
                audioPlayer.release();
                audioPlayer = null;
                audioProgress.setProgress(0);
                playIcon.stopFrames();
                playIcon.setImageResource(R.drawable.audio_samlpe_img_feed);
                AppUtils.disposeQuietly(audioPlayTimer);
                durationTxt.setText(getVoice().getDuration() + "'");
            });
            startAudioPlayTimer(context, audioProgress, durationTxt);
            playIcon.startFrames(AudioPlayIcons.getAudioPlayFeedIcons(), 100);
            playIcon.setLooping(true);
        } else if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
            AppUtils.disposeQuietly(audioPlayTimer);
            playIcon.stopFrames();
            playIcon.setImageResource(R.drawable.audio_samlpe_img_feed);
        } else {
            // The timer is started again because pausing disposed the previous one.
            startAudioPlayTimer(context, audioProgress, durationTxt);
            audioPlayer.resume();
            playIcon.startFrames(AudioPlayIcons.getAudioPlayFeedIcons(), 100);
            playIcon.setLooping(true);
        }
    }

    /**
     * Ticks every 100 ms, starting at once, and is observed on the main thread so the view updates
     * are allowed there. The disposable is kept in audioPlayTimer so that pausing and completion
     * can stop it.
     */
    private void startAudioPlayTimer(Context context, ProgressBar audioProgress, TextView durationTxt) {
        audioPlayTimer = Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long value) {
                        onTick(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void onTick(Long value) {
                        if (audioPlayer != null) {
                            int duration = audioPlayer.getDuration();
                            // Ticks are skipped while the player reports no duration, which also
                            // keeps the division from hitting zero.
                            if (duration > 0) {
                                // For example, position 3000 of duration 12000 gives 3000 * 100 /
                                // 12000 = 25.
                                int progress = (int) (audioPlayer.getPosition() * 100.0f / duration);
                                audioProgress.setProgress(progress);
                                // Scales the Voice duration by the unplayed fraction. With a Voice
                                // duration of 12 and position 3000 of 12000, that is 12 * 0.75 =
                                // 9, shown as 9'. The value is clamped at 0 if the position passes
                                // the duration.
                                int remainTime = (int) (getVoice().getDuration() * (1 - audioPlayer.getPosition() * 1.0f / duration));
                                if (remainTime < 0) {
                                    remainTime = 0;
                                }
                                durationTxt.setText(remainTime + "'");
                            }
                        }
                    }
                });
        // Inside a CCActivity the timer joins the activity's disposables. From any other context
        // only this class disposes it.
        if (context instanceof CCActivity) {
            ((CCActivity) context).addDisposable(audioPlayTimer);
        }
    }

    public List<Comment> getLatest_comments() {
        return latest_comments;
    }

    public void setLatest_comments(List<Comment> latest_comments) {
        this.latest_comments = latest_comments;
    }

    public PageLink getPage_link() {
        return page_link;
    }

    public void setPage_link(PageLink page_link) {
        this.page_link = page_link;
    }

    public void setVoice(Voice voice) {
        this.voice = voice;
    }

    public boolean isAnonymous() {
        return is_anonymous == 1;
    }

    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public int getPrivacy_scope() {
        return privacy_scope;
    }

    public void setPrivacy_scope(int privacy_scope) {
        this.privacy_scope = privacy_scope;
    }

    public boolean isPublic() {
        return privacy_scope == 0;
    }

    /**
     * Video, audio and vote posts each get their own message, and the vote message includes the
     * vote title; every other type gets the generic one.
     */
    public String getActivityStr() {
        if (isVideoItem()) {
            return BaseApplication.getInstance().getString(R.string.published_video);
        } else if (isAudioItem()) {
            return BaseApplication.getInstance().getString(R.string.published_audio);
        } else if (isVoteItem()) {
            return BaseApplication.getInstance().getString(R.string.published_vote, vote.getTitile());
        } else {
            return BaseApplication.getInstance().getString(R.string.published_feed);
        }
    }

    /**
     * A null list becomes an empty list, so getRecommendUserList is non-null for rows built here.
     */
    public static Feed obtainRecommendUserList(List<User> userList) {
        Feed feed = new Feed();
        feed.setType(TYPE_RECOMMEND_USER_LIST);
        feed.recommendUserList = userList == null ? Collections.emptyList() : userList;
        return feed;
    }

    public List<User> getRecommendUserList() {
        return recommendUserList;
    }

    public static Feed obtainRecommendSubjectList(List<Subject> subjects) {
        Feed feed = new Feed();
        feed.setType(TYPE_RECOMMEND_SUBJECT_LIST);
        feed.recommendSubjectList = subjects;
        return feed;
    }

    public List<Subject> getRecommendSubjectList() {
        return recommendSubjectList;
    }

    public boolean isRecommendListItem() {
        return type == TYPE_RECOMMEND_USER_LIST || type == TYPE_RECOMMEND_SUBJECT_LIST;
    }

    public void setRecommendUserList(List<User> recommendUserList) {
        this.recommendUserList = recommendUserList;
    }

    public void setRecommendSubjectList(List<Subject> recommendSubjectList) {
        this.recommendSubjectList = recommendSubjectList;
    }

    public static Feed obtainMessageNew(int unReadCount, String headUrls) {
        Feed feed = new Feed();
        feed.setType(TYPE_MESSAGE_NEW);
        feed.unReadMessageCount = unReadCount;
        feed.unReadMessageHeadUrl = headUrls;
        return feed;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }

    public String getUnReadMessageHeadUrl() {
        return unReadMessageHeadUrl;
    }

    public void setUnReadMessageHeadUrl(String unReadMessageHeadUrl) {
        this.unReadMessageHeadUrl = unReadMessageHeadUrl;
    }

    public boolean isMessageNewItem() {
        return type == TYPE_MESSAGE_NEW;
    }

    public boolean getChannel_stick() {
        return channel_stick == 1;
    }

    public void setChannel_stick(int channel_stick) {
        this.channel_stick = channel_stick;
    }

    public boolean isSubject_stick() {
        return subject_stick == 1;
    }

    public void setSubject_stick(int subject_stick) {
        this.subject_stick = subject_stick;
    }

    /**
     * Reads only the cached space field and does not call getSpace, so it returns "" until the
     * space has been resolved or set, or when there is no topic.
     */
    public String getCircleTopicIcon() {
        if (space == null || space.getTopic() == null) {
            return "";
        }
        return space.getTopic().getTopic_icon();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isReportDeleted() {
        return status == -1;
    }

    /**
     * Status -1, -2 and 0 each pick a subject wording when isSubjectItem is true and a feed
     * wording otherwise; any other status gives "".
     */
    public String getStatusStr() {
        if (status == -1) {
            return BaseApplication.getInstance().getString(isSubjectItem() ? R.string.subject_del_by_admin : R.string.feed_delete_by_admin);
        } else if (status == -2) {
            return BaseApplication.getInstance().getString(isSubjectItem() ? R.string.subject_report_del_by_admin : R.string.feed_report_delete_by_admin);
        } else if (status == 0) {
            return BaseApplication.getInstance().getString(isSubjectItem() ? R.string.subject_del_by_self : R.string.feed_delete_by_self);
        }
        return "";
    }

    /**
     * hashCode and equals both depend only on id. Two feeds with the same id are equal and hash
     * alike even when the other fields differ, which keeps hash-based collections consistent.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Feed)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        return id == ((Feed) obj).id;
    }

    /**
     * A feed with no space_member has owner uid 0.
     */
    public boolean isMine() {
        return CCApplication.getInstance2().getUid() == getUid();
    }

    private long getUid() {
        return space_member == null ? 0 : space_member.getUid();
    }

    public boolean isFake() {
        return isFake;
    }

    public int getBackground_id() {
        return background_id;
    }

    public void setBackground_id(int background_id) {
        this.background_id = background_id;
    }

    /**
     * An image post yields its first display image and a video post yields its cover; the image
     * check runs first.
     */
    public String getStoryCover() {
        if (isDisplayImageItem()) {
            return getFirstDisplayImage();
        } else if (isDisplayVideoItem()) {
            return getDisplayVideoCover();
        } else {
            return "";
        }
    }

    public long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(long local_id) {
        this.local_id = local_id;
    }

    /**
     * Picks a per-type template and fills it with getZhidingText. Types not listed, the negative
     * row types included, use the text template.
     */
    public String getZhingText() {
        if (getType() == Feed.TYPE_IMG) {
            return BaseApplication.getInstance().getString(R.string.feed_zhiding_img, getZhidingText());
        } else if (getType() == Feed.TYPE_VIDEO) {
            return BaseApplication.getInstance().getString(R.string.feed_zhiding_video, getZhidingText());
        } else if (getType() == Feed.TYPE_AUDIO) {
            return BaseApplication.getInstance().getString(R.string.feed_zhiding_audio, getZhidingText());
        } else if (getType() == Feed.TYPE_VOTE) {
            return BaseApplication.getInstance().getString(R.string.feed_zhiding_vote, getZhidingText());
        } else if (getType() == Feed.TYPE_LINK) {
            return BaseApplication.getInstance().getString(R.string.feed_zhiding_link, getZhidingText());
        } else if (getType() == Feed.TYPE_SUBJECT) {
            return BaseApplication.getInstance().getString(R.string.feed_zhiding_subject, getZhidingText());
        } else {
            return BaseApplication.getInstance().getString(R.string.feed_zhiding_text, getZhidingText());
        }
    }

    public String getTypeStr() {
        if (getType() == Feed.TYPE_IMG) {
            return BaseApplication.getInstance().getString(R.string.images);
        } else if (getType() == Feed.TYPE_VIDEO) {
            return BaseApplication.getInstance().getString(R.string.video);
        } else if (getType() == Feed.TYPE_AUDIO) {
            return BaseApplication.getInstance().getString(R.string.audio);
        } else if (getType() == Feed.TYPE_VOTE) {
            return BaseApplication.getInstance().getString(R.string.vote);
        } else if (getType() == Feed.TYPE_LINK) {
            return BaseApplication.getInstance().getString(R.string.link);
        } else if (getType() == Feed.TYPE_SUBJECT) {
            return BaseApplication.getInstance().getString(R.string.subject);
        } else {
            return BaseApplication.getInstance().getString(R.string.text);
        }
    }

    /**
     * Falls back to a template holding the shortened creator name when the post has no text.
     */
    public String getZhidingText() {
        if (TextUtils.isEmpty(text)) {
            return BaseApplication.getInstance().getString(R.string.user_recommend_zhiding, getShortCreatorName());
        } else {
            return text;
        }
    }

    /**
     * Cuts names longer than four characters to the first four plus "...". For example,
     * "Alexander" becomes "Alex..." while "Anna" stays as is. Missing members or names give "".
     */
    public String getShortCreatorName() {
        if (space_member == null) {
            return "";
        }
        String name = space_member.getDispalyNameInSapce();
        if (TextUtils.isEmpty(name)) {
            return "";
        } else {
            if (name.length() > 4) {
                return name.substring(0, 4) + "...";
            }
            return name;
        }
    }

    public long getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(long channel_id) {
        this.channel_id = channel_id;
    }
}
