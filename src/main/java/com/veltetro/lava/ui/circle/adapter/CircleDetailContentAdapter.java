/*
 * Feeds a RecyclerView from a private list of strings. getItemCount reports the list's size, and
 * each holder built from circle_detail_content_item shows the string at the index given to bind in
 * its detail_content_notice_text view.
 */
package com.veltetro.lava.ui.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices of a party's content page, one text row each. It starts empty.
 */
public class CircleDetailContentAdapter extends BaseAdapter2 {

    /**
     * The only data source. getItemCount and bind both read it, so any index passed to bind must
     * be below its size.
     */
    private final List<String> notices = new ArrayList<>();

    public CircleDetailContentAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent still supplies
        // the layout params. inflater comes from BaseAdapter2.
        return new NoticeHolder(inflater.inflate(R.layout.circle_detail_content_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    class NoticeHolder extends BaseViewHolder {
        private final TextView text;

        NoticeHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.detail_content_notice_text);
        }

        @Override
        public void bind(int index) {
            // Reads the list at bind time, so each row shows the string stored at that index when
            // the row is bound.
            text.setText(notices.get(index));
        }
    }
}
