/*
 * Shows one special task's details, fetched using the space and task ids from the launching
 * intent, and lets the user act on it. loadTask requests the detail, and showTask rebuilds the
 * views from the returned task: text, an image in one of two viewers or a video, an optional voice
 * clip, and a toolbar and action button that depend on the task's status. Completing the task,
 * deleting it, or returning from the edit screen with RESULT_OK each set RESULT_OK on this screen;
 * complete and edit then reload the task, while delete closes the screen. The task field and the
 * audio player are shared across these callbacks, and showTask may run several times, so it resets
 * what it touches.
 */
package com.veltetro.lava.ui.task

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.support.design.button.MaterialButton
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.veltetro.base.BaseApplication
import com.veltetro.base.util.ToastUtils
import com.veltetro.http.HttpObserver
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lava.CCApplication
import com.veltetro.lava.R
import com.veltetro.lava.base.PrefsHelper
import com.veltetro.lava.base.VideoPlayActivity
import com.veltetro.lava.base.view.dialog.ActionSheetDialog
import com.veltetro.lava.base.view.dialog.ActionSheetListener
import com.veltetro.lava.data.SpecialTask
import com.veltetro.lava.media.AudioPlayer
import com.veltetro.lava.media.video.FunVideoPlayer
import com.veltetro.lava.ui.view.WaveView
import com.veltetro.pictureservice.PictureHelper
import com.veltetro.pictureservice.view.FCImageView
import com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator
import com.github.piasy.biv.view.BigImageView
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.properties.Delegates

class SpecialTaskActivity : VideoPlayActivity() {

    /**
     * Last task shown; the modify button reads it when opening the edit screen.
     */
    private var task: SpecialTask? = null
    /**
     * Both ids are read from intent extras in onCreate, defaulting to 0 when absent; because they
     * are notNull delegates, reading either before that assignment throws.
     */
    private var spaceID by Delegates.notNull<Long>()
    private var taskID by Delegates.notNull<Long>()

    /**
     * Avatar views head_0 to head_3, added in that order in onCreate; showHeaders indexes them 0
     * to 3.
     */
    private val headers = ArrayList<FCImageView>()
    /**
     * One player, shared by every voice tap and by onDestroy.
     */
    private var audioPlayer = AudioPlayer()

    /**
     * Formats begin_time for the start label, using the device locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_special_task)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }

        headers.add(findViewById<FCImageView>(R.id.head_0))
        headers.add(findViewById<FCImageView>(R.id.head_1))
        headers.add(findViewById<FCImageView>(R.id.head_2))
        headers.add(findViewById<FCImageView>(R.id.head_3))

        spaceID = intent.getLongExtra("SPACE_ID", 0)
        taskID = intent.getLongExtra("TASK_ID", 0)
        findViewById<WaveView>(R.id.voice_wave_layout).initWaveViews(42)

        // First fetch; the screen is filled in only when it succeeds.
        loadTask()
    }

    override fun onDestroy() {
        // Only a clip that is still playing is released here, because a clip that finished was
        // already released by its completion listener.
        if (audioPlayer.isPlaying()) {
            audioPlayer.release()
        }
        super.onDestroy()
    }

    /**
     * Dispatches on the clicked view's id; only toolbar_button does anything, opening a sheet
     * whose single entry is delete.
     */
    fun toolbarBtnClick(view: View) {
        when (view.id) {
            R.id.toolbar_button -> {
                ActionSheetDialog(
                    null, null, getString(R.string.cancel),
                    arrayOf(getString(R.string.delete_task)), null,
                    this, ActionSheetDialog.ActionSheetType.ActionSheet,
                    object : ActionSheetListener {
                        override fun onItemClick(item: Any?, which: Int) {
                            // Any index other than -1 means the one listed item was picked.
                            if (which != -1) {
                                deleteTask()
                            }
                        }
                    }).show()
            }
        }
    }

    /**
     * Marks the task complete on the server, then refetches it so the status branch in showTask
     * switches the toolbar and button.
     */
    private fun completeTask() {
        showLoading()
        addDisposable(
            CCApplication.getInstance().lavaApi
                .completeSpecialTask(spaceID, taskID)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpObserver<CommonRsp<Any>>() {
                    override fun onSuccess(rsp: CommonRsp<Any>) {
                        // Tells the caller the task changed, even if the user later backs out of
                        // this screen.
                        setResult(Activity.RESULT_OK)
                        loadTask()
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // Hides the spinner shown at the start of the request.
                        dismissLoading()
                    }
                })
        )
    }

    /**
     * Deletes the task on the server; on success the screen closes with RESULT_OK, since there is
     * nothing left to show.
     */
    private fun deleteTask() {
        showLoading()
        addDisposable(
            CCApplication.getInstance().lavaApi
                .deleteSpecialTask(spaceID, taskID)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpObserver<CommonRsp<Any>>() {
                    override fun onSuccess(rsp: CommonRsp<Any>) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun onFinish() {
                        super.onFinish()
                        dismissLoading()
                    }
                })
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is the one the modify button uses to open CreateSpecialActivity;
        // RESULT_OK from there means the task was edited, so it is refetched and the change is
        // passed on to this screen's caller.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            loadTask()
            setResult(Activity.RESULT_OK)
        }
    }

    /**
     * Fetches on an IO thread and handles the reply on the main thread, because showTask touches
     * views.
     */
    fun loadTask() {
        addDisposable(
            CCApplication.getInstance().lavaApi
                .getSpecialTaskDetail(spaceID, taskID)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpObserver<CommonRsp<Map<String, SpecialTask>>>() {
                    override fun onSuccess(rsp: CommonRsp<Map<String, SpecialTask>>) {
                        // The reply is a map and only its single_task entry is used; if that entry
                        // is missing, the screen keeps its current state.
                        rsp.data["single_task"]?.let {
                            showTask(it)
                        }
                    }
                })
        )
    }

    /**
     * Rebuilds the views from one task. It runs again after every reload, so each view is set on
     * every path, not only when it has content.
     */
    fun showTask(data: SpecialTask) {
        this.task = data
        findViewById<TextView>(R.id.task_name).text = data.title

        findViewById<TextView>(R.id.task_end).text = data.getEndTimeString(this)

        val content = findViewById<TextView>(R.id.task_content_text)
        // A null or empty description hides the text block.
        if (TextUtils.isEmpty(data.description)) {
            content.visibility = View.GONE
        } else {
            content.visibility = View.VISIBLE
            content.text = data.description
        }

        val imageFrame = findViewById<RelativeLayout>(R.id.image_frame)
        // The image frame, video icon and player are hidden first so that leftovers from an
        // earlier render disappear; the branches below show only what this task has.
        imageFrame.visibility = View.GONE
        findViewById<ImageView>(R.id.video_icon).visibility = View.GONE
        findViewById<FunVideoPlayer>(R.id.video_player).visibility = View.GONE
        if (!TextUtils.isEmpty(data.pic_path)) {
            imageFrame.visibility = View.VISIBLE
            val bigImageView = findViewById<BigImageView>(R.id.task_content_image_big)
            val image = findViewById<FCImageView>(R.id.task_content_image)
            // The picture's size comes from video_width and video_height. Large images go to the
            // zoomable viewer with a progress pie, and all others go to the thumbnail view.
            if (isLargeImage(data.video_width, data.video_height)) {
                bigImageView.visibility = View.VISIBLE
                image.visibility = View.GONE
                bigImageView.setImageViewFactory(com.github.piasy.biv.view.a_2())
                bigImageView.setProgressIndicator(ProgressPieIndicator())
                bigImageView.showImage(Uri.parse(data.pic_path))
            } else {
                image.visibility = View.VISIBLE
                bigImageView.visibility = View.GONE
                PictureHelper.displayThumbnail(data.pic_path, image, data.video_width, data.video_height)
                // The ratio is width over height; for example, 1200 by 800 gives 1.5.
                image.aspectRatio = data.video_width.toFloat() / data.video_height
            }
        }

        // A video needs both a cover and a path; when both are present, it replaces the image
        // frame even if pic_path was set.
        if (!TextUtils.isEmpty(data.icon_path) && !TextUtils.isEmpty(data.video_path)) {
            imageFrame.visibility = View.GONE
            val videoPlayer = findViewById<FunVideoPlayer>(R.id.video_player)
            videoPlayer.visibility = View.VISIBLE
            PictureHelper.display(data.icon_path, videoPlayer.thumbView)
            videoPlayer.setUp(data.video_path, 1, ToastUtils.wrapTitle(data.title))
            videoPlayer.positionInList = 0
            // Autoplay is posted to the player's queue, so it runs after showTask returns, once
            // the player has been set up and made visible.
            videoPlayer.post(object : Runnable {
                override fun run() {
                    if (canAutoPlay()) {
                        findViewById<FunVideoPlayer>(R.id.video_player).startVideo()
                    }
                }
            })
        }

        val voice = findViewById<FrameLayout>(R.id.voice_layout)
        // The voice block shows only when the duration is non-zero and a path is present.
        if (data.voice_duration != 0 && !TextUtils.isEmpty(data.voice_path)) {
            voice.visibility = View.VISIBLE
            // A tap toggles playback: a playing clip is released and the wave stopped, otherwise
            // the clip is loaded and the wave started. The listener is replaced on each render, so
            // it always uses the current task's path.
            voice.setOnClickListener {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.release()
                    findViewById<WaveView>(R.id.voice_wave_layout).setWaving(false, findViewById<ProgressBar>(R.id.progressbar))
                } else {
                    audioPlayer.load(data.voice_path).setOnCompletionListener(
                        object : MediaPlayer.OnCompletionListener {
                            override fun onCompletion(player: MediaPlayer) {
                                // When the clip ends on its own, the player is released and the
                                // wave stopped, just as with a manual stop.
                                audioPlayer.release()
                                findViewById<WaveView>(R.id.voice_wave_layout).setWaving(false, findViewById<ProgressBar>(R.id.progressbar))
                            }
                        })
                    findViewById<WaveView>(R.id.voice_wave_layout).setWaving(true, findViewById<ProgressBar>(R.id.progressbar))
                }
            }

            val time = findViewById<TextView>(R.id.recorder_time)
            time.text = getString(R.string.number_second, data.voice_duration)

            val progressbar = findViewById<ProgressBar>(R.id.progressbar)
            // The bar's range is the clip length, in the same seconds shown on the label above.
            progressbar.max = data.voice_duration
        } else {
            voice.visibility = View.GONE
            // Replaces a listener left on the view by an earlier task that had voice.
            voice.setOnClickListener(NoOpClickListener)
        }

        val bottomStart = findViewById<TextView>(R.id.bottom_start)
        // The colour and text are reset on every render because the no-role case below turns them
        // red.
        bottomStart.setTextColor(Color.parseColor("#999999"))
        bottomStart.text = getString(R.string.start_time, dateFormat.format(data.begin_time))

        // The status selects the toolbar title, the bottom area and the function button: 0 shows
        // the start time and, for admins, an edit button; 1 shows a disabled overdue button; 2
        // shows a disabled done button; 3 shows an enabled done button that completes the task.
        when (data.task_status_by_user) {
            0 -> {
                findViewById<ImageView>(R.id.toolbar_button).visibility = View.VISIBLE
                findViewById<TextView>(R.id.toolbar_text).text = getString(R.string.special_task_1)

                findViewById<LinearLayout>(R.id.bottom_doing).visibility = View.GONE
                bottomStart.visibility = View.VISIBLE

                if (data.isAdmin) {
                    findViewById<MaterialButton>(R.id.function_button).apply {
                        visibility = View.VISIBLE
                        setText(R.string.modify)
                        isEnabled = true
                        setIcon(AppCompatResources.getDrawable(this@SpecialTaskActivity, R.drawable.svg_icon_modify_1a1a1a))
                        setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                // Sends the task held in the field at click time, under request
                                // code 0, which onActivityResult handles.
                                task?.let {
                                    startActivityForResult(Intent(this@SpecialTaskActivity, CreateSpecialActivity::class.java).apply {
                                        putExtra("SPACE_ID", spaceID)
                                        putExtra("TASK", task)
                                    }, 0)
                                }
                            }
                        })
                    }

                    // Only the label, the icon and the red warning change here; the click listener
                    // set above still opens the edit screen.
                    if (data.isHasNoRole) {
                        findViewById<MaterialButton>(R.id.function_button).apply {
                            visibility = View.VISIBLE
                            setText(R.string.reset_task_role)
                            isEnabled = true
                            setIcon(AppCompatResources.getDrawable(this@SpecialTaskActivity, R.drawable.svg_icon_modify_1a1a1a))
                        }

                        bottomStart.apply {
                            setTextColor(Color.parseColor("#FF4E4E"))
                            text = getString(R.string.task_delete_role)
                        }
                    }
                } else {
                    findViewById<MaterialButton>(R.id.function_button).apply {
                        visibility = View.GONE
                    }
                }
            }
            1 -> {
                findViewById<ImageView>(R.id.toolbar_button).visibility = View.GONE
                findViewById<TextView>(R.id.toolbar_text).text = getString(R.string.special_task_3)

                showHeaders(data.complete_urls.split(","))

                bottomStart.visibility = View.GONE

                findViewById<MaterialButton>(R.id.function_button).apply {
                    visibility = View.VISIBLE
                    setText(R.string.task_overdue)
                    isEnabled = false
                    // The icon is cleared both through the button's icon property and its compound
                    // drawables, so the modify icon from status 0 does not remain.
                    icon = null
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    // A no-op listener replaces the completeTask listener that an earlier status 3
                    // render may have left on this shared button.
                    setOnClickListener(NoOpOverdueClickListener)
                }
            }
            2 -> {
                findViewById<ImageView>(R.id.toolbar_button).visibility = View.GONE
                findViewById<TextView>(R.id.toolbar_text).text = getString(R.string.special_task_2)

                showHeaders(data.complete_urls.split(","))

                bottomStart.visibility = View.GONE

                findViewById<MaterialButton>(R.id.function_button).apply {
                    visibility = View.VISIBLE
                    setText(R.string.task_done)
                    isEnabled = false
                    icon = null
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    setOnClickListener(NoOpDoneClickListener)
                }
            }
            3 -> {
                findViewById<ImageView>(R.id.toolbar_button).visibility = View.GONE
                findViewById<TextView>(R.id.toolbar_text).text = getString(R.string.special_task_2)

                showHeaders(data.complete_urls.split(","))

                bottomStart.visibility = View.GONE

                findViewById<MaterialButton>(R.id.function_button).apply {
                    visibility = View.VISIBLE
                    setText(R.string.done)
                    isEnabled = true
                    icon = null
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            completeTask()
                        }
                    })
                }
            }
        }

        // This runs after the status branch, so the toolbar button's final visibility depends only
        // on isAdmin.
        findViewById<ImageView>(R.id.toolbar_button).apply {
            if (data.isAdmin) this.visibility = View.VISIBLE else this.visibility = View.GONE
        }
        findViewById<TextView>(R.id.complete_count).text = getString(R.string.complete_count, data.complete_count)
    }

    /**
     * A listener that does nothing, kept as a single instance and reused on every render that
     * needs to clear a click.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View?) {}
    }

    private object NoOpOverdueClickListener : View.OnClickListener {
        override fun onClick(view: View?) {}
    }

    private object NoOpDoneClickListener : View.OnClickListener {
        override fun onClick(view: View?) {}
    }

    private fun canAutoPlay(): Boolean {
        // Because && binds tighter than ||, Wi-Fi alone allows autoplay, mobile data allows it
        // only when the autoplay preference is on, and with neither connection it never autoplays.
        return ToastUtils.isWifiConnected(BaseApplication.getApp()) || ToastUtils.isMobileConnected(BaseApplication.getApp()) && PrefsHelper.isPlayVideoAuto()
    }

    // Images above 4M pixels that are wider than the content area go to the zoomable view
    private fun isLargeImage(w: Int, h: Int): Boolean {
        // For example, 3000 by 2000 is 6,000,000 pixels, which is above 4,194,304; on a
        // 1080-pixel-wide screen where 70 dp is 210 px, the width limit is 870, so the image
        // qualifies. 2000 by 1500 is 3,000,000 pixels and does not.
        val dm = resources.displayMetrics
        val displayW = dm.widthPixels - dpToPx(70f)
        return h * w > 4 * 1024 * 1024 && w > displayW
    }

    /**
     * Shows the avatar row and fills up to four heads in order, hiding the unused ones; urls
     * beyond the fourth are ignored. An empty complete_urls splits into one empty entry, so head 0
     * is still made visible.
     */
    private fun showHeaders(urls: List<String>) {
        findViewById<LinearLayout>(R.id.bottom_doing).visibility = View.VISIBLE
        for (i in 0 until 4) {
            if (urls.size > i) {
                headers[i].visibility = View.VISIBLE
                // Each avatar is loaded at 30 dp square.
                PictureHelper.displayThumbnail(urls[i], headers[i], dpToPx(30f), dpToPx(30f))
            } else {
                headers[i].visibility = View.GONE
            }
        }
    }
}
