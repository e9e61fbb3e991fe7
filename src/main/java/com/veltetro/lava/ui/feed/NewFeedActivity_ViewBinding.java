/*
 * Wires a NewFeedActivity to the views of an already inflated layout, and later tears that wiring
 * down again. The constructor looks up each view by resource ID under a root view and checks its
 * type. It stores each view in a field on the activity, and for clickable views it attaches a
 * debouncing listener that forwards the tap to a no-argument method on the activity. Each
 * clickable view is also kept in a field here, because unbind() needs it to remove the listener.
 * unbind() may run once; a second call throws, and after the first call the activity's view fields
 * and the kept views are all null.
 */
package com.veltetro.lava.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.lava.R;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.base.view.RingProgressView;
import com.veltetro.pictureservice.view.FCImageView;

/**
 * Implements the Butter Knife Unbinder contract, so whoever holds this instance releases the
 * activity's view references by calling unbind().
 */
public class NewFeedActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind() runs; a null value is the marker unbind() checks to
     * refuse a second teardown.
     */
    private NewFeedActivity target;

    // Views that carry click listeners, kept so unbind() can detach them
    private View rightBtnView;
    private View videoCoverView;
    private View clearVideoView;
    private View locPoiView;
    private View clearLocView;
    private View toolImgView;
    private View toolCameraView;
    private View toolAudioView;
    private View toolVoteView;
    private View toolSubjectView;
    private View audioRecordBtView;
    private View audioBtnRetryView;
    private View audioBtnPlayView;
    private View audioBtnDoneView;
    private View clearVoteView;
    private View selectedVoteView;
    private View clearAudioView;
    private View linkToolCancelView;
    private View linkToolUseView;
    private View clearLinkView;
    private View selectedLinkView;
    private View closeSelectBgView;
    private View textBgMoreView;
    private View toolTextView;
    /**
     * Unlike the other kept views, this one has no matching field on the activity: it is looked up
     * only to receive a click listener, so it is stored only here.
     */
    private View audioSelectedPreviewLayView;

    @UiThread
    public NewFeedActivity_ViewBinding(final NewFeedActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType does the lookup and the type check in one step; the quoted text
        // only feeds the exception message that names which field failed.
        target.postTime = Utils.findRequiredViewAsType(source, R.id.post_time, "field 'postTime'", TextView.class);
        // For views that also take a click, the lookup is split: findRequiredView returns a plain
        // View, so the same reference can go both into the typed activity field and into the kept
        // field below. The message names both the field and the handler, so a missing ID reports
        // both uses.
        View view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onRightBtnClick'");
        // castView checks the found view against TextView and reports a mismatch as
        // IllegalStateException rather than a bare ClassCastException.
        target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", TextView.class);
        // Kept so unbind() can clear the listener even after the activity's own field has been
        // nulled.
        rightBtnView = view;
        // DebouncingOnClickListener drops a click that arrives before the re-enable it posted to
        // the main thread has run, so a quick double tap calls onRightBtnClick only once. The flag
        // is static in Butter Knife, so a second tap on any other debounced view in that window is
        // dropped too. The anonymous class captures the final target, keeping the activity
        // reachable from the view until the listener is removed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRightBtnClick();
            }
        });
        // Toolbar here is the support-library class imported above, not the platform
        // android.widget.Toolbar, so the layout must use the support widget or the type check
        // fails.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Fields filled by findRequiredView with no class, such as this one, receive the plain
        // View result, so only the view's presence is checked, never its type.
        target.toolbarDivLine = Utils.findRequiredView(source, R.id.toolbar_div_line, "field 'toolbarDivLine'");
        target.titleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'titleEdit'", EditText.class);
        target.contentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'contentEdit'", EditText.class);
        target.selectedImgList = Utils.findRequiredViewAsType(source, R.id.selected_img_list, "field 'selectedImgList'", RecyclerView.class);
        // The video cover both shows an image and acts as a button: a tap calls previewVideo on
        // the activity.
        view = Utils.findRequiredView(source, R.id.video_cover, "field 'videoCover' and method 'previewVideo'");
        target.videoCover = Utils.castView(view, R.id.video_cover, "field 'videoCover'", FCImageView.class);
        videoCoverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.previewVideo();
            }
        });
        // The local view variable is reused for each clickable lookup, so each kept field must be
        // assigned before the next reassignment, or that reference would be lost to unbind().
        view = Utils.findRequiredView(source, R.id.clear_video, "field 'clearVideo' and method 'clearSelectVideo'");
        target.clearVideo = Utils.castView(view, R.id.clear_video, "field 'clearVideo'", ImageView.class);
        clearVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearSelectVideo();
            }
        });
        target.selectedVideo = Utils.findRequiredViewAsType(source, R.id.selected_video, "field 'selectedVideo'", LinearLayout.class);
        target.selectedMediaList = Utils.findRequiredViewAsType(source, R.id.selected_media_list, "field 'selectedMediaList'", FrameLayout.class);
        // locPoi is cast to IconTextBtn, so the layout element with this ID must be that class or
        // a subclass of it.
        view = Utils.findRequiredView(source, R.id.loc_poi, "field 'locPoi' and method 'onLocationClick'");
        target.locPoi = Utils.castView(view, R.id.loc_poi, "field 'locPoi'", IconTextBtn.class);
        locPoiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLocationClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.clear_loc, "field 'clearLoc' and method 'onClearLocationClick'");
        target.clearLoc = Utils.castView(view, R.id.clear_loc, "field 'clearLoc'", ImageView.class);
        clearLocView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearLocationClick();
            }
        });
        // nimingSwitch must be an IosSwitchView. Its label is bound on the next line as an untyped
        // view, and this class attaches no listener to it.
        target.nimingSwitch = Utils.findRequiredViewAsType(source, R.id.niming_switch, "field 'nimingSwitch'", IosSwitchView.class);
        target.nimingSwitchLabel = Utils.findRequiredView(source, R.id.niming_switch_label, "field 'nimingSwitchLabel'");
        // Each tool button from here through tool_subject, and tool_text further down, maps to its
        // own on...Clicked handler. The handlers take no argument, so the call itself carries no
        // trace of which view was tapped.
        view = Utils.findRequiredView(source, R.id.tool_img, "field 'toolImg' and method 'onToolImgClicked'");
        target.toolImg = Utils.castView(view, R.id.tool_img, "field 'toolImg'", ImageView.class);
        toolImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolImgClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tool_camera, "field 'toolCamera' and method 'onToolCameraClicked'");
        target.toolCamera = Utils.castView(view, R.id.tool_camera, "field 'toolCamera'", ImageView.class);
        toolCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolCameraClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tool_audio, "field 'toolAudio' and method 'onToolAudioClicked'");
        target.toolAudio = Utils.castView(view, R.id.tool_audio, "field 'toolAudio'", ImageView.class);
        toolAudioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolAudioClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tool_vote, "field 'toolVote' and method 'onToolVoteClicked'");
        target.toolVote = Utils.castView(view, R.id.tool_vote, "field 'toolVote'", ImageView.class);
        toolVoteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolVoteClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tool_subject, "field 'toolSubject' and method 'onToolSubjectClicked'");
        target.toolSubject = Utils.castView(view, R.id.tool_subject, "field 'toolSubject'", ImageView.class);
        toolSubjectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolSubjectClicked();
            }
        });
        // The record countdown text and the mask image are bound as display-only views and get no
        // listener.
        target.recordCountDown = Utils.findRequiredViewAsType(source, R.id.record_count_down, "field 'recordCountDown'", TextView.class);
        target.icRecordMask = Utils.findRequiredViewAsType(source, R.id.ic_record_mask, "field 'icRecordMask'", ImageView.class);
        // audioRecordBt is a FrameLayout acting as a button; taps on it go to onRecordBtnClick.
        view = Utils.findRequiredView(source, R.id.audio_record_bt, "field 'audioRecordBt' and method 'onRecordBtnClick'");
        target.audioRecordBt = Utils.castView(view, R.id.audio_record_bt, "field 'audioRecordBt'", FrameLayout.class);
        audioRecordBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRecordBtnClick();
            }
        });
        target.recordDesc = Utils.findRequiredViewAsType(source, R.id.record_desc, "field 'recordDesc'", TextView.class);
        target.audioLayRecording = Utils.findRequiredViewAsType(source, R.id.audio_lay_recording, "field 'audioLayRecording'", ConstraintLayout.class);
        // Both sample animations use FrameAnimationDrawableImageView, one for live recording and
        // one for preview, each under its own ID.
        target.audioSample = Utils.findRequiredViewAsType(source, R.id.audio_sample, "field 'audioSample'", FrameAnimationDrawableImageView.class);
        target.audioSamplePreview = Utils.findRequiredViewAsType(source, R.id.audio_sample_preview, "field 'audioSamplePreview'", FrameAnimationDrawableImageView.class);
        target.audioPreviewProgress = Utils.findRequiredViewAsType(source, R.id.audio_preview_progress, "field 'audioPreviewProgress'", FrameLayout.class);
        target.audioStartTime = Utils.findRequiredViewAsType(source, R.id.audio_start_time, "field 'audioStartTime'", TextView.class);
        target.audioEndTime = Utils.findRequiredViewAsType(source, R.id.audio_end_time, "field 'audioEndTime'", TextView.class);
        // The recorded-audio controls for retry, play and done each forward to their own handler:
        // onReCapAudioClick, onPreviewAudioClick and onSelctedAudio.
        view = Utils.findRequiredView(source, R.id.audio_btn_retry, "field 'audioBtnRetry' and method 'onReCapAudioClick'");
        target.audioBtnRetry = Utils.castView(view, R.id.audio_btn_retry, "field 'audioBtnRetry'", ImageView.class);
        audioBtnRetryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReCapAudioClick();
            }
        });
        // onPreviewAudioClick is one of two preview entry points; audio_selcted_preview_lay at the
        // end of the constructor calls onPreviewAudioClick2 instead.
        view = Utils.findRequiredView(source, R.id.audio_btn_play, "field 'audioBtnPlay' and method 'onPreviewAudioClick'");
        target.audioBtnPlay = Utils.castView(view, R.id.audio_btn_play, "field 'audioBtnPlay'", ImageView.class);
        audioBtnPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPreviewAudioClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.audio_btn_done, "field 'audioBtnDone' and method 'onSelctedAudio'");
        target.audioBtnDone = Utils.castView(view, R.id.audio_btn_done, "field 'audioBtnDone'", ImageView.class);
        audioBtnDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelctedAudio();
            }
        });
        target.audioLayRecordDone = Utils.findRequiredViewAsType(source, R.id.audio_lay_record_done, "field 'audioLayRecordDone'", ConstraintLayout.class);
        target.audioRecordLay = Utils.findRequiredViewAsType(source, R.id.audio_record_lay, "field 'audioRecordLay'", FrameLayout.class);
        target.audioPlayProgress = Utils.findRequiredViewAsType(source, R.id.audio_play_progress, "field 'audioPlayProgress'", ProgressBar.class);
        // dragDeletedView is bound untyped and dragDeletedText as a TextView; neither takes a
        // click here.
        target.dragDeletedView = Utils.findRequiredView(source, R.id.drag_deleted_view, "field 'dragDeletedView'");
        target.dragDeletedText = Utils.findRequiredViewAsType(source, R.id.drag_deleted_text, "field 'dragDeletedText'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.voteCover = Utils.findRequiredViewAsType(source, R.id.vote_cover, "field 'voteCover'", FCImageView.class);
        target.voteTitle = Utils.findRequiredViewAsType(source, R.id.vote_title, "field 'voteTitle'", TextView.class);
        target.voteContent = Utils.findRequiredViewAsType(source, R.id.vote_content, "field 'voteContent'", TextView.class);
        // The vote's clear button calls onViewClicked rather than a vote-specific name, so a
        // search for vote handlers on the activity should include that method.
        view = Utils.findRequiredView(source, R.id.clear_vote, "field 'clearVote' and method 'onViewClicked'");
        target.clearVote = Utils.castView(view, R.id.clear_vote, "field 'clearVote'", ImageView.class);
        clearVoteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        // Tapping the selected vote card calls the same onToolVoteClicked as the vote tool button,
        // so both entry points share one handler.
        view = Utils.findRequiredView(source, R.id.selected_vote, "field 'selectedVote' and method 'onToolVoteClicked'");
        target.selectedVote = Utils.castView(view, R.id.selected_vote, "field 'selectedVote'", ConstraintLayout.class);
        selectedVoteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolVoteClicked();
            }
        });
        target.recordProgress = Utils.findRequiredViewAsType(source, R.id.record_progress, "field 'recordProgress'", RingProgressView.class);
        // The view is found by its ID, whatever the field is called. Here
        // audioResultPreviewProgress holds audio_play_progress_preview, and on the next line
        // selctedVideoLength holds audio_length.
        target.audioResultPreviewProgress = Utils.findRequiredViewAsType(source, R.id.audio_play_progress_preview, "field 'audioResultPreviewProgress'", ProgressBar.class);
        target.selctedVideoLength = Utils.findRequiredViewAsType(source, R.id.audio_length, "field 'selctedVideoLength'", TextView.class);
        // The handler clearAudio shares its name with the field clearAudio. Java keeps fields and
        // methods apart, so target.clearAudio() and target.clearAudio refer to different members.
        view = Utils.findRequiredView(source, R.id.clear_audio, "field 'clearAudio' and method 'clearAudio'");
        target.clearAudio = Utils.castView(view, R.id.clear_audio, "field 'clearAudio'", ImageView.class);
        clearAudioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearAudio();
            }
        });
        target.selectedAudio = Utils.findRequiredViewAsType(source, R.id.selected_audio, "field 'selectedAudio'", LinearLayout.class);
        target.linkMsg = Utils.findRequiredViewAsType(source, R.id.link_msg, "field 'linkMsg'", TextView.class);
        // The link tool has cancel and use buttons with separate handlers; the linkTool container
        // bound below takes no click.
        view = Utils.findRequiredView(source, R.id.link_tool_cancel, "field 'linkToolCancel' and method 'onLinkToolCancelClicked'");
        target.linkToolCancel = Utils.castView(view, R.id.link_tool_cancel, "field 'linkToolCancel'", TextView.class);
        linkToolCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLinkToolCancelClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.link_tool_use, "field 'linkToolUse' and method 'onLinkToolUseClicked'");
        target.linkToolUse = Utils.castView(view, R.id.link_tool_use, "field 'linkToolUse'", TextView.class);
        linkToolUseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLinkToolUseClicked();
            }
        });
        target.linkTool = Utils.findRequiredViewAsType(source, R.id.link_tool, "field 'linkTool'", ConstraintLayout.class);
        target.linkCover = Utils.findRequiredViewAsType(source, R.id.link_cover, "field 'linkCover'", FCImageView.class);
        target.linkTitle = Utils.findRequiredViewAsType(source, R.id.link_title, "field 'linkTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.clear_link, "field 'clearLink' and method 'onClearLinkClicked'");
        target.clearLink = Utils.castView(view, R.id.clear_link, "field 'clearLink'", ImageView.class);
        clearLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearLinkClicked();
            }
        });
        // Like the vote card, the selected link card is clickable, but it has its own handler,
        // separate from clearLink's onClearLinkClicked.
        view = Utils.findRequiredView(source, R.id.selected_link, "field 'selectedLink' and method 'onSelectedLinkClicked'");
        target.selectedLink = Utils.castView(view, R.id.selected_link, "field 'selectedLink'", ConstraintLayout.class);
        selectedLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectedLinkClicked();
            }
        });
        // videoPlayBtn is only looked up; this class gives it no listener.
        target.videoPlayBtn = Utils.findRequiredView(source, R.id.video_play_btn, "field 'videoPlayBtn'");
        target.textContentBg = Utils.findRequiredViewAsType(source, R.id.text_content_bg, "field 'textContentBg'", FCImageView.class);
        target.textContentWithBg = Utils.findRequiredView(source, R.id.text_content_with_bg, "field 'textContentWithBg'");
        target.textContentWithBgEdit = Utils.findRequiredViewAsType(source, R.id.text_content_with_bg_edit, "field 'textContentWithBgEdit'", EditText.class);
        // The text-background picker has a close button here and a more button below. Its two
        // RecyclerViews, textBgListAll and textBgList, are bound without any adapter being set by
        // this class.
        view = Utils.findRequiredView(source, R.id.close_select_bg, "field 'closeSelectBg' and method 'onCloseSelectBgClicked'");
        target.closeSelectBg = Utils.castView(view, R.id.close_select_bg, "field 'closeSelectBg'", ImageView.class);
        closeSelectBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseSelectBgClicked();
            }
        });
        target.textBgListAll = Utils.findRequiredViewAsType(source, R.id.text_bg_list_all, "field 'textBgListAll'", RecyclerView.class);
        target.textContentLay = Utils.findRequiredView(source, R.id.text_content_lay, "field 'textContentLay'");
        view = Utils.findRequiredView(source, R.id.text_bg_more, "field 'textBgMore' and method 'onTextBgMoreClicked'");
        target.textBgMore = Utils.castView(view, R.id.text_bg_more, "field 'textBgMore'", ImageView.class);
        textBgMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTextBgMoreClicked();
            }
        });
        target.textBgList = Utils.findRequiredViewAsType(source, R.id.text_bg_list, "field 'textBgList'", RecyclerView.class);
        // toolText belongs with the other tool buttons but is bound after the text-background
        // views. Binding order changes nothing at runtime, only which missing ID is reported
        // first.
        view = Utils.findRequiredView(source, R.id.tool_text, "field 'toolText' and method 'onToolTextClicked'");
        target.toolText = Utils.castView(view, R.id.tool_text, "field 'toolText'", ImageView.class);
        toolTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolTextClicked();
            }
        });
        // These three containers are bound untyped and take no click here.
        target.textBgToolBar = Utils.findRequiredView(source, R.id.text_bg_tool_bar, "field 'textBgToolBar'");
        target.feedBtmLay = Utils.findRequiredView(source, R.id.feed_btm_lay, "field 'feedBtmLay'");
        target.bgListAllLay = Utils.findRequiredView(source, R.id.bg_list_all_lay, "field 'bgListAllLay'");
        target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", TextView.class);
        // This lookup names only a method, so the found view is stored nowhere on the activity;
        // audioSelectedPreviewLayView is its only holder, used by unbind().
        view = Utils.findRequiredView(source, R.id.audio_selcted_preview_lay, "method 'onPreviewAudioClick2'");
        audioSelectedPreviewLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPreviewAudioClick2();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local first lets the instance field be cleared before any other work, so a
        // later unbind() call sees null and fails fast.
        NewFeedActivity target = this.target;
        // A second call throws IllegalStateException instead of doing nothing, so callers must
        // make sure unbind() runs at most once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the view tree; any activity code
        // that reads these fields after this point sees null.
        target.postTime = null;
        target.rightBtn = null;
        target.toolbar = null;
        target.toolbarDivLine = null;
        target.titleEdit = null;
        target.contentEdit = null;
        target.selectedImgList = null;
        target.videoCover = null;
        target.clearVideo = null;
        target.selectedVideo = null;
        target.selectedMediaList = null;
        target.locPoi = null;
        target.clearLoc = null;
        target.nimingSwitch = null;
        target.nimingSwitchLabel = null;
        target.toolImg = null;
        target.toolCamera = null;
        target.toolAudio = null;
        target.toolVote = null;
        target.toolSubject = null;
        target.recordCountDown = null;
        target.icRecordMask = null;
        target.audioRecordBt = null;
        target.recordDesc = null;
        target.audioLayRecording = null;
        target.audioSample = null;
        target.audioSamplePreview = null;
        target.audioPreviewProgress = null;
        target.audioStartTime = null;
        target.audioEndTime = null;
        target.audioBtnRetry = null;
        target.audioBtnPlay = null;
        target.audioBtnDone = null;
        target.audioLayRecordDone = null;
        target.audioRecordLay = null;
        target.audioPlayProgress = null;
        target.dragDeletedView = null;
        target.dragDeletedText = null;
        target.imageView = null;
        target.voteCover = null;
        target.voteTitle = null;
        target.voteContent = null;
        target.clearVote = null;
        target.selectedVote = null;
        target.recordProgress = null;
        target.audioResultPreviewProgress = null;
        target.selctedVideoLength = null;
        target.clearAudio = null;
        target.selectedAudio = null;
        target.linkMsg = null;
        target.linkToolCancel = null;
        target.linkToolUse = null;
        target.linkTool = null;
        target.linkCover = null;
        target.linkTitle = null;
        target.clearLink = null;
        target.selectedLink = null;
        target.videoPlayBtn = null;
        target.textContentBg = null;
        target.textContentWithBg = null;
        target.textContentWithBgEdit = null;
        target.closeSelectBg = null;
        target.textBgListAll = null;
        target.textContentLay = null;
        target.textBgMore = null;
        target.textBgList = null;
        target.toolText = null;
        target.textBgToolBar = null;
        target.feedBtmLay = null;
        target.bgListAllLay = null;
        target.pageTitle = null;

        // The kept views are used without a null check. They are all non-null here because a
        // constructor that fails partway never returns an instance to call unbind() on. Removing
        // each listener also drops the anonymous class's hold on the activity, and stops a late
        // tap from calling a handler whose fields are already null.
        rightBtnView.setOnClickListener(null);
        rightBtnView = null;
        videoCoverView.setOnClickListener(null);
        videoCoverView = null;
        clearVideoView.setOnClickListener(null);
        clearVideoView = null;
        locPoiView.setOnClickListener(null);
        locPoiView = null;
        clearLocView.setOnClickListener(null);
        clearLocView = null;
        toolImgView.setOnClickListener(null);
        toolImgView = null;
        toolCameraView.setOnClickListener(null);
        toolCameraView = null;
        toolAudioView.setOnClickListener(null);
        toolAudioView = null;
        toolVoteView.setOnClickListener(null);
        toolVoteView = null;
        toolSubjectView.setOnClickListener(null);
        toolSubjectView = null;
        audioRecordBtView.setOnClickListener(null);
        audioRecordBtView = null;
        audioBtnRetryView.setOnClickListener(null);
        audioBtnRetryView = null;
        audioBtnPlayView.setOnClickListener(null);
        audioBtnPlayView = null;
        audioBtnDoneView.setOnClickListener(null);
        audioBtnDoneView = null;
        clearVoteView.setOnClickListener(null);
        clearVoteView = null;
        selectedVoteView.setOnClickListener(null);
        selectedVoteView = null;
        clearAudioView.setOnClickListener(null);
        clearAudioView = null;
        linkToolCancelView.setOnClickListener(null);
        linkToolCancelView = null;
        linkToolUseView.setOnClickListener(null);
        linkToolUseView = null;
        clearLinkView.setOnClickListener(null);
        clearLinkView = null;
        selectedLinkView.setOnClickListener(null);
        selectedLinkView = null;
        closeSelectBgView.setOnClickListener(null);
        closeSelectBgView = null;
        textBgMoreView.setOnClickListener(null);
        textBgMoreView = null;
        toolTextView.setOnClickListener(null);
        toolTextView = null;
        // The method-only view is cleared like the others; because the activity has no field for
        // it, this is its only cleanup.
        audioSelectedPreviewLayView.setOnClickListener(null);
        audioSelectedPreviewLayView = null;
    }
}
