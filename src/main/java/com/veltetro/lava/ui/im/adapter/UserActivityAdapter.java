/*
 * Renders a list of user activity entries in a RecyclerView, and each row picks its layout variant
 * from the entry's numeric type. Entries arrive through setActivities, appendActivities or
 * prependActivities, and each of these redraws the whole list. Row clicks lead to navigation in
 * onActivityClick and openActivity. The follow button sends buddy add or delete requests over the
 * socket, and on success it updates the user and redraws. The report button opens a single lazily
 * built dialog, whose reason list is loaded over HTTP into the shared reportReasons list that the
 * dialog reads each time it is shown.
 */
package com.veltetro.lava.ui.im.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.dlg.BaseDialog;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.data.FeedTextBg;
import com.veltetro.lava.data.ReportReason;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.UserActivity;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.socket.ImRequests;
import com.veltetro.lava.socket.rsp.SocketCommonObserver;
import com.veltetro.lava.socket.rsp.SocketRsp;
import com.veltetro.lava.ui.circle.widget.view.PileLayout;
import com.veltetro.lava.ui.feed.FeedTextBgManager;
import com.veltetro.lava.ui.feed.MessageDetailActivity;
import com.veltetro.lava.ui.feed.adapter.ReportReasonAdapter;
import com.veltetro.lava.ui.global.roleicon.RoleIconManager;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;
import com.zzhoujay.richtext.e_2;
import com.facebook.drawee.generic.RoundingParams;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
public class UserActivityAdapter extends BaseRecyclerAdapter {

    /**
     * Used to inflate rows, build the dialog, start screens and tie requests and loading dialogs
     * to this context.
     */
    Context context;
    LayoutInflater inflater;
    private List<UserActivity> activities = new ArrayList<UserActivity>();
    /**
     * Built on the first report click and reused afterwards, so its listener and views are set up
     * only once.
     */
    BaseDialog reportDialog;
    /**
     * Shared between loadReportReasons, which fills it, and the dialog's onShow, which sizes and
     * fills the list from it.
     */
    List<ReportReason> reportReasons = new ArrayList<>();

    public UserActivityAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setActivities(List<UserActivity> activitys) {
        // Null or empty input leaves the adapter with no rows; any other list replaces the current
        // contents completely.
        if(null == activitys || activitys.isEmpty()){
            this.activities.clear();
            notifyDataSetChanged();
            return;
        }

        this.activities.clear();
        this.activities.addAll(activitys);
        notifyDataSetChanged();
    }

    public void appendActivities(List<UserActivity> activitys) {
        // A null list is ignored; otherwise the entries go after the existing ones.
        if (null == activitys) {
            return;
        }
        this.activities.addAll(activitys);
        notifyDataSetChanged();
    }

    public void prependActivities(List<UserActivity> activitys) {
        if(null == activitys){
            return;
        }
        // Inserting at index 0 keeps the given order ahead of the existing entries; for example,
        // [c] prepended with [a, b] gives [a, b, c].
        this.activities.addAll(0, activitys);
        notifyDataSetChanged();
    }

    // RecyclerView entry points delegate to the typed holder methods below
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only ever produces CountryCodeViewHolder
        // instances.
        bindItemListeners((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same row layout; the per-type differences are made in bindData.
        View view = inflater.inflate(R.layout.user_activity_item, parent, false);
        return new CountryCodeViewHolder(view);
    }

    @Override
    public void bindItemListeners(BaseViewHolder holder, int position) {
        // The base class runs first, and then the holder fills its views for the entry at this
        // position.
        super.bindItemListeners(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return activities == null ? 0 : activities.size();
    }

    /**
     * Holds one row and its current entry; clicks on the row, the title and the member list all
     * read the activity field at click time, so they act on the entry bound most recently.
     */
    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        UserActivity activity;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.activity_member_list)
        PileLayout activityMemberList;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.video_thumb)
        FCImageView videoThumb;
        @BindView(R.id.video_lay)
        FrameLayout videoLay;
        @BindView(R.id.feed_content)
        TextView feedContent;
        @BindView(R.id.follow_btn)
        TextView followBtn;
        @BindView(R.id.audio_length)
        TextView audioLength;
        @BindView(R.id.audio_vote_img)
        ImageView audioVoteImg;
        @BindView(R.id.link_image)
        ImageView linkImage;
        @BindView(R.id.audio_vote_lay)
        LinearLayout audioVoteLay;
        @BindView(R.id.video_flag)
        ImageView videoFlag;
        @BindView(R.id.img_count)
        IconTextBtn imgCounts;
        @BindView(R.id.text_bg)
        FCImageView textBg;
        @BindView(R.id.report_reason)
        View reportReason;

        @BindView(R.id.role_lay)
        View roleLay;
        @BindView(R.id.role_image)
        FCImageView roleImage;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            // Stored on the holder so that the click handlers, the preview helpers and the report
            // dialog use this entry.
            activity = activities.get(position);

            // The rich title's tap callback opens the same target as tapping the member list.
            e_2.b(activity.getRichActivityTitle()).a(options -> {
                options.a(false);
                options.a(BaseApplication.getColorCompat(R.color.b1));
            }).a(true).a(text -> {
                openActivity(activity);
                return true;
            }).a(title);
            title.setOnClickListener(this);
            activityMemberList.setMembers(activity.getMembers(), true);
            time.setText(AppUtils.formatRelativeTime(activity.getTime(), BaseApplication.getApp()));

            // Rows are recycled, so every optional part is hidden first and the member list is
            // shown again before the type branches reveal only what they need.
            followBtn.setVisibility(View.GONE);
            textBg.setVisibility(View.GONE);
            videoLay.setVisibility(View.GONE);
            audioVoteLay.setVisibility(View.GONE);
            feedContent.setVisibility(View.GONE);
            reportReason.setVisibility(View.GONE);
            roleLay.setVisibility(View.GONE);
            activityMemberList.setVisibility(View.VISIBLE);
            activityMemberList.setOnClickListener(this::onMemberListClick);
            // 17.5dp is the default gap above the time; types 41 and 42 change it to 10dp further
            // down.
            time.setPadding(0, dp2px(17.5f), 0, 0);

            // Default thumbnail shape is rounded corners of 6dp; type 42 swaps in a circle for the
            // member avatar.
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(false);
            roundingParams.setCornersRadius((float) dp2px(6));
            videoThumb.getHierarchy().setRoundingParams(roundingParams);

            // Branches on the entry type: 1, 3, 4, 6, 7 and 9 show a feed preview; 2 adds nothing;
            // 5 shows a follow button; 8 and 10 hide the member list before the preview; 21 and 22
            // show a role badge; 41 shows the preview plus the report button; 42 shows the target
            // member's avatar plus the report button.
            if (activity.getType() == 1) {
                showFeedPreview();
            } else if (activity.getType() == 2) {
                // nothing extra to show for this type
            } else if (activity.getType() == 3) {
                showFeedPreview();
            } else if (activity.getType() == 4) {
                showFeedPreview();
            } else if (activity.getType() == 5) {
                followBtn.setVisibility(View.VISIBLE);
                followBtn.setOnClickListener(this::onFollowClick);
                // With no first user there is nobody to follow, so the button is hidden again.
                if (activity.getFirstUser() != null) {
                    // The label and colours reflect the current buddy state, which the follow
                    // requests update before calling notifyDataSetChanged.
                    if (activity.getFirstUser().isBuddyOfMe()) {
                        followBtn.setText(R.string.followed);
                        followBtn.setTextColor(getColor2(R.color.b3));
                        followBtn.setBackgroundResource(R.drawable.app_corners14dp_stroke_eaeaea);
                    } else {
                        followBtn.setText(R.string.follow);
                        followBtn.setTextColor(getColor2(R.color.white));
                        followBtn.setBackgroundResource(R.drawable.app_corners25dp_39dfdf);
                    }
                } else {
                    followBtn.setVisibility(View.GONE);
                }
            } else if (activity.getType() == 6) {
                showFeedPreview();
            } else if (activity.getType() == 7) {
                showFeedPreview();
            } else if (activity.getType() == 8 || activity.getType() == 10) {
                // The click listener is cleared too, so a hidden list keeps no handler from an
                // earlier bind.
                activityMemberList.setVisibility(View.GONE);
                activityMemberList.setOnClickListener(null);
                showFeedPreview();
            } else if (activity.getType() == 9) {
                showFeedPreview();
            } else if (activity.getType() == 21 || activity.getType() == 22) {
                showRoleBadge();
            } else if (activity.getType() == 41) {
                time.setPadding(0, dp2px(10), 0, 0);
                showFeedPreview();
                showReportButton();
            } else if (activity.getType() == 42) {
                time.setPadding(0, dp2px(10), 0, 0);
                textBg.setVisibility(View.GONE);
                imgCounts.setVisibility(View.GONE);
                videoFlag.setVisibility(View.GONE);

                videoLay.setVisibility(View.VISIBLE);
                videoThumb.getHierarchy().setRoundingParams(RoundingParams.asCircle());
                // With no target member, resource 0 clears any thumbnail left from a recycled row.
                if (activity.getTarget_member() == null) {
                    videoThumb.setImageResource(0);
                } else {
                    PictureHelper.displayThumbnail(activity.getTarget_member().getAvatar_url(),
                            videoThumb, dp2px(70), dp2px(70));
                }

                showReportButton();
            }

            setOnClickListener2(this);
        }

        private void onMemberListClick(View v) {
            openActivity(activity);
        }

        private void onFollowClick(View v) {
            toggleBuddy(activity);
        }

        void showReportButton() {
            // The report control replaces the member list in the same spot.
            activityMemberList.setVisibility(View.GONE);
            reportReason.setVisibility(View.VISIBLE);
            reportReason.setOnClickListener(this::onReportClick);
        }

        private void onReportClick(View view) {
            showReportDialog(activity);
        }

        void showRoleBadge() {
            activityMemberList.setVisibility(View.GONE);
            textBg.setVisibility(View.GONE);
            imgCounts.setVisibility(View.GONE);
            videoFlag.setVisibility(View.GONE);
            videoLay.setVisibility(View.GONE);

            // The role is read without a null check, so entries of types 21 and 22 must carry one.
            String roleIconPath = RoleIconManager.getInstance(context).getBigIconPath(activity.getRole().getEmoji());
            roleLay.setVisibility(View.VISIBLE);
            PictureHelper.displayThumbnail(roleIconPath, roleImage, dp2px(45), dp2px(45));
        }

        void showFeedPreview() {
            // With no feed, nothing is added and the preview parts stay hidden from the reset in
            // bindData.
            if (activity.getFeed() != null) {
                textBg.setVisibility(View.GONE);
                imgCounts.setVisibility(View.GONE);
                videoFlag.setVisibility(View.VISIBLE);

                // Checks run in this order and the first match wins: video, audio, vote, link,
                // multi-image, subject, and otherwise plain text.
                if (activity.getFeed().isVideoItem()) {
                    videoLay.setVisibility(View.VISIBLE);
                    PictureHelper.displayThumbnail(activity.getFeed().getVideo().getCover_url(), videoThumb,
                            dp2px(70), dp2px(70));
                    videoFlag.setImageResource(R.drawable.ic_message_feed_video);
                } else if (activity.getFeed().isAudioItem()) {
                    linkImage.setVisibility(View.GONE);
                    audioVoteLay.setVisibility(View.VISIBLE);
                    audioVoteImg.setVisibility(View.VISIBLE);
                    audioLength.setVisibility(View.VISIBLE);
                    audioVoteImg.setImageResource(R.drawable.ic_message_feed_audio);
                    if (activity.getFeed().getVoice() != null)
                        audioLength.setText(activity.getFeed().getVoice().getDuration() + "s");
                    else audioLength.setText("");
                } else if (activity.getFeed().isVoteItem()) {
                    videoLay.setVisibility(View.VISIBLE);
                    // An empty vote image falls back to a bundled default background.
                    if (TextUtils.isEmpty(activity.getFeed().getVote().getVoteImg())){
                        PictureHelper.displayResource(R.drawable.ic_message_feed_vote_default_bg, videoThumb);
                    }else{
                        PictureHelper.displayThumbnail(activity.getFeed().getVote().getVoteImg(), videoThumb,
                                dp2px(70), dp2px(70));
                    }
                    videoFlag.setImageResource(R.drawable.ic_message_feed_vote);
                } else if (activity.getFeed().isLinkItem()) {
                    linkImage.setVisibility(View.VISIBLE);
                    audioVoteLay.setVisibility(View.VISIBLE);
                    audioVoteImg.setVisibility(View.GONE);
                    audioLength.setVisibility(View.GONE);
                } else if(activity.getFeed().isDisplayImageItem()){
                    videoLay.setVisibility(View.VISIBLE);
                    PictureHelper.displayThumbnail(activity.getFeed().getFirstDisplayImage(), videoThumb,
                            dp2px(70), dp2px(70));
                    imgCounts.setVisibility(View.VISIBLE);
                    // The image count badge takes the place of the type flag; for example, three
                    // display images give the label "3".
                    videoFlag.setVisibility(View.GONE);
                    imgCounts.setLabel(activity.getFeed().getDisplayImages().size() + "");
                } else if (activity.getFeed().isSubjectItem()) {
                    videoLay.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(activity.getFeed().getSubject().getBanner_url())){
                        PictureHelper.displayResource(R.drawable.ic_message_feed_subject_default_bg, videoThumb);
                    }else{
                        PictureHelper.displayThumbnail(activity.getFeed().getSubject().getBanner_url(), videoThumb,
                                dp2px(70), dp2px(70));
                    }
                    videoFlag.setImageResource(R.drawable.ic_message_feed_subject);
                } else {
                    feedContent.setTextColor(getColor2(R.color.b3));
                    // Only a positive background id is looked up; if the manager returns no
                    // background, the text is shown without one.
                    if (activity.getFeed().getBackground_id() > 0) {
                        FeedTextBg bg = FeedTextBgManager.getInstance(context).getTextBg(activity.getFeed().getBackground_id());
                        if (bg != null) {
                            textBg.setVisibility(View.VISIBLE);
                            bg.loadTextStyle(feedContent);
                            PictureHelper.displayThumbnail(bg.getBg(), textBg,  dp2px(70), dp2px(70));
                        }
                    }

                    // Plain text feeds always show their text, with or without a background.
                    feedContent.setVisibility(View.VISIBLE);
                    feedContent.setText(activity.getFeed().getText());
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Navigation runs first, and then any outside item listener gets the adapter position
            // and the entry.
            onActivityClick(activity);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), activity);
            }
        }
    }

    void showReportDialog(UserActivity activity) {
        // The dialog and its listener are created once; later calls only reload reasons and show
        // it again.
        if(reportDialog == null){
            reportDialog = new BaseDialog(context);
            reportDialog.setContentViewWithListener(R.layout.dlg_report_reason, new BaseDialog.DialogListener() {

                TextView titleView;
                RecyclerView reasonList;
                ReportReasonAdapter reasonAdapter;

                @Override
                public void onAttach(Dialog dialog) {
                    titleView = dialog.findViewById(R.id.report_title);
                    reasonList = dialog.findViewById(R.id.reason_list);
                    // The OK button only dismisses; choosing a reason is handled inside
                    // ReportReasonAdapter.
                    dialog.findViewById(R.id.ok_btn).setOnClickListener(v -> onOkClick(dialog, v));

                    reasonAdapter = new ReportReasonAdapter(context);
                    reasonList.setLayoutManager(new LinearLayoutManager(context));
                    reasonList.setAdapter(reasonAdapter);
                }

                private void onOkClick(Dialog dialog, View v) {
                    dialog.dismiss();
                }

                @Override
                public void onShow(Dialog dialog) {
                    // Runs on every show, so the title count and the list reflect whatever
                    // reportReasons holds at that moment.
                    titleView.setText(BaseApplication.getInstance().getString(R.string.report_reason_title, reportReasons.size()));

                    reasonAdapter.setReasons(reportReasons);

                    // list height: 70dp per reason, at most 4 rows, at least one row
                    int minHeight = dp2px(70);
                    int height;
                    // Height is 70dp per reason, capped at four rows. For example, 3 reasons give
                    // 210dp, 6 give 280dp, and 0 gives 0, which is raised to 70dp below.
                    if(reportReasons.size() > 4){
                        height = dp2px(70 * 4);
                    } else {
                        height = dp2px(70 * reportReasons.size());
                    }

                    if(height == 0){
                        height = minHeight;
                    }
                    AppUtils.setHeight(reasonList, height);
                }
            });
        }

        // The dialog opens at once with the reasons from the previous load, and a successful
        // reload replaces them and shows the dialog again.
        loadReportReasons(activity);
        reportDialog.show();
    }

    private void loadReportReasons(UserActivity activity) {
        // Type 41 reports a feed and needs one; every other type reports the target member and
        // needs that. Without it, no request is sent.
        if (activity.getType() == 41 ? activity.getFeed() == null : activity.getTarget_member() == null) return;
        showLoadingDialog(context);
        Observable<CommonRsp<RspRecordsParams<ReportReason>>> observable;
        // The feed endpoint takes the space id and feed id, and the user endpoint takes the space
        // id and member uid.
        if(activity.getType() == 41)
            observable =  CCApplication.getInstance2().getLavaApi().getReportSpamDetail(activity.getSpace_id(), activity.getFeed().getId());
        else observable = CCApplication.getInstance2().getLavaApi().getReportSpamDetailByUser(activity.getSpace_id(), activity.getTarget_member().getUid());
        addDisposable(context, observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<ReportReason>>>() {
                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<ReportReason>> rsp) {
                        // A failed response leaves the previous reasons in place.
                        if (isRspFailed(rsp)) return;
                        reportReasons.clear();
                        reportReasons.addAll(rsp.getData().records);
                        // Showing again makes the dialog refresh from the new reason list.
                        if(reportDialog != null){
                            reportDialog.show();
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // onEnd hides the loading dialog that was opened before the request.
                        hideLoadingDialog(context);
                    }
                }));
    }

    private void openActivity(UserActivity activity) {
        // A single-actor entry (count 0 or 1) opens that user's profile; an aggregate one, for
        // example a count of 3, opens the detail screen with the entry's id and type.
        if (activity.getAggregate_count() <= 1) {
            ActivityNavigator.openUserProfile(context, activity.getFirstUser());
        } else {
            Intent i = new Intent(context, MessageDetailActivity.class);
            i.putExtra("activity_id", activity.getId());
            i.putExtra("activity_type", activity.getType());
            context.startActivity(i);
        }
    }

    private void toggleBuddy(UserActivity activity) {
        User user = activity.getFirstUser();
        // Does nothing when there is no first user; otherwise the current buddy state decides
        // whether to send an add or a delete.
        if (user != null) {
            if (user.isBuddyOfMe()) {
                removeBuddy(user);
            } else {
                addBuddy(user);
            }
        }
    }

    private void addBuddy(User user) {
        addDisposable(context, ImRequests
                .sendBuddyRequest(user.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleRsp((SocketRsp) o);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoadingDialog(context);
                    }

                    public void handleRsp(SocketRsp rsp) {
                        // The local user is updated only when no failure message was shown. The
                        // full refresh then redraws the follow button with its new label.
                        if (!rsp.showCommonRspFailMsg()) {
                            user.buddyManualy(true);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoadingDialog(context);
                    }
                }));
    }

    private void removeBuddy(User user) {
        addDisposable(context, ImRequests
                .deleteBuddy(user.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleRsp((SocketRsp) o);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoadingDialog(context);
                    }

                    public void handleRsp(SocketRsp rsp) {
                        // Mirrors addBuddy: on success the user is marked as not a buddy and the
                        // list is redrawn.
                        if (!rsp.showCommonRspFailMsg()) {
                            user.buddyManualy(false);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoadingDialog(context);
                    }
                }));
    }

    private void onActivityClick(UserActivity activity) {
        // Types 2, 5, 21 and 22 have no case here, so a row click for them only reaches the
        // outside item listener.
        switch (activity.getType()) {
            case 6:
            case 7: {
                // -1 is passed as the feed id when the entry has no feed.
                long feedId = -1;
                if (null != activity.getFeed()) {
                    feedId = activity.getFeed().getId();
                }
                // Subject feeds open their subject flow instead of the feed detail.
                if (null != activity.getFeed() && activity.getFeed().isSubjectItem()) {
                    ActivityNavigator.openSubjectFlow(context, activity.getFeed().getSpace_id(), activity.getFeed().getId());
                } else {
                    // Comment-related types 6 and 7 pass the target comment's id (0 if none) and
                    // the entry's own space id.
                    ActivityNavigator.openFeedDetailWithComment(context,
                            feedId, true,
                            activity.getTarget_comment() != null ? activity.getTarget_comment().getId() : 0,
                            activity.getSpaceId());
                }

                break;
            }
            case 1:
            case 3:
            case 4:
            case 8:
            case 9:
            case 10:
            case 41: {
                long feedId = -1;
                if (null != activity.getFeed()) {
                    feedId = activity.getFeed().getId();
                }
                if (null != activity.getFeed() && activity.getFeed().isSubjectItem()) {
                    ActivityNavigator.openSubjectFlow(context, activity.getFeed().getSpace_id(), activity.getFeed().getId());
                } else {
                    // These types pass comment id 0 and take the space id from the feed, or 0
                    // without one.
                    ActivityNavigator.openFeedDetailWithComment(context,
                            feedId, true,
                            0,
                            activity.getFeed() != null ? activity.getFeed().getSpace_id() : 0);
                }

                break;
            }
            case 42:
                // Type 42 opens the target member's profile, and only when a member is present.
                if (null != activity.getTarget_member()) {
                    ActivityNavigator.openUserProfile(context, activity.getTarget_member().getUid());
                }
                break;

        }
    }
}
