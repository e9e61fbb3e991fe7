/*
 * Shows one feed in detail. initData reads the feed id and context extras, and loadFeed fetches
 * the feed from the Lava API on every resume and hands it to bindFeed. bindFeed fills the header,
 * labels and counters, then chooses one content branch: vote, audio, display video, or images,
 * background text and link. The loaded feed is kept in the feed field and shared by the click
 * handlers. Like, vote, stick, delete, report and share each send a request through addDisposable,
 * observed on the main thread, and then either patch the stored feed or reload it.
 */
package com.veltetro.lava.ui.feed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.FeedImgViewPager;
import com.veltetro.lava.base.FeedPermissionManager;
import com.veltetro.lava.base.dialog.SharePanel2;
import com.veltetro.lava.base.dlg.InputDialog;
import com.veltetro.lava.base.view.FrecsoIconTextBtn;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.FeedTextBg;
import com.veltetro.lava.data.PageLink;
import com.veltetro.lava.data.VoteOption;
import com.veltetro.lava.data.event.FeedItemRefresh;
import com.veltetro.lava.data.event.FeedLikeEvent;
import com.veltetro.lava.data.rsp.FeedLikeParams;
import com.veltetro.lava.data.rsp.FeedUnLikeParams;
import com.veltetro.lava.media.video.FunVideoPlayer;
import com.veltetro.lava.ui.circle.widget.view.ExpandTextView;
import com.veltetro.lava.ui.feed.adapter.ImagePagerAdapter;
import com.veltetro.lava.ui.feed.adapter.VoteChoiceAdapter;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.platform.model.ThirdShareInfo;
import com.shuhart.bubblepagerindicator.BubblePageIndicator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses inherited helpers such as addDisposable, checkResponse, showEmptyViewWithNetworkCheck,
 * showIconToast, showLoading, hideLoading, canShare and initShareHelper. It adds no lifecycle
 * teardown of its own.
 */
public class StoryActivity extends com.veltetro.lava.base.VideoPlayActivity {
    @BindView(R.id.imgs_lay)
    FrameLayout imgsLay;
    @BindView(R.id.feed_create_time)
    TextView feedCreateTime;
    @BindView(R.id.loc_poi)
    IconTextBtn locPoi;
    @BindView(R.id.coment_count)
    TextView comentCount;
    @BindView(R.id.approve)
    ImageView approve;
    @BindView(R.id.like_count)
    TextView likeCount;
    @BindView(R.id.comment)
    ImageView comment;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.lable_self_see)
    IconTextBtn lableSelfSee;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_list)
    FeedImgViewPager imgList;
    @BindView(R.id.img_list_indicator)
    BubblePageIndicator imgListIndicator;
    @BindView(R.id.circle_icon)
    FCHeadImageView circleIcon;
    @BindView(R.id.circle_name)
    TextView circleName;
    @BindView(R.id.creator_lay)
    FrecsoIconTextBtn creatorLay;
    @BindView(R.id.circle_member_count)
    TextView circleMemberCount;
    @BindView(R.id.circle_desc_lay)
    ConstraintLayout circleDescLay;
    @BindView(R.id.circle_cover)
    FCImageView circleCover;
    @BindView(R.id.online_member_count)
    TextView onlineMemberCount;
    @BindView(R.id.detail_circle_name)
    TextView detailCircleName;
    @BindView(R.id.circle_lay)
    LinearLayout circleLay;
    @BindView(R.id.loc_divider)
    View locDivider;
    @BindView(R.id.lable_zhiding)
    IconTextBtn labelZhiding;
    @BindView(R.id.feed_text)
    ExpandTextView feedText;
    @BindView(R.id.audio_length)
    TextView audioLength;
    @BindView(R.id.audio_sample)
    FrameAnimationDrawableImageView audioSample;
    @BindView(R.id.audio_play_progress)
    ProgressBar audioPlayProgress;
    @BindView(R.id.audio_content)
    FrameLayout audioContent;
    @BindView(R.id.feed_lay)
    LinearLayout feedLay;
    @BindView(R.id.page_total)
    TextView pageTotal;
    @BindView(R.id.link_cover)
    FCImageView linkCover;
    @BindView(R.id.link_title)
    TextView linkTitle;
    @BindView(R.id.link_lay)
    ConstraintLayout linkLay;
    @BindView(R.id.feed_content_lay)
    FrameLayout feedContentLay;
    /**
     * Bound by a raw numeric id rather than an R constant. If the inflated layout has no view with
     * this id, Butter Knife fails to bind this required field.
     */
    @BindView(2131297558)
    com.scwang.smartrefresh.layout.SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.report_deleted_container)
    FrameLayout reportDelContainer;
    @BindView(R.id.report_deleted)
    TextView reportDeleted;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.page_title)
    TextView pageTitle;
    @BindView(2131298146)
    FunVideoPlayer videoPlayer;
    @BindView(R.id.video_play_btn)
    ImageView videoPlayBtn;
    @BindView(R.id.video_content)
    FrameLayout videoContent;
    @BindView(R.id.latest_comment)
    TextView latestComment;
    @BindView(R.id.space_code_button)
    TextView inviteCode;
    @BindView(R.id.space_content)
    ConstraintLayout spaceContent;
    @BindView(R.id.subject_text)
    TextView subjectText;
    @BindView(R.id.feed_arrow_down)
    ImageView feedArrowDown;
    @BindView(R.id.vote_title)
    TextView voteTitle;
    @BindView(R.id.vote_btn)
    TextView voteBtn;
    @BindView(R.id.vote_cover)
    FCImageView voteCover;
    @BindView(R.id.vote_member_count)
    TextView voteMemberCount;
    @BindView(R.id.vote_list)
    RecyclerView voteList;
    @BindView(R.id.vote_content)
    LinearLayout voteContent;
    @BindView(R.id.feed_operate_tool)
    ConstraintLayout feedOperateTool;
    @BindView(R.id.empty_container)
    FrameLayout emptyContainer;
    @BindView(R.id.v)
    Guideline v;
    @BindView(R.id.vote_status)
    TextView voteStatus;
    @BindView(R.id.vote_head)
    ConstraintLayout voteHead;
    @BindView(R.id.right_btn)
    ImageView rightMenu;
    @BindView(R.id.text_content_bg)
    FCImageView textContentBg;
    @BindView(R.id.text_content_with_bg)
    TextView textContentWithBg;
    @BindView(R.id.text_content_with_bg_lay)
    View textContentWithBgLay;
    @BindView(R.id.feed_title)
    TextView feedTitle;

    @BindView(R.id.toolbar_div_line)
    View toolbarDivLine;


    /**
     * -1 means no feed_id extra was supplied. initData shows the deleted-feed empty view and
     * returns early in that case.
     */
    private long feedId = -1;
    /**
     * Set only in loadFeed from the server response and null before the first successful load,
     * which is why the menu, head click, share and report paths check it.
     */
    private Feed feed;
    /**
     * Used by bindFeed as the inSpace value when source matches none of its listed codes.
     */
    private boolean fromH5 = false;
    /**
     * Becomes null when the space_code extra is absent. TextUtils.isEmpty treats null as empty, so
     * bindFeed then hides the invite code line.
     */
    private String spaceCode = "";
    /**
     * Recomputed on each bindFeed. When true, the space card is shown and the comment controls
     * follow the user's membership of the feed's space.
     */
    private boolean inSpace = false;
    /**
     * Caller-supplied origin code, 0 when absent. bindFeed branches on it to set inSpace and to
     * pick which author name to show.
     */
    private int source;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //软键盘始终隐藏
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Views are used only after the layout is set here, since the bound fields refer to views
        // in this layout.
        setContentView(R.layout.ac_story_detail);

        toolbar.setNavigationOnClickListener(v->closeActivity(v));
        // initData only reads the intent and prepares views; the first fetch happens in onResume,
        // which runs right after onCreate.
        initData();
    }


    private void closeActivity(View v) {
        finish();
    }

    private void initData() {
        // All four extras are read with defaults, so a bare intent yields id -1, fromH5 false, a
        // null space code and source 0.
        feedId = getIntent().getLongExtra("feed_id", -1);
        fromH5 = getIntent().getBooleanExtra("from_h5", false);
        spaceCode = getIntent().getStringExtra("space_code");
        source = getIntent().getIntExtra("source", 0);

        // Without an id there is nothing to fetch, so the deleted-feed message is shown on a white
        // background and the rest of setup is skipped.
        if (feedId == -1) {
            showEmptyViewWithNetworkCheck((ViewGroup) findViewById(R.id.empty_container), R.drawable.ic_empty_feed, getString(R.string.feed_deleted), "", null, false)
                    .setBackgroundColor(getColorCompat(R.color.white));
            return;
        }

        // The toolbar menu button stays hidden. The same action menu is reached through
        // feedArrowDown, whose click calls onRightBtnClick.
        rightMenu.setVisibility(View.GONE);

        // Pull-to-refresh and load-more are both off, so the page is refreshed only by onResume
        // and by a successful vote.
        disableRefresh();
        pageTitle.setText(R.string.feed_detail);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every resume, so the page shows server state each time it returns to the
        // foreground and bindFeed runs again each time.
        loadFeed();
    }

    private void disableRefresh() {
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
    }

    /**
     * Repaints only the like icon and count from feed. Used after a like or unlike succeeds
     * instead of rebinding the whole page.
     */
    private void refreshLikeState() {
        if (feed.isApproved()) {
            approve.setImageResource(R.drawable.ic_feed_like_selected);
        } else {
            approve.setImageResource(R.drawable.ic_feed_like_normal);
        }
        AppUtils.setTextOrHide(likeCount, feed.getLike_countStr());
    }

    private void bindFeed() {
        // Callers may reach this before any feed has loaded, so a null feed leaves the views
        // untouched.
        if (feed == null) {
            return;
        }

        // inSpace can be true only when the feed has a space, the feed status is above 0 and the
        // space status is not negative; otherwise it is forced false.
        if (feed.getSpace() != null && feed.getStatus() > 0 && feed.getSpace().getStatus() >= 0) {
            // Codes 3 and 4 force the space card on and 6 and 7 force it off. Code 8 shows it only
            // when the feed's space differs from the current one, so feed space 12 with current
            // space 12 gives false. Any other code falls back to fromH5.
            if (source == 3 || source == 4) {
                inSpace = true;
            } else if (source == 6 || source == 7) {
                inSpace = false;
            } else if (source == 8) {
                inSpace = feed.getSpace_id() != CCApplication.getInstance2().getCurrentSpaceId();
            } else {
                inSpace = fromH5;
            }

        } else {
            inSpace = false;
        }

        // Shadows the field with a local that the click lambdas below capture, so every listener
        // set in this bind refers to the feed object loaded for it.
        Feed feed = this.feed;

        //init basic info
        feedCreateTime.setText(AppUtils.formatRelativeTime(feed.getCreate_time(), BaseApplication.getApp()));
        feedArrowDown.setOnClickListener((v) -> onRightMenuClick(v));
        subjectText.setOnClickListener((v) -> onSubjectClick(feed, v));
        AppUtils.setTextOrHide(subjectText, feed.getSubjectText());
        AppUtils.setExpandTextOrHide(feedText, feed.getText());
        AppUtils.setTextOrHide(feedTitle, feed.getTitle());
        // The location text and its divider are shown or hidden together, depending on whether the
        // feed has a poi.
        if (feed.getPoi() != null) {

            locDivider.setVisibility(View.VISIBLE);
            locPoi.setVisibility(View.VISIBLE);
            locPoi.setText(feed.getPoi().getName());
        } else {
            locPoi.setVisibility(View.GONE);
            locDivider.setVisibility(View.GONE);
        }
        // Anonymous feeds get a fixed avatar and name in the primary color. onUserIconClick also
        // refuses to open a profile for them.
        if (feed.isAnonymous()) {
            PictureHelper.displayResource(R.drawable.ic_user_niming, circleIcon);
            circleName.setText(R.string.niming);
            circleName.setTextColor(getColorCompat(R.color.app_primary_color));
        } else {
            PictureHelper.display(feed.getUser().getAvatar_url(), circleIcon);
            // With source 3 the user's nick name is shown, otherwise the member's display name in
            // the space. Both pass through ToastUtils.getDisplayName.
            circleName.setText(ToastUtils.getDisplayName(source == 3 ? feed.getSpaceMember().getUser().getNick_name() : feed.getSpaceMember().getDispalyNameInSapce()));
            circleName.setTextColor(getColorCompat(R.color.b1));
        }

        // At most one of the two labels is visible. An anonymous post by the user wins, then a
        // non-public feed; only a public feed can show labelZhiding, and only when
        // getChannel_stick is true.
        if (feed.isMine() && feed.isAnonymous()) {
            lableSelfSee.setVisibility(View.VISIBLE);
            labelZhiding.setVisibility(View.GONE);
            lableSelfSee.setText(getString(R.string.niming_post)).setIcon(R.drawable.ic_niming_publish);
        } else if (!feed.isPublic()) {
            lableSelfSee.setVisibility(View.VISIBLE);
            labelZhiding.setVisibility(View.GONE);
            lableSelfSee.setText(getString(R.string.self_see_onlay)).setIcon(R.drawable.ic_feed_privacy_self_only);
        } else {
            lableSelfSee.setVisibility(View.GONE);
            if (feed.getChannel_stick()) {
                labelZhiding.setVisibility(View.VISIBLE);
            } else {
                labelZhiding.setVisibility(View.GONE);
            }
        }


        // A 110dp bottom padding is applied together with showing spaceContent; the else branch
        // only hides the card.
        if (inSpace) {
            smartRefreshLayout.setPadding(0, 0, 0, dpToPx(110));
            spaceContent.setVisibility(View.VISIBLE);
            // The space cover is requested as a 60dp by 60dp thumbnail, converted to pixels for
            // the current density.
            PictureHelper.displayThumbnail(feed.getSpace().getCover_url(), circleCover
                    , DensityUtils.dp2px(BaseApplication.getApp(), 60), DensityUtils.dp2px(BaseApplication.getApp(), 60));
            detailCircleName.setText(feed.getSpace().getName());
            circleMemberCount.setText(getString(R.string.count_member, feed.getSpace().getDisplayMemberCount()));
            onlineMemberCount.setText(feed.getSpace().getOnline_countStrStory());
        } else {
            spaceContent.setVisibility(View.GONE);
        }


        // Same like-state rendering as refreshLikeState, followed by the comment count and the
        // latest comment, which is rendered as HTML.
        if (feed.isApproved()) {
            approve.setImageResource(R.drawable.ic_feed_like_selected);
        } else {
            approve.setImageResource(R.drawable.ic_feed_like_normal);
        }
        AppUtils.setTextOrHide(likeCount, feed.getLike_countStr());
        AppUtils.setTextOrHide(comentCount, feed.getComment_countStr());
        AppUtils.setHtmlTextOrHide(latestComment, feed.getLatestCommentStr());


        //bind action
        likeCount.setOnClickListener((v) -> onLikeCountClick(feed, v));
        comentCount.setOnClickListener((v) -> onCommentCountClick(feed, v));
        latestComment.setOnClickListener((v) -> onLatestCommentClick(feed, v));

        approve.setOnClickListener((v) -> onApproveClick(v));
        comment.setOnClickListener((v) -> onCommentClick(feed, v));
        share.setOnClickListener((v) -> onShareClick(v));

        // A view keeps a single click listener, so from here on this one handles avatar taps
        // rather than any listener set earlier, such as the one for onHeadClick.
        circleIcon.setOnClickListener((v) -> onUserIconClick(feed, v));


        // Content types are checked in order vote, audio, display video, then everything else. In
        // the last branch isDisplayVideoItem is already false, so bindVideo there only acts for
        // link items, and bindContent decides whether imgsLay shows.
        if (this.feed.isVoteItem()) {
            imgsLay.setVisibility(View.GONE);
            voteContent.setVisibility(View.VISIBLE);
            audioContent.setVisibility(View.GONE);
            videoContent.setVisibility(View.GONE);
            bindVote(feed);
        } else if (this.feed.isAudioItem()) {
            imgsLay.setVisibility(View.GONE);
            voteContent.setVisibility(View.GONE);
            audioContent.setVisibility(View.VISIBLE);
            videoContent.setVisibility(View.GONE);
            bindAudio(feed);
        } else if (this.feed.isDisplayVideoItem()) {
            imgsLay.setVisibility(View.GONE);
            voteContent.setVisibility(View.GONE);
            audioContent.setVisibility(View.GONE);
            videoContent.setVisibility(View.VISIBLE);
            bindVideo(feed);
        } else {
            voteContent.setVisibility(View.GONE);
            audioContent.setVisibility(View.GONE);
            videoContent.setVisibility(View.GONE);
            bindContent(feed);
            bindVideo(feed);
        }

        // Space members get working comment controls and a card that switches to the space.
        // Non-members get dimmed, disabled comment controls, no menu arrow, and a card that opens
        // the invite code screen.
        if (inSpace) {

            boolean inChannel = CCApplication.getInstance2().getSpaceById(feed.getSpace_id()) != null; //space不为空，代表该用户已经加入了该空间

            if (inChannel) {
                comment.setAlpha(1);
                comment.setEnabled(true);
                comentCount.setEnabled(true);
                latestComment.setEnabled(true);
                spaceContent.setOnClickListener((v) -> onSpaceClick(v));
                feedArrowDown.setVisibility(View.VISIBLE);

            } else {
                spaceContent.setOnClickListener((v) -> onJoinSpaceClick(v));
                comment.setAlpha(0.3f);
                comment.setEnabled(false);
                comentCount.setEnabled(false);
                latestComment.setEnabled(false);
                feedArrowDown.setVisibility(View.GONE);

                // The invite code line appears only when a non-empty space_code extra was passed
                // in, and it shows that code through the soace_code format string.
                if (TextUtils.isEmpty(spaceCode)) {
                    inviteCode.setVisibility(View.GONE);
                } else {
                    inviteCode.setVisibility(View.VISIBLE);
                    inviteCode.setText(getString(R.string.soace_code, spaceCode));
                }
            }
        }

    }



    /**
     * Bridges the arrow next to the feed to the same action menu as the toolbar button.
     */
    private void onRightMenuClick(View v) {
        onRightBtnClick();
    }

    private void onSubjectClick(Feed feed, View v) {
        ActivityNavigator.openSubject(this, feed.getSubject());
    }

    private void onLikeCountClick(Feed feed, View v) {
        ActivityNavigator.openStarDetail(this, feed.getId());
    }

    private void onCommentCountClick(Feed feed, View v) {
        openFeed(feed);
    }

    private void onLatestCommentClick(Feed feed, View v) {
        openFeed(feed);
    }

    private void onApproveClick(View v) {
        toggleLike();
    }

    private void onCommentClick(Feed feed, View v) {
        openFeed(feed);
    }

    private void onShareClick(View v) {
        shareFeed();
    }

    /**
     * Anonymous feeds return here, so tapping their fixed avatar does nothing.
     */
    private void onUserIconClick(Feed feed, View v) {
        if (feed.isAnonymous()) {
            return;
        }
        ActivityNavigator.openUserProfile(this, feed.getUser());
    }

    private void onSpaceClick(View v) {
        enterSpace(feed.getSpace());
    }

    private void onJoinSpaceClick(View v) {
        joinSpace();
    }


    /**
     * Falls back to space id 0 when no feed has loaded. The spaceCode from the intent and the
     * trailing 3 are passed to openInviteCode unchanged.
     */
    private void joinSpace() {
        ActivityNavigator.openInviteCode(this, feed != null ? feed.getSpace_id() : 0, spaceCode, 3);
    }


    /**
     * If the space is already the current one, only a toast is shown. Otherwise it becomes the
     * current space and this screen finishes.
     */
    private void enterSpace(com.veltetro.lava.data.Space space) {
        if (space.getId() == CCApplication.getInstance2().getCurrentSpaceId()) {
            showIconToast(0, getString(R.string.already_in_space));
            return;
        }
        CCApplication.getInstance2().setCurrentSpace(space);
        finish();
    }

    private void openFeed(Feed feed) {
        ActivityNavigator.openFeedDetail(this, feed);
    }

    /**
     * Recreated on every bindVote. Since each loadFeed brings new VoteOption objects, a reload
     * drops any options selected but not yet submitted.
     */
    VoteChoiceAdapter voteAdapter;

    private void bindVote(Feed feed) {
        // With no vote image, the default cover differs for expired and open votes; otherwise the
        // image is loaded as a 40dp square thumbnail.
        if (TextUtils.isEmpty(feed.getVote().getVoteImg())) {
            PictureHelper.displayResource(feed.getVote().isExpired() ? R.drawable.ic_vote_default_expired : R.drawable.ic_vote_default_normal, voteCover);
        } else {
            PictureHelper.displayThumbnail(feed.getVote().getVoteImg(), voteCover
                    , DensityUtils.dp2px(this, 40), DensityUtils.dp2px(this, 40));
        }

        // The header color and the status text both come from the vote's own status, so they
        // always agree.
        voteHead.setBackgroundColor(getColorCompat(feed.getVote().getStatusStrColorRes()));
        voteStatus.setText(feed.getVote().getStatusStr());

        voteTitle.setText(feed.getVote().getTitile());
        voteMemberCount.setText(feed.getVote().getVotedNumberStr());
        voteList.setLayoutManager(new LinearLayoutManager(this));
        voteAdapter = new VoteChoiceAdapter(this);
        voteList.setAdapter(voteAdapter);

        voteBtn.setVisibility(feed.getVote().isExpired() ? View.GONE : View.VISIBLE);

        // Expired votes hide the button. Otherwise it is disabled, with voted styling, once the
        // user has voted, or enabled with the normal button style so the selection can be
        // submitted.
        if (feed.getVote().isExpired()) {
            voteBtn.setVisibility(View.GONE);
        } else {
            voteBtn.setVisibility(View.VISIBLE);
            if (feed.getVote().isMeVoted()) {
                voteBtn.setEnabled(false);
                voteBtn.setText(R.string.voted);
                voteBtn.setBackgroundResource(R.drawable.app_corners16dp_6e);
                voteBtn.setTextColor(getColorCompat(R.color.c1));
            } else {
                voteBtn.setEnabled(true);
                voteBtn.setText(R.string.vote);
                voteBtn.setBackgroundResource(R.drawable.common_btn);
                voteBtn.setTextColor(getColorCompat(R.color.common_btn_text));
            }
        }

        voteAdapter.setSelectable(feed.getVote().isMeVoted());
        voteAdapter.setTotalVotes(feed.getVote().getTotalOptionCount());
        voteAdapter.setExpired(feed.getVote().isExpired());

        voteAdapter.setOptions(feed.getVote().getOptions());
        // Option taps go to selectVoteOption, which applies the expiry, already-voted and single
        // or multiple choice rules before changing any selection.
        voteAdapter.setOnItemClickListener((pos, obj) -> onVoteOptionClick(pos, obj));
    }

    private void onVoteOptionClick(int pos, Object obj) {
        selectVoteOption((VoteOption) obj);
    }

    private void bindAudio(Feed feed) {
        if (feed.getVoice() != null) {
            // A duration of 12 renders as 12'. With no voice object, the label keeps whatever text
            // it had.
            audioLength.setText(feed.getVoice().getDuration() + "\'");
        }
        // The click listener is set even when there is no voice. Feed.playAudio receives the
        // progress bar, the sample view and the length label.
        audioContent.setOnClickListener((v) -> onAudioClick(feed, v));
    }

    private void onAudioClick(Feed feed, View v) {
        playAudio(feed, audioPlayProgress, audioSample);
    }

    /**
     * Sizes the player to the screen width and sets it up for the feed's display video. The
     * link branch handles link feeds instead.
     */
    private void bindVideo(Feed feed) {
        if (feed.isDisplayVideoItem()) {
            FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) videoPlayer.getLayoutParams());
            layoutParams.width = me.nereo.multi_image_selector.util.ScreenUtils.getScreenWidth();
            // The height changes only when the video reports a positive width, which also keeps
            // the division below safe. Portrait videos get a square box; others keep their ratio.
            if (feed.getVideo() != null && feed.getVideo().getWidth() > 0) {
                if (feed.getVideo().getHeight() > feed.getVideo().getWidth()) {
                    layoutParams.height = layoutParams.width ;
                } else {
                    // Computed in float and then truncated. For a 1080 pixel screen and a
                    // 1920x1080 video this gives 1080 * 1080 / 1920 = 607.
                    layoutParams.height = (int) ((1.0f * layoutParams.width) * feed.getVideo().getHeight() / feed.getVideo().getWidth());
                }
            }
            videoPlayer.setLayoutParams(layoutParams);
            linkLay.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            PictureHelper.display(feed.getDisplayVideoCover(), videoPlayer.getThumbView());
            videoPlayer.setUp(feed.getDisplayVideoPath(), 0, ToastUtils.getDisplayName(feed.getTitle()));

            // setFeed is called before playback. post defers startVideo to a later turn of the
            // main thread's queue instead of starting it in the middle of binding.
            if (shouldAutoPlay()) {
                videoPlayer.setFeed(feed);
                videoPlayer.post(() -> startVideo());
            }

        } else if (feed.isLinkItem()) {
            PageLink link = feed.getPage_link();
            linkLay.setOnClickListener((v) -> onLinkClick(link, v));

            videoPlayer.setVisibility(View.GONE);
            linkLay.setVisibility(View.VISIBLE);
            // A link with an empty title shows its URL instead, and a link without a cover gets
            // the default drawable.
            if (TextUtils.isEmpty(link.getTitle())) {
                linkTitle.setText(link.getLink_url());
            } else {
                linkTitle.setText(link.getTitle());
            }
            if (!TextUtils.isEmpty(link.getCover_url())) {
                // The link cover is requested as a 60dp by 60dp thumbnail.
                PictureHelper.displayThumbnail(link.getCover_url(), linkCover, dpToPx(60), dpToPx(60));
            } else {
                PictureHelper.displayResource(R.drawable.ic_link_cover_default, linkCover);
            }
        }
    }

    private void startVideo() {
        Logger.debug("dev", "bind");
        videoPlayer.startVideo();
    }

    private void onLinkClick(PageLink link, View v) {
        openLink(link);
    }

    /**
     * Created on the first image bind and then reused, so its item click listener and the page
     * listener keep the feed captured at that first bind. Later binds only call setImages.
     */
    ImagePagerAdapter imgAdapter;

    private void bindContent(Feed feed) {
        if (feed.isDisplayImageItem()) {
            // The pager is forced to a square with the screen width as both sides.
            AppUtils.setSize(imgList, me.nereo.multi_image_selector.util.ScreenUtils.getScreenWidth(), me.nereo.multi_image_selector.util.ScreenUtils.getScreenWidth());
            imgsLay.setVisibility(View.VISIBLE);
            imgListIndicator.setVisibility(View.VISIBLE);
            if (imgAdapter == null) {
                imgAdapter = new ImagePagerAdapter(this);
                imgList.setAdapter(imgAdapter);
                imgListIndicator.setViewPager(imgList);
                imgAdapter.setOnItemClickListener((pos, obj) -> onImageClick(feed, pos, obj));
                imgList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Positions are 0-based, so selecting position 0 of three images shows
                        // 1/3.
                        pageTotal.setText((position + 1) + "/" + feed.getDisplayImages().size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
            // Set directly because onPageSelected does not fire for the page already showing when
            // the images are bound.
            pageTotal.setText((imgList.getCurrentItem() + 1) + "/" + feed.getDisplayImages().size());
            imgAdapter.setImages(feed.getDisplayImages());
        } else {
            imgsLay.setVisibility(View.GONE);
            imgListIndicator.setVisibility(View.GONE);
            // A positive background id is looked up in FeedTextBgManager. If a style is found, the
            // text is drawn over its image, 200dp tall, and the plain text view is hidden. If no
            // style is found, or the id is 0, the plain expandable text is used.
            if (feed.getBackground_id() > 0) {
                FeedTextBg textBg = FeedTextBgManager.getInstance(this).getTextBg(feed.getBackground_id());
                if (textBg != null) {
                    textBg.loadTextStyle(textContentWithBg);
                    textContentWithBg.setText(feed.getText());
                    textContentWithBgLay.setVisibility(View.VISIBLE);
                    feedText.setVisibility(View.GONE);
                    PictureHelper.displayThumbnail(textBg.getBg(), textContentBg, me.nereo.multi_image_selector.util.ScreenUtils.getScreenWidth(), dpToPx(200));
                } else {
                    textContentWithBgLay.setVisibility(View.GONE);
                    AppUtils.setExpandTextOrHide(feedText, feed.getText());
                }
            } else {
                textContentWithBgLay.setVisibility(View.GONE);
                AppUtils.setExpandTextOrHide(feedText, feed.getText());
            }

        }
    }

    private void onImageClick(Feed feed, int pos, View obj) {
        AppUtils.previewImages(this, feed.getImageUrls(), pos);
    }

    /**
     * Sends unlike when the feed is already liked and like otherwise. The local state changes only
     * after the server confirms through the unLiked or liked flag, so there is nothing to roll
     * back on failure.
     */
    void toggleLike() {
        if (feed.isApproved()) {
            addDisposable(
                    CCApplication.getInstance2().getLavaApi().unlikeFeed(feed.getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new HttpObserver<CommonRsp<FeedUnLikeParams>>() {
                                @Override
                                public void onNext(CommonRsp<FeedUnLikeParams> rsp) {
                                    // A true result from checkResponse ends the callback before
                                    // the response data is read.
                                    if (checkResponse(rsp)) {
                                        return;
                                    }
                                    if (rsp.getData().unLiked) {
                                        feed.setLiked(0);
                                        // The count moves by one, so 10 becomes 9, and only the
                                        // like views are repainted before FeedLikeEvent is posted
                                        // on the app event bus.
                                        feed.setLike_count(feed.getLike_count() - 1);
                                        refreshLikeState();
                                        CCApplication.getEventBus().post(new FeedLikeEvent());
                                    } else {
                                        com.veltetro.base.util.ToastUtils.showToast(R.string.operate_failure);
                                    }
                                }
                            })
            );
        } else {
            addDisposable(
                    CCApplication.getInstance2().getLavaApi().likeFeed(feed.getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new HttpObserver<CommonRsp<FeedLikeParams>>() {
                                @Override
                                public void onNext(CommonRsp<FeedLikeParams> rsp) {
                                    if (checkResponse(rsp)) {
                                        return;
                                    }
                                    if (rsp.getData().liked) {
                                        feed.setLiked(1);
                                        feed.setLike_count(feed.getLike_count() + 1);
                                        refreshLikeState();
                                        CCApplication.getEventBus().post(new FeedLikeEvent());
                                    } else {
                                        com.veltetro.base.util.ToastUtils.showToast(R.string.operate_failure);
                                    }
                                }
                            })
            );
        }
    }

    @OnClick(R.id.vote_btn)
    public void onVoteBtnClick() {
        // An empty id string means no option is selected, so nothing is sent and no loading
        // indicator appears.
        String ids = voteAdapter.getSelectedIds();
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        showLoading();
        // Sends the space, channel and vote ids, the feed id taken from the intent, and the
        // selected option ids together.
        addDisposable(CCApplication.getInstance2().getLavaApi().voteFeed(feed.getSpace_id(), feed.getChannel_id(), feed.getVote().getId(), feedId, ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onNext(CommonRsp commonRsp) {
                        if (checkResponse(commonRsp)) {
                            return;
                        }
                        showIconToast(R.drawable.ic_operation_success, getString(R.string.vote_sucess));
                        // After a successful vote the whole feed is fetched again, so the counts
                        // and the button state come from the server.
                        loadFeed();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        hideLoading();
                    }
                })
        );
    }


    @OnClick(R.id.circle_icon)
    void onHeadClick() {
        // The feed or its user may be missing before the first load. This opens the profile by uid
        // rather than by user object.
        if (feed == null || feed.getUser() == null) {
            return;
        }
        ActivityNavigator.openUserProfile(this, feed.getUser().getUid());
    }


    private void selectVoteOption(VoteOption option) {
        if (voteAdapter == null) {
            return;
        }
        // Taps change nothing once the vote has expired or getVoted_options is non-empty.
        if (feed.getVote().isExpired()) {
            return;
        }
        if (AppUtils.isNotEmpty(feed.getVote().getVoted_options())) {
            return;
        }

        if (feed.getVote().getAllow_multi() == 0) {
            //单选
            VoteOption selectedOption = voteAdapter.getSelectedOption();
            if (selectedOption != null) {
                selectedOption.setSelected(false);
            }
            option.setSelected(!option.isSelected());
            voteAdapter.notifyDataSetChanged();
        } else {
            //多选
            option.setSelected(!option.isSelected());
            voteAdapter.notifyDataSetChanged();
        }
    }


    private void loadFeed() {
        addDisposable(
                CCApplication.getInstance2().getLavaApi().getFeedDetail(feedId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new HttpObserver<CommonRsp<Map<String, Feed>>>() {
                            @Override
                            public void onNext(CommonRsp<Map<String, Feed>> mapCommonRsp) {
                                // 10034: feed deleted, 10037: removed after report
                                if (mapCommonRsp.getCode() == 10034 || mapCommonRsp.getCode() == 10037) {
                                    String msg = mapCommonRsp.getMsg();
                                    if (TextUtils.isEmpty(msg)) {
                                        msg = getString(mapCommonRsp.getCode() == 10034 ? R.string.feed_deleted : R.string.report_deleted);
                                    }
                                    showEmptyViewWithNetworkCheck((ViewGroup) findViewById(R.id.empty_container), R.drawable.ic_empty_feed, msg, "", null, false)
                                            .setBackgroundColor(getColorCompat(R.color.white));

                                    return;
                                }
                                if (checkResponse(mapCommonRsp)) {
                                    return;
                                }
                                Map<String, Feed> data = mapCommonRsp.getData();
                                // A failed check, null data or an empty map leaves the previous
                                // binding on screen.
                                if (!AppUtils.isMapNotEmpty(data)) {
                                    return;
                                }
                                // Only the first value in the map's iteration order is used; the
                                // loop exists to take one entry and break.
                                for (Feed feed : data.values()) {
                                    StoryActivity.this.feed = feed;
                                    bindFeed();
                                    // Feeds removed after a report show the status text overlay,
                                    // while other feeds post FeedItemRefresh with the fresh object
                                    // on the app event bus.
                                    if (StoryActivity.this.feed.isReportDeleted()) {
                                        reportDelContainer.setVisibility(View.VISIBLE);
                                        reportDeleted.setText(StoryActivity.this.feed.getStatusStr());
                                    } else {
                                        FeedItemRefresh feedItemRefresh = new FeedItemRefresh(StoryActivity.this.feed);
                                        CCApplication.getEventBus().post(feedItemRefresh);
                                    }
                                    break;
                                }

                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                // finishRefresh is called even though refresh is disabled, which
                                // is harmless when no refresh is running.
                                hideLoading();
                                smartRefreshLayout.finishRefresh();
                            }
                        })
        );
    }


    private void playAudio(Feed feed, ProgressBar audioPlayProgress, FrameAnimationDrawableImageView audioSample) {
        feed.playAudio(this, audioPlayProgress, audioSample, audioLength);
    }

    /**
     * Created on the first delete of a stuck feed and reused. Its OK button is set again each time
     * with the current feed.
     */
    InputDialog zhidingDialog;

    @OnClick(R.id.right_btn)
    void onRightBtnClick() {
        // No menu is shown before the feed loads or for a feed removed after a report.
        if (feed == null || feed.isReportDeleted()) {
            return;
        }
        List<String> options = new ArrayList<>();
        final HashMap<Integer, View.OnClickListener> idClickMap = new HashMap<>();

        // Options are appended in a fixed order, and each listener is keyed by the index it got. A
        // user with share permission viewing someone else's feed gets stick, delete and report at
        // positions 0, 1 and 2; an author without that permission gets only delete at 0.
        if (FeedPermissionManager.canShareFeed(feed.getSpace_id())) {
            options.add(getString(feed.getChannel_stick() ? R.string.zhiding_cancel : R.string.zhiding));
            idClickMap.put(options.size() - 1, v -> onZhidingClick(v));
        }

        if (feed.isMine() || FeedPermissionManager.canShareFeed(feed.getSpace_id())) {
            options.add(getString(R.string.delete));
            idClickMap.put(options.size() - 1, v -> onDeleteClick(v));
        }

        if (!feed.isMine()) {
            options.add(getString(R.string.report));
            idClickMap.put(options.size() - 1, v -> onReportClick(v));
        }


        new ActionSheetDialog(null, null, getString(R.string.cancel)
                , options.toArray(new String[options.size()])
                , null, this,
                ActionSheetDialog.ActionSheetType.ActionSheet
                , (o, i) -> dispatchMenuClick(idClickMap, o, i)).show();
    }

    private void onZhidingClick(View v) {
        toggleZhiding(feed);
    }

    private void onDeleteClick(View v) {
        requestDelete(feed);
    }

    private void onReportClick(View v) {
        showReportDialog(feed.getId());
    }

    /**
     * Looks the listener up by the tapped position. Positions without an entry do nothing, and the
     * handlers ignore the null view they are given.
     */
    private static void dispatchMenuClick(HashMap idClickMap, Object o, int position) {
        View.OnClickListener listener = (View.OnClickListener) idClickMap.get(position);
        if (listener != null) {
            listener.onClick(null);
        }
    }

    /**
     * Calls unstickFeed when the feed is currently stuck and stickFeed otherwise, passing the
     * trailing 1 unchanged.
     */
    private void toggleZhiding(Feed feed) {
        addDisposable(
                (feed.getChannel_stick() ? CCApplication.getInstance2().getLavaApi().unstickFeed(feed.getSpace_id(), feed.getChannel_id(), feed.getId(), 1)
                        : CCApplication.getInstance2().getLavaApi().stickFeed(feed.getSpace_id(), feed.getChannel_id(), feed.getId(), 1))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new HttpObserver<CommonRsp>() {
                            @Override
                            public void onNext(CommonRsp commonRsp) {
                                if (checkResponse(commonRsp)) {
                                    return;
                                }
                                showResultMessage(commonRsp);
                                // Flips the local flag, true to 0 and false to 1. labelZhiding is
                                // not redrawn here and changes on the next bindFeed.
                                feed.setChannel_stick(!feed.getChannel_stick() ? 1 : 0);
                            }
                        })
        );
    }

    private void requestDelete(Feed feed) {
        // Deleting a stuck feed first asks for confirmation in the reused dialog; other feeds are
        // deleted at once.
        if (feed.getChannel_stick()) {
            if (zhidingDialog == null) {
                zhidingDialog = new InputDialog(this);
            }
            zhidingDialog.setDescWithColor(getString(R.string.confirm_zhiding_delete), R.color.b1);
            zhidingDialog.setOkButton(getString(R.string.confim_delete), v -> onConfirmDelete(feed, v));
            zhidingDialog.show();
        } else {
            deleteFeedNow(feed);
        }
    }

    private void onConfirmDelete(Feed feed, View v) {
        deleteFeedNow(feed);
    }

    private void deleteFeedNow(Feed feed) {
        addDisposable(
                CCApplication.getInstance2().getLavaApi().deleteFeed(feed.getSpace_id(), feed.getChannel_id(), feed.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new HttpObserver<CommonRsp>() {
                            @Override
                            public void onNext(CommonRsp commonRsp) {
                                if (checkResponse(commonRsp)) {
                                    return;
                                }
                                showResultMessage(commonRsp);
                                // The screen closes after a successful delete, since the feed no
                                // longer exists.
                                finish();
                            }
                        })
        );
    }


    /**
     * Created on the first request for a free-text reason. Its OK listener is attached only then
     * and keeps the id from that first call.
     */
    InputDialog reportDialog;

    private void showReportDialog(long id) {
        new ActionSheetDialog(null, null, getString(R.string.cancel)
                , new String[]{getString(R.string.report_saorao), getString(R.string.report_cheat)
                , getString(R.string.report_sex), getString(R.string.report_iligal), getString(R.string.report_other)}
                , null, this, ActionSheetDialog.ActionSheetType.ActionSheet, (o, i) -> onReportChoice(id, o, i)).show();
    }

    private void onReportChoice(long id, Object o, int i) {
        // The first four reasons are sent at once with their index and an empty reason; the fifth
        // asks for text first. Other indexes, such as cancel, do nothing.
        if (i >= 0 && i < 4) {
            submitReport(id, i, "");
        } else if (i == 4) {
            showReasonDialog(id);
        }
    }

    private void showReasonDialog(long id) {
        if (reportDialog == null) {
            reportDialog = new InputDialog(this);
            reportDialog.setTitleText(getString(R.string.report_reason));
            reportDialog.setInputVisible(true);
            reportDialog.setOkButton(getString(R.string.submit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = reportDialog.getInputText();
                    // An empty reason keeps the dialog open and sends nothing.
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    reportDialog.dismiss();
                    submitReport(id, 4, text);
                }
            });
        }
        reportDialog.show();
    }

    private void submitReport(long id, int pos, String reason) {
        addDisposable(
                CCApplication.getInstance2().getLavaApi().reportFeedSpam(
                        feed == null ? CCApplication.getInstance2().getCurrentSpaceId() : feed.getSpace_id(),
                        id, AppUtils.nextBadgeCount(pos), reason)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new HttpObserver<CommonRsp>() {
                            @Override
                            public void onNext(CommonRsp rsp) {
                                if (checkResponse(rsp)) {
                                    return;
                                }
                                showResultMessage(rsp);
                            }
                        })
        );
    }

    /**
     * Path of the cached thumbnail for image and video shares. The download callback reads it to
     * start the share.
     */
    String shareImagePath;

    public void shareFeed() {
        Logger.debug("ShareFeed");
        // Does nothing until the inherited canShare flag is set and a feed has loaded.
        if (!canShare || feed == null) {
            return;
        }
        initShareHelper();
        String imgUrl = null;
        // Image feeds use a 100x100 thumbnail URL of the first image, and type 3 uses the display
        // video cover. Every other feed shares the bundled logo, copied from assets only when the
        // cached copy is missing or empty.
        if (feed.isDisplayImageItem()) {
            imgUrl = PictureHelper.thumbnailUrl(feed.getFirstDisplayImage(), 100, 100);
        } else if (feed.getType() == 3) {
            imgUrl = feed.getDisplayVideoCover();
        } else {
            File logoFile = new File(AppUtils.getShareTempDir(), "share_logo.png");
            if (!logoFile.exists() || logoFile.length() <= 0) {
                FileUtils.copyAssetToFile(this, "share_logo.png", logoFile.getAbsolutePath());
            }
            startShare(logoFile.getAbsolutePath(), feed);
            return;
        }
        // The cache file is named after the URL's hashCode, so a hash of 12345 gives the name
        // 12345. The same URL reuses the file without downloading again.
        File imgFile = new File(AppUtils.getShareTempDir(), imgUrl.hashCode() + "");
        shareImagePath = imgFile.getAbsolutePath();
        if (imgFile.exists()) {
            startShare(shareImagePath, feed);
        } else {
            //start download image and start share
            CCApplication.getInstance2().getApiClient().uploadFile(imgUrl, new File(shareImagePath))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DownloadObserver() {
                        @Override
                        public void onDownloaded(DownloadEvent event) {
                            startShare(shareImagePath, feed);
                        }

                        @Override
                        public void onProgress(DownloadEvent event) {
                            super.onProgress(event);
                        }

                        @Override
                        public void showToast(String msg) {
                            super.showToast(msg);
                        }
                    });
        }
    }

    /**
     * Builds the share info from the feed, uses the given path as its image and clears any bitmap,
     * so the path is the only image source. The chosen channel is handled in onShareChannelClick.
     */
    private void startShare(String thumb, Feed feed) {
        ThirdShareInfo shareInfo = AppUtils.buildFeedShareInfo(feed);
        shareInfo.setImagePath(thumb);
        shareInfo.setBitmap((Bitmap) null);

        SharePanel2 sharePanel = new SharePanel2(this);
        sharePanel.setShareListener((panel, channel) -> onShareChannelClick(shareInfo, feed, panel, channel));
        sharePanel.show2();
    }

    private void onShareChannelClick(ThirdShareInfo shareInfo, Feed feed, SharePanel2 panel, int channelType) {
        String inviteText = panel.getInviteText();
        if (!TextUtils.isEmpty(inviteText)) {
            // Any invite text is URI-encoded and appended as a c parameter, so "hi there" adds
            // &c=hi%20there to the share URL.
            shareInfo.setUrl(shareInfo.getUrl() + "&c=" + Uri.encode(inviteText));
        }
        // Channels 0 to 4 set the same platform number and share. 15 copies the URL, and 18 and 19
        // open reward screens for the feed. Any other channel shares without setting a platform.
        switch (channelType) {
            case 0:
                shareInfo.setPlatform(0);
                doShare(shareInfo);
                break;
            case 1:
                shareInfo.setPlatform(1);
                doShare(shareInfo);
                break;
            case 2:
                shareInfo.setPlatform(2);
                doShare(shareInfo);
                break;
            case 3:
                shareInfo.setPlatform(3);
                doShare(shareInfo);
                break;
            case 4:
                shareInfo.setPlatform(4);
                doShare(shareInfo);
                break;
            case 15:
                AppUtils.copyToClipboard(this, shareInfo.getUrl());
                showIconToast(R.drawable.ic_operation_success, getString(R.string.link_copy_successed));
                break;
            case 18:
                ActivityNavigator.openChannelRewardForFeed(this, feed);
                break;
            case 19:
                ActivityNavigator.openPrivateChatRewardForFeed(this, feed);
                break;
            default:
                doShare(shareInfo);
                break;
        }
    }

    private void openLink(PageLink link) {
        // Opens the link's URL in the in-app web page screen.
        ActivityNavigator.openH5Page(this, link.getLink_url());
    }

    // swallows clicks on this view
    @OnClick(2131297575)
    void emptyClick() {
    }
}
