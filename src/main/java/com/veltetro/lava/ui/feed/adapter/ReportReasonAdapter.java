/*
 * Fills a RecyclerView with report reasons, one list_report_reason row per item. setReasons
 * replaces the adapter's own list and redraws every row, and each holder then reads its reason
 * from that list by position when bound. A tap first records the row's position as selected in the
 * base adapter. It then passes the position and the bound reason to the item click listener, if
 * one is set.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.annotation.SuppressLint;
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
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.R;
import com.veltetro.lava.data.ReportReason;

import java.util.ArrayList;
import java.util.List;

public class ReportReasonAdapter extends BaseRecyclerAdapter {

    LayoutInflater inflater;
    Context context;

    public ReportReasonAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context=context;
    }

    private List<ReportReason> reasons=new ArrayList<>();
    private boolean selectable =false;


    /**
     * Null and empty input both end with an empty list. Otherwise the items are copied in, so
     * later adds or removals on the caller's list do not reach the adapter.
     */
    public void setReasons(List<ReportReason> reasons) {
        if (reasons == null || reasons.isEmpty()) {
            this.reasons.clear();
            notifyDataSetChanged();
            return;
        }
        this.reasons.clear();
        this.reasons.addAll(reasons);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.list_report_reason, parent, false);
        return new CountryCodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((BaseViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        return reasons == null ? 0 : reasons.size();
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.reason_text)
        TextView reasonText;
        @BindView(R.id.report_users)
        TextView reportUsers;

        ReportReason reason;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void bindData(int position) {
            // The reason is kept on the holder so that onClick reports the same object this row
            // displays.
            reason = reasons.get(position);
            setOnClickListener2(this);
            reasonText.setText(ToastUtils.getDisplayText(reason.type_desc));
            reportUsers.setText(reason.getReportUserStr());
        }


        @Override
        public void onClick(View v) {
            // The position is read at click time and may be -1 (NO_POSITION) while the data is
            // being redrawn.
            ReportReasonAdapter.this.setSelectedPosition(getAdapterPosition());
            if (itemClickListener != null) itemClickListener.onItemClick(getAdapterPosition(), reason);
        }

    }

}
