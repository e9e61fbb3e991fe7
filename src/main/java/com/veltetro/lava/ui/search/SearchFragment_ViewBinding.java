/*
 * Connects SearchFragment's annotated fields and its cancel click handler to the views of its
 * layout, and undoes both in unbind. The constructor looks up each view by id and throws if one is
 * missing or has another type. It keeps the cancel view so the listener can be removed later.
 * unbind clears the target, every field and that listener, and throws if called a second time.
 */
package com.veltetro.lava.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.base.FunViewPager;
import com.xw.repo.XEditText;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  private View cancelView;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", XEditText.class);
    // The cancel view is first looked up without a type, because the same view serves both the
    // field and the click binding.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener lets one click through and ignores the others until the main
    // thread has handled it, so a quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.searchLay = Utils.findRequiredViewAsType(source, R.id.search_lay, "field 'searchLay'", ConstraintLayout.class);
    target.hotPointList = Utils.findRequiredViewAsType(source, R.id.hot_point_list, "field 'hotPointList'", RecyclerView.class);
    target.hotPoint = Utils.findRequiredViewAsType(source, R.id.hot_point, "field 'hotPoint'", LinearLayout.class);
    target.keySuggestList = Utils.findRequiredViewAsType(source, R.id.key_suggest_list, "field 'keySuggestList'", RecyclerView.class);
    target.searchResultIndicator = Utils.findRequiredViewAsType(source, R.id.search_result_indicator, "field 'searchResultIndicator'", MagicIndicator.class);
    target.searchResultViewpager = Utils.findRequiredViewAsType(source, R.id.search_result_viewpager, "field 'searchResultViewpager'", FunViewPager.class);
    target.searchResult = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'searchResult'", LinearLayout.class);
    target.searchRoot = Utils.findRequiredView(source, R.id.search_root, "field 'searchRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSearch = null;
    target.cancel = null;
    target.searchLay = null;
    target.hotPointList = null;
    target.hotPoint = null;
    target.keySuggestList = null;
    target.searchResultIndicator = null;
    target.searchResultViewpager = null;
    target.searchResult = null;
    target.searchRoot = null;

    // Removing the listener stops a cleared binding from calling onViewClicked on the fragment.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
