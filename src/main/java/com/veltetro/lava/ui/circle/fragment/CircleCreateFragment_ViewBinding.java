/*
 * Connects the circle-creation fragment to its inflated layout. The constructor looks up each
 * required view by id and stores it in the fragment's fields. It also attaches listeners that
 * forward clicks, text edits and touches to the fragment's handler methods. The binding keeps its
 * own references to the listener-bearing views and watchers, so unbind() can detach exactly those
 * listeners, clear every field and make the binding unusable afterwards.
 */
package com.veltetro.lava.ui.circle.fragment;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCImageView;

/**
 * Holds the fragment until unbind(), which sets it to null; that null is how a second unbind() is
 * detected.
 */
public class CircleCreateFragment_ViewBinding implements Unbinder {
  private CircleCreateFragment target;

  /**
   * The view-typed fields below keep the views that received listeners, and the two watchers, so
   * unbind() can remove those exact objects after the fragment's own fields are cleared.
   */
  private View itemHeadView;

  private View itemInputView;

  private TextWatcher itemInputTextWatcher;

  private View longpressTextView;

  private View longpressImageView;

  private View introEdittextView;

  private TextWatcher introEdittextTextWatcher;

  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public CircleCreateFragment_ViewBinding(final CircleCreateFragment target, View source) {
    this.target = target;

    View view;
    target.mShowLayout1 = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_layout1, "field 'mShowLayout1'", RecyclerView.class);
    target.mShowLayout2 = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_layout2, "field 'mShowLayout2'", LinearLayout.class);
    target.mShowLayout3 = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_layout3, "field 'mShowLayout3'", RelativeLayout.class);
    target.mShowTipsLayout = Utils.findRequiredViewAsType(source, R.id.create_circle_tips_layout, "field 'mShowTipsLayout'", LinearLayout.class);
    // The head image needs both a field and a click handler, so the raw view is fetched once and
    // then cast and wired.
    view = Utils.findRequiredView(source, R.id.create_circle_fragment_item_head, "field 'createCircleFragmentItemHead' and method 'showChoosePhoto'");
    target.createCircleFragmentItemHead = Utils.castView(view, R.id.create_circle_fragment_item_head, "field 'createCircleFragmentItemHead'", FCImageView.class);
    itemHeadView = view;
    // Debouncing collapses rapid repeated taps into a single showChoosePhoto() call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showChoosePhoto();
      }
    });
    target.createCircleFragmentItemTitle = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_item_title, "field 'createCircleFragmentItemTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_circle_fragment_item_input, "field 'createCircleFragmentItemInput' and method 'afterCircleNameChanged'");
    target.createCircleFragmentItemInput = Utils.castView(view, R.id.create_circle_fragment_item_input, "field 'createCircleFragmentItemInput'", EditText.class);
    itemInputView = view;
    // Only afterTextChanged does work; the fragment is told after each edit of the name field and
    // reads the text itself.
    itemInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterCircleNameChanged();
      }
    };
    ((TextView) view).addTextChangedListener(itemInputTextWatcher);
    target.createCircleFragmentItemEditLayout = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_item_edit_layout, "field 'createCircleFragmentItemEditLayout'", RelativeLayout.class);
    // The long-press text and the image beside it share one handler, touchListener, which receives
    // the touched view so it can tell them apart.
    view = Utils.findRequiredView(source, R.id.create_circle_fragment_longpress_text, "field 'createCircleFragmentLongpressText' and method 'touchListener'");
    target.createCircleFragmentLongpressText = Utils.castView(view, R.id.create_circle_fragment_longpress_text, "field 'createCircleFragmentLongpressText'", TextView.class);
    longpressTextView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The handler's return value is passed back to the framework, so the fragment decides
        // whether the touch is consumed.
        return target.touchListener(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_circle_fragment_longpress_imageview, "field 'createCircleFragmentLongpressImageview' and method 'touchListener'");
    target.createCircleFragmentLongpressImageview = Utils.castView(view, R.id.create_circle_fragment_longpress_imageview, "field 'createCircleFragmentLongpressImageview'", ImageView.class);
    longpressImageView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.touchListener(v, event);
      }
    });
    target.createCircleFragmentLayout3Toplayout = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_layout3_toplayout, "field 'createCircleFragmentLayout3Toplayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.create_circle_intro_edittext, "field 'createCircleIntroEdittext' and method 'afterCircleIntroChanged'");
    target.createCircleIntroEdittext = Utils.castView(view, R.id.create_circle_intro_edittext, "field 'createCircleIntroEdittext'", EditText.class);
    introEdittextView = view;
    // Same pattern as the name field: the intro field notifies afterCircleIntroChanged() after
    // every edit.
    introEdittextTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterCircleIntroChanged();
      }
    };
    ((TextView) view).addTextChangedListener(introEdittextTextWatcher);
    target.createCircleFragmentSubtitle = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_subtitle, "field 'createCircleFragmentSubtitle'", TextView.class);
    target.createCircleFragmentPrivateSwith = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_private_swith, "field 'createCircleFragmentPrivateSwith'", IosSwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local first so the field can be nulled before the cleanup below; an
    // unbind() on an already cleared binding throws instead of running twice.
    CircleCreateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShowLayout1 = null;
    target.mShowLayout2 = null;
    target.mShowLayout3 = null;
    target.mShowTipsLayout = null;
    target.createCircleFragmentItemHead = null;
    target.createCircleFragmentItemTitle = null;
    target.createCircleFragmentItemInput = null;
    target.createCircleFragmentItemEditLayout = null;
    target.createCircleFragmentLongpressText = null;
    target.createCircleFragmentLongpressImageview = null;
    target.createCircleFragmentLayout3Toplayout = null;
    target.createCircleIntroEdittext = null;
    target.createCircleFragmentSubtitle = null;
    target.createCircleFragmentPrivateSwith = null;

    // Removes each listener before dropping the binding's reference to its view, so the views no
    // longer call into the fragment; the watchers are removed with the same instances that were
    // added.
    itemHeadView.setOnClickListener(null);
    itemHeadView = null;
    ((TextView) itemInputView).removeTextChangedListener(itemInputTextWatcher);
    itemInputTextWatcher = null;
    itemInputView = null;
    longpressTextView.setOnTouchListener(null);
    longpressTextView = null;
    longpressImageView.setOnTouchListener(null);
    longpressImageView = null;
    ((TextView) introEdittextView).removeTextChangedListener(introEdittextTextWatcher);
    introEdittextTextWatcher = null;
    introEdittextView = null;
  }
}
