/*
 * Shows a bottom comment entry panel for one feed item over a container view, sends the typed text
 * and an optional picked image as a comment, and hides itself with an animation. The constructor
 * inflates and binds the layout, then show attaches it to the container and opens the keyboard.
 * Back presses, touches on the panel and a send all go through hide, whose animation end removes
 * the view and notifies a listener. Sending adds the comment to the Feed locally at once and posts
 * a FeedItemRefresh event. It then refetches the feed on success, or removes that local comment on
 * failure and posts the event again.
 */
package com.veltetro.lava.ui.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.ui.crop.CropHelper;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.MediaPickerHelper;
import com.veltetro.lava.base.UploadHelper;
import com.veltetro.lava.base.view.MaxLengthAlertEditText;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.event.FeedItemRefresh;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class CommentPanel implements CCActivity.ResultListener {

  @BindView(R.id.comment_edit)
  MaxLengthAlertEditText commentEdit;

  @BindView(R.id.outmost_container)
  RelativeLayout outmostContainer;

  @BindView(R.id.remove_img)
  ImageView removeImg;
  @BindView(R.id.selected_img)
  FCImageView selectedImg;
  @BindView(R.id.selected_img_lay)
  FrameLayout selectedImgLay;
  @BindView(R.id.comment_img)
  ImageView commentImg;

  @BindView(R.id.new_comment_lay)
  ConstraintLayout newCommentLay;

  @BindView(R.id.post_content_lay)
  LinearLayout postContentLay;

  /**
   * Held weakly so the panel does not keep the Activity alive; getContext can therefore return
   * null once the Activity is collected.
   */
  private WeakReference<Context> contextRef;

  private ViewGroup container;

  private Animation showAnimation;
  private Animation hideAnimation;

  private ViewGroup panelView;
  private ViewGroup commentInputLay;

  private Feed feed;

  private OnResultListener resultListener;
  private OnDismissListener dismissListener;

  /**
   * Result reported when the panel finishes hiding; a negative value means a plain dismiss, and
   * hide always sets it to -1.
   */
  private int pendingResult = -1;

  private Handler mainHandler = new Handler(Looper.getMainLooper());
  private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

      // Removal is posted to the main looper instead of being done inside the animation callback,
      // so the panel leaves the view tree on a later loop turn, after the animation's frame is
      // done.
      mainHandler.post(new Runnable() {
        @Override public void run() {
          removePanel();
        }
      });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
  };

  public CommentPanel(Context context, ViewGroup container, Feed feed) {
    this.contextRef = new WeakReference<Context>(context);
    this.feed = feed;
    initView(container);
    initAnimations();
    setupEditorAction(false);
  }

  /**
   * A second call while attached returns early, because adding a view that already has a parent
   * would throw.
   */
  public void show() {
    if (isShowing()) {
      return;
    }
    addPanelView(panelView);
  }

  /**
   * The panel counts as showing exactly while its view is attached to a parent.
   */
  public boolean isShowing() {
    return panelView.getParent() != null;
  }

  public void hide() {
    if (isShowing()) {
      dismissWithResult(-1);
    }
  }

  /**
   * The keyboard is hidden first, then showAnimation, which holds the slide_out_bottom animation,
   * plays on the input area. The panel is removed only when that animation ends, so isShowing
   * stays true until then.
   */
  private void dismissWithResult(int result) {
    ToastUtils.hideKeyboard(getContext(), commentEdit);
    this.pendingResult = result;
    showAnimation.setAnimationListener(animationListener);
    commentInputLay.startAnimation(showAnimation);
  }

  private void initView(ViewGroup container) {
    Context context = contextRef.get();
    if (context == null) {
      return;
    }
    LayoutInflater inflater = LayoutInflater.from(context);
    // With no container given, the context must be an Activity, and the panel is added over the
    // window's content view.
    if (container == null) {
      Activity activity = (Activity) context;
      container = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    this.container = container;
    // Inflated with attachToRoot false, so the panel is added to the container only when show is
    // called.
    panelView = (ViewGroup) inflater.inflate(R.layout.layout_comment_panel, container, false);

    ButterKnife.bind(this, panelView);
    // The panel view takes focus so it receives key events, which lets the back key listener below
    // work.
    panelView.setFocusable(true);
    panelView.setFocusableInTouchMode(true);
    panelView.requestFocus();
    panelView.setOnKeyListener((view, keyCode, keyEvent) -> handleKeyEvent(view, keyCode, keyEvent));
    panelView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Any press that reaches the panel view itself starts hiding it; returning false leaves
        // the event unconsumed.
        if (action == MotionEvent.ACTION_DOWN) {
          hide();
        }
        return false;
      }
    });

    commentInputLay = (ViewGroup) panelView.findViewById(R.id.new_comment_lay);
  }

  private boolean handleKeyEvent(View view, int keyCode, KeyEvent keyEvent) {
    // Only the key-down of back is handled, and only while showing, so the key-up and all other
    // keys pass through.
    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
      if (isShowing()) {
        hide();
        return true;
      }
    }

    return false;
  }

  private void initAnimations() {
    hideAnimation = createShowAnimation();
    showAnimation = createHideAnimation();
  }

  private void setupEditorAction(boolean kbShown) {
    if ((Context) contextRef.get() == null) {
      return;
    }
    commentEdit.setOnEditorActionListener((v, actionId, event) -> handleEditorAction(v, actionId, event));
  }

  /**
   * Last submitted text and time, used only to filter a repeated IME_NULL action.
   */
  private String lastCommentText;
  private long lastSendTime;

  private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
    // Every listed IME action counts as a send request, plus IME_NULL, which a hardware Enter key
    // produces.
    if (actionId == EditorInfo.IME_ACTION_SEND
        || actionId == EditorInfo.IME_ACTION_GO
        || actionId == EditorInfo.IME_ACTION_DONE
        || actionId == EditorInfo.IME_ACTION_SEARCH
        || actionId == EditorInfo.IME_NULL) {
      // The text is trimmed, and this trimmed form is what gets posted.
      String text = commentEdit.getText().toString().trim();
      // Example: Enter fires IME_NULL for "hi" at t=0 and again at t=400 ms, and the second is
      // dropped; the same text at t=1500 ms would be handled again.
      if (actionId == EditorInfo.IME_NULL && text.equals(lastCommentText)
          && (System.currentTimeMillis() - lastSendTime) < 1000) {
        // Ignore a repeated IME_NULL send of the same text within one second.
        return false;
      }
      // These are updated even when nothing is sent, so the one-second window always starts at the
      // latest accepted action.
      lastCommentText = text;
      lastSendTime = System.currentTimeMillis();

      // A comment needs either text or an image. With neither, the action is still consumed by
      // returning true, but nothing is posted.
      if (!TextUtils.isEmpty(text) || !TextUtils.isEmpty(selectedImagePath)) {
        sendComment(text);
      }
      return true;
    }
    return false;
  }

  private void sendComment(String text) {
    // Text over 2000 characters is rejected with a toast, and the panel stays open with the draft
    // intact.
    if ( text != null && text.length() > 2000) {
      ToastUtils.showToast(R.string.feed_text_too_long);
      return;
    }
    ToastUtils.hideKeyboard(getContext(), commentEdit);
    // Without an image, the comment is posted directly with image id 0. With one, the image is
    // uploaded first and uploadImage posts the comment with the returned id.
    if (TextUtils.isEmpty(selectedImagePath)) {
      postComment(text, 0);
    } else {
      uploadImage(selectedImagePath, text);
    }
    // The panel hides right away while the request runs in the background.
    hide();

    // The comment is added to the feed locally before the server answers. The failure paths below
    // call manulyRemoveFirstComment to take it out again and post another refresh.
    feed.manulyAddFirstComment(ToastUtils.normalizeText(text), selectedImagePath);
    FeedItemRefresh feedItemRefresh = new FeedItemRefresh(feed);
    CCApplication.getEventBus().post(feedItemRefresh);
  }

  @SuppressLint("CheckResult")
  private void postComment(String commentText, long imgId) {
    // An empty string is sent as null, as happens for an image-only comment.
    if ("".equals(commentText)) {
      commentText = null;
    }
    CCApplication.getInstance().getLavaApi().addComment(feed.getSpace_id(), feed.getChannel_id(), feed.getId(), imgId, commentText)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new HttpObserver<CommonRsp>() {
              @Override
              public void onSuccess(CommonRsp rsp) {
                // Only code 0 counts as success. The draft text and selected image are cleared
                // here rather than at send time, so a failed post leaves the draft in place for
                // another try.
                if (rsp.getCode() == 0) {
                  refreshFeed(feed.getId());
                  commentEdit.setText("");
                  onSelectImgDel();
                } else {
                  handleErrorResponse(rsp);
                  feed.manulyRemoveFirstComment();
                  FeedItemRefresh feedItemRefresh = new FeedItemRefresh(feed);
                  CCApplication.getEventBus().post(feedItemRefresh);
                }
              }

              @Override
              public void onFailure(String msg) {
                super.onFailure(msg);
                feed.manulyRemoveFirstComment();
                FeedItemRefresh feedItemRefresh = new FeedItemRefresh(feed);
                CCApplication.getEventBus().post(feedItemRefresh);
              }

              @Override
              public void onEnd() {
                super.onEnd();
              }
            });
  }

  @SuppressLint("CheckResult")
  private void refreshFeed(long feedId) {
    CCApplication.getInstance().getLavaApi().getFeedDetail(feedId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new HttpObserver<CommonRsp<Map<String, Feed>>>() {
              @Override
              public void onSuccess(CommonRsp<Map<String, Feed>> rsp) {
                // The response holds feeds in a map, and the first value in the map's iteration
                // order replaces this panel's feed; otherwise nothing changes and no event is
                // posted.
                if (rsp.getCode() == 0) {
                  Map<String, Feed> feedMap = rsp.getData();
                  if (AppUtils.isMapNotEmpty(feedMap)) {
                    Iterator<Feed> iterator = feedMap.values().iterator();

                    Feed feed;
                    if (iterator.hasNext()) {
                      feed = iterator.next();
                      // The fetched feed replaces the locally edited one before the refresh event
                      // is posted.
                      CommentPanel.this.feed = feed;
                    } else {
                      return;
                    }

                    FeedItemRefresh feedItemRefresh = new FeedItemRefresh(CommentPanel.this.feed);
                    CCApplication.getEventBus().post(feedItemRefresh);
                  }

                }
              }

              @Override
              public void onEnd() {
                super.onEnd();
              }
            });
  }

  @Override
  public boolean handleResult(int requestCode, int resultCode, Intent data) {
    // Only RESULT_OK results are handled, and false is returned in every case.
    if (resultCode == Activity.RESULT_OK) {
      // For request 3012, the image path is resolved from selectedImageUri; without that URI a
      // failure toast is shown.
      if (requestCode == 3012) {
        if (selectedImageUri == null) {
          ToastUtils.showToastText(getContext().getString(R.string.operate_failure));
          return false;
        }
        String imgPath = AppUtils.getFilePath(getContext(), selectedImageUri);
        showSelectedImage(imgPath);
      } else if (requestCode == 3013) {
        // 3013 is the request code passed by pickImage()
        if (data != null) {
          // The picker returns the selected paths under select_result, and only the first is used
          // as the comment image.
          ArrayList<String> strings = data.getStringArrayListExtra("select_result");

          // setup selected image
          showSelectedImage(strings.get(0));
        }
      } else if (requestCode == 6709) {
        if (data != null) {
          Uri cropPicUri = CropHelper.getOutput(data);
          String cropPath = cropPicUri.getPath();
        }
      }
    }
    return false;
  }

  private String selectedImagePath;
  /**
   * The chosen path is kept for sending, and the comment image button is swapped for a preview of
   * the file.
   */
  private void showSelectedImage(String imgPath) {
    Logger.debug("selectImgPath:" + imgPath);
    selectedImagePath = imgPath;
    commentImg.setVisibility(View.GONE);
    selectedImgLay.setVisibility(View.VISIBLE);
    PictureHelper.displayFile(imgPath, selectedImg);
  }

  @OnClick(R.id.remove_img)
  void onSelectImgDel() {
    // Cleared to an empty string rather than null; both count as no image in the TextUtils.isEmpty
    // checks.
    selectedImagePath = "";
    commentImg.setVisibility(View.VISIBLE);
    selectedImgLay.setVisibility(View.GONE);
  }

  private Uri selectedImageUri;

  @SuppressLint("CheckResult")
  private void uploadImage(String imgPath, String commentText) {
    Logger.debug("uploadUserHeadPicture:" + imgPath);
    UploadHelper.uploadImage(imgPath).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new DownloadObserver() {
              @Override public void onDownloaded(DownloadEvent event) {
                HttpImage image = event.getImage();
                // A missing image in the upload result goes through showToast, which also clears
                // selectedImageUri and removes the local comment.
                if (image == null) {
                  showToast(getContext().getString(R.string.upload_image_fail));
                  return;
                }
                try {
                  postComment(commentText, image.getId());

                } catch (Exception e) {
                  Logger.error("CreateProfileActivity", "onCompleted", e);
                  ToastUtils.showToast(R.string.upload_image_fail);
                  return;
                }
              }

              @Override public void onProgress(DownloadEvent event) {
                super.onProgress(event);
                Logger.debugWithTag("CreateProfileActivity", "onProgress:" + event.getProgress());
              }

              // Any call here, whatever msg holds, shows the same upload failure text and undoes
              // the comment added locally in sendComment.
              @Override public void showToast(String msg) {
                ToastUtils.showToast(R.string.upload_image_fail);
                selectedImageUri = null;

                feed.manulyRemoveFirstComment();
                FeedItemRefresh feedItemRefresh = new FeedItemRefresh(feed);
                CCApplication.getEventBus().post(feedItemRefresh);
              }

              @Override public void onFinish() {
                super.onFinish();
              }
            });
  }

  @OnClick(R.id.comment_img)
  public void onTouxiangLayClicked() {
    // Without storage permission the picker is not opened; a permission request with code 1 is
    // made instead.
    ToastUtils.hideKeyboard(getContext(), commentEdit);
    if (PermissionUtils.hasStoragePermission(this.getContext())) {
      pickImage();
    } else {
      PermissionUtils.requestStoragePermission((Activity) getContext(), 1);
    }
  }


  void pickImage() {
    // Because this panel is passed as the ResultListener, the picker reports back through
    // handleResult.
    MediaPickerHelper.pickImagesWithCallback((CCActivity) getContext(), 3013, true, this);
  }


  /**
   * Returns null if the context has already been collected.
   */
  private Animation createShowAnimation() {
    Context context = contextRef.get();
    if (context == null) {
      return null;
    }

    return AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
  }

  private Animation createHideAnimation() {
    Context context = contextRef.get();
    if (context == null) {
      return null;
    }

    return AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
  }

  private Context getContext() {
    return contextRef.get();
  }

  private void addPanelView(View panelView) {
    // Adding the view makes isShowing true, and the keyboard opens for the comment field at once.
    container.addView(panelView);

    ToastUtils.showKeyboard(getContext(), commentEdit);
  }

  private void removePanel() {
    // After removal, a negative pendingResult reports a dismiss; any other value is reported as a
    // result.
    container.removeView(panelView);

    if (pendingResult < 0) {
      notifyDismiss();
    } else {
      notifyResult(pendingResult);
    }
  }

  private void notifyResult(int result) {
    if (resultListener != null) {
      // Listener exceptions are logged and swallowed, so they do not propagate out of the
      // animation-end path that removes the panel.
      try {
        resultListener.onResult(this, result);
      } catch (final Throwable ex) {
        Logger.error(Logger.DEFAULT_TAG, "", ex);
      }
    }
  }

  private void notifyDismiss() {
    if (dismissListener != null) {
      try {
        dismissListener.onDismiss(this);
      } catch (final Throwable ex) {
        Logger.error(Logger.DEFAULT_TAG, "", ex);
      }
    }
  }

  public interface OnResultListener {

    public void onResult(CommentPanel panel, int result);
  }

  public interface OnDismissListener {

    public void onDismiss(CommentPanel panel);
  }

  public void setFeed(Feed feed) {
    // Switching to a feed with a different id discards the draft text and selected image, while
    // setting the same feed again keeps them.
    if (this.feed != null && this.feed.getId() != feed.getId()) {
      commentEdit.setText("");
      onSelectImgDel();
    }
    this.feed = feed;
  }
}
