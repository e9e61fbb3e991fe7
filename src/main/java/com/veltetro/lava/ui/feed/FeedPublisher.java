/*
 * Keeps one publisher per circle that holds the feed draft for that circle, stores it in
 * LocalDataStore under a per-circle key, and drives publishing. publish checks the draft type for
 * its required content. It then either uploads the images, video or voice first through
 * UploadHelper and hands the returned ids to publishFeed from the upload callbacks, or calls
 * publishFeed at once. Upload callbacks run on the Android main thread and report each stage as a
 * FeedPublishProgress posted on the application event bus. The latest one is kept so isUploading
 * and isInPaper can answer later, and a posted END_SUCCESS clears the draft in memory and in
 * storage.
 */
package com.veltetro.lava.ui.feed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.LocalDataStore;
import com.veltetro.lava.base.UploadHelper;
import com.veltetro.lava.data.FeedLocal;
import com.veltetro.lava.data.Poi;
import com.veltetro.lava.data.event.FeedPublishProgress;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class FeedPublisher{

    private long circleId = -1;
    /**
     * Storage key for the persisted draft; circle 42, for example, uses "feed_paper_42".
     */
    private String draftKey = "";
    private FeedLocal draft;
    /**
     * Last progress passed to postProgress; null until the first upload event, which makes
     * isUploading false.
     */
    private FeedPublishProgress progress;
    private LocalDataStore storage;

    /**
     * The key must be assigned before loadDraft runs, because loadDraft reads draftKey to look up
     * the saved draft.
     */
    private FeedPublisher(long circleId){
        this.circleId = circleId;
        this.storage = LocalDataStore.getInstance(BaseApplication.getInstance());
        this.draftKey = "feed_paper_" + circleId;
        this.loadDraft(circleId);
    }

    /**
     * One publisher per circle id, shared by all callers so they see the same draft and upload
     * state.
     */
    private static ConcurrentHashMap<Long, FeedPublisher> publishers = new ConcurrentHashMap<>();

    /**
     * Synchronized so two threads asking for the same circle cannot each build a publisher; the
     * first caller creates it and later callers get the cached one.
     */
    public static synchronized FeedPublisher getInstance(long circleId) {
        FeedPublisher publisher = publishers.get(circleId);
        if(publisher == null){
            publisher = new FeedPublisher(circleId);
            publishers.put(circleId, publisher);
        }
        return publisher;
    }

    /**
     * Restores the draft saved under draftKey; if none is stored, starts an empty draft tied to
     * this circle, which is the only use of the circleId parameter.
     */
    private void loadDraft(long circleId){
        draft = storage.getObject(draftKey, FeedLocal.class);
        if(draft == null) {
            draft = new FeedLocal();
            draft.setCircle_id(circleId);
        }
    }

    /**
     * Returns false, changing nothing, when the type lacks its content: images for type 2, a video
     * path for 3, a voice path for 4, a vote for 5, a page link for 7. Any other type publishes
     * text only. Uploads are asynchronous, so true means publishing was started, not finished.
     */
    public boolean publish() {
        if (draft.getType() == 2) {
            if(!AppUtils.isNotEmpty(draft.getImages())) {
               return false;
            }
            uploadImages();
        } else if(draft.getType() == 3) {
            if(TextUtils.isEmpty(draft.getVideo())) {
                return false;
            }
            uploadVideo();
        } else if(draft.getType() == 4) {
            if(TextUtils.isEmpty(draft.getVoice())) {
                return false;
            }
            uploadVoice();
        } else if(draft.getType() == 5) {
            if(draft.getVote() == null) {
                return false;
            }
            // Vote drafts send the vote serialized to JSON and no media ids.
            publishFeed(draft.getType(), draft.getTitle(), draft.getText(), "",0l,0l, GsonUtils.toJson2(draft.getVote()),0l, draft.getIs_anonymous(),draft.getPoi());
        } else if(draft.getType() == 7) {
            if(draft.getPage_link() == null) {
                return false;
            }
            // Link drafts pass only the linked page's id.
            publishFeed(draft.getType(), draft.getTitle(), draft.getText(), "",0l,0l, "",draft.getPage_link().getId(), draft.getIs_anonymous(),draft.getPoi());
        } else {
           publishFeed(draft.getType(), draft.getTitle(), draft.getText(), "",0l ,0l ,"",0l, draft.getIs_anonymous(),draft.getPoi());
        }
        // Flagged and saved right after the upload or publish is started, before any result
        // arrives, so the stored copy already carries the flag while an upload is still running;
        // postProgress clears it on END_SUCCESS.
        draft.setInPaper(true);
        storage.putObject(draftKey, draft);
        return true;
    }

    @SuppressLint("CheckResult")
    private void publishFeed(int type, String title, String text, String imageIds,
                             long videoId, long voiceId, String vote,long pageId,int is_anonymous,Poi poi) {
    }


    /**
     * Uploads the draft's video file and, when the upload returns an image object, publishes the
     * feed with its id as videoId; each stage is posted as progress.
     */
    private void uploadVideo()  {
        UploadHelper.uploadVideo(draft.getVideo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadObserver() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        FeedPublishProgress progress = new FeedPublishProgress(draft);
                        progress.status = FeedPublishProgress.Status.UPLOADING;
                        progress.msg = BaseApplication.getInstance().getString(R.string.uploading_video);
                        postProgress(progress);
                    }

                    @Override
                    public void onDownloaded(DownloadEvent event) {
                        // A finished upload without an image object counts as failure, and nothing
                        // is published.
                        HttpImage image = event.getImage();
                        if(image == null) {
                            FeedPublishProgress progress = new FeedPublishProgress(draft);
                            progress.status = FeedPublishProgress.Status.END_FAILURE;
                            progress.msg = BaseApplication.getInstance().getString(R.string.upload_video_fail);
                            postProgress(progress);
                        } else{

                            Logger.logWithTag("upload", "imgid="+image.getId());

                            // The uploaded id goes in the videoId slot; the other media arguments
                            // stay empty or 0.
                            publishFeed(draft.getType(), draft.getTitle(), draft.getText(), "",image.getId(),0l, "",0l, draft.getIs_anonymous(),draft.getPoi());
                        }
                    }

                    @Override
                    public void onProgress(DownloadEvent event) {
                        super.onProgress(event);
                        Logger.logWithTag("CreateProfileActivity", "onProgress:" + event.getProgress());
                        FeedPublishProgress progress = new FeedPublishProgress(draft);
                        progress.status = FeedPublishProgress.Status.UPLOADING;
                        progress.msg = BaseApplication.getInstance().getString(R.string.uploading_video);
                        // Scaled to 95% of the reported value, so a reported 80 shows as 76 and a
                        // reported 100 as 95.
                        progress.progress = (int)(event.getProgress() * 0.95f);
                        postProgress(progress);
                    }

                    @Override
                    public void showToast(String txt) {
                        FeedPublishProgress progress = new FeedPublishProgress(draft);
                        progress.status = FeedPublishProgress.Status.END_FAILURE;
                        progress.msg = BaseApplication.getInstance().getString(R.string.upload_video_fail);
                        postProgress(progress);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Same flow as uploadVideo but for the voice file, with the returned id passed in the voiceId
     * slot.
     */
    private void uploadVoice()  {
        UploadHelper.uploadVoice(draft.getVoice())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadObserver() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        FeedPublishProgress progress = new FeedPublishProgress(draft);
                        progress.status = FeedPublishProgress.Status.UPLOADING;
                        progress.msg = BaseApplication.getInstance().getString(R.string.uploading_audio);
                        postProgress(progress);
                    }

                    @Override
                    public void onDownloaded(DownloadEvent event) {
                        HttpImage image = event.getImage();
                        if(image == null) {
                            FeedPublishProgress progress = new FeedPublishProgress(draft);
                            progress.status = FeedPublishProgress.Status.END_FAILURE;
                            progress.msg = BaseApplication.getInstance().getString(R.string.upload_audio_fail);
                            postProgress(progress);
                        } else{
                            Logger.logWithTag("upload", "imgid="+image.getId());
                            publishFeed(draft.getType(), draft.getTitle(), draft.getText(), "",0l,image.getId(), "",0l, draft.getIs_anonymous(),draft.getPoi());
                        }
                    }

                    @Override
                    public void onProgress(DownloadEvent event) {
                        super.onProgress(event);
                        Logger.logWithTag("CreateProfileActivity", "onProgress:" + event.getProgress());
                        FeedPublishProgress progress = new FeedPublishProgress(draft);
                        progress.status = FeedPublishProgress.Status.UPLOADING;
                        progress.msg = BaseApplication.getInstance().getString(R.string.uploading_audio);
                        progress.progress = (int)(event.getProgress() * 0.95f);
                        postProgress(progress);
                    }

                    @Override
                    public void showToast(String txt) {
                        FeedPublishProgress progress = new FeedPublishProgress(draft);
                        progress.status = FeedPublishProgress.Status.END_FAILURE;
                        progress.msg = BaseApplication.getInstance().getString(R.string.upload_audio_fail);
                        postProgress(progress);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Posts a 5% starting progress at once, then uploads every draft image; each finished image
     * records its id, and when the stream finishes the ids are joined in draft order and
     * published.
     */
    private void uploadImages() {
        FeedPublishProgress progress = new FeedPublishProgress(draft);
        progress.status = FeedPublishProgress.Status.UPLOADING;
        progress.msg = BaseApplication.getInstance().getString(R.string.uploading_img, 1, draft.getImages().size());
        progress.progress = 5;
        postProgress(progress);

        UploadHelper.uploadImages(this.draft.getImages())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadObserver() {
                    // Maps each uploaded local path to its server id so onFinish can order the ids
                    // the way the draft lists the images.
                    Map<String, Long> imageIds = new HashMap<>();
                    // Starts at 1 so the first message reads image 1 of n; it is incremented
                    // before each success message is built.
                    int uploadedCount = 1;

                    @Override
                    protected void onStart() {
                        super.onStart();
                        FeedPublishProgress progress = new FeedPublishProgress(draft);
                        progress.status = FeedPublishProgress.Status.UPLOADING;
                        progress.msg = BaseApplication.getInstance().getString(R.string.uploading_img, uploadedCount, draft.getImages().size());
                        progress.progress = 5;
                        postProgress(progress);
                    }

                    @Override
                    public void onDownloaded(DownloadEvent event) {
                        HttpImage image = event.getImage();
                        FeedPublishProgress progress = new FeedPublishProgress(draft);
                        if(image == null) {
                            progress.status = FeedPublishProgress.Status.END_FAILURE;
                            progress.msg = BaseApplication.getInstance().getString(R.string.upload_image_fail);
                        } else {
                            Logger.logWithTag("upload", "imgid="+image.getId());
                            uploadedCount++;
                            imageIds.put(event.getPath(), image.getId());
                            progress.status = FeedPublishProgress.Status.UPLOADING;
                            progress.msg = BaseApplication.getInstance().getString(R.string.uploading_img, uploadedCount, draft.getImages().size());
                            // Completed images share 95 points; with 3 images, after the first
                            // success uploadedCount is 2 and progress is (2 - 1) * 95 / 3 = 31,
                            // and after the third it is 95.
                            progress.progress = (int)((uploadedCount - 1) * 95.0f / draft.getImages().size());
                        }
                        // Posted for both a failed and a successful image.
                        postProgress(progress);
                    }

                    @Override
                    public void onProgress(DownloadEvent event) {
                        super.onProgress(event);
                        Logger.logWithTag("CreateProfileActivity", "onProgress:" + event.getProgress());
                    }

                    @Override
                    public void showToast(String txt) {
                        FeedPublishProgress progress = new FeedPublishProgress(draft);
                        progress.status = FeedPublishProgress.Status.END_FAILURE;
                        progress.msg = BaseApplication.getInstance().getString(R.string.upload_image_fail);
                        postProgress(progress);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Publishes only if at least one image returned an id; images without one
                        // are left out of the list.
                        if (!imageIds.isEmpty()) {
                            // keep the ids in the order of the draft's images
                            StringBuilder builder = new StringBuilder();
                            for (String uriStr : draft.getImages()) {
                                if (imageIds.containsKey(uriStr)) {
                                    builder.append(imageIds.get(uriStr)).append(",");
                                }
                            }
                            // The substring drops the trailing comma, so ids 11 and 12 become
                            // "11,12".
                            publishFeed(draft.getType(), draft.getTitle(), draft.getText(), builder.substring(0, builder.length() - 1),0l,0l, "",0l, draft.getIs_anonymous(),draft.getPoi());
                        }
                    }
                });
    }


    /**
     * Every upload state passes through here: it becomes the publisher's current progress and is
     * broadcast on the event bus. On END_SUCCESS the draft is reset, unflagged and removed from
     * storage, the same steps clearDraft takes.
     */
    private void postProgress(FeedPublishProgress progress){
        this.progress = progress;
        CCApplication.getEventBus().post(progress);
        if (this.progress.status == FeedPublishProgress.Status.END_SUCCESS) {
            this.draft.reset();
            this.draft.setInPaper(false);
            storage.remove(draftKey);
        }
    }

    /**
     * True while the latest progress is not an end state. Types published without an upload post
     * no progress, so for them this keeps whatever the previous upload left.
     */
    public boolean isUploading() {
        return progress != null
                && progress.status != FeedPublishProgress.Status.END_FAILURE
                && progress.status != FeedPublishProgress.Status.END_SUCCESS;
    }

    public FeedLocal getDraft() {
        return this.draft;
    }

    /**
     * A draft counts as in paper only while it is flagged and not being uploaded.
     */
    public boolean isInPaper(){
        return draft.isInPaper() && !isUploading();
    }

    /**
     * Keeps the same draft object, so a reference from getDraft sees the reset; the stored copy is
     * deleted as well.
     */
    public void clearDraft(){
        this.draft.reset();
        this.draft.setInPaper(false);
        storage.remove(draftKey);
    }

}
