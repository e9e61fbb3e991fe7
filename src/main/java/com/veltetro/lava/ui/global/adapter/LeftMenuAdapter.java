/*
 * Builds the left navigation menu from a flat channel list: setChannels reorders it into top-level
 * categories, each followed by its child channels. Each row's view type is the channel's type, so
 * type 0 becomes a category header and other types become clickable menu items. Badge data is kept
 * separately by channel id and merged in at bind time, along with lock state, selection and the
 * add button read from application permissions and stored preferences.
 */
package com.veltetro.lava.ui.global.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.base.BitMaskUtils;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.data.Channel;
import com.veltetro.lava.data.ChannelBadger;
import com.veltetro.lava.ui.global.GlobalActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LeftMenuAdapter extends BaseAdapter2 {

    /**
     * Display order built by arrangeChannels; holders index it by adapter position.
     */
    private List<Channel> channels = new ArrayList<>();

    /**
     * Unread state keyed by channel id and replaced wholesale by setBadgers; a channel without an
     * entry shows no badge.
     */
    private LongSparseArray<ChannelBadger> badgers = new LongSparseArray<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LeftMenuAdapter(Context context) {
        super(context);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        // Type 0 rows, the top-level channels kept by arrangeChannels, get the category layout;
        // every other type gets the item layout.
        switch (viewType) {
            case 0:
                View headView = inflater.inflate(R.layout.list_item_categorymenu_layout, parent, false);
                viewHolder = new LeftMenuCategoryViewHolder(headView);
                break;
            default:
                View view = inflater.inflate(R.layout.list_item_menu_layout, parent, false);
                viewHolder = new LeftMenuViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        super.bindHolder(holder, position);
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return channels.get(position).getType();
    }

    public void setChannels(List<Channel> channels) {
        // Null or empty input is ignored, so the previous menu stays on screen rather than being
        // emptied.
        if (channels == null || channels.isEmpty()){
            return;
        }
        this.channels.clear();
        arrangeChannels(channels);
        notifyDataSetChanged();
    }

    public void setBadgers(LongSparseArray<ChannelBadger> badgers) {
        // Null is ignored; otherwise the caller's array is kept by reference, so later changes to
        // it appear on the next redraw.
        if (badgers == null){
            return;
        }
        this.badgers = badgers;
        notifyDataSetChanged();
    }

    ///重新组织排列数据
    private void arrangeChannels(List<Channel> _channels){
        // Top-level channels (type 0) are collected in one list and all others are grouped by
        // parent id; sub types 2 and 4 are dropped at both levels.
        Map<Long, List<Channel>> tmp = new LinkedHashMap<>();
        List<Channel> topChannels = new ArrayList<>();
        for (Channel channel : _channels){
            int type = channel.getType();
            int sub_type = channel.getSub_type();
            if (type == 0){
                if(sub_type != 4 && sub_type != 2){
                    topChannels.add(channel);
                }
                continue;
            }
            if (sub_type == 4 || sub_type == 2 ){
                continue;
            }
            long parent_id = channel.getParent_id();
            List<Channel> cs = new ArrayList<>();
            if (tmp.containsKey(parent_id)){
                List<Channel> channels = tmp.get(parent_id);
                channels.add(channel);
            }else{
                cs.add(channel);
                tmp.put(parent_id, cs);
            }
        }
        // Example: tops A (id 1, position 2) and B (id 2, position 1) with children c (parent 1,
        // position 5) and d (parent 1, position 3) come out as B, A, d, c.
        Collections.sort(topChannels, (o1, o2) -> compareTopLevel(o1, o2));
        List<Channel> arrangeCs = new ArrayList<>();
        for (Channel channel : topChannels){
            arrangeCs.add(channel);
            // Children are found by the top channel's id, so children whose parent is not a kept
            // top-level channel are never appended and do not appear.
            List<Channel> cs = tmp.get(channel.getId());
            if (cs != null && cs.size() > 1){
                Collections.sort(cs, (o1, o2) -> compareSubChannels(o1, o2));
            }
            if (cs != null) {
                arrangeCs.addAll(cs);
            }
        }
        channels.addAll(arrangeCs);
    }

    private static int compareTopLevel(Channel o1, Channel o2){
        return o1.getPosition() - o2.getPosition();
    }

    private static int compareSubChannels(Channel o1, Channel o2){
        return o1.getPosition() - o2.getPosition();
    }

    class LeftMenuViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.item_seleted_view)
        View itemSeleted;
        @BindView(R.id.item_tips)
        TextView itemTips;
        @BindView(R.id.head_name)
        TextView headName;
        @BindView(R.id.head_lock)
        ImageView headLock;

        Channel channel;
        int position;

        public LeftMenuViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            // The marker and lock are hidden first because a recycled holder may still show them
            // from another channel.
            itemSeleted.setVisibility(View.GONE);
            headLock.setVisibility(View.GONE);
            channel = channels.get(position);
            this.position = position;
            headName.setText(channel.getName());

            // The stored chosen id is looked up for the application's current space; only the
            // matching channel shows the selection marker.
            long currentChooseSpaceId = PrefsHelper.getChooseCurrentSpaceId(CCApplication.getInstance2().getCurrentSpaceId());
            if (currentChooseSpaceId == channel.getId()) {
                itemSeleted.setVisibility(View.VISIBLE);
            }
            // The click background and listener are reapplied on every bind, since a locked
            // channel below removes the background.
            rootView.setBackgroundResource(R.drawable.leftmenu_click_background);
            rootView.setClickable(true);
            rootView.setOnClickListener(this);

            boolean is_locked = false;
            // Private channels always show the lock view; without the bit tested by hasFlag80000
            // in this channel's permission they get the closed lock, lose the click background and
            // count as locked for the badge, yet remain clickable.
            if (channel.getIs_private() == 1) {
                headLock.setVisibility(View.VISIBLE);
                long permission = CCApplication.getInstance2().getPermission(channel.getId());
                if (!BitMaskUtils.hasFlag80000(permission)) {
                    headLock.setImageResource(R.drawable.lock_icon);
                    is_locked = true;
                    rootView.setBackground(null);
                } else {
                    headLock.setImageResource(R.drawable.unlock_icon);
                }
            }

            // The badge shows when there is new content or a positive count, and is hidden when
            // the channel has no badger entry.
            ChannelBadger badger = badgers.get(channel.getId());
            if (badger != null) {
                if (badger.isHasNew() || badger.getCount() > 0) {
                    itemTips.setVisibility(View.VISIBLE);
                } else {
                    itemTips.setVisibility(View.GONE);
                }

                // Locked or notification-disabled channels get only the plain new marker, with no
                // number.
                if (is_locked || channel.getNotify_disable() == 1) {
                    itemTips.setBackgroundResource(R.drawable.channel_icon_new);
                    itemTips.setText("");
                } else {
                    String summary = null;
                    // Example: count 150 shows the over-ninety-nine string, count 7 shows "7" on
                    // the rounded background, and count 0 leaves the text null so the new marker
                    // is used.
                    if (badger.getCount() > 99) {
                        summary = context.getString(R.string.number_over_ninety_nine);
                    } else if (badger.getCount() > 0) {
                        summary = String.valueOf(badger.getCount());
                    }
                    itemTips.setText(summary);
                    if (summary == null) {
                        itemTips.setBackgroundResource(R.drawable.channel_icon_new);
                    } else {
                        itemTips.setBackgroundResource(R.drawable.app_corners3dp_ffd92f);
                    }
                }
            } else {
                itemTips.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, channel);
                // The whole list is redrawn after the listener runs, so the selection marker is
                // recomputed for every row from the stored choice.
                notifyDataSetChanged();
            }
        }
    }

    class LeftMenuCategoryViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.item_head)
        ImageView itemHead;
        @BindView(R.id.item_tips)
        TextView itemTips;
        @BindView(R.id.head_name)
        TextView headName;
        @BindView(R.id.head_add)
        ImageView headAdd;

        Channel channel;

        public LeftMenuCategoryViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            // The badge is reset so a recycled holder starts clean; category rows never show a
            // badge.
            itemTips.setVisibility(View.GONE);
            itemHead.setVisibility(View.INVISIBLE);
            channel = channels.get(position);
            headName.setText(channel.getName());
            // Category rows clear the background and set no row listener, so only the add button
            // responds to taps.
            rootView.setBackground(null);
            itemHead.setVisibility(View.VISIBLE);
            // Sub types 1 to 4 each pick an icon; any other value leaves whatever image the view
            // already had.
            switch (channel.getSub_type()) {
                case 1:
                    itemHead.setImageResource(R.drawable.global_menu_msg_icon);
                    break;
                case 4:
                    itemHead.setImageResource(R.drawable.global_menu_task_icon);
                    break;
                case 3:
                    itemHead.setImageResource(R.drawable.global_menu_feed_icon);
                    break;
                case 2:
                    itemHead.setImageResource(R.drawable.global_menu_live_icon);
                    break;
            }
            headName.setTextSize(14);
            //如果子频道有添加子频道权限，就可以看到"+"按钮
            long permission = CCApplication.getInstance2().getPermission(0L);
            boolean canAdd = BitMaskUtils.hasFlag20(permission);
            headAdd.setOnClickListener(this);
            // The add button is hidden for negative sub types, when the permission returned for id
            // 0 lacks the bit tested by hasFlag20, or when allow_add_sub is zero or less; all
            // three checks must pass to show it.
            if (channel.getSub_type() <= -1 || !canAdd || channel.getAllow_add_sub() <= 0) {
                headAdd.setVisibility(View.GONE);
            } else {
                headAdd.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            // Only the add button triggers an action, and the dialog opens only when the context
            // is a GlobalActivity that is not finishing; it receives the channel's space id, its
            // id and its sub type.
            if (view.getId() == R.id.head_add) {
                if (context instanceof GlobalActivity) {
                    GlobalActivity activity = (GlobalActivity) context;
                    if (activity.isFinishing()) {
                        return;
                    }
                    activity.showCreateChannelDialog(
                            channel.getSpace_id(),
                            channel.getId(),
                            channel.getSub_type()
                    );
                }
            }
        }
    }
}
