/*
 * Base RecyclerView adapter. On each bind it passes its current click and long-click listeners to
 * the holder, which must be a BaseViewHolder. It tracks one selected position and has small
 * helpers that forward loading dialogs and disposables to a hosting BaseActivity.
 */
package com.veltetro.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.ui.BaseActivity;
import com.veltetro.base.util.DensityUtils;

import io.reactivex.disposables.Disposable;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {


    protected BaseViewHolder.OnItemClickListener itemClickListener;
    protected BaseViewHolder.OnItemLongClickListener itemLongClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts without a check, so any holder that is not a BaseViewHolder throws
        // ClassCastException. Subclasses that override this should call super to keep the
        // listeners.
        bindItemListeners((BaseViewHolder) holder, position);
    }

    /**
     * Listeners are copied at bind time, so a listener set later reaches a holder only when it is
     * bound again.
     */
    public void bindItemListeners(final BaseViewHolder holder, int position) {
        holder.setItemClickListener(itemClickListener);
        holder.setItemLongClickListener(itemLongClickListener);
    }

    public void setOnItemClickListener(BaseViewHolder.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(BaseViewHolder.OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * -1 until setSelectedPosition is called.
     */
    protected int selectedPosition = -1;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every item, so both the old and the new selection redraw.
        notifyDataSetChanged();
    }

    protected int dp2px(float dp) {
        return DensityUtils.dp2px(BaseApplication.getApp(), dp);
    }

    protected int getColor2(int resId) {
        return BaseApplication.getInstance().getResources().getColor(resId);
    }

    /**
     * Does nothing when the context is not a BaseActivity. The two dialog helpers below behave the
     * same way.
     */
    protected void addDisposable(Context context, Disposable disposable) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addDisposable(disposable);
        }
    }


    protected void hideLoadingDialog(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideLoadingDialog();
        }
    }


    protected void showLoadingDialog(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoadingDialog();
        }
    }

    public boolean isEmpty() {
        return getItemCount()<=0;
    }

    protected BaseActivity getBaseActivity(Context context){
        if (context instanceof BaseActivity) {
            return ((BaseActivity) context);
        }
        return null;
    }

    public void onPositionChanged(int position){

    }

}
