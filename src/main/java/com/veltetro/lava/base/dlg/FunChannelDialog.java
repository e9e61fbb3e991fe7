/*
 * Dialog for entering a name and ticking a checkbox. After the layout is bound, the input is
 * cleared, and each text change marks the OK button selected only when the text is 2 to 16
 * characters long. Callers read the text, the checkbox and that selected state to decide whether
 * to accept.
 */
package com.veltetro.lava.base.dlg;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.lava.R;

public class FunChannelDialog extends BaseDialog {

  @BindView(R.id.title)
  TextView title;
  /**
   * This id comes from com.veltetro.push.R rather than the app's own R, and the layout must
   * contain it.
   */
  @BindView(com.veltetro.push.R.id.name)
  TextView name;
  @BindView(R.id.input_name)
  EditText inputName;
  @BindView(R.id.checkbox)
  CheckBox checkbox;

  @BindView(R.id.ok_btn)
  TextView okBtn;
  @BindView(R.id.cancel_btn)
  TextView cancelBtn;

  private Activity activity;

  public FunChannelDialog(Activity activity) {
    super(activity);
    this.activity = activity;
    initViews();
  }

  private void initViews() {
    setContentView(R.layout.channel_create_dialog);
    // Clearing after binding runs searchEditEvent through the text watcher, so the OK button
    // starts deselected.
    clearInput();
  }

  private void clearInput() {
    inputName.setText("");
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    ButterKnife.bind(this);
  }

  /**
   * A null listener is ignored, so an existing listener cannot be cleared through this method.
   */
  public void setOkClickListener(View.OnClickListener listener) {
    if (listener != null) {
      okBtn.setOnClickListener(listener);
    }
  }

  public boolean isCheckboxChecked() {
    return checkbox.isChecked();
  }

  public String getInputText() {
    return inputName.getText().toString();
  }

  @OnClick(R.id.cancel_btn)
  void closedEvent() {
    dismiss();
  }

  /**
   * The bounds are inclusive: "a" and a 17-character name leave OK deselected, while "ab" selects
   * it.
   */
  @OnTextChanged(value = R.id.input_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  void searchEditEvent() {
    String input = inputName.getText().toString();
    if (TextUtils.isEmpty(input)) {
      okBtn.setSelected(false);
    } else {
      if (input.length() >= 2 && input.length() <= 16) {
        okBtn.setSelected(true);
      } else {
        okBtn.setSelected(false);
      }
    }
  }

  public boolean isOkSelected() {
    return okBtn.isSelected();
  }

}
