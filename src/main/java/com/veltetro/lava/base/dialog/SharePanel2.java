/*
 * Builds a bottom sheet from a layout, attaches it to the activity's content frame in show2 and
 * removes it once its slide-out animation ends. Every exit path goes through animateOut, which
 * stores the result in pendingShare and starts the slide-out; the animation listener then removes
 * the panel and reports either that share type or a plain dismissal. While the panel is showing,
 * an invite code is fetched in the background and filled in only if the panel is still attached.
 * showFeed can replace the tool row with a preview of a feed.
 */
package com.veltetro.lava.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.FeedTextBg;
import com.veltetro.lava.data.Invite;
import com.veltetro.lava.data.rsp.CreateSpaceParams;
import com.veltetro.lava.ui.feed.FeedTextBgManager;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

/**
 * Share panel that slides in from the bottom over the activity content.
 */
public class SharePanel2 {

  /**
   * Receives the chosen share type only after the panel has finished sliding out and has been
   * removed from the content frame.
   */
  public interface ShareSelectedListener {
    void OnShareSelected(SharePanel2 panel, int shareType);
  }

  public interface DismissListener {
    void onDismiss(SharePanel2 panel);
  }

  /**
   * Preview views used by showFeed, looked up in bindListeners, mostly from inside the subject
   * guide layout.
   */
  TextView feedContentView;
  LinearLayout audioVoteLayout;
  ImageView ivAudioVote;
  TextView tvAudioLength;
  ImageView videoFlag;
  IconTextBtn imgCountBtn;
  View toolLayout;
  FCImageView iconView;
  FrameLayout videoLayout;
  ImageView ivLink;
  /**
   * Held weakly; each method that reads it returns early when the context has been cleared.
   */
  private WeakReference<Context> contextRef;

  /**
   * The activity's android.R.id.content frame, which panelView is added to on show and removed
   * from after slide-out.
   */
  private ViewGroup contentParent;

  /**
   * Root of the inflated layout; isShowing2 reports whether it currently has a parent.
   */
  private ViewGroup panelView;
  /**
   * Inner sheet that both slide animations run on, while panelView itself is attached and detached
   * at once.
   */
  private ViewGroup funContainer;

  private TextView inviteCodeView;
  private IosSwitchView inviteSwitch;
  private View subjectGuideView;
  private View shareFunItem;

  private Animation slideInAnim;
  private Animation slideOutAnim;

  private ShareSelectedListener shareListener;
  private DismissListener dismissListener;

  // share type reported once the panel has slid out; negative means a plain dismiss
  private int pendingShare = -1;

  /**
   * Main-looper handler that runs the post-animation removal as a separate message.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Order matters, because bindListeners looks up children of panelView and funContainer, which
   * initViews inflates. The context must be an Activity, since initViews casts it to reach the
   * window.
   */
  public SharePanel2(Context context) {
    this.contextRef = new WeakReference<>(context);
    initViews();
    loadAnimations();
    bindListeners(false);
  }

  /**
   * Does nothing when already attached. The invite row is reset to empty, disabled and off before
   * the request, so a code from an earlier showing is cleared until loadInviteCode succeeds again.
   */
  public void show2() {
    if (isShowing2()) {
      return;
    }
    inviteCodeView.setText("");
    inviteSwitch.setEnabled(false);
    inviteSwitch.setOpened(false);
    loadInviteCode();
    showPanel(panelView);
  }

  public boolean isShowing2() {
    return panelView.getParent() != null;
  }

  public void dismiss2() {
    if (isShowing2()) {
      animateOut(-1);
    }
  }

  /**
   * pendingShare is set before the animation starts because onHideFinished reads it only when the
   * slide-out ends; a second call during the animation overwrites it and restarts the slide.
   */
  private void animateOut(int shareType) {
    pendingShare = shareType;
    slideOutAnim.setAnimationListener(animListener);
    funContainer.startAnimation(slideOutAnim);
  }

  public SharePanel2 setShareListener(ShareSelectedListener listener) {
    this.shareListener = listener;
    return this;
  }

  private void initViews() {
    Context context = contextRef.get();
    if (context == null) {
      return;
    }

    LayoutInflater inflater = LayoutInflater.from(context);
    contentParent = (ViewGroup) (((Activity) context).getWindow().getDecorView()
        .findViewById(android.R.id.content));

    // Inflating against the content frame without attaching gives the root that frame's layout
    // params; showPanel attaches it later.
    panelView = (ViewGroup) inflater.inflate(R.layout.layout_sharepanel_fun, contentParent, false);
    funContainer = panelView.findViewById(R.id.content_container);

    // Focus lets the key listener receive the back key while the panel is up.
    panelView.setFocusable(true);
    panelView.setFocusableInTouchMode(true);
    panelView.requestFocus();

    panelView.setOnKeyListener((v, keyCode, event) -> onPanelKey(v, keyCode, event));

  }

  /**
   * Consumes only the back key's ACTION_DOWN while showing, so its ACTION_UP and all other keys
   * pass through.
   */
  private boolean onPanelKey(View v, int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
      if (isShowing2()) {
        dismiss2();
        return true;
      }
    }
    return false;
  }

  private void loadAnimations() {
    slideInAnim = createSlideInAnimation();
    slideOutAnim = createSlideOutAnimation();
  }

  /**
   * openLink changes only the copy item: false shows link_copy and reports 15 on tap, true shows
   * link_open_in_browser and reports 16. The constructor passes false.
   */
  private void bindListeners(boolean openLink) {
    Context context = contextRef.get();
    if (context == null) {
      return;
    }

    panelView.findViewById(R.id.outmost_container)
        .setOnClickListener(v -> onOutsideClick(v));
    shareFunItem = funContainer.findViewById(R.id.share_fun_item);
    shareFunItem.setOnClickListener(v -> onShareFunClick(v));
    inviteCodeView = funContainer.findViewById(R.id.share_invite_code);
    inviteSwitch = funContainer.findViewById(R.id.share_invite_switch);
    toolLayout = panelView.findViewById(R.id.tool_lay2);
    subjectGuideView = panelView.findViewById(R.id.reb_bao_subject_guide_lay);
    ivLink = subjectGuideView.findViewById(R.id.link_image);
    ivAudioVote = subjectGuideView.findViewById(R.id.audio_vote_img);
    tvAudioLength = subjectGuideView.findViewById(R.id.audio_length);
    audioVoteLayout = subjectGuideView.findViewById(R.id.audio_vote_lay);
    iconView = subjectGuideView.findViewById(R.id.icon);
    videoFlag = subjectGuideView.findViewById(R.id.video_flag);
    imgCountBtn = subjectGuideView.findViewById(R.id.img_count);
    feedContentView = subjectGuideView.findViewById(R.id.feed_content);
    videoLayout = subjectGuideView.findViewById(R.id.video_lay);
    panelView.findViewById(R.id.feed_content_mask).setOnClickListener(v -> onFeedMaskClick(v));

    View copyItem = funContainer.findViewById(R.id.link_copy_item);
    TextView linkText = copyItem.findViewById(R.id.link_text);
    linkText.setText(openLink ? R.string.link_open_in_browser : R.string.link_copy);
    copyItem.setOnClickListener(v -> onCopyLinkClick(openLink, v));
    funContainer.findViewById(R.id.share_wx_friend_item).setOnClickListener(v -> onWxFriendClick(v));
    funContainer.findViewById(R.id.share_wx_timeline_item).setOnClickListener(v -> onWxTimelineClick(v));
    funContainer.findViewById(R.id.share_qq_item).setOnClickListener(v -> onQqClick(v));
    funContainer.findViewById(R.id.share_qzone_item).setOnClickListener(v -> onQzoneClick(v));
    funContainer.findViewById(R.id.share_weibo_item).setOnClickListener(v -> onWeiboClick(v));
    funContainer.findViewById(R.id.share_via_repost).setOnClickListener(v -> onRepostClick(v));
    funContainer.findViewById(R.id.cancel_btn).setOnClickListener(v -> onCancelClick(v));
  }

  /**
   * An empty listener still makes the mask view clickable, so it consumes taps on the preview.
   */
  private static void onFeedMaskClick(View v) {
  }

  private void onOutsideClick(View v) {
    dismiss2();
  }

  private void onShareFunClick(View v) {
    animateOut(18);
  }

  private void onCopyLinkClick(boolean openLink, View v) {
    if (openLink) {
      animateOut(16);
    } else {
      animateOut(15);
    }
  }

  /**
   * Each share item passes a fixed type to animateOut, and the listener receives that number after
   * the slide-out; a tap here delivers 0.
   */
  private void onWxFriendClick(View v) {
    animateOut(0);
  }

  private void onWxTimelineClick(View v) {
    animateOut(1);
  }

  private void onQqClick(View v) {
    animateOut(2);
  }

  private void onQzoneClick(View v) {
    animateOut(3);
  }

  private void onWeiboClick(View v) {
    animateOut(4);
  }

  private void onRepostClick(View v) {
    animateOut(19);
  }

  private void onCancelClick(View v) {
    dismiss2();
  }

  private Animation createSlideInAnimation() {
    Context context = contextRef.get();
    if (context == null) {
      return null;
    }
    return AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
  }

  /**
   * The null check covers bindListeners having returned early because the context was cleared.
   */
  public void hideShareItem() {
    if (shareFunItem != null)
      shareFunItem.setVisibility(View.GONE);
  }

  private Animation createSlideOutAnimation() {
    Context context = contextRef.get();
    if (context == null) {
      return null;
    }
    return AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
  }

  /**
   * Attaches the panel, then requests focus again so the back key reaches it, then slides the
   * sheet in. The only caller passes the panelView field itself.
   */
  private void showPanel(View panelView) {
    contentParent.addView(panelView);
    panelView.requestFocus();
    funContainer.startAnimation(slideInAnim);
  }

  /**
   * The panel is removed before any listener is notified, so listeners see isShowing2 return false
   * and can call show2 again.
   */
  private void onHideFinished() {
    contentParent.removeView(panelView);
    if (pendingShare < 0) {
      notifyDismissed();
    } else {
      notifyShareSelected(pendingShare);

    }
  }

  /**
   * Exceptions from the listener are logged and swallowed, so they do not escape the posted
   * runnable on the main thread.
   */
  private void notifyShareSelected(int shareType) {
    if (shareListener != null) {
      try {
        shareListener.OnShareSelected(this, shareType);
      } catch (Throwable e) {
        Logger.log(Logger.TAG, "", e);
      }
    }
  }

  private void notifyDismissed() {
    if (null != dismissListener) {
      try {
        dismissListener.onDismiss(this);
      } catch (Throwable e) {
        Logger.log(Logger.TAG, "", e);
      }
    }
  }

  private Animation.AnimationListener animListener = new Animation.AnimationListener() {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      // Posting defers the removal to a later main-loop message instead of changing the view tree
      // inside the animation callback.
      handler.post(new Runnable() {

        @Override
        public void run() {
          onHideFinished();
        }
      });

    }
  };

  /**
   * Requests an invite for the current space on an io thread and handles the reply on the main
   * thread. The subscription is registered with the context through AppUtils.addToDisposables.
   */
  private void loadInviteCode() {
    Context context = contextRef.get();
    if (context == null) {
      return;
    }

    AppUtils.addToDisposables(context, CCApplication.getInstance2().getLavaApi()
        .createSpaceInvite(CCApplication.getInstance2().getCurrentSpaceId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new HttpObserver<CommonRsp<CreateSpaceParams>>() {
          @Override
          public void onEnd() {
            super.onEnd();
          }

          @Override
          public void onSuccess(CommonRsp<CreateSpaceParams> createSpaceParamsCommonRsp) {
            if (!isFailure(createSpaceParamsCommonRsp)) {
              CreateSpaceParams params = createSpaceParamsCommonRsp.getData();
              if (params != null) {
                Invite invite = params.getInvite();
                // The isShowing2 check drops a reply that arrives after the panel was dismissed,
                // so the hidden panel keeps its blank, disabled invite row.
                if (invite != null && isShowing2()) {
                  inviteCodeView.setText(ToastUtils.formatCode(invite.getCode()));
                  inviteSwitch.setEnabled(true);
                  inviteSwitch.setOpened(true);
                }
              }
            }
          }
        }));
  }

  /**
   * Returns the formatted code while the switch is on. It returns an empty string while the switch
   * is off, which includes the time before the invite request has succeeded.
   */
  public String getInviteText() {
    if (inviteSwitch.isOpened()) {
      return inviteCodeView.getText().toString();
    }
    return "";
  }

  /**
   * Swaps the tool row for a preview chosen by feed.getType(): 2 shows the first image with its
   * count, 3 a video cover with a flag, and 4 the audio row with its duration. 5 and 6 show an
   * image or a default background with a flag, 7 changes nothing further, and any other type shows
   * the feed text. It does nothing for a null feed or a cleared context.
   */
  public void showFeed(Feed feed) {
    if (feed == null) {
      return;
    }
    Context context = contextRef.get();
    if (context == null) {
      return;
    }
    toolLayout.setVisibility(View.GONE);
    subjectGuideView.setVisibility(View.VISIBLE);

    int iconSize = DensityUtils.dp2px(context, 230.0F);
    if (feed.getType() == 2) {
      PictureHelper.displayThumbnail(feed.getFirstDisplayImage(), iconView, iconSize, iconSize);
      audioVoteLayout.setVisibility(View.GONE);
      videoLayout.setVisibility(View.VISIBLE);
      imgCountBtn.setVisibility(View.VISIBLE);
      videoFlag.setVisibility(View.GONE);
      feedContentView.setVisibility(View.GONE);
      // The label is the image count as text; three images give "3".
      imgCountBtn.setLabel(feed.getImages().size() + "");
    } else if (feed.getType() == 3) {
      PictureHelper.displayThumbnail(feed.getDisplayVideoCover(), iconView, iconSize, iconSize);
      audioVoteLayout.setVisibility(View.GONE);
      videoLayout.setVisibility(View.VISIBLE);
      feedContentView.setVisibility(View.GONE);
      imgCountBtn.setVisibility(View.GONE);
      videoFlag.setVisibility(View.VISIBLE);
      videoFlag.setImageResource(R.drawable.ic_message_feed_video);
    } else if (feed.getType() == 4) {
      videoLayout.setVisibility(View.GONE);
      ivLink.setVisibility(View.GONE);
      audioVoteLayout.setVisibility(View.VISIBLE);
      if (feed.getVoice() != null) {
        // The duration gets an s suffix, so 12 becomes "12s"; a missing voice leaves the label
        // empty.
        tvAudioLength.setText(feed.getVoice().getDuration() + "s");
      } else {
        tvAudioLength.setText("");
      }
    } else if (feed.getType() == 5) {
      // An empty vote image falls back to a bundled default background.
      if (TextUtils.isEmpty(feed.getVote().getVoteImg())) {
        PictureHelper.displayResource(R.drawable.ic_message_feed_vote_default_bg2, iconView);
      } else {
        PictureHelper.displayThumbnail(feed.getVote().getVoteImg(), iconView, iconSize, iconSize);
      }
      audioVoteLayout.setVisibility(View.GONE);
      videoLayout.setVisibility(View.VISIBLE);
      feedContentView.setVisibility(View.GONE);
      imgCountBtn.setVisibility(View.GONE);
      videoFlag.setVisibility(View.VISIBLE);
      videoFlag.setImageResource(R.drawable.ic_message_feed_vote);
    } else if (feed.getType() == 6) {
      if (TextUtils.isEmpty(feed.getSubject().getBanner_url())) {
        PictureHelper.displayResource(R.drawable.ic_message_feed_subject_default_bg, iconView);
      } else {
        PictureHelper.displayThumbnail(feed.getSubject().getBanner_url(), iconView, iconSize, iconSize);
      }
      audioVoteLayout.setVisibility(View.GONE);
      videoLayout.setVisibility(View.VISIBLE);
      feedContentView.setVisibility(View.GONE);
      imgCountBtn.setVisibility(View.GONE);
      videoFlag.setVisibility(View.VISIBLE);
      videoFlag.setImageResource(R.drawable.ic_message_feed_subject);
    } else if (feed.getType() != 7) {
      audioVoteLayout.setVisibility(View.GONE);
      videoLayout.setVisibility(View.VISIBLE);
      imgCountBtn.setVisibility(View.GONE);
      videoFlag.setVisibility(View.GONE);
      feedContentView.setVisibility(View.VISIBLE);
      feedContentView.setText(feed.getText());
      feedContentView.setTextColor(context.getResources().getColor(R.color.b1a));
      feedContentView.setBackgroundResource(R.color.color_f6f6f6);
      if (feed.getBackground_id() > 0) {
        FeedTextBg textBg = FeedTextBgManager.getInstance(context).getTextBg(feed.getBackground_id());
        if (textBg != null) {
          feedContentView.setBackgroundResource(0);
          textBg.loadTextStyle(feedContentView);
          PictureHelper.displayThumbnail(textBg.getBg(), iconView, iconSize, iconSize);
        }
      }
    }
  }

}
