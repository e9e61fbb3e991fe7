/*
 * Base holder that binds ButterKnife views in its constructor and keeps the item view as rootView.
 * It stores item listeners that the adapter passes in, and subclasses fill views in bindData.
 */
package com.veltetro.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener itemLongClickListener;

    protected View rootView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        // Binding here means annotated fields are already set when a subclass constructor body
        // runs.
        ButterKnife.bind(this, itemView);
    }

    public abstract void bindData(int position);

    public void setOnClickListener2(View.OnClickListener onClickListener) {
        rootView.setOnClickListener(onClickListener);
    }

    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        rootView.setOnLongClickListener(onLongClickListener);
    }

    /**
     * Only stores the listener. Calling it is up to subclasses.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T model);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(int position, T model);
    }
}
