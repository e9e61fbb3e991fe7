/*
 * Shows a user's stories as square cover thumbnails in an endless-scrolling list. Feeds live in an
 * internal list that setFeeds replaces and appendFeeds extends, and each change redraws the whole
 * list. onCreateViewHolder inflates an item sized to coverSize, which the constructor fixes from
 * the display mode. onBindViewHolder goes through bindItemListeners to the holder's bindData,
 * which picks the item's look from the feed type. Clicks report the adapter position and the bound
 * feed to the item click listener.
 */
package com.veltetro.lava.ui.profile.adapter;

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

import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.adapter.EndlessScrollAdapter;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.FeedTextBg;
import com.veltetro.lava.ui.feed.FeedTextBgManager;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.ArrayList;
import java.util.List;
import me.nereo.multi_image_selector.util.ScreenUtils;

public class UserStoryCoverAdapter extends EndlessScrollAdapter {
    private List<Feed> feeds = new ArrayList<>();
    /**
     * Side length in pixels of every square cover. It stays 200 only when displayMode is neither
     * PROFILE nor INFO_CARD, which here means null.
     */
    private int coverSize = 200;
    /**
     * When false, getItemCount caps the visible items at three while the full list is kept.
     */
    private boolean showAll = true;
    private DisplayMode displayMode = DisplayMode.PROFILE;

    public UserStoryCoverAdapter(Context context, RecyclerView rv, DisplayMode displayMode) {
        super(context, rv);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.displayMode = displayMode;
        // In PROFILE mode, the screen width minus 30dp twice and 7.5dp twice is split into three
        // equal columns. At a density of 2 on a 720px screen that is (720 - 120 - 30) / 3 = 190.
        // Integer division drops any remainder.
        if (displayMode == DisplayMode.PROFILE) {
            // three covers per row
            coverSize = (ScreenUtils.getScreenWidth() - dp2px(30) * 2 - dp2px(7.5f) * 2) / 3;
        } else if (displayMode == DisplayMode.INFO_CARD) {
            coverSize = dp2px(60);
        }
    }

    public UserStoryCoverAdapter(Context context, DisplayMode displayMode) {
        // Chains to the main constructor with no RecyclerView.
        this(context, null, displayMode);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindItemListeners((BaseViewHolder) holder, pos);
    }

    /**
     * The entries are copied into this adapter's own list, so later changes to feedList do not
     * show here. A null or empty list just empties the adapter.
     */
    public void setFeeds(List<Feed> feedList) {
        if (feedList == null || feedList.isEmpty()) {
            feeds.clear();
            notifyDataSetChanged();
            return;
        }
        feeds.clear();
        feeds.addAll(feedList);
        notifyDataSetChanged();
    }

    public void appendFeeds(List<Feed> feedList) {
        // A null list is ignored without a redraw. Otherwise the whole data set is redrawn, not
        // just the new range.
        if (feedList == null) {
            return;
        }
        feeds.addAll(feedList);
        notifyDataSetChanged();
    }

    public BaseViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = inflater.inflate(R.layout.list_item_story_cover, parent, false);
        return new CountryCodeViewHolder(view);
    }

    @Override
    public void bindItemListeners(BaseViewHolder holder, int position) {
        super.bindItemListeners(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        if (showAll) {
            return feeds.size();
        } else {
            // With the cap on, five feeds show as 3 items, and two feeds show as 2.
            return feeds.size() <= 3 ? feeds.size() : 3;
        }
    }

    /**
     * Counts all feeds, ignoring the three-item cap of getItemCount.
     */
    public int getFeedCount() {
        return feeds.size();
    }

    public int getCoverSize() {
        return coverSize;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    LayoutInflater inflater;
    Context context;

    /**
     * Binds one cover item. The bound feed is kept in feed so a click can report it.
     */
    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {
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

        @BindView(R.id.item_root)
        FrameLayout itemRoot;
        Feed feed;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
            // Each item is made square at creation. coverSize does not change after the
            // constructor, so every holder of this adapter gets the same size.
            AppUtils.setSize(itemView, coverSize, coverSize);
        }

        @Override
        public void bindData(int position) {
            // position must lie within feeds. Because the item count never exceeds feeds.size(),
            // positions from the list itself do.
            feed = feeds.get(position);
            setOnClickListener2(this);
            // Type 2 shows the first image as the cover, with the image count as its label. For
            // example, three images give "3".
            if (feed.getType() == 2) {
                PictureHelper.displayThumbnail(feed.getFirstDisplayImage(), publishIcon, coverSize, coverSize);
                audioVoteLay.setVisibility(View.GONE);
                videoLay.setVisibility(View.VISIBLE);
                imgCounts.setVisibility(View.VISIBLE);
                videoFlag.setVisibility(View.GONE);
                feedContent.setVisibility(View.GONE);
                imgCounts.setLabel(feed.getImages().size() + "");
            } else if (feed.getType() == 3) {
                // Type 3 uses the video cover and the video badge, and hides the image count.
                PictureHelper.displayThumbnail(feed.getDisplayVideoCover(), publishIcon, coverSize, coverSize);
                audioVoteLay.setVisibility(View.GONE);
                videoLay.setVisibility(View.VISIBLE);
                feedContent.setVisibility(View.GONE);
                imgCounts.setVisibility(View.GONE);
                videoFlag.setVisibility(View.VISIBLE);
                videoFlag.setImageResource(R.drawable.ic_message_feed_video);
            } else if (feed.getType() == 4) {
                // Type 4 shows the audio row with the duration in seconds, for example 12 gives
                // "12s". With no voice the text is blank.
                videoLay.setVisibility(View.GONE);
                linkImage.setVisibility(View.GONE);
                audioVoteLay.setVisibility(View.VISIBLE);
                audioVoteImg.setImageResource(R.drawable.ic_message_feed_audio);
                if (feed.getVoice() != null) {
                    audioLength.setText(feed.getVoice().getDuration() + "s");
                } else {
                    audioLength.setText("");
                }
            } else if (feed.getType() == 5) {
                // Type 5 falls back to a bundled default background when the vote has no image.
                if (TextUtils.isEmpty(feed.getVote().getVoteImg())) {
                    PictureHelper.displayResource(R.drawable.ic_message_feed_vote_default_bg2, publishIcon);
                } else {
                    PictureHelper.displayThumbnail(feed.getVote().getVoteImg(), publishIcon, coverSize, coverSize);
                }
                audioVoteLay.setVisibility(View.GONE);
                videoLay.setVisibility(View.VISIBLE);
                feedContent.setVisibility(View.GONE);
                imgCounts.setVisibility(View.GONE);
                videoFlag.setVisibility(View.VISIBLE);
                videoFlag.setImageResource(R.drawable.ic_message_feed_vote);
            } else if (feed.isSubjectItem()) {
                if (TextUtils.isEmpty(feed.getSubject().getBanner_url())) {
                    PictureHelper.displayResource(R.drawable.ic_message_feed_subject_default_bg, publishIcon);
                } else {
                    PictureHelper.displayThumbnail(feed.getSubject().getBanner_url(), publishIcon, coverSize, coverSize);
                }
                audioVoteLay.setVisibility(View.GONE);
                videoLay.setVisibility(View.VISIBLE);
                feedContent.setVisibility(View.GONE);
                imgCounts.setVisibility(View.GONE);
                videoFlag.setVisibility(View.VISIBLE);
                videoFlag.setImageResource(R.drawable.ic_message_feed_subject);
            } else if (feed.getType() != 7) {
                audioVoteLay.setVisibility(View.GONE);
                videoLay.setVisibility(View.VISIBLE);
                imgCounts.setVisibility(View.GONE);
                videoFlag.setVisibility(View.GONE);
                feedContent.setVisibility(View.VISIBLE);
                feedContent.setText(feed.getText());
                // The default text colour and grey background are set first, and a custom
                // background below may then override them.
                feedContent.setTextColor(getColor2(R.color.b1a));
                feedContent.setBackgroundResource(R.color.color_f6f6f6);
                // A background id of 0 or less keeps the defaults, as does an id that
                // FeedTextBgManager cannot resolve.
                if (feed.getBackground_id() > 0) {
                    FeedTextBg bg = FeedTextBgManager.getInstance(context).getTextBg(feed.getBackground_id());
                    if (bg != null) {
                        // Clears the grey background, applies the background's text style, and
                        // loads its image into publishIcon at cover size.
                        feedContent.setBackgroundResource(0);
                        bg.loadTextStyle(feedContent);
                        PictureHelper.displayThumbnail(bg.getBg(), publishIcon, coverSize, coverSize);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Does nothing unless an item click listener is set.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), feed);
            }
        }
    }

    /**
     * Chooses how the constructor sizes covers: three per row for PROFILE, 60dp for INFO_CARD.
     */
    public enum DisplayMode {PROFILE, INFO_CARD}
}
