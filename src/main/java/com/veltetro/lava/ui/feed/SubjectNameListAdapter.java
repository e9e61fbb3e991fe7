/*
 * Shows the bonus ranking of a subject as a RecyclerView list with one row per SubjectBonusRank.
 * The activity hands in the first page with setSubjects and later pages with addSubjects, which
 * replace or extend the private list and redraw the whole list. Each row comes from one layout and
 * is filled by the inner holder's bindData. The first three positions get their own colour,
 * background and a 50dp avatar, and later positions get a 45dp avatar with no background. Tapping
 * the avatar frame opens that member's profile, and the holder's onClick reports the position and
 * record to the item click listener.
 */
package com.veltetro.lava.ui.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.data.SubjectBonusRank;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class SubjectNameListAdapter extends BaseRecyclerAdapter {


    /**
     * Kept for the rows, which use it to format the money text and pass it to ActivityNavigator
     * when a profile is opened.
     */
    Context context;
    /**
     * Owned by the adapter. Incoming lists are copied into it with addAll rather than kept, so
     * later changes to a caller's list do not show until it is set or added again.
     */
    private List<SubjectBonusRank> subjects = new ArrayList<>();


    LayoutInflater inflater;

    /**
     * Binding goes through bindItemListeners so the base class's bindItemListeners runs before
     * bindData fills the row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemListeners((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public SubjectNameListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * A null or empty list empties the adapter instead of throwing, so a first page with no
     * records clears rows left over from an earlier load.
     */
    public void setSubjects(List<SubjectBonusRank> news) {
        if (news == null || news.isEmpty()) {
            this.subjects.clear();
            notifyDataSetChanged();
        } else {
            this.subjects.clear();
            this.subjects.addAll(news);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends without removing duplicates. news must not be null, because addAll on a null
     * collection throws NullPointerException.
     */
    public void addSubjects(List<SubjectBonusRank> news) {
        this.subjects.addAll(news);
        notifyDataSetChanged();
    }

    /**
     * viewType is ignored, so every row uses the same layout and holder type. The view is inflated
     * with attachToRoot false because RecyclerView attaches it itself.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_subject_name_list, parent, false);
        return new CountryCodeViewHolder(view);
    }


    @Override
    public void bindItemListeners(BaseViewHolder holder, int position) {
        super.bindItemListeners(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return subjects == null ? 0 : subjects.size();
    }


    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.rank)
        TextView rank;
        @BindView(R.id.user_head)
        FCHeadImageView userHead;
        @BindView(R.id.head_lay)
        FrameLayout headLay;
        @BindView(R.id.h1)
        Guideline h1;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.star_count)
        TextView starCount;
        @BindView(R.id.money)
        TextView money;

        SubjectBonusRank subject;


        public CountryCodeViewHolder(View view) {
            super(view);

            setOnClickListener2(this);
        }


        /**
         * Row styling depends on the adapter position, not on getRank. Position 0 uses the rank1
         * colour and background, 1 uses rank2 and 2 uses rank3. From position 3 on, for example
         * the fourth row, rows get colour b3, no background and a 45dp avatar. Rows are recycled,
         * so every branch sets the colour, background, avatar size and image, and no style from an
         * earlier position is left behind.
         */
        @SuppressLint("DefaultLocale")
        @Override
        public void bindData(int position) {
            this.subject = subjects.get(position);
            userName.setText(this.subject.getMember().getDispalyNameInSapce());
            rank.setText(String.format("%d", this.subject.getRank()));
            money.setText(context.getString(R.string.yuan_money, this.subject.getBonus()));
            starCount.setText(String.format("%d", this.subject.getLike_count()));

            // A new listener is set on each bind and reads this.subject only when tapped, so it
            // opens the profile of whatever record the row shows at that moment.
            headLay.setOnClickListener(v -> openUserProfile(v));
            switch (position) {
                case 0: {
                    rank.setTextColor(getColor2(R.color.rank1));
                    headLay.setBackgroundResource(R.drawable.bg_name_list_rank_1);
                    AppUtils.setSize(userHead, dp2px(50.0F), dp2px(50.0F));
                    PictureHelper.displayThumbnail(this.subject.getMember().getAvatar_url(), userHead, dp2px(50.0F), dp2px(50.0F));
                    break;
                }
                case 1: {
                    rank.setTextColor(getColor2(R.color.rank2));
                    headLay.setBackgroundResource(R.drawable.bg_name_list_rank2);
                    AppUtils.setSize(userHead, dp2px(50.0F), dp2px(50.0F));
                    PictureHelper.displayThumbnail(this.subject.getMember().getAvatar_url(), userHead, dp2px(50.0F), dp2px(50.0F));
                    break;
                }
                case 2: {
                    rank.setTextColor(getColor2(R.color.rank3));
                    headLay.setBackgroundResource(R.drawable.bg_name_list_rank3);
                    AppUtils.setSize(userHead, dp2px(50.0F), dp2px(50.0F));
                    PictureHelper.displayThumbnail(this.subject.getMember().getAvatar_url(), userHead, dp2px(50.0F), dp2px(50.0F));
                    break;
                }
                default: {
                    rank.setTextColor(getColor2(R.color.b3));
                    headLay.setBackgroundResource(0);
                    AppUtils.setSize(userHead, dp2px(45.0F), dp2px(45.0F));
                    PictureHelper.displayThumbnail(this.subject.getMember().getAvatar_url(), userHead, dp2px(45.0F), dp2px(45.0F));
                    break;
                }
            }

        }

        private void openUserProfile(View v) {
            ActivityNavigator.openUserProfile(context, this.subject.getMember().getUid());
        }

        /**
         * getAdapterPosition is read at click time, so the reported position matches the row's
         * current place, while the record passed is the one from the last bindData.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), subject);
            }
        }
    }
}
