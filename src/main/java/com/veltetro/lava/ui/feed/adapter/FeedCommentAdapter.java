/*
 * Shows a list of comments in a RecyclerView, one comment_item row per entry, each bound by a
 * CountryCodeViewHolder. All positions read from the single comments list, which the set, append,
 * prepend and add methods change in place before a full notifyDataSetChanged. When bound, a holder
 * fills in the author avatar, rich text, relative time, like state and count, an optional image,
 * and a nested SubCommentAdapter of replies that can be expanded and paged in. Liking and loading
 * replies go through the app API on an io thread and deliver results on the main thread. A success
 * changes the Comment object and then refreshes the views.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.data.Comment;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeedCommentAdapter extends BaseRecyclerAdapter {

    /**
     * Created once and only changed in place, never reassigned, so getComments hands out this same
     * live list.
     */
    private List<Comment> comments = new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    /**
     * Receives clicks on ordinary reply rows inside the nested list; it stays null when the
     * single-argument constructor is used.
     */
    BaseViewHolder.OnItemClickListener<Comment> itemListener;

    /**
     * The position is passed on to bindItemListeners, whose viewType argument therefore carries
     * the position through to bindData.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemListeners((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public FeedCommentAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public FeedCommentAdapter(Context context, BaseViewHolder.OnItemClickListener<Comment> listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.itemListener = listener;
    }

    /**
     * Elements are copied into the adapter's own list, so later changes to the caller's list have
     * no effect here. Passing null or an empty list leaves the adapter empty.
     */
    public void setComments(List<Comment> users) {
        if (users == null || users.isEmpty()) {
            this.comments.clear();
            this.notifyDataSetChanged();
            return;
        }
        this.comments.clear();
        this.comments.addAll(users);
        this.notifyDataSetChanged();
    }

    /**
     * null is ignored. An empty list still triggers a refresh.
     */
    public void appendComments(List<Comment> users) {
        if (users == null) {
            return;
        }
        this.comments.addAll(users);
        this.notifyDataSetChanged();
    }

    /**
     * Inserts the whole block at the front in its own order: existing [c, d] plus [a, b] gives [a,
     * b, c, d].
     */
    public void prependComments(List<Comment> users) {
        if (users == null) {
            return;
        }
        this.comments.addAll(0, users);
        this.notifyDataSetChanged();
    }

    /**
     * A single new comment goes to the top of the list.
     */
    public void addComment(Comment comment) {
        if (comment == null) {
            return;
        }
        this.comments.add(0, comment);
        this.notifyDataSetChanged();
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = inflater.inflate(R.layout.comment_item, parent, false);
        CountryCodeViewHolder holder = new CountryCodeViewHolder(itemView);
        return holder;
    }

    @Override
    public void bindItemListeners(BaseViewHolder holder, int viewType) {
        super.bindItemListeners(holder, viewType);
        holder.bindData(viewType);
    }


    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * A holder can be recycled onto different comments, so bindData re-sets every view and
     * listener each time. Reply-related state lives in the comment field and the lazily created
     * subCommentAdapter.
     */
    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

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
        @BindView(R.id.comment_title_lay)
        ConstraintLayout commentTitleLay;
        @BindView(R.id.comment_text)
        TextView commentText;
        @BindView(R.id.sub_comments_text)
        RecyclerView subCommentsText;
        @BindView(R.id.sub_comment_img)
        FCImageView subCommentImg;

        /**
         * The comment currently shown. The click lambdas and the reply loader read it when they
         * run, not when they are set up.
         */
        Comment comment;

        /**
         * Created on the first bind of a comment that has replies and reused for every later bind
         * of this holder.
         */
        SubCommentAdapter subCommentAdapter;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * position must be a valid index into comments.
         */
        @Override
        public void bindData(int position) {
            // Kept so a rebind onto a different comment can be detected and its expanded state
            // reset.
            Comment previous = comment;
            comment = comments.get(position);
            PictureHelper.display(comment.getUser().getAvatar_url(), userIcon);
            // The rich text is parsed as HTML before display.
            circleName.setText(Html.fromHtml(comment.getRichTextOnly()));
            feedCreateTime.setText(AppUtils.formatRelativeTime(comment.getCreate_time(), context));
            starIcon.setImageResource(comment.isLiked() ? R.drawable.ic_feed_like_selected : R.drawable.ic_feed_like_normal);
            starCount.setText(AppUtils.formatCount(comment.getLike_count()));
            // The reply list appears only when the comment reports at least one reply; otherwise
            // it is hidden and the adapter is left untouched.
            if (comment.getComment_count() > 0) {
                subCommentsText.setVisibility(View.VISIBLE);
                if (subCommentAdapter == null) {
                    subCommentAdapter = new SubCommentAdapter(context);
                    subCommentsText.setLayoutManager(new LinearLayoutManager(context));
                    subCommentsText.setAdapter(subCommentAdapter);
                    subCommentAdapter.setOnItemLongClickListener(itemLongClickListener);
                    subCommentAdapter.setOnItemClickListener(new OnItemClickListener<Comment>() {
                        @Override
                        public void onItemClick(int position, Comment target) {
                            handleItemClick(position, target);
                        }

                        public void handleItemClick(int position, Comment target) {
                            // A row flagged isLocalDisplayCount is the expand or collapse control,
                            // not a reply, so only real replies reach itemListener.
                            if (!target.isLocalDisplayCount() && itemListener != null) {
                                itemListener.onItemClick(position, target);
                            }

                            if (target.isLocalDisplayCount()) {
                                // If the control is already showing everything, it collapses only
                                // once every reply is loaded. Otherwise it fetches another page,
                                // so repeated taps page through the replies. Example:
                                // comment_count 5 with 3 loaded fetches more; with 5 of 5 loaded
                                // it collapses to the short list.
                                if (target.isShowAll()) {
                                    if (CountryCodeViewHolder.this.comment.getComment_count()
                                        == CountryCodeViewHolder.this.comment.getSub_comments()
                                            .size()) {
                                        target.setShowAll(false);
                                        subCommentAdapter.setExpanded(false);
                                        subCommentAdapter.setComments(CountryCodeViewHolder.this.comment.getDisplaySubComents());
                                    } else {
                                        target.setLoading(true);
                                        // Redraws the control row so its loading state is visible
                                        // before the request returns.
                                        subCommentAdapter.notifyDataSetChanged();
                                        loadSubComments();
                                    }
                                } else {
                                    // Expanding shows the full list right away only if every
                                    // counted reply is already loaded; otherwise the list is
                                    // filled in by loadSubComments when the request finishes.
                                    target.setShowAll(true);
                                    subCommentAdapter.setExpanded(true);
                                    if (CountryCodeViewHolder.this.comment.getComment_count()
                                        == CountryCodeViewHolder.this.comment.getSub_comments()
                                            .size()) {
                                        subCommentAdapter.setComments(CountryCodeViewHolder.this.comment.getDisplayAllSubComents());
                                    } else {
                                        target.setLoading(true);
                                        subCommentAdapter.notifyDataSetChanged();
                                        loadSubComments();
                                    }
                                }
                            }
                        }
                    });
                    // A freshly created adapter starts collapsed with the short reply list.
                    subCommentAdapter.setComments(comment.getDisplaySubComents());
                } else {
                    // A holder recycled onto another comment starts collapsed. Rebinding the same
                    // comment, for example after notifyDataSetChanged, keeps it expanded.
                    if (previous != comment) {
                        subCommentAdapter.setExpanded(false);
                    }
                    if (subCommentAdapter.isExpanded()) {
                        subCommentAdapter.setComments(comment.getDisplayAllSubComents());
                    } else {
                        subCommentAdapter.setComments(comment.getDisplaySubComents());
                    }
                }
            } else {
                subCommentsText.setVisibility(View.GONE);
            }

            // The click listener is removed too, so a recycled row cannot open the image of an
            // earlier comment.
            if (TextUtils.isEmpty(comment.getImg_url())) {
                subCommentImg.setVisibility(View.GONE);
                subCommentImg.setOnClickListener(null);
            } else {
                subCommentImg.setVisibility(View.VISIBLE);
                // The thumbnail is requested at 150dp square, converted to pixels for this screen.
                PictureHelper.displayThumbnail(comment.getImg_url(), subCommentImg,
                    DensityUtils.dp2px(context, 150f),
                    DensityUtils.dp2px(context, 150f));
                subCommentImg.setOnClickListener((v) -> {
                    viewImage(v);
                });
            }

            // This holder is passed as the row's click and long-click handler; its onClick and
            // onLongClick below report the bound comment.
            setOnClickListener2(this);
            setOnLongClickListener(this);

            // These listeners are attached again on every bind, and each lambda acts on whichever
            // comment is bound when it is tapped.
            starIcon.setOnClickListener((v) -> {
                toggleLike(v);
            });

            userIcon.setOnClickListener((v) -> {
                openUser(v);
            });
        }

        private void viewImage(View view) {
            AppUtils.browserImg(context, comment.getImg_url());
        }

        private void toggleLike(View v) {
            // The holder passes its current comment to the outer adapter's like toggle.
            FeedCommentAdapter.this.toggleLike(comment);
        }

        private void openUser(View v) {
            ActivityNavigator.openUserProfile(context, comment.getUser());
        }

        private void loadSubComments() {
            // The comment is captured so the response is applied to the one that asked, even if
            // the holder is rebound before the request returns.
            final Comment requested = comment;
            // The request takes requested.getMinSubCommentsId() as a paging argument. It runs on
            // an io thread and calls back on the main thread so the callbacks can touch views.
            FeedCommentAdapter.this.addDisposable(context, CCApplication.getInstance()
                .getLavaApi()
                .listCommentReplies(requested.getFeed_id(), requested.getId(), 0L, requested.getMinSubCommentsId(), 3)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<Map<String, List<Comment>>>>() {
                    @Override
                    public void onSuccess(CommonRsp<Map<String, List<Comment>>> response) {
                        // code 10035: the comment was deleted
                        if (response.getCode() == 10035) {
                            ToastUtils.show(R.string.comment_deleted);
                        } else if (!handleError(response)) {
                            // A response without a comments entry yields null and adds nothing.
                            List<Comment> comments = response.getData().get("comments");
                            if (comments != null) {
                                // The new replies are appended to the model, so the loaded count
                                // compared in handleItemClick grows with each page.
                                requested.getSub_comments()
                                    .addAll(comments);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The list is refreshed only if the holder still shows the requested
                        // comment, so a recycled row never displays another comment's replies.
                        // Otherwise the new replies stay in the model and appear on the next bind.
                        if (subCommentAdapter != null && CountryCodeViewHolder.this.comment == requested) {
                            subCommentAdapter.setComments(requested.getDisplayAllSubComents());
                        }
                    }
                }));
        }

        @Override
        public void onClick(View v) {
            Logger.log("qhw", "v.getpos=" + v.getY());
            if (itemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the list is
                // changing, so listeners should check the index before using it.
                itemClickListener.onItemClick(getAdapterPosition(), comment);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(getAdapterPosition(), comment);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

    public List<Comment> getComments() {
        // Returns the live backing list, not a copy. Any change made through it needs a notify
        // call to show up.
        return comments;
    }

    @SuppressLint("CheckResult")
    private void toggleLike(Comment comment) {
        if (comment.isLiked()) {
            addDisposable(context, CCApplication.getInstance()
                .getLavaApi()
                .unlikeComment(comment.getFeed_id(), comment.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp commonRsp) {
                        if (!handleError(commonRsp)) {
                            comment.setLiked(0);
                            comment.setLike_count(comment.getLike_count() - 1);
                            notifyDataSetChanged();
                        }
                    }
                }));
        } else {
            addDisposable(context, CCApplication.getInstance()
                .getLavaApi()
                .likeComment(comment.getFeed_id(), comment.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp commonRsp) {
                        if (!handleError(commonRsp)) {
                            comment.setLiked(1);
                            comment.setLike_count(comment.getLike_count() + 1);
                            notifyDataSetChanged();
                        }
                    }
                }));
        }
    }

    public void refreshComment(Comment comment) {
        // The replacement runs through AppUtils.subscribeOnMainThread, so this can be called from
        // a background thread.
        AppUtils.subscribeOnMainThread(() -> {
            updateComment(comment);
        });
    }

    private void updateComment(Comment comment) throws Exception {
        // indexOf matches using Comment.equals and finds only the first equal entry. A comment not
        // in the list is ignored.
        int pos = comments.indexOf(comment);
        if (pos >= 0) {
            comments.set(pos, comment);
            notifyDataSetChanged();
        }
    }
}
