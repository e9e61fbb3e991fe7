/*
 * Full-screen camera screen that returns a photo or a short video to its caller. On the start
 * button, a release within 200 ms and 100 px of the press takes a photo; when selectedType is 3,
 * holding runs a once-per-second countdown that starts recording at tick 1 and stops it at tick 60
 * or on release. Capture callbacks fill captureMode, outputPath and capturedBitmap and swap the
 * preview for the result panel, where confirm returns path and mode, save copies to the gallery,
 * and back or retake restore the preview. idle blocks a second recording until the first ends.
 */
package com.veltetro.lava.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.BitmapSaver;
import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.MediaSaver;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.view.RingProgressView;

import io.reactivex.Flowable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.wysaid.view.CameraGLSurfaceView;
import org.wysaid.view.CameraRecordGLSurfaceView;

public class MedaiCaptureActivity extends CCActivity {

    @BindView(R.id.myGLSurfaceView)
    CameraRecordGLSurfaceView mCameraView;

    @BindView(R.id.close_page)
    ImageView closePage;

    @BindView(R.id.camera_switch)
    ImageView cameraSwitch;
    @BindView(R.id.camera_flash)
    ImageView cameraFlash;
    @BindView(R.id.btn_desc)
    TextView btnDesc;
    @BindView(R.id.start_btn)
    FrameLayout startBtn;
    @BindView(R.id.tool_lay)
    ConstraintLayout toolLay;

    @BindView(R.id.record_progress)
    RingProgressView recordProgress;
    @BindView(R.id.record_count_down)
    TextView recordCountDown;

    @BindView(R.id.result_video)
    VideoView resultVideo;
    @BindView(R.id.result_img)
    ImageView resultImg;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.video_play_btn)
    ImageView videoPlayBtn;

    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.audio)
    TextView audio;
    @BindView(R.id.confirm)
    ImageView confirm;
    @BindView(R.id.result_lay)
    ConstraintLayout resultLay;

    @BindView(R.id.start_btn_circle)
    ImageView startBtnCircle;
    @BindView(R.id.start_btn_lay)
    FrameLayout startBtnLay;
    @BindView(R.id.retake)
    TextView retake;


    /**
     * Handle of the running countdown; it is disposed on release, at tick 60, before a photo is
     * taken and in onDestroy.
     */
    private io.reactivex.subscribers.DisposableSubscriber timerDisposable;
    /**
     * True while no recording is starting or running; startRecording sets it false, and a failed
     * start or a finished recording sets it back.
     */
    private boolean idle = true;

    private int touchSlop = 5;

    /**
     * Read from the SELECTED_TYPE_PARAM extra with a default of 3; only 3 enables hold-to-record
     * and picks the video hint text.
     */
    private int selectedType = 3;

    private String outputPath;
    private Bitmap capturedBitmap;
    /**
     * 1 after a photo, 2 once recording starts, 0 after returning to the preview; it decides which
     * result views show and what save and confirm do.
     */
    private int captureMode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_media_capture);
        initViews();

        // Read after initViews and before setupCamera, which uses it to choose the button hint.
        selectedType = getIntent().getIntExtra("SELECTED_TYPE_PARAM", 3);

        setupCamera();
        recordProgress.setItemsLineWidth(dpToPx(5.0F));
        recordProgress.setFirstIndicatorColor(R.color.ffd92f);
    }

    @Override
    public void onPause() {
        super.onPause();
        org.wysaid.a.a_2.a().e();
        mCameraView.a((CameraGLSurfaceView.b_2) null);
        mCameraView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCameraView.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so that no tick touches views or starts recording after the activity
        // is destroyed.
        AppUtils.disposeQuietly(timerDisposable);
        super.onDestroy();
    }

    /** Opens on the live preview: the capture tools shown, the result and progress hidden. */
    private void initViews() {
        toolLay.setVisibility(View.VISIBLE);
        resultLay.setVisibility(View.GONE);
        audio.setVisibility(View.GONE);
        videoPlayBtn.setVisibility(View.GONE);
        recordProgress.setVisibility(View.GONE);
        recordCountDown.setVisibility(View.GONE);
    }

    private void setupCamera() {
        btnDesc.setText(selectedType == 3 ? R.string.capture_btn_desc
                : R.string.capture_btn_desc_img);
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        mCameraView.a(false);
        mCameraView.a(480, 640);
        mCameraView.a(me.nereo.multi_image_selector.util.ScreenUtils.getScreenWidth(), me.nereo.multi_image_selector.util.ScreenUtils.getScreenHeight(), true);
        mCameraView.setZOrderOnTop(false);
        mCameraView.setZOrderMediaOverlay(false);
        mCameraView.setFitFullView(true);
        mCameraView.setOnCreateCallback(MedaiCaptureActivity::onCameraCreated);
        mCameraView.setOnTouchListener(this::onPreviewTouch);
    }

    private static void onCameraCreated() {
        Logger.debug("MedaiCaptureActivity", "view onCreate");
    }

    /**
     * Converts the tap to fractions of the preview size before handing it to the camera view: a
     * tap at (540, 960) on a 1080 by 1920 view gives (0.5, 0.5). Returning true consumes every
     * preview touch.
     */
    private boolean onPreviewTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            Logger.debug("MedaiCaptureActivity", String.format("Tap to focus: %g, %g", event.getX(), event.getY()));
            float x = event.getX() / mCameraView.getWidth();
            float y = event.getY() / mCameraView.getHeight();
            mCameraView.a(x, y, (success, camera) -> onFocusResult(x, y, success, camera));
        }

        return true;
    }

    /**
     * Logs the outcome; on failure it passes FOCUS_MODE_CONTINUOUS_VIDEO through the camera view,
     * so the tapped point is kept only in the log.
     */
    private void onFocusResult(float x, float y, boolean success, Camera camera) {
        if (success) {
            Logger.info("MedaiCaptureActivity", String.format("Focus OK, pos: %g, %g", x, y));
        }
        else {
            Logger.info("MedaiCaptureActivity", String.format("Focus failed, pos: %g, %g", x, y));
            mCameraView.a().a(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
    }

    @OnClick(R.id.close_page)
    public void onClosePageClicked(){
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
    @OnClick(R.id.camera_switch)
    public void onCameraSwitchClicked(){
        cameraSwitch.setSelected(!cameraSwitch.isSelected());
        mCameraView.d();
    }
    @OnClick(R.id.camera_flash)
    public void onCameraFlashClicked(){
        // The icon's selected state mirrors the flash setting: selected passes FLASH_MODE_ON,
        // unselected passes FLASH_MODE_OFF.
        if(cameraFlash.isSelected()){
            cameraFlash.setSelected(false);
            mCameraView.a(Camera.Parameters.FLASH_MODE_OFF);
        }else{
            cameraFlash.setSelected(true);
            mCameraView.a(Camera.Parameters.FLASH_MODE_ON);
        }
    }
    /**
     * Receives every event of the gesture through the view binding; returning true keeps
     * ACTION_MOVE and ACTION_UP arriving after ACTION_DOWN.
     */
    @OnTouch(R.id.start_btn)
    public boolean onStartBtnClicked(View btn, MotionEvent event){
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Raw screen coordinates and the event time of the press, compared on release to
                // tell a tap from a hold.
                downX = event.getRawX();
                downY = event.getRawY();

                touching = true;
                touchDownTime = event.getEventTime();
                if (selectedType == 3) {
                    // The countdown's tick 0 arrives at once and does nothing, so recording only
                    // begins after about one second of holding.
                    timerDisposable = startCountdown();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                float dy = event.getRawY() - downY;
                float dx = event.getRawX() - downX;
                break;
            }

            case MotionEvent.ACTION_UP: {
                touching = false;
                float dy = event.getRawY() - downY;
                float dx = event.getRawX() - downX;

                // A short tap without moving takes a photo instead of recording
                if (Math.abs(dy) < 100 && Math.abs(dx) < 100 && event.getEventTime() - touchDownTime < 200) {
                    AppUtils.disposeQuietly(timerDisposable);
                    takePhoto();
                }
                // A hold released while the countdown runs cancels it; if tick 1 already started a
                // recording, idle is false and the recording is stopped, and otherwise there is
                // nothing to stop.
                if (timerDisposable != null && !timerDisposable.isDisposed()) {
                    AppUtils.disposeQuietly(timerDisposable);
                    if (!idle) {
                        stopRecording();
                    }
                }
            }
            break;
        }
        return true;
    }

    private void startRecordingWithPermission() {
        // Without microphone permission it only asks, with request code 1, and no recording begins
        // on this tick.
        if (PermissionUtils.checkAudioPermission(this)) {
            startRecording();
        } else {
            PermissionUtils.requestAudioPermission(this, 1);
        }
    }

    private void startRecording() {
        captureMode = 2;
        if (!idle) {
            Logger.info("MedaiCaptureActivity", "Please wait for the call...");
            return;
        }

        // idle is cleared before the asynchronous start so that another call cannot start a second
        // recording; onRecordStartResult restores it if the start fails.
        idle = false;

        if (!mCameraView.g()) {
            Logger.debug("Start recording...");
            // Each recording gets a new file in the app's external files directory or its
            // fallback, named rec_ plus the current milliseconds with an .mp4 extension.
            outputPath = new File(FileUtils.getExternalFilesDirOrDefault(BaseApplication.getApp()), "/rec_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
            mCameraView.a(outputPath, this::onRecordStartResult);
        }

    }

    private void onRecordStartResult(boolean success) {
        if (!success) {
            idle = true;
        }
    }

    private void stopRecording() {
        Logger.log("endRecord");

        // The cast selects the overload that takes CameraRecordGLSurfaceView.b_2, so onRecordEnded
        // is passed as that callback type; the next call passes showCapturedFrame, which takes a
        // Bitmap.
        mCameraView.a((CameraRecordGLSurfaceView.b_2) this::onRecordEnded);
        mCameraView.a(this::showCapturedFrame);

    }

    /**
     * Marks the activity ready for a new recording, then posts loading the recorded file into the
     * video view and switches to the result panel.
     */
    private void onRecordEnded() {
        idle = true;
        postOnMain(this::loadVideoResult);
        showResult();
    }

    float downX = 0;
    float downY = 0;

    private void loadVideoResult() throws Exception {
        resultVideo.setVideoPath(outputPath);
    }

    /**
     * Null frames are ignored; a frame is shown in resultImg over the video until the play button
     * hides it.
     */
    private void showCapturedFrame(Bitmap bitmap) {
        if (bitmap != null) {
            postOnMain(() -> setResultImage(bitmap));
        }
    }

    private void setResultImage(Bitmap bitmap) throws Exception {
        resultImg.setImageBitmap(bitmap);
    }

    /**
     * Sets the mode to photo before the capture call, so updateResultViews hides the video
     * controls.
     */
    private void takePhoto() {
        captureMode = 1;
        mCameraView.a(this::onPhotoCaptured);
    }

    /**
     * Keeps the bitmap for save and confirm; a null bitmap leaves the screen on the preview.
     */
    private void onPhotoCaptured(Bitmap bitmap) {
        if (bitmap != null) {
            capturedBitmap = bitmap;
            postOnMain(this::showPhotoResult);
            showResult();
        }
    }

    private void showPhotoResult() throws Exception {
        resultImg.setImageBitmap(capturedBitmap);
    }

    boolean touching = false;
    long touchDownTime;
    private io.reactivex.subscribers.DisposableSubscriber startCountdown() {

        // Ticks once per second: recording starts at the first tick and stops at 60
        return Flowable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.subscribers.DisposableSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        countdownTick((Long) o);
                    }

                    public void countdownTick(Long tick) {
                        if(tick<1){

                        }else if(tick==1){
                            // Tick 1, one second into the hold, starts recording and switches the
                            // button to its recording style, with the outer frame at 1.28 scale
                            // and the inner circle at 0.72, which onBackClicked restores to 1.
                            startRecordingWithPermission();
                            recordProgress.setVisibility(View.VISIBLE);
                            recordCountDown.setVisibility(View.VISIBLE);
                            btnDesc.setVisibility(View.GONE);
                            recordProgress.setItemsLineWidth(dpToPx(5.0F));
                            recordProgress.setFirstIndicatorColor(R.color.ffd92f);
                            recordCountDown.setText(getString(R.string.recorded_time,"00"));
                            startBtn.setScaleX(1.28f);
                            startBtn.setScaleY(1.28f);
                            startBtnCircle.setScaleX(0.72f);
                            startBtnCircle.setScaleY(0.72f);
                        }else if(tick>=60){
                            // Tick 60 ends the countdown and the recording, about 59 seconds after
                            // recording began at tick 1.
                            AppUtils.disposeQuietly(timerDisposable);
                            stopRecording();
                        }else{
                            // Ticks 2 to 59 show elapsed seconds as tick minus 1, and progress as
                            // seconds times 100 over 60 with integer division: tick 31 gives 30
                            // seconds and 50, and tick 6 gives 5 seconds, shown as "05".
                            int progress = (int)(tick-1);
                            int deg = progress*100/60;
                            recordProgress.setProgeress(deg);
                            if(progress<10)
                                recordCountDown.setText(getString(R.string.recorded_time,"0"+progress));
                            else
                                recordCountDown.setText(getString(R.string.recorded_time,""+progress));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void showResult() {
        postOnMain(this::updateResultViews);
    }

    /**
     * Pauses and hides the camera view and tools, then shows the result panel with the still
     * image; only captureMode 2 also shows the video view and play button, and the audio button
     * stays hidden in both branches.
     */
    private void updateResultViews() throws Exception {

        org.wysaid.a.a_2.a().e();
        mCameraView.a((CameraGLSurfaceView.b_2) null);
        mCameraView.onPause();
        mCameraView.setVisibility(View.GONE);
        toolLay.setVisibility(View.GONE);
        resultLay.setVisibility(View.VISIBLE);
        resultImg.setVisibility(View.VISIBLE);
        if(captureMode == 2) {
            audio.setVisibility(View.GONE);
            videoPlayBtn.setVisibility(View.VISIBLE);
            resultVideo.setVisibility(View.VISIBLE);
        }else{
            audio.setVisibility(View.GONE);
            videoPlayBtn.setVisibility(View.GONE);
            resultVideo.setVisibility(View.GONE);
        }
    }
    @OnClick(R.id.back)
    public void onBackClicked(){
        // Returns to the live preview, resuming the camera view that updateResultViews paused, and
        // resets the mode, the path and the recording-button styling.
        mCameraView.setVisibility(View.VISIBLE);
        mCameraView.onResume();
        toolLay.setVisibility(View.VISIBLE);
        resultLay.setVisibility(View.GONE);
        btnDesc.setVisibility(View.VISIBLE);
        audio.setVisibility(View.GONE);
        videoPlayBtn.setVisibility(View.GONE);

        captureMode = 0;
        outputPath ="";

        recordProgress.setVisibility(View.GONE);
        recordCountDown.setVisibility(View.GONE);
        startBtn.setScaleX(1);
        startBtn.setScaleY(1);
        startBtnCircle.setScaleX(1);
        startBtnCircle.setScaleY(1);
    }

    @OnClick(R.id.audio)
    public void onAudioClicked(){

    }
    @OnClick(R.id.video_play_btn)
    public void onVideoPlayBtnClicked(){
        // Hides the still frame and the play button while the video plays; the completion listener
        // brings the play button back.
        resultVideo.requestFocus();
        resultVideo.start();
        resultVideo.setOnCompletionListener(this::onVideoCompleted);
        videoPlayBtn.setVisibility(View.GONE);
        resultImg.setVisibility(View.GONE);
    }

    private void onVideoCompleted(MediaPlayer mp) {
        videoPlayBtn.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.save)
    public void onSaveClicked(){

        // Mode 1 saves the captured bitmap; any other mode copies the recorded file at outputPath
        // to the gallery as v_save_ plus milliseconds with an .mp4 extension.
        if(captureMode==1)
            MediaSaver.saveBitmap(this, capturedBitmap);
        else
            MediaSaver.copyFileToGallery(this, outputPath, "v_save_" + System.currentTimeMillis() + ".mp4");
    }
    @OnClick(R.id.retake)
    public void onReCapture(){
        onBackClicked();
    }
    @OnClick(R.id.confirm)
    public void onConfirmClicked(){
        // A photo exists only in memory, so it is first written to a new rec_ .jpg file, and the
        // screen finishes only when the saver reports a non-null path; a video is already on disk
        // and finishes at once.
        if(captureMode == 1){
            outputPath = new File(FileUtils.getExternalFilesDirOrDefault(BaseApplication.getApp()), "/rec_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
            BitmapSaver.save(capturedBitmap, outputPath, this::onImageSaved);
        }else{
            finishWithResult();
        }
    }

    private void onImageSaved(String savedPath, String detail) {

        if (savedPath != null) {
            finishWithResult();
        }
    }

    /**
     * Returns outputPath and captureMode (1 photo, 2 video); SELECTED_TYPE_PARAM is also the extra
     * read into selectedType on start.
     */
    private void finishWithResult() {
        Intent it = new Intent();
        it.putExtra("SELECTED_FILE_PATH_PARAM", outputPath);
        it.putExtra("SELECTED_TYPE_PARAM", captureMode);

        setResult(Activity.RESULT_OK, it);
        finish();
    }
}
