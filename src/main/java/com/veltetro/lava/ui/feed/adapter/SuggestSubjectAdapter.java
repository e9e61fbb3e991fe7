/*
 * Feeds a RecyclerView with suggested subjects, each shown as a cover image, a name and an icon
 * toggled by isHongBao. setSubjects keeps at most eight subjects. When more were passed, it adds
 * one trailing cell that shows the all-subjects overlay instead of a subject. Binding flows from
 * onBindViewHolder through bindItemListeners to the holder's bindData. A tap sends the row
 * position and its Subject, null for the trailing cell, to the inherited itemClickListener.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.lava.R;
import com.veltetro.lava.data.Subject;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.ArrayList;
import java.util.List;

public class SuggestSubjectAdapter extends BaseRecyclerAdapter {

    Context context;
    LayoutInflater inflater;

    private List<Subject> subjects = new ArrayList<>();

    /**
     * True when more than eight subjects were passed, adding one extra cell after the kept ones.
     */
    private boolean hasMore = false;

    public SuggestSubjectAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Copies the items into its own list, so later changes to the caller's list reach the adapter
     * only after another call.
     */
    public void setSubjects(List<Subject> subjects) {
        hasMore = false;
        if (subjects == null || subjects.isEmpty()) {
            this.subjects.clear();
            notifyDataSetChanged();
            return;
        }

        this.subjects.clear();

        // only the first 8 subjects are shown, followed by an "all subjects" cell
        if (subjects.size() > 8) {
            // With 12 subjects, items 0 to 7 are copied and getItemCount reports 9, position 8
            // being the all-subjects cell.
            List<Subject> list = subjects.subList(0, 8);
            this.subjects.addAll(list);
            hasMore = true;
        } else {
            this.subjects.addAll(subjects);
        }

        notifyDataSetChanged();
    }


    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_suggest_subject,
                parent, false);

        CountryCodeViewHolder holder = new CountryCodeViewHolder(view);
        return holder;
    }

    @Override
    public void bindItemListeners(BaseViewHolder holder, int position) {
        // The base class handles listener setup first; then the holder fills its views for this
        // position.
        super.bindItemListeners(holder, position);


        holder.bindData(position);

    }

    @Override
    public int getItemCount() {
        // The extra count is the all-subjects cell, which has no entry in subjects.
        return hasMore ? subjects.size() + 1 : subjects.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemListeners((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    class CountryCodeViewHolder extends BaseViewHolder
            implements View.OnClickListener {

        /**
         * Subject of the bound row, or null for the all-subjects cell; read by onClick.
         */
        Subject subject;

        @BindView(R.id.circle_cover)
        FCImageView circleCover;

        @BindView(R.id.all_subject)
        View allSubject;

        @BindView(R.id.all_mask)
        View allMask;

        @BindView(com.veltetro.push.R.id.name)
        TextView name;

        @BindView(R.id.hongbao_icon)
        ImageView hongbaoIcon;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
            // The holder registers itself once, at creation, as its row's click handler.
            setOnClickListener2(this);
        }

        @Override
        public void bindData(int position) {

            // The position just past the last kept subject is the all-subjects cell; the overlay
            // views are shown and no subject is bound.
            if (hasMore && position == subjects.size()) {
                subject = null;
                allMask.setVisibility(View.VISIBLE);
                allSubject.setVisibility(View.VISIBLE);

            } else {

                // Hidden explicitly because a recycled holder may have shown the all-subjects cell
                // before.
                allMask.setVisibility(View.GONE);
                allSubject.setVisibility(View.GONE);

                subject = subjects.get(position);

                // The cover is requested at 70dp square, converted to pixels by the adapter.
                PictureHelper.displayThumbnail(subject.getBanner_url(), circleCover,
                        SuggestSubjectAdapter.this.dp2px(70.0F), SuggestSubjectAdapter.this.dp2px(70.0F));
                name.setText(subject.getName());
                // Set on every bind because holders are reused for different subjects.
                hongbaoIcon.setVisibility(subject.isHongBao() ? View.VISIBLE : View.GONE);
            }


        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition gives the row's current place; subject is null for the
                // all-subjects cell.
                itemClickListener.onItemClick(getAdapterPosition(), subject);
            }
        }
    }


}
