/*
 * Shows one comment, passed in as JSON, with a paged list of its replies, and lets the user like
 * it, reply with text and an optional image, and join its circle when needed. initViews parses the
 * argument, sets up the list and makes the first (0, 0) load. Pull-to-refresh then asks for
 * replies after newestCommentId and load-more for those before oldestCommentId, and only the
 * success path of loadComments moves those two cursors. A send goes from the editor action through
 * sendComment, either straight to postComment or through an image upload first; a successful post
 * fetches newer replies and clears the input. Picking an image runs through permission checks, an
 * action sheet and onActivityResult, which stores the chosen path in selectedImagePath for the
 * next send.
 */
package com.veltetro.lava.ui.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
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
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.base.ui.crop.CropHelper;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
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
import com.veltetro.lava.data.event.ClassifyCircleSyncDone;
import com.veltetro.lava.data.rsp.CircleJoinParams;
import com.veltetro.lava.ui.feed.adapter.FeedCommentAdapter;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentDetailFragment extends BaseFragment implements ScrollableHelper.Scrollable {

    @BindView(R.id.comment_title_lay)
    ConstraintLayout commentTitleLay;
    @BindView(R.id.user_icon)
    FCHeadImageView userIcon;
    @BindView(R.id.circle_name)
    TextView circleName;
    @BindView(R.id.feed_create_time)
    TextView feedCreateTime;
    @BindView(R.id.star_icon)
    ImageView starIcon;
    @BindView(R.id.star_count)
    TextView starCount;
    @BindView(R.id.comment_text)
    TextView commentText;
    @BindView(R.id.sub_comment_img)
    FCImageView subCommentImg;
    @BindView(R.id.comment_list)
    RecyclerView commentList;
    @BindView(R.id.comment_edit)
    EditText commentEdit;
    @BindView(R.id.comment_img)
    ImageView commentImg;
    @BindView(R.id.selected_img)
    FCImageView selectedImg;
    @BindView(R.id.remove_img)
    ImageView removeImg;
    @BindView(R.id.selected_img_lay)
    FrameLayout selectedImgLay;
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.post_content_lay)
    LinearLayout postContentLay;

    /**
     * Path of the image to attach; null or empty means a text-only reply, and onSelectImgDel
     * resets it to empty.
     */
    private String selectedImagePath;
    private ActionSheetDialog imageSourceDialog;
    /**
     * Target file for a camera capture, set just before the camera starts and read when the 3012
     * result returns; it is kept in the saved state because that result can reach a recreated
     * fragment.
     */
    private Uri photoUri;

    /**
     * Root comment shown in the header, parsed from the arguments; its feed id and id address
     * every reply, like and load request.
     */
    private Comment comment;
    private FeedCommentAdapter commentAdapter;
    /**
     * Paging cursors: ids of the first and last reply in the loaded pages; 0 means no page has set
     * them yet.
     */
    private long newestCommentId;
    private long oldestCommentId;

    private int dataSource;
    /**
     * Reply being answered; null means the new reply goes under the root comment.
     */
    private Comment replyTarget;

    @Override
    protected int getLayoutId() {
        return R.layout.frament_comment_detail;
    }

    @Override
    protected void initView() {
        initViews();
        bindEditListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // photoUri is restored before the view is built, so a camera result that arrives after
        // recreation can still find the file.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photo_uri");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photo_uri", photoUri);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.page_close)
    void onPageClose() {
        // Closes the page by asking the hosting activity to remove this fragment.
        getCCActivity().removeFragment(this);
    }

    /**
     * Both a tap and gaining focus on the input open the join dialog, which appears only while the
     * comment's circle exists and is not joined.
     */
    private void bindEditListeners(){
        commentEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        commentEdit.setOnClickListener(v -> onEditClick(v));
        commentEdit.setOnFocusChangeListener((v, hasFocus) -> onEditFocusChanged(v, hasFocus));
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event){
        // Any of these four send-like IME actions is consumed with true even when nothing is sent;
        // other actions return false and keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_SEND) {
            // Sent text is trimmed, so "  Hi There " is posted as "Hi There".
            String content = commentEdit.getText().toString().trim();
            // A send needs text or an image: whitespace-only text with no image does nothing and
            // leaves the keyboard up, while an image alone posts with empty content.
            if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(selectedImagePath)){
                sendComment(content);
                ToastUtils.hideKeyboard(getActivity(), commentEdit);
            }

            return true;

        }

        return false;
    }

    private void onEditClick(View view){
        showJoinCircleDialog();
    }

    private void onEditFocusChanged(View view, boolean hasFocus){
        if (hasFocus) {
            showJoinCircleDialog();
        }
    }

    /**
     * An empty comment string or a parsed id of 0 returns here before the adapter, refresh
     * listeners and header are set up, so nothing is loaded.
     */
    private void initViews(){
        Bundle args = getArguments();
        if (args != null){
            dataSource = args.getInt("DATA_SOURCE_PARAM");
            String stringComment = args.getString("DATA_SOURCE_PARAM_COMMENT_INFO");
            if (TextUtils.isEmpty(stringComment)) {
                return;
            }

            comment = GsonUtils.fromJson(stringComment, Comment.class);
            if (comment.getId() == 0) {
                return;
            }
        }

        commentAdapter = new FeedCommentAdapter(getActivity());
        commentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentList.setAdapter(commentAdapter);
        // Tapping a reply makes it the reply target, which also changes the input hint.
        commentAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                onCommentClick(position, (Comment)data);
            }

            public void onCommentClick(int position,Comment comment){
                setReplyTarget(comment);
            }

        });
        // The (0, 0) load replaces the list and sets both cursors from the first page.
        loadComments(0, 0);

        smartRefreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) (layout) -> onRefresh(layout));
        smartRefreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) (layout) -> onLoadMore(layout));

        bindCommentView();
    }

    /**
     * For example, with newestCommentId 30 this requests replies after 30 and prepends them; with
     * 0, before any reply has loaded, it becomes a full (0, 0) load that replaces the list.
     */
    private void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        // 从newestCommentId开始，向后拉取
        loadComments(0 ,newestCommentId);
    }

    private void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        // A zero oldest id means no page has set it, so there is no cursor to page from and the
        // indicator is simply stopped.
        if (oldestCommentId == 0) {
            smartRefreshLayout.finishLoadMore();
        } else {
            loadComments(oldestCommentId, 0);
        }
    }

    private void setReplyTarget(Comment target) {
        // Tapping one's own reply clears the target, so the next post goes under the root comment
        // with the default hint.
        if (target.getUser().getUid() == CCApplication.getApp().getCurrentUid()) {
            commentEdit.setHint(getString(R.string.comment_hint));
            replyTarget = null;
        } else {
            replyTarget = target;
            commentEdit.setHint(getString(R.string.reply_to_sb, replyTarget.getUser().getNick_name()));
        }
    }


    /**
     * beforeID and afterID pick the mode: both 0 loads the first page, afterID > 0 loads newer
     * replies, and beforeID > 0 loads older ones; no caller sets both. The API receives afterID
     * before beforeID, with a page size of 10.
     */
    private void loadComments(long beforeID, long afterID){
        addDisposable(CCApplication.getApp().getLavaApi().listCommentReplies(comment.getFeed_id(), comment.getId(), afterID, beforeID, 10)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<Map<String, List<Comment>>>>() {
                    @Override
                    public void onSuccess(CommonRsp<Map<String, List<Comment>>> commentsData) {
                        // A response that isFailure rejects changes neither the list nor the
                        // cursors.
                        if (isFailure(commentsData)) {
                            return;
                        }
                        // Replies are read from the "comments" entry of the response data.
                        List<Comment> list = commentsData.getData().get("comments");

                        if (beforeID == 0 && afterID == 0) {
                            commentAdapter.setComments(list);

                            if (AppUtils.isNotEmpty(list)) {
                                // The first entry counts as newest and the last as oldest; for
                                // example, a page with ids 30, 25, 21 gives newest 30 and oldest
                                // 21.
                                newestCommentId = list.get(0).getId();
                                oldestCommentId = list.get(list.size() - 1).getId();
                            }
                        } else {
                            // afterID is checked first. A newer page [33] is prepended and moves
                            // newest to 33; an older page [18, 12] loaded before 21 is appended
                            // and moves oldest to 12. An empty page leaves both cursors unchanged.
                            if (afterID > 0) {
                                commentAdapter.prependComments(list);
                                if (AppUtils.isNotEmpty(list)) {
                                    newestCommentId = list.get(0).getId();
                                }
                            } else if (beforeID > 0) {
                                commentAdapter.appendComments(list);
                                if (AppUtils.isNotEmpty(list)) {
                                    oldestCommentId = list.get(list.size() - 1).getId();
                                }
                            }
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // Refresh and the initial (0, 0) load finish the refresh; load-more
                        // finishes the load.
                        if (beforeID == 0) {
                            // This also runs after the reload that postComment triggers, because
                            // that call passes beforeID 0.
                            smartRefreshLayout.finishRefresh();
                        }
                        if (beforeID > 0) {
                            smartRefreshLayout.finishLoadMore();
                        }
                    }
                }));
    }

    /**
     * Redraws the header from comment; the like callbacks call it again after changing the liked
     * flag.
     */
    private void bindCommentView(){
        PictureHelper.display(comment.getUser().getAvatar_url(), userIcon);
        circleName.setText(comment.getUser().getNick_name());
        feedCreateTime.setText(AppUtils.formatRelativeTime(comment.getCreate_time(), getActivity()));
        starIcon.setImageResource(comment.isLiked() ? R.drawable.ic_feed_like_selected: R.drawable.ic_feed_like_normal);
        starCount.setText(AppUtils.formatCount(comment.getLike_count()));
        commentText.setText(comment.getContent());
        // The attached image shows as a 150dp thumbnail and is hidden when the comment has no
        // image URL.
        if (TextUtils.isEmpty(comment.getImg_url())) {
            subCommentImg.setVisibility(View.GONE);
        } else {
            subCommentImg.setVisibility(View.VISIBLE);
            PictureHelper.displayThumbnail(comment.getImg_url(), subCommentImg,
                    DensityUtils.dp2px(BaseApplication.getApp(), 150.0F),
                    DensityUtils.dp2px(BaseApplication.getApp(), 150.0F));
        }
    }

    @OnClick(R.id.star_icon)
    void handleStarComment(){
        // The current liked flag picks unlike or like; the flag changes only after a successful
        // response, and then the header is redrawn.
        if (comment.isLiked()) {
            addDisposable(CCApplication.getApp().getLavaApi().unlikeComment(comment.getFeed_id(), comment.getId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new HttpObserver<CommonRsp>() {
                        @Override
                        public void onSuccess(CommonRsp rsp) {
                            if(isFailure(rsp)){
                                return;
                            }
                            comment.setLiked(0);
                            bindCommentView();
                        }
                    }));

        } else {
            addDisposable(CCApplication.getApp().getLavaApi().likeComment(comment.getFeed_id(), comment.getId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new HttpObserver<CommonRsp>() {
                        @Override
                        public void onSuccess(CommonRsp rsp) {
                            if(isFailure(rsp)){
                                return;
                            }
                            comment.setLiked(1);
                            bindCommentView();
                        }
                    }));

        }
    }

    /**
     * A selected image path means upload first and post with the returned image id; otherwise the
     * reply is posted at once with image id 0.
     */
    private void sendComment(String content) {
        if (TextUtils.isEmpty(selectedImagePath)) {
            postComment(content, 0);
        } else {
            uploadAndPostImage(selectedImagePath, content);
        }
    }

    private void postComment(String content, long imageID) {
        showLoadingDialog();
        long feedId = comment.getFeed_id();
      long rootId = comment.getId();
      // A reply goes under the selected reply when one is set, otherwise under the root comment;
      // the target stays set after a successful post.
      long parentId = replyTarget != null?replyTarget.getId(): rootId;
        addDisposable(CCApplication.getApp()
                .getLavaApi()
                .replyComment(0,0,feedId, parentId, imageID, content)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if (isFailure(rsp)) {
                            return;
                        }
                        // Fetching after the current newest id brings in the new reply without
                        // rebuilding the list; then the text and the selected image are cleared.
                        loadComments(0, newestCommentId);
                        commentEdit.setText("");
                        onSelectImgDel();
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // Hides the loading dialog shown at the start of postComment.
                        hideLoadingDialog();
                    }
                }));
    }

    /**
     * Hands the reply list to ScrollableHelper as this page's scrollable view.
     */
    @Override
    public View getScrollableView() {
        return commentList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // request code 1: storage permission, 2: camera permission
        if (requestCode == 1
                && PermissionUtils.hasStoragePermission(getActivity())) {
            showImageSourceDialog();
        } else if(requestCode == 2
                && PermissionUtils.checkCameraPermission(getActivity())) {
            // Once camera permission is granted, the capture starts directly with a fresh
            // photoUri, the same way onImageSourceSelected starts it.
            photoUri = MediaPickerHelper.newImageUri();
            MediaPickerHelper.startCameraForFragment(this, 3012, photoUri);
        }
    }

    @OnClick(R.id.comment_img)
    public void onTouxiangLayClicked() {
        // The keyboard is hidden first. An unjoined circle gets the join dialog instead of the
        // picker, and without storage permission the sheet waits for request 1 to be granted.
        ToastUtils.hideKeyboard(getActivity(), commentEdit);
        if (comment.getSpace() != null && !comment.getSpace().isJoined()) {
            showJoinCircleDialog();
        } else {
            if (PermissionUtils.hasStoragePermission(getActivity())) {
                showImageSourceDialog();
            } else {
                PermissionUtils.requestStoragePermission(getActivity(), 1);
            }
        }
    }

    void showImageSourceDialog() {
        // A new sheet is built on each call with two options, and the index of the chosen option
        // reaches onImageSourceSelected.
        imageSourceDialog = new ActionSheetDialog(null, null, getString(R.string.cancel),
                new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)},
                null, getActivity(), ActionSheetDialog.ActionSheetType.ActionSheet,
                (object, which) -> onImageSourceSelected(object, which));
        imageSourceDialog.show();
    }

    private void onImageSourceSelected(Object item, int which){
        // 0: take a photo, 1: pick from the gallery
        if (which == 0) {
            if (PermissionUtils.checkCameraPermission(getActivity())) {
                // A new target URI is made for every capture and kept in photoUri, so the 3012
                // result can locate the file.
                photoUri = MediaPickerHelper.newImageUri();
                MediaPickerHelper.startCameraForFragment(this, 3012, photoUri);
            } else {
                PermissionUtils.requestCameraPermission(getActivity(), 2);
            }

        } else if (which == 1) {
            MediaPickerHelper.pickImagesForFragment(
                    this,
                    3013);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 3012: camera, 3013: gallery, 6709: crop
        if (requestCode == 3012) {
            // A null photoUri gives the operate_failure toast instead of a preview.
            if (photoUri == null) {
                ToastUtils.showToast(getString(R.string.operate_failure));
                return;
            }
            String path = AppUtils.getFilePath(getActivity(), photoUri);
            showSelectedImage(path);

        } else if (requestCode == 3013) {
            if (data == null) {
                return;
            }
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            // Only the first path in the returned "select_result" list is used.
            showSelectedImage(images.get(0));

        } else if (requestCode == 6709) {
            if (data == null) {
                return;
            }
            CropHelper.getOutput(data).getPath();
        }
    }

    private void showSelectedImage(String imagePath) {
        Logger.debug("selectImgPath:" + imagePath);
        // Storing the path is what makes the next send upload the image; the add-image button is
        // swapped for the preview.
        selectedImagePath = imagePath;
        commentImg.setVisibility(View.GONE);
        selectedImgLay.setVisibility(View.VISIBLE);
        PictureHelper.displayFile(imagePath, selectedImg);
    }

    @OnClick(R.id.remove_img)
    void onSelectImgDel(){
        // Resetting to empty rather than null still counts as no image in sendComment's
        // TextUtils.isEmpty check.
        selectedImagePath = "";
        commentImg.setVisibility(View.VISIBLE);
        selectedImgLay.setVisibility(View.GONE);
    }

    private void uploadAndPostImage(String path, String content) {
        Logger.debug("uploadUserHeadPicture:" + path);
        showLoadingDialog();
        // Upload events are handled on the main thread; a returned image leads to postComment with
        // its id, and postComment shows its own loading dialog.
        addDisposable( UploadHelper.uploadImage(path)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DownloadObserver() {
                    @Override
                    public void onDownloaded(DownloadEvent event) {
                        HttpImage image = event.getImage();
                        // A missing image goes through the showToast override below, so the
                        // upload_image_fail text is shown and photoUri is cleared.
                        if (image == null) {
                            showToast(getResources().getString(R.string.upload_image_fail));
                        } else {
                            try {
                                long imageID = image.getId();
                                postComment(content, imageID);
                            } catch (Exception e) {
                                Logger.error("CreateProfileActivity", "onCompleted", e);
                                ToastUtils.showToastRes(R.string.upload_image_fail);
                            }
                        }
                    }
                    @Override
                    public void onProgress(DownloadEvent event) {
                        super.onProgress(event);
                        Logger.debugWithTag("CreateProfileActivity", "onProgress:" + event.getProgress());
                    }

                    @Override
                    public void showToast(String msg) {
                        ToastUtils.showToastRes(R.string.upload_image_fail);
                        photoUri = null;
                    }

                    @Override
                    public void onFinish() {
                        // Hides the loading dialog shown at the start of the upload.
                        super.onFinish();
                        hideLoadingDialog();
                    }

                }));
    }

    BaseDialog joinCircleDialog;
    /**
     * Does nothing when the comment has no space or its circle is already joined.
     */
    void showJoinCircleDialog() {
        if (comment.getSpace() != null && !comment.getSpace().isJoined()) {
            // The dialog is built once and reused; its views are looked up in onAttach, and onShow
            // fills them from the comment's space as it stands at that moment.
            if (joinCircleDialog == null) {
                joinCircleDialog = new BaseDialog(getActivity());
                joinCircleDialog.setContentViewWithListener(R.layout.dlg_join_circle,
                        new BaseDialog.DialogListener() {
                            FCImageView coverView;
                            TextView detailNameView;
                            TextView memberCountView;
                            TextView posterCountView;
                            TextView titleView;

                            @Override
                            public void onAttach(Dialog dialog) {
                                titleView = (TextView) dialog.findViewById(R.id.circle_join_title);
                                coverView = (FCImageView) dialog.findViewById(R.id.circle_cover);
                                detailNameView = (TextView) dialog.findViewById(R.id.detail_circle_name);
                                memberCountView = (TextView) dialog.findViewById(R.id.circle_member_count);
                                posterCountView = (TextView) dialog.findViewById(R.id.circle_poster_count);
                                // OK starts joinCircle, which dismisses the dialog when the
                                // request ends; Cancel only dismisses it.
                                dialog.findViewById(R.id.ok_btn).setOnClickListener(v -> onJoinClick(v));
                                dialog.findViewById(R.id.cancel_btn).setOnClickListener(v -> dialog.dismiss());
                            }

                            private void onJoinClick(View view) {
                                joinCircle();
                            }

                            @Override
                            public void onShow(Dialog dialog) {
                                titleView.setText(R.string.join_to_comment);
                                PictureHelper.displayThumbnail(comment.getSpace().getCover_url(), coverView,
                                        DensityUtils.dp2px(BaseApplication.getApp(), 50.0F),
                                        DensityUtils.dp2px(BaseApplication.getApp(), 50.0F));
                               detailNameView.setText(comment.getSpace().getName());
                             memberCountView.setText(comment.getSpace().getDisplayMemberCount());
                             posterCountView.setText(comment.getSpace().getDisplayPosterCount());
                            }

                        });
            }

            joinCircleDialog.show();
        }
    }

    private void joinCircle() {
        showLoadingDialog();
        addDisposable(CCApplication.getApp()
                .getLavaApi()
                .joinCircle(comment.getSpace().getId(), "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<CircleJoinParams>>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Logger.warn("jdoe at sign >>> onError()" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(CommonRsp<CircleJoinParams> commonRspCircleJoinParams) {
                        if (isFailure(commonRspCircleJoinParams)) {
                            return;
                        }
                        // The returned space replaces the comment's space, so later isJoined
                        // checks in showJoinCircleDialog and onTouxiangLayClicked use the updated
                        // value.
                        Space space = commonRspCircleJoinParams.getData().getSpace();
                        if (space != null) {
                            comment.setSpace(space);
                        }
                    }

                    @Override
                    public void onEnd() {
                        // onEnd hides the loading dialog, dismisses the join dialog and posts
                        // ClassifyCircleSyncDone on the event bus.
                        super.onEnd();
                        hideLoadingDialog();
                        if (joinCircleDialog != null) {
                            joinCircleDialog.dismiss();
                        }
                        CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
                    }
                }));
    }
}
