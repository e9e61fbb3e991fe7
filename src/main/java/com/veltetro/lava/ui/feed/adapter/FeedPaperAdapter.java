/*
 * Lists FeedLocal posts with their failure message and with delete and restore buttons. setPapers
 * copies the caller's list into the adapter's own list and refreshes. RecyclerView then creates
 * holders from a single layout and binds them through bindItemListeners, which runs the base setup
 * and then the holder's bindData. bindData picks a preview by the paper's type, showing or hiding
 * the image, video, audio and text views. Delete removes the paper from the list; restore hands it
 * to a new FeedPaperPublisher and leaves it in place.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.lava.R;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.data.FeedLocal;
import com.veltetro.lava.data.FeedTextBg;
import com.veltetro.lava.ui.feed.FeedTextBgManager;
import com.veltetro.lava.ui.feed.publish.FeedPaperPublisher;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.ArrayList;
import java.util.List;

public class FeedPaperAdapter extends BaseRecyclerAdapter {

    /**
     * The adapter owns this list and only clears and refills it, so it never keeps a reference to
     * a caller's list.
     */
    private List<FeedLocal> papers = new ArrayList<>();
    LayoutInflater inflater;
    Context context;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemListeners((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    /**
     * The inflater is built once from the context; the context is kept for the text background
     * lookup in bindData.
     */
    public FeedPaperAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;

    }

    /**
     * A null or empty list empties the adapter; otherwise its contents replace the current ones.
     * Either way the whole list is redrawn.
     */
    public void setPapers(List<FeedLocal> papers) {
        if (papers == null || papers.isEmpty()) {
            this.papers.clear();
            notifyDataSetChanged();
            return;
        }
        this.papers.clear();
        this.papers.addAll(papers);
        notifyDataSetChanged();
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.feed_publish_failed_item, parent, false);

        return new CountryCodeViewHolder(view);
    }

    @Override
    public void bindItemListeners(BaseViewHolder holder, int position) {
        super.bindItemListeners(holder, position);
        holder.bindData(position);
    }


    @Override
    public int getItemCount() {
        return papers.size();
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        FeedLocal paper;

        @BindView(R.id.link_image)
        ImageView linkImage;
        @BindView(R.id.audio_vote_img)
        ImageView audioVoteImg;
        @BindView(R.id.audio_length)
        TextView audioLength;
        @BindView(R.id.audio_vote_lay)
        LinearLayout audioVoteLay;
        @BindView(R.id.icon)
        FCImageView publishIcon;
        @BindView(R.id.video_flag)
        ImageView videoFlag;
        @BindView(R.id.img_count)
        IconTextBtn imgCounts;
        @BindView(R.id.feed_content)
        TextView feedContent;
        @BindView(R.id.video_lay)
        FrameLayout videoLay;
        @BindView(R.id.icon_lay)
        FrameLayout iconLay;
        @BindView(R.id.msg)
        TextView msg;
        @BindView(R.id.restore)
        ImageView restore;
        @BindView(R.id.delete)
        ImageView delete;
        @BindView(R.id.paper_fail_tool)
        LinearLayout paperFailTool;

        public CountryCodeViewHolder(View view) {
            super(view);
            // The click handler is set once per holder, not on each bind. onClick reads the paper
            // field, so it reports the item bound last.
            setOnClickListener2(this);
        }

        @Override
        public void bindData(int position) {
            paper = papers.get(position);
            // The icon is made visible first because type 7 hides it and RecyclerView reuses
            // holders between rows.
            publishIcon.setVisibility(View.VISIBLE);
            // Type 2 shows the first image as a 40dp thumbnail along with the image count.
            // getImages() must hold at least one entry, or get(0) throws.
            if (paper.getType() == 2) {
                PictureHelper.displayThumbnail(paper.getImages().get(0), publishIcon, dp2px(40), dp2px(40));
                audioVoteLay.setVisibility(View.GONE);
                videoLay.setVisibility(View.VISIBLE);
                imgCounts.setVisibility(View.VISIBLE);
                videoFlag.setVisibility(View.GONE);
                feedContent.setVisibility(View.GONE);
                imgCounts.setText("" + paper.getImages().size());
            } else if (paper.getType() == 3) {
                // Type 3 loads the video value as the thumbnail and marks it with the video icon.
                PictureHelper.displayThumbnail(paper.getVideo(), publishIcon, dp2px(40), dp2px(40));
                audioVoteLay.setVisibility(View.GONE);
                videoLay.setVisibility(View.VISIBLE);
                feedContent.setVisibility(View.GONE);
                imgCounts.setVisibility(View.GONE);
                videoFlag.setVisibility(View.VISIBLE);
                videoFlag.setImageResource(R.drawable.ic_message_feed_video);
            } else if (paper.getType() == 4) {
                // Type 4 hides the image and link blocks and shows only the audio row with its
                // icon.
                videoLay.setVisibility(View.GONE);
                linkImage.setVisibility(View.GONE);
                audioVoteLay.setVisibility(View.VISIBLE);
                audioVoteImg.setImageResource(R.drawable.ic_message_feed_audio);
            } else if (paper.getType() == 5) {
                // Types 5 and 6 fall back to a bundled default picture when the vote image or the
                // subject banner is empty. getVote() or getSubject() must not be null.
                if (TextUtils.isEmpty(paper.getVote().getVoteImg())) {
                    PictureHelper.displayResource(R.drawable.ic_message_feed_vote_default_bg, publishIcon);
                } else {
                    PictureHelper.displayThumbnail(paper.getVote().getVoteImg(), publishIcon, dp2px(40), dp2px(40));
                }

                audioVoteLay.setVisibility(View.GONE);
                videoLay.setVisibility(View.VISIBLE);
                feedContent.setVisibility(View.GONE);
                imgCounts.setVisibility(View.GONE);
                videoFlag.setVisibility(View.VISIBLE);
                videoFlag.setImageResource(R.drawable.ic_message_feed_vote);
            } else if (paper.getType() == 6) {
                if (TextUtils.isEmpty(paper.getSubject().getBanner_url())) {
                    PictureHelper.displayResource(R.drawable.ic_message_feed_subject_default_bg, publishIcon);
                } else {
                    PictureHelper.displayThumbnail(paper.getSubject().getBanner_url(), publishIcon, dp2px(40), dp2px(40));
                }
                audioVoteLay.setVisibility(View.GONE);
                videoLay.setVisibility(View.VISIBLE);
                feedContent.setVisibility(View.GONE);
                imgCounts.setVisibility(View.GONE);
                videoFlag.setVisibility(View.VISIBLE);
                videoFlag.setImageResource(R.drawable.ic_message_feed_subject);
            } else if (paper.getType() == 7) {
                // Type 7 hides the icon, count, video flag, audio row and text.
                audioVoteLay.setVisibility(View.GONE);
                imgCounts.setVisibility(View.GONE);
                videoFlag.setVisibility(View.GONE);
                feedContent.setVisibility(View.GONE);
                publishIcon.setVisibility(View.GONE);
            } else if (paper.getType() != 7) {
                audioVoteLay.setVisibility(View.GONE);
                videoLay.setVisibility(View.VISIBLE);
                imgCounts.setVisibility(View.GONE);
                videoFlag.setVisibility(View.GONE);
                feedContent.setVisibility(View.VISIBLE);
                feedContent.setText(paper.getText());
                feedContent.setTextColor(getColor2(R.color.b1a));
                feedContent.setBackgroundResource(R.drawable.app_corners4dp_f6f6f6);
                // A positive background id is looked up in FeedTextBgManager. If it is found, its
                // style replaces the default background and its image becomes the icon; if not,
                // the default background stays.
                if (paper.getBackground_id() > 0) {
                    FeedTextBg feedTextBg = FeedTextBgManager.getInstance(context).getTextBg(paper.getBackground_id());
                    if (feedTextBg != null) {
                        feedContent.setBackgroundResource(0);
                        feedTextBg.loadTextStyle(feedContent);
                        PictureHelper.displayThumbnail(feedTextBg.getBg(), publishIcon, dp2px(40), dp2px(40));
                    }

                }

            }
            // Shared by every type: the failure message and the tools are shown, and the delete
            // and restore listeners are replaced on each bind.
            msg.setText(paper.getFailedMsg());
            paperFailTool.setVisibility(View.VISIBLE);
            delete.setOnClickListener(view -> onDeleteClick(view));
            restore.setOnClickListener(view -> onRestoreClick(view));
        }


        private void onDeleteClick(View view) {
            removePaper(paper);
        }

        private void onRestoreClick(View view) {
            resend(paper);
        }


        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), paper);
            }
        }
    }

    /**
     * Publishing starts from a new FeedPaperPublisher for the post's circle. The paper stays in
     * this list, because nothing here removes it after a resend.
     */
    private void resend(FeedLocal feed) {
        new FeedPaperPublisher(feed.getCircle_id()).setFeedLocal(feed).publish();
    }

    /**
     * delFromPaper is called on the post first. The post is then removed from the list by
     * equality, first match only, and the whole list is redrawn. For example, removing the second
     * of three rows leaves two.
     */
    private void removePaper(FeedLocal feedLocal) {
        feedLocal.delFromPaper();

        papers.remove(feedLocal);
        notifyDataSetChanged();
    }


}
