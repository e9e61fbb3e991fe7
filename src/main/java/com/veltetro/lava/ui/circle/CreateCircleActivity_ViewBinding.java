/*
 * Wires the create-circle screen's views into fields of the given CreateCircleActivity and routes
 * clicks on three of them to its nextStep, setNoticeFlag and startH5 methods. The constructor
 * looks up each view by id in the source view, casts it, and stores it on the target. It also
 * keeps the three clickable views in this object's own fields, so unbind can detach their
 * listeners after the target's fields are cleared. A binding is released once: unbind nulls
 * everything, and a second call fails.
 */
package com.veltetro.lava.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.base.FunViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CreateCircleActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private CreateCircleActivity target;

  /**
   * Kept apart from the target's field, as are the other two clickable views, so their click
   * listeners can still be removed after unbind has nulled the target's references.
   */
  private View nextView;

  private View noticeImgView;

  private View noticeView;

  @UiThread
  public CreateCircleActivity_ViewBinding(final CreateCircleActivity target, View source) {
    this.target = target;

    // Reused for each view that has both a field and a click handler: the view is looked up once,
    // cast into the field, remembered here, and given a listener.
    View view;
    // Each lookup throws if the id is missing from the source or the view is not of the requested
    // type; the quoted text only names the field, and the method if any, in that error message.
    target.mShowViewPager = Utils.findRequiredViewAsType(source, R.id.create_circle_viewpager, "field 'mShowViewPager'", FunViewPager.class);
    target.mShowIndicator = Utils.findRequiredViewAsType(source, R.id.create_circle_indicator, "field 'mShowIndicator'", MagicIndicator.class);
    target.createCircleToolbar = Utils.findRequiredViewAsType(source, R.id.create_circle_toolbar, "field 'createCircleToolbar'", Toolbar.class);
    target.createCircleToolbarDivLine = Utils.findRequiredView(source, R.id.create_circle_toolbar_div_line, "field 'createCircleToolbarDivLine'");
    view = Utils.findRequiredView(source, R.id.create_circle_next, "field 'createCircleNext' and method 'nextStep'");
    target.createCircleNext = Utils.castView(view, R.id.create_circle_next, "field 'createCircleNext'", TextView.class);
    nextView = view;
    // The debouncing listener swallows rapid repeat clicks, so quick repeated taps do not each run
    // nextStep.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
    target.createCircleTitle = Utils.findRequiredViewAsType(source, R.id.create_circle_title, "field 'createCircleTitle'", TextView.class);
    target.createCircleDesc = Utils.findRequiredViewAsType(source, R.id.create_circle_desc, "field 'createCircleDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_circle_notice_img, "field 'createCircleNoticeImg' and method 'setNoticeFlag'");
    target.createCircleNoticeImg = Utils.castView(view, R.id.create_circle_notice_img, "field 'createCircleNoticeImg'", ImageView.class);
    noticeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNoticeFlag();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_circle_notice, "field 'createCircleNotice' and method 'startH5'");
    target.createCircleNotice = Utils.castView(view, R.id.create_circle_notice, "field 'createCircleNotice'", TextView.class);
    noticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startH5();
      }
    });
    target.createCircleNoticeLayout = Utils.findRequiredViewAsType(source, R.id.create_circle_notice_layout, "field 'createCircleNoticeLayout'", LinearLayout.class);
    target.createCircleFragmentLayout = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_layout, "field 'createCircleFragmentLayout'", LinearLayout.class);
    target.createCircleLine1 = Utils.findRequiredView(source, R.id.create_circle_line1, "field 'createCircleLine1'");
    target.createCircleLine2 = Utils.findRequiredView(source, R.id.create_circle_line2, "field 'createCircleLine2'");
    target.createCircleLine3 = Utils.findRequiredView(source, R.id.create_circle_line3, "field 'createCircleLine3'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateCircleActivity target = this.target;
    // The target is cleared before any field is touched, so a repeated unbind fails at this check
    // instead of running the rest again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShowViewPager = null;
    target.mShowIndicator = null;
    target.createCircleToolbar = null;
    target.createCircleToolbarDivLine = null;
    target.createCircleNext = null;
    target.createCircleTitle = null;
    target.createCircleDesc = null;
    target.createCircleNoticeImg = null;
    target.createCircleNotice = null;
    target.createCircleNoticeLayout = null;
    target.createCircleFragmentLayout = null;
    target.createCircleLine1 = null;
    target.createCircleLine2 = null;
    target.createCircleLine3 = null;

    // Listeners are removed last, through the remembered views, because the target's fields that
    // point to these views are already null.
    nextView.setOnClickListener(null);
    nextView = null;
    noticeImgView.setOnClickListener(null);
    noticeImgView = null;
    noticeView.setOnClickListener(null);
    noticeView = null;
  }
}
