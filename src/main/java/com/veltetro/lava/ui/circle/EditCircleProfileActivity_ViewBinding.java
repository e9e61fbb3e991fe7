/*
 * Butter Knife view binding for EditCircleProfileActivity. The constructor finds each annotated
 * view by id in the given source view, casts it to its field's type and stores it on the activity.
 * It also attaches click listeners to the three layouts whose methods carry @OnClick. Those three
 * views are kept in fields so unbind can detach their listeners. unbind reverses the binding once
 * by nulling the activity's fields; a second call throws.
 */
package com.veltetro.lava.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class EditCircleProfileActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which also marks this binding as cleared.
   */
  private EditCircleProfileActivity target;

  /**
   * These clickable views are kept only so unbind can remove their listeners after the activity's
   * own fields are nulled.
   */
  private View headLayoutView;

  private View nameLayoutView;

  private View introLayoutView;

  /**
   * Each findRequired call throws if the id is missing from source or the view has the wrong type,
   * naming the field in its message. A layout that lacks any of these ids therefore fails at bind
   * time rather than at first use.
   */
  @UiThread
  public EditCircleProfileActivity_ViewBinding(final EditCircleProfileActivity target,
      View source) {
    this.target = target;

    View view;
    target.editCircleToolbar = Utils.findRequiredViewAsType(source, R.id.edit_circle_toolbar, "field 'editCircleToolbar'", Toolbar.class);
    target.editCircleToolbarDivLine = Utils.findRequiredView(source, R.id.edit_circle_toolbar_div_line, "field 'editCircleToolbarDivLine'");
    target.editCircleHeadArrow = Utils.findRequiredViewAsType(source, R.id.edit_circle_head_arrow, "field 'editCircleHeadArrow'", ImageView.class);
    target.editCircleHead = Utils.findRequiredViewAsType(source, R.id.edit_circle_head, "field 'editCircleHead'", FCHeadImageView.class);
    // The head layout is looked up as a plain View first, so the same reference is cast into the
    // field, kept for unbind and given the click listener.
    view = Utils.findRequiredView(source, R.id.edit_circle_head_layout, "field 'editCircleHeadLayout' and method 'showChoosePhoto'");
    target.editCircleHeadLayout = Utils.castView(view, R.id.edit_circle_head_layout, "field 'editCircleHeadLayout'", RelativeLayout.class);
    headLayoutView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap opens the photo sheet only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showChoosePhoto();
      }
    });
    target.editCircleNameArrow = Utils.findRequiredViewAsType(source, R.id.edit_circle_name_arrow, "field 'editCircleNameArrow'", ImageView.class);
    target.editCircleName = Utils.findRequiredViewAsType(source, R.id.edit_circle_name, "field 'editCircleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_circle_name_layout, "field 'editCircleNameLayout' and method 'startEditNameActivity'");
    target.editCircleNameLayout = Utils.castView(view, R.id.edit_circle_name_layout, "field 'editCircleNameLayout'", RelativeLayout.class);
    nameLayoutView = view;
    // Routes a tap on the name row to startEditNameActivity, with the same debouncing as the head
    // row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startEditNameActivity();
      }
    });
    target.editCircleIntroTitle = Utils.findRequiredViewAsType(source, R.id.edit_circle_intro_title, "field 'editCircleIntroTitle'", TextView.class);
    target.editCircleIntroArrow = Utils.findRequiredViewAsType(source, R.id.edit_circle_intro_arrow, "field 'editCircleIntroArrow'", ImageView.class);
    target.editCircleIntroHeadLayout = Utils.findRequiredViewAsType(source, R.id.edit_circle_intro_head_layout, "field 'editCircleIntroHeadLayout'", RelativeLayout.class);
    target.editCircleIntroContent = Utils.findRequiredViewAsType(source, R.id.edit_circle_intro_content, "field 'editCircleIntroContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_circle_intro_layout, "field 'editCircleIntroLayout' and method 'startEditIntroActivity'");
    target.editCircleIntroLayout = Utils.castView(view, R.id.edit_circle_intro_layout, "field 'editCircleIntroLayout'", LinearLayout.class);
    introLayoutView = view;
    // Routes a tap on the whole intro layout, not only its header row, to startEditIntroActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startEditIntroActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is cleared, so the view fields below can
    // still be nulled through it.
    EditCircleProfileActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editCircleToolbar = null;
    target.editCircleToolbarDivLine = null;
    target.editCircleHeadArrow = null;
    target.editCircleHead = null;
    target.editCircleHeadLayout = null;
    target.editCircleNameArrow = null;
    target.editCircleName = null;
    target.editCircleNameLayout = null;
    target.editCircleIntroTitle = null;
    target.editCircleIntroArrow = null;
    target.editCircleIntroHeadLayout = null;
    target.editCircleIntroContent = null;
    target.editCircleIntroLayout = null;

    // The listeners are removed because each one references the activity through target, so the
    // views stop holding it once unbound.
    headLayoutView.setOnClickListener(null);
    headLayoutView = null;
    nameLayoutView.setOnClickListener(null);
    nameLayoutView = null;
    introLayoutView.setOnClickListener(null);
    introLayoutView = null;
  }
}
