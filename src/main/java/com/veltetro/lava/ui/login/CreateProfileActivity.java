/*
 * Collects a new user's name, birthday, sex and head picture, and submits them to create the
 * profile. Each input handler stores its value in a field and calls updateNextButton, which
 * enables the next button only when isFormValid passes. Name edits reach that check through a 200
 * ms debounced stream. The head picture goes from camera or gallery, to crop, to upload, and only
 * the uploaded image's id is sent, so headImage controls whether the form can be submitted. On a
 * success code the returned user is saved, user info is reloaded, and the activity finishes before
 * ActivityNavigator.openGlobal runs.
 */
package com.veltetro.lava.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.ui.crop.CropHelper;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.base.BaseApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.MediaPickerHelper;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.base.StatusBarUtil;
import com.veltetro.lava.base.UploadHelper;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.User;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pickertime.dialog.TimePickerDialog;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
/**
 * 创建信息
 *
 */
public class CreateProfileActivity extends CCActivity {

    @BindView(R.id.touxiang_img)
    FCHeadImageView touxiangImg;
    @BindView(R.id.name_input)
    EditText nameInput;
    @BindView(R.id.birthday_text)
    TextView birthdayText;
    @BindView(R.id.sex_text)
    TextView sexText;
    @BindView(R.id.sex_female)
    ImageView sexFemale;
    @BindView(R.id.sex_male)
    ImageView sexMale;
    @BindView(R.id.psw_next_step)
    TextView pswNextStep;
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.bg_modify_head_img)
    View modifyHeadImg;
    private ActionSheetDialog actionSheet;

    /**
     * Output URI handed to the camera. It is saved in onSaveInstanceState and restored in
     * onCreate, so the camera result can still find the photo after the activity is rebuilt.
     */
    private Uri photoUri;
    /**
     * Uploaded head picture. It is non-null only after an upload reported an image, and its id is
     * the value submitProfile sends.
     */
    private HttpImage headImage;

    /**
     * 0 means not chosen and makes isFormValid fail. The male button sets 1 and the female button
     * sets 2; submitProfile sends the number as a string.
     */
    private int sex = 0;

    /**
     * Stays empty until a date is confirmed, which keeps the form invalid. After that it holds
     * yyyy-MM-dd text such as 1998-01-01.
     */
    private String birthday = "";
    /**
     * A fixed US locale, so the formatted date does not follow the device locale.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private String pendingText = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output URI. Without it, a camera result arriving after recreation
        // would hit the null check and show the failure toast.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photo_uri");
        }
        setContentView(R.layout.ac_create_profile);


        // Rechecks the button once typing pauses for 200 ms, so a burst of keystrokes causes a
        // single check. debounce emits on RxJava's computation scheduler, so observeOn moves the
        // event back to the main thread before views are touched.
        addDisposable(RxTextView.textChangeEvents(nameInput)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<TextViewTextChangeEvent>() {
                    @Override
                    public void onNext(TextViewTextChangeEvent event) {
                        updateNextButton();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));


        StatusBarUtil.applyStatusBarPadding(this, rootView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photo_uri", photoUri);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the button state each time the screen returns to the front.
        refreshState();
        StatusBarUtil.setTranslucentDefault(this);
    }

    @OnClick({R.id.touxiang_lay})
    public void onTouxiangLayClicked() {
        ToastUtils.hideKeyboard(this, nameInput);

        // Opens the picker only when storage permission is already held; otherwise it requests the
        // permission with request code 1.
        if (PermissionUtils.hasStoragePermission(this)) {
            showHeadPicker();
        } else {
            PermissionUtils.requestStoragePermission(this, 1);
        }
    }

    @OnClick({R.id.birthday_layout})
    public void onBirthdayLayoutClicked() {

        ToastUtils.hideKeyboard(this, nameInput);

        TimePickerDialog mDialogAll = new TimePickerDialog(this, TimePickerDialog.PickerType.YEAR_MONTH_DAY);

        Calendar defaultDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January and the picker starts at 1 January 1998.
        defaultDate.set(1998, 0, 1);
        mDialogAll.setDefaultDate(defaultDate);
        mDialogAll.setCyclic(false);
        mDialogAll.setCancelable(true);
        mDialogAll.setTitle(getString(R.string.select_date));


        mDialogAll.setOnDateSetListener(d -> onDateSelected(d));
        // Only the confirm listener writes the birthday; the date-set listener does nothing.
        mDialogAll.setOnConfirmListener(value -> updateBirthday(mDialogAll, value));

        mDialogAll.show();
    }

    private void updateBirthday(TimePickerDialog mDialogAll, Object value) {
        // A confirm with no selected date is ignored, leaving the previous birthday and button
        // state unchanged.
        if (mDialogAll.getSelectedDate() != null) {
            String birthdayStr = dateFormat.format(mDialogAll.getSelectedDate());
            Logger.d("devuser at sign 您选择的时间的是" + birthdayStr);
            birthdayText.setText(birthdayStr);
            birthdayText.setTextColor(BaseApplication.getColorCompat(R.color.b1));
            birthday = dateFormat.format(mDialogAll.getSelectedDate());
            updateNextButton();
        }
    }

    private static void onDateSelected(Date d) {
        // 这里是选中时间
    }

    /** Back on the form (e.g. from the picture picker): the next button follows what is filled in. */
    private void refreshState() {
        updateNextButton();
    }

    private void updateNextButton() {
        pswNextStep.setEnabled(isFormValid());
    }

    /**
     * Checks the four inputs in order and returns false at the first missing one. For example,
     * with a name typed, birthday 1998-01-01, sex 2 and no upload yet, it reaches the last line
     * and returns false because headImage is null.
     */
    private boolean isFormValid() {
        if (TextUtils.isEmpty(nameInput.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(birthday)) {
            return false;
        }
        if (sex == 0) {
            return false;
        }
        return headImage != null;
    }

    @OnClick({R.id.sex_female})
    public void onSexFemaleClicked() {
        // Swaps both icons so only one shows as selected, then records sex 2 and rechecks the
        // form.
        sexFemale.setImageResource(R.drawable.ic_female_selected);
        sexMale.setImageResource(R.drawable.ic_male_normal);
        sexText.setTextColor(BaseApplication.getColorCompat(R.color.b1));
        sexText.setText(getString(R.string.female));
        sex = 2;
        updateNextButton();
    }

    @OnClick({R.id.sex_male})
    public void onSexMaleClicked() {
        sexFemale.setImageResource(R.drawable.ic_female_normal);
        sexMale.setImageResource(R.drawable.ic_male_selected);
        sexText.setTextColor(BaseApplication.getColorCompat(R.color.b1));
        sexText.setText(getString(R.string.male));
        sex = 1;
        updateNextButton();
    }

    @OnClick({R.id.psw_next_step})
    public void onPswNextStepClicked() {
        // Validity is rechecked here because the name check can lag up to 200 ms behind typing.
        // submitProfile also reads headImage.getId().
        if (!isFormValid()) {
            return;
        }
        submitProfile();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    void showHeadPicker() {

        // Builds a sheet with a cancel entry and two items. The callback index is 0 for the
        // take_photo item and 1 for the select_from_phont item.
        actionSheet = new ActionSheetDialog(null,
                null,
                getString(R.string.cancel),
                new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)},
                null,
                this, ActionSheetDialog.ActionSheetType.ActionSheet,
                (o, which) -> onHeadSourceSelected(o, which));

        actionSheet.show();
    }

    private void onHeadSourceSelected(Object o, int which) {
        if (which == 0) {
            // A fresh URI is created and stored before the camera starts. onActivityResult reads
            // it back under request code 3012 rather than reading the result intent.
            photoUri = MediaPickerHelper.newImageUri();
            MediaPickerHelper.startCamera(this, 3012, photoUri);
        } else if (which == 1) {
            // The result of this request, code 3013, is handled in onActivityResult.
            MediaPickerHelper.pickImagesWithGif(this, 3013, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are dropped for every request code, so crop and upload
        // run only after a successful step.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 3012) {
            if (photoUri == null) {
                ToastUtils.showToast(getString(R.string.operate_failure));
                return;
            }
            // Both camera and gallery paths crop into the same cache file named cropped, so each
            // crop overwrites the previous one.
            Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
            CropHelper.of(photoUri, destinationUri).build().start(this);
        } else if (requestCode == 3013) {
            if (data != null) {
                // Only the first path in the select_result list is used.
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                Uri sourceUri = Uri.fromFile(new File(images.get(0)));
                Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "cropped"));

                CropHelper.of(sourceUri, destinationUri).build().start(this);
            }
        } else if (requestCode == 6709 && data != null) {
            uploadHeadPicture(data);
        }
    }

    private void uploadHeadPicture(Intent data) {
        String path = CropHelper.getOutputUri(data).getPath();
        Logger.i("uploadUserHeadPicture:" + path);
        showLoading();
        addDisposable(UploadHelper.uploadImage(path)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DownloadObserver() {
                    @Override
                    public void showToast(String toast) {
                        // The passed text is ignored; a fixed upload-failure toast is shown and
                        // photoUri is cleared.
                        Toast.makeText(CreateProfileActivity.this, CreateProfileActivity.this.getResources().getString(R.string.upload_image_fail), Toast.LENGTH_LONG).show();
                        photoUri = null;
                    }

                    @Override
                    public void onProgress(DownloadEvent event) {
                        super.onProgress(event);
                        Logger.i("CreateProfileActivity", "onProgress:" + event.getProgress());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Hides the loading indicator shown before the upload started.
                        hideLoading();
                    }

                    @Override
                    public void onDownloaded(DownloadEvent event) {
                        // This is assigned before the null check, so an upload that reports no
                        // image also clears an earlier headImage.
                        headImage = event.getImage();
                        if (headImage == null) {
                            showToast(getResources().getString(R.string.upload_image_fail));
                        } else {
                            try {
                                touxiangImg.setVisibility(View.VISIBLE);
                                modifyHeadImg.setVisibility(View.VISIBLE);
                                // Shows the uploaded image as a 110 dp square thumbnail. If this
                                // throws, the error is logged and toasted, but headImage keeps the
                                // uploaded value.
                                PictureHelper.displayThumbnail(headImage.getUrl(), touxiangImg, dpToPx(110.0F), dpToPx(110.0F));
                                updateNextButton();
                            } catch (Exception e) {
                                Logger.e("CreateProfileActivity", "onCompleted", e);
                                Toast.makeText(CreateProfileActivity.this, CreateProfileActivity.this.getResources().getString(R.string.upload_image_fail), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }));
    }

    public void submitProfile() {
        // Sends the name, image id, sex and birthday as strings; for example, sex 1 becomes "1".
        // The request runs on the io scheduler and the callbacks run on the main thread.
        addDisposable(CCApplication.getInstance2().getHttpApi()
                .createProfile(nameInput.getText().toString(), headImage.getId() + "", sex + "", birthday)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpObserver<CommonRsp<CommonLoginData>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(CommonRsp<CommonLoginData> data) {
                        // Code 0 means success: the returned user is saved locally and user info
                        // is reloaded before this screen closes and openGlobal runs.
                        if (data.getCode() == 0) {
                            PrefsHelper.saveMyUserInfo(new User(data.getData().getUser()));
                            CCApplication.getInstance2().loadUserInfo();
                            finish();
                            ActivityNavigator.openGlobal(CreateProfileActivity.this);
                        } else {
                            // For any other code, the server message is shown only when it is
                            // non-empty.
                            String info = data.getMsg();
                            if (!TextUtils.isEmpty(info)) {
                                ToastUtils.showToast(info);
                            }
                        }
                    }

                    @Override
                    public void onError(String toast) {
                        ToastUtils.showToast(toast);
                    }
                }));
    }


}
