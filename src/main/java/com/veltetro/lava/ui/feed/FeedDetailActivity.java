/*
 * Shows one feed post with its comment thread and lets the user like, share, vote on, pin, delete
 * or report the post, and send comments or replies with an optional image. Intent extras set
 * feedId, the display mode and an optional target comment. loadFeed and loadComments then fetch
 * data through the Lava API on an IO thread and bind it on the main thread. A new comment is added
 * to the adapter at once under a generated id, then swapped for the server copy, or removed again
 * if the post or the image upload fails. Pull to refresh reloads the post, and load more pages
 * further comments from the lastCommentId cursor.
 */
package com.veltetro.lava.ui.feed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.common.IdGenerator;
import com.veltetro.base.BaseApplication;
import com.veltetro.base.ui.crop.CropHelper;
import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.FeedImgViewPager;
import com.veltetro.lava.base.FeedPermissionManager;
import com.veltetro.lava.base.MediaPickerHelper;
import com.veltetro.lava.base.UploadHelper;
import com.veltetro.lava.base.VideoPlayActivity;
import com.veltetro.lava.base.dialog.SharePanel2;
import com.veltetro.lava.base.dlg.InputDialog;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.base.view.MaxLengthAlertEditText;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.Comment;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.FeedTextBg;
import com.veltetro.lava.data.PageLink;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.lava.data.VoteOption;
import com.veltetro.lava.data.event.CommentItemRefresh;
import com.veltetro.lava.data.event.FeedItemRefresh;
import com.veltetro.lava.data.event.FeedLikeEvent;
import com.veltetro.lava.data.rsp.FeedLikeParams;
import com.veltetro.lava.data.rsp.FeedUnLikeParams;
import com.veltetro.lava.data.rsp.RspCommentsParams;
import com.veltetro.lava.media.video.FunVideoPlayer;
import com.veltetro.lava.ui.circle.widget.view.ExpandTextView;
import com.veltetro.lava.ui.feed.adapter.FeedCommentAdapter;
import com.veltetro.lava.ui.feed.adapter.ImagePagerAdapter;
import com.veltetro.lava.ui.feed.adapter.VoteChoiceAdapter;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.platform.model.ThirdShareInfo;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.shuhart.bubblepagerindicator.BubblePageIndicator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Calls several helpers it does not declare, all inherited: addDisposable for every request,
 * showLoading, getResColor, dp2px, showEmptyViewWithNetworkCheck, hideEmptyView, the canShare flag
 * and initShareHelper. Each BindView field below must match a view with that id in the
 * ac_feed_detail layout set in onCreate.
 */
public class FeedDetailActivity extends VideoPlayActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.right_btn)
    View rightMenu;

    @BindView(R.id.report_deleted_container)
    View reportDelContainer;
    @BindView(R.id.report_deleted)
    TextView reportDeleted;

    @BindView(R.id.post_content_lay)
    LinearLayout postContentLay;

    @BindView(R.id.toolbar_div_line)
    View toolbarDivLine;

    @BindView(R.id.circle_icon)
    FCHeadImageView circleIcon;
    @BindView(R.id.circle_name)
    TextView circleName;
    @BindView(R.id.feed_create_time)
    TextView feedCreateTime;
    @BindView(R.id.subject_text)
    TextView subjectText;
    @BindView(R.id.loc_poi)
    IconTextBtn locPoi;
    @BindView(R.id.feed_arrow_down)
    ImageView feedArrowDown;
    @BindView(R.id.feed_content_lay)
    FrameLayout feedContentLay;
    @BindView(R.id.feed_text)
    ExpandTextView feedText;
    @BindView(R.id.feed_title)
    TextView feedTitle;

    @BindView(R.id.imgs_lay)
    FrameLayout imgsLay;

    @BindView(R.id.text_content_with_bg)
    TextView textContentWithBg;
    @BindView(R.id.text_content_with_bg_lay)
    View textContentWithBgLay;
    @BindView(R.id.text_content_bg)
    FCImageView textContentBg;

    @BindView(R.id.link_lay)
    ConstraintLayout linkLay;
    @BindView(R.id.video_content)
    FrameLayout videoContent;
    @BindView(R.id.link_cover)
    FCImageView linkCover;

    @BindView(R.id.link_title)
    TextView linkTitle;

    @BindView(R.id.audio_content)
    FrameLayout audioContent;
    @BindView(R.id.audio_sample)
    FrameAnimationDrawableImageView audioSample;

    @BindView(R.id.audio_length)
    TextView audioLength;
    @BindView(R.id.audio_play_progress)
    ProgressBar audioPlayProgress;

    @BindView(R.id.vote_content)
    LinearLayout voteContent;

    @BindView(R.id.video_play_btn)
    ImageView videoPlayBtn;
    @BindView(R.id.video_player)
    FunVideoPlayer videoPlayer;

    @BindView(R.id.vote_head)
    ConstraintLayout voteHead;
    @BindView(R.id.vote_cover)
    FCImageView voteCover;
    @BindView(R.id.vote_status)
    TextView voteStatus;
    @BindView(R.id.vote_title)
    TextView voteTitle;
    @BindView(R.id.vote_member_count)
    TextView voteMemberCount;
    @BindView(R.id.vote_list)
    RecyclerView voteList;
    @BindView(R.id.vote_btn)
    TextView voteBtn;

    @BindView(R.id.lable_self_see)
    IconTextBtn lableSelfSee;
    @BindView(R.id.lable_zhiding)
    IconTextBtn labelZhiding;

    @BindView(R.id.coment_count)
    TextView comentCount;
    @BindView(R.id.latest_comment)
    TextView latestComment;

    @BindView(R.id.like_count)
    TextView likeCount;

    @BindView(R.id.loc_divider)
    View locDivider;
    @BindView(R.id.img_list)
    FeedImgViewPager imgList;

    @BindView(R.id.img_list_indicator)
    BubblePageIndicator imgListIndicator;

    @BindView(R.id.page_title)
    TextView pageTitle;

    @BindView(R.id.page_total)
    TextView pageTotal;

    @BindView(R.id.comment_list)
    RecyclerView commentList;


    @BindView(R.id.feed_item_title)
    View feedItemTitle;

    @BindView(R.id.feed_item_foot)
    View feedItemFoot;

    @BindView(R.id.empty_container)
    FrameLayout emptyContainer;

    @BindView(R.id.feed_lay)
    LinearLayout feedLay;

    @BindView(R.id.share)
    ImageView share;

    @BindView(R.id.approve)
    ImageView approve;

    @BindView(R.id.comment)
    ImageView comment;

    @BindView(R.id.comment_edit)
    MaxLengthAlertEditText commentEdit;

    @BindView(R.id.comment_img)
    ImageView commentImg;

    @BindView(R.id.remove_img)
    ImageView removeImg;

    @BindView(R.id.selected_img)
    FCImageView selectedImg;

    @BindView(R.id.selected_img_lay)
    FrameLayout selectedImgLay;

    @BindView(R.id.nest_scroll_view)
    NestedScrollView nestScrollView;

    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.new_comment_lay)
    ConstraintLayout newCommentLay;

    @BindView(R.id.feed_operate_tool)
    ConstraintLayout feedOperateTool;

    @BindView(R.id.circle_desc_lay)
    ConstraintLayout circleDescLay;

    /**
     * Target file for a camera capture. It is created in onRequestPermissionsResult just before
     * the camera starts with request 3012, and onActivityResult reads it back. It is saved in
     * onSaveInstanceState so the result can still be resolved if the activity is recreated while
     * the camera is in front.
     */
    private Uri photoUri;
    VoteChoiceAdapter voteAdapter;

    private FeedCommentAdapter commentAdapter;
    ImagePagerAdapter imageAdapter;

    private Feed feed;
    /**
     * Stays -1 when the intent has no feed_id extra. loadIntentData then shows the deleted-post
     * view and skips every request.
     */
    private long feedId = -1;
    /**
     * When false, only the comment thread is shown. The post body, header and footer are hidden,
     * bindFeed stops right after copying spaceId, and the page title carries the comment count.
     */
    private boolean showFeedContent = false;
    /**
     * While above 0, loadComments ignores its cursor arguments and asks for the page ending at
     * this comment. The first successful load resets it to 0, so later refreshes and load-more
     * requests use the normal cursors.
     */
    private long targetCommentId = -1;
    /**
     * lastCommentText and lastCommentTime record the last accepted editor action so onEditorAction
     * can drop a repeated IME_NULL delivery.
     */
    private String lastCommentText;
    private long lastCommentTime;
    /**
     * Cursors taken from loaded pages. lastCommentId is the id of the last comment in the list and
     * is sent as maxId by load more. firstCommentId is the id of the first one. Both stay 0 until
     * a non-empty page arrives.
     */
    private long lastCommentId;
    private long firstCommentId;
    /**
     * The comment being replied to, or null for a top-level comment. Its draft text and image
     * fields hold the unsent reply, so tapping another comment and then coming back restores what
     * was typed and picked for this one.
     */
    private Comment replyComment;
    InputDialog confirmDeleteDialog;
    private String shareImagePath;
    /**
     * Local image path for a top-level comment only. Reply images are kept on replyComment
     * instead, and getCommentImagePath chooses between the two. Null or empty means no image.
     */
    private String commentImagePath;
    /**
     * Space used for the comment permission check in onResume and as a fallback elsewhere. It
     * starts from the intent and is replaced by the feed's own space once bindFeed runs.
     */
    private long spaceId = -1;
    private boolean showKeyboard = false;
    /**
     * Set just before the image picker hides the keyboard, so the resulting hide event keeps the
     * reply target and draft. onKeyboardVisibilityChanged clears it after every event, so it
     * shields only one event.
     */
    private boolean fromAvatarPick = false;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the camera target survives recreation. All other state is rebuilt from the intent
        // by loadIntentData.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photo_uri");
        }
        setContentView(R.layout.ac_feed_detail);

        toolbar.setNavigationOnClickListener(this::onBackClick);

        loadIntentData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photo_uri", photoUri);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void loadIntentData() {
        // Every later request reads feedId. Nothing changes it after this point, so both the post
        // and its comments always refer to the same feed.
        feedId = getIntent().getLongExtra("feed_id", -1);
        showFeedContent = getIntent().getBooleanExtra("show_feed_content", false);
        showKeyboard = getIntent().getBooleanExtra("showKeyBoard", false);
        targetCommentId = getIntent().getLongExtra("target_comment_id", -1);
        // The extra defaults to the current space, and an explicit 0 or negative value also falls
        // back to it. For example, space_id = 0 becomes the current space id.
        spaceId = getIntent().getLongExtra("space_id", CCApplication.getInstance2().getCurrentSpaceId());
        if (spaceId <= 0) {
            spaceId = CCApplication.getInstance2().getCurrentSpaceId();
        }

        // Returns before setupCommentViews, so without a feed id no editor, list or refresh
        // listeners are attached and only the deleted-post view is shown.
        if (feedId == -1) {
            ViewGroup errorContainer = findViewById(R.id.empty_container);
            showEmptyViewWithNetworkCheck(errorContainer, R.drawable.ic_empty_feed,
                    getString(R.string.feed_deleted), "", null, false)
                    .setBackgroundColor(getResColor(R.color.white));
            return;
        }

        // The toolbar menu stays hidden. The same action sheet is still reachable through
        // feedArrowDown, which bindFeed wires to onMoreClick.
        rightMenu.setVisibility(View.GONE);
        setupCommentViews();

        if (showFeedContent) {
            pageTitle.setText(R.string.feed_detail);
        } else {
            pageTitle.setText(R.string.comment3);
            feedContentLay.setVisibility(View.GONE);
            feedItemFoot.setVisibility(View.GONE);
            feedItemTitle.setVisibility(View.GONE);
        }

        // When the keyboard is not requested, the window is told to keep it hidden, so the focused
        // comment field does not open it on entry.
        if (showKeyboard) {
            ToastUtils.showKeyboard(this, commentEdit);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        // The post and the first comment page are requested in parallel. The call loadComments(0,
        // 0) counts as a first load and replaces whatever the adapter holds.
        loadFeed();
        loadComments(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, because spaceId changes once bindFeed runs and permissions
        // may change while the user is away. Until the feed loads, the space from the intent
        // decides.
        if (FeedPermissionManager.canCommentFeed(spaceId)) {
            newCommentLay.setVisibility(View.VISIBLE);
        } else {
            newCommentLay.setVisibility(View.GONE);
        }
    }

    private void setupCommentViews() {
        commentEdit.setOnEditorActionListener(this::onEditorAction);
        // Copies the field text onto the reply target 200 ms after typing stops. Only replies keep
        // a draft this way; top-level text lives only in the field and is cleared when the
        // keyboard closes.
        addDisposable(RxTextView.textChangeEvents(commentEdit).debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object textChangeEvent) {
                        onTextChanged((com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent) textChangeEvent);
                    }

                    void onTextChanged(com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent event) {
                        if (replyComment != null) {
                            replyComment.setDraftReplyCommentText(commentEdit.getText().toString());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
        // A tap on a comment and a tap on a sub-item both start a reply to that comment. A long
        // press offers deletion, but only for the user's own comments.
        commentAdapter = new FeedCommentAdapter(this, this::onCommentItemClick);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentList.setAdapter(commentAdapter);
        commentAdapter.setOnItemClickListener((position, item) -> onCommentSubClick(position, (Comment) item));
        commentAdapter.setOnItemLongClickListener((position, item) -> onCommentLongClick(position, (Comment) item));
        smartRefreshLayout.setOnRefreshListener(this::onRefreshDetail);
        // The cast picks the load-more listener type for the method reference, because
        // onLoadMoreComments takes a RefreshLayout just as the refresh callback does.
        smartRefreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this::onLoadMoreComments);
        // Keyboard hide events reset the reply state in onKeyboardVisibilityChanged, so closing
        // the keyboard also abandons the current reply target.
        KeyboardVisibilityEvent.setEventListener(this, this::onKeyboardVisibilityChanged);
    }

    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_NULL) {
            // Both the repeat check and sendComment use this trimmed form, not the raw field text.
            String commentText = commentEdit.getText().toString().trim();
            // Only IME_NULL deliveries are filtered. If the same trimmed text arrives
            // within 1000 ms of the previous action, false is returned and nothing is sent. The
            // time and text are recorded for every accepted action type, so a SEND followed within
            // a second by an IME_NULL with the same text counts as a repeat.
            if (actionId == EditorInfo.IME_NULL &&
                    commentText.equals(lastCommentText) &&
                    System.currentTimeMillis() - lastCommentTime < 1000) {
                return false;
            } else {
                lastCommentText = commentText;
                lastCommentTime = System.currentTimeMillis();
            }

            // Sends when there is text or a top-level image. true is still returned when both are
            // empty, so the action is consumed without sending anything.
            if (!TextUtils.isEmpty(commentText) || !TextUtils.isEmpty(commentImagePath)) {
                sendComment(commentText);
            }
            return true;
        }
        return false;
    }

    private void onCommentItemClick(int position, Comment comment) {
        replyToComment(comment);
    }

    private void onCommentSubClick(int position, Comment comment) {
        replyToComment(comment);
    }

    private void onCommentLongClick(int position, Comment comment) {
        handleCommentAction(comment);
    }

    private void onRefreshDetail(RefreshLayout refreshLayout) {
        loadFeed();
    }

    private void onLoadMoreComments(RefreshLayout refreshLayout) {
        // A lastCommentId of 0 means no page has set a cursor yet, for example when the first page
        // came back empty. Calling loadComments(0, 0) here would count as a first load and replace
        // the list, so only smartRefreshLayout.finishLoadMore() is called.
        if (lastCommentId == 0) {
            smartRefreshLayout.finishLoadMore();
        } else {
            loadComments(lastCommentId, 0);
        }
    }

    private void onKeyboardVisibilityChanged(boolean visible) {
        // Closing the keyboard drops the reply target and clears the field and image preview. The
        // reply's draft fields on replyComment are left as they are, so reopening that reply
        // restores them.
        if (!visible && !fromAvatarPick) {
            commentEdit.setHint(getString(R.string.comment_hint));
            commentEdit.setText("");
            replyComment = null;
            commentImg.setVisibility(View.VISIBLE);
            selectedImgLay.setVisibility(View.GONE);
        }
        fromAvatarPick = false;
    }

    private void handleCommentAction(Comment comment) {
        // Only the author gets the delete menu. Long presses on other users' comments do nothing.
        if (comment.getUser().getUid() == CCApplication.getInstance2().getUid()) {
            showDeleteCommentMenu(comment);
        }
    }

    private void replyToComment(Comment comment) {
        Logger.log("clickedItem:"+ comment.getRoot_cid());

        // Comments marked fake are ignored, so a reply can never target one of them.
        if (comment.isFake()) {
            return;
        }

        replyComment = comment;
        commentEdit.setHint(getString(R.string.reply_to_sb, replyComment.getUser().getNick_name()));
        // Restores this comment's draft and moves the cursor to its end. With no draft, the field
        // is cleared so text meant for another comment is not carried over.
        if (TextUtils.isEmpty(replyComment.getDraftReplyCommentText())) {
            commentEdit.setText("");
        } else {
            commentEdit.setText(replyComment.getDraftReplyCommentText());
            commentEdit.setSelection(replyComment.getDraftReplyCommentText().length());
        }

        // The image preview follows the same per-comment draft: the picked image is shown when
        // present, otherwise the pick button comes back.
        if (TextUtils.isEmpty(replyComment.getDraftReplyCommentImage())) {
            commentImg.setVisibility(View.VISIBLE);
            selectedImgLay.setVisibility(View.GONE);
        } else {
            commentImg.setVisibility(View.GONE);
            selectedImgLay.setVisibility(View.VISIBLE);
            PictureHelper.displayFile(replyComment.getDraftReplyCommentImage(), selectedImg);
        }

        ToastUtils.showKeyboard(this, commentEdit);

        // Only logs the field's position a second later and changes no state.
        commentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d("dbg", "commentEdit:pos=" + commentEdit.getY());
            }
        }, 1000);

    }

    /**
     * The sheet has one entry, so position 0 is delete; cancel and other positions do nothing in
     * onDeleteCommentMenuClick.
     */
    void showDeleteCommentMenu(Comment comment) {
        new ActionSheetDialog(null, null, getString(R.string.cancel),
                new String[]{getString(R.string.delete_comment)}, null, this,
                ActionSheetDialog.ActionSheetType.ActionSheet, (t, position) -> {
            onDeleteCommentMenuClick(comment, t, position);
        }).show();
    }

    private void onDeleteCommentMenuClick(Comment comment, Object t, int position) {
        if (position == 0) {
            deleteComment(comment);
        }
    }

    /**
     * Repaints only the like icon and count after toggleLike changes the local feed. The rest of
     * the view is not rebound.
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
        if (feed == null) {
            return;
        }
        // Copied before the showFeedContent check, so the space used by onResume and by comment
        // requests follows the feed even in comments-only mode.
        spaceId = feed.getSpace_id();

        if (!showFeedContent) {
            return;
        }

        // The create time is shown relative to now through AppUtils.formatRelativeTime, so the
        // text is fixed at bind time and changes only on the next bind.
        feedCreateTime.setText(AppUtils.formatRelativeTime(feed.getCreate_time(), BaseApplication.getApp()));

        feedArrowDown.setOnClickListener(this::onMoreClick);
        subjectText.setOnClickListener(v -> {onSubjectClick(feed, v);});
        AppUtils.setTextOrHide(subjectText, feed.getSubjectText());
        AppUtils.setExpandTextOrHide(feedText, feed.getText());
        AppUtils.setTextOrHide(feedTitle, feed.getTitle());
        if (feed.getPoi() != null) {
            locDivider.setVisibility(View.VISIBLE);
            locPoi.setVisibility(View.VISIBLE);
            locPoi.setLabel(feed.getPoi().getName());
        } else {
            locPoi.setVisibility(View.GONE);
            locDivider.setVisibility(View.GONE);
        }

        // Anonymous posts show a fixed icon and label and skip the user's avatar;
        // onCircleIconClick also refuses to open a profile for them.
        if (feed.isAnonymous()) {
            PictureHelper.displayResource(R.drawable.ic_user_niming, circleIcon);
            circleName.setText(R.string.niming);
            circleName.setTextColor(getResColor(R.color.app_primary_color));
        } else {
             PictureHelper.display(feed.getUser().getAvatar_url(), circleIcon);
             circleName.setText(feed.getSpaceMember().getDispalyNameInSapce());
            circleName.setTextColor(getResColor(R.color.b1));
        }



        // At most one label is shown, in this order: the author's own anonymous post, then a
        // private post, then the pinned label for a public post that is stuck.
        if (feed.isMine() && feed.isAnonymous()) {
            lableSelfSee.setVisibility(View.VISIBLE);
            labelZhiding.setVisibility(View.GONE);
            lableSelfSee.setLabel(getString(R.string.niming_post)).setIcon(R.drawable.ic_niming_publish);
        } else if (!feed.isPublic()) {
            lableSelfSee.setVisibility(View.VISIBLE);
            labelZhiding.setVisibility(View.GONE);
            lableSelfSee.setLabel(getString(R.string.self_see_onlay)).setIcon(R.drawable.ic_feed_privacy_self_only);
        } else {
            lableSelfSee.setVisibility(View.GONE);
            if (feed.getChannel_stick()) {
                labelZhiding.setVisibility(View.VISIBLE);
            } else {
                labelZhiding.setVisibility(View.GONE);
            }
        }

        if (feed.isApproved()) {
            approve.setImageResource(R.drawable.ic_feed_like_selected);
        } else {
            approve.setImageResource(R.drawable.ic_feed_like_normal);
        }
        AppUtils.setTextOrHide(likeCount, feed.getLike_countStr());
        likeCount.setOnClickListener(v-> {
            onLikeCountClick(feed, v);
        });

        // The count and latest-comment preview are always hidden here, since the full comment list
        // is shown below.
        comentCount.setVisibility(View.GONE);
        latestComment.setVisibility(View.GONE);

        approve.setOnClickListener(this::onApproveClick);

        share.setOnClickListener(this::onShareClick);

        circleIcon.setOnClickListener(v-> {
            onCircleIconClick(feed, v);
        });

        // Exactly one media block is shown, in priority order: vote, audio, video, then images or
        // text. The last branch leaves imgsLay to bindContentView and a link's card to bindVideoView.
        if (feed.isVoteItem()) {
            imgsLay.setVisibility(View.GONE);
            voteContent.setVisibility(View.VISIBLE);
            audioContent.setVisibility(View.GONE);
            videoContent.setVisibility(View.GONE);
            bindVoteView(feed);
        } else  if (feed.isAudioItem()) {
            imgsLay.setVisibility(View.GONE);
            voteContent.setVisibility(View.GONE);
            audioContent.setVisibility(View.VISIBLE);
            videoContent.setVisibility(View.GONE);
            bindAudioView(feed);
        } else if (feed.isDisplayVideoItem()) {
            imgsLay.setVisibility(View.GONE);
            voteContent.setVisibility(View.GONE);
            audioContent.setVisibility(View.GONE);
            videoContent.setVisibility(View.VISIBLE);
            bindVideoView(feed);
        } else {
            voteContent.setVisibility(View.GONE);
            audioContent.setVisibility(View.GONE);
            videoContent.setVisibility(View.GONE);
            bindContentView(feed);
            bindVideoView(feed);
        }

    }

    private void onMoreClick(View v) {
        onRightBtnClick();
    }

    private void onSubjectClick(Feed feed, View view) {
        ActivityNavigator.openSubject(this, feed.getSubject());
    }

    private void onLikeCountClick(Feed feed, View v) {
        ActivityNavigator.openStarDetail(this, feed.getId());
    }

    private void onApproveClick(View v) {
        toggleLike();
    }

    private void onShareClick(View v) {
        shareFeed();
    }

    private void onCircleIconClick(Feed feed, View v) {
        if (feed.isAnonymous()) {
            return;
        }
        ActivityNavigator.openUserProfile(this, feed.getUser());
    }

    private void bindVoteView(Feed feed) {
        // With no vote image, a bundled cover is chosen by expiry. Otherwise a thumbnail of 40 by
        // 40 dp is requested.
        if (TextUtils.isEmpty(feed.getVote().getVoteImg())) {
            PictureHelper.displayResource(feed.getVote().isExpired() ? R.drawable.ic_vote_default_expired : R.drawable.ic_vote_default_normal, voteCover);
        } else {
            PictureHelper.displayThumbnail(feed.getVote().getVoteImg(), voteCover, DensityUtils.dp2px(this, 40), DensityUtils.dp2px(this, 40));
        }

        voteHead.setBackgroundColor(getResColor(feed.getVote().getStatusStrColorRes()));
        voteStatus.setText(feed.getVote().getStatusStr());

        voteTitle.setText(feed.getVote().getTitile());
        voteMemberCount.setText(feed.getVote().getVotedNumberStr());

        voteList.setLayoutManager(new LinearLayoutManager(this));

        // A new adapter is made on each bind, so reloading after a vote starts with a fresh option
        // list and no leftover selection.
        voteAdapter = new VoteChoiceAdapter(this);
        voteList.setAdapter(voteAdapter);

        voteBtn.setVisibility(feed.getVote().isExpired() ? View.GONE : View.VISIBLE);

        if (feed.getVote().isExpired()) {
            voteBtn.setVisibility(View.GONE);
        } else {
            voteBtn.setVisibility(View.VISIBLE);
            if (feed.getVote().isMeVoted()) {
                voteBtn.setEnabled(false);
                voteBtn.setText(R.string.voted);
                voteBtn.setBackgroundResource(R.drawable.app_corners16dp_6e);
                voteBtn.setTextColor(getResColor(R.color.c1));
            } else {
                voteBtn.setEnabled(true);
                voteBtn.setText(R.string.vote);
                voteBtn.setBackgroundResource(R.drawable.common_btn);
                voteBtn.setTextColor(getResColor(R.color.common_btn_text));
            }
        }

        voteAdapter.setSelectable(feed.getVote().isMeVoted());

        // The adapter gets the total, the expiry and the options from the same vote object, so
        // counts and options come from one response.
        voteAdapter.setTotalVotes(feed.getVote().getTotalOptionCount());
        voteAdapter.setExpired(feed.getVote().isExpired());
        voteAdapter.setOptions(feed.getVote().getOptions());
        voteAdapter.setOnItemClickListener(this::onVoteOptionClick);
    }

    private void onVoteOptionClick(int pos, Object option) {
        selectVoteOption((VoteOption) option);
    }

    private void bindAudioView(Feed feed) {
        if (feed.getVoice() != null) {
            // The duration is shown with an apostrophe appended, for example 15 becomes "15'".
            // With no voice data, the previous text stays.
            audioLength.setText(feed.getVoice().getDuration()+"'");
        }
        audioContent.setOnClickListener(v-> {onAudioClick(feed, v);});
    }

    private void onAudioClick(Feed feed, View view) {
        playAudio(feed, audioPlayProgress, audioSample);
    }

    /**
     * The player width is the screen width. A portrait video (height greater than width) gets a
     * square box. Otherwise the height is scaled and truncated: width 1080 and a 1920x1080 video
     * give 1080 * 1080 / 1920 = 607.5, stored as 607. A missing video or zero width leaves the
     * layout height unchanged.
     */
    private void bindVideoView(Feed feed) {
        if (feed.isDisplayVideoItem()) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)videoPlayer.getLayoutParams();
            // Width comes from the screen, not from the parent, so the player spans the full
            // display.
            params.width = me.nereo.multi_image_selector.util.ScreenUtils.getScreenWidth();
            if (feed.getVideo() != null && feed.getVideo().getWidth() > 0) {
                if (feed.getVideo().getHeight() > feed.getVideo().getWidth()) {
                    params.height = params.width;
                } else {
                    params.height = (int)(1.0f * params.width * feed.getVideo().getHeight() / feed.getVideo().getWidth());
                }
            }
            videoPlayer.setLayoutParams(params);

            linkLay.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            PictureHelper.display(feed.getDisplayVideoCover(), videoPlayer.getThumbView());
            videoPlayer.setUp(feed.getDisplayVideoPath(), 0, ToastUtils.formatTitle(feed.getTitle()));

            // The start is posted so it runs after the current main-thread work, including the
            // layout change set just above.
            if (shouldAutoPlay()) {
                videoPlayer.setFeed(feed);
                videoPlayer.post(() -> playVideo());
            }
        } else if (feed.isLinkItem()) {
            PageLink pageLink = feed.getPage_link();
            linkLay.setOnClickListener(v -> {
                onLinkClick(pageLink, v);
            });

            videoPlayer.setVisibility(View.GONE);
            linkLay.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(pageLink.getTitle())) {
                linkTitle.setText(pageLink.getLink_url());
            } else {
                linkTitle.setText(pageLink.getTitle());
            }

            if (!TextUtils.isEmpty(pageLink.getCover_url())) {
                PictureHelper.displayThumbnail(pageLink.getCover_url(), linkCover, dp2px(60), dp2px(60));
            } else {
                PictureHelper.displayResource(R.drawable.ic_link_cover_default, linkCover);
            }
        }
    }

    private void playVideo() {
        Logger.d("dbg", "bind");
        videoPlayer.startVideo();
    }

    private void onLinkClick(PageLink pageLink, View view) {
        openLink(pageLink);
    }

    private void bindContentView(Feed feed) {
        if (feed.isDisplayImageItem()) {
            // The image pager is sized as a square of screen width, for example 1080 by 1080
            // pixels on a 1080-pixel-wide screen.
            AppUtils.setSize(imgList, me.nereo.multi_image_selector.util.ScreenUtils.getScreenWidth(), me.nereo.multi_image_selector.util.ScreenUtils.getScreenWidth());
            imgsLay.setVisibility(View.VISIBLE);
            imgListIndicator.setVisibility(View.VISIBLE);
            // The adapter, indicator and listeners are set up only on the first bind. Later binds
            // only refresh the counter and swap the images.
            if (imageAdapter == null) {
                imageAdapter = new ImagePagerAdapter(this);
                imgList.setAdapter(imageAdapter);
                imgListIndicator.setViewPager(imgList);
                imageAdapter.setOnItemClickListener(((position, view) -> {onImageClick(feed, position, view);}));

                imgList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The counter is one-based; the second page of five shows "2/5".
                        pageTotal.setText((position + 1) + "/"
                                + feed.getDisplayImages().size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
            // Uses the pager's current item, so a refresh keeps the counter on the page the user
            // is viewing.
            pageTotal.setText((imgList.getCurrentItem() + 1) + "/"
                    + feed.getDisplayImages().size());
            imageAdapter.setImages(feed.getDisplayImages());
        } else {
            imgsLay.setVisibility(View.GONE);
            imgListIndicator.setVisibility(View.GONE);
            // A background id above 0 shows the text over that background, styled by it, with the
            // image sized to screen width by 200 dp. If the id is unknown to FeedTextBgManager,
            // the plain expandable text is used instead.
            if (feed.getBackground_id() > 0) {
                FeedTextBg bg = FeedTextBgManager.getInstance(this)
                        .getTextBg(feed.getBackground_id());
                if (bg != null) {
                    bg.loadTextStyle(textContentWithBg);
                    textContentWithBg.setText(feed.getText());
                    textContentWithBgLay.setVisibility(View.VISIBLE);
                    feedText.setVisibility(View.GONE);
                    PictureHelper.displayThumbnail(bg.getBg(), textContentBg, me.nereo.multi_image_selector.util.ScreenUtils.getScreenWidth(), dp2px(200));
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

    private void onImageClick(Feed feed, int position, View view) {
        AppUtils.previewImages(this, feed.getImageUrls(), position);
    }

    void toggleLike() {
        // The request follows the current local state. The local flag and count change only when
        // the server confirms, and a FeedLikeEvent is then posted for other screens.
        if (feed.isApproved()) {
            addDisposable(CCApplication.getInstance2().getLavaApi().unlikeFeed(feed.getId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpObserver<CommonRsp<FeedUnLikeParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<FeedUnLikeParams> rsp) {
                        if (!hasError(rsp)) {
                            if (rsp.getData().unLiked) {
                                feed.setLiked(0);
                                // The count is adjusted locally by one rather than reloaded, for
                                // example 12 likes become 11 after an unlike.
                                feed.setLike_count(feed.getLike_count() - 1);
                                refreshLikeState();
                                CCApplication.getEventBus().post(new FeedLikeEvent());
                            } else {
                                ToastUtils.showToast(R.string.operate_failure);
                            }
                        }
                    }
                }));
        } else {
            addDisposable(CCApplication.getInstance2().getLavaApi().likeFeed(feed.getId()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpObserver<CommonRsp<FeedLikeParams>>() {
                        @Override
                        public void onSuccess(CommonRsp<FeedLikeParams> rsp) {
                            if (!hasError(rsp)) {
                                if (rsp.getData().liked) {
                                    feed.setLiked(1);
                                    feed.setLike_count(feed.getLike_count() + 1);
                                    refreshLikeState();
                                    CCApplication.getEventBus().post(new FeedLikeEvent());
                                } else {
                                    ToastUtils.showToast(R.string.operate_failure);
                                }
                            }
                        }
                    }));
        }
    }

    private void loadComments(long maxId, long sinceId) {
        // With a target comment, the page is fetched with since 0 and max targetCommentId + 1, for
        // example 500 becomes 501. Otherwise the given cursors are passed. Both forms ask for 10
        // comments.
        addDisposable((targetCommentId > 0 ?
                CCApplication.getInstance2().getLavaApi().listComments(feedId, 0, targetCommentId + 1, 10) :
                CCApplication.getInstance2().getLavaApi().listComments(feedId, sinceId, maxId, 10))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspCommentsParams>>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // A first load or a target load ends the refresh spinner, and a load-more
                        // request ends the footer. The target branch in onSuccess also calls
                        // finishRefresh itself.
                        if (maxId == 0 && sinceId == 0
								|| targetCommentId>0) {
                            smartRefreshLayout.finishRefresh();
                        }
                        if (maxId > 0) {
                            smartRefreshLayout.finishLoadMore();
                        }

                        // In comments-only mode an empty adapter shows the no-comment view inside
                        // comment_empty_container. In all other cases any empty view is hidden.
                        if (!showFeedContent &&
                                commentAdapter.isEmpty()) {
                            showEmptyViewWithNetworkCheck((ViewGroup) findViewById(R.id.comment_empty_container),
                                    R.drawable.ic_empty_no_comment, getString(R.string.no_comment),
                                    "", null, false).setBackgroundColor(getResColor(R.color.white));
                        } else {
                            hideEmptyView();
                        }
                    }

                    @Override
                    public void onSuccess(CommonRsp<RspCommentsParams> rsp) {
                        if (!hasError(rsp)) {
                            List<Comment> comments = rsp.getData().root_comments;

                            // The target is reset before binding, so the next refresh or load more
                            // is a normal cursor request.
                            if (targetCommentId > 0) {
                                targetCommentId = 0;

                                commentAdapter.setComments(comments);
                                if (AppUtils.isNotEmpty(comments)) {
                                    firstCommentId = comments.get(0).getId();
                                    lastCommentId = comments.get(comments.size() - 1).getId();
                                }

                                smartRefreshLayout.finishRefresh();
                            } else {
                                // First load: the list is replaced and both cursors are taken from
                                // the page ends. For example, ids from 90 down to 81 give
                                // firstCommentId 90 and lastCommentId 81, and the next load more
                                // sends maxId 81.
                                if (maxId == 0 && sinceId == 0) {
                                    commentAdapter.setComments(comments);
                                    if (AppUtils.isNotEmpty(comments)) {
                                        firstCommentId = comments.get(0).getId();
                                        lastCommentId = comments.get(comments.size() - 1).getId();
                                    }
                                } else if (sinceId > 0) {
                                    commentAdapter.prependComments(comments);
                                    if (AppUtils.isNotEmpty(comments)) {
                                        firstCommentId = comments.get(0).getId();
                                    }
                                } else if (maxId > 0) {
                                    commentAdapter.appendComments(comments);
                                    if (AppUtils.isNotEmpty(comments)) {
                                        lastCommentId = comments.get(comments.size() - 1).getId();
                                    } else {
                                        smartRefreshLayout.setEnableLoadMore(false);
                                    }
                                }
                            }

                            // In comments-only mode the title is formatted with total_count from
                            // the server.
                            if (!showFeedContent) {
                                pageTitle.setText(getString(R.string.comment3,
                                        rsp.getData().total_count));
                            }
                        }
                    }
                }));
    }

    /**
     * Replies take their image from the reply target's draft. Top-level comments use
     * commentImagePath.
     */
    private String getCommentImagePath() {
        if (replyComment != null) {
            return replyComment.getDraftReplyCommentImage();
        } else {
            return commentImagePath;
        }
    }

    private void sendComment(String commentText) {
        // Text over 2000 characters is refused with a toast, for example 2001 characters. Null
        // text skips the check.
        if (commentText != null && commentText.length() > 2000) {
            ToastUtils.showToast(R.string.feed_text_too_long);
            return;
        }

        // Without a loaded feed nothing is sent. The feed is fetched again when a network is
        // available; the typed text stays in the field.
        if (feed == null) {
            if (ToastUtils.isNetworkAvailable(this)) {
                loadFeed();
            } else {
                ToastUtils.showToast(R.string.app_net_error);
            }
            return;
        }

        Comment newComment;

        long replyToCommentId = 0;
        // read before the reply draft image is cleared below
        String imagePath = getCommentImagePath();
        if (replyComment == null) {
            // The placeholder gets a locally generated id and root id 0, which makes it top-level,
            // and holds the local image path until the server copy replaces it.
            newComment = new Comment(IdGenerator.nextId(), feed.getId(),
                    new SpaceMember(feed.getSpace_id(),
                            CCApplication.getInstance2().getCurrentUser()),
                    null, commentText, System.currentTimeMillis(), imagePath, 0L);
        } else {
            replyToCommentId = replyComment.getId();
            // The reply is built from the target comment, and its drafts are cleared because they
            // are now consumed.
            newComment = replyComment.reply2Me(commentText, imagePath, feed.getSpace_id());
            replyComment.setDraftReplyCommentImage("");
            replyComment.setDraftReplyCommentText("");
        }

        // Without an image the comment is posted at once with image id 0. With one, the image is
        // uploaded first and its id is then posted.
        if (TextUtils.isEmpty(imagePath)) {
            postComment(commentText, 0, replyToCommentId, newComment.getId(), newComment.getRoot_cid());
        } else {
            uploadImageAndComment(imagePath, commentText, replyToCommentId, newComment.getId(), newComment.getRoot_cid());
        }

        // Cleared only after the image path was read above. onSelectImgDel then runs with
        // replyComment null, so it clears commentImagePath and brings back the pick button.
        replyComment = null;
        commentEdit.setText("");

        onSelectImgDel();

        // A top-level placeholder goes into the list. A reply is attached to its root comment only
        // when that root is in the loaded list; otherwise it is not shown until a reload.
        if (newComment.getRoot_cid() == 0) {
            commentAdapter.addComment(newComment);
        } else {
            // Looks the root up with a Comment built from only an id, so this relies on
            // Comment.equals matching on that id. The same pattern is used for every lookup below.
            int index = commentAdapter.getComments().indexOf(new Comment(newComment.getRoot_cid()));
            if (index >= 0) {
                Comment parent = (Comment) commentAdapter.getComments().get(index);
                parent.manualyAddSubComments(newComment);
            }
        }
        commentAdapter.notifyDataSetChanged();

        ToastUtils.hideKeyboard(this, commentEdit);

        hideEmptyView();
    }

    private void postComment(String commentText, long imageId, long replyToCommentId, long newCommentId, long rootCommentId) {
        String content = commentText;
        // Empty text is sent as null, so an image-only comment carries no content field.
        if ("".equals(commentText)) {
            content = null;
        }
        // A positive replyToCommentId selects the reply endpoint; 0 selects a top-level comment.
        addDisposable((replyToCommentId > 0 ?
                CCApplication.getInstance2().getLavaApi().replyComment(feed.getSpace_id(), feed.getChannel_id(), feedId, replyToCommentId, imageId, content) :
                        CCApplication.getInstance2().getLavaApi().addComment(feed.getSpace_id(), feed.getChannel_id(), feedId, imageId, content))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<Map<String, Comment>>>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(CommonRsp<Map<String, Comment>> rsp) {
                        // A non-zero code shows the server message and removes the placeholder,
                        // either from its root's sub-comments or from the top-level list.
                        if (rsp.getCode() != 0) {
                            showMsg(rsp);
                            if (replyToCommentId > 0) {
                                int index = commentAdapter.getComments()
                                        .indexOf(new Comment(rootCommentId));
                                if (index >= 0) {
                                    Comment parent = (Comment) commentAdapter.getComments().get(index);
                                    parent.manualyRemoveSubComments(newCommentId);
                                }
                            } else {
                                int index = commentAdapter.getComments()
                                        .indexOf(new Comment(newCommentId));
                                if (index >= 0) {
                                    commentAdapter.getComments().remove(index);
                                }
                            }
                            commentAdapter.notifyDataSetChanged();
                            return;
                        }

                        Map<String, Comment> comments = rsp.getData();
                        if (!AppUtils.isMapNotEmpty(comments)) {
                            return;
                        }

                        Iterator<Comment> iterator = comments.values().iterator();
                        if (!iterator.hasNext()) {
                            return;
                        }

                        // Only the first value of the returned map is used as the saved comment.
                        Comment serverComment = iterator.next();

                        // The placeholder is replaced in place under its generated id, so the row
                        // keeps its position.
                        if (replyToCommentId > 0) {
                            int index = commentAdapter.getComments().indexOf(new Comment(rootCommentId));
                            if (index >= 0) {
                                Comment parent = (Comment) commentAdapter.getComments().get(index);
                                parent.updateSubComments(newCommentId, serverComment);
                            }
                        } else {
                            int index = commentAdapter.getComments().indexOf(new Comment(newCommentId));
                            if (index >= 0) {
                                commentAdapter.getComments().set(index, serverComment);
                            }
                        }

                        // The count is raised locally by one and the title refreshed, instead of
                        // reloading the thread.
                        if (!showFeedContent && feed != null) {
                            feed.setComment_count(feed.getComment_count() + 1);
                            pageTitle.setText(getString(R.string.comment3,
                                    feed.getComment_count()));
                        }
                        commentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);

                        // On a transport failure the placeholder is removed the same way as on a
                        // server error.
                        if (replyToCommentId > 0) {
                            int index = commentAdapter.getComments()
                                    .indexOf(new Comment(rootCommentId));
                            if (index >= 0) {
                                Comment parent = (Comment) commentAdapter.getComments().get(index);
                                parent.manualyRemoveSubComments(newCommentId);
                            }
                        } else {
                            int index = commentAdapter.getComments()
                                    .indexOf(new Comment(newCommentId));
                            if (index >= 0) {
                                commentAdapter.getComments().remove(index);
                            }
                        }
                        commentAdapter.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * A comment with a root id is a sub-comment and is removed from its parent. Otherwise the
     * top-level row is removed.
     */
    void removeCommentLocally(Comment comment) {
        if (comment.getRoot_cid() > 0) {
            int index = commentAdapter.getComments().indexOf(new Comment(comment.getRoot_cid()));
            if (index >= 0) {
                ((Comment) commentAdapter.getComments().get(index)).manualyRemoveSubComments(comment.getId());
            }
        } else {
            int index = commentAdapter.getComments().indexOf(new Comment(comment.getId()));
            if (index >= 0) {
                commentAdapter.getComments().remove(index);
            }
        }
        commentAdapter.notifyDataSetChanged();
    }

    private void deleteComment(Comment comment) {
        // Comments marked fake are removed locally with no request.
        if (comment.isFake()) {
            removeCommentLocally(comment);
            return;
        }

        addDisposable(CCApplication.getInstance2().getLavaApi().deleteComment(comment.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if (!hasError(rsp)) {
                            removeCommentLocally(comment);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The loading state is dismissed when the request ends, whether it
                        // succeeded or not.
                        dismissLoading();
                    }
                }));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches requestStoragePermission in onTouxiangLayClicked and opens the picker
        // once granted. Code 2 makes a fresh photo target and starts the camera with result code
        // 3012.
        if (requestCode == 1) {
            if (PermissionUtils.hasStoragePermission(this)) {
                openImagePicker();
            }
        } else if (requestCode == 2) {
            if (PermissionUtils.checkCameraPermission(this)) {
                photoUri = MediaPickerHelper.newImageUri();
                MediaPickerHelper.startCamera(this, 3012, photoUri);
            }
        }
    }

    void openImagePicker() {
        MediaPickerHelper.pickImages(this, 3013);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 3012 is the camera result and 3013 the picker result, matching startCamera and
            // pickImages. Only the first picked path is used.
            if (requestCode == 3012) {
                if (photoUri == null) {
                    ToastUtils.showToastText(getString(R.string.operate_failure));
                    return;
                }
               setCommentImage(AppUtils.getFilePath(this, photoUri));
            } else if (requestCode == 3013) {
                if (data != null) {
                    ArrayList<String> selectImgs = data.getStringArrayListExtra("select_result");
                    setCommentImage(selectImgs.get(0));
                }
            } else if (requestCode == 6709 && data != null) {
                CropHelper.getOutput(data).getPath();
            }
        }


        // When a reply is in progress, the keyboard is opened again after returning from the
        // picker or camera.
        if (replyComment != null) {
            ToastUtils.showKeyboard(this, commentEdit);
        }
    }

    /**
     * Stores the path where sendComment will look for it, on the reply target or in
     * commentImagePath, and switches the pick button for the preview.
     */
    private void setCommentImage(String selectImgPath) {
        Logger.log("selectImgPath:" + selectImgPath);
        if (replyComment != null) {
            replyComment.setDraftReplyCommentImage(selectImgPath);
        } else {
            commentImagePath = selectImgPath;
        }

        commentImg.setVisibility(View.GONE);
        selectedImgLay.setVisibility(View.VISIBLE);
        PictureHelper.displayFile(selectImgPath, selectedImg);
    }

    @OnClick(R.id.remove_img)
    void onSelectImgDel() {
        if (replyComment != null) {
            replyComment.setDraftReplyCommentImage("");
        } else {
            commentImagePath = "";
        }

        commentImg.setVisibility(View.VISIBLE);
        selectedImgLay.setVisibility(View.GONE);
    }

    private void uploadImageAndComment(String photoPath, String commentText, long replyToCommentId, long newCommentId, long rootCommentId) {
        Logger.log("uploadUserHeadPicture:" + photoPath);
        // The image is uploaded first, and the comment is posted with the returned image id only
        // when the upload yields one.
        addDisposable(UploadHelper.uploadImage(photoPath).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DownloadObserver() {
            @Override
            public void onDownloaded(DownloadEvent event) {
                HttpImage image = event.getImage();
                // An exception while starting the post is caught and reported as an upload failure
                // toast.
                if (image != null) {
                    try {
                        postComment(commentText, image.getId(), replyToCommentId, newCommentId, rootCommentId);
                    } catch (Exception e) {
                        Logger.e("CreateProfileActivity", "onCompleted", e);
                        ToastUtils.showToast(R.string.upload_image_fail);
                    }
                } else {
                    // No image means the upload failed. The placeholder is removed the same way
                    // postComment does on failure.
                    showToast(getResources().getString(R.string.upload_image_fail));
                    if (replyToCommentId > 0) {
                        int index = commentAdapter.getComments().indexOf(new Comment(rootCommentId));
                        if (index >= 0) {
                            Comment parent = (Comment) commentAdapter.getComments().get(index);
                            parent.manualyRemoveSubComments(newCommentId);
                        }
                    } else {
                        int index = commentAdapter.getComments().indexOf(new Comment(newCommentId));
                        if (index >= 0) {
                            commentAdapter.getComments().remove(index);
                        }
                    }
                    commentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onProgress(DownloadEvent event) {
                super.onProgress(event);
                Logger.d("CreateProfileActivity", "onProgress:" + event.getProgress());
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            // Any message from the upload observer is replaced with the upload-failure toast and
            // also clears photoUri.
            @Override
            public void showToast(String message) {
                ToastUtils.showToast(R.string.upload_image_fail);
                photoUri = null;
            }
        }));
    }

    @OnClick(R.id.touxiang_lay)
    public void onTouxiangLayClicked() {
        // Set before hiding the keyboard, so the hide event it causes keeps the reply target and
        // draft.
        fromAvatarPick = true;
        ToastUtils.hideKeyboard(this, commentEdit);
        if (PermissionUtils.hasStoragePermission(this)) {
            openImagePicker();
        } else {
            PermissionUtils.requestStoragePermission(this, 1);
        }
    }

    @OnClick(R.id.vote_btn)
    public void onVoteBtnClick() {
        // Nothing is sent when no option is selected. The ids are sent as one string from the
        // adapter.
        String ids = voteAdapter.getSelectedIds();
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        showLoading();
        addDisposable(CCApplication.getInstance2().getLavaApi().voteFeed(feed.getSpace_id(), feed.getChannel_id(), feed.getVote().getId(), feedId, ids)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpObserver<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rsp) {
                if (!hasError(rsp)) {
                    showIconToast(R.drawable.ic_operation_success, getString(R.string.vote_sucess));
                    // A successful vote reloads the post, which rebinds the vote block with fresh
                    // counts and a new adapter.
                    loadFeed();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        }));
    }

    @OnClick(R.id.head_img)
    void onHeadClick() {
     if (feed != null && feed.getUser() != null) {
         ActivityNavigator.openUserProfile(this, feed.getUser().getUid());
     }
    }

    private void selectVoteOption(VoteOption option) {
        if (voteAdapter != null) {
            // Changes are refused once the vote has expired or already has voted options.
            if (feed.getVote().isExpired()) {
                return;
            }
            if (AppUtils.isNotEmpty(feed.getVote().getVoted_options())) {
                return;
            }

            // Single choice clears the previous option before toggling the tapped one. If
            // getSelectedOption returns the tapped option itself, it is cleared and then toggled
            // back on, so it stays selected.
            if (feed.getVote().getAllow_multi() == 0) {
                VoteOption selectedOption = voteAdapter.getSelectedOption();
                if (selectedOption != null) {
                    selectedOption.setSelected(false);
                }
                option.setSelected(!option.isSelected());
                voteAdapter.notifyDataSetChanged();
            } else {
                // Multiple choice toggles only the tapped option.
                option.setSelected(!option.isSelected());
                voteAdapter.notifyDataSetChanged();
            }
        }

    }

    private void loadFeed() {
        addDisposable(CCApplication.getInstance2().getLavaApi().getFeedDetail(feedId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpObserver<CommonRsp<Map<String, Feed>>>() {
                    @Override
                    public void onSuccess(CommonRsp<Map<String, Feed>> rsp) {
                        // These two codes show an empty view instead of the post: 10034 falls back
                        // to the feed_deleted text and 10037 to report_deleted, used only when the
                        // server sends no message.
                        if (rsp.getCode() == 10034 || rsp.getCode() == 10037) {
                            String msg = rsp.getMsg();
                            if (TextUtils.isEmpty(msg)) {
                                msg = getString(rsp.getCode() == 10034 ? R.string.feed_deleted : R.string.report_deleted);
                            }
                            showEmptyViewWithNetworkCheck((ViewGroup)findViewById(R.id.empty_container),
                                    R.drawable.ic_empty_feed, msg,
                                    "", null, false).setBackgroundColor(getResColor(R.color.white));
                        }  else if (!hasError(rsp)) {
                            Map<String, Feed> feedMap = rsp.getData();
                            if (AppUtils.isMapNotEmpty(feedMap)) {
                                Iterator<Feed> iterator = feedMap.values().iterator();
                                if (iterator.hasNext()) {
                                    // Only the first value of the returned map is bound.
                                    feed = iterator.next();
                                    bindFeed();
                                    // A report-deleted post shows a banner with its status.
                                    // Otherwise the fresh feed is posted on the event bus so other
                                    // screens can update their copy.
                                    if (feed.isReportDeleted()) {
                                        reportDelContainer.setVisibility(View.VISIBLE);
                                        reportDeleted.setText(feed.getStatusStr());
                                    } else {
                                        FeedItemRefresh fir = new FeedItemRefresh(feed);
                                        CCApplication.getEventBus().post(fir);
                                    }
                                }
                            }
                        }
                    }

                    // smartRefreshLayout.finishRefresh() is called whether the request succeeded or not,
                    // so a pull to refresh always ends here.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        smartRefreshLayout.finishRefresh();
                    }
                }));
    }

    private void playAudio(Feed feed, ProgressBar progressBar, FrameAnimationDrawableImageView frameAnimationDrawableImageView) {
        feed.playAudio(this, progressBar, frameAnimationDrawableImageView, audioLength);
    }

    @OnClick(R.id.right_btn)
    void onRightBtnClick() {
        // No menu is shown before the post loads or for a report-deleted post.
        if (feed == null || feed.isReportDeleted()) {
            return;
        }

        ArrayList<String> menus = new ArrayList<>();
        HashMap<Integer, View.OnClickListener> actions = new HashMap<>();

        // Each action is keyed by its index in the menu. For a user with share rights viewing
        // someone else's post, the menu is pin, delete, report at positions 0, 1 and 2.
        if (FeedPermissionManager.canShareFeed(feed.getSpace_id())) {
            menus.add(getString(feed.getChannel_stick() ? R.string.zhiding_cancel :
                    R.string.zhiding));
            actions.put(menus.size() - 1, v-> {onZhidingClick(v);});
        }
        if (feed.isMine() || FeedPermissionManager.canShareFeed(feed.getSpace_id())) {
            menus.add(getString(R.string.delete));
            actions.put(menus.size() - 1, v-> {onDeleteFeedClick(v);});
        }
        if (!feed.isMine()) {
            menus.add(getString(R.string.report));
            actions.put(menus.size() - 1, v-> {onReportClick(v);});
        }
        new ActionSheetDialog(null, null, getString(R.string.cancel),
                menus.toArray(new String[menus.size()]), null, this,
                ActionSheetDialog.ActionSheetType.ActionSheet, (t, position) -> {
            dispatchMenuClick(actions, t, position);
        }).show();
    }

    private void onZhidingClick(View v) {
        toggleStick(feed);
    }

    private void onDeleteFeedClick(View v) {
        confirmDeleteFeed(feed);
    }

    private void onReportClick(View v) {
        showReportMenu(feed.getId());
    }

    /**
     * A position with no action, such as cancel, is ignored. Actions get a null view.
     */
    private static void dispatchMenuClick(HashMap<Integer, View.OnClickListener> actions, Object t, int position) {
        View.OnClickListener action = actions.get(position);
        if (action != null) {
            action.onClick(null);
        }
    }
    private void toggleStick(Feed feed) {
        // The request follows the current pin state, and the local flag is flipped only after the
        // server confirms.
        addDisposable((feed.getChannel_stick() ?
                CCApplication.getInstance2().getLavaApi().unstickFeed(feed.getSpace_id(), feed.getChannel_id(), feed.getId(), 1) :
                        CCApplication.getInstance2().getLavaApi().stickFeed(feed.getSpace_id(), feed.getChannel_id(), feed.getId(), 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if (!hasError(rsp)) {
                            showMsg(rsp);
                            // Flips the flag: a stuck feed is set to 0 and an unstuck one to 1.
                            feed.setChannel_stick(!feed.getChannel_stick() ? 1 : 0);
                        }
                    }
                }));
    }

    private void confirmDeleteFeed(Feed feed) {
        // Deleting a pinned post asks for confirmation first. The dialog is made once and reused,
        // with its OK action reset each time.
        if (feed.getChannel_stick()) {
            if (confirmDeleteDialog == null) {
                confirmDeleteDialog = new InputDialog(this);
            }
            confirmDeleteDialog.setDescWithColor(getString(R.string.confirm_zhiding_delete), R.color.b1);
            confirmDeleteDialog.setOkButton(getString(R.string.confim_delete), v -> {onConfirmDeleteClick(feed, v);});
            confirmDeleteDialog.show();
        } else {
            deleteFeed(feed);
        }
    }

    private void onConfirmDeleteClick(Feed feed, View v) {
        deleteFeed(feed);
    }

    private void deleteFeed(Feed feed) {
        // After a successful delete the screen closes, since the post no longer exists.
        addDisposable(CCApplication.getInstance2().getLavaApi().deleteFeed(feed.getSpace_id(), feed.getChannel_id(), feed.getId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if (!hasError(rsp)) {
                            showMsg(rsp);
                            finish();
                        }
                    }
                }));
    }

    private void showReportMenu(long feedId) {
        new ActionSheetDialog(null, null, getString(R.string.cancel),
                new String[]{getString(R.string.report_saorao), getString(R.string.report_cheat),
                        getString(R.string.report_sex), getString(R.string.report_iligal),
                        getString(R.string.report_other)}, null, this,
                ActionSheetDialog.ActionSheetType.ActionSheet, (t, position) -> {
            onReportMenuClick(feedId, t, position);
        }).show();
    }

    private void onReportMenuClick(long feedId, Object t, int position) {
        // Positions 0 to 3 report with an empty reason. Position 4, the last entry, opens a dialog
        // for a written reason.
        if (position >=0 && position <4) {
            reportFeed(feedId, position, "");
        } else if (position == 4) {
            showReportDialog(feedId);
        }
    }

    InputDialog reportReasonDialog;

    private void showReportDialog(long feedId) {
        // The dialog and its submit listener are set up only on first use, so the listener keeps
        // the feedId passed then. Submitting with an empty reason does nothing.
        if (reportReasonDialog == null) {
            reportReasonDialog = new InputDialog(this);
            reportReasonDialog.setTitleText(getString(R.string.report_reason));
            reportReasonDialog.setInputVisible(true);
            reportReasonDialog.setOkButton(getString(R.string.submit),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String reason = reportReasonDialog.getInputText();
                            if (TextUtils.isEmpty(reason)) {
                                return;
                            }
                            reportReasonDialog.dismiss();
                            reportFeed(feedId, 4, reason);
                        }
                    });
        }
        reportReasonDialog.show();
    }

    private void reportFeed(long feedId, int badge, String reason) {
        // Falls back to the current space when the post has not loaded.
        long spaceId = feed == null ? CCApplication.getInstance2().getCurrentSpaceId() : feed.getSpace_id();
        addDisposable(CCApplication.getInstance2().getLavaApi().reportFeedSpam(spaceId, feedId, AppUtils.nextBadgeCount(badge), reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if (!hasError(rsp)) {
                            showMsg(rsp);
                        }
                    }
                }));
    }

    @OnClick(R.id.empty_container)
    void emptyClick() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentItemRefresh cir) {
        // Events arriving while the activity is finishing are ignored. Otherwise the adapter
        // refreshes its copy of that comment.
        if (isFinishing()) {
            return;
        }
        if (cir.comment != null) {
            commentAdapter.refreshComment(cir.comment);
        }
    }

    public void shareFeed() {
        Logger.log("ShareFeed");
        // Sharing stops when the inherited canShare flag is off or the post has not loaded.
        if (!canShare || feed == null) {
            return;
        }
        initShareHelper();
        String logoUrl;
        // The share logo is a 100 by 100 thumbnail of the first image for image posts, the video
        // cover for type 3, and otherwise a bundled asset copied once into the share temp
        // directory.
        if (feed.isDisplayImageItem()) {
            logoUrl = PictureHelper.thumbnailUrl(feed.getFirstDisplayImage(), 100, 100);
        } else if (feed.getType() == 3) {
            logoUrl = feed.getDisplayVideoCover();
        } else {
            File logoFile = new File(AppUtils.getShareTempDir(), "share_logo.png");
            if (!logoFile.exists() || logoFile.length() <= 0) {
                FileUtils.copyAssetToFile(this, "share_logo.png", logoFile.getAbsolutePath());
            }
            showShareSheet(logoFile.getAbsolutePath(), feed);
            return;
        }

        // The downloaded logo is cached under the decimal hashCode of its URL, so the same URL
        // reuses the file and skips the fetch.
        File logoFile = new File(AppUtils.getShareTempDir(), logoUrl.hashCode() +"");
        shareImagePath = logoFile.getAbsolutePath();
        if (logoFile.exists()) {
            showShareSheet(shareImagePath, feed);
        } else {
            // The logo is fetched into the cache file, and the share sheet opens once the observer
            // reports it downloaded.
            addDisposable(CCApplication.getInstance2().getApiClient().uploadFile(logoUrl, new File(shareImagePath))
                    .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DownloadObserver() {
                @Override
                public void onDownloaded(DownloadEvent event) {
                    showShareSheet(shareImagePath, feed);
                }

                @Override
                public void onProgress(DownloadEvent event) {
                    super.onProgress(event);
                }

                @Override
                public void showToast(String message) {
                    super.showToast(message);
                }
            }));
        }
    }

    /**
     * The logo is passed as a file path; the bitmap is set to null so the path is the image used.
     */
    private void showShareSheet(String imagePath, Feed feed) {
        ThirdShareInfo shareInfo = AppUtils.buildFeedShareInfo(feed);
        shareInfo.setImagePath(imagePath);
        shareInfo.setBitmap((Bitmap) null);
        SharePanel2 panel = new SharePanel2(this);
        panel.setShareListener((sharePanel, shareType) -> onShareTargetSelected(shareInfo, feed, sharePanel, shareType));
        panel.show2();
    }

    private void onShareTargetSelected(ThirdShareInfo shareInfo, Feed feed, SharePanel2 sharePanel, int shareType) {
        String content = sharePanel.getInviteText();
        if (!TextUtils.isEmpty(content)) {
            // Any invite text is appended as a URL-encoded c parameter, for example "hi there"
            // adds "&c=hi%20there".
            shareInfo.setShareUrl(shareInfo.getShareUrl() + "&c=" + Uri.encode(content));
        }

        // Types 0 to 4 pick the matching platform. 18 and 19 open reward screens instead of
        // sharing. Unknown types share to the platform already set in shareInfo.
        switch (shareType) {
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
            // Type 15 copies the share URL to the clipboard instead of sharing.
            case 15:
                AppUtils.copyToClipboard(this, shareInfo.getShareUrl());
                showIconToast(R.drawable.ic_operation_success, getString(R.string.link_copy_successed));
                break;
            case 18:
                ActivityNavigator.openPrivateChatRewardForFeed(this, feed);
                break;
            case 19:
                ActivityNavigator.openChannelRewardForFeed(this, feed);
                break;
            default:
                doShare(shareInfo);
                break;
        }
    }

    /**
     * Opens the link's URL in the in-app web page.
     */
    private void openLink(PageLink pageLink) {
        ActivityNavigator.openH5Page(this, pageLink.getLink_url());
    }
}
