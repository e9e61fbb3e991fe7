/*
 * Abstract RecyclerView holder that keeps the item view as rootView and binds subclass ButterKnife
 * fields to it in the constructor. Subclasses implement bind(int) and may call the stored generic
 * ItemClickListener, which setItemClickListener replaces.
 */
package com.veltetro.lava.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected View rootView;

    protected ItemClickListener itemClickListener;

    public BaseViewHolder(View itemView) {
        super(itemView);
        rootView=itemView;
        ButterKnife.bind(this,itemView);
    }

    public abstract void bind(int index);

    public void setOnViewClickListener(View.OnClickListener clickListener) {
        rootView.setOnClickListener(clickListener);

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener<T> {
        void onItemClick(int pos, T model);
    }
}
