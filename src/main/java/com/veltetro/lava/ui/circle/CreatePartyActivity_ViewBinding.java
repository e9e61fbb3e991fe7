/*
 * Links CreatePartyActivity to its layout: the constructor finds each required view in source,
 * stores it in the activity's field, and attaches listeners that call the activity's handlers.
 * Taps go through DebouncingOnClickListener, and the name and intro fields call their handlers
 * after each text change. The views that got listeners are also kept here, so unbind can detach
 * exactly those listeners and clear every field. unbind may run only once, after the constructor.
 */
package com.veltetro.lava.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

/**
 * Binds CreatePartyActivity's views (the fields marked @BindView) and wires its @OnClick methods to
 * the views' clicks and its @OnTextChanged methods to the name and intro fields.
 */
public class CreatePartyActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private CreatePartyActivity target;

  /**
   * The views with click listeners are kept apart from the activity's fields so that unbind can
   * still reach them after it clears those fields.
   */
  private View viewCommonToolbarLeft;

  private View viewCreatePartyNoticeImg;

  private View viewCreatePartyNotice;

  private View viewCreatePartyHead;

  private View viewCreatePartyDone;

  private View viewCreatePartyName;

  /**
   * The watcher object is kept because removeTextChangedListener needs the same instance that was
   * added.
   */
  private TextWatcher viewCreatePartyNameTextWatcher;

  private View viewCreatePartyIntro;

  private TextWatcher viewCreatePartyIntroTextWatcher;

  @UiThread
  public CreatePartyActivity_ViewBinding(final CreatePartyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source. The quoted text names the field in
    // that error.
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
    // Here the view is found first and then cast separately, because the uncast view is also
    // needed to attach the listener.
    view = Utils.findRequiredView(source, R.id.common_toolbar_left, "field 'commonToolbarLeft'");
    target.commonToolbarLeft = Utils.castView(view, R.id.common_toolbar_left, "field 'commonToolbarLeft'", ImageView.class);
    viewCommonToolbarLeft = view;
    // Debouncing drops further taps that come right after one has been handled, so a double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outEvent();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_party_head, "field 'createPartyHead'");
    target.createPartyHead = Utils.castView(view, R.id.create_party_head, "field 'createPartyHead'", FCHeadImageView.class);
    viewCreatePartyHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.creatPartyHeadEvent();
      }
    });
    target.createPartyHeadDesc = Utils.findRequiredViewAsType(source, R.id.create_party_head_desc, "field 'createPartyHeadDesc'", TextView.class);
    // This description also names the handler method, so an error about a missing view points at
    // both the field and the method.
    view = Utils.findRequiredView(source, R.id.create_party_name_editext, "field 'createPartyNameEditext' and method 'nameEditEvent'");
    target.createPartyNameEditext = Utils.castView(view, R.id.create_party_name_editext, "field 'createPartyNameEditext'", EditText.class);
    viewCreatePartyName = view;
    viewCreatePartyNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      // Only afterTextChanged calls the activity, once per edit after the text has changed. The
      // other two callbacks do nothing.
      @Override
      public void afterTextChanged(Editable p0) {
        target.nameEditEvent();
      }
    };
    ((TextView) view).addTextChangedListener(viewCreatePartyNameTextWatcher);
    view = Utils.findRequiredView(source, R.id.create_party_intro_editext, "field 'createPartyIntroEditext' and method 'infoEditEvent'");
    target.createPartyIntroEditext = Utils.castView(view, R.id.create_party_intro_editext, "field 'createPartyIntroEditext'", EditText.class);
    viewCreatePartyIntro = view;
    viewCreatePartyIntroTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.infoEditEvent();
      }
    };
    ((TextView) view).addTextChangedListener(viewCreatePartyIntroTextWatcher);
    // This view is stored in the createCircleNoticeImg field although its id is
    // create_party_notice_img, so the field name does not follow the id.
    view = Utils.findRequiredView(source, R.id.create_party_notice_img, "field 'createCircleNoticeImg'");
    target.createCircleNoticeImg = Utils.castView(view, R.id.create_party_notice_img, "field 'createCircleNoticeImg'", ImageView.class);
    viewCreatePartyNoticeImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNoticeFlag();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_party_notice, "field 'createCircleNotice'");
    target.createCircleNotice = Utils.castView(view, R.id.create_party_notice, "field 'createCircleNotice'", TextView.class);
    viewCreatePartyNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startNotifyH5();
      }
    });
    target.createPartyNoticeLayout = Utils.findRequiredViewAsType(source, R.id.create_party_notice_layout, "field 'createPartyNoticeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.create_party_done, "field 'createPartyDone'");
    target.createPartyDone = Utils.castView(view, R.id.create_party_done, "field 'createPartyDone'", TextView.class);
    viewCreatePartyDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createPartyEvent();
      }
    });
  }

  /**
   * Runs once. A second call finds target null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    CreatePartyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so even if a later step throws, a retry fails with the "already
    // cleared" error.
    this.target = null;

    // Every field set in the constructor is cleared here, so the activity no longer holds its
    // views after unbinding.
    target.commonToolbar = null;
    target.commonToolbarDivLine = null;
    target.commonToolbarLeft = null;
    target.commonToolbarTitle = null;
    target.createPartyHead = null;
    target.createPartyHeadDesc = null;
    target.createPartyNameEditext = null;
    target.createPartyIntroEditext = null;
    target.createCircleNoticeImg = null;
    target.createCircleNotice = null;
    target.createPartyNoticeLayout = null;
    target.createPartyDone = null;

    // Clearing each listener drops the anonymous handler, which holds a reference to target.
    viewCommonToolbarLeft.setOnClickListener(null);
    viewCommonToolbarLeft = null;
    viewCreatePartyNoticeImg.setOnClickListener(null);
    viewCreatePartyNoticeImg = null;
    viewCreatePartyNotice.setOnClickListener(null);
    viewCreatePartyNotice = null;
    viewCreatePartyHead.setOnClickListener(null);
    viewCreatePartyHead = null;
    viewCreatePartyDone.setOnClickListener(null);
    viewCreatePartyDone = null;
    ((TextView) viewCreatePartyName).removeTextChangedListener(viewCreatePartyNameTextWatcher);
    // The watcher is removed from the name field before both references are cleared. Clearing them
    // in the other order would leave nothing to pass to removeTextChangedListener.
    viewCreatePartyNameTextWatcher = null;
    viewCreatePartyName = null;
    ((TextView) viewCreatePartyIntro).removeTextChangedListener(viewCreatePartyIntroTextWatcher);
    viewCreatePartyIntroTextWatcher = null;
    viewCreatePartyIntro = null;
  }
}
