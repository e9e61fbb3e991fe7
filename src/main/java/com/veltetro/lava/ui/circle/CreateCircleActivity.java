/*
 * Runs a three-step form that creates a circle, with one ViewPager page per step. The pages post
 * CanNextEvent. The activity records the values for the current page (topic, then cover image and
 * name, then privacy and description) and enables the Next button. Next and the toolbar's back
 * arrow both call goToStep, which updates the titles and progress lines, and stepping past the
 * last page sends createCircle. Image results from onActivityResult are cropped square and
 * uploaded, and the uploaded image is posted as a SuccessUploadHeadEvent. A touch outside the
 * focused EditText hides the keyboard.
 */
package com.veltetro.lava.ui.circle;

import android.content.Intent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.ui.crop.CropHelper;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.html.webview.VideoEnableWebViewAc;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.FunViewPager;
import com.veltetro.lava.base.UploadHelper;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.event.CanNextEvent;
import com.veltetro.lava.data.event.ClassifyCircleSyncDone;
import com.veltetro.lava.data.event.SuccessUploadHeadEvent;
import com.veltetro.lava.data.rsp.CircleJoinParams;
import com.veltetro.lava.ui.circle.adapter.CircleCreatePagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateCircleActivity extends CCActivity {

    @BindView(R.id.create_circle_toolbar)
    Toolbar createCircleToolbar;
    @BindView(R.id.create_circle_toolbar_div_line)
    View createCircleToolbarDivLine;
    @BindView(R.id.create_circle_indicator)
    MagicIndicator mShowIndicator;
    @BindView(R.id.create_circle_fragment_layout)
    LinearLayout createCircleFragmentLayout;
    @BindView(R.id.create_circle_viewpager)
    FunViewPager mShowViewPager;
    @BindView(R.id.create_circle_title)
    TextView createCircleTitle;
    @BindView(R.id.create_circle_desc)
    TextView createCircleDesc;
    @BindView(R.id.create_circle_notice)
    TextView createCircleNotice;
    @BindView(R.id.create_circle_notice_layout)
    LinearLayout createCircleNoticeLayout;
    @BindView(R.id.create_circle_next)
    TextView createCircleNext;
    @BindView(R.id.create_circle_line1)
    View createCircleLine1;
    @BindView(R.id.create_circle_line2)
    View createCircleLine2;
    @BindView(R.id.create_circle_line3)
    View createCircleLine3;
    @BindView(R.id.create_circle_notice_img)
    ImageView createCircleNoticeImg;

    // 记录创建圈子的属性
    private long topicId;
    private long coverImgId;
    private String circleName;
    private String description;
    /**
     * Stored as the int carried by the event and sent unchanged to createCircle.
     */
    private int isPrivate;
    //记录创建圈子是否需要同意协议
    boolean noticeChecked = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_circle);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Supplies the step pages. onRequestPermissionsResult forwards results to the fragments of the
     * same support fragment manager.
     */
    CircleCreatePagerAdapter pagerAdapter;

    private void initView() {
        // The pager is disabled and marked not scrollable; goToStep switches steps through
        // setCurrentItem.
        mShowViewPager.setEnabled(false);
        pagerAdapter = new CircleCreatePagerAdapter(getSupportFragmentManager());
        mShowViewPager.setAdapter(pagerAdapter);
        mShowViewPager.setScrollble(false);

        createCircleToolbar.setNavigationOnClickListener(v -> onNavigationClick(v));

        // Next stays disabled until a page posts a CanNextEvent that allows it.
        createCircleNext.setEnabled(false);
    }

    /**
     * On a page index above 0 the arrow goes back one page; on page 0 it closes the activity.
     */
    private void onNavigationClick(View v) {
        int position = mShowViewPager.getCurrentItem();
        if (position > 0) {
            goToStep(mShowViewPager.getCurrentItem() - 1);
        } else {
            finish();
        }
    }

    @OnClick(R.id.create_circle_next)
    public void nextStep() {
        mShowViewPager.setEnabled(false);
        // From page 2 this asks for index 3, which goToStep treats as the request to create the
        // circle.
        goToStep(mShowViewPager.getCurrentItem() + 1);
    }

    @OnClick(R.id.create_circle_notice)
    public void startH5() {

        // Opens the agreement page in the web view activity, passing its address under the web
        // view's URL extra key.
        Intent intent = new Intent(this, VideoEnableWebViewAc.class);
        intent.putExtra("webview_url_common_key", "https://app.example/EULA.html");
        this.startActivity(intent);
    }

    @OnClick(R.id.create_circle_notice_img)
    public void setNoticeFlag() {
        // The icon is chosen from the value before the toggle. Checked becomes unchecked and shows
        // the normal icon; unchecked becomes checked and shows the selected icon.
        createCircleNoticeImg.setImageResource(noticeChecked
                ? R.drawable.create_circle_notice_normal_icon
                : R.drawable.create_circle_notice_seleted_icon);
        noticeChecked = !noticeChecked;
        // Next needs both the agreement checked and a non-empty description, and only page 2's
        // event sets the description. For example, checking the box before a description is
        // entered keeps Next disabled.
        if (noticeChecked && !TextUtils.isEmpty(description)) {
            createCircleNext.setEnabled(true);
        } else {
            createCircleNext.setEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CanNextEvent event) {
        // A refusal disables Next. On page 2 it also clears the description, so a later toggle of
        // the agreement cannot re-enable Next.
        if (event == null || !event.isCanNext()) {
            createCircleNext.setEnabled(false);
            if (mShowViewPager.getCurrentItem() == 2) description = null;
            return;
        }
        boolean canNext = false;
        // The event is read according to the page shown now, so each page's values land in their
        // own fields. When canNext ends up false, the button keeps its current state.
        switch (mShowViewPager.getCurrentItem()) {
            case 0 :
                topicId = event.getTopic_id();
                canNext = true;
            break;
            case 1 :
                coverImgId = event.getCover_img_id();
                circleName = event.getName();
                canNext = true;
            break;
            case 2 :
                isPrivate = event.getIs_private();
                description = event.getDescription();
                // On the last page, Next is enabled only while the agreement is checked.
                canNext = noticeChecked;
            break;
        }
        if (canNext) createCircleNext.setEnabled(true);
    }

    private void goToStep(int index) {
        if (index > 2) {
            createCircle();
            return;
        }

        createCircleNext.setEnabled(false);
        mShowViewPager.setCurrentItem(index);
        createCircleNoticeLayout.setVisibility(View.GONE);
        createCircleNext.setText(R.string.next_step);
        createCircleTitle.setText(R.string.create_circle);
        if (index == 2) {
            createCircleNoticeLayout.setVisibility(View.VISIBLE);
            createCircleNext.setText(R.string.done);
            createCircleTitle.setText(R.string.create_circle_completed);
            createCircleDesc.setText(R.string.create_circle_desc3);
            // Setting the flag to false and then toggling it leaves the agreement checked, with
            // the selected icon, on entry to page 2. Next is re-enabled right away only if a
            // description is already stored.
            noticeChecked = false; setNoticeFlag();
            createCircleLine1.setBackgroundResource(R.drawable.app_corners2dp_39dfdf);
            createCircleLine2.setBackgroundResource(R.drawable.app_corners2dp_39dfdf);
            createCircleLine3.setBackgroundResource(R.drawable.app_corners2dp_39dfdf);
        } else if(index == 1){
            createCircleTitle.setText(R.string.create_circle_write);
            createCircleDesc.setText(R.string.create_circle_desc2);
            createCircleLine1.setBackgroundResource(R.drawable.app_corners2dp_39dfdf);
            createCircleLine2.setBackgroundResource(R.drawable.app_corners2dp_39dfdf);
            createCircleLine3.setBackgroundResource(R.drawable.app_corners2dp_f0f0f0);
        }else{
            createCircleDesc.setText(R.string.create_circle_desc1);
            createCircleLine1.setBackgroundResource(R.drawable.app_corners2dp_39dfdf);
            createCircleLine2.setBackgroundResource(R.drawable.app_corners2dp_f0f0f0);
            createCircleLine3.setBackgroundResource(R.drawable.app_corners2dp_f0f0f0);
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission result to every non-null fragment, so a page that requested a
        // permission receives the result too.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null) {
                    f.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    /**
     * Image location read by the 3012 result branch; it is cleared when an upload fails.
     */
    public Uri imageUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            // This branch crops the image at imageUri, and shows a failure message instead when
            // imageUri is null.
            if (requestCode == 3012) {
                if (imageUri == null) {
                    ToastUtils.showMessage(getString(R.string.operate_failure));
                    return;
                }
                // Every crop writes to the same file named cropped in the cache directory,
                // replacing the previous one.
                Uri output = Uri.fromFile(new File(getCacheDir(), "cropped"));
                CropHelper.of(imageUri, output)
                        .asSquare()
                        .start(this);
            } else if (requestCode == 3013) {
                if (data != null) {
                    // Only the first path in the select_result list is cropped.
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    Uri output = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    CropHelper.of(Uri.fromFile(new File(images.get(0))), output)
                            .asSquare()
                            .start(CreateCircleActivity.this);
                }

            } else if (requestCode == 6709) {

                // The crop result intent is needed to find the output file; without it nothing is
                // uploaded.
                if (data == null) {
                    return;
                }
                uploadHeadPicture(data);

            }
        }
    }

    /**
     * Reads the cropped file's path from the result intent and uploads it while the loading
     * indicator is shown. The uploaded image is then posted as a SuccessUploadHeadEvent.
     */
    private void uploadHeadPicture(Intent data) {

        Uri destination = CropHelper.getOutput(data);
        String path = destination.getPath();

        Logger.d("uploadUserHeadPicture:" + path);
        showLoading();

        // No subscribeOn is applied here, so UploadHelper.uploadImage decides which thread the
        // upload runs on; only the results are moved to the main thread.
        addDisposable(UploadHelper.uploadImage(path)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DownloadObserver() {
                    @Override
                    public void onDownloaded(DownloadEvent info) {
                        HttpImage image = info.getImage();
                        CCApplication.getEventBus().post(new SuccessUploadHeadEvent(image));
                    }

                    @Override
                    public void onProgress(DownloadEvent info) {
                        super.onProgress(info);
                        Logger.d("CreateProfileActivity", "onProgress:" + info.getProgress());
                    }

                    // Any error message is replaced by the fixed upload-failure text. imageUri is
                    // cleared, so a later 3012 result shows the failure toast.
                    @Override
                    public void showToast(String msg) {
                        Toast.makeText(CreateCircleActivity.this, getResources().getString(R.string.upload_image_fail), Toast.LENGTH_LONG).show();
                        imageUri = null;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Loading is dismissed here, when the upload finishes.
                        dismissLoading();
                    }
                }));
    }

    /**
     * Sends the values gathered from the three pages; the two literal zeros fill createCircle's
     * remaining parameters. On success with a returned Space, it opens DetailCircleActivity for
     * that id, finishes this activity and posts ClassifyCircleSyncDone. A response with an error
     * shows the failure toast, and a null Space does neither.
     */
    private void createCircle() {

        showLoading();
        addDisposable(CCApplication.getInstance2()
                .getLavaApi()
                .createCircle(topicId, circleName, coverImgId, 0, description, isPrivate, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<CircleJoinParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                        if (!hasError(rsp)) {
                            Space space = rsp.getData().getSpace();
                            if (space != null) {
                                ToastUtils.showToast(R.string.toast_create_circle_success);
                                Intent intent = new Intent(CreateCircleActivity.this,
                                        DetailCircleActivity.class);
                                intent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", space.getId());
                                CreateCircleActivity.this.startActivity(intent);
                                CreateCircleActivity.this.finish();
                                CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
                            }
                        } else {
                            ToastUtils.showToast(R.string.toast_create_circle_error);
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        dismissLoading();
                    }
                }));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked. The event is always passed on to super, so the touch still
        // reaches the views after the keyboard is hidden.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();

            if (isTouchOutsideEditText(v, event)) {
                hideKeyboard(v.getWindowToken());
            }

        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside the
     * rectangle built from getLocationInWindow. The bounds are strict: with left 100 and width
     * 200, right is 300, so x = 300 counts as outside. Any other focused view, or none, returns
     * false.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {

        if (v != null && v instanceof EditText) {

            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            boolean isInsideX = event.getX() > left && event.getX() < right;
            boolean isInsideY = event.getY() > top && event.getY() < bottom;
            return !(isInsideX && isInsideY);

        }

        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token is skipped; otherwise HIDE_NOT_ALWAYS is passed to hideSoftInputFromWindow.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
