/*
 * Provides the shared chat-room screen: it reads the space, channel, chat and target-snap ids from
 * the arguments, wires the message list, rich-text input, emoji panel, album, camera and
 * hold-to-record voice button, and leaves the actual sending and presenter setup to subclasses
 * through abstract methods. onCreate must run before onActivityCreated, because setupViews reads
 * the ids to pick the adapter's profile mode. Media and mention screens come back through
 * onActivityResult, where the request code picks which abstract send method gets the data. Voice
 * recording is driven by a 200 ms timer that updates progress and wave views and builds the
 * pending snap that stopVoiceRecording later sends.
 */
package com.veltetro.lava.ui.chat

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.InputType
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import com.auv.`fun`.emojilibs.EmojiInputHelper
import com.auv.`fun`.emojilibs.listener.EmojiconClickListener
import com.auv.`fun`.emojilibs.emoji.Emojicon
import com.veltetro.base.util.Logger
import com.veltetro.base.util.PermissionUtils
import com.veltetro.base.util.ToastUtils
import com.veltetro.lava.R
import com.veltetro.lava.base.AppUtils
import com.veltetro.lava.base.BaseFragment
import com.veltetro.lava.base.MediaPickerHelper
import com.veltetro.lava.base.PrefsHelper
import com.veltetro.lava.data.FeedTextBg
import com.veltetro.lava.data.Snap
import com.veltetro.lava.media.AudioFiles
import com.veltetro.lava.media.AudioRecorder
import com.veltetro.lava.media.MedaiCaptureActivity
import com.veltetro.lava.ui.chat.adapter.ChatContentAdapter
import com.veltetro.lava.ui.im.ImMessageThread
import com.veltetro.lava.ui.profile.UserProfilePanel
import kotlinx.android.synthetic.main.fragment_chat_room.*
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

abstract class BaseChatFragment : BaseFragment(), EmojiconClickListener, EmojiInputHelper.EmojiconSendListener {

    companion object {
        /**
         * Request codes that onActivityResult uses to tell the mention picker, camera capture and
         * album picker results apart.
         */
        private const val REQUEST_CHOOSE_MEMBER_FOR_AT = 1025
        private const val CHAT_REQUEST_CAPTURE_MEDIA = 3012
        private const val CHAT_REQUEST_PICK_MEDIA = 3013
    }

    /**
     * Delegates.notNull throws IllegalStateException on any read before assignment, so these ids
     * must come from the arguments; if arguments is null they stay unset and setupViews fails on
     * its first read of spaceId.
     */
    var spaceId: Long by Delegates.notNull()
    var channelId: Long by Delegates.notNull()
    var chatId: Long by Delegates.notNull()
    var targetSnapId: Long by Delegates.notNull()

    lateinit var chatContentAdapter: ChatContentAdapter
    lateinit var chatManager: ImMessageThread

    private var slideOffset: Int = 0

    private lateinit var imageStyle: com.chinalwb.are.styles.n

    /**
     * Hook run by ChatLinearLayoutManager each time the list is attached to a window; subclasses
     * must set it before the layout manager is attached, or the default no-op runs.
     */
    protected var recyclerInitializer: (RecyclerView) -> Unit = {}

    override fun getLayoutId(): Int = R.layout.fragment_chat_room

    override fun initView() {

    }

    /**
     * Whole seconds recorded so far, derived from the timer tick count in startVoiceRecording and
     * checked by stopVoiceRecording.
     */
    private var voiceDuration: Int = 0

    /**
     * Snap built about one second into a recording; it is reset at each start and is what
     * stopVoiceRecording sends, so a recording stopped before the first second has nothing to
     * send.
     */
    private var pendingSnap: Snap? = null

    inner class ChatLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {
        override fun onAttachedToWindow(recyclerView: RecyclerView) {
            super.onAttachedToWindow(recyclerView)
            recyclerInitializer.invoke(recyclerView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            spaceId = arguments!!.getLong("SPACE_ID")
            channelId = arguments!!.getLong("CHANNEL_ID")
            chatId = arguments!!.getLong("CHAT_ID")
            targetSnapId = arguments!!.getLong("TARGET_SNAP_ID")
        }
        // Created here and released in onDestroy, so the thread lives exactly as long as the
        // fragment.
        this.chatManager = ImMessageThread()

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
        initPresenter()
    }

    private var emojiPanelShown = false

    private fun setupEditor() {
        imageStyle = edit_input.toolbar.imageStyle

        // The first override opens the member picker for the current channel; its result comes
        // back as REQUEST_CHOOSE_MEMBER_FOR_AT and is handed to edit_input.a in onActivityResult.
        // The second override always returns false.
        val atStrategy = object : com.chinalwb.are.strategies.b_2 {
            override fun a() {
                val intent = Intent(activity, AtSelectorActivity::class.java)
                intent.putExtra("channelId", channelId)
                startActivityForResult(intent, REQUEST_CHOOSE_MEMBER_FOR_AT)
            }

            override fun a(item: com.chinalwb.are.e.a_2): Boolean {
                return false
            }
        }

        edit_input.setAtStrategy(atStrategy)
        edit_input.are.setTextSize(16f)
        edit_input.are.setTextColor(getColorCompat(R.color.b1a))
        edit_input.are.setHint(R.string.im_message_edittext_hint)
        edit_input.are.setHintTextColor(getColorCompat(R.color.c1))
        edit_input.are.setImeActionLabel(getString(R.string.send), EditorInfo.IME_ACTION_SEND)
        // Setting both the action label and imeOptions to IME_ACTION_SEND makes the keyboard's
        // action key raise the send action handled in setupViews; the single-line text class keeps
        // the key from becoming a newline.
        edit_input.are.imeOptions = EditorInfo.IME_ACTION_SEND
        edit_input.are.inputType = InputType.TYPE_CLASS_TEXT
        FeedTextBg.setCursorDrawableColor(edit_input.are, getColorCompat(R.color.ffd92f))
        edit_input.are.setBackgroundResource(0)

    }

    private fun setupViews() {
        voice_wave_layout.initWaveViews(22)
        recycler_view.layoutManager = ChatLinearLayoutManager(context)

        // Both ids must be positive for the in-space mode; a zero from a missing argument key
        // falls back to private-chat mode.
        val memberType = if (spaceId > 0 && channelId > 0) UserProfilePanel.ProfileMode.IN_SPACE else UserProfilePanel.ProfileMode.PRIVATE_CHAT
        chatContentAdapter = ChatContentAdapter(context!!, memberType)
        chatContentAdapter.setOnErrorClick { this.onSnapClick(it) }
        chatContentAdapter.setOnDeleteSnap { this.onSnapLongClick(it) }
        recycler_view.adapter = this.chatContentAdapter
        refresh_layout.setEnableLoadMore(false)

        setupEditor()
        // The listener returns true for every action, so all editor actions are consumed, but only
        // IME_ACTION_SEND sends the text.
        edit_input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendRichText()
            }
            true
        }

        // Tapping the input while the emoji panel is open replays the emoji button click, which
        // collapses the panel so the keyboard and panel are not both shown.
        edit_input.are.setOnClickListener {
            if (emojiPanelShown) {
                fun_emoji.performClick()
            }
        }

        fun_voice.setOnTouchListener { v, event -> handleVoiceTouch(v, event) }

        fun_album.setOnClickListener {
            if (PermissionUtils.hasStoragePermission(context)) {
                // Opens the multi-image picker capped at 9 items; without storage permission it
                // only requests it (request code 1), and the user has to tap again after granting.
                MediaPickerHelper.pickMultipleImagesForFragment(this@BaseChatFragment, CHAT_REQUEST_PICK_MEDIA, 9, true)
            } else {
                PermissionUtils.requestStoragePermission(context as Activity, 1)
            }
        }

        fun_camera.setOnClickListener {
            if (PermissionUtils.checkCameraPermission(context)) {
                val intent = Intent(context, MedaiCaptureActivity::class.java)
                startActivityForResult(intent, CHAT_REQUEST_CAPTURE_MEDIA)
            } else {
                PermissionUtils.requestCameraPermission(context as Activity, 2)
            }
        }

        // The panel height animates between 0 and 200 dp over 200 ms. emojiPanelShown flips only
        // when the animated value reaches heightTo, so a second tap during the animation still
        // sees the old state.
        fun_emoji.setOnClickListener {
            if (!emojiPanelShown) {
                hideKeyboard(edit_input.windowToken)
            }

            val heightFrom = if (emojiPanelShown) dpToPx(200f) else 0
            val heightTo = if (emojiPanelShown) 0 else dpToPx(200f)
            val animator = ValueAnimator.ofInt(heightFrom, heightTo)
            animator.duration = 200
            animator.addUpdateListener { animation ->
                val height = animation.animatedValue as Int
                if (func_layout_more != null) {
                    func_layout_more.layoutParams.height = height
                    func_layout_more.requestLayout()
                }
                // On the final frame the panel's children are cleared and, only when it ended open
                // at 200 dp, a fresh emoji panel is inflated; closing leaves it empty.
                if (heightTo == height) {
                    emojiPanelShown = !emojiPanelShown
                    if (func_layout_more != null) {
                        func_layout_more.removeAllViews()
                    }

                    if (height == dpToPx(200f)) {
                        inflateEmojiPanel()
                    }
                    if (emojiPanelShown) {
                        scrollToBottom()
                    }
                }
            }
            animator.start()
        }

        val dm = resources.displayMetrics
        // Puts the popup's start so that a 137 dp wide view is centred at five eighths of the
        // screen width; for example, a 1080 px wide screen where dpToPx(137f) is 411 gives 675 -
        // 205 = 470 px.
        val margin = dm.widthPixels * 5 / 8 - dpToPx(137f) / 2

        val root = popup_layout
        val params = root.layoutParams as FrameLayout.LayoutParams
        params.marginStart = margin

        popup_frame.setOnClickListener {
            popup_frame.visibility = View.GONE
            PrefsHelper.setBoolean("KEY_FIRST_RECORDING_PROMPT", false)
        }
        // The recording hint shows while the preference is true and is hidden for good once the
        // user taps it, which stores false.
        if (PrefsHelper.peekBoolean("KEY_FIRST_RECORDING_PROMPT")) {
            popup_frame.visibility = View.VISIBLE
        } else {
            popup_frame.visibility = View.GONE
        }

        // Scrolls to the newest message only when the keyboard opens, so the last item stays
        // visible above it.
        adjust_size_layout.setOnKeyboardChangeListener { openOrClose, _ ->
            if (openOrClose) {
                scrollToBottom()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHAT_REQUEST_CAPTURE_MEDIA) {
                if (resultCode == Activity.RESULT_OK) {
                    // Type 1 is wrapped in a one-element list and sent as an image, type 2 is sent
                    // as a media file, and any other type is ignored.
                    val type = data!!.getIntExtra("SELECTED_TYPE_PARAM", 0)
                    val imgPath = data.getStringExtra("SELECTED_FILE_PATH_PARAM")
                    if (type == 1) {
                        val paths = ArrayList<String>()
                        paths.add(imgPath)
                        sendImages(paths)
                    } else if (type == 2) {
                        sendMediaFile(imgPath)
                    }
                }
            } else if (requestCode == CHAT_REQUEST_PICK_MEDIA) {
                if (data != null) {
                    val isVideo = data.getBooleanExtra("select_result_video_selected", false)
                    val selectPath = data.getStringArrayListExtra("select_result")
                    // A video pick sends only the first selected path; a non-video pick sends all
                    // selected paths as images.
                    if (isVideo) {
                        if (selectPath != null && !selectPath.isEmpty()) {
                            sendMediaFile(selectPath[0])
                        }
                    } else {
                        sendImages(selectPath)
                    }
                }
            } else if (requestCode == REQUEST_CHOOSE_MEMBER_FOR_AT) {
                edit_input.a(requestCode, resultCode, data)
            }
        }
    }

    abstract fun sendImages(cmImages: List<String>)

    abstract fun sendMediaFile(filePath: String)

    abstract fun sendVoiceSnap(snap: Snap)

    abstract fun sendSnap(snap: Snap)

    abstract fun buildVoiceSnap(filePath: String): Snap

    abstract fun onSnapClick(snap: Snap)

    abstract fun onSnapLongClick(snap: Snap)

    private fun inflateEmojiPanel() {
        // Inflates into func_layout_more, which must contain chatbox_room_emoji_group for the
        // replace below to find its container.
        layoutInflater.inflate(R.layout.im_emoji_layout, func_layout_more)
        val emojiInputHelper = EmojiInputHelper.newInstance(false)

        childFragmentManager.beginTransaction()
                .replace(R.id.chatbox_room_emoji_group, emojiInputHelper)
                .commit()
    }

    override fun onEmojiconClicked(emojicon: Emojicon) {
        // An emoji equal to the one built from this fixed code point deletes the character before
        // the cursor; any other emoji is inserted.
        if (emojicon.emoji == Emojicon.fromCodePoint(0x1face).emoji) {
            EmojiInputHelper.backspace(edit_input.are)
        } else {
            EmojiInputHelper.input(edit_input.are, emojicon)
        }
    }

    override fun onEmojiconSendClicked(v: View?) {
        sendRichText()
    }

    protected fun hideKeyboard(windowToken: IBinder?) {
        // Does nothing when the fragment is detached or the window token is null.
        val context = activity ?: return
        if (windowToken != null) {
            val imm : InputMethodManager =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    abstract fun sendText(text: String)

    abstract fun initPresenter()

    fun scrollToPosition(pos: Int) {
        val manager = recycler_view
                .layoutManager as LinearLayoutManager
        // Offset 0 aligns the item's top with the top of the list.
        manager.scrollToPositionWithOffset(pos, 0)
    }

    fun scrollToBottom() {
        val manager = recycler_view
                .layoutManager as LinearLayoutManager
        // Targets the last adapter position, the newest message.
        manager.scrollToPositionWithOffset(chatContentAdapter.itemCount - 1, 0)
    }

    private val voiceRecorder = AudioRecorder()

    private var touchStartX: Float = 0.toFloat()

    private fun handleVoiceTouch(v: View, event: MotionEvent): Boolean {
        if (v.id == R.id.fun_voice) {
            if (!PermissionUtils.checkAudioPermission(context)) {
                // Without audio permission it only requests it (request code 4) and returns false;
                // returning false from ACTION_DOWN means the rest of that gesture is not delivered
                // to this listener.
                PermissionUtils.requestAudioPermission(context as Activity, 4)
                return false
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    voice_title.visibility = View.VISIBLE
                    progressbar_frame.visibility = View.VISIBLE
                    voice_close.visibility = View.VISIBLE
                    voice_close.setBackgroundResource(R.drawable.app_corners15dp_9900000)
                    touchStartX = event.x
                    startVoiceRecording()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    Logger.info("devuser at sign >>> onTouch()  MotionEvent.ACTION_UP")
                    // The horizontal distance from the press point is kept so stopVoiceRecording
                    // can decide which send path to take.
                    slideOffset = (event.x - touchStartX).toInt()
                    stopVoiceRecording()
                }
                MotionEvent.ACTION_MOVE -> {
                    // Moves arriving after the recording has stopped, for example after the 60
                    // second limit, are not consumed and do not change the UI.
                    if (!voiceRecorder.isRecording) {
                        return false
                    }

                    slideOffset = (event.x - touchStartX).toInt()
                    Logger.info("devuser at sign >>> onTouch()  MotionEvent.ACTION_MOVE" + slideOffset)
                    // Past 100 px to the right the title, progress drawable and close button
                    // switch to their second style; moving back within 100 px restores the first.
                    if (slideOffset > 100) {
                        voice_title.setText(R.string.release_send)
                        progressbar.progressDrawable = ContextCompat.getDrawable(context!!,
                                R.drawable.chat_voice_progress_2)
                        voice_close.setBackgroundResource(R.drawable.app_corners15dp_ff5252)
                    } else {
                        voice_title.setText(R.string.right_cancel_release_send)
                        progressbar.progressDrawable = ContextCompat.getDrawable(context!!,
                                R.drawable.chat_voice_progress_1)
                        voice_close.setBackgroundResource(R.drawable.app_corners15dp_9900000)
                    }
                }
            }
            return true
        }
        return false
    }

    private lateinit var recordCountDownObserver: io.reactivex.observers.DisposableObserver<Long>

    private fun startVoiceRecording() {
        // Duration and pending snap are reset so a new press never reuses values from the previous
        // recording.
        voiceDuration = 0
        pendingSnap = null
        val voicePath = AudioFiles.newRecordPath()
        voiceRecorder.startRecording(voicePath)
        Logger.debug("CountDownObserver onAudioCapStart()" + System.currentTimeMillis())
        voice_title.setText(R.string.right_cancel_release_send)
        progressbar.progressDrawable = ContextCompat.getDrawable(context!!,
                R.drawable.chat_voice_progress_1)

        // ticks every 200 ms, so five ticks make one second of recording
        recordCountDownObserver = io.reactivex.Observable.interval(200, 200, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : io.reactivex.observers.DisposableObserver<Long>() {
                    override fun onNext(second: Long) {
                        // Tick 4 arrives at about 1000 ms, since the first tick comes after a 200
                        // ms delay, so the snap is built once the recording is about a second
                        // long.
                        if (second == 4L) {
                            pendingSnap = buildVoiceSnap(voicePath)
                        }

                        // For example tick 5 (about 1.2 s) gives 1 second and tick 149 gives 29;
                        // reaching 60 seconds (tick 300) stops the recording automatically,
                        // otherwise progress is scaled to 0..100 over 60 seconds, so 30 seconds
                        // shows 50.
                        voiceDuration = (second / 5).toInt()
                        if (voiceDuration >= 60) {
                            AppUtils.disposeQuietly(recordCountDownObserver)
                            stopVoiceRecording()
                        } else {
                            progressbar.progress = voiceDuration * 100 / 60
                            updateVoiceWave()
                        }
                        Logger.debug("CountDownObserver onNext()" + second + " " + System.currentTimeMillis())
                    }

                    override fun onError(t: Throwable) {}

                    override fun onComplete() {}
                })
    }

    private fun stopVoiceRecording() {
        // The UI is reset before the recording check, so a second call, such as ACTION_UP after
        // the 60 second auto-stop, only hides the views and then returns at the guard.
        voice_title.visibility = View.GONE
        progressbar_frame.visibility = View.GONE
        progressbar.progress = 0
        voice_close.visibility = View.GONE
        voice_wave_layout.reset()


        if (!voiceRecorder.isRecording) {
            return
        }

        voiceRecorder.stopRecording()
        AppUtils.disposeQuietly(recordCountDownObserver)

        // Under one second a warning is shown and any pending snap goes to sendSnap. Otherwise a
        // slide of 100 px or less sets the duration and sends through sendVoiceSnap, and a longer
        // slide sends the pending snap through sendSnap.
        if (voiceDuration < 1) {
            ToastUtils.show(getString(R.string.voice_time_short))
            if (pendingSnap != null) {
                sendSnap(pendingSnap!!)
            }
        } else if (slideOffset <= 100) {
            if (pendingSnap != null) {
                pendingSnap!!.voice_duration = voiceDuration
                sendVoiceSnap(pendingSnap!!)
            }
            pendingSnap = null
        } else {
            if (pendingSnap != null) {
                sendSnap(pendingSnap!!)
            }
        }
    }

    private fun sendRichText() {
        val richText = edit_input.richText
        // Empty input only shows a toast; otherwise the editor is cleared before the text is
        // passed to sendText.
        if (TextUtils.isEmpty(richText)) {
            ToastUtils.show("请输入将要发送的文字内容")
            return
        }
        edit_input.are.setText("")
        sendText(richText)
    }


    override fun onDestroy() {
        super.onDestroy()
        chatManager.release()
    }

    override fun onKeyEvent(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes an open emoji panel by replaying the emoji button click and consumes the
        // key; in every other case the key goes to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && emojiPanelShown) {
            fun_emoji.performClick()
            return true
        }

        return super.onKeyEvent(keyCode, event)
    }


    private fun updateVoiceWave() {
        val db = voiceRecorder.amplitudeDb
        // A zero reading is skipped, so the wave keeps its previous level for that tick.
        if (db == 0) {
            return
        }
        voice_wave_layout.updateWave(db)
    }


}
