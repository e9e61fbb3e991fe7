/*
 * Binds the capture activity's views and handlers. The constructor finds each required view by id
 * in the source view, casts it into the matching activity field, and wires click handlers through
 * DebouncingOnClickListener and the start button through a plain touch listener. Each view that
 * gets a listener is also kept in its own field, so unbind can first clear the activity's view
 * fields and then detach every listener. Calling unbind twice throws.
 */
package com.veltetro.lava.media;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.base.view.RingProgressView;

import org.wysaid.view.CameraRecordGLSurfaceView;

public class MedaiCaptureActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private MedaiCaptureActivity target;

  /**
   * Holds the close_page view so unbind can clear its click listener; each of the view fields
   * below does the same for one view that has a listener.
   */
  private View view2131296561;

  private View view2131296420;

  private View view2131296419;

  private View view2131297881;

  private View view2131296370;

  private View view2131298144;

  private View view2131297676;

  private View view2131296349;

  private View view2131296608;

  private View view2131297585;

  /**
   * The lint suppression covers the start button's raw touch listener, which is set without any
   * performClick call.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public MedaiCaptureActivity_ViewBinding(MedaiCaptureActivity target, View source) {
    this.target = target;

    View view;
    // Views without handlers are looked up and cast in one step; a missing id or a wrong type
    // fails with an exception whose message uses the given description.
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.myGLSurfaceView, "field 'mCameraView'", CameraRecordGLSurfaceView.class);
    // Views with handlers are found first and cast separately, because the uncast view is also
    // needed to attach the listener and to keep it for unbind.
    view = Utils.findRequiredView(source, R.id.close_page, "field 'closePage' and method 'onClosePageClicked'");
    target.closePage = Utils.castView(view, R.id.close_page, "field 'closePage'", ImageView.class);
    view2131296561 = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after an earlier one, so a
    // fast double tap calls onClosePageClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClosePageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_switch, "field 'cameraSwitch' and method 'onCameraSwitchClicked'");
    target.cameraSwitch = Utils.castView(view, R.id.camera_switch, "field 'cameraSwitch'", ImageView.class);
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraSwitchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_flash, "field 'cameraFlash' and method 'onCameraFlashClicked'");
    target.cameraFlash = Utils.castView(view, R.id.camera_flash, "field 'cameraFlash'", ImageView.class);
    view2131296419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraFlashClicked();
      }
    });
    target.btnDesc = Utils.findRequiredViewAsType(source, R.id.btn_desc, "field 'btnDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_btn, "field 'startBtn' and method 'onStartBtnClicked'");
    target.startBtn = Utils.castView(view, R.id.start_btn, "field 'startBtn'", FrameLayout.class);
    view2131297881 = view;
    // The start button gets a plain touch listener with no debouncing, and it returns the
    // activity's result, so the activity's true keeps the rest of each gesture flowing to it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onStartBtnClicked(p0, p1);
      }
    });
    target.toolLay = Utils.findRequiredViewAsType(source, R.id.tool_lay, "field 'toolLay'", ConstraintLayout.class);
    target.recordProgress = Utils.findRequiredViewAsType(source, R.id.record_progress, "field 'recordProgress'", RingProgressView.class);
    target.recordCountDown = Utils.findRequiredViewAsType(source, R.id.record_count_down, "field 'recordCountDown'", TextView.class);
    target.resultVideo = Utils.findRequiredViewAsType(source, R.id.result_video, "field 'resultVideo'", VideoView.class);
    target.resultImg = Utils.findRequiredViewAsType(source, R.id.result_img, "field 'resultImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onBackClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131296370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_play_btn, "field 'videoPlayBtn' and method 'onVideoPlayBtnClicked'");
    target.videoPlayBtn = Utils.castView(view, R.id.video_play_btn, "field 'videoPlayBtn'", ImageView.class);
    view2131298144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoPlayBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onSaveClicked'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
    view2131297676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio, "field 'audio' and method 'onAudioClicked'");
    target.audio = Utils.castView(view, R.id.audio, "field 'audio'", TextView.class);
    view2131296349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAudioClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onConfirmClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", ImageView.class);
    view2131296608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClicked();
      }
    });
    target.resultLay = Utils.findRequiredViewAsType(source, R.id.result_lay, "field 'resultLay'", ConstraintLayout.class);
    target.startBtnCircle = Utils.findRequiredViewAsType(source, R.id.start_btn_circle, "field 'startBtnCircle'", ImageView.class);
    target.startBtnLay = Utils.findRequiredViewAsType(source, R.id.start_btn_lay, "field 'startBtnLay'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.retake, "field 'retake' and method 'onReCapture'");
    target.retake = Utils.castView(view, R.id.retake, "field 'retake'", TextView.class);
    view2131297585 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReCapture();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MedaiCaptureActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Works from a local copy so the binding drops its own reference to the activity before the
    // fields are reset.
    this.target = null;

    // Nulls every bound view field on the activity so it no longer holds the views.
    target.mCameraView = null;
    target.closePage = null;
    target.cameraSwitch = null;
    target.cameraFlash = null;
    target.btnDesc = null;
    target.startBtn = null;
    target.toolLay = null;
    target.recordProgress = null;
    target.recordCountDown = null;
    target.resultVideo = null;
    target.resultImg = null;
    target.back = null;
    target.videoPlayBtn = null;
    target.save = null;
    target.audio = null;
    target.confirm = null;
    target.resultLay = null;
    target.startBtnCircle = null;
    target.startBtnLay = null;
    target.retake = null;

    // Detaching the listeners drops the anonymous listeners, each of which holds the activity, and
    // then the view references are released.
    view2131296561.setOnClickListener(null);
    view2131296561 = null;
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    view2131296419.setOnClickListener(null);
    view2131296419 = null;
    // The start button has a touch listener, not a click listener, so it is cleared with
    // setOnTouchListener.
    view2131297881.setOnTouchListener(null);
    view2131297881 = null;
    view2131296370.setOnClickListener(null);
    view2131296370 = null;
    view2131298144.setOnClickListener(null);
    view2131298144 = null;
    view2131297676.setOnClickListener(null);
    view2131297676 = null;
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
    view2131296608.setOnClickListener(null);
    view2131296608 = null;
    view2131297585.setOnClickListener(null);
    view2131297585 = null;
  }
}
