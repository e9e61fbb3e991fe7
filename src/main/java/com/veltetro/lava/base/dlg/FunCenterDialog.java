/*
 * Centre dialog with a title, description, input field, OK and cancel buttons, whose views
 * ButterKnife fills when the constructor sets the layout. The setters change text, colour,
 * visibility and click listeners on those views. The cancel button dismisses the dialog through
 * dissmissEvent unless setCancelClickListener replaces its listener.
 */
package com.veltetro.lava.base.dlg;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.lava.R;

public class FunCenterDialog extends BaseDialog {

  @BindView(R.id.title)
  TextView titleView;
  @BindView(R.id.desc)
  TextView descView;
  @BindView(R.id.input)
  EditText inputView;
  @BindView(R.id.ok_btn)
  TextView okBtnView;
  @BindView(R.id.cancel_btn)
  TextView cancelBtnView;

  private Activity activity;

  public FunCenterDialog(Activity activity) {
    super(activity);
    this.activity = activity;
    initViews();
  }

  private void initViews() {
    setContentView(R.layout.dialog_center);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    ButterKnife.bind(this);
  }

  public void setTitleText(String title) {
    if (titleView != null) {
      titleView.setText(title);
    }
  }

  /**
   * The window has no title bar, so the dialog's title goes to the title line.
   */
  @Override
  public void setTitle(CharSequence title) {
    if (titleView != null) {
      titleView.setText(title);
    }
  }

  public void setTitleText(int resId) {
    if (titleView != null) {
      titleView.setText(activity.getResources().getString(resId));
    }
  }

  public void setDesc(String desc) {
    if (descView != null) {
      descView.setText(desc);
    }
  }

  public void setOkText(String text) {
    if (okBtnView != null) {
      okBtnView.setText(text);
    }
  }

  public void setOkText(int resId) {
    if (okBtnView != null) {
      okBtnView.setText(activity.getResources().getString(resId));
    }
  }

  /**
   * Like the other colour setters, color is a colour resource id, not an ARGB value, and it is
   * resolved through the activity's resources.
   */
  public void setOkTextColor(int color) {
    if (okBtnView != null) {
      okBtnView.setTextColor(activity.getResources().getColor(color));
    }
  }

  /**
   * Takes a colour resource id, for the title line.
   */
  public void setTipTextColor(int color) {
    if (titleView != null) {
      titleView.setTextColor(activity.getResources().getColor(color));
    }
  }

  public void setDescColor(int color) {
    if (descView != null) {
      descView.setTextColor(activity.getResources().getColor(color));
    }
  }

  public void setOkClickListener(View.OnClickListener listener) {
    if (okBtnView != null) {
      okBtnView.setOnClickListener(listener);
    }
  }

  /**
   * Replaces the debounced listener that the binding put on this button, so dissmissEvent no
   * longer runs unless the new listener dismisses the dialog itself.
   */
  public void setCancelClickListener(View.OnClickListener listener) {
    if (cancelBtnView != null) {
      cancelBtnView.setOnClickListener(listener);
    }
  }

  public void setDescVisibility(int visibility) {
    if (descView != null) {
      descView.setVisibility(visibility);
    }
  }

  public void setTitleVisibility(int visibility) {
    if (titleView != null) {
      titleView.setVisibility(visibility);
    }
  }

  public void setCancelVisibility(int visibility) {
    if (cancelBtnView != null) {
      cancelBtnView.setVisibility(visibility);
    }
  }

  /**
   * Dismisses only while the dialog is showing, so a repeated tap on a closing dialog does
   * nothing.
   */
  @OnClick(R.id.cancel_btn)
  public void dissmissEvent() {
    if (isShowing()) {
      dismiss();
    }
  }

}
