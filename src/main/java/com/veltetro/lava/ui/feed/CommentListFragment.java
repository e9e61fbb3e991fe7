/*
 * Shows one feed's comments in a pull-to-refresh list and lets the user post, reply to and delete
 * comments, optionally with one picture. Comments load ten at a time. The first and last shown ids
 * act as cursors: a pull-down fetches newer comments, load-more fetches older ones, and posting or
 * deleting reloads the list. A camera or gallery picture is previewed, then uploaded, and its id
 * goes with the comment. If the user has not joined a supplied circle, touching the input or
 * picture button shows a join dialog, and a successful join replaces the stored circle.
 */
package com.veltetro.lava.ui.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.adapter.BaseViewHolder.OnItemLongClickListener;
import com.veltetro.base.adapter.DividerItemDecoration2;
import com.veltetro.base.ui.crop.CropHelper;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.BaseResponse;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.BaseFragment;
import com.veltetro.lava.base.MediaPickerHelper;
import com.veltetro.lava.base.UploadHelper;
import com.veltetro.lava.base.dlg.BaseDialog;
import com.veltetro.lava.base.scrollable.ScrollableHelper;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.Comment;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.event.CommentItemRefresh;
import com.veltetro.lava.data.rsp.CircleJoinParams;
import com.veltetro.lava.data.rsp.RspCommentsParams;
import com.veltetro.lava.ui.feed.adapter.FeedCommentAdapter;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentListFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {

  @BindView(R.id.comment_list)
  RecyclerView commentList;

  @BindView(R.id.smart_refresh_layout)
  SmartRefreshLayout smartRefreshLayout;

  @BindView(R.id.comment_edit)
  EditText commentEdit;

  @BindView(R.id.selected_img)
  FCImageView selectedImg;

  @BindView(R.id.remove_img)
  ImageView removeImg;

  @BindView(R.id.selected_img_lay)
  FrameLayout selectedImgLay;

  @BindView(R.id.new_comment_lay)
  ViewGroup newCommentLay;

  @BindView(R.id.post_content_lay)
  LinearLayout postContentLay;

  @BindView(R.id.comment_img)
  ImageView commentImg;

  private FeedCommentAdapter commentAdapter;

  private int dataSource;

  /**
   * Local path of the picture to attach. Null or empty means a text-only comment, and removing the
   * preview resets it to empty.
   */
  private String selectedImgPath;

  /**
   * Id of the last comment in the list, passed as the older-than cursor on load-more. It stays 0
   * until a load returns comments.
   */
  private long bottomCommentId;

  /**
   * Id of the first comment in the list, passed as the newer-than cursor on pull-down. While it is
   * 0, a refresh becomes a full reload.
   */
  private long topCommentId;

  /**
   * Comment being answered. When it is null, a send posts a top-level comment instead of a reply.
   */
  private Comment replyTarget;

  /**
   * Where the camera writes its photo. It is set just before the camera starts and read back when
   * the result for request 3012 arrives.
   */
  private Uri imageUri;

  /**
   * Circle of the feed, taken from the arguments or from a join response. When it is null, no join
   * prompt is ever shown.
   */
  private Space circle;

  private long feedId;

  /**
   * Notified after onPageClose has asked the activity to close this fragment.
   */
  private PageCloseListener pageCloseListener;

  private ActionSheetDialog actionSheet;

  /**
   * Built the first time showJoinDialog needs it, then reused for later prompts.
   */
  BaseDialog joinDialog;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_comment_list;
  }

  @Override
  protected void initView() {
    // Arguments are optional. Without them feedId stays 0 so nothing loads, and circle stays null
    // so no join prompt appears.
    Bundle bundle = getArguments();
    if (bundle != null) {
      dataSource = bundle.getInt("DATA_SOURCE_PARAM");
      feedId = bundle.getLong("DATA_SOURCE_PARAM_FEED_ID");

      String circleJson = bundle.getString("DATA_SOURCE_PARAM_CIRCLE");
      if (!TextUtils.isEmpty(circleJson)) {
        circle = GsonUtils.fromJson(circleJson, Space.class);
      }
    }

    setupRecyclerView();
    // Zero cursors on both sides request the first page and replace whatever the adapter holds.
    if (feedId > 0) {
      loadComments(0, 0);
    }
  }

  @OnClick(R.id.close)
  void onPageClose() {
    getCCActivity().closeFragment(this);
    if (pageCloseListener != null) {
      pageCloseListener.onClose();
    }
  }

  private void setupRecyclerView() {
    LinearLayoutManager layout = new LinearLayoutManager(getActivity());
    commentList.setLayoutManager(layout);
    // Separates items with a 10dp divider in the given color.
    commentList.addItemDecoration(
        new DividerItemDecoration2(getActivity(), R.color.color_f6f6f6,
            DensityUtils.dp2px(getActivity(), 10f)));

    // The adapter's reply callback and a plain item click both make the clicked comment the reply
    // target.
    commentAdapter =
        new FeedCommentAdapter(getActivity(), (position, item) -> onCommentReply(position, item));
    commentList.setLayoutManager(new LinearLayoutManager(getActivity()));
    commentList.setAdapter(commentAdapter);
    commentAdapter.setOnItemClickListener((position, item) -> onCommentClick(position, (Comment) item));
    commentAdapter
        .setOnItemLongClickListener((OnItemLongClickListener<Comment>) CommentListFragment.this::onCommentLongClick);

    // A pull-down fetches comments newer than the top one, and the load-more gesture fetches
    // comments older than the bottom one.
    smartRefreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this::onRefreshNewer);
    smartRefreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this::onLoadMore);

    bindEditListeners();
  }

  private void onCommentReply(int position, Comment item) {
    setReplyTarget(item);
  }

  private void onCommentClick(int position, Comment item) {
    setReplyTarget(item);
  }

  private void onCommentLongClick(int position, Comment item) {
    showOwnCommentMenu(item);
  }

  private void onRefreshNewer(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
    // While no comment has loaded, topCommentId is 0 and this call turns into a full reload.
    loadComments(0, topCommentId);
  }

  private void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
    // While no comment has loaded, bottomCommentId is 0 and this also becomes a full reload.
    loadComments(bottomCommentId, 0);
  }

  private void bindEditListeners() {
    commentEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    commentEdit.setOnClickListener((view) -> onCommentEditClicked(view));
    commentEdit.setOnFocusChangeListener((view, hasFocus) -> onCommentFocusChanged(view, hasFocus));
  }

  private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Any of these keyboard actions submits the comment
    if (actionId == EditorInfo.IME_ACTION_SEARCH
        || actionId == EditorInfo.IME_ACTION_DONE
        || actionId == EditorInfo.IME_ACTION_GO
        || actionId == EditorInfo.IME_ACTION_SEND) {

      // The text sent is trimmed. For an image-only comment it is empty, and
      // sendComment turns that into null.
      String commentText = commentEdit.getText().toString().trim();
      // Nothing is sent when both the text and the picture are missing. The action still counts as
      // handled below.
      if (!TextUtils.isEmpty(commentText) || !TextUtils.isEmpty(selectedImgPath)) {
        sendCommentText(commentText);
        ToastUtils.hideKeyboard(getActivity(), commentEdit);
      }
      return true;
    }
    return false;
  }

  private void onCommentEditClicked(View view) {

    // Tapping the input prompts a user who has not joined the circle. showJoinDialog returns at
    // once in every other case.
    showJoinDialog();

  }

  private void onCommentFocusChanged(View view, boolean hasFocus) {

    // Gaining focus also prompts, so the dialog appears whether the input is entered by focus or
    // by a tap.
    if (hasFocus) {
      showJoinDialog();
    }

  }

  @Override
  public View getScrollableView() {
    return commentList;
  }

  private void loadComments(long olderId, long newerId) {
    // The API takes the newer cursor before the older one, so the arguments appear in swapped
    // order here. Ten comments are requested per page.
    addDisposable(CCApplication.getInstance2().getLavaApi()
        .listComments(feedId, newerId, olderId, 10)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new HttpObserver<CommonRsp<RspCommentsParams>>() {
          @Override
          public void onSuccess(CommonRsp<RspCommentsParams> commentsParamsCommonRsp) {
            if (!isFailed((BaseResponse) commentsParamsCommonRsp)) {
              List<Comment> comments = commentsParamsCommonRsp.getData().root_comments;
              // Example: a first load returning ids 50 through 41 in that order sets topCommentId
              // to 50 and bottomCommentId to 41. A later load-more calls loadComments(41, 0),
              // appends that page and moves bottomCommentId to its last id.
              if (olderId == 0 && newerId == 0) {
                commentAdapter.setComments(comments);

                if (AppUtils.isNotEmpty(comments)) {
                  topCommentId = comments.get(0).getId();
                  bottomCommentId = comments.get(comments.size() - 1).getId();
                }
              } else if (newerId > 0) {
                // Newer comments go above the current ones, so only the top cursor moves. An empty
                // page leaves both cursors unchanged.
                commentAdapter.prependComments(comments);

                if (AppUtils.isNotEmpty(comments)) {
                  topCommentId = comments.get(0).getId();
                }
              } else if (olderId > 0) {
                // Older comments go below the current ones, so only the bottom cursor moves.
                commentAdapter.appendComments(comments);

                if (AppUtils.isNotEmpty(comments)) {
                  bottomCommentId = comments.get(comments.size() - 1).getId();
                }
              }
            }
          }

          @Override
          public void onFinish() {
            super.onFinish();

            // finishRefresh runs after a newer-request and finishLoadMore after an older-request. A
            // full reload calls both.
            if (newerId > 0 || olderId == 0) {
              smartRefreshLayout.finishRefresh();
            }

            if (olderId > 0 || newerId == 0) {
              smartRefreshLayout.finishLoadMore();
            }
          }
        }));
  }

  private void showOwnCommentMenu(Comment comment) {
    // Only the user's own comments open the delete menu. A long press on anyone else's comment
    // does nothing.
    if (comment.getUser().getUid() == CCApplication.getInstance2().getUid()) {
      showCommentActionSheet(comment);
    }
  }

  private void setReplyTarget(Comment item) {
    // Picking one's own comment goes back to a plain comment with the default hint. A reply target
    // is set only for other users' comments.
    if (item.getUser().getUid() == CCApplication.getInstance2().getUid()) {
      commentEdit.setHint(getString(R.string.comment_hint));
      replyTarget = null;
    } else {
      replyTarget = item;
      commentEdit.setHint(getString(R.string.reply_to_sb, replyTarget.getUser().getNick_name()));
    }
  }

  void showCommentActionSheet(Comment comment) {
    // The sheet has a single option, so index 0 means delete.
    new ActionSheetDialog(
        null,
        null,
        getString(R.string.cancel),
        new String[]{getString(R.string.delete_comment)},
        null,
        getActivity(),
        ActionSheetDialog.ActionSheetType.ActionSheet,
        (chosen, which) -> onDeleteChosen(comment, chosen, which)).show();
  }

  private void onDeleteChosen(Comment comment, Object chosen, int which) {
    if (which == 0) {
      deleteComment(comment);
    }
  }

  private void sendCommentText(String text) {
    // With a picture selected, the upload runs first and the comment is sent from its callback.
    // Otherwise the comment goes out with image id 0.
    if (!TextUtils.isEmpty(selectedImgPath)) {
      uploadAndSendImage(selectedImgPath, text);
    } else {
      sendComment(text, 0);
    }
  }

  private void sendComment(String text, long imgId) {
    // Blank text is sent as null, which is what an image-only comment carries.
    if ("".equals(text)) {
      text = null;
    }
    showLoading();

    // A reply carries the target comment's id, while a plain comment is added to the feed itself.
    // Both requests share the same observer.
    addDisposable((replyTarget != null
        ? CCApplication.getInstance2().getLavaApi().replyComment(0, 0, feedId, replyTarget.getId(), imgId, text)
        : CCApplication.getInstance2().getLavaApi().addComment(0, 0, feedId, imgId, text))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new HttpObserver<CommonRsp>() {
          @Override
          public void onSuccess(CommonRsp postCommentCommonRsp) {
            if (!isFailed((BaseResponse) postCommentCommonRsp)) {
              // After a post the list reloads from the first page so the new comment shows. The
              // input text and picture preview are then cleared.
              loadComments(0, 0);
              commentEdit.setText("");
              onSelectImgDel();
            }
          }

          @Override
          public void onFinish() {
            super.onFinish();
            dismissLoading();
          }
        }));
  }

  private void deleteComment(Comment comment) {
    addDisposable(CCApplication.getInstance2().getLavaApi().deleteComment(comment.getId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new HttpObserver<CommonRsp>() {
          @Override
          public void onSuccess(CommonRsp deleteCommentCommonRsp) {
            if (!isFailed((BaseResponse) deleteCommentCommonRsp)) {
              // A delete also re-fetches the first page, which replaces the adapter's list.
              loadComments(0, 0);
            }
          }

          @Override
          public void onFinish() {
            super.onFinish();
            dismissLoading();
          }
        }));
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Code 1 comes from the storage request in onTouxiangLayClicked and code 2 from the camera
    // request in onPhotoSourceChosen. The permission is checked again because the result may be a
    // denial.
    if (requestCode == 1) {
      if (PermissionUtils.hasStoragePermission(getActivity())) {
        showPhotoSourceSheet();
      }
    } else if (requestCode == 2) {
      if (PermissionUtils.checkCameraPermission(getActivity())) {

        // A fresh target uri is stored before the camera launches, so the result for 3012 can
        // locate the photo.
        imageUri = MediaPickerHelper.newImageUri();
        MediaPickerHelper.startCameraForFragment(this, 3012,
            imageUri);
      }
    }
  }

  @OnClick(R.id.comment_img)
  public void onTouxiangLayClicked() {
    ToastUtils.hideKeyboard(getActivity(), commentEdit);

    // Users who have not joined the circle get the join prompt. Members, and screens with no
    // circle, go on to pick a picture.
    if (circle != null && !circle.isJoined()) {
      showJoinDialog();
    } else {
      if (PermissionUtils.hasStoragePermission(getActivity())) {
        showPhotoSourceSheet();
      } else {
        // Without storage permission, the sheet opens later from onRequestPermissionsResult once
        // the grant arrives under code 1.
        PermissionUtils.requestStoragePermission(getActivity(), 1);
      }
    }
  }

  void showPhotoSourceSheet() {
    actionSheet = new ActionSheetDialog(
        null,
        null,
        getString(R.string.cancel),
        new String[]{
            getString(R.string.take_photo),
            getString(R.string.select_from_phont)
        },
        null,
        getActivity(),
        ActionSheetDialog.ActionSheetType.ActionSheet,
        (chosen, which) -> onPhotoSourceChosen(chosen, which));
    actionSheet.show();
  }

  private void onPhotoSourceChosen(Object chosen, int which) {
    // Index 0 takes a photo and index 1 picks from the gallery, following the order of the option
    // strings.
    if (which == 0) {
      if (PermissionUtils.checkCameraPermission(getActivity())) {
        imageUri = MediaPickerHelper.newImageUri();
        MediaPickerHelper.startCameraForFragment(this, 3012,
            imageUri);
      } else {
        PermissionUtils.requestCameraPermission(getActivity(), 2);
      }
    } else if (which == 1) {
      MediaPickerHelper.pickImagesForFragment(this, 3013);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 3012) {
        // imageUri is null when no camera launch stored one, for example after showToast cleared
        // it. In that case the photo cannot be located.
        if (imageUri == null) {
          ToastUtils.showMessage(getString(R.string.operate_failure));
          return;
        }
        String cameraPath = AppUtils.getFilePath(getActivity(), imageUri);
        showSelectedImage(cameraPath);
      } else if (requestCode == 3013) {
        if (data != null) {
          // Only the first returned path is attached.
          List<String> photos = data.getStringArrayListExtra("select_result");
          showSelectedImage(photos.get(0));
        }
      } else if (requestCode == 6709) {
        if (data != null) {
          Uri resultUri = CropHelper.getOutput(data);
          String resultImagePath = resultUri.getPath();
        }
      }
    }
  }

  private void showSelectedImage(String path) {
    Logger.debug("selectImgPath:" + path);

    // Storing the path makes the next send upload a picture. The add-picture button is replaced by
    // the preview until the picture is removed.
    selectedImgPath = path;
    commentImg.setVisibility(View.GONE);
    selectedImgLay.setVisibility(View.VISIBLE);
    PictureHelper.displayFile(path, selectedImg);
  }

  @OnClick(R.id.remove_img)
  void onSelectImgDel() {
    // Resetting to an empty string rather than null still counts as no picture for the isEmpty
    // checks in onEditorAction and sendCommentText.
    selectedImgPath = "";
    commentImg.setVisibility(View.VISIBLE);
    selectedImgLay.setVisibility(View.GONE);
  }

  private void uploadAndSendImage(String imagePath, String text) {
    Logger.debug("uploadUserHeadPicture:" + imagePath);

    // Dismissed in onFinish below, once the upload observer finishes.
    showLoading();
    addDisposable(
        UploadHelper.uploadImage(imagePath).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DownloadObserver() {
          @Override
          public void onDownloaded(DownloadEvent event) {
            HttpImage httpImage = event.getImage();
            // An upload result without an image object counts as a failure, and no comment is
            // sent.
            if (httpImage == null) {
              showToast(getResources().getString(R.string.upload_image_fail));
            } else {
              try {
                // The uploaded image's id goes with the comment. The text may be empty, and
                // sendComment then turns it into null.
                sendComment(text, httpImage.getId());
              } catch (Exception e) {
                Logger.debug("CreateProfileActivity", "onCompleted", e);
                ToastUtils.showToast(R.string.upload_image_fail);
              }
            }
          }

          @Override
          public void onProgress(DownloadEvent event) {
            super.onProgress(event);
            Logger.debug("CreateProfileActivity", "onProgress:" + event.getProgress());
          }

          // Ignores the given message and shows the fixed upload-failure text. It also forgets the
          // camera uri.
          @Override
          public void showToast(String msg) {
            ToastUtils.showToast(R.string.upload_image_fail);
            imageUri = null;
          }

          @Override
          public void onFinish() {
            super.onFinish();
            dismissLoading();
          }
        }));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(CommentItemRefresh event) {
    // Events can arrive while the fragment is detached or its view is gone. The adapter is updated
    // only while the view is live.
    if (isAdded() && !isViewDestroyed()) {
      if (event.comment != null) {
        commentAdapter.refreshComment(event.comment);
      }
    }
  }

  void showJoinDialog() {
    // No prompt is shown when the feed has no circle or the user already belongs to it.
    if (circle == null || circle.isJoined()) {
      return;
    }
    // The dialog and its listener are built once. Later calls only show it again.
    if (joinDialog == null) {
      joinDialog = new BaseDialog(getActivity());
      joinDialog.setContentViewWithListener(R.layout.dlg_join_circle, new BaseDialog.DialogListener() {

        TextView titleView;
        FCImageView coverView;
        TextView nameView;
        TextView memberCountView;
        TextView posterCountView;

        @Override
        public void onAttach(Dialog dialog) {

          // onAttach looks up the dialog's views and wires its buttons, and onShow then fills
          // them.
          titleView = dialog.findViewById(R.id.circle_join_title);
          coverView = dialog.findViewById(R.id.circle_cover);
          nameView = dialog.findViewById(R.id.detail_circle_name);
          memberCountView = dialog.findViewById(R.id.circle_member_count);
          posterCountView = dialog.findViewById(R.id.circle_poster_count);

          final View okBtn = dialog.findViewById(R.id.ok_btn);
          okBtn.setOnClickListener(view -> onJoinClicked(view));
          final View cancelBtn = dialog.findViewById(R.id.cancel_btn);
          cancelBtn.setOnClickListener((view) -> dismissDialog(dialog, view));

        }

        private void onJoinClicked(View view) {

          joinCircle();

        }

        private void dismissDialog(Dialog dialog, View view) {
          dialog.dismiss();
        }

        @Override
        public void onShow(Dialog dialog) {

          // The views are filled from the current circle field on every show, so the reused dialog
          // reflects a circle replaced by a join.
          titleView.setText(R.string.join_to_comment);
          // Loads the cover as a thumbnail 50dp square.
          PictureHelper
              .displayThumbnail(circle.getCover_url(),
                  coverView,
                  DensityUtils.dp2px(BaseApplication.getApp(), 50f),
                  DensityUtils.dp2px(BaseApplication.getApp(), 50f));
          nameView.setText(circle.getName());
          memberCountView.setText(circle.getDisplayMemberCount());
          posterCountView.setText(circle.getDisplayPosterCount());

        }

      });
    }
    joinDialog.show();
  }

  private void joinCircle() {
    showLoading();
    addDisposable(
        CCApplication.getInstance2().getLavaApi().joinCircle(circle.getId(), "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new HttpObserver<CommonRsp<CircleJoinParams>>() {
              @Override
              public void onSuccess(CommonRsp<CircleJoinParams> circleJoinParamsCommonRsp) {
                if (!isFailed((BaseResponse) circleJoinParamsCommonRsp)) {

                  Space circle = circleJoinParamsCommonRsp.getData().getSpace();

                  if (circle != null) {
                    // Replacing the stored circle means later join checks in showJoinDialog and
                    // onTouxiangLayClicked use the circle returned by the server.
                    CommentListFragment.this.circle = circle;

                  }
                }
              }

              @Override
              public void onError(Throwable e) {
                super.onError(e);
                Logger.error("devuser at sign >>> onError()" + e.getMessage());
              }

              @Override
              public void onFinish() {
                super.onFinish();
                dismissLoading();
                // The dialog is closed here, outside the success branch, so closing it does not
                // depend on the join being accepted.
                if (joinDialog != null) {
                  joinDialog.dismiss();
                }
              }
            }));

  }

  /**
   * Callback for when this comment page closes through its close button.
   */
  public interface PageCloseListener {

    void onClose();

  }
}
