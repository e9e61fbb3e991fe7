/*
 * Base RecyclerView adapter whose bind step casts every holder to BaseViewHolder, gives it the
 * adapter's shared click listener and then calls its bind with the position. Subclasses create the
 * holders. The helpers pass disposables and loading-indicator calls to the host only when the
 * context is a CCActivity, and do nothing otherwise.
 */
package com.veltetro.lava.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtils;

import io.reactivex.disposables.Disposable;

public abstract class BaseAdapter2 extends RecyclerView.Adapter {

    protected BaseViewHolder.ItemClickListener listener;

    protected Context context;
    protected LayoutInflater inflater;

    public BaseAdapter2(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast throws ClassCastException if a subclass creates a holder that is not a
        // BaseViewHolder.
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        bindHolder(baseViewHolder, i);
    }

    public void bindHolder(BaseViewHolder baseViewHolder, int i) {
        // The listener is copied into the holder on each bind, so a listener set later reaches a
        // holder only when that holder is next bound.
        baseViewHolder.setItemClickListener(listener);
        baseViewHolder.bind(i);
    }

    public void setItemClickListener(BaseViewHolder.ItemClickListener listener) {
        this.listener = listener;
    }

    public boolean isEmpty2() {
        // True for a count of zero, going by the subclass's getItemCount.
        return getItemCount() <= 0;
    }

    protected void addDisposable(Context context, Disposable disposable) {
        if (context instanceof CCActivity) {
            ((CCActivity) context).addDisposable(disposable);
        }
    }

    protected void clearActivityState(Context context) {
        if (context instanceof CCActivity) {
            ((CCActivity) context).showLoading();
        }
    }

    protected void pauseActivityState(Context context) {
        if (context instanceof CCActivity) {
            ((CCActivity) context).hideLoading();
        }
    }

    protected int dpToPx(float dp){
        return DensityUtils.dp2px(BaseApplication.getApp(), dp);
    }
}
