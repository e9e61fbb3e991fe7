/*
 * Builds one feed draft in a FeedLocal through chained setters, checks in publish() that the
 * content its type needs is present, then either uploads media first (images, video, voice) and
 * posts the feed with the returned ids, or calls the server directly (subject, vote, link, text).
 * Each stage builds a FeedPublishProgress and hands it to dispatchProgress, which keeps the latest
 * one, posts it on the app event bus and deletes the draft from local storage once the status is
 * END_SUCCESS. publish() also counts the attempt and saves the draft locally, so a post that does
 * not reach END_SUCCESS stays on disk. The static loaders read those saved drafts back by circle
 * and user id, for showing them in the feed or sending them again.
 */
package com.veltetro.lava.ui.feed.publish;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.LocalDataStore;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.base.UploadHelper;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.FeedLocal;
import com.veltetro.lava.data.PageLink;
import com.veltetro.lava.data.Poi;
import com.veltetro.lava.data.Subject;
import com.veltetro.lava.data.VoteLocal;
import com.veltetro.lava.data.event.FeedPublishProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * FeedPaperPublisher 会负责发布所有类型的feed，包括图片，视频，语音，投票，话题，链接，文字
 *
 */

public class FeedPaperPublisher {
    /**
     * The draft being built and sent; every setter writes into it, every progress event wraps it,
     * and setFeedLocal swaps it for a stored draft.
     */
    private FeedLocal feedLocal;
    /**
     * Last progress passed to dispatchProgress; in this class it is only written, never read back.
     */
    private FeedPublishProgress progress;
    /**
     * Circle and user ids are sent with every publishFeed and createSubject call; the -1 defaults
     * are always overwritten by a constructor.
     */
    private long circleId = -1;
    private long userId = -1;

    /**
     * Only the circle id is copied into the new draft; the user id stays on the publisher and goes
     * out with each request.
     */
    public FeedPaperPublisher(long circleId, long userId) {
        this.circleId = circleId;
        this.userId = userId;
        initLocal(circleId);
    }

    /**
     * Storage key of a saved draft, e.g. circle 12 and user 34 give "feed_paper_12_34";
     * loadLocalFeeds reads drafts back with this key.
     */
    public static String feedPaperKey(long circleId, long userId) {
        return "feed_paper_" + circleId + "_" + userId;
    }

    /**
     * The user id here comes from getFeedChannelId() of the application.
     */
    public FeedPaperPublisher(long circleId) {
        this(circleId, CCApplication.getInstance2().getFeedChannelId());
    }

    /**
     * A fresh draft per publisher, so drafts from different publishers never share state.
     */
    private void initLocal(long circleId) {
        feedLocal = new FeedLocal();
        feedLocal.setCircle_id(circleId);
    }

    public FeedPaperPublisher reset() {
        feedLocal.reset();
        return this;
    }

    public FeedPaperPublisher setType(int type) {
        feedLocal.setType(type);
        return this;
    }

    public FeedPaperPublisher setSubjectId(long subjectId) {
        feedLocal.setSubjectId(subjectId);
        return this;
    }

    public FeedPaperPublisher setText(String text) {
        feedLocal.setText(text);
        return this;
    }

    public FeedPaperPublisher setBackgroundId(int background_id) {
        feedLocal.setBackground_id(background_id);
        return this;
    }

    /**
     * Stored as the int flag 1 or 0, which is passed unchanged to the server.
     */
    public FeedPaperPublisher setAnonymous(boolean anonymous) {
        feedLocal.setIs_anonymous(anonymous ? 1 : 0);
        return this;
    }

    public FeedPaperPublisher setPoi(Poi poi) {
        feedLocal.setPoi(poi);
        return this;
    }

    public FeedPaperPublisher setImages(List<String> images) {
        feedLocal.setImages(images);
        return this;
    }

    public FeedPaperPublisher setVideo(String video) {
        feedLocal.setVideo(video);
        return this;
    }

    public FeedPaperPublisher setVoice(String voice) {
        feedLocal.setVoice(voice);
        return this;
    }

    public FeedPaperPublisher setVote(VoteLocal vote) {
        feedLocal.setVote(vote);
        return this;
    }

    public FeedPaperPublisher setPageLink(PageLink pageLink) {
        feedLocal.setPage_link(pageLink);
        return this;
    }

    /**
     * Forces type 6 so publish() takes the subject branch; a later setType call overrides this.
     */
    public FeedPaperPublisher setSubject(Subject subject) {
        feedLocal.setSubject(subject);
        setType(6);    //话题类型
        return this;
    }

    /**
     * 返回false，说明要发布的内容不完整，此时不会发布也不会通知用户
     */
    public boolean publish() {
        // Stamped on every call, including republishing of a stored draft, so it holds the time of
        // the last attempt.
        feedLocal.setCreate_time(System.currentTimeMillis());
        // Chooses the request by type; each branch returns false before any progress is dispatched
        // or anything is saved when its required content is missing.
        if (feedLocal.getType() == 6) {    //话题
            if (feedLocal.getSubject() == null || TextUtils.isEmpty(feedLocal.getSubject().getName())
                    || TextUtils.isEmpty(feedLocal.getSubject().getDescription())) {
                return false;
            }
            // A subject needs a name and a description and goes through createSubject instead of
            // publishFeed.
            sendVote(feedLocal.getSubject().getName(), feedLocal.getSubject().getDescription(), feedLocal.getSubject().getBannerUrlId(),
                    feedLocal.getSubject().getBonus(), feedLocal.getSubject().getExpire_time(), feedLocal.getSubject().getType(), feedLocal.getSubject().getBonus_rank_limit());
        }else if (feedLocal.getType() == 2) {    //图片
            // Images need a non-empty path list; the feed is only posted after the uploads finish.
            if (!AppUtils.isNotEmpty(feedLocal.getImages())) {
                return false;
            }
            uploadImages();
        } else if (feedLocal.getType() == 3) {    //视频
            if (TextUtils.isEmpty(feedLocal.getVideo()) ) {
                return false;
            }
            uploadVideo();
        } else if (feedLocal.getType() == 4) {    //语音
            if (TextUtils.isEmpty(feedLocal.getVoice())) {
                return false;
            }
            uploadVoice();
        } else if (feedLocal.getType() == 5) {    //投票
            if (feedLocal.getVote() == null) {
                return false;
            }
            // The vote is serialized to JSON and sent in the vote parameter; media ids stay 0 and
            // images empty.
            sendFeed(feedLocal.getType(),
                    feedLocal.getTitle(),
                    feedLocal.getText(),
                    "",
                    0,
                    0,
                    GsonUtils.toJson2(feedLocal.getVote()),
                    0,
                    feedLocal.getIs_anonymous(),
                    feedLocal.getPoi(),
                    feedLocal.getBackground_id()
            );
        } else if (feedLocal.getType() == 7) {    //链接
            if (feedLocal.getPage_link() == null) {
                return false;
            }
            // A link feed sends only the page link id; the link itself must already exist on the
            // server.
            sendFeed(feedLocal.getType(),
                    feedLocal.getTitle(),
                    feedLocal.getText(),
                    "",
                    0,
                    0,
                    "",
                    feedLocal.getPage_link().getId(),
                    feedLocal.getIs_anonymous(),
                    feedLocal.getPoi(),
                    feedLocal.getBackground_id()
            );
        } else {
            // Every other type, plain text and unknown values included, is posted as is with no
            // content check.
            sendFeed(feedLocal.getType(),
                    feedLocal.getTitle(),
                    feedLocal.getText(),
                    "",
                    0,
                    0,
                    "",
                    0,
                    feedLocal.getIs_anonymous(),
                    feedLocal.getPoi(),
                    feedLocal.getBackground_id()
            );
        }
        // Runs right after the request or upload is started, without waiting for its result, so
        // the counter counts attempts, not successes.
        feedLocal.setSendedTimes(feedLocal.getSendedTimes() + 1);
        feedLocal.saveToPaper();
        return true;
    }

    /**
     * Posts the feed; a null poi is sent as an empty pid, and the subject id is read from the
     * draft, not passed in. Progress starts at 95 because media uploads report 0 to 95 before this
     * step.
     */
    @SuppressLint("CheckResult")
    private void sendFeed(int feedType, String title, String text, String images, long video, long voice, String vote, long pageLinkId, int isAnonymous, Poi poi, int backgroundId) {
        CCApplication.getInstance2().getLavaApi().publishFeed(circleId, userId, feedType, title, text, images,
                video, voice, vote,
                poi == null ? "" : poi.getPid(),
                feedLocal.getSubjectId(),
                pageLinkId,
                isAnonymous,
                backgroundId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<Map<String,Feed>>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Fixed 95% marks the server step that follows any upload.
                        FeedPublishProgress mProgress = new FeedPublishProgress(feedLocal);
                        mProgress.status = FeedPublishProgress.Status.PUBLISHING;
                        mProgress.msg =  BaseApplication.getInstance().getString(R.string.publishing);
                        mProgress.progress = 95;
                        dispatchProgress(mProgress);
                    }

                    @Override
                    public void onSuccess(CommonRsp<Map<String, Feed>> mapCommonRsp) {
                        FeedPublishProgress mProgress = new FeedPublishProgress(feedLocal);
                        mProgress.msg = mapCommonRsp.getMsg();
                        // Only code 0 counts as success; any other code ends in END_FAILURE
                        // carrying the server's message.
                        if (mapCommonRsp.getCode() == 0) {    //如果请求成功
                            Map<String, Feed> body = mapCommonRsp.getData();
                            if (AppUtils.isMapNotEmpty(body)) {
                                Iterator<Feed> itr = body.values().iterator();
                                if (itr.hasNext()) {
                                    // Only the first value the map's iterator yields is used; an
                                    // empty or missing map still ends in END_SUCCESS, without a
                                    // stored feed.
                                    Feed feed = itr.next();
                                    feedLocal.setSunccessFeed(feed);                            //將feedpaper的状态设为success
                                }
                            }

                            mProgress.status = FeedPublishProgress.Status.END_SUCCESS;
                        } else {
                            mProgress.status = FeedPublishProgress.Status.END_FAILURE;
                        }
                        // An END_SUCCESS here makes dispatchProgress delete the saved draft.
                        dispatchProgress(mProgress);
                    }

                    @Override
                    public void onFailure(String error) {
                        FeedPublishProgress mProgress = new FeedPublishProgress(feedLocal);
                        // The generic operate_failure text is shown, not the error string passed
                        // in.
                        mProgress.msg = BaseApplication.getInstance().getString(R.string.operate_failure);
                        mProgress.status = FeedPublishProgress.Status.END_FAILURE;
                        dispatchProgress(mProgress);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                });
    }

    /**
     * Creates the subject through createSubject, with the same progress and success handling as
     * sendFeed.
     */
    @SuppressLint("CheckResult")
    private void sendVote(String title, String content, long bannerUrlId, float bonus,
                          long expire_time, int subject_type, long bonus_rank_limit) {
        CCApplication
                .getInstance2().getLavaApi().createSubject(circleId, userId, title,
                content, bannerUrlId, bonus,
                expire_time, subject_type,
                bonus_rank_limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<Map<String, Feed>>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        FeedPublishProgress mProgress = new FeedPublishProgress(feedLocal);
                        mProgress.status = FeedPublishProgress.Status.PUBLISHING;
                        mProgress.msg =  BaseApplication.getInstance().getString(R.string.publishing);
                        mProgress.progress = 95;
                        dispatchProgress(mProgress);
                    }

                    @Override
                    public void onSuccess(CommonRsp<Map<String, Feed>> mapCommonRsp) {
                        FeedPublishProgress mProgress = new FeedPublishProgress(feedLocal);
                        mProgress.msg = mapCommonRsp.getMsg();
                        if (mapCommonRsp.getCode() == 0) {    //如果请求成功
                            Map<String, Feed> body = mapCommonRsp.getData();
                            if (AppUtils.isMapNotEmpty(body)) {
                                Iterator<Feed> itr = body.values().iterator();
                                if (itr.hasNext()) {
                                    Feed feed = itr.next();
                                    // Records the returned feed on the draft, as in sendFeed.
                                    feedLocal.setSunccessFeed(feed);                            //將feedpaper的状态设为success
                                }
                            }

                            mProgress.status = FeedPublishProgress.Status.END_SUCCESS;
                        } else {
                            mProgress.status = FeedPublishProgress.Status.END_FAILURE;
                        }
                        dispatchProgress(mProgress);
                    }

                    @Override
                    public void onFailure(String error) {
                        FeedPublishProgress mProgress = new FeedPublishProgress(feedLocal);
                        mProgress.msg = BaseApplication.getInstance().getString(R.string.operate_failure);
                        mProgress.status = FeedPublishProgress.Status.END_FAILURE;
                        dispatchProgress(mProgress);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                });
    }

    /**
     * Uploads the video file, then posts the feed with the returned id in the video slot.
     */
    @SuppressLint("CheckResult")
    private void uploadVideo() {
        UploadHelper.uploadVideo(feedLocal.getVideo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DownloadObserver() {

                    @Override
                    protected void onStart() {
                        super.onStart();

                        FeedPublishProgress mProgress = new FeedPublishProgress(feedLocal);
                        mProgress.status = FeedPublishProgress.Status.UPLOADING;
                        mProgress.msg = BaseApplication.getInstance().getString(R.string.uploading_video);;
                        dispatchProgress(mProgress);
                    }

                    @Override
                    public void onDownloaded(DownloadEvent event) {
                        HttpImage image = event.getImage();

                        // A finished upload with no image result is a failure, and no feed is
                        // posted.
                        if (image == null) {
                            FeedPublishProgress mProgress = new FeedPublishProgress(feedLocal);
                            mProgress.status = FeedPublishProgress.Status.END_FAILURE;
                            mProgress.msg = BaseApplication.getInstance().getString(R.string.upload_video_fail);;
                            dispatchProgress(mProgress);
                        } else {
                            Logger.log("xyz", "imgid=" + image.getId());
                            sendFeed(feedLocal.getType(),
                                    feedLocal.getTitle(),
                                    feedLocal.getText(),
                                    "",
                                    image.getId(), 0,
                                    "",
                                    0,
                                    feedLocal.getIs_anonymous(),
                                    feedLocal.getPoi(),
                                    feedLocal.getBackground_id()
                            );

                        }

                    }

                    @Override
                    public void onProgress(DownloadEvent event) {
                        super.onProgress(event);
                        Logger.log("CreateProfileActivity", "onProgress:" + event.getProgress());
                        FeedPublishProgress mProgress = new FeedPublishProgress(feedLocal);
                        mProgress.status = FeedPublishProgress.Status.UPLOADING;
                        mProgress.msg = BaseApplication.getInstance().getString(R.string.uploading_video);
                        // Scales upload progress so the server step keeps the last part of the
                        // bar, e.g. a reported 50 becomes 47 and 100 becomes 95.
                        mProgress.progress = (int) (event.getProgress() * 0.95F);
                        dispatchProgress(mProgress);
                    }

                    @Override
                    public void onError(Throwable error) {
                        FeedPublishProgress mProgress = new FeedPublishProgress(feedLocal);
                        mProgress.status = FeedPublishProgress.Status.END_FAILURE;
                        mProgress.msg = BaseApplication.getInstance().getString(R.string.upload_video_fail);;
                        dispatchProgress(mProgress);
                        // Calls onFinish itself so the finish step also runs on the error path.
                        onFinish();
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Same flow as uploadVideo, but the returned id goes into the voice slot of sendFeed.
     */
    @SuppressLint("CheckResult")
    private void uploadVoice() {
        UploadHelper.uploadVoice(feedLocal.getVoice())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DownloadObserver() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        FeedPublishProgress mProgress = new FeedPublishProgress(feedLocal);
                        mProgress.status = FeedPublishProgress.Status.UPLOADING;
                        mProgress.msg = BaseApplication.getInstance().getString(R.string.uploading_audio);
                        dispatchProgress(mProgress);
                    }

                    @Override
                    public void onDownloaded(DownloadEvent event) {
                        HttpImage image = event.getImage();
                        if (image == null) {
                            FeedPublishProgress mProgress = new FeedPublishProgress(feedLocal);
                            mProgress.status = FeedPublishProgress.Status.END_FAILURE;
                            mProgress.msg = BaseApplication.getInstance().getString(R.string.upload_audio_fail);
                            dispatchProgress(mProgress);
                        } else {
                            // Uploaded id is sent as the voice argument, with video left at 0.
                            Logger.log("xyz", "imgid=" + image.getId());
                            sendFeed(feedLocal.getType(),
                                    feedLocal.getTitle(),
                                    feedLocal.getText(),
                                    "",
                                    0, image.getId(),
                                    "",
                                    0,
                                    feedLocal.getIs_anonymous(),
                                    feedLocal.getPoi(),
                                    feedLocal.getBackground_id()
                            );

                        }
                    }

                    @Override
                    public void onProgress(DownloadEvent event) {
                        super.onProgress(event);
                        Logger.log("CreateProfileActivity", "onProgress:" + event.getProgress());
                        FeedPublishProgress mProgress = new FeedPublishProgress(feedLocal);
                        mProgress.status = FeedPublishProgress.Status.UPLOADING;
                        mProgress.msg =BaseApplication.getInstance().getString(R.string.uploading_audio);
                        // Same 0.95 scaling as the video upload, leaving room for the 95% server
                        // step.
                        mProgress.progress = (int) (event.getProgress() * 0.95F);
                        dispatchProgress(mProgress);
                    }

                    @Override
                    public void onError(Throwable error) {
                        FeedPublishProgress mProgress = new FeedPublishProgress(feedLocal);
                        mProgress.status = FeedPublishProgress.Status.END_FAILURE;
                        mProgress.msg = BaseApplication.getInstance().getString(R.string.upload_audio_fail);
                        dispatchProgress(mProgress);
                        // onFinish is called explicitly on error, as in uploadVideo.
                        onFinish();

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Uploads all image paths and collects one server id per path; onFinish then posts the feed
     * with the ids joined by commas in the draft's order. Upload progress runs from 5 to 95,
     * leaving the rest to sendFeed.
     */
    @SuppressLint("CheckResult")
    private void uploadImages() {
        // Shows "image 1 of n" at 5% before the upload is subscribed.
        FeedPublishProgress mProgress = new FeedPublishProgress(feedLocal);
        mProgress.status = FeedPublishProgress.Status.UPLOADING;
        mProgress.msg = BaseApplication.getInstance().getString(R.string.uploading_img, 1, feedLocal.getImages().size());
        mProgress.progress = 5;
        dispatchProgress(mProgress);
        UploadHelper.uploadImages(feedLocal.getImages())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DownloadObserver() {
                    // Server id per local path; the same path listed twice keeps one entry, and
                    // onFinish then appends that id twice.
                    Map<String, Long> imageIds = new HashMap<>();
                    // One-based number of the image being uploaded, shown as "index of n"; it
                    // moves on only after a successful upload.
                    int index = 1;

                    @Override
                    protected void onStart() {
                        super.onStart();
                        FeedPublishProgress mProgress = new FeedPublishProgress(feedLocal);
                        mProgress.status = FeedPublishProgress.Status.UPLOADING;
                        mProgress.msg = BaseApplication.getInstance().getString(R.string.uploading_img, index, feedLocal.getImages().size());
                        mProgress.progress = 5;
                        dispatchProgress(mProgress);
                    }

                    @Override
                    public void onDownloaded(DownloadEvent event) {
                        HttpImage image = event.getImage();
                        FeedPublishProgress mProgress = new FeedPublishProgress(feedLocal);
                        // A missing result dispatches END_FAILURE, but ids already collected stay
                        // in the map for onFinish.
                        if (image == null) {
                            mProgress.status = FeedPublishProgress.Status.END_FAILURE;
                            mProgress.msg = BaseApplication.getInstance().getString(R.string.upload_image_fail);
                        } else {
                            Logger.log("xyz", "imgid=" + image.getId());
                            index++;
                            imageIds.put(event.getPath(), image.getId());

                            //更新UI
                            mProgress.status = FeedPublishProgress.Status.UPLOADING;
                            mProgress.msg = BaseApplication.getInstance().getString(R.string.uploading_img, index, feedLocal.getImages().size());
                            // Share of images done, scaled to 95, e.g. with 4 images after the
                            // second upload index is 3, giving (3-1)*95/4 = 47.5, cast to 47.
                            mProgress.progress = (int) ((index-1) * 95.0F / feedLocal.getImages().size());
                        }
                        dispatchProgress(mProgress);
                    }

                    @Override
                    public void onProgress(DownloadEvent event) {
                        super.onProgress(event);
                        Logger.log("CreateProfileActivity", "onProgress:" + event.getProgress());
                    }

                    @Override
                    public void onError(Throwable error) {
                        FeedPublishProgress mProgress = new FeedPublishProgress(feedLocal);
                        mProgress.status = FeedPublishProgress.Status.END_FAILURE;
                        mProgress.msg = BaseApplication.getInstance().getString(R.string.upload_image_fail);;
                        dispatchProgress(mProgress);
                        // Calls onFinish so images uploaded before the error are still posted.
                        onFinish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // With no ids at all, no feed is sent and no further progress follows the
                        // failure.
                        if (!imageIds.isEmpty()) {
                            StringBuilder imgIdBuilder = new StringBuilder();
                            // Walks the draft's list to keep the user's image order and skips
                            // paths without an id, e.g. ids {a:11, c:13} for [a, b, c] build
                            // "11,13," and the substring below cuts the trailing comma to "11,13".
                            for (String path : feedLocal.getImages()) {
                                if (imageIds.containsKey(path)) {
                                    imgIdBuilder.append(imageIds.get(path)).append(",");
                                }
                            }
                            sendFeed(feedLocal.getType(),
                                    feedLocal.getTitle(),
                                    feedLocal.getText(),
                                    imgIdBuilder.substring(0, imgIdBuilder.length() - 1),
                                    0, 0,
                                    "",
                                    0,
                                    feedLocal.getIs_anonymous(),
                                    feedLocal.getPoi(),
                                    feedLocal.getBackground_id()
                            );
                        }
                    }
                });
    }


    /**
     * Every progress event in this class passes through here, so listeners on the event bus see
     * each stage in order.
     */
    private void dispatchProgress(FeedPublishProgress mProgress) {
        this.progress = mProgress;
        CCApplication.getEventBus().post(progress);
        // Only a full success removes the saved draft; failures leave it stored for
        // loadFailedFeeds and later retries.
        if (progress.status == FeedPublishProgress.Status.END_SUCCESS) {
            feedLocal.delFromPaper();
        }
    }

    /**
     * Reads every saved draft listed for this circle and user; each stored key is parsed as a
     * number and used as the second id in feedPaperKey. Null key lists give an empty list, and
     * keys that are not numbers or that find no stored object are skipped.
     */
    public static List<FeedLocal> loadLocalFeeds(long circleId, long userId) {
        String[] keys = PrefsHelper.getFeedPapers(circleId, userId);
        List<FeedLocal> feeds = new ArrayList<>();
        if (keys != null) {
            LocalDataStore ds = LocalDataStore.getInstance(BaseApplication.getInstance());
            for (String key : keys) {
                try {
                    FeedLocal feed = ds.getObject(feedPaperKey(circleId, Long.parseLong(key)), FeedLocal.class);
                    if (feed != null) {
                        feeds.add(feed);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return feeds;
    }

    /**
     * Keeps only the drafts whose FeedLocal reports itself as a failed paper.
     */
    public static List<FeedLocal> loadFailedFeeds(long circleId, long userId) {
        List<FeedLocal> failedFeeds = new ArrayList<>();
        List<FeedLocal> list = loadLocalFeeds(circleId, userId);
        if (AppUtils.isNotEmpty(list)) {
            for (FeedLocal feed: list) {
                if (feed.isFailedPaper()) {
                    failedFeeds.add(feed);
                }
            }
        }
        return failedFeeds;
    }

    /**
     * Converts the drafts marked as fake feeds into Feed objects, for showing them like posted
     * feeds.
     */
    public static List<Feed> loadFakeFeeds(long circleId, long userId) {
        List<Feed> fakeFeeds = new ArrayList<>();
        List<FeedLocal> list = loadLocalFeeds(circleId, userId);
        if (AppUtils.isNotEmpty(list)) {
            for (FeedLocal feed: list) {
                if (feed.isFakeFeed()) {
                    fakeFeeds.add(feed.toFeed());
                }
            }
        }
        return fakeFeeds;
    }

    /**
     * Same filter as loadFakeFeeds, but keeps the FeedLocal drafts so they can be published again.
     */
    public static List<FeedLocal> loadFakeFeedLocals(long circleId, long userId) {
        List<FeedLocal> fakeFeeds = new ArrayList<>();
        List<FeedLocal> list = loadLocalFeeds(circleId, userId);
        if (AppUtils.isNotEmpty(list)) {
            for (FeedLocal feed: list) {
                if (feed.isFakeFeed()) {
                    fakeFeeds.add(feed);
                }
            }
        }
        return fakeFeeds;
    }

    /**
     * Uses the current space id as the circle id and each parsed key from getSubjectFeedPapers as
     * a user id, merging the failed drafts of all of them; unparsable keys are skipped.
     */
    public static List<FeedLocal> loadAllFailedFeeds() {
        String[] keys = PrefsHelper.getSubjectFeedPapers(CCApplication.getInstance2().getCurrentSpaceId());
        List<FeedLocal> list = new ArrayList<>();
        if (keys != null) {
            for (String key : keys) {
                try {
                    list.addAll(loadFailedFeeds(CCApplication.getInstance2().getCurrentSpaceId(),
                            Long.parseLong(key)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Same walk as loadAllFailedFeeds, but collects fake-feed drafts; FeedPaperSyncer republishes
     * this list.
     */
    public static List<FeedLocal> loadAllFakeFeeds() {
        String[] keys = PrefsHelper.getSubjectFeedPapers(CCApplication.getInstance2().getCurrentSpaceId());
        List<FeedLocal> list = new ArrayList<>();
        if (keys != null) {
            for (String key : keys) {
                try {
                    list.addAll(loadFakeFeedLocals(CCApplication.getInstance2().getCurrentSpaceId(),
                            Long.parseLong(key)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Replaces the draft but keeps this publisher's circle and user ids, which are the ones sent
     * with the request.
     */
    public FeedPaperPublisher setFeedLocal(FeedLocal feedLocal) {
        this.feedLocal = feedLocal;
        return this;
    }
}
