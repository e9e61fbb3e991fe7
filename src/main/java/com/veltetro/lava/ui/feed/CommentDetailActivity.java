/*
 * Shows one comment from a feed together with its replies, and lets the user like it, reply with
 * text and an optional image, delete their own replies and join the comment's space. The comment
 * arrives as JSON in the "comment_item" intent extra; the header is drawn from that copy first and
 * redrawn when the server detail arrives. Replies load in pages through loadSubComments, which
 * uses the cursors firstCommentId and lastCommentId to replace, prepend or append adapter content.
 * Sending goes through sendComment, which either posts at once or uploads the selected image first
 * and then posts with its id. Most actions read the shared comment field, so it must be set before
 * any request is made.
 */
package com.veltetro.lava.ui.feed;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.UploadHelper;
import com.veltetro.lava.base.MediaPickerHelper;
import com.veltetro.lava.base.dlg.BaseDialog;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.Comment;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.event.ClassifyCircleSyncDone;
import com.veltetro.lava.data.event.CommentItemRefresh;
import com.veltetro.lava.data.rsp.CircleJoinParams;
import com.veltetro.lava.ui.feed.adapter.FeedCommentAdapter;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Activity screen; views are bound through the BindView fields and the OnClick methods below.
 */
public class CommentDetailActivity extends CCActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.right_btn)
    ImageView rightBtn;
    @BindView(R.id.toolbar_div_line)
    View toolbarDivLine;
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
    @BindView(R.id.comment_img)
    ImageView commentImg;
    @BindView(R.id.comment_edit)
    EditText commentEdit;
    @BindView(R.id.selected_img)
    FCImageView selectedImg;
    @BindView(R.id.selected_img_lay)
    View selectedImgLay;
    @BindView(R.id.comment_list)
    RecyclerView commentList;
    @BindView(R.id.comment_title_lay)
    ConstraintLayout commentTitleLay;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Comment whose replies are listed; starts as the intent copy and is replaced by the server
     * copy in loadCommentDetail. It stays null when the intent extra is empty, which is why
     * showJoinCircleDialog and viewOriginFeed test for null.
     */
    private Comment comment;
    @BindView(R.id.view_origin_feed)
    View viewOriginFeed;
    private FeedCommentAdapter adapter;
    /**
     * Id of the first reply in the adapter; 0 until a page with items arrives. Refresh passes it
     * as beforeId, so with no replies loaded a refresh becomes a full reload (0, 0).
     */
    private long firstCommentId;
    /**
     * Id of the last reply in the adapter; 0 means nothing is loaded, and load-more then only
     * stops its spinner.
     */
    private long lastCommentId;
    /**
     * Created on the first call to showJoinCircleDialog and reused on later calls.
     */
    BaseDialog joinCircleDialog;
    /**
     * Read from the "fromNotify" extra; bindCommentData uses it to show or hide the link to the
     * original feed.
     */
    private boolean isFromNotify = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_comment_detail);

        // Keeps the keyboard closed when the screen opens, so it appears only after the user taps
        // the edit box, which is also where the join prompt is triggered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });

        // Runs first because it sets comment, which the edit listeners read when they fire.
        initComments();

        initEditListeners();
    }

    /**
     * Wires the reply box: an IME action sends, while a tap or gaining focus offers the join
     * prompt to users who have not joined the comment's space.
     */
    private void initEditListeners() {
        commentEdit.setOnEditorActionListener((v, actionId, event) -> {

            // Any of these four IME actions counts as send, so the keyboard's action key works
            // whatever label it shows.
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_SEARCH
                    ) {

                // The text is trimmed before sending. An image alone, with no text,
                // is enough to send.
                String content = commentEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(selectedImgPath)) {
                    sendComment(content);
                    ToastUtils.hideKeyboard(CommentDetailActivity.this, commentEdit);
                }
                // The action is consumed even when there is nothing to send.
                return true;
            }

            return false;
        });

        // A click is handled as well as focus, because the focus listener fires only when focus
        // changes, not on further taps in an already focused box.
        commentEdit.setOnClickListener(v -> {
            showJoinCircleDialog();
        });

        commentEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showJoinCircleDialog();
            }
        });

    }

    /**
     * Reply target; null means a new reply goes under the top comment. It is set by tapping
     * another user's reply in the list.
     */
    private Comment replyComment;

    /**
     * Parses the intent comment, sets up the reply list and paging callbacks, then starts the
     * first reply load and the detail request. If the extra is empty or the parsed id is 0, it
     * shows the deleted placeholder and returns before the adapter exists, so no request is made.
     */
    private void initComments() {

        String cmm = getIntent().getStringExtra("comment_item");
        isFromNotify = getIntent().getBooleanExtra("fromNotify", false);

        if (TextUtils.isEmpty(cmm)) {
            showEmptyViewWithNetworkCheck(findViewById(R.id.empty_container),
                    R.drawable.ic_empty_feed,
                    getString(R.string.comment_deleted),
                    "",
                    null,
                    false).setBackgroundColor(getColorCompat(R.color.white));
            return;
        }

        comment = GsonUtils.fromJson(cmm, Comment.class);
        if (comment.getId() == 0) {
            showEmptyViewWithNetworkCheck(findViewById(R.id.empty_container),
                    R.drawable.ic_empty_feed,
                    getString(R.string.comment_deleted),
                    "",
                    null,
                    false).setBackgroundColor(getColorCompat(R.color.white));
            return;
        }

        adapter = new FeedCommentAdapter(this);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentList.setAdapter(adapter);
        // A tap on a reply chooses it as the reply target; see setReplyTarget.
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<Comment>() {
            @Override
            public void onItemClick(int postion, Comment item) {
                onCommentClicked(postion, item);
            }
            public void onCommentClicked(int position, Comment comment) {
                setReplyTarget(comment);
            }
        });
        // A long press opens the delete menu, but only for the user's own replies.
        adapter.setOnItemLongClickListener(new BaseViewHolder.OnItemLongClickListener<Comment>() {
            @Override
            public void onItemLongClick(int postion, Comment item) {
                onCommentLongClicked(postion, item);
            }
            public void onCommentLongClicked(int position, Comment comment) {
                onCommentLongClick(comment);
            }
        });

        // Both cursors 0 asks for the first page and replaces the adapter contents.
        loadSubComments(0, 0);
        smartRefreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) refreshLayout -> {
            onRefreshComments(refreshLayout);
        });
        smartRefreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) refreshLayout -> {
            onLoadMoreComments(refreshLayout);
        });

        // The detail request is asynchronous, so bindCommentData below draws the intent copy first
        // and the server copy redraws it later.
        loadCommentDetail();

        bindCommentData();

    }

    /**
     * Pull-to-refresh passes firstCommentId as beforeId; loadSubComments prepends the results
     * above the current first reply.
     */
    private void onRefreshComments(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        loadSubComments(0, firstCommentId);
    }

    /**
     * With lastCommentId at 0 there is nothing to page after, so the spinner is stopped without a
     * request.
     */
    private void onLoadMoreComments(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (lastCommentId == 0) {
            smartRefreshLayout.finishLoadMore();
        } else {
            loadSubComments(lastCommentId, 0);
        }
    }

    /**
     * Compares the reply author's uid with the signed-in uid; other users' replies get no menu.
     */
    private void onCommentLongClick(Comment item) {
        if (item.getUser().getUid() == CCApplication.getInstance2().getUid()) {
            showCommentMenu(item);
        }
    }

    /**
     * Tapping one's own reply clears the target and restores the default hint; tapping another
     * user's reply makes it the parent of the next reply and shows their nick name in the hint.
     */
    private void setReplyTarget(Comment comment) {
        if (comment.getUser().getUid() == CCApplication.getInstance2().getUid()) {
            commentEdit.setHint(getString(R.string.comment_hint));
            replyComment = null;
        } else {
            replyComment = comment;
            commentEdit.setHint(getString(R.string.reply_to_sb, replyComment.getUser().getNick_name()));
        }
    }

    /**
     * Action sheet with a single item, so index 0 is delete.
     */
    void showCommentMenu(Comment comment) {

        String[] items = new String[] { getString(R.string.delete_comment) };

        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(null,
                null,
                getString(R.string.cancel),
                items,
                null,
                this,
                ActionSheetDialog.ActionSheetType.ActionSheet,
                (o, i) -> {
                    if (i == 0) {
                        deleteComment(comment);
                    }
                });

        actionSheetDialog.show();

    }

    /**
     * Fetches the latest copy of the comment. The response is a map of comments; only its first
     * value is used, and it replaces comment, so later like, reply and join requests use the
     * server's feed id, liked flag and space.
     */
    private void loadCommentDetail() {
        addDisposable(CCApplication.getInstance2().getLavaApi().getCommentDetail(comment.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<Map<String, Comment>>>() {
                    @Override
                    public void onSuccess(CommonRsp<Map<String, Comment>> rsp) {
                        // 10035: the comment has been deleted
                        if (rsp.getCode() == 10035) {
                            showEmptyViewWithNetworkCheck(findViewById(R.id.empty_container),
                                    R.drawable.ic_empty_feed,
                                    getString(R.string.comment_deleted),
                                    "",
                                    null,
                                    false).setBackgroundColor(getColorCompat(R.color.white));
                            return;
                        }

                        // A true result from checkResponse ends handling here and leaves the
                        // current comment unchanged.
                        if (checkResponse(rsp)) {
                            return;
                        }
                        Map<String, Comment> comments = rsp.getData();
                        if (AppUtils.isMapNotEmpty(comments)) {
                            // The loop exits after one entry, so the map's iteration order decides
                            // which comment is bound.
                            for (Comment feedComment: comments.values()) {
                                comment = feedComment;
                                bindCommentData();
                                break;
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                })
        );
    }

    /**
     * Loads one page of replies; the cursor pair chooses the mode. For example (0, 0) replaces the
     * list, (0, firstCommentId) prepends, and (lastCommentId, 0) appends. Each mode moves only the
     * cursor at the end it changed. The refresh and load-more spinners are closed in onFinish.
     */
    private void loadSubComments(long afterId, long beforeId) {
        addDisposable(CCApplication.getInstance2().getLavaApi().listCommentReplies(
                comment.getFeed_id(),
                comment.getId(),
                beforeId,
                afterId, 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<Map<String, List<Comment>>>>() {
                    @Override
                    public void onSuccess(CommonRsp<Map<String, List<Comment>>> rsp) {

                        // 10035: the comment has been deleted
                        if (rsp.getCode() == 10035) {
                            showEmptyViewWithNetworkCheck(findViewById(R.id.empty_container),
                                    R.drawable.ic_empty_feed,
                                    getString(R.string.comment_deleted),
                                    "",
                                    null,
                                    false).setBackgroundColor(getColorCompat(R.color.white));
                            return;
                        }

                        if (checkResponse(rsp)) {
                            return;
                        }
                        // Replies are read from the "comments" entry of the response map.
                        List<Comment> comments = rsp.getData().get("comments");

                            if (afterId == 0 && beforeId == 0) {
                                adapter.setComments(comments);
                                if (AppUtils.isNotEmpty(comments)) {
                                    firstCommentId = comments.get(0).getId();
                                    lastCommentId = comments.get(comments.size() - 1).getId();
                                }
                            } else if (beforeId > 0) {
                                adapter.prependComments(comments);
                                if (AppUtils.isNotEmpty(comments)) {
                                    firstCommentId = comments.get(0).getId();
                                    // After a prepend that added items, the full adapter list is
                                    // stored on the comment and posted on the app event bus as a
                                    // CommentItemRefresh. Full reloads and appends post nothing.
                                    comment.setSub_comments(adapter.getComments());
                                    CommentItemRefresh event = new CommentItemRefresh(comment);
                                    CCApplication.getEventBus().post(event);
                                }
                            } else if (afterId > 0) {
                                adapter.appendComments(comments);
                                if (AppUtils.isNotEmpty(comments)) {
                                    lastCommentId = comments.get(comments.size() - 1).getId();
                                }
                            }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        // Which layout call is made depends on which cursor was passed. A full
                        // reload, with both cursors zero, finishes the refresh.
                        if (beforeId > 0 || afterId == 0) {
                            smartRefreshLayout.finishRefresh();
                        }
                        // A load-more call (afterId = lastCommentId, beforeId 0) skips the refresh
                        // branch above and ends only the load-more spinner.
                        if (afterId > 0) {
                            smartRefreshLayout.finishLoadMore();
                        }
                    }
                }));
    }

    /**
     * Draws the header from comment: avatar, nick name, relative time, like icon and count, text
     * and optional image. It is called on start, after the detail load, and after each like
     * change.
     */
    private void bindCommentData() {
        viewOriginFeed.setVisibility(isFromNotify ? View.VISIBLE : View.GONE);


        PictureHelper.display(comment.getUser().getAvatar_url(), userIcon);

        circleName.setText(comment.getUser().getNick_name());
        feedCreateTime.setText(AppUtils.formatRelativeTime(comment.getCreate_time(), this));

        int starIconResId = comment.isLiked() ? R.drawable.ic_feed_like_selected
                : R.drawable.ic_feed_like_normal;
        starIcon.setImageResource(starIconResId);
        starCount.setText(AppUtils.formatCount(comment.getLike_count()));

        commentText.setText(comment.getContent());

        // With no image URL the image view is hidden; otherwise a 150 dp square thumbnail is
        // shown.
        if (TextUtils.isEmpty(comment.getImg_url())) {
            subCommentImg.setVisibility(View.GONE);
        } else {
            subCommentImg.setVisibility(View.VISIBLE);
            PictureHelper.displayThumbnail(comment.getImg_url(), subCommentImg, DensityUtils.dpToPx(BaseApplication.getApp(), 150), DensityUtils.dpToPx(BaseApplication.getApp(), 150));
        }
    }

    /**
     * Sends unlike when the comment is liked and like otherwise. The local flag changes only after
     * the response passes checkResponse; the count shown is redrawn from the comment's existing
     * like_count.
     */
    @OnClick(R.id.star_lay)
    void handleStarComment() {
        if (comment.isLiked()) {
            addDisposable(CCApplication.getInstance2().getLavaApi()
                    .unlikeComment(comment.getFeed_id(), comment.getId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new HttpObserver<CommonRsp>(){
                        @Override
                        public void onSuccess(CommonRsp rsp) {

                            if (checkResponse(rsp)) {
                                return;
                            }

                            // The liked flag is set as an int, 0 for not liked and 1 for liked.
                            comment.setLiked(0);
                            bindCommentData();
                        }
                    }));
        } else {
            addDisposable(CCApplication.getInstance2().getLavaApi()
                    .likeComment(comment.getFeed_id(), comment.getId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new HttpObserver<CommonRsp>(){
                        @Override
                        public void onSuccess(CommonRsp rsp) {

                            if (checkResponse(rsp)) {
                                return;
                            }

                            comment.setLiked(1);
                            bindCommentData();
                        }
                    }));
        }

    }

    /**
     * An empty selectedImgPath posts text only with image id 0; otherwise the image is uploaded
     * first and the post uses the uploaded image's id.
     */
    private void sendComment(String content) {
        if (TextUtils.isEmpty(selectedImgPath)) {
            postComment(content, 0);
        } else {
            uploadImageAndComment(selectedImgPath, content);
        }
    }

    /**
     * Posts a reply under the top comment, or under replyComment when one is chosen. On success it
     * reloads with firstCommentId as beforeId so the new reply is prepended, then clears the text
     * and the selected image.
     */
    private void postComment(String content, long imgId) {

        showLoading();

        long parent_id = comment.getId();
        if (replyComment != null) {
            parent_id = replyComment.getId();
        }
        addDisposable(CCApplication.getInstance2().getLavaApi().replyComment(0,
                0,
                comment.getFeed_id(),
                parent_id,
                imgId,
                content)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>(){
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if (checkResponse(rsp)) {
                            return;
                        }
                        // This runs before the input is cleared, but the request is asynchronous,
                        // so the prepend arrives afterwards.
                        loadSubComments(0, firstCommentId);
                        commentEdit.setText("");
                        onSelectImgDel();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                }));

    }

    /**
     * Once a permission result comes back, repeats the step that needed it, but only if the
     * permission is now held.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // request code 1: storage permission, 2: camera permission
        if (requestCode == 1) {
            if (PermissionUtils.hasStoragePermission(this)) {
                showImageSourceDialog();
            }
        } else if (requestCode == 2) {
            if (PermissionUtils.checkCameraPermission(this)) {
                // The new URI is kept in photoUri because onActivityResult reads it back to find
                // the captured file.
                photoUri = MediaPickerHelper.newImageUri();
                MediaPickerHelper.startCamera(this, 3012, photoUri);
            }
        }
    }

    /**
     * Holds the most recent image-source sheet.
     */
    private ActionSheetDialog actionSheet;
    /**
     * Index 0 takes a photo, requesting camera permission with code 2 if it is missing; index 1
     * picks from the gallery.
     */
    void showImageSourceDialog() {
        actionSheet = new ActionSheetDialog(null,
                null,
                getString(R.string.cancel),
                new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)},
                null,
                this,
                ActionSheetDialog.ActionSheetType.ActionSheet,
                (o, i) -> {
                    if (i == 0) {
                        if (PermissionUtils.checkCameraPermission(CommentDetailActivity.this)) {
                            photoUri = MediaPickerHelper.newImageUri();
                            MediaPickerHelper.startCamera(this, 3012, photoUri);
                        } else {
                            PermissionUtils.requestCameraPermission(this, 2);
                        }
                    } else if (i == 1) {
                        MediaPickerHelper.pickImages(this, 3013);
                    }
                });
        actionSheet.show();
    }

    /**
     * Capture target for the camera; it is cleared when an image upload reports failure.
     */
    private Uri photoUri;

    /**
     * Only RESULT_OK results are handled; a cancelled pick or capture changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 3012: camera capture, 3013: gallery pick, 6709: crop result
            if (requestCode == 3012) {
                // Without a stored capture URI there is no file to show, so a failure toast is
                // shown instead.
                if (photoUri == null) {
                    ToastUtils.showToast(getString(R.string.operate_failure));
                } else {
                    String selectImgPath = AppUtils.getFilePath(this, photoUri);
                    showSelectedImage(selectImgPath);
                }
            } else if (requestCode == 3013) {
                if (data != null) {
                    // Only the first path in "select_result" is used, so one image is attached at
                    // most.
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    String selectImgPath = images.get(0);
                    showSelectedImage(selectImgPath);
                }
            } else if (requestCode == 6709) {
                if (data != null) {
                    CropHelper.getCropResult(data).getPath();
                }
            }
        }
    }
    /**
     * Path of the image to attach; null or empty means none, which is what sendComment and the
     * editor action check.
     */
    private String selectedImgPath;
    /**
     * Keeps the path for sendComment, swaps the image button for the preview, and loads the file
     * into it.
     */
    private void showSelectedImage(String selectImgPath) {
        Logger.d("selectImgPath:" + selectImgPath);
        selectedImgPath = selectImgPath;
        commentImg.setVisibility(View.GONE);
        selectedImgLay.setVisibility(View.VISIBLE);
        PictureHelper.displayFile(selectImgPath, selectedImg);
    }

    /**
     * Clears the attached image and restores the image button; postComment also calls this after a
     * successful send.
     */
    @OnClick(R.id.selected_img_del)
    void onSelectImgDel() {
        selectedImgPath = "";
        commentImg.setVisibility(View.VISIBLE);
        selectedImgLay.setVisibility(View.GONE);
    }

    /**
     * Uploads the image, then posts the reply with the returned image id. The loading shown here
     * is hidden in onFinish, and postComment shows and hides its own loading.
     */
    private void uploadImageAndComment(String selectImgPath, String content) {

        Logger.d("uploadUserHeadPicture:" + selectImgPath);
        showLoading();
        addDisposable(UploadHelper.uploadImage(selectImgPath)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DownloadObserver() {
                    @Override
                    public void onDownloaded(DownloadEvent rsp) {
                        HttpImage uploadedImage = rsp.getImage();
                        // With no image in the upload result the reply is not posted and only a
                        // failure toast is shown.
                        if (uploadedImage == null) {
                            showToast(getResources().getString(R.string.upload_image_fail));
                        } else {
                            try {
                                postComment(content, uploadedImage.getId());
                            } catch (Exception e) {
                                Logger.e("CreateProfileActivity", "onCompleted", e);
                                ToastUtils.showToast(R.string.upload_image_fail);
                            }
                        }
                    }

                    @Override
                    public void onProgress(DownloadEvent progressRsp) {
                        super.onProgress(progressRsp);
                        Logger.d("CreateProfileActivity", "onProgress:" + progressRsp.getProgress());
                    }

                    // Any message routed here shows the fixed upload-failure text and clears
                    // photoUri.
                    @Override
                    public void showToast(String msg) {
                        ToastUtils.showToast(R.string.upload_image_fail);
                        photoUri = null;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                }));
    }

    /**
     * Entry point for attaching an image. Users who have not joined the comment's space get the
     * join prompt instead; otherwise storage permission is checked, requesting it with code 1 if
     * needed, before the image-source sheet.
     */
    @OnClick(R.id.touxiang_lay)
    public void onTouxiangLayClicked() {

        if (comment.getSpace() != null && !comment.getSpace().isJoined()) {
            showJoinCircleDialog();
            return;
        }

        ToastUtils.hideKeyboard(this, commentEdit);

        if (PermissionUtils.hasStoragePermission(this)) {
            showImageSourceDialog();
        } else {
            PermissionUtils.requestStoragePermission(this, 1);
        }
    }

    /**
     * Deletes the given reply, then does a full reload with both cursors 0, which also resets
     * firstCommentId and lastCommentId from the new first page.
     */
    private void deleteComment(Comment comment) {
        addDisposable(CCApplication.getInstance2().getLavaApi().deleteComment(comment.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>(){
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if (checkResponse(rsp)) {
                            return;
                        }
                        loadSubComments(0, 0);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                })
        );
    }

    /**
     * Shows the prompt to join the comment's space. The dialog is built only once: onAttach looks
     * up its views and sets the buttons, and onShow refills the texts from the current
     * comment.getSpace() each time it is shown.
     */
    void showJoinCircleDialog() {

        // No prompt is shown when there is no comment, it has no space or the user has already
        // joined it.
        if (comment == null || comment.getSpace() == null || comment.getSpace().isJoined()) {
            return;
        }


        if (joinCircleDialog == null) {
            joinCircleDialog = new BaseDialog(this);
            joinCircleDialog.setContentViewWithListener(R.layout.dlg_join_circle, new BaseDialog.DialogListener() {
                TextView titleView;
                FCImageView coverView;
                TextView nameView;
                TextView memberCountView;
                TextView posterCountView;

                @Override
                public void onAttach(Dialog dialog) {
                    titleView = dialog.findViewById(R.id.circle_join_title);
                    coverView = dialog.findViewById(R.id.circle_cover);
                    nameView = dialog.findViewById(R.id.detail_circle_name);
                    memberCountView = dialog.findViewById(R.id.circle_member_count);
                    posterCountView = dialog.findViewById(R.id.circle_poster_count);

                    // Confirm starts the join; the dialog is dismissed in joinCircle's onFinish
                    // rather than here.
                    dialog.findViewById(R.id.ok_btn).setOnClickListener(v -> {
                        joinCircle();
                    });

                    dialog.findViewById(R.id.cancel_btn).setOnClickListener(v -> {
                        dialog.dismiss();
                    });
                }

                @Override
                public void onShow(Dialog dialog) {
                    titleView.setText(R.string.join_to_comment);
                    PictureHelper.displayThumbnail(comment.getSpace().getCover_url(),
                            coverView,
                            DensityUtils.dpToPx(BaseApplication.getApp(), 50),
                            DensityUtils.dpToPx(BaseApplication.getApp(), 50));
                    nameView.setText(comment.getSpace().getName());
                    memberCountView.setText(comment.getSpace().getDisplayMemberCount());
                    posterCountView.setText(comment.getSpace().getDisplayPosterCount());
                }
            });
        }
        joinCircleDialog.show();

    }

    /**
     * Joins the comment's space, passing its id and an empty string. On success the returned space
     * replaces the comment's, so isJoined() reflects the new state and the join prompt stops
     * appearing.
     */
    private void joinCircle() {
        showLoading();
        addDisposable(CCApplication.getInstance2().getLavaApi()
                .joinCircle(comment.getSpace().getId(), "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<CircleJoinParams>>(){
                    @Override
                    public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                        if (checkResponse(rsp)) {
                            return;
                        }
                        // When no space is returned, the comment keeps its old space and later
                        // taps can show the prompt again.
                        Space space = rsp.getData().getSpace();
                        if (space != null) {
                            comment.setSpace(space);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        Logger.e("jdoe at sign >>> onError()" + t.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        // This runs in onFinish, so dismissing the dialog and posting
                        // ClassifyCircleSyncDone do not depend on onSuccess having passed
                        // checkResponse.
                        hideLoading();
                        if (joinCircleDialog != null) {
                            joinCircleDialog.dismiss();
                        }

                        CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
                    }
                })
        );
    }

    /**
     * Opens the feed that the comment belongs to, using its feed id; the link is visible only when
     * the screen was opened with fromNotify.
     */
    @OnClick(R.id.view_origin_feed)
    void viewOriginFeed() {
        if (comment != null) {
            ActivityNavigator.openFeedDetailById(this, comment.getFeed_id());
        }
    }
}
