/*
 * Dialog with a title and one text input whose OK button is marked selected while the text length
 * lies in a configurable range, 2 to 16 characters by default. Views are bound when the
 * constructor sets the layout, and searchEditEvent checks the range again after every text change.
 */
package com.veltetro.lava.base.dlg;

import android.app.Activity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.lava.R;

public class FunEditCenterDialog extends BaseDialog {

  @BindView(R.id.title)
  TextView titleView;
  @BindView(R.id.input_name)
  EditText inputView;
  @BindView(R.id.ok_btn)
  TextView okBtnView;
  @BindView(R.id.cancel_btn)
  TextView cancelBtnView;

  private Activity activity;
  /**
   * The bounds are inclusive, and only setLengthRange changes them.
   */
  private int maxLength = 16;
  private int minLength = 2;

  public FunEditCenterDialog(Activity activity) {
    super(activity);
    this.activity = activity;
    initViews();
  }

  private void initViews() {
    setContentView(R.layout.dialog_edit_center);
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

  public void setOkClickListener(View.OnClickListener listener) {
    if (okBtnView != null) {
      okBtnView.setOnClickListener(listener);
    }
  }

  public String getInputText() {
    return inputView.getText().toString();
  }

  /**
   * setText triggers searchEditEvent, so the OK state follows the text given here under the
   * current range.
   */
  public void setInput(String input) {
    if (inputView != null) {
      inputView.setText(input);
    }
  }

  /**
   * The LengthFilter blocks input beyond max characters and replaces any filters set before. The
   * OK state is not recomputed here, only on the next text change, so this must run before
   * setInput for that text to be checked against the new range; with (1, 8), "abc" selects OK.
   */
  public void setLengthRange(int min, int max) {
    this.maxLength = max;
    this.minLength = min;
    if (inputView != null) {
      InputFilter[] filters = {new InputFilter.LengthFilter(max)};
      inputView.setFilters(filters);
    }
  }

  @OnClick(R.id.cancel_btn)
  void cancelEvent() {
    dismiss();
  }

  public boolean isOkSelected() {
    return okBtnView.isSelected();
  }

  /**
   * Empty text always deselects OK, even when minLength is 0. With the defaults, "ab" selects it
   * and 17 characters deselect it.
   */
  @OnTextChanged(value = R.id.input_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  void searchEditEvent() {
    String input = inputView.getText().toString();
    if (TextUtils.isEmpty(input)) {
      okBtnView.setSelected(false);
    } else {
      if (input.length() >= minLength && input.length() <= maxLength) {
        okBtnView.setSelected(true);
      } else {
        okBtnView.setSelected(false);
      }
    }
  }

}
