/*
 * Renders a chat conversation in a RecyclerView, one row per Snap message. setSnaps copies the
 * messages and builds a parallel list of image and video entries for the full-screen preview;
 * getItemViewType turns each snap's type and whether the current user sent it into a view type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the position to the
 * holder's bind. Every holder reads its snap from the shared snaps list by position and shows a
 * time label only when enough time separates it from the row above. Voice rows also share
 * adapter-level state: one AudioPlayer, the playing URL and icon, and the set of URLs being
 * downloaded.
 */
package com.veltetro.lava.ui.im.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.base.cache.FunDatabaseManager;
import com.veltetro.lava.data.Snap;
import com.veltetro.lava.media.AudioFiles;
import com.veltetro.lava.media.AudioPlayer;
import com.veltetro.lava.ui.im.ImMessageRoomActivity;
import com.veltetro.lava.data.ChatJsonMessage;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.chinalwb.are.render.AreTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.nereo.multi_image_selector.bean.MISImageBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
public class ImChatContentAdapter extends BaseAdapter2 {

    /**
     * Voice URLs with a download running. add returning false blocks a second download of the same
     * URL, and the download observer's onFinish removes the entry.
     */
    private Set<String> downloadingUrls = new HashSet<>();

    /**
     * Preview entries for image (type 2) and video (type 0) snaps in list order, rebuilt by
     * setSnaps; showImagePreview looks up the tapped item here by path.
     */
    private ArrayList<MISImageBean> imageBeans = new ArrayList<>();

    /**
     * The adapter's own copy of the messages; null until the first setSnaps, and read by position
     * in every holder's bind.
     */
    private List<Snap> snaps;

    /**
     * URL of the clip loaded in voicePlayer: set when playback starts, set to an empty string when
     * the same row is tapped again, and to null when playback completes.
     */
    private String playingUrl;
    /**
     * Wave icon of the row whose clip is playing; its tag holds that row's owner flag as a
     * Boolean, used to put back the matching resting icon when another tap stops it.
     */
    ImageView playingImageView;
    /**
     * One player shared by every voice row of this adapter.
     */
    public AudioPlayer voicePlayer = new AudioPlayer();

    /**
     * Receives a failed snap from the fail-icon listener that updateSendStatus installs; that
     * listener checks it for null first.
     */
    private ResendListener resendListener;

    public interface ResendListener {
        void onResend(Snap snap);
    }

    public ImChatContentAdapter(Context context) {
        super(context);
    }

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list do
     * not show until setSnaps is called again; a null argument makes addAll throw
     * NullPointerException. After requesting a full refresh, rebuilds imageBeans from the same
     * list.
     */
    public void setSnaps(List<Snap> snaps) {
        if (this.snaps == null) {
            this.snaps = new ArrayList<>();
        }
        this.snaps.clear();
        this.snaps.addAll(snaps);
        notifyDataSetChanged();
        imageBeans.clear();
        // Only types 2 and 0 get a bean, so preview indices count previewable items alone. An
        // image contributes its original URL as path; a video contributes its play URL as path and
        // its cover URL as note.
        for (Snap snap : snaps) {
            if (snap.getType() == 2) {
                MISImageBean bean = new MISImageBean();
                bean.path = snap.getImg_original_url();
                imageBeans.add(bean);
            } else if(snap.getType() == 0){
                MISImageBean bean = new MISImageBean();
                bean.path = snap.getPlay_url();
                bean.note = snap.getCover_url();
                bean.isSelected = true;
                imageBeans.add(bean);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        super.onBindViewHolder(viewHolder, position, payloads);
    }

    /**
     * Inflates the layout for a view type returned by getItemViewType. Each message kind has one
     * layout per side that shares one holder class. Any type not listed, including -1, uses the
     * type 4 layout.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // Own messages use the "to" layouts (13, 15, 16, 19, 21) and other users' messages the
        // "from" layouts (12, 14, 17, 20, 22), as chosen in getItemViewType.
        switch (viewType) {
            case 12: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_textfrom_item, parent, false);
                holder = new ChatRoomTextViewHolder(v);
            }
            break;
            case 13: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_textto_item, parent, false);
                holder = new ChatRoomTextViewHolder(v);
            }
            break;

            case 14: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_imagefrom_item, parent, false);
                holder = new ChatRoomImageViewHolder(v);
            }
            break;
            case 15: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_imageto_item, parent, false);
                holder = new ChatRoomImageViewHolder(v);
            }
            break;
            case 19: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_videoto_item, parent, false);
                holder = new ChatRoomVideoViewHolder(v);
            }
            break;
            case 20: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_videofrom_item, parent, false);
                holder = new ChatRoomVideoViewHolder(v);
            }
            break;
            case 21: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_voiceto_item, parent, false);
                holder = new ChatRoomVoiceViewHolder(v);
            }
            break;
            case 22: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_voicefrom_item, parent, false);
                holder = new ChatRoomVoiceViewHolder(v);
            }
            break;
            case 17: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_feedfrom_item, parent, false);
                holder = new ChatRoomFeedViewHolder(v);
            }
            break;
            case 16: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_feedto_item, parent, false);
                holder = new ChatRoomFeedViewHolder(v);
            }
            break;
            case 4:
            default: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_weakmsg_item, parent, false);
                holder = new ChatRoomWeakMsgViewHolder(v);
            }
            break;
        }

        return holder;
    }

    /**
     * Holders read everything they show from snaps by position, so the holder class alone decides
     * how the row is filled.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        // Zero when setSnaps has not run or was given an empty list.
        if (snaps != null && !snaps.isEmpty()) {
            return snaps.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        if (snaps != null && !snaps.isEmpty()) {
            Snap snap = snaps.get(position);
            if (snap != null) {
                // Picks the side of the row: true when the snap's owner id equals the logged-in
                // user's uid.
                boolean isOwn = snap.getOwnerId() == CCApplication.getInstance2().getCurrentUser().getUid();

                // Example: an image snap (type 2) from another user gives 14, which
                // onCreateViewHolder inflates as the image "from" layout with a
                // ChatRoomImageViewHolder. Type 4 maps to 4; a null snap or an unlisted type such
                // as 3 falls through to -1, and both get the weak-message row.
                switch (snap.getType()) {
                    case 4:
                        return 4;
                    case 1:
                        return isOwn ? 13 : 12;
                    case 2:
                        return isOwn ? 15 : 14;
                    case 6:
                        return isOwn ? 16 : 17;
                    case 5:
                        return isOwn ? 21 : 22;
                    case 0:
                        return isOwn ? 19 : 20;
                }
            }
        }
        return -1;
    }

    /**
     * Opens the shared preview at the entry whose path equals url, or at index 0 when none
     * matches; url must be non-null. Example: with beans for image A, video B and image C, a tap
     * on C opens at index 2. Video rows pass their play URL, the path setSnaps stored for them.
     */
    private void showImagePreview(String url) {
        int current = 0;
        for (int i = 0; i < imageBeans.size(); i++) {
            if (url.equals(imageBeans.get(i).path)) {
                current = i;
                break;
            }
        }
        AppUtils.previewImageBeans(context, imageBeans, current);
    }

    /**
     * Drives the status icon from the snap's send status: 0 hides it, 1 shows a looping loading
     * animation, 2 shows the fail icon with a tap that goes to resendListener. Any other status
     * leaves the view as a previous bind of a recycled row left it; null arguments are ignored.
     */
    private void updateSendStatus(Snap snap, ImageView view) {
        if (snap == null || view == null) {
            return;
        }

        switch (snap.getSnap_send_status()){
            case 0:  //发送完成
                // clearAnimation stops a loading animation left on this view from an earlier
                // status 1.
                view.clearAnimation();
                view.setVisibility(View.INVISIBLE);
                break;
            case 1:   //发送中
                // The animation comes from the project resource, then gets a linear interpolator
                // and infinite repeats so it plays at a steady rate for as long as the send is
                // pending.
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                anim.setInterpolator(lin);
                anim.setRepeatCount(Animation.INFINITE);
                view.setImageResource(R.drawable.chatroom_msg_send_loading);
                view.startAnimation(anim);
                anim.startNow();
                view.setVisibility(View.VISIBLE);
                break;
            case 2:   //发送失败
                view.clearAnimation();
                view.setImageResource(R.drawable.chatroom_msg_send_fail);
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(resendListener != null){
                            resendListener.onResend(snap);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Pulses the view's alpha between 1.0 and 0.4, one second each way, reversing forever. It
     * keeps running until clearAnimation is called on the same view, which the voice bind does
     * once the clip is sent and cached.
     */
    private void startBlinkAnimation(final View chatroomItemContentLayout) {
        AlphaAnimation aa1 = new AlphaAnimation(1.0f, 0.4f);
        aa1.setDuration(1000);
        aa1.setFillAfter(true);
        aa1.setFillBefore(true);
        aa1.setRepeatMode(Animation.REVERSE);
        aa1.setRepeatCount(Animation.INFINITE);
        chatroomItemContentLayout.startAnimation(aa1);
    }


    /**
     * Row for a shared feed post. The snap's JSON content is parsed into a ChatJsonMessage, which
     * chooses the thumbnail and the title.
     */
    class ChatRoomFeedViewHolder extends BaseViewHolder {

        @BindView(R.id.chatroom_item_time)
        TextView chatroomItemTime;
        @BindView(R.id.chatroom_item_head)
        FCHeadImageView chatroomItemHead;
        @BindView(R.id.chatroom_item_fail)
        ImageView chatroomItemFail;
        @BindView(R.id.chatroom_item_content)
        FCImageView chatroomItemContent;
        @BindView(R.id.chatroom_item_content_play)
        ImageView chatroomItemContentPlay;
        @BindView(R.id.chatroom_item_title)
        TextView chatroomItemTitle;
        @BindView(R.id.chatroom_item_content_layout)
        RelativeLayout chatroomItemContentLayout;

        public ChatRoomFeedViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            final Snap snap = snaps.get(position);
            String head_url = snap.getOwner_head();
            // setImageDrawable(null) drops the picture a recycled row may still show before the
            // new avatar loads. The tag is set to the URL just before the check, so the display
            // branch runs for any non-empty URL; an empty URL shows the app logo.
            if (!TextUtils.isEmpty(head_url)) {
                chatroomItemHead.setTag(head_url);
                chatroomItemHead.setImageDrawable(null);
                if (chatroomItemHead.getTag().equals(head_url)) {
                    PictureHelper.display(snap.getOwner_head(), chatroomItemHead);
                } else {
                    chatroomItemHead.setImageResource(R.drawable.ic_app_logo);
                }
            } else {
                chatroomItemHead.setImageResource(R.drawable.ic_app_logo);
            }

            // position - 1 is the row above. Its create time is compared with this snap's, and the
            // label appears only when intervalBetween reports more than 5; row 0 always shows its
            // time.
            if (position > 0) {
                Snap nextSnap = snaps.get(position - 1);
                long interval = ToastUtils.intervalBetween(snap.getCreate_time(), nextSnap.getCreate_time());

                if (interval > 5) {
                    chatroomItemTime.setVisibility(View.VISIBLE);
                    chatroomItemTime.setText(ToastUtils.formatTime(snap.getCreate_time()));
                } else {
                    chatroomItemTime.setVisibility(View.GONE);
                }
            } else {
                chatroomItemTime.setVisibility(View.VISIBLE);
                chatroomItemTime.setText(ToastUtils.formatTime(snap.getCreate_time()));
            }

            // Reset first because a recycled holder may still show the play overlay from a video
            // post; only subtype 3 turns it back on.
            chatroomItemContentPlay.setVisibility(View.GONE);

            // The snap's JSON content picks the picture: subtypes 1, 4, 5 and 7 show bundled
            // backgrounds, 2 and 3 load the cover URL, and any other subtype leaves the image from
            // the previous bind.
            final ChatJsonMessage feedMessage = GsonUtils.fromJson(snaps.get(position).getJson_content(), ChatJsonMessage.class);
            chatroomItemTitle.setText(feedMessage.getContent());
            switch (feedMessage.getSubtype()) {
                case 1: { // 文本
                    PictureHelper.displayResource(R.drawable.im_feed_text_background, chatroomItemContent);
                }
                break;
                case 2: { // 图片
                    PictureHelper.display(feedMessage.getCover(), chatroomItemContent);
                }
                break;
                case 3: { // 视频
                    PictureHelper.display(feedMessage.getCover(), chatroomItemContent);
                    chatroomItemContentPlay.setVisibility(View.VISIBLE);
                }
                break;
                case 5: { //投票
                    PictureHelper.displayResource(R.drawable.im_feed_vote_background, chatroomItemContent);
                }
                break;
                case 4: { // 声音
                    PictureHelper.displayResource(R.drawable.im_feed_voice_background, chatroomItemContent);
                }
                break;
                case 7: { //外链
                    PictureHelper.displayResource(R.drawable.im_feed_link_background, chatroomItemContent);
                    // Only link posts get a fixed fallback title when the content is empty; other
                    // subtypes keep the empty text set above.
                    if (TextUtils.isEmpty(feedMessage.getContent())) {
                        chatroomItemTitle.setText("我发这个给你，就是想引起你的注意～");
                    }
                }
                break;
            }

            // The content tap opens the post by the id from the parsed JSON, not by anything
            // stored on the snap itself.
            chatroomItemContentLayout.setOnClickListener(view -> onContentClick(feedMessage, view));
            chatroomItemHead.setOnClickListener(view -> onHeadClick(snap, view));
            chatroomItemFail.setOnClickListener(view -> onFailClick(snap, view));

        }

        private void onContentClick(ChatJsonMessage feedMessage, View view) {
            ActivityNavigator.openFeedDetailById(context, feedMessage.getId());
        }

        private void onHeadClick(Snap snap, View view) {
            ActivityNavigator.openUserProfile(context, snap.getOwnerId());
        }

        /**
         * Resends only when the row sits in an ImMessageRoomActivity and the snap's status is 2
         * (failed); any other tap does nothing.
         */
        private void onFailClick(Snap snap, View view) {
            if (context instanceof ImMessageRoomActivity) {
                if (snap.getSnap_send_status() == 2) {
                    ((ImMessageRoomActivity)context).sendSnap(snap);
                }
            }
        }
    }

    /**
     * Row for a video message: shows the cover, the send status and the avatar, and a cover tap
     * opens the shared preview at this clip.
     */
    class ChatRoomVideoViewHolder extends BaseViewHolder {

        @BindView(R.id.chatroom_item_time)
        TextView mTimeView;
        @BindView(R.id.chatroom_item_head)
        FCHeadImageView mHeadView;
        @BindView(R.id.chatroom_item_fail)
        ImageView mFailSendView;
        @BindView(R.id.chatroom_item_content)
        FCImageView mContentView;

        private int position;

        public ChatRoomVideoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            this.position = position;

            final Snap snap = snaps.get(position);
            // A null entry returns early and leaves the recycled row's views as they were.
            if (snap == null) {
                return;
            }
            String head_url = snap.getOwner_head();
            if (!TextUtils.isEmpty(head_url)) {
                mHeadView.setTag(head_url);
                mHeadView.setImageDrawable(null);
                if (mHeadView.getTag().equals(head_url)) {
                    PictureHelper.display(snap.getOwner_head(), mHeadView);
                } else {
                    mHeadView.setImageResource(R.drawable.ic_app_logo);
                }
            } else {
                mHeadView.setImageResource(R.drawable.ic_app_logo);
            }

            if (position > 0) {
                Snap nextSnap = snaps.get(position - 1);
                long interval = ToastUtils.intervalBetween(snap.getCreate_time(), nextSnap.getCreate_time());

                if (interval > 5) {
                    mTimeView.setVisibility(View.VISIBLE);
                    mTimeView.setText(ToastUtils.formatTime(snap.getCreate_time()));
                } else {
                    mTimeView.setVisibility(View.GONE);
                }
            } else {
                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setText(ToastUtils.formatTime(snap.getCreate_time()));
            }

            String imageUrl = snap.getCover_url();
            mContentView.setTag(imageUrl);
            mContentView.setImageDrawable(null);
            if (!TextUtils.isEmpty(imageUrl) && mContentView.getTag().equals(imageUrl)) {
                if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                    PictureHelper.display(imageUrl, mContentView);
                } else {
                    PictureHelper.displayFile(imageUrl, mContentView);
                }
            } else {
                mContentView.setImageResource(R.drawable.ic_app_logo);
            }

            // The preview is looked up by play URL, the same string setSnaps stored as this
            // video's bean path.
            mContentView.setOnClickListener(view -> onContentClick(snap, view));
            updateSendStatus(snap, mFailSendView);
            mHeadView.setOnClickListener(view -> onHeadClick(snap, view));
            mFailSendView.setOnClickListener(view -> onFailClick(snap, view));

        }

        private void onContentClick(Snap snap, View view) {
            showImagePreview(snap.getPlay_url());
        }

        private void onHeadClick(Snap snap, View view) {
            ActivityNavigator.openUserProfile(context, snap.getOwnerId());
        }

        /**
         * Same resend rule as the feed row: status 2 inside an ImMessageRoomActivity, otherwise
         * nothing.
         */
        private void onFailClick(Snap snap, View view) {
            if (context instanceof ImMessageRoomActivity) {
                if (snap.getSnap_send_status() == 2) {
                    ((ImMessageRoomActivity)context).sendSnap(snap);
                }
            }
        }
    }

    /**
     * Row for a voice message. bind sizes the bubble by duration, shows an unread dot on others'
     * unplayed clips and downloads the clip when it is not cached; a tap plays or stops it through
     * the adapter's shared player.
     */
    class ChatRoomVoiceViewHolder extends BaseViewHolder {

        @BindView(R.id.chatroom_item_time)
        TextView chatroomItemTime;
        @BindView(R.id.chatroom_item_head)
        FCHeadImageView chatroomItemHead;
        @BindView(R.id.im_voice_time_length)
        TextView imVoiceTimeLength;
        @BindView(R.id.im_voice_time_view)
        ImageView imVoiceTimeView;
        @BindView(R.id.chatroom_item_content_layout)
        RelativeLayout chatroomItemContentLayout;
        @BindView(R.id.chatroom_item_fail)
        ImageView chatroomItemFail;
        @BindView(R.id.im_voice_tips)
        ImageView chatroomItemUnReadTips;

        View itemView;

        public ChatRoomVoiceViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        @Override
        public void bind(int position) {
            final Snap snap = snaps.get(position);
            String head_url = snap.getOwner_head();

            if (!TextUtils.isEmpty(head_url)) {
                chatroomItemHead.setTag(head_url);
                chatroomItemHead.setImageDrawable(null);
                if (chatroomItemHead.getTag().equals(head_url)) {
                    PictureHelper.display(snap.getOwner_head(), chatroomItemHead);
                } else {
                    chatroomItemHead.setImageResource(R.drawable.ic_app_logo);
                }
            } else {
                chatroomItemHead.setImageResource(R.drawable.ic_app_logo);
            }

            if (position > 0) {
                Snap nextSnap = snaps.get(position - 1);
                long interval = ToastUtils.intervalBetween(snap.getCreate_time(), nextSnap.getCreate_time());

                if (interval > 5) {
                    chatroomItemTime.setVisibility(View.VISIBLE);
                    chatroomItemTime.setText(ToastUtils.formatTime(snap.getCreate_time()));
                } else {
                    chatroomItemTime.setVisibility(View.GONE);
                }
            } else {
                chatroomItemTime.setVisibility(View.VISIBLE);
                chatroomItemTime.setText(ToastUtils.formatTime(snap.getCreate_time()));
            }

            // Bubble width in dp is 60 plus 4 per unit of duration: 10 gives 100 dp, 30 gives 180
            // dp. With a duration of 0 or less the layout params are not touched.
            int duration = snap.getVoice_duration();
            if (duration > 0) {
                // 最小60， 增量是4
                ViewGroup.LayoutParams params = chatroomItemContentLayout.getLayoutParams();
                int width = 60 + 4 * duration;

                params.width = DensityUtils.dpToPx(context, width);
                chatroomItemContentLayout.setLayoutParams(params);
            }

            imVoiceTimeLength.setText(context.getString(R.string.voice_second, duration));

            chatroomItemUnReadTips.setVisibility(View.GONE);
            // The dot shows only for clips sent by other users whose unread flag is 1; it is
            // hidden first because the holder may be recycled.
            boolean isMyChat = snap.getOwnerId() == CCApplication.getInstance2().getCurrentUser().getUid();
            boolean isMyUnreadVoice = snap.getUnread() == 1;
            if (!isMyChat && isMyUnreadVoice) {
                chatroomItemUnReadTips.setVisibility(View.VISIBLE);
            }

            final String voiceUrl = snap.getVoice_url();
            Logger.debug("tester at sign >>> voice_url() url = " + voiceUrl);

            // A playable row needs both a finished send (status 0) and a cached file; otherwise
            // the bubble blinks and the length and wave icon stay hidden until a later bind finds
            // both.
            if (snap.getSnap_send_status() == 0 && AudioFiles.isCached(voiceUrl)) {
                chatroomItemContentLayout.clearAnimation();
                imVoiceTimeLength.setVisibility(View.VISIBLE);
                imVoiceTimeView.setVisibility(View.VISIBLE);
            } else {
                startBlinkAnimation(chatroomItemContentLayout);
                imVoiceTimeLength.setVisibility(View.GONE);
                imVoiceTimeView.setVisibility(View.GONE);
            }

            // Starts at most one download per URL at a time, even when several binds of the same
            // row happen before it finishes.
            if (!AudioFiles.isCached(voiceUrl)) {
                String download = AudioFiles.getDownloadPath(voiceUrl);
                final File downloadFile = new File(download);
                if (downloadingUrls.add(voiceUrl)) {
                    // Observing on the main thread lets the callbacks touch the adapter and the
                    // activity.
                    CCApplication.getInstance2().getApiClient().download(voiceUrl, downloadFile)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DownloadObserver() {
                                @Override
                                public void onDownloaded(DownloadEvent downloadEvent) {
                                    if (context instanceof ImMessageRoomActivity) {
                                        Logger.debug("tester at sign >>> ImChatContentAdapter download success ImMessage Room onSuccess()");
                                        ImMessageRoomActivity activity = (ImMessageRoomActivity) context;
                                        if (activity != null && !activity.isFinishing()) {
                                            // Rebinding this position lets the next bind see the
                                            // cached file and stop blinking. It uses the position
                                            // this bind ran for, and is skipped when the activity
                                            // is finishing or the context is not an
                                            // ImMessageRoomActivity.
                                            notifyItemChanged(position);
                                        }
                                    }
                                }

                                @Override
                                public void showToast(String message) {
                                    super.showToast(message);
                                    // Deletes whatever exists at the download path when the
                                    // observer reports a message.
                                    if (downloadFile.exists()) {
                                        downloadFile.delete();
                                    }
                                }
                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    Logger.debug("tester at sign >>> onEnd()");
                                    // Once onFinish runs the URL leaves the set, so a later bind
                                    // can start a new download if the clip is still not cached.
                                    downloadingUrls.remove(voiceUrl);
                                }
                            });
                }
            }

            chatroomItemContentLayout.setOnClickListener(view -> onVoiceClick(snap, voiceUrl, view));
            chatroomItemHead.setOnClickListener(view -> onHeadClick(snap, view));
            chatroomItemFail.setOnClickListener(view -> onFailClick(snap, view));

        }

        /**
         * Marks the clip read and hides the dot even when it cannot play yet. If a clip is
         * playing, stops the old row's animation, restores its resting icon and releases the
         * player, then stops there when the tapped clip is the one playing, so a second tap
         * toggles playback off. Otherwise starts this row's wave animation, records it as the
         * playing row and loads the clip.
         */
        private void onVoiceClick(Snap snap, String voiceUrl, View view) {
            chatroomItemUnReadTips.setVisibility(View.GONE);
            FunDatabaseManager.getInstance().markSnapRead(snap.getId());

            if (!AudioFiles.isCached(snap.getVoice_url())) {
                return;
            }
            if (voicePlayer.isPlaying()) {
                if (playingImageView != null) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) playingImageView.getBackground();
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                    playingImageView.clearAnimation();
                    // The Boolean tag was stored when that playback started, in the branch below.
                    boolean isOwner = (boolean) playingImageView.getTag();
                    playingImageView.setBackgroundResource(isOwner ? R.drawable.im_voice_send_icon : R.drawable.play_voice_from3);
                }
                voicePlayer.release();
                // The empty string makes the check below treat the next tap on any row as a fresh
                // start.
                if (playingUrl.equals(voiceUrl)) {
                    playingUrl = "";
                    return;
                }
            }
            // Example: clip A playing and the user taps B: A's icon was reset and the player
            // released above, then this branch loads B. A tap on A itself already returned above.
            if (TextUtils.isEmpty(playingUrl) || !playingUrl.equals(voiceUrl)) {
                boolean isOwner = (snap.getOwnerId() == CCApplication.getInstance2().getCurrentUser().getUid());
                if (isOwner) {
                    imVoiceTimeView.setBackgroundResource(R.drawable.play_voice_to_animation);
                } else {
                    imVoiceTimeView.setBackgroundResource(R.drawable.play_voice_from_animation);
                }
                final AnimationDrawable animationDrawable = (AnimationDrawable) imVoiceTimeView.getBackground();
                animationDrawable.start();
                playingImageView = imVoiceTimeView;
                playingImageView.setTag(isOwner);
                // The completion callback captures this row's animation and owner flag, so it puts
                // back the right resting icon for the clip that started here.
                voicePlayer.load(voiceUrl).setOnCompletionListener(mp -> onVoicePlayCompleted(animationDrawable, isOwner, mp));

                playingUrl = voiceUrl;

            }

        }

        /**
         * Runs when playback ends: releases the player, stops the wave and shows the resting icon.
         * playingUrl becomes null, which onVoiceClick's isEmpty check treats as nothing playing.
         */
        private void onVoicePlayCompleted(AnimationDrawable animationDrawable, boolean isOwner, MediaPlayer mp) {
            voicePlayer.release();
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            imVoiceTimeView.clearAnimation();
            imVoiceTimeView.setBackgroundResource(isOwner ? R.drawable.im_voice_send_icon : R.drawable.play_voice_from3);
            playingUrl = null;
        }

        private void onHeadClick(Snap snap, View view) {
            ActivityNavigator.openUserProfile(context, snap.getOwnerId());
        }

        private void onFailClick(Snap snap, View view) {
            if (context instanceof ImMessageRoomActivity) {
                if (snap.getSnap_send_status() == 2) {
                    ((ImMessageRoomActivity)context).sendSnap(snap);
                }
            }
        }

    }

    /**
     * Row for an image message: remote images show as a thumbnail sized from the image's recorded
     * dimensions, local files show directly.
     */
    class ChatRoomImageViewHolder extends BaseViewHolder {

        @BindView(R.id.chatroom_item_time)
        TextView mTimeView;
        @BindView(R.id.chatroom_item_head)
        FCHeadImageView mHeadView;
        @BindView(R.id.chatroom_item_fail)
        ImageView mFailSendView;
        @BindView(R.id.chatroom_item_content)
        FCImageView mContentView;

        private int position;
        private int width;
        private int height;

        public ChatRoomImageViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            this.position = position;

            final Snap snap = snaps.get(position);
            if (snap == null) {
                return;
            }
            String head_url = snap.getOwner_head();
            if (!TextUtils.isEmpty(head_url)) {
                mHeadView.setTag(head_url);
                mHeadView.setImageDrawable(null);
                if (mHeadView.getTag().equals(head_url)) {
                    PictureHelper.display(snap.getOwner_head(), mHeadView);
                } else {
                    mHeadView.setImageResource(R.drawable.ic_app_logo);
                }
            } else {
                mHeadView.setImageResource(R.drawable.ic_app_logo);
            }

            if (position > 0) {
                Snap nextSnap = snaps.get(position - 1);
                long interval = ToastUtils.intervalBetween(snap.getCreate_time(), nextSnap.getCreate_time());

                if (interval > 5) {
                    mTimeView.setVisibility(View.VISIBLE);
                    mTimeView.setText(ToastUtils.formatTime(snap.getCreate_time()));
                } else {
                    mTimeView.setVisibility(View.GONE);
                }
            } else {
                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setText(ToastUtils.formatTime(snap.getCreate_time()));
            }

            String imageUrl = snap.getImg_original_url();
            mContentView.setTag(imageUrl);
            mContentView.setImageDrawable(null);
            if (!TextUtils.isEmpty(imageUrl) && mContentView.getTag().equals(imageUrl)) {
                if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                    ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
                    // Width is the smaller of 77 dp in pixels and the image's own width; height
                    // keeps the image's ratio, and 1.0 makes the division run in double. Example:
                    // with 77 dp = 154 px, a 1000×500 image gives 154×77 and a 100×200 image stays
                    // 100×200. With no recorded width (0 or less) the box stays 77×50 dp.
                    width = DensityUtils.dpToPx(context, 77.0F);
                    height = DensityUtils.dpToPx(context, 50.0F);

                    if (snap.getImg_width() > 0) {
                        width = Math.min(width, snap.getImg_width());
                        height = (int) (1.0 * width * snap.getImg_height() / snap.getImg_width());
                    }
                    lp.width = width;
                    lp.height = height;
                    mContentView.setLayoutParams(lp);
                    PictureHelper.displayThumbnail(imageUrl, mContentView, width, height);
                } else {
                    // Local paths skip the sizing above, so the view keeps the layout params it
                    // already has.
                    PictureHelper.displayFile(imageUrl, mContentView);
                }
            } else {
                mContentView.setImageResource(R.drawable.ic_app_logo);
            }

            // imageUrl is captured so the preview opens at this image's bean, which setSnaps keyed
            // by the same original URL.
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImagePreview(imageUrl);
                }
            });

            updateSendStatus(snap, mFailSendView);
            mHeadView.setOnClickListener(view -> onHeadClick(snap, view));
            mFailSendView.setOnClickListener(view -> onFailClick(snap, view));
        }

        private void onHeadClick(Snap snap, View view) {
            ActivityNavigator.openUserProfile(context, snap.getOwnerId());
        }

        private void onFailClick(Snap snap, View view) {
            if (context instanceof ImMessageRoomActivity) {
                if (snap.getSnap_send_status() == 2) {

                    ((ImMessageRoomActivity)context).sendSnap(snap);
                }
            }
        }
    }

    /**
     * Row for a text message: avatar, time label, send status and the message text in an
     * AreTextView.
     */
    class ChatRoomTextViewHolder extends BaseViewHolder {

        @BindView(R.id.chatroom_item_time)
        TextView mTimeView;
        @BindView(R.id.chatroom_item_head)
        FCHeadImageView mHeadView;
        @BindView(R.id.chatroom_item_fail)
        ImageView mFailSendView;
        @BindView(R.id.chatroom_item_content)
        AreTextView mContentView;
        private int position;

        public ChatRoomTextViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            this.position = position;

            final Snap snap = snaps.get(position);
            if (snap == null) {
                return;
            }
            String head_url = snap.getOwner_head();
            if (!TextUtils.isEmpty(head_url)) {
                mHeadView.setTag(head_url);
                mHeadView.setImageDrawable(null);
                if (mHeadView.getTag().equals(head_url)) {
                    PictureHelper.display(snap.getOwner_head(), mHeadView);
                } else {
                    PictureHelper.displayResource(R.drawable.ic_app_logo, mHeadView);
                }
            } else {
                mHeadView.setImageResource(R.drawable.ic_app_logo);
            }

            if (position > 0) {
                Snap nextSnap = snaps.get(position - 1);
                long interval = ToastUtils.intervalBetween(snap.getCreate_time(), nextSnap.getCreate_time());

                if (interval > 5) {
                    mTimeView.setVisibility(View.VISIBLE);
                    mTimeView.setText(ToastUtils.formatTime(snap.getCreate_time()));
                } else {
                    mTimeView.setVisibility(View.GONE);
                }
            } else {
                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setText(ToastUtils.formatTime(snap.getCreate_time()));
            }

            mContentView.b(snap.getText_content());
            updateSendStatus(snap, mFailSendView);
            mHeadView.setOnClickListener(view -> onHeadClick(snap, view));
            mFailSendView.setOnClickListener(view -> onFailClick(snap, view));

        }

        private void onHeadClick(Snap snap, View view) {
            ActivityNavigator.openUserProfile(context, snap.getOwnerId());
        }

        private void onFailClick(Snap snap, View view) {
            if (context instanceof ImMessageRoomActivity) {
                if (snap.getSnap_send_status() == 2) {
                    ((ImMessageRoomActivity)context).sendSnap(snap);
                }
            }
        }

    }

    /**
     * Row for type 4 and unrecognised messages: only a time label and the message text, with no
     * avatar, send status or tap handling.
     */
    class ChatRoomWeakMsgViewHolder extends BaseViewHolder {

        @BindView(R.id.chatroom_item_time)
        TextView mTimeView;
        @BindView(R.id.chatroom_item_weakmsg)
        TextView mWeakMsg;

        public ChatRoomWeakMsgViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            final Snap snap = snaps.get(position);
            if (snap == null) {
                return;
            }
            if (position > 0) {
                Snap nextSnap = snaps.get(position - 1);
                long interval = ToastUtils.intervalBetween(snap.getCreate_time(), nextSnap.getCreate_time());

                if (interval > 5) {
                    mTimeView.setVisibility(View.VISIBLE);
                    mTimeView.setText(ToastUtils.formatTime(snap.getCreate_time()));
                } else {
                    mTimeView.setVisibility(View.GONE);
                }
            } else {
                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setText(ToastUtils.formatTime(snap.getCreate_time()));
            }
            mTimeView.setText(ToastUtils.formatTime(snap.getCreate_time()));
            mWeakMsg.setText(snap.getText_content());
        }
    }
}
