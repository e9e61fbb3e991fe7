/*
 * Shows selectable topic tiles and stores selection on the Topic objects themselves. Selection
 * therefore survives rebinding and can be read back through getSelectedIds and getSelectedCount.
 * In multi-select mode a tap toggles one topic; in single-select mode a tap clears every topic and
 * then selects the tapped one. Each tap refreshes the whole list so every row's mark and
 * background follow the new state, then tells the item click listener.
 */
package com.veltetro.lava.ui.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.data.Topic;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleCreateFristAdapter extends BaseAdapter2 {

    private List<Topic> topics = new ArrayList<>();
    /**
     * Fixed at construction. The one-argument constructor leaves it false, which gives
     * multi-select.
     */
    boolean singleSelect = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CircleCreateFristAdapter(Context context) {
        super(context);
    }

    public CircleCreateFristAdapter(Context context, boolean singleSelect) {
        super(context);
        this.singleSelect = singleSelect;
    }

    public void setTopics(List<Topic> topics) {
        if (topics == null) {
            this.topics.clear();
            this.notifyDataSetChanged();
            return;
        }
        this.topics.clear();
        this.topics.addAll(topics);
        this.notifyDataSetChanged();
    }


    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.create_circle_item_layout, parent, false);
        return new FunClassifyViewHolder(view);
    }


    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        super.bindHolder(holder, position);
        holder.bind(position);
    }


    @Override
    public int getItemCount() {
        return topics.size();
    }

    /**
     * Joins the selected ids with commas in list order, then drops the trailing comma. Example:
     * topics 4 and 9 selected build "4,9," and return "4,9"; with nothing selected it returns "".
     */
    public String getSelectedIds(){
        String ids="";
        for(Topic t:topics){
            if(t.isSelected()){
                ids+=t.getId()+",";
            }
        }
        return ids.length()>0?ids.substring(0,ids.length()-1):ids;
    }

    public int getSelectedCount(){
        int count=0;
        for(Topic t:topics){
            if(t.isSelected()){
                count++;
            }
        }
        return count;
    }
    /**
     * Used by onClick only in single-select mode.
     */
    private void clearSelection(){
        for(Topic t:topics){
            if(t.isSelected()){
                t.setSelected(false);
            }
        }
    }


    protected class FunClassifyViewHolder extends BaseViewHolder implements  View.OnClickListener {

        @BindView(R.id.create_circle_item_head)
        FCImageView createCircleItemHead;
        @BindView(R.id.create_circle_item_selected)
        View createCircleItemSelected;
        @BindView(R.id.create_circle_item_topview)
        View createCircleItemTopView;
        @BindView(R.id.create_circle_item_title)
        TextView createCircleItemTitle;

        private Topic topic;

        public FunClassifyViewHolder(View view) {
            super(view);
            setOnViewClickListener(this);
        }


        @Override
        public void bind(int position) {
            topic = topics.get(position);
            PictureHelper.displayThumbnail(topic.getCover_url(), createCircleItemHead, DensityUtils.dpToPx(BaseApplication.getApp(),90.0f), DensityUtils.dpToPx(BaseApplication.getApp(),70.0f));
            createCircleItemTitle.setText(ToastUtils.formatText(topic.getTopic_name()));
            createCircleItemSelected.setVisibility(topic.isSelected() ? View.VISIBLE : View.GONE);
            // The highlighted background appears only in single-select mode; in multi-select mode
            // only the check mark shows selection.
            if(singleSelect && topic.isSelected()){
                createCircleItemTopView.setBackgroundResource(R.drawable.app_corners6dp_39dfdf60);
            }else{
                createCircleItemTopView.setBackgroundResource(R.drawable.app_corners6dp_black20);
            }
        }

        @Override
        public void onClick(View v) {
            if(singleSelect) {
                // Clearing also unselects the tapped topic, so the toggle below always selects it.
                // In single-select mode, tapping the selected topic keeps it selected. Example: A
                // is selected and tapped, cleared to false, then toggled back to true.
                clearSelection();
            }
            topic.setSelected(!topic.isSelected());
            // A full refresh is needed because in single-select mode another row's mark may just
            // have been cleared.
            notifyDataSetChanged();
            if (itemClickListener != null) {
                // Reports the live adapter position, not one stored at bind time.
                itemClickListener.onItemClick(getAdapterPosition(), topic);
            }
        }
    }

}
