/*
 * Shows a flat list of header rows and circle rows, choosing the row type from each item's class.
 * A CountryCode item gives a header showing its name. A Space item gives a circle row with its
 * cover, name, member and feed counts, and a join area. The activity replaces the whole list
 * through setItems, which copies the items in and redraws every row. Tapping the join area of a
 * circle that is not joined reports its position and item to the holder's item click listener.
 */
package com.veltetro.lava.ui.profile;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.data.CountryCode;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.User;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class TaInfoAdapter extends BaseAdapter2 {

    /**
     * The adapter's own copy of the rows. Later changes to the caller's list only show after
     * another setItems call.
     */
    private List<Parcelable> items = new ArrayList<>();

    /**
     * View type ids returned by getItemViewType and switched on in createHolder.
     */
    final static int TA_INFO_HEADER = 100;
    private final static int TA_INFO_ITEM = 101;

    public TaInfoAdapter(Context context){
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both holder classes created here extend BaseViewHolder, which this cast relies on.
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType){
            case TA_INFO_HEADER:
                // Header rows use the list_item_blocked_header layout, whose header_name view
                // receives the header text.
                view = inflater.inflate(R.layout.list_item_blocked_header,parent,false);
                holder = new HeaderViewHolder(view);
                break;
            case TA_INFO_ITEM:
                view = inflater.inflate(R.layout.recommend_item_layout,parent,false);
                holder = new FunCircleViewHolder(view);
                break;
        }
        return (BaseViewHolder) holder;
    }

    @Override
    public int getItemViewType(int position) {
        Parcelable item = items.get(position);
        // The type is chosen by the item's class, checked in this order; any other class falls
        // back to the base adapter's type.
        if (item instanceof CountryCode) {
            return TA_INFO_HEADER;
        } else if (item instanceof Space) {
            return TA_INFO_ITEM;
        } else if (item instanceof User) {
            return 102;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        super.bindHolder(holder, position);
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<Parcelable> items){
        // A null or empty list is ignored, so the adapter keeps its previous rows.
        if(items == null || items.isEmpty()){
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    protected class FunCircleViewHolder extends BaseViewHolder implements View.OnClickListener{

        @BindView(R.id.recommend_item_head)
        FCHeadImageView recommendItemHead;
        @BindView(R.id.recommend_item_title)
        TextView recommendItemTitle;
        @BindView(R.id.classify_item_count_img)
        ImageView classifyItemCountImg;
        @BindView(R.id.classify_item_count)
        TextView classifyItemCount;
        @BindView(R.id.classify_item_div_line)
        View classifyItemDivLine;
        @BindView(R.id.classify_item_comment_img)
        ImageView classifyItemCommentImg;
        @BindView(R.id.classify_item_comment)
        TextView classifyItemComment;
        @BindView(R.id.recommend_item_join)
        RelativeLayout recommendItemJoin;
        @BindView(R.id.recommend_item_join_button)
        ImageView recommendItemJoinButton;

        private Parcelable item;
        private Space space;
        /**
         * Position and item are stored at bind time so that onClick can report them.
         */
        private int position;


        public FunCircleViewHolder(View itemView) {
            super(itemView);
            setOnViewClickListener(this);
        }

        @Override
        public void bind(int position) {
            this.position = position;
            item = items.get(position);
            if(item instanceof Space){
                space = (Space) item;
                PictureHelper.display(space.getCover_url(),recommendItemHead);
                recommendItemTitle.setText(space.getName());
                // The counts are turned into text by concatenation, because an int passed to
                // setText would be read as a string resource id.
                classifyItemCount.setText(""+space.getMember_count());
                classifyItemComment.setText(""+space.getFeed_count());
                // The not-joined style is set first and then overridden for joined circles, so a
                // recycled holder never keeps the previous row's look.
                recommendItemJoin.setBackgroundResource(R.drawable.app_corners25dp_39dfdf);
                recommendItemJoinButton.setImageResource(R.drawable.recomend_add_icon);
                if(space.isJoined()){
                    recommendItemJoin.setBackgroundResource(R.drawable.app_corners25dp_f5f5f5);
                    recommendItemJoinButton.setImageResource(R.drawable.recomend_joined_icon);
                }else {
                    // Only circles that are not joined get a click listener on the join area.
                    recommendItemJoin.setOnClickListener(this);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Does nothing until a listener has been set on this holder.
            if(this.itemClickListener != null){
                this.itemClickListener.onItemClick(position,item);
            }
        }
    }

    class HeaderViewHolder extends BaseViewHolder {
        @BindView(R.id.header_name)
        TextView userHead;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            // The item is the header the activity built, with its count already in the name.
            Parcelable item = items.get(position);
            if (item instanceof CountryCode) {
                CountryCode category = (CountryCode) item;
                userHead.setText(category.getName());
            }
        }
    }
}
