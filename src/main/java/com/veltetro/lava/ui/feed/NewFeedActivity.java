/*
 * Composes a feed post for a circle and publishes it. A post can be plain text or text over a
 * background, up to nine images, one video, a recorded voice clip, a vote or a page link. feedType
 * holds the post kind and inputMode tells text entry from audio entry; setFeedType and
 * refreshToolState keep the tool buttons, page title and panels in step with both. Picker, camera,
 * vote, location and preview screens return through onActivityResult, which fills the matching
 * state. onRightBtnClick copies that state into a FeedPaperPublisher and finishes once publish
 * reports success. Recording and playback progress run on RxJava interval timers that are added to
 * the activity's disposables.
 */
package com.veltetro.lava.ui.feed;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.adapter.DividerItemDecoration2;
import com.veltetro.base.ui.crop.CropHelper;
import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.AudioPlayIcons;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.MediaPickerHelper;
import com.veltetro.lava.base.dlg.InputDialog;
import com.veltetro.lava.base.rcv.DragableImgAdapter;
import com.veltetro.lava.base.rcv.drag.DragItemCallback;
import com.veltetro.lava.base.rcv.drag.ImageItemTouchListener;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.base.view.RingProgressView;
import com.veltetro.lava.data.FeedTextBg;
import com.veltetro.lava.data.ImageUri;
import com.veltetro.lava.data.PageLink;
import com.veltetro.lava.data.Poi;
import com.veltetro.lava.data.VoteLocal;
import com.veltetro.lava.media.AudioFiles;
import com.veltetro.lava.media.AudioPlayer;
import com.veltetro.lava.media.AudioRecorder;
import com.veltetro.lava.media.MedaiCaptureActivity;
import com.veltetro.lava.ui.feed.adapter.FeedTextBgAdapter;
import com.veltetro.lava.ui.feed.adapter.FeedTextBgThumbAdapter;
import com.veltetro.lava.ui.feed.publish.FeedPaperPublisher;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NewFeedActivity extends CCActivity {

    /**
     * Replaced in onCreate by the "circle_id" extra or the current space id; -1 stays only until
     * then, and any value of zero or below closes the screen.
     */
    private long circleId = -1;
    private long subjectId = 0;
    private boolean isCircleOwner = false;
    /**
     * Post kind used across the screen: 1 text, 2 images, 3 video, 4 audio, 5 vote, 7 page link;
     * every other value publishes as text with a background id.
     */
    private int feedType = 1;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.right_btn)
    TextView rightBtn;

    @OnClick(R.id.right_btn)
    void onRightBtnClick() {
        // An empty plain-text post is ignored; the other kinds may go out without text.
        if (feedType == 1 && TextUtils.isEmpty(getInputText())) return;
        if (isFinishing()) return;

        // The 2000-character limit is checked against whichever editor getInputText picks, so text
        // in the hidden editor does not count.
        if (getInputText().length() > 2000) {
            ToastUtils.showToast(R.string.feed_text_too_long);
            return;
        }

        // reset() clears the publisher's previous state before this chain sets the fields shared
        // by all kinds; the branches below then add the attachment for the current feedType.
        feedPoster.reset().setText(getInputText()).setType(feedType).setPoi(poi)
                .setAnonymous(nimingSwitch.isChecked()).setSubjectId(subjectId);
        if (feedType == 2) {
            // Only paths are handed over, in the adapter's current order, so a drag reorder is
            // kept.
            List<String> selectedImg = new ArrayList<>();
            for (ImageUri img : imageAdapter.getSelectedImages()) {
                selectedImg.add(img.getPath());
            }
            feedPoster.setImages(selectedImg);
        } else if (feedType == 3) {
            feedPoster.setVideo(selectedVideoPath);
        } else if (feedType == 4) {
            feedPoster.setVoice(audioPath);
        } else if (feedType == 5) {
            feedPoster.setVote(localVote);
        } else if (feedType == 7) {
            feedPoster.setPageLink(pageLink);
        } else {
            feedPoster.setBackgroundId(selectedBgId);
        }

        // Stays open when publish returns false, so the draft is kept.
        if (feedPoster.publish()) {
            finish();
        }
    }

    @BindView(R.id.content_edit)
    EditText contentEdit;

    @BindView(R.id.title_edit)
    EditText titleEdit;

    @BindView(R.id.tool_img)
    ImageView toolImg;

    @BindView(R.id.tool_camera)
    ImageView toolCamera;

    @BindView(R.id.selected_img_list)
    RecyclerView selectedImgList;

    @BindView(R.id.tool_subject)
    ImageView toolSubject;

    /**
     * Holds the chosen images plus, while fewer than nine are chosen, a trailing add tile built in
     * updateImageList.
     */
    DragableImgAdapter imageAdapter;

    @BindView(R.id.niming_switch)
    IosSwitchView nimingSwitch;

    @BindView(R.id.drag_deleted_view)
    View dragDeletedView;

    @BindView(R.id.drag_deleted_text)
    TextView dragDeletedText;

    /**
     * Created once, on the first updateImageList call; later calls hand it new lists through
     * updateData.
     */
    DragItemCallback dragCallback;
    ItemTouchHelper itemTouchHelper;

    ImageItemTouchListener imageItemTouchListener;

    @BindView(R.id.tool_vote)
    ImageView toolVote;

    @BindView(R.id.selected_vote)
    ConstraintLayout selectedVote;

    @BindView(R.id.vote_content)
    TextView voteContent;

    @BindView(R.id.vote_cover)
    FCImageView voteCover;

    @BindView(R.id.vote_title)
    TextView voteTitle;

    @BindView(R.id.clear_vote)
    ImageView clearVote;

    /**
     * Vote returned by the vote editor as JSON; it is sent back to that editor when reopened so it
     * can be edited again.
     */
    private VoteLocal localVote;

    @OnClick(R.id.clear_vote)
    public void onViewClicked() {
        // inputMode goes back to text before setFeedType, so refreshToolState shows the text tools
        // again.
        inputMode = 1;
        setFeedType(1);
        localVote = null;
        selectedVote.setVisibility(View.GONE);
    }

	/**
	 * Set only by showLinkInfo and cleared by onClearLinkClicked; it is non-null while
	 * selectedLink is visible.
	 */
	private PageLink pageLink;

	/**
	 * Place from the location screen; null means no location, and refreshLocation shows the
	 * placeholder label.
	 */
	private Poi poi;

    @BindView(R.id.loc_poi)
    IconTextBtn locPoi;

    @BindView(R.id.clear_loc)
    ImageView clearLoc;

    @BindView(R.id.selected_link)
    ConstraintLayout selectedLink;
    @BindView(R.id.link_title)
    TextView linkTitle;
    @BindView(R.id.link_msg)
    TextView linkMsg;
    @BindView(R.id.link_cover)
    FCImageView linkCover;
    @BindView(R.id.link_tool_cancel)
    TextView linkToolCancel;
    @BindView(R.id.link_tool_use)
    TextView linkToolUse;
    @BindView(R.id.link_tool)
    ConstraintLayout linkTool;
    @BindView(R.id.clear_link)
    ImageView clearLink;

    @BindView(R.id.video_play_btn)
    View videoPlayBtn;

	/**
	 * Created in onCreate only after the circle id passes the check.
	 */
	private FeedPaperPublisher feedPoster;

	@BindView(R.id.feed_btm_lay)
	View feedBtmLay;


	@BindView(R.id.selected_media_list)
	FrameLayout selectedMediaList;

	@BindView(R.id.selected_video)
	LinearLayout selectedVideo;
	@BindView(R.id.video_cover)
    FCImageView videoCover;

	@BindView(R.id.niming_switch_label)
	View nimingSwitchLabel;

	@BindView(R.id.tool_text)
	ImageView toolText;
	@BindView(R.id.text_bg_list)
    RecyclerView textBgList;

	@BindView(R.id.text_bg_list_all)
	RecyclerView textBgListAll;

	@BindView(R.id.bg_list_all_lay)
	View bgListAllLay;

	@BindView(R.id.text_content_lay)
    View textContentLay;

	@BindView(R.id.close_select_bg)
	ImageView closeSelectBg;

	@BindView(R.id.text_content_bg)
	FCImageView textContentBg;

	@BindView(R.id.text_bg_tool_bar)
	View textBgToolBar;

	@BindView(R.id.text_bg_more)
	ImageView textBgMore;

	@BindView(R.id.selected_audio)
	LinearLayout selectedAudio;

	@BindView(R.id.clear_audio)
	ImageView clearAudio;

	@BindView(R.id.audio_record_lay)
	FrameLayout audioRecordLay;

	@BindView(R.id.audio_btn_retry)
	ImageView audioBtnRetry;

	@BindView(R.id.audio_btn_play)
	ImageView audioBtnPlay;

	@BindView(R.id.audio_play_progress)
	ProgressBar audioPlayProgress;

	@BindView(R.id.audio_btn_done)
	ImageView audioBtnDone;

	@BindView(R.id.audio_start_time)
	TextView audioStartTime;

	@BindView(R.id.audio_end_time)
	TextView audioEndTime;

	@BindView(R.id.audio_preview_progress)
	FrameLayout audioPreviewProgress;

	@BindView(R.id.record_progress)
	RingProgressView recordProgress;

	@BindView(R.id.record_desc)
	TextView recordDesc;

	@BindView(R.id.ic_record_mask)
	ImageView icRecordMask;

	@BindView(R.id.audio_lay_recording)
	ConstraintLayout audioLayRecording;

	@BindView(R.id.audio_lay_record_done)
    ConstraintLayout audioLayRecordDone;

	@BindView(R.id.post_time)
	TextView postTime;

	/**
	 * Shows the recorded clip's length text once the clip is accepted in onSelctedAudio.
	 */
	@BindView(R.id.audio_length)
	TextView selctedVideoLength;

	@BindView(R.id.record_count_down)
	TextView recordCountDown;

	@BindView(R.id.audio_sample)
	FrameAnimationDrawableImageView audioSample;

	@BindView(R.id.audio_record_bt)
	FrameLayout audioRecordBt;

	@BindView(R.id.audio_play_progress_preview)
	ProgressBar audioResultPreviewProgress;

	@BindView(R.id.audio_sample_preview)
	FrameAnimationDrawableImageView audioSamplePreview;

	@BindView(R.id.text_content_with_bg)
	View textContentWithBg;

	@BindView(R.id.text_content_with_bg_edit)
	EditText textContentWithBgEdit;

	@BindView(R.id.imageView)
    ImageView imageView;

	@BindView(R.id.tool_audio)
	ImageView toolAudio;

	@BindView(R.id.toolbar_div_line)
	View toolbarDivLine;

	@BindView(R.id.page_title)
	TextView pageTitle;

    /**
     * Built lazily by showGiveUpDialog and reused; onDestroy dismisses it.
     */
    private InputDialog confirmDialog;

	// 1: text input, 4: audio input
	private int inputMode = 1;

	/**
	 * Recorder and player live as long as the activity; onDestroy stops them if they are still
	 * active.
	 */
	private AudioRecorder audioRecorder = new AudioRecorder();
	private AudioPlayer audioPlayer = new AudioPlayer();

	/**
	 * One-second ticker for the current recording; it is disposed before the recorder is stopped
	 * so no tick arrives after the stop.
	 */
	private io.reactivex.subscribers.DisposableSubscriber recordSubscription;

	/**
	 * Formatted seconds of the last recording; reused as the chip label when the clip is accepted,
	 * and cleared by clearAudio.
	 */
	private String recordCountDownText = "";

	/**
	 * Seconds recorded, capped at maxRecordSeconds by the ticker.
	 */
	private long recordSeconds = 0;
	private int maxRecordSeconds = 60;
	/**
	 * File path of the latest recording; each new recording gets a fresh path from AudioFiles.
	 */
	private String audioPath;

	private boolean audioModeActive = false;
	/**
	 * From the "can_circle_niming" extra; false hides the anonymous switch and its label.
	 */
	private boolean nimingAllowed = true;

	/**
	 * 100 ms ticker that moves the playback progress bar; disposed on pause and when playback
	 * completes.
	 */
	private io.reactivex.subscribers.DisposableSubscriber audioProgressSubscription;

    /**
     * -1 means no background, so text is read from contentEdit; a background id of 0 or more
     * switches text entry to textContentWithBgEdit.
     */
    private int selectedBgId = -1;
	private String linkUrl = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_new_feed);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        // Without a positive circle id the screen finishes before feedPoster is created, so
        // nothing else is set up in that case. A circle's own screen hands its id; the feed tools
        // post in the current space.
        circleId = getIntent().getLongExtra("circle_id", CCApplication.getInstance2().getCurrentSpaceId());

        // A positive subject id hides the subject tool in initViews, even for circle owners.
        subjectId = getIntent().getLongExtra("subject_id", 0);
        isCircleOwner = getIntent().getBooleanExtra("is_circle_owner", false);
        nimingAllowed = getIntent().getBooleanExtra("can_circle_niming", true);

        if(circleId <= 0) {
            finish();
            return;
        }
        // The circle's screen hands its feed channel with its id; the current space's otherwise.
        feedPoster = new FeedPaperPublisher(circleId, getIntent().getLongExtra("channel_id", CCApplication.getInstance2().getFeedChannelId()));

        // Views are set up before handleSelectFeedType, because that call fills the image adapter
        // and the panels.
        initViews();

        // Lets a caller open the screen directly in image, text or audio mode; -1 keeps the
        // default text mode.
        int selectType = getIntent().getIntExtra("select_feed_type", -1);
        if (selectType != -1) {
        	handleSelectFeedType(selectType);
        }
		// Keyboard visibility changes toggle the record panel, so the panel and the keyboard do
		// not cover each other.
		net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(this, this::setRecordLayVisible);
    }

    private void onNavigationClick(View v) {
    	onBackPressed();
    }

    /**
     * Has no effect outside audio mode: the panel is hidden while the keyboard is up and shown
     * again when it closes.
     */
    private void setRecordLayVisible(boolean isActivite) {
    	if (inputMode == 4) {
    		if (isActivite) {
				audioRecordLay.setVisibility(View.GONE);
			} else {
				audioRecordLay.setVisibility(View.VISIBLE);
			}
		}
	}

    private void handleSelectFeedType(int selectType) {
    	// Type 2 brings picker results with it; when video is flagged only the first path is used,
    	// and an empty list opens the camera instead.
    	if (selectType == 2) {
    		boolean isSelectedVideo = getIntent().getBooleanExtra("select_result_video_selected", false);
    		ArrayList<String> selectedImgOrVideo = getIntent().getStringArrayListExtra("select_result");
    		if (isSelectedVideo) {
    			// selectVideo writes feedType directly, and setFeedType(3) then refreshes the
    			// tools and the publish button.
    			selectVideo(selectedImgOrVideo.get(0));
    			setFeedType(3);
			} else {
    			if (AppUtils.isNotEmpty(selectedImgOrVideo)) {
					// addSelectedImages switches feedType to 2 through updateImageList.
					addSelectedImages(selectedImgOrVideo);
				} else {
    				onToolCameraClicked();
				}
			}
		} else if (selectType == 1) {
			pageTitle.setText(R.string.text);
    		onToolTextClicked();
		} else if (selectType == 4) {
			pageTitle.setText(R.string.audio);
    		onToolAudioClicked();
		}
	}

    /**
     * Stops recording or playback left running, so the recorder and player do not outlive the
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }

        if(audioRecorder != null) {
			audioRecorder.stopIfRecording();
		}

		if(audioPlayer != null) {
        	audioPlayer.stopIfPlaying();
		}

    }

    @Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {

        // Run once up front so the publish button matches the starting type before any text is
        // typed.
        updateRightBtnState();

        // Text changes in either editor are debounced by 200 ms and delivered on the main thread
        // before the publish button is re-checked; the subscription is added to the activity's
        // disposables.
        addDisposable(com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(contentEdit).debounce(200L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver() {
			@Override
			public void onNext(Object o) {
				onTextChanged((TextViewTextChangeEvent) o);
			}

			public void onTextChanged(TextViewTextChangeEvent event) {
				updateRightBtnState();
			}

			@Override
			public void onComplete() {

			}

			@Override
			public void onError(Throwable e) {

			}
		}));

		addDisposable(com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(textContentWithBgEdit).debounce(200L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver() {
			@Override
			public void onNext(Object o) {
				onTextChanged((TextViewTextChangeEvent) o);
			}

			public void onTextChanged(TextViewTextChangeEvent event) {
				updateRightBtnState();
			}

			@Override
			public void onComplete() {

			}

			@Override
			public void onError(Throwable e) {

			}
		}));

        // Three-column grid with 7.5 dp white dividers for the chosen images.
        selectedImgList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        selectedImgList.addItemDecoration(new DividerItemDecoration2(NewFeedActivity.this, R.color.white, DensityUtils.dip2px(this, 7.5f)));
        imageAdapter = new DragableImgAdapter(NewFeedActivity.this);
        // Reacts to every full data change in the image adapter, including drag deletes, to keep
        // the add tile and the tool state consistent.
        imageAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                Logger.debug("dev","onChanged");
                // A single item left can only be the add tile, so the list is cleared and the
                // screen returns to a text post.
                if (imageAdapter.getItems().size() == 1) {
                    imageAdapter.setItems(null);
					inputMode = 1;
					setFeedType(1);
                }
                // Eight items with a local image in the last slot means no add tile is present;
                // rebuilding from the current selection with nothing new lets updateImageList
                // append it again.
                if (imageAdapter.getItems().size() == 8
                        && imageAdapter.getItems().get(7).isLocal()) {
                    addSelectedImages(Collections.emptyList());
                }
                // At nine chosen images the camera and gallery tools are dimmed and disabled.
                if (imageAdapter.getSelectedCount() >= 9) {
                    setViewEnabled(toolCamera, false);
                    setViewEnabled(toolImg, false);
                } else {
                    setViewEnabled(toolCamera, true);
                    setViewEnabled(toolImg, true);
                }
            }
        });
        selectedImgList.setAdapter(imageAdapter);

        // The subject tool is offered only to circle owners when no subject was passed in.
        toolSubject.setVisibility(isCircleOwner && subjectId <= 0?View.VISIBLE:View.GONE);

        if (nimingAllowed) {
            nimingSwitchLabel.setVisibility(View.VISIBLE);
            nimingSwitch.setVisibility(View.VISIBLE);
        } else {
            nimingSwitchLabel.setVisibility(View.GONE);
            nimingSwitch.setVisibility(View.GONE);
        }

        // The horizontal strip and the five-column grid show the same background list, and both
        // route clicks through applyTextBg.
        textBgThumbAdapter = new FeedTextBgThumbAdapter(this);
        textBgList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        textBgList.setAdapter(textBgThumbAdapter);

        // The first thumbnail starts highlighted.
        textBgThumbAdapter.setSelectedPosition(0);
        textBgThumbAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
			@Override
			public void onItemClick(int position, Object item) {
				selectTextBg(position, (FeedTextBg) item);
			}

			public void selectTextBg(int position, FeedTextBg textBg) {
				applyTextBg(textBg);
			}
		});

		textBgAdapter = new FeedTextBgAdapter(this);
		textBgListAll.setLayoutManager(new GridLayoutManager(this, 5));
		textBgListAll.addItemDecoration(new com.veltetro.lava.ui.circle.widget.view.GridSpaceItemDecoration(DensityUtils.dip2px(this, 7.5f), 5));
		textBgListAll.setAdapter(textBgAdapter);

		textBgAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
			@Override
			public void onItemClick(int position, Object item) {
				selectTextBg(position, (FeedTextBg) item);
			}

			public void selectTextBg(int position, FeedTextBg textBg) {
				applyTextBg(textBg);
			}
		});

		loadTextBgs();

    }

    /**
     * The chosen id is stored before branching, so getInputText switches editors at once.
     */
    private void applyTextBg(FeedTextBg textBg) {
		selectedBgId = textBg.getId();
		// A negative id means no background: the overlay is hidden and its text copied back into
		// the plain editor, so nothing is lost.
		if (textBg.getId() < 0) {
			textContentLay.setVisibility(View.GONE);
			contentEdit.setText(textContentWithBgEdit.getText().toString());
		} else {
			// The plain text is carried into the background editor only when that editor is empty,
			// so earlier background text is not overwritten.
			if (TextUtils.isEmpty(textContentWithBgEdit.getText())) {
				textContentWithBgEdit.setText(contentEdit.getText().toString());
			}
			textContentLay.setVisibility(View.VISIBLE);
			// The background is loaded at full screen width and 200 dp high, then focus and text
			// style move to the overlay editor.
			PictureHelper.displayThumbnail(
					textBg.getBg(),textContentBg, me.nereo.multi_image_selector.util.ScreenUtils.getScreenWidth(), dpToPx(200.0F));

			textContentWithBgEdit.requestFocus();
			textBg.loadTextStyle(textContentWithBgEdit);
		}
	}

    FeedTextBgAdapter textBgAdapter;
	FeedTextBgThumbAdapter textBgThumbAdapter;

    /**
     * Both background adapters receive the same list from FeedTextBgManager.
     */
    private void loadTextBgs() {
		List<FeedTextBg> games = FeedTextBgManager.getInstance(this).getTextBgs();
		textBgAdapter.setBgs(games);
		textBgThumbAdapter.setItems(games);
	}

    /**
     * Every non-text type may be published as it is; a text post needs text in either editor.
     */
    private void updateRightBtnState() {
        boolean enable = feedType != 1
				|| !TextUtils.isEmpty(contentEdit.getText())
				|| !TextUtils.isEmpty(textContentWithBgEdit.getText());
        rightBtn.setEnabled(enable);
    }

    /**
     * Reads from the editor that matches the current background choice, so publish and the length
     * check see the visible text.
     */
    private String getInputText() {
    	if (selectedBgId < 0) {
			return contentEdit.getText().toString();
		} else {
			return textContentWithBgEdit.getText().toString();
		}
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && PermissionUtils.hasStoragePermission(this)) {
            openImagePicker();
        } else if (requestCode == 2
                && PermissionUtils.checkCameraPermission(this)) {
            openVideoCapture();
        } else if (requestCode == 4
				&& PermissionUtils.checkAudioPermission(this)) {
        	startRecording();
		}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so a cancelled picker leaves the draft unchanged.
        if (resultCode == RESULT_OK) {
            // 3012 comes back from the capture screen: type 1 adds one photo to the image list,
            // type 2 replaces the attachment with a video.
            if (requestCode == 3012) {

                if (resultCode == RESULT_OK) {
                    int selectedType = data.getIntExtra("SELECTED_TYPE_PARAM", 0);
                    String selectedPath = data.getStringExtra("SELECTED_FILE_PATH_PARAM");
                    if (selectedType == 1) {
						List<String> selectedImages = new ArrayList<>();
						selectedImages.add(selectedPath);
						addSelectedImages(selectedImages);
                    } else if (selectedType == 2) {
						selectVideo(selectedPath);
						setFeedType(3);
                    }
                }

            } else if (requestCode == 3013) {
                if (data != null) {
					boolean isSelectedVideo = data.getBooleanExtra("select_result_video_selected", false);
					ArrayList<String> selectedImgOrVideo = data.getStringArrayListExtra("select_result");

					if (isSelectedVideo) {
						selectVideo(selectedImgOrVideo.get(0));
						setFeedType(3);
					} else {
						addSelectedImages(selectedImgOrVideo);
					}
                }
            } else if (requestCode == 6709) {
                if (data != null) {
                    Uri uri = CropHelper.getOutput(data);
                    uri.getPath();
                }
            } else if (requestCode == 10) {
                updateImageList(data.getStringArrayListExtra("M_LIST"), Collections.EMPTY_LIST);

            } else if (requestCode == 11) {
            	String voteJson = data.getStringExtra("vote");
            	if (!TextUtils.isEmpty(voteJson)) {
            		localVote = GsonUtils.fromJson(voteJson, VoteLocal.class);
					setFeedType(5);
            		showVoteInfo();
				}
            } else if (requestCode == 12) {
                poi = data.getParcelableExtra("selected_poi");
                refreshLocation();
            }
        }
    }

    /**
     * Switches the location button between its gray placeholder and the chosen place name in the
     * primary color; the clear button shows only while a place is set.
     */
    private void refreshLocation() {
        if (poi == null) {
            locPoi.setLabel(getString(R.string.where_are_you));
            locPoi.setLabelColor(R.color.BBBFC2);
            locPoi.setIcon(R.drawable.ic_feed_loc_gray);
            clearLoc.setVisibility(View.GONE);
        } else {
            locPoi.setLabel(poi.getName());
            locPoi.setLabelColor(R.color.app_primary_color);
            locPoi.setIcon(R.drawable.ic_feed_loc_blue);
            clearLoc.setVisibility(View.VISIBLE);
        }
    }



    @OnClick(R.id.tool_img)
    public void onToolImgClicked() {
		ToastUtils.hideKeyboard(this, titleEdit);
        // Opens the picker straight away when storage access is held; otherwise
        // onRequestPermissionsResult opens it once access is granted.
        if (PermissionUtils.hasStoragePermission(this)) {
            openImagePicker();
        } else {
            PermissionUtils.requestStoragePermission(this, 1);
        }
    }

    @OnClick(R.id.tool_camera)
    public void onToolCameraClicked() {
        ToastUtils.hideKeyboard(this, titleEdit);
        if (PermissionUtils.checkCameraPermission(this)) {
            openVideoCapture();
        } else {
            PermissionUtils.requestCameraPermission(this, 2);
        }
    }

    @BindView(R.id.clear_video)
	ImageView clearVideo;

    /**
     * Drops the video and goes back to a text post with the text tools shown.
     */
    @OnClick(R.id.clear_video)
    void clearSelectVideo() {
    	this.selectedVideoUri = null;
    	this.selectedVideoPath = null;
		inputMode = 1;
		setFeedType(1);
    	selectedVideo.setVisibility(View.GONE);

	}

	@OnClick(R.id.video_cover)
	void previewVideo() {
    	if (selectedVideoPath != null) {
			AppUtils.previewVideo(this, selectedVideoPath);
		}
	}

	/**
	 * Enters audio mode; the recording panel is shown with its done panel hidden until a clip
	 * exists.
	 */
	@OnClick(R.id.tool_audio)
	public void onToolAudioClicked() {
    	audioModeActive = true;
    	inputMode = 4;
    	refreshToolState();
        ToastUtils.hideKeyboard(this, titleEdit);
        audioRecordLay.setVisibility(View.VISIBLE);
        audioLayRecording.setVisibility(View.VISIBLE);
        audioLayRecordDone.setVisibility(View.GONE);
	}

    @OnClick({R.id.tool_vote, R.id.selected_vote})
	public void onToolVoteClicked() {
		ToastUtils.hideKeyboard(this, titleEdit);
    	Intent intent = new Intent(this, NewVoteActivity.class);
    	if (localVote != null) {
			intent.putExtra("vote", GsonUtils.toJson2(localVote));
		}
		startActivityForResult(intent, 11);
    }

    /**
     * Starts the subject editor for this circle and closes this screen, so the draft is dropped
     * without the give-up dialog.
     */
    @OnClick(R.id.tool_subject)
	public void onToolSubjectClicked() {
		ToastUtils.hideKeyboard(this, titleEdit);
		Intent intent = new Intent(this, NewSubjectActivity.class);
		intent.putExtra("circle_id", circleId);
		startActivity(intent);
		finish();
	}

    /**
     * Passes 1 when the post already holds images, otherwise 3; the result comes back with request
     * code 3012.
     */
    void openVideoCapture() {
        Intent intent = new Intent(this, MedaiCaptureActivity.class);
        intent.putExtra("SELECTED_TYPE_PARAM",
				feedType == 2 ? 1 : 3);
        startActivityForResult(intent, 3012);
    }

    /**
     * Adds the new paths after the images already chosen.
     */
    private void addSelectedImages(List<String> selectedImages) {
        updateImageList(selectedImages, imageAdapter.getSelectedImages());
    }

    /**
     * Rebuilds the whole image list: current images first, then as many new paths as still fit
     * under nine, then an add tile if fewer than nine remain. Example: 7 current images and 5 new
     * paths give 9 - 7 = 2 slots, so two are added and no tile follows; 6 current images and 2 new
     * paths give 8 images plus the tile. A null list changes nothing.
     */
    private void updateImageList(List<String> selectedImages, List<ImageUri> currentImages) {
        if (selectedImages == null) return;
        // The type switches to images even when no new path is added.
        setFeedType(2);
        List<ImageUri> dataSet = new ArrayList<>();
        List<ImageUri> tempImgs = new ArrayList<>();
        tempImgs.addAll(currentImages);

        int selectedCount = 9 - currentImages.size();
		if (selectedImages.size() <= selectedCount) {
        	selectedCount = selectedImages.size();
		}
        for (int index = 0; index < selectedCount; index++) {
            tempImgs.add(ImageUri.obatainLoaclImg(selectedImages.get(index)));
        }
        dataSet.addAll(tempImgs);
        if (dataSet.size() < 9) {
            dataSet.add(ImageUri.obtainDrawableImg(R.drawable.ic_grid_add));
        }

        // The drag callback, touch helper and click listener are created on the first call and
        // reused; later calls only hand the callback the new lists.
        if (dragCallback == null) {
            dragCallback = new DragItemCallback(imageAdapter, dataSet, tempImgs, dragDeletedView);
            dragCallback.setDragStateListener(new DragItemCallback.DragStateListener() {
                @Override
                public void onDragFinished() {

                }

                @Override
                public void onDeleteAreaChanged(boolean inDeleteArea) {
                    // The label under the delete area tells the user whether releasing now deletes
                    // the dragged image.
                    if (inDeleteArea) {
                        dragDeletedText.setText(getResources().getString(R.string.drop_to_delete));
                    } else {
                        dragDeletedText.setText(getResources().getString(R.string.drag_to_delete));
                    }
                }

                @Override
                public void onDragStateChanged(boolean dragging) {
                    if (dragging) {
                        dragDeletedView.setVisibility(View.VISIBLE);
                    } else {
                        dragDeletedView.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            dragCallback.updateData(dataSet, tempImgs);
        }
        if (itemTouchHelper == null) {
            itemTouchHelper = new ItemTouchHelper(dragCallback);
            itemTouchHelper.attachToRecyclerView(selectedImgList);
        }
        if (imageItemTouchListener == null) {
            imageItemTouchListener = new ImageItemTouchListener(selectedImgList) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    // Tapping the add tile opens the picker; tapping a photo opens preview for
                    // result 10 at its position.
                    if (imageAdapter.getItem(vh.getAdapterPosition()).isDrawable()) {
                        openImagePicker();
                    } else {
                        AppUtils.previewImagesForResult(NewFeedActivity.this, imageAdapter.getImagePaths(), vh.getAdapterPosition(), 10);
                    }
                }
                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {
                    Logger.debug("onItemLongClick");
                    // Only real images can be dragged; the add tile stays fixed.
                    if (!imageAdapter.getItem(vh.getAdapterPosition()).isDrawable()) {
                        itemTouchHelper.startDrag(vh);
                    }
                }
            };
            selectedImgList.addOnItemTouchListener(imageItemTouchListener);
        }
        imageAdapter.setItems(dataSet);
    }


    private void openImagePicker() {
        // The picker is limited to the free slots, for example 9 - 4 = 5 when four images are
        // chosen; the last flag is true unless the post is already an image post.
        MediaPickerHelper.pickMultipleImages(this, 3013,
                9 - imageAdapter.getSelectedCount(),
				feedType != 2);
    }

    /**
     * Starts from every tool unselected and disabled, then enables per type: audio keeps all
     * disabled, images enable camera and gallery, video keeps all disabled, and text, vote and
     * link enable all four.
     */
    private void refreshToolState() {
        toolAudio.setSelected(false);
        toolCamera.setSelected(false);
        toolImg.setSelected(false);
        toolText.setSelected(false);

        toolCamera.setEnabled(false);
        toolImg.setEnabled(false);
        toolText.setEnabled(false);
        toolAudio.setEnabled(false);

        textBgToolBar.setVisibility(View.GONE);

        if (feedType == 4) {
        	pageTitle.setText(R.string.audio);
		} else if (feedType == 2) {
            toolCamera.setEnabled(true);
            toolImg.setEnabled(true);
            audioRecordLay.setVisibility(View.GONE);
            audioModeActive = false;
            pageTitle.setText(R.string.new_feed);
            toolCamera.setSelected(true);
            toolImg.setSelected(true);
        } else if (feedType == 3) {
            audioRecordLay.setVisibility(View.GONE);
            audioModeActive = false;
            pageTitle.setText(R.string.new_feed);
        } else {
            toolCamera.setEnabled(true);
            toolImg.setEnabled(true);
            toolText.setEnabled(true);
            toolAudio.setEnabled(true);

        	// Within the text, vote and link types, inputMode decides whether the audio tool or
        	// the text tool with its background strip is highlighted.
        	if (inputMode == 4) {
        		toolAudio.setSelected(true);
        		pageTitle.setText(R.string.audio);
			} else {
        		textBgToolBar.setVisibility(View.VISIBLE);
				toolText.setSelected(true);
				audioRecordLay.setVisibility(View.GONE);
				pageTitle.setText(R.string.text);
			}
        }
        // The background editor is shown only in text mode; when audio mode takes over while it is
        // visible, its non-empty text is copied to the plain editor first.
        if (inputMode == 1) {
        	textContentWithBg.setVisibility(View.VISIBLE);
		} else {
			if (textContentWithBg.getVisibility() == View.VISIBLE) {
				String content = textContentWithBgEdit.getText().toString();
				if (!TextUtils.isEmpty(content)) {
					contentEdit.setText(textContentWithBgEdit.getText().toString());
				}
			}
        	textContentWithBg.setVisibility(View.GONE);
		}
    }

    /**
     * The order matters: the type is stored first so that both the tool refresh and the button
     * check read the new value.
     */
    private void setFeedType(int type) {
        this.feedType = type;
        refreshToolState();
        updateRightBtnState();
    }


    /**
     * Disabled views are drawn at half alpha so the limit on nine images is visible.
     */
    void setViewEnabled(View view, boolean enable) {
        if (enable) {
            view.setEnabled(true);
            view.setAlpha(1.0f);
        } else {
            view.setEnabled(false);
            view.setAlpha(0.5f);
        }
    }

	/**
	 * Stores the path and shows the cover; callers follow with setFeedType(3) to refresh the
	 * tools, since this only writes the field.
	 */
	private void selectVideo(String videoPath) {
    	feedType = 3;
    	selectedVideoPath = videoPath;
    	selectedVideo.setVisibility(View.VISIBLE);

		PictureHelper.displayFile(videoPath, videoCover);
	}

    private String selectedVideoPath;
    private Uri selectedVideoUri;

    @Override
    public void onBackPressed() {
        // Leaves directly only in text mode with nothing typed in the content, background or title
        // editors; otherwise asks for confirmation.
        if (feedType == 1
                && TextUtils.isEmpty(contentEdit.getText())
                && TextUtils.isEmpty(textContentWithBgEdit.getText())
                && TextUtils.isEmpty(titleEdit.getText())) {
            super.onBackPressed();
        } else {
            showGiveUpDialog();
        }

    }

    /**
     * The dialog is reused, and its text and button are set again on each show.
     */
    private void showGiveUpDialog() {
        if (confirmDialog == null) {
            confirmDialog = new InputDialog(NewFeedActivity.this);
        }

        confirmDialog.setContent(getString(R.string.giveup_this_edit));
        confirmDialog.setPositiveButton(getString(R.string.confim_quit), this::onGiveUpConfirmed);
        confirmDialog.show();
    }

    private void onGiveUpConfirmed(View view) {
        finish();
    }

    /**
     * Shows the vote preview, using a 40 dp thumbnail of the vote image or a default cover when
     * there is none.
     */
    private void showVoteInfo() {
		selectedVote.setVisibility(View.VISIBLE);
		voteContent.setText(localVote.getContent());
		if (!TextUtils.isEmpty(localVote.getVoteImg())) {
			PictureHelper.displayThumbnail(localVote.getVoteImg(), voteCover,
											DensityUtils.dip2px(this, 40.0F), DensityUtils.dip2px(this, 40.0F));
		} else {
			PictureHelper.displayResource(R.drawable.ic_vote_cover_default, voteCover);
		}
	}

	@OnClick({ R.id.clear_loc})
	void onClearLocationClick () {
		this.poi = null;
		refreshLocation();
	}

	@OnClick(R.id.link_tool_cancel)
    public void onLinkToolCancelClicked() {
        linkTool.setVisibility(View.GONE);
    }

    @OnClick(R.id.link_tool_use)
    public void onLinkToolUseClicked() {
        // Fetches link details on an IO thread and handles them on the main thread; onFinish hides
        // the link prompt whether the call succeeds or fails.
        addDisposable(CCApplication.getInstance2().getLavaApi().getPageLinkInfo(linkUrl)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<Map<String, PageLink>>>() {

                    @Override
                    public void onSuccess(CommonRsp<Map<String, PageLink>> baseResponse) {
                        if (!isFailed(baseResponse)) {
                            // Details come under the "link_info" key; a missing entry leaves the
                            // post unchanged.
                            PageLink link = baseResponse.getData().get("link_info");
                            if (link != null) {
                                showLinkInfo(link);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String s) {
						ToastUtils.showToast(R.string.parse_link_failure);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        linkTool.setVisibility(View.GONE);
                    }
                }));
    }

	/**
	 * Drops the link and goes back to a text post.
	 */
	@OnClick(R.id.clear_link)
	public void onClearLinkClicked() {
		inputMode = 1;
		setFeedType(1);
		pageLink = null;
		selectedLink.setVisibility(View.GONE);
	}

	@OnClick(R.id.selected_link)
    public void onSelectedLinkClicked() {
        // Safe to dereference only because the link preview is visible just while pageLink is set.
        ActivityNavigator.openH5Page(this, this.pageLink.getLink_url());
    }

    void showLinkInfo(PageLink pl) {
        // The type is switched before the link is stored, so the tools are already in link mode
        // when the preview is filled.
        setFeedType(7);

        this.pageLink = pl;

        selectedLink.setVisibility(View.VISIBLE);

        // The URL is shown when the page has no title.
        if (TextUtils.isEmpty(pageLink.getTitle())) {
            linkTitle.setText(this.pageLink.getLink_url());
        } else {
            linkTitle.setText(this.pageLink.getTitle());
        }

        // The cover uses a 60 dp thumbnail, or a default image when there is no cover URL.
        if (!TextUtils.isEmpty(pageLink.getCover_url())) {
            PictureHelper.displayThumbnail(pageLink.getCover_url(), linkCover, dpToPx(60.0F), dpToPx(60.0F));
        } else {
            PictureHelper.displayResource(R.drawable.ic_link_cover_default, linkCover);
        }

        // The play badge marks links that point to video items.
        if (pageLink.isVideoItem()) {
            videoPlayBtn.setVisibility(View.VISIBLE);
        } else {
            videoPlayBtn.setVisibility(View.GONE);
        }
    }

	/**
	 * Closes the full background grid, brings back the bottom tools and returns the keyboard to
	 * the background editor.
	 */
	@OnClick(R.id.close_select_bg)
	public void onCloseSelectBgClicked() {
		bgListAllLay.setVisibility(View.GONE);
		feedBtmLay.setVisibility(View.VISIBLE);
		ToastUtils.showKeyboard(this, textContentWithBgEdit);
	}

	/**
	 * Opens the full background grid in place of the bottom tools and hides the keyboard so the
	 * grid is not covered.
	 */
	@OnClick(R.id.text_bg_more)
    public void onTextBgMoreClicked() {
		textContentLay.setVisibility(View.VISIBLE);
		bgListAllLay.setVisibility(View.VISIBLE);
		feedBtmLay.setVisibility(View.GONE);
		ToastUtils.hideKeyboard(this, textContentWithBgEdit);
	}

	@OnClick(R.id.tool_text)
	public void onToolTextClicked() {
		// inputMode is set before the refresh so the text tools and the background editor are
		// shown.
		inputMode = 1;
		refreshToolState();

		textBgToolBar.setVisibility(View.VISIBLE);

		bgListAllLay.setVisibility(View.GONE);

		ToastUtils.showKeyboard(this, contentEdit);
	}

	@OnClick(R.id.audio_btn_done)
	void onSelctedAudio() {
    	this.setFeedType(4);
		audioRecordLay.setVisibility(View.GONE);
		audioModeActive = false;
		selectedAudio.setVisibility(View.VISIBLE);
		if (audioPlayer.isPlaying()) {
			audioPlayer.release();
		}
		selctedVideoLength.setText(recordCountDownText);
	}

	@OnClick(R.id.clear_audio)
	void clearAudio() {
    	audioRecordLay.setVisibility(View.GONE);
		selectedAudio.setVisibility(View.GONE);
		if (audioPlayer.isPlaying()) {
			audioPlayer.release();
		}
		recordCountDownText = "";
		recordSeconds = 0;
		audioPath = "";
		selctedVideoLength.setText("");
		inputMode = 1;
		setFeedType(1);
	}

	@OnClick(R.id.audio_btn_retry)
	void onReCapAudioClick() {
		audioLayRecordDone.setVisibility(View.GONE);
	}

	@OnClick(R.id.audio_btn_play)
	void onPreviewAudioClick() {
		if (audioPlayer.isPlaying()) {
			audioBtnPlay.setImageResource(R.drawable.ic_audio_btn_start);
			audioPlayer.pause();
			AppUtils.disposeQuietly(audioProgressSubscription);
			audioSample.stopAnimation();
			audioSample.setImageResource(R.drawable.audio_samlpe_img);
		} else {
			audioBtnPlay.setImageResource(R.drawable.ic_audio_btn_pause);
			audioPlayer.load(audioPath).setOnCompletionListener(this::onPlayCompleted);
			startAudioProgressTimer(this, audioPlayProgress);

			audioSample.setFrames(AudioPlayIcons.getAudioPlayFrameIcons(), 100);
			audioSample.startAnimation(true);
		}
	}

	@OnClick(2131296365)
	void onPreviewAudioClick2() {
		if (audioPlayer.isPlaying()) {
			audioPlayer.pause();
			AppUtils.disposeQuietly(audioProgressSubscription);

			audioSamplePreview.stopAnimation();
			audioSamplePreview.setImageResource(R.drawable.audio_samlpe_img);
		} else {
			audioPlayer.load(audioPath).setOnCompletionListener(this::onPreviewCompleted);
			startAudioProgressTimer(this, audioResultPreviewProgress);

			audioSamplePreview.setFrames(AudioPlayIcons.getAudioPlayFrameIcons(), 100);
			audioSamplePreview.startAnimation(true);
		}
	}

	@OnClick(R.id.loc_poi)
	void onLocationClick() {
		startActivityForResult(new Intent(this, LocationSelectActivity.class), 12);
	}

	@OnClick(2131296361)
	void onRecordBtnClick() {
		if (audioRecorder.isRecording()) {
			AppUtils.disposeQuietly(recordSubscription);
			audioRecorder.stopRecording();
			stopRecording();
		} else {
			if (PermissionUtils.checkAudioPermission(this)) {
				startRecording();
			} else {
				PermissionUtils.requestAudioPermission(this, 4);
			}
		}
	}

	/**
	 * Every recording gets a new file path; the ring progress and the stop hint replace the idle
	 * mask.
	 */
	private void startRecording() {
		audioPath = AudioFiles.newRecordPath();
		audioRecorder.startRecording(audioPath);
		recordProgress.setVisibility(View.VISIBLE);
		recordProgress.setItemsLineWidth(dpToPx(5.0F));
		recordDesc.setText(getString(R.string.click_stop_record));
		icRecordMask.setVisibility(View.GONE);
		// Ticks each second starting at once with 0 on the main thread. Progress is second*100/60,
		// so second 30 shows 50; the first tick past 60 clamps recordSeconds to 60 and stops
		// recording.
		recordSubscription = io.reactivex.Flowable.interval(0L, 1L, TimeUnit.SECONDS)
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribeWith(new io.reactivex.subscribers.DisposableSubscriber() {
					@Override
					public void onNext(Object o) {
						onTick((Long) o);
					}

					public void onTick(Long second) {
						recordSeconds = second > maxRecordSeconds ? maxRecordSeconds : second;
						recordCountDownText = getString(R.string.number_second2, recordSeconds);
						if (second > maxRecordSeconds) {
							AppUtils.disposeQuietly(recordSubscription);
							audioRecorder.stopRecording();
							stopRecording();
						} else {
							int progress = (int)(second * 100 / maxRecordSeconds);
							recordProgress.setProgeress(progress);
							recordCountDown.setText(recordCountDownText);
						}
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onComplete() {
					}
				});
		// Added to the activity's disposables so the ticker ends with the screen.
		addDisposable(recordSubscription);
	}

	/**
	 * A clip counts only if its path is set and the file exists with at least one byte.
	 */
	private boolean hasRecordedFile() {
		if (!TextUtils.isEmpty(audioPath)) {
			File file = new File(audioPath);
			if (file.exists() && file.length() > 0) {
				return  true;
			}
		}
		return false;
	}

	/**
	 * Resets the record button to idle; the done panel with the formatted length appears only when
	 * a non-empty file was written.
	 */
	private void stopRecording() {
		recordProgress.setVisibility(View.GONE);
		recordDesc.setText(getString(R.string.click_start_record));
		icRecordMask.setVisibility(View.VISIBLE);
		if (hasRecordedFile()) {
			audioLayRecordDone.setVisibility(View.VISIBLE);
			audioEndTime.setText(AppUtils.formatDuration(recordSeconds));
		}
	}

	/**
	 * Restores the play icon, releases the player, zeroes the bar, stops the ticker and resets the
	 * wave image so the next tap starts fresh.
	 */
	private void onPlayCompleted(MediaPlayer player) {
		audioBtnPlay.setImageResource(R.drawable.ic_audio_btn_start);
		audioPlayer.release();
		audioPlayProgress.setProgress(0);
		AppUtils.disposeQuietly(audioProgressSubscription);

		audioSample.stopAnimation();
		audioSample.setImageResource(R.drawable.audio_samlpe_img);
	}

	private void onPreviewCompleted(MediaPlayer player) {
		audioBtnPlay.setImageResource(R.drawable.ic_audio_btn_start);
		audioPlayer.release();
		audioResultPreviewProgress.setProgress(0);
		AppUtils.disposeQuietly(audioProgressSubscription);

		audioSamplePreview.stopAnimation();
		audioSamplePreview.setImageResource(R.drawable.audio_samlpe_img);
	}

	/**
	 * Every 100 ms the bar is set to position*100/duration, so 4500 ms of a 9000 ms clip gives 50.
	 * Ticks while the duration is not yet positive are skipped. The subscription is added to the
	 * disposables only when c is a CCActivity.
	 */
	private void startAudioProgressTimer(Context c, ProgressBar pb) {
    	audioProgressSubscription = io.reactivex.Flowable.interval(0L, 100L, TimeUnit.MILLISECONDS)
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribeWith(new io.reactivex.subscribers.DisposableSubscriber() {
					@Override
					public void onNext(Object o) {
						onTick((Long) o);
					}

					public void onTick(Long second) {
						if (audioPlayer != null) {
							int duration = audioPlayer.getDuration();
							Logger.debug("duration:" + duration);
							if (duration > 0) {
								int progress = (int) (audioPlayer.getPosition() * 100.0F / duration);
								Logger.debug("progress:" + progress);
								pb.setProgress(progress);
							}
						}
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onComplete() {
					}
				});
		if (c instanceof CCActivity) {
			((CCActivity)c).addDisposable(audioProgressSubscription);
		}
	}

}
