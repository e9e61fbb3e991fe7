/*
 * Builds the screen for creating or editing a special task: a title, a description, a start and
 * end time, one attachment (a picture, a video or a voice clip) and the receiving roles. When a
 * TASK extra is present, onCreate fills the form from it and taskId is kept for the save. The
 * radio group decides which attachment flow runs, and onCheckedChanged resets the shared path
 * fields before each one. The toolbar button first uploads any attachment that is new, then calls
 * submitTask, which posts everything through lavaApi.saveSpecialTask. The ignoreCheckChange flag,
 * the path and id fields, and beginTime and endTime are state shared by the radio callback, the
 * pickers, the recorder and the submit path.
 */
package com.veltetro.lava.ui.task

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.os.IBinder
import android.support.design.button.MaterialButton
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.auv.`fun`.emojilibs.EmojiconTextView
import com.veltetro.base.util.Logger
import com.veltetro.base.util.PermissionUtils
import com.veltetro.base.util.ToastUtils
import com.veltetro.http.HttpObserver
import com.veltetro.http.download.DownloadEvent
import com.veltetro.http.download.DownloadObserver
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lava.CCApplication
import com.veltetro.lava.R
import com.veltetro.lava.base.AppUtils
import com.veltetro.lava.base.CCActivity
import com.veltetro.lava.base.MediaPickerHelper
import com.veltetro.lava.base.UploadHelper
import com.veltetro.lava.base.view.dialog.ActionSheetDialog
import com.veltetro.lava.base.view.dialog.ActionSheetListener
import com.veltetro.lava.data.Role
import com.veltetro.lava.data.SpecialTask
import com.veltetro.lava.data.rsp.RspSpaceRolesParams
import com.veltetro.lava.media.AudioFiles
import com.veltetro.lava.media.AudioPlayer
import com.veltetro.lava.media.AudioRecorder
import com.veltetro.lava.media.MedaiCaptureActivity
import com.veltetro.lava.ui.task.adapter.RoleSelectAdapter
import com.veltetro.lava.ui.view.WaveView
import com.veltetro.pickertime.view.TimePickerListeners
import com.veltetro.pickertime.view.TimePickerView
import com.veltetro.pictureservice.PictureHelper
import com.veltetro.pictureservice.view.FCImageView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

class CreateSpecialActivity: CCActivity(), RadioGroup.OnCheckedChangeListener {
    private var specialTask: SpecialTask? = null
    /**
     * An id of 0 means no attachment of that kind. Each id is taken either from the task being
     * edited or from an upload result in toolbarBtnClick or upload*, and all three are sent to
     * saveSpecialTask.
     */
    private var picId = 0L
    private var videoId = 0L
    private var voiceId = 0L
    /**
     * Stays 0 unless a TASK extra supplies task_id, and it is passed unchanged to saveSpecialTask.
     */
    private var taskId = 0L
    /**
     * The label format leaves month and day unpadded. commitFormat pads both and uses a fixed
     * locale, so the string sent to the server does not depend on the device locale.
     */
    private val displayFormat = SimpleDateFormat("yyyy-M-d HH:mm", Locale.getDefault())
    private val commitFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
    /**
     * Empty until setRoleInfo stores a selection. If it is still empty, submitTask fills it with
     * adapter.allRoleId.
     */
    private var roleIds = ""
    /**
     * Used both as the minute step of the pickers and as the smallest gap between start and end: 5
     * * 60 * 1000 = 300000 ms.
     */
    private val minuteInterval = 5

    /**
     * Starts as the time the activity was created. An endTime of 0 means the task has no end (the
     * long_term_effective choice), and updateSubmitButton and submitTask both treat 0 that way.
     */
    private var beginTime = Calendar.getInstance().timeInMillis
    private var endTime = 0L

    /**
     * Only one of these three paths is normally non-null, because onCheckedChanged clears all
     * three before a new attachment flow starts. toolbarBtnClick compares each path with the
     * task's own path to decide whether to upload.
     */
    private var picPath: String? = null         //图片路径，可能为网络地址
    private var videoPath: String? = null           // 录制或者选用本地的视频地址，可能为网络地址
    private var voicePath: String? = null
    private var voiceDuration = 0L
    /**
     * Assigned only in beginVoiceRecording, which is why onDestroy checks isInitialized before
     * disposing it.
     */
    private lateinit var recordCountDownObserver: DisposableSubscriber<Long>

    /**
     * Set just before a programmatic clearCheck so that onCheckedChanged can tell that call apart
     * from a user tap.
     */
    private var  ignoreCheckChange = false

    private lateinit var adapter: RoleSelectAdapter

    /**
     * Reading this before onCreate assigns it throws. loadRoles and submitTask both read it.
     */
    private var spaceId: Long by Delegates.notNull()
    private val recorder = AudioRecorder()
    private var player = AudioPlayer()

    /**
     * Built on first use, when clickStartTime shows it. Its starting time is beginTime as it is at
     * that moment, and later changes to beginTime do not move the picker.
     */
    private val startTimePicker by lazy {
        val picker = TimePickerView(
                this,
                TimePickerView.Type.MONTH_DAY_HOUR_MIN,
                minuteInterval,
                false,
                findViewById(R.id.start_container),
                object : TimePickerListeners.OnTimeChangeListener {
                    override fun onTimeChange(date: Date?) {
                        val selected = Calendar.getInstance()
                        selected.time = date

                        //只取选中的月日时分，年份沿用当前年份
                        val calendar = Calendar.getInstance()
                        calendar.set(Calendar.MONTH, selected.get(Calendar.MONTH))
                        calendar.set(Calendar.DAY_OF_MONTH, selected.get(Calendar.DAY_OF_MONTH))
                        calendar.set(Calendar.HOUR_OF_DAY, selected.get(Calendar.HOUR_OF_DAY))
                        calendar.set(Calendar.MINUTE, selected.get(Calendar.MINUTE))
                        // Seconds and milliseconds are zeroed so that stored times sit on whole
                        // minutes and compare cleanly in updateSubmitButton.
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.MILLISECOND, 0)

                        beginTime = calendar.timeInMillis

                        val rang = findViewById<TextView>(R.id.start_time)
                        rang.text = displayFormat.format(beginTime)

                        // Checks again that the end still comes after the new start.
                        updateSubmitButton()
                    }
                })
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = beginTime
        picker.setTime(calendar)
        picker.setCyclic(false)
        picker.setCancelable(true)
        picker.setShowUnits(false)
        picker.build()
        picker
    }

    /**
     * Built on first use from clickEndTime. It starts at beginTime plus 5 minutes, or at endTime
     * if one is already set: a start of 10:00 with no end opens at 10:05.
     */
    private val endTimePicker by lazy {
        val picker = TimePickerView(
                this,
                TimePickerView.Type.MONTH_DAY_HOUR_MIN,
                minuteInterval,
                false,
                findViewById(R.id.end_container),
                object : TimePickerListeners.OnTimeChangeListener {
                    override fun onTimeChange(date: Date?) {
                        val selected = Calendar.getInstance()
                        selected.time = date

                        //只取选中的月日时分，年份沿用当前年份
                        val calendar = Calendar.getInstance()
                        calendar.set(Calendar.MONTH, selected.get(Calendar.MONTH))
                        calendar.set(Calendar.DAY_OF_MONTH, selected.get(Calendar.DAY_OF_MONTH))
                        calendar.set(Calendar.HOUR_OF_DAY, selected.get(Calendar.HOUR_OF_DAY))
                        calendar.set(Calendar.MINUTE, selected.get(Calendar.MINUTE))
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.MILLISECOND, 0)

                        endTime = calendar.timeInMillis

                        val rang = findViewById<TextView>(R.id.end_time)
                        rang.text = displayFormat.format(endTime)

                        updateSubmitButton()
                    }
                })
        val calendar = Calendar.getInstance()
        if (beginTime != 0L) {
            calendar.timeInMillis = beginTime + minuteInterval * 60 * 1000
        }

        if (endTime != 0L) {
            calendar.timeInMillis = endTime
        }
        picker.setTime(calendar)
        picker.setCyclic(false)
        picker.setCancelable(true)
        picker.setShowUnits(false)
        picker.build()
        picker
    }

    /**
     * The reset hides the attachment views and clears every path, so switching the kind of
     * attachment discards the previous choice before the new flow starts.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // The flag is consumed by the next callback; one carrying a real button id is swallowed,
        // while a clear with -1 still runs the reset below.
        if (ignoreCheckChange && checkedId != -1) {
            ignoreCheckChange = false
            return
        }
        ignoreCheckChange = false
        //先把内容都隐藏起来，然后根据不同的选项显示不同的内容
        findViewById<FCImageView>(R.id.image).visibility = View.GONE
        findViewById<FrameLayout>(R.id.voice_layout).visibility = View.GONE
        picPath = null
        videoPath = null
        voicePath = null

        // voicePath has just been cleared, so any playback is released and the wave animation is
        // stopped with it.
        if (player.isPlaying()) {
            player.release()
            findViewById<WaveView>(R.id.voice_wave_layout).setWaving(false, findViewById(R.id.progressbar))
        }

        // Each branch only starts a flow. The attachment views are shown later, by showPicture or
        // showVideo from onActivityResult, or by beginVoiceRecording.
        when (checkedId) {
            R.id.picture -> selectImage()
            R.id.video -> recordVideo()
            R.id.voice -> showVoiceRecorder()
            else -> {
                // Reached when the check is cleared (checkedId -1). The attachment row collapses
                // and the description box grows back to 200dp, against the 90dp it has beside an
                // attachment.
                findViewById<LinearLayout>(R.id.content_layout).visibility = View.GONE
                val descEdit = findViewById<EditText>(R.id.desc_edit)
                descEdit.layoutParams.height = (200 * resources.displayMetrics.density ).toInt()
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_special)

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        // Falls back to 0 when the caller passes no SPACE_ID.
        spaceId =  intent.getLongExtra("SPACE_ID", 0)
        specialTask = intent.getParcelableExtra("TASK")
        // The radio checks in this block run before the listener is registered further down, so
        // they switch the button without starting a picker or the recorder.
        specialTask?.let {
            taskId = it.task_id
            roleIds = it.role_ids
            beginTime = it.begin_time
            findViewById<TextView>(R.id.start_time).text = displayFormat.format(beginTime)
            endTime = it.end_time
            if (endTime != 0L) {
                findViewById<TextView>(R.id.end_time).text = displayFormat.format(endTime)
            }

            findViewById<EditText>(R.id.title_edit).setText(it.title)
            findViewById<EditText>(R.id.desc_edit).setText(it.description)

            // When more than one attachment is set, the picture wins, then the video, then the
            // voice. A video is restored only when its icon_path thumbnail is also present.
            if (it.pic_ids.toInt() != 0 && !TextUtils.isEmpty(it.pic_path)) {
                findViewById<RadioGroup>(R.id.radio_group).check(R.id.picture)
                showPicture(it.pic_path)
            } else if (it.video_id.toInt() != 0 && !TextUtils.isEmpty(it.video_path) && !TextUtils.isEmpty(it.icon_path)) {
                findViewById<RadioGroup>(R.id.radio_group).check(R.id.video)
                showVideoWithIcon(it.video_path, it.icon_path)
            } else if (it.voice_id.toInt() != 0 && !TextUtils.isEmpty(it.voice_path)) {
                findViewById<RadioGroup>(R.id.radio_group).check(R.id.voice)
                // The voice clip is restored without the recorder. The progress bar max is the
                // clip length in seconds, which makes playback progress span the whole clip.
                voicePath = it.voice_path
                findViewById<EditText>(R.id.desc_edit).layoutParams.height = (90 * resources.displayMetrics.density ).toInt()
                findViewById<LinearLayout>(R.id.content_layout).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.voice_layout).visibility = View.VISIBLE
                voiceId = it.voice_id
                voiceDuration = it.voice_duration.toLong()
                findViewById<TextView>(R.id.recorder_time).text = getString(R.string.number_second, it.voice_duration)
                findViewById<ProgressBar>(R.id.progressbar).max = it.voice_duration
            }
            // Sets the submit button state from the restored title and times.
            updateSubmitButton()
        }

        // Each counter shows the maximum minus the current length, 50 for the title and 200 for
        // the description, and every edit also rechecks the submit button.
        bindTextCounter(findViewById(R.id.title_edit), findViewById(R.id.title_number), 50)
        bindTextCounter(findViewById(R.id.desc_edit), findViewById(R.id.desc_number), 200)

        findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener(this)
        findViewById<RecyclerView>(R.id.role_recycler).layoutManager = LinearLayoutManager(this)
        adapter = RoleSelectAdapter(this)
        findViewById<RecyclerView>(R.id.role_recycler).adapter = adapter
        // The same tip view both starts and stops recording. Request code 4 is the one
        // onRequestPermissionsResult listens for.
        findViewById<TextView>(R.id.recorder_tips).setOnClickListener {
            if (recorder.isRecording) {
                stopVoiceRecording()
            } else {
                if (PermissionUtils.checkAudioPermission(this@CreateSpecialActivity)) {
                    beginVoiceRecording()
                } else {
                    PermissionUtils.requestAudioPermission(this@CreateSpecialActivity, 4)
                }
            }
        }
        //创建波浪效果，先创建42个bar，录音的时候对这几个bar动态设置高度值
        findViewById<WaveView>(R.id.voice_wave_layout).initWaveViews(42)

        // Loads the roles asynchronously, and the adapter is filled when the response arrives.
        loadRoles()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission is checked again here instead of reading grantResults, so recording starts
        // only if audio access is now actually granted.
        if (requestCode == 4 && PermissionUtils.checkAudioPermission(this)) {
            beginVoiceRecording()
        }
    }

    /**
     * The ticker, the recorder and the player are all shut down before super.onDestroy, so none of
     * them outlives the activity.
     */
    override fun onDestroy() {
        if (::recordCountDownObserver.isInitialized) {
            AppUtils.disposeQuietly(recordCountDownObserver)
        }
        if (recorder.isRecording) {
            recorder.stopRecording()
        }
        if (player.isPlaying()) {
            player.release()
        }
        super.onDestroy()
    }

    /**
     * 3012 is the result from MedaiCaptureActivity, where SELECTED_TYPE_PARAM 1 means a picture
     * and 2 a video. 3013 is the result from MediaPickerHelper, whose select_result list is read
     * as a video or a picture according to the boolean flag.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 3012) {
                // 录制视频
                if (resultCode == RESULT_OK && data != null) {
                    val type = data.getIntExtra("SELECTED_TYPE_PARAM", 0)
                    val filePath = data.getStringExtra("SELECTED_FILE_PATH_PARAM")

                    if (type == 1) {
                        showPicture(filePath!!)
                    } else if (type == 2) {
                        showVideo(filePath!!)
                    }
                }
            } else if (requestCode == 3013) {
                if (data != null) {
                    val isVideo = data.getBooleanExtra("select_result_video_selected", false)
                    val selectPath = data.getStringArrayListExtra("select_result")
                    if (isVideo) {
                        selectPath?.let {
                            // An empty selection leaves the attachment state as onCheckedChanged
                            // left it, with no path set.
                            if (it.isEmpty()) return@let
                            showVideo(it[0])
                        }
                    } else {
                        showPicture(selectPath!![0])
                    }
                }
            }
        } else {
            ignoreCheckChange = true
            findViewById<RadioGroup>(R.id.radio_group).clearCheck()
        }
    }

    //浏览图片
    fun browserImg(view: View) {
        // Either path may be null, and each viewer opens only for a non-null path.
        when(view.id) {
            com.veltetro.base.R.id.image -> {
                picPath?.let {
                    AppUtils.browserImg(this, it)
                }
                // The same view shows a picked video's thumbnail: a tap there previews the video.
                previewVideo(view)
            }
        }
    }

    //查看视频
    fun previewVideo(view: View) {
        when(view.id) {
            R.id.image -> {
                videoPath?.let {
                    AppUtils.previewVideo(this, it)
                }
            }
        }
    }

    //播放语音
    fun playAudio(view: View) {
        // Tapping again while the clip plays stops it. Otherwise the clip at voicePath is loaded
        // and the wave starts, and the completion listener releases the player and stops the wave
        // at the end.
        when(view.id) {
            R.id.play_audio-> {
                if (player.isPlaying()) {
                    player.release()
                    findViewById<WaveView>(R.id.voice_wave_layout).setWaving(false, findViewById(R.id.progressbar))
                } else {
                    player.load(voicePath).setOnCompletionListener(MediaPlayer.OnCompletionListener {
                        player.release()
                        findViewById<WaveView>(R.id.voice_wave_layout).setWaving(false, findViewById(R.id.progressbar))
                    })
                    findViewById<WaveView>(R.id.voice_wave_layout).setWaving(true, findViewById(R.id.progressbar))
                }

            }
        }
    }

    //移除任务的内容,图片、视频、语音。悬赏文字必填不移除
    @SuppressLint("RestrictedApi")
    fun removeContent(view: View) {
        // Goes through the clearCheck path, so onCheckedChanged clears the paths and collapses the
        // row.
        when(view.id) {
            R.id.remove_content -> {
                ignoreCheckChange = true
                findViewById<RadioGroup>(R.id.radio_group).clearCheck()
            }
        }
    }

    /**
     * Sets picPath, shrinks the description to 90dp and shows only the image view, without the
     * video icon or the voice panel. The picture is loaded at 90dp square.
     */
    private fun showPicture(path: String) {
        picPath = path
        findViewById<EditText>(R.id.desc_edit).layoutParams.height = (90 * resources.displayMetrics.density ).toInt()
        findViewById<LinearLayout>(R.id.content_layout).visibility = View.VISIBLE
        findViewById<FCImageView>(R.id.image).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.video_icon).visibility = View.GONE
        findViewById<FrameLayout>(R.id.voice_layout).visibility = View.GONE

        PictureHelper.displayWithListener(path, dpToPx(90f), dpToPx(90f), findViewById<FCImageView>(R.id.image), null)
    }

    /**
     * Shows the local video's file as the thumbnail, with the play icon on top. The new path
     * differs from any task path, so toolbarBtnClick will upload it.
     */
    private fun showVideo(path: String) {
        videoPath = path
        findViewById<EditText>(R.id.desc_edit).layoutParams.height = (90 * resources.displayMetrics.density ).toInt()
        findViewById<LinearLayout>(R.id.content_layout).visibility = View.VISIBLE
        findViewById<FCImageView>(R.id.image).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.video_icon).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.voice_layout).visibility = View.GONE

        PictureHelper.displayFile(path, findViewById<FCImageView>(R.id.image))
    }

    /**
     * Used only when restoring a task. videoPath is set to the task's own video_path, so
     * toolbarBtnClick reuses task.video_id instead of uploading again, while the thumbnail comes
     * from iconPath.
     */
    private fun showVideoWithIcon(videoPath: String, iconPath: String) {
        this.videoPath = videoPath
        findViewById<EditText>(R.id.desc_edit).layoutParams.height = (90 * resources.displayMetrics.density ).toInt()
        findViewById<LinearLayout>(R.id.content_layout).visibility = View.VISIBLE
        findViewById<FCImageView>(R.id.image).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.video_icon).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.voice_layout).visibility = View.GONE

        PictureHelper.displayFile(iconPath, findViewById<FCImageView>(R.id.image))
    }

    /**
     * The uploaded id is read from event.image. Whether or not an id came back, submitTask runs
     * next; on failure picId keeps its previous value and a toast is shown.
     */
    @SuppressLint("CheckResult")
    private fun uploadPicture(path: String) {
        showLoading()

        val rsp = UploadHelper.uploadImage(path)
        addDisposable(rsp
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object: DownloadObserver() {
                    override fun onDownloaded(event: DownloadEvent) {
                        val image = event.image
                        if (image == null) {
                            showToast(resources.getString(R.string.upload_image_fail))
                        } else {
                            try {
                                picId = image.id
                            } catch (exception: Exception) {
                                ToastUtils.show(R.string.upload_image_fail)
                            }
                        }
                        submitTask()
                    }
                }))
    }
    @SuppressLint("CheckResult")
    private fun uploadVideo(path: String) {
        showLoading()
        val rsp = UploadHelper.uploadVideo(path)
        addDisposable(rsp
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object: DownloadObserver() {
                    override fun onDownloaded(event: DownloadEvent) {
                        val image = event.image
                        if (image == null) {
                            showToast(resources.getString(R.string.upload_video_fail))
                        } else {
                            try {
                                videoId = image.id
                            } catch (exception: Exception) {
                                ToastUtils.show(R.string.upload_video_fail)
                            }
                        }
                        submitTask()
                    }
                }))
    }
    @SuppressLint("CheckResult")
    private fun uploadVoice(path: String) {
        showLoading()
        val rsp = UploadHelper.uploadVoice(path)
        addDisposable(rsp
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object: DownloadObserver() {
                    override fun onDownloaded(event: DownloadEvent) {
                        val image = event.image
                        if (image == null) {
                            showToast(resources.getString(R.string.upload_audio_fail))
                        } else {
                            try {
                                voiceId = image.id
                            } catch (exception: Exception) {
                                ToastUtils.show(R.string.upload_audio_fail)
                            }
                        }
                        submitTask()
                    }
                }))
    }

    /**
     * The picker result comes back under request code 3013. Without storage permission only the
     * request (code 1) is made, and the radio stays checked with no attachment.
     */
    private fun selectImage() {
        if (PermissionUtils.hasStoragePermission(this)) {
            MediaPickerHelper.pickVideo(this, 3013)
        } else {
            PermissionUtils.requestStoragePermission(this, 1)
        }
    }

    /**
     * The capture result comes back under request code 3012. Without camera permission only the
     * request (code 2) is made.
     */
    private fun recordVideo() {
        if (PermissionUtils.checkCameraPermission(this)) {
            val intent = Intent(this, MedaiCaptureActivity::class.java)
            startActivityForResult(intent, 3012)
        } else {
            PermissionUtils.requestCameraPermission(this, 2)
        }
    }

    //显示录音浮层
    @SuppressLint("RestrictedApi")
    private fun showVoiceRecorder() {
        findViewById<FrameLayout>(R.id.cover).visibility = View.VISIBLE
        hideKeyboard(findViewById<EditText>(R.id.title_edit).windowToken)
        hideKeyboard(findViewById<EditText>(R.id.desc_edit).windowToken)
        findViewById<RelativeLayout>(R.id.receiver_layout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.recorder_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.recorder_tips).text = getString(R.string.click_recording)
    }

    //开始录音
    private fun beginVoiceRecording() {
        voiceDuration = 0
        findViewById<ProgressBar>(R.id.progressbar).max = 90
        findViewById<EditText>(R.id.desc_edit).layoutParams.height = (90 * resources.displayMetrics.density ).toInt()
        findViewById<LinearLayout>(R.id.content_layout).visibility = View.VISIBLE
        findViewById<FCImageView>(R.id.image).visibility = View.GONE
        findViewById<ImageView>(R.id.video_icon).visibility = View.GONE
        findViewById<FrameLayout>(R.id.voice_layout).visibility = View.VISIBLE

        voicePath = AudioFiles.newRecordPath()

        recorder.startRecording(voicePath)
        findViewById<TextView>(R.id.recorder_tips).setText(R.string.click_finish)

        // interval emits 0, 1, 2 and so on, the first after 200 ms. The tick count drives both the
        // seconds label and the cap.
        recordCountDownObserver = Flowable.interval(200, 200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object: DisposableSubscriber<Long>() {
                    override fun onNext(t: Long) {
                        onTick(t)
                    }

                    // Errors and completion are ignored, and the ticker stops only when it is
                    // disposed.
                    override fun onError(t: Throwable) {
                    }

                    override fun onComplete() {
                    }

                    //每200毫秒一次，5次为1秒
                    fun onTick(tick: Long) {
                        // Integer division: tick 7 gives 1 second and tick 450 gives 90, which
                        // reaches the cap after about 90.2 s.
                        voiceDuration = tick / 5
                        findViewById<TextView>(R.id.recorder_time).text = getString(R.string.number_second, voiceDuration.toInt())

                        if (voiceDuration >= 90) {
                            // The ticker is disposed before the stop. stopVoiceRecording disposes
                            // it again, which goes through disposeQuietly.
                            AppUtils.disposeQuietly(recordCountDownObserver)
                            stopVoiceRecording()
                        } else {
                            findViewById<ProgressBar>(R.id.progressbar).progress = voiceDuration.toInt()
                            refreshWaveform()
                        }
                    }

                })
    }

    /**
     * A reading of 0 is skipped, so the bars keep their last heights instead of falling flat.
     */
    private fun refreshWaveform() {
        val amplitude = recorder.getAmplitudeDb()
        if (amplitude == 0) {
            return
        }

        findViewById<WaveView>(R.id.voice_wave_layout).updateWave(amplitude)
    }

    /**
     * Does nothing unless the voice option is checked, so closing the cover from the receiver
     * panel does not touch the recorder.
     */
    private fun stopVoiceRecording() {
        if (findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId != R.id.voice) return

        // A clip shorter than one second (fewer than 5 ticks) is dropped: clearing the check runs
        // the reset, which nulls voicePath and hides the voice panel. The recorder is still
        // stopped below.
        if (voiceDuration.toInt() == 0) {
            ignoreCheckChange = true
            findViewById<RadioGroup>(R.id.radio_group).clearCheck()
        }

        if (!recorder.isRecording) return

        // The progress bar max switches from the 90-second cap to the recorded length, so playback
        // progress fills the bar.
        findViewById<ProgressBar>(R.id.progressbar).max = voiceDuration.toInt()
        findViewById<ProgressBar>(R.id.progressbar).progress = 0
        recorder.stopRecording()
        AppUtils.disposeQuietly(recordCountDownObserver)
        // closeCover calls back into this method, so the recorder is stopped and the ticker
        // disposed before that call.
        closeCover(findViewById(R.id.cover))
    }

    /**
     * A null role list is ignored. Otherwise the roles are sorted by ascending position before
     * they reach the adapter.
     */
    private fun loadRoles() {
        val rsp = CCApplication.getInstance().lavaApi.listSpaceRoles(spaceId)
        addDisposable(rsp.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpObserver<CommonRsp<RspSpaceRolesParams>>() {
                    override fun onSuccess(rsp: CommonRsp<RspSpaceRolesParams>) {
                        val roles = rsp.data.roles
                        if (roles != null) {
                            adapter.setRoles(roles.sortedWith(RolePositionComparator()))
                        }
                    }
                }))
    }

    private fun bindTextCounter(editText: EditText, counter: TextView, maxNumber: Int) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                counter.text = (maxNumber - s.length).toString()
                updateSubmitButton()
            }
        })
    }

    /**
     * The button is enabled only when the trimmed title is non-empty and the end is either unset
     * or later than the start. With a start and end both at 10:00 it is disabled; with an end of 0
     * it is enabled.
     */
    fun updateSubmitButton() {
        val submit = findViewById<MaterialButton>(R.id.toolbar_button)
        val title = findViewById<EditText>(R.id.title_edit).text.toString()

        submit.isEnabled = (title.trim().isNotEmpty() && (endTime.toInt() == 0 || endTime > beginTime))
    }

    //隐藏键盘
    private fun hideKeyboard(windowToken: IBinder?) {
        if (windowToken != null) {
            val service = getSystemService(Context.INPUT_METHOD_SERVICE)
            (service as InputMethodManager).hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * For each non-null path, the task's own path with the same text means its stored id is
     * reused; any other path, or a new task, starts an upload. An upload clears the flag, so
     * submitTask is called from the upload callback instead of here. With no attachment,
     * submitTask runs at once.
     */
    fun toolbarBtnClick(view: View) {
        when (view.id) {
            R.id.toolbar_button -> {
                //先把资源上传完，然后开始提交任务
                var upload = true
                picPath?.let {
                    //判断是已有的选择的还是本地的
                    specialTask?.let { task ->
                        if (TextUtils.equals(task.pic_path, it)) {
                            picId = task.pic_ids
                        } else {
                            uploadPicture(it)
                            upload = false
                        }
                    } ?: run {
                        uploadPicture(it)
                        upload = false
                    }
                }
                videoPath?.let {
                    specialTask?.let { task ->
                        if (TextUtils.equals(task.video_path, it)) {
                            videoId = task.video_id
                        } else {
                            uploadVideo(it)
                            upload = false
                        }
                    } ?: run {
                        uploadVideo(it)
                        upload = false
                    }
                }
                voicePath?.let {
                    specialTask?.let { task ->
                        if (TextUtils.equals(task.voice_path, it)) {
                            voiceId = task.voice_id
                        } else {
                            uploadVoice(it)
                            upload = false
                        }
                    } ?: run {
                        uploadVoice(it)
                        upload = false
                    }
                }
                if (upload) submitTask()
            }
        }
    }

    @SuppressLint("CheckResult")
    fun submitTask() {
        showLoading()
        val title = findViewById<EditText>(R.id.title_edit).text.toString().trim()
        val desc = findViewById<EditText>(R.id.desc_edit).text.toString().trim()
        val startDate = commitFormat.format(beginTime)
        var endDate = ""
        if (endTime.toInt() != 0) {
            endDate = commitFormat.format(endTime)
        }
        // With no receivers chosen, every role in the adapter is used, and roleIds keeps that
        // value for any later submit.
        if (roleIds.isEmpty()) {
            roleIds = adapter.allRoleId.toString()
        }

        val rsp = CCApplication.getInstance().lavaApi.saveSpecialTask(
                spaceId, title, desc, roleIds, startDate, endDate, picId, videoId, voiceId, taskId)
        addDisposable(rsp
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpObserver<CommonRsp<Any>>() {
                    override fun onFinish() {
                        super.onFinish()
                        dismissLoading()
                    }

                    override fun onSuccess(rsp: CommonRsp<Any>) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                }))
    }

    /**
     * Tapping while the picker is hidden offers two choices: modify, or start immediately. Tapping
     * while it is shown collapses it and restores the label colour.
     */
    fun clickStartTime(view: View) {
        when(view.id) {
            R.id.start_time_layout -> {
                if (findViewById<FrameLayout>(R.id.start_container).visibility != View.VISIBLE ) {
                    ActionSheetDialog(
                            null,
                            null,
                            getString(R.string.cancel),
                            arrayOf(getString(R.string.modify), getString(R.string.with_immediate_effect)),
                            null,
                            this,
                            ActionSheetDialog.ActionSheetType.ActionSheet,
                            object : ActionSheetListener {
                                @SuppressLint("RestrictedApi")
                                override fun onItemClick(o: Any?, position: Int) {
                                    when (position) {
                                        0 -> {
                                            findViewById<FrameLayout>(R.id.start_container).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.start_time).setTextColor(Color.parseColor("#EB9D00"))

                                            // show builds the lazy picker if needed. The maximum
                                            // is set after that, so it is applied to the built
                                            // picker.
                                            startTimePicker.show()
                                            if (endTime != 0L) {
                                                val calendar = Calendar.getInstance()
                                                // The start must stay at least one step before the
                                                // end: an end of 18:00 caps the start at 17:55.
                                                calendar.timeInMillis = endTime - minuteInterval * 60 * 1000
                                                startTimePicker.setMaxTime(calendar)
                                            }
                                            // Posted so that the scroll runs after the newly
                                            // visible container has been laid out, which lets
                                            // fullScroll reach its real bottom.
                                            findViewById<FrameLayout>(R.id.start_container).post(object : Runnable {
                                                override fun run() {
                                                    findViewById<NestedScrollView>(R.id.scroll_view).fullScroll(
                                                            View.FOCUS_DOWN
                                                    )
                                                }
                                            })
                                        }
                                        1 -> {
                                            // Only beginTime and the label change. A picker that
                                            // was already built keeps its old time.
                                            beginTime = Calendar.getInstance().timeInMillis
                                            findViewById<TextView>(R.id.start_time).text =
                                                    getString(R.string.with_immediate_effect)
                                            updateSubmitButton()
                                        }
                                    }
                                }
                            }
                    ).show()
                } else {
                    findViewById<FrameLayout>(R.id.start_container).visibility = View.GONE
                    findViewById<TextView>(R.id.start_time).setTextColor(Color.parseColor("#666666"))
                }
            }
        }
    }

    /**
     * Mirrors clickStartTime for the end time. The second choice makes the task long-term.
     */
    fun clickEndTime(view: View) {
        when(view.id) {
            R.id.end_time_layout-> {
                if (findViewById<FrameLayout>(R.id.end_container).visibility != View.VISIBLE) {
                    ActionSheetDialog(
                            null,
                            null,
                            getString(R.string.cancel),
                            arrayOf(getString(R.string.modify), getString(R.string.long_term_effective)),
                            null,
                            this,
                            ActionSheetDialog.ActionSheetType.ActionSheet,
                            object : ActionSheetListener {
                                @SuppressLint("RestrictedApi")
                                override fun onItemClick(o: Any?, position: Int) {
                                    when(position) {
                                        0 -> {
                                            findViewById<FrameLayout>(R.id.end_container).visibility = View.VISIBLE
                                            findViewById<TextView>(R.id.end_time).setTextColor(Color.parseColor("#EB9D00"))

                                            endTimePicker.show()
                                            if (beginTime != 0L) {
                                                val calendar = Calendar.getInstance()
                                                // The end must come at least one step after the
                                                // start: a start of 10:00 gives a minimum of 10:05.
                                                calendar.timeInMillis = beginTime + minuteInterval * 60 * 1000
                                                endTimePicker.setMinTime(calendar)
                                            }
                                            findViewById<FrameLayout>(R.id.end_container).post(object : Runnable {
                                                override fun run() {
                                                    findViewById<NestedScrollView>(R.id.scroll_view).fullScroll(
                                                            View.FOCUS_DOWN
                                                    )
                                                }
                                            })
                                        }
                                        1 -> {
                                            // Clearing endTime to 0 marks the task as having no
                                            // end, and submitTask then sends an empty end date.
                                            endTime = 0
                                            findViewById<TextView>(R.id.end_time).text =
                                                    getString(R.string.long_term_effective)
                                            updateSubmitButton()
                                        }
                                    }
                                }
                            }
                    ).show()
                } else {
                    findViewById<FrameLayout>(R.id.end_container).visibility = View.GONE
                    findViewById<TextView>(R.id.end_time).setTextColor(Color.parseColor("#666666"))
                }
            }
        }
    }

    //选择接收者
    @SuppressLint("RestrictedApi")
    fun selectReceiver(view: View) {
        when(view.id) {
            R.id.task_receiver -> {
                hideKeyboard(findViewById<EditText>(R.id.title_edit).windowToken)
                hideKeyboard(findViewById<EditText>(R.id.desc_edit).windowToken)
                findViewById<FrameLayout>(R.id.cover).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.receiver_layout).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.recorder_layout).visibility = View.GONE
            }
        }
    }

    //关闭浮层
    @SuppressLint("RestrictedApi")
    fun closeCover(view: View) {
        when(view.id) {
            R.id.cover -> {
                findViewById<FrameLayout>(R.id.cover).visibility = View.GONE
                stopVoiceRecording()
            }
        }
    }

    /**
     * Only logs the id of the clicked view.
     */
    fun clickIntercept(view: View) {
        Logger.log("clickIntercept" + view.id)
    }

    /**
     * Passes the cover view itself, so that the id check in closeCover matches.
     */
    fun clickOK(view: View) {
        when(view.id) {
            R.id.select_ok -> {
                closeCover(findViewById(R.id.cover))
            }
        }
    }

    /**
     * The ids stored here take the place of the all-roles fallback in submitTask. The two texts
     * show the chosen roles on the form.
     */
    fun setRoleInfo(emoji: String, emojiAndName: String, ids: String) {
        findViewById<EmojiconTextView>(R.id.members).text = emoji
        findViewById<EmojiconTextView>(R.id.role_emoji_text).text = emojiAndName
        roleIds = ids
    }

    /**
     * Orders roles by ascending position.
     */
    private class RolePositionComparator : Comparator<Role> {
        override fun compare(o1: Role, o2: Role): Int {
            return compareValues(o1.position, o2.position)
        }
    }

    companion object
}
