/*
 * Binds the fragment's RecyclerView from the source view by id, requiring it to exist and be a
 * RecyclerView, and clears the field on unbind. A second unbind throws IllegalStateException,
 * because the first one nulls the target reference.
 */
package com.veltetro.lava.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class CircleRecommendFragment_ViewBinding implements Unbinder {
	private CircleRecommendFragment target;

	@UiThread
	public CircleRecommendFragment_ViewBinding(CircleRecommendFragment target, View source) {
		this.target = target;

		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.circle_recommend_list, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CircleRecommendFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
	}
}
