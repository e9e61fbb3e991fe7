/*
 * Shows preset Float values as selectable rows, formatted either as money amounts or as counts
 * depending on numberMode. setAmounts fills the list and setNumberMode switches the format, and
 * each one rebinds every row. bindData styles the row at selectedPosition, and a tap records the
 * new selection before passing the position and value to the click listener.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.lava.R;

import java.util.ArrayList;
import java.util.List;

public class RedEnvAmountAdapter extends BaseRecyclerAdapter {

    private List<Float> amounts = new ArrayList<>();

    /**
     * false shows values as currency; true shows them as whole counts through the ren_number
     * string.
     */
    private boolean numberMode = false;

    LayoutInflater inflater;
    Context context;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        this.bindItemListeners((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public RedEnvAmountAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }
    public void setNumberMode(boolean numberMode) {
        this.numberMode = numberMode;
        // The mode changes every row's text, so all rows are rebound.
        this.notifyDataSetChanged();
    }
    public void setAmounts(List<Float> amounts) {
        // Null or empty input clears the list. Otherwise the values are copied into this adapter's
        // own list, replacing the previous set.
        if (amounts == null || amounts.isEmpty()) {
            this.amounts.clear();
            this.notifyDataSetChanged();
        } else {
            this.amounts.clear();
            this.amounts.addAll(amounts);
            this.notifyDataSetChanged();
        }
    }

    public BaseViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_money_amount_item, parent, false);
        CountryCodeViewHolder viewHolder = new CountryCodeViewHolder(view);
        return viewHolder;
    }

    @Override
    public void bindItemListeners(BaseViewHolder holder, int position) {
        super.bindItemListeners(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return amounts == null ? 0 : amounts.size();
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.amount)
        TextView amount;

        Float value;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void bindData(int position) {
            value = amounts.get(position);
            setOnClickListener2(this);
            // number mode shows a count of recipients, otherwise a money amount
            if (numberMode) {
                // In both modes the selected row gets white text and the selected view state, and
                // other rows get the FF6868 color.
                amount.setTextColor(getColor2(position == selectedPosition ? R.color.white : R.color.FF6868));
                // %.0f rounds to a whole number, so 3.0 shows as "3" inside the ren_number string.
                amount.setText(context.getString(R.string.ren_number, String.format("%.0f", value)));
                amount.setSelected(position == selectedPosition);
            } else {
                amount.setTextColor(getColor2(position == selectedPosition ? R.color.white : R.color.FF6868));
                // Shows one decimal after the ¥ sign, so 5.0 gives "¥5.0" and 8.88 gives "¥8.9".
                // String.format uses the default locale, which the SuppressLint annotation
                // acknowledges.
                amount.setText(String.format("¥%.1f", value));
                amount.setSelected(position == selectedPosition);
            }
        }

        @Override
        public void onClick(View v) {
            // Stores the tapped position as the selection, then reports it with the value last
            // bound to this holder.
            setSelectedPosition(getAdapterPosition());
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), value);
            }
        }
    }
}
