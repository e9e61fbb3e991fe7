/*
 * Shows one subject post: its subject banner, optional red-packet countdown, author, and the space
 * it belongs to, with delete and report actions. Ids arrive as intent extras, and every onResume
 * calls loadFeed, which fetches the feed off the main thread. On success it stores the result in
 * the feed field and calls bindFeed to fill the views. bindFeed also copies the loaded ids back
 * into feedId and subjectId, so later reloads request by feed id. The delete, report and space
 * actions all read the feed field and do nothing useful before the first successful load.
 */
package com.veltetro.lava.ui.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.FeedPermissionManager;
import com.veltetro.lava.base.dlg.InputDialog;
import com.veltetro.lava.base.view.FrecsoIconTextBtn;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.event.FeedItemRefresh;
import com.veltetro.lava.ui.circle.widget.view.PileLayout;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.ui.CountDownTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.ScreenUtils;

public class SubjectDetailFlowStyleAc extends CCActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.count_down)
    CountDownTextView countDown;
    @BindView(R.id.space_code_button)
    TextView inviteCode;
    @BindView(R.id.empty_container)
    FrameLayout emptyContainer;
    @BindView(R.id.subject_cover)
    FCImageView subjectCover;
    @BindView(R.id.subject_foot)
    View subjectFoot;
    @BindView(R.id.subject_title)
    TextView subjectTitle;
    @BindView(R.id.subject_member_count)
    TextView subjectMemberCount;
    @BindView(R.id.subject_member_list)
    PileLayout subjectMemberList;
    @BindView(R.id.name_list)
    IconTextBtn nameList;
    @BindView(R.id.report_deleted)
    TextView reportDeleted;
    @BindView(R.id.report_deleted_container)
    FrameLayout reportDeletedContainer;
    @BindView(R.id.right_btn)
    TextView rightBtn;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.cancle)
    TextView cancle;
    @BindView(R.id.space_content)
    ConstraintLayout spaceContent;
    @BindView(R.id.new_subject_feed)
    IconTextBtn newSubjectFeed;
    @BindView(R.id.circle_icon)
    FCHeadImageView circleIcon;
    @BindView(R.id.circle_name)
    TextView circleName;
    @BindView(R.id.feed_arrow_down)
    ImageView feedArrowDown;
    @BindView(R.id.creator_lay)
    FrecsoIconTextBtn creatorLay;
    @BindView(R.id.circle_cover)
    FCImageView circleCover;
    @BindView(R.id.detail_circle_name)
    TextView detailCircleName;
    @BindView(R.id.circle_desc_lay)
    ConstraintLayout circleDescLay;
    @BindView(R.id.circle_member_count)
    TextView circleMemberCount;
    @BindView(R.id.online_member_count)
    TextView onlineMemberCount;
    @BindView(R.id.feed_create_time)
    TextView feedCreateTime;
    @BindView(R.id.circle_lay)
    LinearLayout circleLay;
    @BindView(R.id.star_hongbao)
    IconTextBtn starHongbao;

    /**
     * Null until loadFeed succeeds; replaced on each reload, so any handler that reads it sees the
     * latest response.
     */
    private Feed feed;
    /**
     * -1 means no feed id was supplied; loadFeed treats any value that is not positive as "request
     * by subject instead".
     */
    private long feedId = -1L;
    /**
     * -1 means no subject id; once bindFeed runs it holds the subject id of the loaded feed.
     */
    private long subjectId = -1L;
    private boolean fromH5 = false;
    /**
     * May become null in initExtras when the extra is absent; every later read goes through
     * TextUtils.isEmpty, which accepts null.
     */
    private String spaceCode = "";
    /**
     * Recomputed by bindFeed on every bind; true only when the feed has a space, the feed status
     * is positive and the space status is not negative.
     */
    private boolean hasSpace = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the screen has input
        // dialogs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.ac_subject_detail_flow);
        // The click handlers are attached only after setContentView, once the layout and its views
        // exist.
        toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
        nameList.setOnClickListener(v -> onNameListClick(v));
        newSubjectFeed.setOnClickListener(v -> onNewSubjectFeedClick(v));
        // Runs last so the listeners are in place before an empty state might be shown.
        initExtras();
    }

    private void onNavigationClick(View v) {
        finish();
    }

    private void onNameListClick(View v) {
        Intent intent = new Intent(this, SubjectPrideNameListAc.class);
        intent.putExtra("subject_id", subjectId);
        startActivity(intent);
    }

    private void onNewSubjectFeedClick(View v) {
        ActivityNavigator.openFeedToolSelect(this, subjectId);
    }

    /**
     * Reads the launch extras and decides between the empty state and normal loading. The empty
     * state appears only when both ids are missing (-1); loading itself is not started here but in
     * onResume.
     */
    private void initExtras() {
        subjectId = getIntent().getLongExtra("subject_id", -1L);
        feedId = getIntent().getLongExtra("feed_id", -1L);
        fromH5 = getIntent().getBooleanExtra("from_h5", false);
        spaceCode = getIntent().getStringExtra("space_code");
        // Example: subject_id=5 with no feed_id leaves feedId at -1 but takes the else branch, and
        // loadFeed later requests the subject feed for 5.
        if (feedId == -1L && subjectId == -1L) {
            emptyContainer.setVisibility(View.VISIBLE);
            ViewGroup emptyContainer = findViewById(R.id.empty_container);
            View emptyView = showEmptyViewWithNetworkCheck(emptyContainer, R.drawable.ic_empty_feed, getString(R.string.subject_deleted), "", null, false);
            // Forced to white so the empty view covers the content area behind it.
            emptyView.setBackgroundColor(getColorCompat(R.color.white));
        } else {
            onContentReady();
        }
    }

    /**
     * Reloads every time the screen returns to the foreground, so changes made in screens opened
     * from here show up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadFeed();
    }

    /**
     * Also bound to the back image so it behaves the same as the system back key.
     */
    @Override
    @OnClick(R.id.back)
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Ignores taps until a feed has loaded, since the subject to open comes from it.
     */
    @OnClick(R.id.subject_content)
    void enterSubjactDetail() {
        if (this.feed != null) {
            ActivityNavigator.openSubject(this, this.feed.getSubject());
        }
    }

    /**
     * Copies the loaded feed into every view. It runs on the main thread from loadFeed and can run
     * many times, so each branch sets visibility both ways rather than relying on the initial
     * layout.
     */
    private void bindFeed() {
        if (feed == null) {
            return;
        }
        // Example: space present, feed status 1, space status 0 gives true; feed status 0 gives
        // false even when the space exists.
        if (feed.getSpace() != null && feed.getStatus() > 0 && feed.getSpace().getStatus() >= 0) {
            hasSpace = true;
        } else {
            hasSpace = false;
        }
        // From here on loadFeed takes the feed-detail path, because feedId is now the positive id
        // of the loaded feed.
        feedId = feed.getId();
        subjectId = feed.getSubject().getId();
        // Captured in a local so the click lambdas keep the feed from this bind even if a later
        // reload replaces the field.
        Feed currentFeed = feed;
        PictureHelper.displayThumbnail(currentFeed.getUser().getAvatar_url(), circleIcon, DensityUtils.dip2px(BaseApplication.getApp(), 30.0f), DensityUtils.dip2px(BaseApplication.getApp(), 30.0f));
        circleName.setText(ToastUtils.format(currentFeed.getSpaceMember().getDispalyNameInSapce()));
        // Replaces the listener ButterKnife put on circle_icon, because a view keeps only one
        // click listener.
        circleIcon.setOnClickListener(v -> {
            openUserProfile(SubjectDetailFlowStyleAc.this, currentFeed, v);
        });
        feedArrowDown.setOnClickListener(v -> {
            onMoreClick(v);
        });
        creatorLay.setVisibility(View.GONE);
        feedCreateTime.setText(AppUtils.formatRelativeTime(currentFeed.getCreate_time(), BaseApplication.getApp()));
        // With no banner URL a plain colour fills the cover; otherwise the image is requested at
        // full screen width and 160dp high.
        if (TextUtils.isEmpty(currentFeed.getSubject().getBanner_url())) {
            PictureHelper.displayResource(R.color.color_f6f6f6, subjectCover);
        } else {
            PictureHelper.displayThumbnail(currentFeed.getSubject().getBanner_url(), subjectCover, ScreenUtils.getScreenWidth(), dpToPx(160.0f));
        }
        subjectTitle.setText(currentFeed.getSubject().getDisplayName());
        subjectMemberCount.setText(getString(R.string.count_canyu, currentFeed.getSubject().getUser_count()));
        // The threshold is more than 3 users: with 4 the count and avatar pile show and the
        // new-post button hides; with 3 the reverse.
        subjectMemberCount.setVisibility(currentFeed.getSubject().getUser_count() > 3 ? View.VISIBLE : View.GONE);
        subjectMemberList.setVisibility(currentFeed.getSubject().getUser_count() > 3 ? View.VISIBLE : View.GONE);
        subjectMemberList.setMembers(currentFeed.getSubject().getLatest_users());
        newSubjectFeed.setVisibility(currentFeed.getSubject().getUser_count() > 3 ? View.GONE : View.VISIBLE);
        if (currentFeed.getSubject().isHongBao()) {
            starHongbao.setVisibility(View.VISIBLE);
            starHongbao.setLabel(getString(R.string.star_hongbao, currentFeed.getSubject().getBonus()));
            // Compared directly with System.currentTimeMillis, so it is expected in epoch
            // milliseconds.
            long endTime = currentFeed.getSubject().getExpire_time();
            long now = System.currentTimeMillis();
            // An expired red packet shows the finished text and the name list, and hides the
            // new-post button; the timer is cancelled because a countdown from an earlier bind may
            // still be running on this view.
            if (endTime < now) {
                countDown.setVisibility(View.VISIBLE);
                countDown.cancelCountDown();
                nameList.setVisibility(View.VISIBLE);
                countDown.setText(R.string.hongdong_is_over);
                newSubjectFeed.setVisibility(View.GONE);
            } else {
                nameList.setVisibility(View.GONE);
                countDown.setVisibility(View.VISIBLE);
                // Example: 90,000 ms left ticks once per second and hides the label when it
                // reaches zero.
                countDown.startCountDown(endTime - now, 1000L, new CountDownTextView.CountDownListener() {
                    @Override
                    public String formatTime(long millisUntilFinished) {
                        return AppUtils.formatRemainingTime(millisUntilFinished);
                    }

                    @Override
                    public void onFinish() {
                        countDown.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            starHongbao.setVisibility(View.GONE);
            countDown.setVisibility(View.GONE);
            // INVISIBLE, unlike GONE, keeps the footer's space in the layout; the title margin
            // (53dp with the footer, 90dp without) positions the title to match.
            if (currentFeed.getSubject().getUser_count() > 3) {
                subjectFoot.setVisibility(View.VISIBLE);
                AppUtils.setTopMargin(subjectTitle, dpToPx(53.0f));
            } else {
                subjectFoot.setVisibility(View.INVISIBLE);
                AppUtils.setTopMargin(subjectTitle, dpToPx(90.0f));
            }
        }
        if (hasSpace) {
            spaceContent.setVisibility(View.VISIBLE);
            PictureHelper.displayThumbnail(feed.getSpace().getCover_url(), circleCover, DensityUtils.dip2px(BaseApplication.getApp(), 60f), DensityUtils.dip2px(BaseApplication.getApp(), 60f));
            detailCircleName.setText(feed.getSpace().getName());
            circleMemberCount.setText(getString(R.string.count_member, feed.getSpace().getDisplayMemberCount()));
            onlineMemberCount.setText(feed.getSpace().getOnline_countStrStory());
        } else {
            spaceContent.setVisibility(View.GONE);
        }
        if (hasSpace) {
            // Membership is decided by whether the application already holds a space with this id.
            boolean isInSpace = CCApplication.getInstance2().getSpaceById(feed.getSpace_id()) != null ? true : false;
            if (isInSpace) {
                // A member can switch to the space, and the more-arrow menu is offered.
                spaceContent.setOnClickListener(v -> {
                    onJoinSpaceClick(v);
                });
                feedArrowDown.setVisibility(View.VISIBLE);
            } else {
                // A non-member goes to the invite-code screen; the code label shows only when a
                // code came in with the intent.
                spaceContent.setOnClickListener(v -> {
                    onInviteCodeClick(v);
                });
                feedArrowDown.setVisibility(View.GONE);
                if (TextUtils.isEmpty(spaceCode)) {
                    inviteCode.setVisibility(View.GONE);
                } else {
                    inviteCode.setVisibility(View.VISIBLE);
                    inviteCode.setText(getString(R.string.soace_code, spaceCode));
                }
            }
        }
    }

    private static void openUserProfile(Context c, Feed feed, View view) {
        ActivityNavigator.openUserProfile(c, feed.getUser().getUid());
    }

    /**
     * Called from initExtras when at least one id is present; the actual request is made in
     * onResume.
     */
    private void onContentReady() {
    }

    @OnClick({R.id.subject_join_detail_ac_tv, R.id.more_userlist})
    void emptyClick() {
    }

    /**
     * The down arrow opens the same action sheet as the toolbar's right button.
     */
    private void onMoreClick(View v) {
        onRightBtnClick();
    }

    private void onJoinSpaceClick(View v) {
        joinSpace(feed.getSpace());
    }

    private void onInviteCodeClick(View v) {
        openSpaceWithCode();
    }

    /**
     * Falls back to space id 0 when no feed has loaded yet; 3 is passed through to the navigator
     * as given.
     */
    private void openSpaceWithCode() {
        long id = feed != null ? feed.getSpace_id() : 0L;
        ActivityNavigator.openInviteCode(this, id, spaceCode, 3);
    }

    /**
     * If the space is already the current one, only a notice is shown and the screen stays open;
     * otherwise the space becomes current and this screen closes.
     */
    private void joinSpace(Space space) {
        if (space.getId() == CCApplication.getInstance2().getCurrentSpaceId()) {
            showNotifyItem(0, getString(R.string.already_in_space));
            return;
        }
        CCApplication.getInstance2().setCurrentSpace(space);
        finish();
    }

    /**
     * Only handles taps until bindFeed puts its own listener on circle_icon; it returns quietly
     * when the feed or its user is missing.
     */
    @OnClick(R.id.circle_icon)
    void onHeadClick() {
        if (feed == null) return;
        if (feed.getUser() == null) return;
        ActivityNavigator.openUserProfile(this, feed.getUser().getUid());
    }

    /**
     * Fetches the post: by feed id when it is positive, otherwise by subject id. The request runs
     * on the IO scheduler, results come back on the main thread, and the subscription is
     * registered through addDisposable.
     */
    private void loadFeed() {
        addDisposable((feedId > 0L
                ? CCApplication.getInstance2().getLavaApi().getFeedDetail(feedId)
                : CCApplication.getInstance2().getLavaApi().getSubjectFeed(subjectId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<Map<String, Feed>>>() {
                    @Override
                    public void onSuccess(CommonRsp<Map<String, Feed>> rsp) {
                        // 10034: subject deleted, 10037: removed after a report
                        if (rsp.getCode() == 10034 || rsp.getCode() == 10037) {
                            emptyContainer.setVisibility(View.VISIBLE);
                            // The server's message takes priority; the local string for the code
                            // is used only when the message is empty.
                            String msg = rsp.getMsg();
                            if (TextUtils.isEmpty(msg)) {
                                msg = rsp.getCode() == 10034 ? getString(R.string.subject_deleted) : getString(R.string.report_deleted_subject);
                            }
                            ViewGroup emptyContainer = findViewById(R.id.empty_container);
                            View emptyView = showEmptyViewWithNetworkCheck(emptyContainer, R.drawable.ic_empty_feed, msg, "", null, false);
                            emptyView.setBackgroundColor(getColorCompat(R.color.white));
                        } else if (!isFailure(rsp)) {
                            Map<String, Feed> feedMap = rsp.getData();
                            if (AppUtils.isMapNotEmpty(feedMap)) {
                                // Only the first value of the map is used; the loop breaks after
                                // binding it, so any further entries are ignored.
                                for (Feed f : feedMap.values()) {
                                    feed = f;
                                    bindFeed();
                                    break;
                                }
                                // Reached only when the map was non-empty, so feed was just
                                // assigned above.
                                if (feed.isReportDeleted()) {
                                    reportDeletedContainer.setVisibility(View.VISIBLE);
                                    reportDeleted.setText(feed.getStatusStr());
                                    newSubjectFeed.setVisibility(View.GONE);
                                } else {
                                    // Tells other listeners on the event bus about the fresh copy
                                    // of this feed so they can update their rows; a report-deleted
                                    // feed is not broadcast.
                                    FeedItemRefresh ev = new FeedItemRefresh(feed);
                                    CCApplication.getEventBus().post(ev);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                }));
    }

    /**
     * Builds the action sheet from permissions. Nothing happens before a feed loads or when it was
     * removed after a report.
     */
    @OnClick(R.id.right_btn)
    void onRightBtnClick() {
        if (feed == null || feed.isReportDeleted()) {
            return;
        }
        List<String> options = new ArrayList<>();
        HashMap<Integer, View.OnClickListener> callbackMap = new HashMap<>();
        // Owners and space managers get delete; anyone who is not the owner gets report. So the
        // list is never empty: owner gives [delete]; non-owner manager gives [delete, report];
        // other users get [report].
        if (feed.isMine() || FeedPermissionManager.canManageFeed(feed.getSpace_id())) {
            options.add(getString(R.string.delete));
            // Each callback is stored under the index its label received, so sheet positions map
            // straight to actions.
            callbackMap.put(options.size() - 1, v -> {
                onDeleteClick(v);
            });
        }
        if (!feed.isMine()) {
            options.add(getString(R.string.report));
            callbackMap.put(options.size() - 1, v -> {
                onReportClick(v);
            });
        }
        new ActionSheetDialog(null, null, getString(R.string.cancel),
                options.toArray(new String[options.size()]), null, this,
                ActionSheetDialog.ActionSheetType.ActionSheet,
                (dialog, index) -> dispatchOptionClick(callbackMap, dialog, index))
                .show();
    }

    private void onDeleteClick(View v) {
        showDeleteDialog(feed);
    }

    private void onReportClick(View v) {
        showReportDialog(feed.getId());
    }

    /**
     * Looks up the action by tapped index; an index with no entry, such as the cancel button's if
     * it reports one, finds null and does nothing. The callbacks ignore their View argument, so
     * null is passed.
     */
    private static void dispatchOptionClick(HashMap<Integer, View.OnClickListener> callbackMap, Object dialog, int index) {
        View.OnClickListener listener = callbackMap.get(index);
        if (listener != null) {
            listener.onClick(null);
        }
    }

    /**
     * A red-packet subject that has not expired can only be deleted by a space manager; others,
     * the owner included, get an information dialog whose button just closes it. Every other
     * subject gets a plain confirmation.
     */
    private void showDeleteDialog(Feed feed) {
        if (feed.getSubject().isHongBao() && !feed.getSubject().isHongBaoExired()) {
            if (FeedPermissionManager.canManageFeed(feed.getSpace_id())) {
                InputDialog dialog = new InputDialog(this);
                dialog.setDesc(getString(R.string.confirm_red_bao_subject_del))
                        .setOkButton(getString(R.string.ok), v1 -> confirmRedBaoDelete(dialog, feed, v1))
                        .show();
            } else {
                InputDialog dialog = new InputDialog(this);
                dialog.setDesc(getString(R.string.confirm_red_bao_subject_del2))
                        .setOkButton(getString(R.string.i_know), v1 -> dismissDialog(dialog, v1))
                        .show();
            }
        } else {
            InputDialog dialog = new InputDialog(this);
            dialog.setDesc(getString(R.string.confirm_noamal_subject_del))
                    .setOkButton(getString(R.string.ok), v1 -> confirmNormalDelete(dialog, feed, v1))
                    .show();
        }
    }

    /**
     * Closes the dialog before the request starts, so a second tap cannot trigger a second delete
     * from the same dialog.
     */
    private void confirmNormalDelete(InputDialog dialog, Feed feed, View v1) {
        dialog.dismiss();
        deleteFeed(feed);
    }

    private void confirmRedBaoDelete(InputDialog dialog, Feed feed, View v1) {
        dialog.dismiss();
        deleteFeed(feed);
    }

    private static void dismissDialog(InputDialog dialog, View v1) {
        dialog.dismiss();
    }

    /**
     * On success it shows the server message and closes the screen, since the post no longer
     * exists; a failed response leaves the screen open.
     */
    private void deleteFeed(Feed feed) {
        addDisposable(CCApplication.getInstance2().getLavaApi().deleteFeed(feed.getSpace_id(), feed.getChannel_id(), feed.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if (!isFailure(rsp)) {
                            showMessage(rsp);
                            finish();
                        }
                    }
                }));
    }

    /**
     * Created on first use and kept, so later calls show the same dialog with the OK listener set
     * up at creation.
     */
    InputDialog reportReasonDialog;

    private void showReportDialog(long feedId) {
        new ActionSheetDialog(null, null, getString(R.string.cancel),
                new String[]{getString(R.string.report_saorao), getString(R.string.report_cheat),
                        getString(R.string.report_sex), getString(R.string.report_iligal), getString(R.string.report_other)}, null,
                this, ActionSheetDialog.ActionSheetType.ActionSheet,
                (dialog, index) -> onReportOptionSelected(feedId, dialog, index))
                .show();
    }

    /**
     * Positions 0 to 3 are fixed reasons and are sent at once with an empty text; position 4
     * ("other") asks for a written reason first. Any other index is ignored.
     */
    private void onReportOptionSelected(long feedId, Object dialog, int index) {
        if (index >= 0 && index < 4) {
            submitReport(feedId, index, "");
        } else if (index == 4) {
            showReportReasonDialog(feedId);
        }
    }

    private void showReportReasonDialog(long feedId) {
        // The OK listener is created only together with the dialog, so it keeps the feedId passed
        // on the first call.
        if (reportReasonDialog == null) {
            this.reportReasonDialog = new InputDialog(this);
            reportReasonDialog.setTitleText(getString(R.string.report_reason));
            reportReasonDialog.setInputVisible(true);
            reportReasonDialog.setOkButton(getString(R.string.submit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String reason = reportReasonDialog.getInputText();
                    // An empty reason keeps the dialog open and sends nothing.
                    if (TextUtils.isEmpty(reason)) {
                        return;
                    }
                    reportReasonDialog.dismiss();
                    submitReport(feedId, 4, reason);
                }
            });
        }
        reportReasonDialog.show();
    }

    private void submitReport(long feedId, int index, String reason) {
        // Uses the loaded feed's space, or the current space when no feed has loaded.
        long spaceId = feed == null ? CCApplication.getInstance2().getCurrentSpaceId() : feed.getSpace_id();
        addDisposable(CCApplication.getInstance2().getLavaApi().reportFeedSpam(
                spaceId, feedId, AppUtils.nextBadgeCount(index), reason)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        // A successful report only shows the server's message; the screen stays
                        // open.
                        if (!isFailure(rsp)) {
                            showMessage(rsp);
                        }
                    }
                }));
    }
}
