/*
 * Shows the current user's avatar, name, gender, birthday, district and signature, and lets the
 * user change them. Name and signature edits open a shared editor screen with the user object
 * passed along, and district opens a district screen. The birthday is chosen in a date picker and
 * sent straight to the server. The user field is read from the application on create and read
 * again whenever a UserInfoChangeEvent arrives. loadUserInfo then repaints every row, so changes
 * saved on other screens appear here.
 */
package com.veltetro.lava.ui.profile;

import android.content.Intent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.DistrictUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.BaseResponse;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.view.SettingItemView;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.event.UserInfoChangeEvent;
import com.veltetro.lava.ui.circle.EditCircleInfoActivity;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pickertime.listener.OnConfirmListener;
import com.veltetro.pickertime.view.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileEditActivity extends CCActivity {

  @BindView(R.id.user_head)
  FCHeadImageView userHead;
  @BindView(R.id.setting_right_icon)
  ImageView settingRightIcon;
  @BindView(R.id.user_head_lay)
  ConstraintLayout userHeadLay;
  @BindView(com.veltetro.push.R.id.name)
  SettingItemView name;
  @BindView(R.id.gender)
  SettingItemView gender;
  @BindView(R.id.district)
  SettingItemView district;
  @BindView(R.id.signature_text)
  TextView signatureText;
  @BindView(R.id.signature_lay)
  LinearLayout signatureLay;
  @BindView(R.id.create_circle_toolbar)
  Toolbar createCircleToolbar;
  @BindView(R.id.create_circle_toolbar_div_line)
  View createCircleToolbarDivLine;
  @BindView(R.id.setting_1)
  LinearLayout setting1;
  @BindView(R.id.setting_2)
  LinearLayout setting2;
  @BindView(R.id.birthday)
  SettingItemView birthday;

  /**
   * Snapshot of the application's current user, replaced whenever a UserInfoChangeEvent is
   * received.
   */
  private User user;
  /**
   * A fixed pattern with Locale.US sends the birthday as plain digits such as 1998-01-01, whatever
   * the device locale is.
   */
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_profile_edit);
    // Must be set before loadUserInfo, which reads every displayed value from it.
    user = CCApplication.getInstance().getCurrentUser();
    loadUserInfo();
    createCircleToolbar.setNavigationOnClickListener(v -> onBackClicked(v));
  }

  private void onBackClicked(View v) {
    finish();
  }

  private void loadUserInfo() {
    PictureHelper.display(user.getAvatar_url(), userHead);
    // Tapping the name row opens the same editor as onNameClicked.
    name.setTitle(getString(R.string.name)).setMode(0).setValue(user.getNick_name()).setItemClickListener(v->onNameItemClicked(v));

    // Gender is displayed but marked as not editable.
    gender.setTitle(getString(R.string.gender)).setMode(0).setValue(user.getDisplayGender()).setEditable(false);
    birthday.setTitle(getString(R.string.birthday)).setMode(0).setValue(user.getBirthday());

    // DistrictUtils turns the stored area value into the text shown in the row.
    district.setTitle(getString(R.string.district)).setMode(0)
        .setValue(DistrictUtils.getChinaDistrictString(user.getArea()))
        .setItemClickListener(v->onDistrictItemClicked(v));
    // An empty or null signature shows the placeholder text instead.
    signatureText.setText(
        TextUtils.isEmpty(user.getSignature()) ? getString(R.string.signature_desc) : user.getSignature());
  }

  private void onNameItemClicked(View v) {
    onNameClicked();
  }

  private void onDistrictItemClicked(View v) {
    openActivity(AreaActivity.class);
  }

  @OnClick(R.id.user_head_lay)
  public void onUserHeadLayClicked() {
    openActivity(UserHeadPreviewActivity.class);
  }

  @OnClick(R.id.name)
  public void onNameClicked() {
    Intent intent = new Intent(this, EditCircleInfoActivity.class);
    // The editor receives a title, a style code, a mode and the user; the signature editor below
    // differs only in its title and its style code, 102 instead of 100.
    intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key", getString(R.string.name));
    intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_style_key", 100);
    intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_mode_key", 1);
    intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key", user);
    startActivity(intent);
  }

  @OnClick(R.id.gender)
  public void onGenderClicked() {
  }

  @OnClick(R.id.district)
  public void onDistrictClicked() {
    startActivity(new Intent(this, AreaActivity.class));
  }

  @OnClick(R.id.signature_lay)
  public void onSignatureLayClicked() {
    Intent intent = new Intent(this, EditCircleInfoActivity.class);
    intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key", getString(R.string.signature));
    intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_style_key", 102);
    intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_mode_key", 1);
    intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key", user);
    startActivity(intent);
  }

  @OnClick(R.id.birthday_layout)
  public void onBirthdayLayoutClicked() {

    TimePickerDialog timePicker = new TimePickerDialog(this, TimePickerDialog.PickerType.YEAR_MONTH_DAY);
    Calendar calendar = user.getBirthdayCal();
    // Users with no stored birthday start the picker at 1 January 1998; month 0 is January because
    // Calendar months are zero-based.
    if(calendar == null){
      calendar = Calendar.getInstance();
      calendar.set(1998, 0, 1);
    }
    timePicker.setTitle(getString(R.string.select_date));
    timePicker.setDate(calendar);
    timePicker.setDate(calendar);
    timePicker.setCyclic(false);
    timePicker.setCancelable(true);
    timePicker.setOnConfirmListener((OnConfirmListener) o -> onBirthdayPicked(timePicker, o));
    timePicker.show();
  }

  private void onBirthdayPicked(TimePickerDialog timePicker, Object o) {
    // Nothing is sent when the picker has no selected date.
    if (timePicker.getSelectedDate() != null) {
      // Example: picking 5 March 2001 sends 2001-03-05.
      String birthday = dateFormat.format(timePicker.getSelectedDate());
      updateBirthday(birthday);
    }
  }

  private void updateBirthday(String birthday) {
    // Only the birthday argument carries a value; the other arguments are passed as empty strings
    // and zeros.
    addDisposable(CCApplication.getInstance().getHttpApi()
        .updateUserInfo("", "", 0L, birthday, 0L, "")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new HttpObserver<CommonRsp>() {
          @Override
          protected void onStart() {
            super.onStart();
            // The loading dialog stays up for the length of the request and is hidden in onFinish.
            showLoadingDialog();
          }

          @Override
          public void onSuccess(CommonRsp result) {
            // The application's login state is refreshed only when handleError reports no error.
            if (!handleError((BaseResponse) result)) {
              CCApplication.getInstance().refreshLoginState();
            }
          }

          @Override
          public void onFinish() {
            super.onFinish();
            hideLoadingDialog();
          }
        }));
  }

  /**
   * Delivered on the main thread because it repaints views with the newly read user.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(UserInfoChangeEvent event) {
    user = CCApplication.getInstance().getCurrentUser();
    loadUserInfo();
  }
}
