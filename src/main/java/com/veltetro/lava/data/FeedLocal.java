/*
 * Holds a post draft on the device before and while it is published. saveToPaper and delFromPaper
 * add it to or remove it from LocalDataStore and the PrefsHelper index, and toFeed turns it into a
 * placeholder Feed. The getImageInfos, getFeedVideo, getFeedVoice, getFeedVote, getFeedSubject and
 * getUser adapters supply what the Feed constructor reads. The id is created lazily, and
 * sendedTimes splits drafts into fake feeds and failed drafts.
 */
package com.veltetro.lava.data;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.common.IdGenerator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.LocalDataStore;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.ui.feed.publish.FeedPaperPublisher;

import java.util.ArrayList;
import java.util.List;

/**
 * User post data cached at local
 */
public class FeedLocal {
    private long id;
    private String text;
    private String title;
    /**
     * Image URLs or paths as plain strings; getImageInfos wraps them for Feed.
     */
    private List<String> images;
    private String video;
    private String voice;
    private VoteLocal vote;
    private PageLink page_link;
    private int is_anonymous;
    private int privacy_scope;
    private Poi poi;
    private long circle_id;
    private int type;
    private long subjectId;
    private Subject subject;
    /**
     * Neither reset nor any method here assigns this, so it keeps whatever the caller set.
     */
    private long create_time;
    private int sendedTimes;//发布失败次数
    private int background_id = -1;
    private Feed sunccessFeed;//成功以后的

    private boolean isInPaper;

    public String toJsonString() {
        return GsonUtils.toJson2(this);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public VoteLocal getVote() {
        return vote;
    }

    public void setVote(VoteLocal vote) {
        this.vote = vote;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(long circle_id) {
        this.circle_id = circle_id;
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

    public PageLink getPage_link() {
        return page_link;
    }

    public void setPage_link(PageLink page_link) {
        this.page_link = page_link;
    }

    public int getIs_anonymous() {
        return is_anonymous;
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

    public boolean isInPaper() {
        return isInPaper;
    }

    public void setInPaper(boolean inPaper) {
        isInPaper = inPaper;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public Subject getSubject() {
        return subject;
    }

    /**
     * Calls getId so the id exists before the storage key is built from circle_id and id. The
     * prefs index also records subjectId, so circle_id and subjectId must be unchanged when
     * delFromPaper runs for its keys to match these.
     */
    public void saveToPaper() {
        LocalDataStore.getInstance(BaseApplication.getInstance())
                .putObject(FeedPaperPublisher.feedPaperKey(circle_id, getId()), this);
        PrefsHelper.saveFeedPapers(circle_id, subjectId, getId());
    }

    public void delFromPaper() {
        LocalDataStore.getInstance(BaseApplication.getInstance())
                .remove(FeedPaperPublisher.feedPaperKey(circle_id, getId()));
        PrefsHelper.removeFeedPapers(circle_id, subjectId, getId());
    }

    /**
     * Clears the content for reuse. It leaves circle_id, privacy_scope, create_time, sendedTimes,
     * sunccessFeed and isInPaper as they are. Setting id to 0 makes the next getId create a fresh
     * id.
     */
    public void reset() {
        id = 0;
        text = "";
        title = "";
        images = null;
        video = "";
        voice = "";
        page_link = null;
        is_anonymous = 0;
        poi = null;
        type = 0;
        subjectId = 0;
        vote = null;
        subject = null;
        background_id = -1;
    }

    /**
     * Any id of 0 or less is replaced by the next IdGenerator value and kept, so repeated calls
     * return the same id.
     */
    public long getId() {
        if (id <= 0) {
            id = IdGenerator.nextId();
        }
        return id;
    }

    public int getSendedTimes() {
        return sendedTimes;
    }

    public void setSendedTimes(int sendedTimes) {
        this.sendedTimes = sendedTimes;
    }

    public Feed toFeed() {
        return new Feed(this);
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    /**
     * Returns null when there are no image strings; otherwise one new ImageInfo per string, in
     * order.
     */
    public ArrayList<ImageInfo> getImageInfos() {
        if (images == null) {
            return null;
        }
        ArrayList<ImageInfo> imageInfos = new ArrayList<>();
        for (String imageUrl : images) {
            imageInfos.add(new ImageInfo(imageUrl));
        }
        return imageInfos;
    }

    /**
     * Always returns a Video even when the video string is null or empty, so a Feed built from a
     * draft always has a video object.
     */
    public Video getFeedVideo() {
        Video feedVideo = new Video();
        feedVideo.setVideo_url(video);
        feedVideo.setCover_url(video);//这里随便设置一个
        return feedVideo;
    }

    /**
     * Like getFeedVideo, always returns an object, holding only the voice string.
     */
    public Voice getFeedVoice() {
        Voice feedVoice = new Voice();
        feedVoice.setVoice_url(voice);
        return feedVoice;
    }

    /**
     * A draft's owner is always whoever is the current user at call time.
     */
    public User getUser() {
        return CCApplication.getInstance2().getCurrentUser();
    }


    public Vote getFeedVote() {
        return vote == null ? null : vote.toLFeedVote();
    }

    /**
     * Subject posts carry the full stored Subject. Other types get a Subject built from subjectId
     * when it is positive, and null otherwise.
     */
    public Subject getFeedSubject() {
        if (type == Feed.TYPE_SUBJECT) {
            return subject;
        } else {
            return subjectId > 0 ? new Subject(subjectId) : null;
        }
    }

    public String getFailedMsg() {
        if (getType() == Feed.TYPE_IMG) {
            return BaseApplication.getInstance().getString(R.string.feed_paper_failed_img);
        } else if (getType() == Feed.TYPE_VIDEO) {
            return BaseApplication.getInstance().getString(R.string.feed_paper_failed_video);
        } else if (getType() == Feed.TYPE_AUDIO) {
            return BaseApplication.getInstance().getString(R.string.feed_paper_failed_audio);
        } else if (getType() == Feed.TYPE_VOTE) {
            return BaseApplication.getInstance().getString(R.string.feed_paper_failed_vote);
        } else if (getType() == Feed.TYPE_LINK) {
            return BaseApplication.getInstance().getString(R.string.feed_paper_failed_link);
        } else if (getType() == Feed.TYPE_SUBJECT) {
            return BaseApplication.getInstance().getString(R.string.feed_paper_failed_subject);
        } else {
            return BaseApplication.getInstance().getString(R.string.feed_paper_failed_text);
        }
    }

    /**
     * The two checks are exact complements at a threshold of 2: sendedTimes of 1 or less counts as
     * a fake feed, and 2 or more as a failed draft.
     */
    public boolean isFakeFeed() {
        return sendedTimes < 2;
    }

    public boolean isFailedPaper() {
        return sendedTimes >= 2;
    }

    public int getBackground_id() {
        return background_id;
    }

    public void setBackground_id(int background_id) {
        this.background_id = background_id;
    }

    public Feed getSunccessFeed() {
        return sunccessFeed;
    }

    public void setSunccessFeed(Feed sunccessFeed) {
        this.sunccessFeed = sunccessFeed;
    }
}
