/*
 * Shows hot search keys as rows of a single kind in a RecyclerView. onCreateViewHolder inflates
 * list_hot_key_item into a PartySubjectHolder. onBindViewHolder goes through bindItemListeners,
 * which runs the base adapter's listener setup before the holder fills itself from hotKeys at that
 * position. Tapping a row passes its adapter position and the bound key to the item click
 * listener, if one is set.
 */
package com.veltetro.lava.ui.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.lava.R;
import com.veltetro.lava.base.view.FrecsoIconTextBtn;
import com.veltetro.lava.data.HotSearchKey;

import java.util.ArrayList;
import java.util.List;

public class HotKeysAdapter extends BaseRecyclerAdapter {

    /**
     * Backing list for getItemCount and bindData; its size is the row count.
     */
    private final List<HotSearchKey> hotKeys = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemListeners((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.list_hot_key_item,
                parent, false);
        return new PartySubjectHolder(view);
    }

    @Override
    public void bindItemListeners(BaseViewHolder holder, int position) {
        super.bindItemListeners(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return hotKeys.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same holder, so the type is a constant.
        return 1;
    }

    class PartySubjectHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.hot_point)
        public FrecsoIconTextBtn hotPoint;

        /**
         * Kept from bindData so onClick can return the key along with the position.
         */
        private HotSearchKey hotSearchKey;
        public PartySubjectHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            hotSearchKey = hotKeys.get(position);

            hotPoint.setLabel(hotSearchKey.getText());
            // With no icon URL the icon resource is set to 0. Otherwise the icon is loaded 13 dp
            // square, converted to pixels by the adapter's dp2px.
            if (TextUtils.isEmpty(hotSearchKey.getIconUrl())){
                hotPoint.setIconResource(0);
            } else {
                hotPoint.setIconUrl(hotSearchKey.getIconUrl(), HotKeysAdapter.this.dp2px( 13f),  HotKeysAdapter.this.dp2px( 13f));
            }
            // Registered on every bind, so this holder's onClick handles taps on the row.
            setOnClickListener2(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), hotSearchKey);
            }
        }
    }
}
