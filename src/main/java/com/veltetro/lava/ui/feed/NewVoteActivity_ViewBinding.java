/*
 * Wires NewVoteActivity's views and click handlers to the inflated layout, and later undoes that
 * wiring. The constructor looks up each view in source by id, casts it to the field's type and
 * stores it in the activity. For five of those views it also installs a debouncing click listener
 * that calls an activity method. Those five views are kept in this object's own fields so that
 * unbind can detach their listeners. unbind then clears both the activity fields and these
 * references, and it may run only once.
 */
package com.veltetro.lava.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.base.view.SettingItemView;
import com.veltetro.pictureservice.view.FCImageView;

public class NewVoteActivity_ViewBinding implements Unbinder {
  private NewVoteActivity target;

  /**
   * One of these is kept for each view that received a listener, because unbind must call
   * setOnClickListener(null) on it. The five fields match the five listeners the constructor
   * installs.
   */
  private View rightBtnView;

  private View selectVoteImgView;

  private View voteTypeView;

  private View deadLineView;

  private View cancleView;

  @UiThread
  public NewVoteActivity_ViewBinding(final NewVoteActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click method. castView then checks that the
    // view is a TextView before assigning it.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onRightBtnClick'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", TextView.class);
    rightBtnView = view;
    // The anonymous listener captures target, so it has to be removed in unbind.
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable has run, so a
    // fast double tap fires onRightBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightBtnClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarDivLine = Utils.findRequiredView(source, R.id.toolbar_div_line, "field 'toolbarDivLine'");
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'titleEdit'", EditText.class);
    target.textPic = Utils.findRequiredViewAsType(source, R.id.text_pic, "field 'textPic'", TextView.class);
    target.textPicDesc = Utils.findRequiredViewAsType(source, R.id.text_pic_desc, "field 'textPicDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_vote_img, "field 'selectVoteImg' and method 'onSelectVoteImgClicked'");
    target.selectVoteImg = Utils.castView(view, R.id.select_vote_img, "field 'selectVoteImg'", FCImageView.class);
    selectVoteImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectVoteImgClicked();
      }
    });
    target.voteOptionList = Utils.findRequiredViewAsType(source, R.id.vote_option_list, "field 'voteOptionList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.vote_type, "field 'voteType' and method 'onVoteTypeClicked'");
    target.voteType = Utils.castView(view, R.id.vote_type, "field 'voteType'", SettingItemView.class);
    voteTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVoteTypeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dead_line, "field 'deadLine' and method 'onDeadLineClicked'");
    target.deadLine = Utils.castView(view, R.id.dead_line, "field 'deadLine'", SettingItemView.class);
    deadLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeadLineClicked();
      }
    });
    target.nimingVote = Utils.findRequiredViewAsType(source, R.id.niming_vote, "field 'nimingVote'", SettingItemView.class);
    target.timePickerLay = Utils.findRequiredViewAsType(source, R.id.time_picker_container, "field 'timePickerLay'", FrameLayout.class);
    // The layout's scroll view carries the id scroll_view.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    // This view has no field in the activity, only a click handler. It is found without castView
    // and kept solely so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.cancle, "method 'onBackPressed'");
    cancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewVoteActivity target = this.target;
    // this.target is cleared right after this check, so any later call fails the same way.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views.
    target.rightBtn = null;
    target.toolbar = null;
    target.toolbarDivLine = null;
    target.titleEdit = null;
    target.textPic = null;
    target.textPicDesc = null;
    target.selectVoteImg = null;
    target.voteOptionList = null;
    target.voteType = null;
    target.deadLine = null;
    target.nimingVote = null;
    target.timePickerLay = null;
    target.scrollView = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // listener's captured target.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    selectVoteImgView.setOnClickListener(null);
    selectVoteImgView = null;
    voteTypeView.setOnClickListener(null);
    voteTypeView = null;
    deadLineView.setOnClickListener(null);
    deadLineView = null;
    cancleView.setOnClickListener(null);
    cancleView = null;
  }
}
