/*
 * Lists wallet transactions, one row per record, showing an icon, description, time and signed
 * amount. setRecords replaces the list and appendRecords extends it, and both redraw every row.
 * Binding goes from onBindViewHolder through bindItemListeners to the holder's bindData, which
 * fills the row from one AccountTrans. Clicks pass the position and that transaction to the item
 * click listener.
 */
package com.veltetro.lava.ui.profile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.model.AccountTrans;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.ArrayList;
import java.util.List;

public class WalletRecordAdapter extends BaseRecyclerAdapter {

    /**
     * The adapter's own copy of the records; callers' lists are copied into it, not kept.
     */
    private List<AccountTrans> records = new ArrayList<>();

    public WalletRecordAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemListeners((BaseViewHolder) holder, position);
    }

    /**
     * records must not be null, because addAll on null throws a NullPointerException. The whole
     * list is redrawn, not only the added range.
     */
    public void appendRecords(List<AccountTrans> records) {
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    /**
     * The list must not be null. Its records take the place of those shown, and the whole list is
     * redrawn.
     */
    public void setRecords(List<AccountTrans> records) {
        this.records.clear();
        appendRecords(records);
    }

    public BaseViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.list_item_wallet_record, parent, false);
        return new CountryCodeViewHolder(view);
    }

    @Override
    public void bindItemListeners(BaseViewHolder holder, int position) {
        super.bindItemListeners(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    LayoutInflater inflater;
    Context context;

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.icon)
        FCImageView icon;
        @BindView(R.id.info)
        TextView info;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.change)
        TextView change;

        @BindView(R.id.item_root)
        ConstraintLayout itemRoot;
        AccountTrans transaction;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            // position must lie within records. getItemCount returns records.size(), so positions
            // from the list itself do.
            transaction = records.get(position);
            // The icon thumbnail is requested at 35dp by 20dp in pixels.
            PictureHelper.displayThumbnail(transaction.getType_icon(), icon, dp2px(35), dp2px(20));
            info.setText(ToastUtils.toDisplayText(transaction.getType_desc()));
            String timeStr = AppUtils.formatDateTime(transaction.getApply_time());
            time.setText(timeStr);
            float amount = transaction.getAmount();
            // A zero or positive amount uses yuan_plus and a negative one uses yuan_minus. The
            // amount is passed as the format argument with its sign, so -3 goes in as -3.
            change.setText(context.getString(amount >= 0 ? R.string.yuan_plus : R.string.yuan_minus, amount));
            // Zero or positive amounts show in an amber colour, negative ones in near-black.
            change.setTextColor(Color.parseColor(amount >= 0 ? "#EB9D00" : "#1A1A1A"));
            setOnClickListener2(this);
        }

        @Override
        public void onClick(View v) {
            // Does nothing unless an item click listener is set.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), transaction);
            }
        }
    }
}
