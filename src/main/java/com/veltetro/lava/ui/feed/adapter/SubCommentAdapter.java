/*
 * Shows replies under a comment in a RecyclerView, mixing two kinds of rows from one Comment list:
 * real replies, and placeholder entries that show a count text or a loading spinner.
 * getItemViewType picks the kind from each entry's isLocalDisplayCount flag, and
 * onCreateViewHolder inflates the matching layout. Each holder then reads its Comment by position
 * in bindData. Reply rows route taps, long presses, avatar and image taps to listeners or
 * navigation, and like taps to toggleLike, which updates the entry only after a successful API
 * response.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.util.DensityUtils;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SubCommentAdapter extends BaseRecyclerAdapter {

    LayoutInflater inflater;
    Context context;

    public SubCommentAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context=context;
    }

    private List<Comment> comments=new ArrayList<>();
    /**
     * viewTypeCount (0) marks placeholder count rows and viewTypeComment (1) marks reply rows.
     * onCreateViewHolder compares only against viewTypeCount, so any other type gets a reply row.
     */
    private final int viewTypeCount = 0;
    private final int viewTypeComment = 1;
    /**
     * setExpanded and isExpanded only store and return this flag; binding does not read it.
     */
    private boolean expanded = false;

    /**
     * Null or empty input clears every row. Otherwise the entries, placeholders included, are
     * copied into this adapter's list and all rows are redrawn.
     */
    public void setComments(List<Comment> comments) {
        if (comments == null || comments.isEmpty()) {
            this.comments.clear();
            notifyDataSetChanged();
            return;
        }
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        if (viewType == viewTypeCount) {
            View view = inflater.inflate(R.layout.list_item_sub_comment_count, parent, false);
            return new CountryCodeViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.sub_comment_item, parent, false);
            return new SubCommentViewHodler(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((BaseViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Placeholder entries sit in the same list as replies, so they share positions: a list of
        // reply, reply, placeholder gives types 1, 1, 0.
        if (comments.get(position).isLocalDisplayCount()) return viewTypeCount;
        else return viewTypeComment;
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    class SubCommentViewHodler extends BaseViewHolder implements View.OnClickListener , View.OnLongClickListener {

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
        @BindView(R.id.sub_comment_img)
        FCImageView subCommentImg;

        Comment comment;

        public SubCommentViewHodler(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            // comment is stored on the holder, so the method-reference handlers below act on
            // whichever entry was bound last when they fire.
            comment = comments.get(position);
            PictureHelper.display(comment.getUser().getAvatar_url(), userIcon);
            // The rich comment text is parsed as HTML, so tags in it are rendered as formatting
            // rather than shown as text.
            circleName.setText(Html.fromHtml(comment.getRichComentsText()));
            feedCreateTime.setText(AppUtils.formatRelativeTime(comment.getCreate_time(), context));
            starIcon.setImageResource(comment.isLiked() ? R.drawable.ic_feed_like_selected : R.drawable.ic_feed_like_normal);
            starCount.setText(AppUtils.formatCount(comment.getLike_count()));

            // Rows are reused, so both branches set visibility and the listener. Without the empty
            // branch, a recycled row could keep the previous reply's image and its tap action.
            if(TextUtils.isEmpty(comment.getImg_url())){
                subCommentImg.setVisibility(View.GONE);
                subCommentImg.setOnClickListener(null);
            }else{
                subCommentImg.setVisibility(View.VISIBLE);
                PictureHelper.displayThumbnail(comment.getImg_url(),subCommentImg,DensityUtils.dp2px(context,150.0F),DensityUtils.dp2px(context,150.0F));
                subCommentImg.setOnClickListener(this::openImage);
            }
            // Listeners are attached on every bind, and the method references read the holder's
            // current comment when fired.
            setOnClickListener2(this);
            setOnLongClickListener(this);
            starIcon.setOnClickListener(this::onLikeClicked);
            userIcon.setOnClickListener(this::openUserProfile);
        }

        private void openImage(View view){
            AppUtils.browserImg(context,comment.getImg_url());
        }

        private void onLikeClicked(View view) {
            toggleLike(comment);
        }

        private void openUserProfile(View view){
            ActivityNavigator.openUserProfile(context,comment.getUser());
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) itemClickListener.onItemClick(getAdapterPosition(), comment);
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) itemLongClickListener.onItemLongClick(getAdapterPosition(),comment);
            // Returning true consumes the long press, so the normal click is not also delivered.
            return true;
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * The request runs on the io scheduler, and its result arrives on the main thread, where
     * notifyDataSetChanged may be called. Local state changes only after the response passes
     * isErrorResponse. For example, a liked comment with 10 likes becomes unliked with 9, and
     * every row is redrawn.
     */
    private void toggleLike(Comment comment) {
        if (comment.isLiked()) {
            CCApplication.getInstance2().getLavaApi().unlikeComment(comment.getFeed_id(), comment
                    .getId()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpObserver<CommonRsp>() {
                        @Override
                        public void onNext(CommonRsp commonRsp) {
                            // An error response leaves liked and like_count as they were.
                            if (isErrorResponse(commonRsp)) return;
                            comment.setLiked(0);
                            comment.setLike_count(comment.getLike_count() - 1);
                            SubCommentAdapter.this.notifyDataSetChanged();
                        }
                    });
        } else {
            CCApplication.getInstance2().getLavaApi().likeComment(comment.getFeed_id(), comment
                    .getId()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpObserver<CommonRsp>() {
                        @Override
                        public void onNext(CommonRsp commonRsp) {
                            if (isErrorResponse(commonRsp)) return;
                            // setLiked takes an int; the count moves up by one in step, so 4
                            // becomes 5, mirroring the unlike branch's 0 and minus one.
                            comment.setLiked(1);
                            comment.setLike_count(comment.getLike_count() + 1);
                            SubCommentAdapter.this.notifyDataSetChanged();
                        }
                    });
        }
    }


    /**
     * Holder for placeholder entries: it shows either a spinner while the entry is loading or the
     * entry's display count text. It reports taps, with the entry, to the item click listener.
     */
    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        Comment comment;
        @BindView(com.veltetro.base.R.id.text)
        TextView textView;
        @BindView(R.id.loading_progress)
        ProgressBar progressBar;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            comment = comments.get(position);
            setOnClickListener2(this);
            // Exactly one of spinner and text is visible; both branches set both views because
            // rows are reused.
            if (comment.isLoading()) {
                progressBar.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(comment.getLocalDisplayCountText());
            }
        }


        @Override
        public void onClick(View v) {
            if (itemClickListener != null) itemClickListener.onItemClick(getAdapterPosition(), comment);
        }

    }
}
