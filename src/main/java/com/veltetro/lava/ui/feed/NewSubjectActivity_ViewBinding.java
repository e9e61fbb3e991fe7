/*
 * Copies views from an inflated layout into the fields of a NewSubjectActivity and wires five
 * click handlers through debouncing listeners. The constructor finds each required view by id,
 * casts it to the field's type and stores it on the target. For each clickable view it also keeps
 * the View in a private field, so that unbind can remove the listener later. unbind undoes all of
 * this: it drops the target reference, nulls every bound field, then detaches and forgets each
 * listener view. A second unbind call throws, so each instance can be unbound only once.
 */
package com.veltetro.lava.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.lava.R;
import com.veltetro.lava.base.view.SettingItemView;
import com.veltetro.pictureservice.view.FCImageView;

public class NewSubjectActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so a null here marks this binding as already unbound.
   */
  private NewSubjectActivity target;

  /**
   * This field and the four like it below are held only so unbind can remove the click listener
   * and release the view.
   */
  private View cancleView;

  private View rightBtnView;

  private View selectSubjectImgView;

  private View deadLineView;

  private View hongbaoDescDetailView;

  @UiThread
  public NewSubjectActivity_ViewBinding(final NewSubjectActivity target, View source) {
    this.target = target;

    // Reused scratch variable: each castView call assigns it inline, so the same View can be cast
    // into a field, remembered and given a listener in one pass.
    View view;
    // Butter Knife puts the description string into the exception it throws when the id is missing
    // from the layout, naming every member that depends on it.
    target.cancle = Utils.castView(view = Utils.findRequiredView(source, R.id.cancle, "field 'cancle', method 'onBackPressed', and method 'onViewClicked'"), R.id.cancle, "field 'cancle'", TextView.class);
    cancleView = view;
    // One click runs onBackPressed and then onViewClicked, in that order. The debouncing listener
    // drops a second tap that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
        target.onViewClicked();
      }
    });
    target.rightBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onRightBtnClick'"), R.id.right_btn, "field 'rightBtn'", TextView.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightBtnClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Bound as a plain View with no cast, so any view type with this id fits.
    target.toolbarDivLine = Utils.findRequiredView(source, R.id.toolbar_div_line, "field 'toolbarDivLine'");
    target.selectSubjectImg = Utils.castView(view = Utils.findRequiredView(source, R.id.select_subject_img, "field 'selectSubjectImg' and method 'onSelectVoteImgClicked'"), R.id.select_subject_img, "field 'selectSubjectImg'", ImageView.class);
    selectSubjectImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectVoteImgClicked();
      }
    });
    target.subjectImg = Utils.findRequiredViewAsType(source, R.id.subject_img, "field 'subjectImg'", FCImageView.class);
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'titleEdit'", EditText.class);
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'contentEdit'", EditText.class);
    target.titileZishu = Utils.findRequiredViewAsType(source, R.id.titile_zishu, "field 'titileZishu'", TextView.class);
    target.contentZishu = Utils.findRequiredViewAsType(source, R.id.content_zishu, "field 'contentZishu'", TextView.class);
    target.settingSwitch = Utils.findRequiredViewAsType(source, R.id.setting_switch, "field 'settingSwitch'", IosSwitchView.class);
    target.hongbaoTitile = Utils.findRequiredViewAsType(source, R.id.hongbao_titile, "field 'hongbaoTitile'", ConstraintLayout.class);
    target.hongbaoJine = Utils.findRequiredViewAsType(source, R.id.hongbao_jine, "field 'hongbaoJine'", EditText.class);
    target.hongbaoJineList = Utils.findRequiredViewAsType(source, R.id.hongbao_jine_list, "field 'hongbaoJineList'", RecyclerView.class);
    target.hongbaoJineLay = Utils.findRequiredViewAsType(source, R.id.hongbao_jine_lay, "field 'hongbaoJineLay'", ConstraintLayout.class);
    target.deadLine = Utils.castView(view = Utils.findRequiredView(source, R.id.dead_line, "field 'deadLine' and method 'onDeadLineClicked'"), R.id.dead_line, "field 'deadLine'", SettingItemView.class);
    deadLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeadLineClicked();
      }
    });
    target.timePickerLay = Utils.findRequiredViewAsType(source, R.id.time_picker_container, "field 'timePickerLay'", FrameLayout.class);
    target.hongbaoSetting = Utils.findRequiredViewAsType(source, R.id.hongbao_setting, "field 'hongbaoSetting'", LinearLayout.class);
    // The layout's scroll view carries the id scroll_view.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.hongbaoAn = Utils.findRequiredViewAsType(source, R.id.hongbao_an, "field 'hongbaoAn'", TextView.class);
    target.hongbaoAnList = Utils.findRequiredViewAsType(source, R.id.hongbao_an_list, "field 'hongbaoAnList'", RecyclerView.class);
    target.hongbaoAnLay = Utils.findRequiredViewAsType(source, R.id.hongbao_an_lay, "field 'hongbaoAnLay'", ConstraintLayout.class);
    // No field receives this view; it exists only for its click handler, so the private
    // hongbaoDescDetailView is its only reference.
    view = Utils.findRequiredView(source, R.id.hongbao_desc_detail, "method 'showHongBaoSubjectDescDetail'");
    hongbaoDescDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showHongBaoSubjectDescDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSubjectActivity target = this.target;
    // Guards against a double unbind, which would otherwise call setOnClickListener on views that
    // were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a failure partway through still leaves this
    // binding marked as unbound.
    this.target = null;

    target.cancle = null;
    target.rightBtn = null;
    target.toolbar = null;
    target.toolbarDivLine = null;
    target.selectSubjectImg = null;
    target.subjectImg = null;
    target.titleEdit = null;
    target.contentEdit = null;
    target.titileZishu = null;
    target.contentZishu = null;
    target.settingSwitch = null;
    target.hongbaoTitile = null;
    target.hongbaoJine = null;
    target.hongbaoJineList = null;
    target.hongbaoJineLay = null;
    target.deadLine = null;
    target.timePickerLay = null;
    target.hongbaoSetting = null;
    target.scrollView = null;
    target.hongbaoAn = null;
    target.hongbaoAnList = null;
    target.hongbaoAnLay = null;

    // Listeners are removed so the views stop calling into the activity. Each view field is nulled
    // after its listener is removed, because the view is needed for that call.
    cancleView.setOnClickListener(null);
    cancleView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    selectSubjectImgView.setOnClickListener(null);
    selectSubjectImgView = null;
    deadLineView.setOnClickListener(null);
    deadLineView = null;
    hongbaoDescDetailView.setOnClickListener(null);
    hongbaoDescDetailView = null;
  }
}
