/*
 * Renders a chat conversation in a RecyclerView from a list of Snap rows, choosing a layout for
 * each row from the snap's type and from whether its owner is the current user. Rows arrive
 * through setSnapList, addSnap and onChannelSync, change send state through onSnapSent, and leave
 * through removeSnap; after each change the adapter notifies RecyclerView and in most paths
 * rebuilds the image and video list used by the preview gallery. Text, image, video, voice, feed
 * and unknown holders all extend BaseChatHolder, which draws the shared frame by comparing each
 * row with the row before it, so inserting or removing a row also changes how the next row looks.
 * The shared frame is the date header, time, avatar, name, new-message tag and send state.
 * Deleting, retrying, mentioning a user and resolving the newest name and avatar are supplied by
 * the host through setter callbacks. Voice rows download uncached audio and share one player, so
 * one clip plays at a time.
 */
package com.veltetro.lava.ui.chat.adapter

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.veltetro.base.util.DensityUtils
import com.veltetro.base.util.GsonUtils
import com.veltetro.base.util.Logger
import com.veltetro.base.util.ToastUtils
import com.veltetro.http.download.DownloadEvent
import com.veltetro.http.download.DownloadObserver
import com.veltetro.lava.ActivityNavigator
import com.veltetro.lava.CCApplication
import com.veltetro.lava.R
import com.veltetro.lava.base.AppUtils
import com.veltetro.lava.base.BaseAdapter2
import com.veltetro.lava.base.BaseViewHolder
import com.veltetro.lava.base.cache.FunDatabaseManager
import com.veltetro.lava.data.ChatJsonMessage
import com.veltetro.lava.data.Snap
import com.veltetro.lava.media.AudioFiles
import com.veltetro.lava.media.AudioPlayer
import com.veltetro.lava.socket.model.ChannelSyncDone
import com.veltetro.lava.ui.feed.FeedTextBgManager
import com.veltetro.lava.ui.profile.UserProfilePanel
import com.veltetro.pictureservice.PictureHelper
import com.veltetro.pictureservice.view.FCHeadImageView
import com.veltetro.pictureservice.view.FCImageView
import com.chinalwb.are.render.AreTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import me.nereo.multi_image_selector.bean.MISImageBean
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 聊天内容的adapter
 */
class ChatContentAdapter(context: Context, val profilePanelStyle: UserProfilePanel.ProfileMode) :
    BaseAdapter2(context) {

    /**
     * View type for rows of snap type 4. WeakMsgHolder binds these rows with their own layout
     * rather than the shared chat frame.
     */
    private val VIEW_TYPE_WEEK_MSG = 100

    /**
     * Each content kind has a receiver and a sender view type. Both values of a pair create the
     * same holder class, but RecyclerView keeps a separate recycle pool per value, so a row of one
     * side is only reused for that side.
     */
    private val VIEW_TYPE_TEXT_RECEIVER = 101
    private val VIEW_TYPE_TEXT_SENDER = 102

    private val VIEW_TYPE_IMAGE_RECEIVER = 103
    private val VIEW_TYPE_IMAGE_SENDER = 104

    private val VIEW_TYPE_FEED_RECEIVER = 105
    private val VIEW_TYPE_FEED_SENDER = 106

    private val VIEW_TYPE_VIDEO_RECEIVER = 107
    private val VIEW_TYPE_VIDEO_SENDER = 108

    private val VIEW_TYPE_VOICE_RECEIVER = 109
    private val VIEW_TYPE_VOICE_SENDER = 110

    /**
     * Fallback view type that getItemViewType returns for any snap type outside 0, 1, 2, 4, 5 and
     * 6; it creates an UnknownHolder.
     */
    private val VIEW_TYPE_UNKNOW = 404

    /**
     * Host callbacks start as no-ops, so holders and listeners can invoke them before any setter
     * has run.
     */
    private var onErrorClick: ((Snap) -> Unit) = {}
    private var onDeleteSnap: ((Snap) -> Unit) = {}
    fun getOnDeleteSnap() = onDeleteSnap
    val mContext: Context = context
    /**
     * Called from a long click on another user's avatar with that user's id and stored name. Its
     * Boolean result becomes the long-click result, so returning true consumes the click.
     */
    private var onAtUser: ((Long, String) -> Boolean) = { _, _ -> false }

    /**
     * Invoked after onChannelSync appends a single new snap or finishes a full merge.
     */
    private var showNewMsg: ()->Unit = {}

    /**
     * These resolve the name and avatar URL shown in chat frames. The defaults hand back the
     * values stored on the snap unchanged.
     */
    private var getNewestNickname: (uid: Long, defaultName: String) -> String = { _, name -> name }
    private var getNewestHeadUrl: (uid: Long, defaultHeadUrl: String) -> String = { _, head -> head }

    /**
     * One player is shared by every voice row, so starting a clip in one row first releases
     * whatever another row was playing.
     */
    var audioPlayer = AudioPlayer()
        private set
    /**
     * URL of the clip the shared player was last started on. It is null when idle or after
     * completion, and it is set to an empty string when a tap on the playing row stops it.
     */
    private var playingVoiceUrl: String? = null
    /**
     * Icon view whose frame animation runs for the current clip, kept here so a tap on another row
     * can stop that animation.
     */
    var playingVoiceView: ImageView? = null
    /**
     * Id of the snap after which the new-message tag is drawn. BaseChatHolder shows the tag on the
     * row whose previous snap has this id.
     */
    private var newMsgId: Long = 0
    /**
     * Voice URLs with a download in flight. A URL is added before its download starts and removed
     * in onFinish, so rebinding a row while it downloads does not start a second request.
     */
    private val voiceDownloadIngUrls = HashSet<String>()

    /**
     * Gallery list handed to the image preview. rebuildImageList rebuilds it from snapDataList,
     * and it holds only image and video snaps, in list order.
     */
    private val imageBeans = ArrayList<MISImageBean>()
    /**
     * Rows backing the adapter; the full sync path sorts them by create_time. Holders index into
     * this list directly by adapter position.
     */
    private var snapDataList: ArrayList<Snap> = ArrayList()

    fun setOnErrorClick(onErrorClick: (Snap) -> Unit) {
        this.onErrorClick = onErrorClick
    }

    fun setOnDeleteSnap(onDeleteSnap: (Snap) -> Unit) {
        this.onDeleteSnap = onDeleteSnap
    }

    fun setShowNewMsg(showNewMsg: () -> Unit) {
        this.showNewMsg = showNewMsg
    }

    fun setOnAtUser(onAtUser: (Long, String) -> Boolean) {
        this.onAtUser = onAtUser
    }

    fun setGetNewestNickname(getNewestNickname: (Long, String) -> String) {
        this.getNewestNickname = getNewestNickname
    }

    fun setGetNewestHeadUrl(getNewestHeadUrl: (Long, String) -> String) {
        this.getNewestHeadUrl = getNewestHeadUrl
    }

    fun setNewMsgId(newMsgId: Long) {
        this.newMsgId = newMsgId
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it reach the UI only after
     * the caller notifies the adapter.
     */
    fun getSnapDataList(): MutableList<Snap> {
        return snapDataList
    }

    /**
     * Replaces all rows and rebuilds the preview gallery before the full redraw.
     */
    fun setSnapList(models: List<Snap>) {
        replaceSnapList(models)
        notifyDataSetChanged()
    }

    /**
     * Appends one row at the end and notifies only that single insertion.
     */
    fun addSnap(snap: Snap) {
        snapDataList.add(snap)
        notifyItemInserted(snapDataList.size - 1)
    }

    private fun replaceSnapList(list: List<Snap>) {
        snapDataList.clear()
        snapDataList.addAll(list)
        rebuildImageList()
    }

    /**
     * Walks every row and turns image snaps (type 2) into beans that carry their original URL.
     * Video snaps (type 0) become beans with the play URL as path, the cover URL as note and
     * isSelected set. openImagePreview later matches a clicked URL against path.
     */
    private fun rebuildImageList() {
        imageBeans.clear()
        for (snap in snapDataList) {
            if (snap.type == 2) { // 图片
                val bean = MISImageBean()
                bean.path = snap.img_original_url
                imageBeans.add(bean)
            } else if (snap.type == 0) { // 视频
                val bean = MISImageBean()
                bean.path = snap.play_url
                bean.note = snap.cover_url
                bean.isSelected = true
                imageBeans.add(bean)
            }
        }
    }

    /**
     * Merges a sync batch into the rows. Adds are first filtered against the ids and local ids
     * already present, and then the batch takes one of two paths. A single change while offline is
     * applied in place with a targeted notification; anything else is merged, re-sorted by
     * create_time and redrawn whole. For example, 1 add with 0 updates and 0 deletes and online
     * false appends that snap, while the same batch with online true takes the full path.
     */
    fun onChannelSync(sync: ChannelSyncDone, online: Boolean) {
        val addList = sync.addList
        val updateList = sync.updateList
        val deleteList = sync.deleteList
        // The set collapses duplicate delete ids, so the size check below counts each id once.
        val deleteSet = deleteList.toSet()

        var confirmedAddList = addList
        if (addList.isNotEmpty()) {
            // Only positive ids and local ids are collected, so a zero value on an existing row
            // does not cause an incoming snap to be dropped.
            val confirmedIds = HashSet<Long>()
            val confirmedLocalIds = HashSet<Long>()
            for (s in snapDataList) {
                if (s.id > 0) {
                    confirmedIds.add(s.id)
                }
                if (s.local_id > 0) {
                    confirmedLocalIds.add(s.local_id)
                }
            }

            // The first filter drops snaps whose server id is already shown. The second drops the
            // current user's own snaps whose local_id matches a row, which is the locally inserted
            // copy of a message the server now echoes back.
            confirmedAddList = addList.filter {
                !confirmedIds.contains(it.id)
            }.filter {
                !(it.ownerId == CCApplication.getApp().currentUser.uid && confirmedLocalIds.contains(it.local_id))
            }
        }

        // The total is counted after filtering. At most one change while offline takes the
        // incremental branch, which checks add, then update, then delete, and acts only on the
        // first list that is not empty.
        if (confirmedAddList.size + updateList.size + deleteSet.size <= 1 && !online) {
            // 增量同步
            if (confirmedAddList.isNotEmpty()) {
                snapDataList.add(confirmedAddList[0])
                notifyItemInserted(snapDataList.size - 1)

                showNewMsg()
            } else if (updateList.isNotEmpty()) {
                // updateSnap returns -1 when no row has the id, and then nothing is redrawn.
                val index = updateSnap(updateList[0])
                if (index >= 0) {
                    notifyItemChanged(index)
                }
            } else if (deleteSet.isNotEmpty()) {
                // Removes the row whose id equals the single delete id, with notification.
                removeByLocalId(deleteSet.first(), true)
            }
        } else {
            // 全量同步
            snapDataList.addAll(confirmedAddList.sortedBy { it.create_time })
            for (snap in updateList) {
                updateSnap(snap)
            }
            val result =
                snapDataList.filter { !deleteSet.contains(it.id) }
                    .sortedBy { it.create_time }
            snapDataList.clear()
            snapDataList.addAll(result)
            notifyDataSetChanged()

            showNewMsg()
        }

        // Runs on both paths, so the preview gallery follows adds and deletes.
        rebuildImageList()
    }

    /**
     * Copies the new data into the first row with the same id through updateData and returns that
     * row's index, or -1 if no row matches. The row object itself stays in place, so views and
     * listeners holding it see the new data.
     */
    private fun updateSnap(snap: Snap): Int {
        var index = -1
        for (i in snapDataList.indices) {
            val s = snapDataList[i]
            if (s.id == snap.id) {
                s.updateData(snap)
                index = i
                break
            }
        }
        return index
    }

    /**
     * Called when a local send completes, and it finds the first row with the given local_id. A
     * positive id is stored as that row's server id and marks the row sent, while 0 or a negative
     * id marks it failed. An unknown local id is ignored.
     */
    fun onSnapSent(localId: Long, id: Long) {
        val localModels = snapDataList.filter { it.local_id == localId }
        if (localModels.isEmpty()) {
            return
        }

        val snapModel = localModels[0]

        if (id > 0L) {
            snapModel.id = id
            snapModel.snap_send_status = SEND_STATUS_OK
        } else {
            snapModel.snap_send_status = SEND_STATUS_ERROR
        }
        notifyItemChanged(snapDataList.indexOf(snapModel))
    }

    private fun removeByLocalId(localId: Long, notify: Boolean) {
        // Matches the argument against each row's id and removes the first hit. When nothing
        // matches, the call does nothing.
        val localModels = snapDataList.filter { it.id == localId }
        if (localModels.isEmpty()) {
            return
        }

        val snapModel = localModels[0]
        removeSnapEntry(snapModel, notify)
    }

    fun removeSnap(snap: Snap) {
        removeSnapEntry(snap, true)
    }

    /**
     * Locates the row with indexOf, which uses Snap's equals. If the removed row is the
     * new-message marker and has a predecessor, the marker moves back to that predecessor's id, so
     * the tag still sits above the row that followed the removed one. Worked case: rows with ids
     * 7, 8 and 9 and newMsgId 8; removing 8 sets newMsgId to 7, so row 9 now follows 7 and keeps
     * the tag.
     */
    private fun removeSnapEntry(snap: Snap, notify: Boolean) {
        val index = snapDataList.indexOf(snap)
        if (index < 0) {
            return
        }
        if (index > 0 && snap.id == newMsgId) {
            newMsgId = snapDataList[index - 1].id
        }

        removeSnapAt(index, notify)
        rebuildImageList()
    }

    /**
     * Rows after the removed one are rebound as well, because each row's date header, time and
     * avatar visibility depend on the row before it. A list that becomes empty gets a full redraw
     * instead.
     */
    private fun removeSnapAt(index: Int, notify: Boolean) {
        snapDataList.removeAt(index)
        if (notify) {
            if (snapDataList.isEmpty()) {
                notifyDataSetChanged()
            } else {
                notifyItemRemoved(index)
                notifyItemRangeChanged(index, snapDataList.size - index)
            }
        }
    }

    /**
     * Smallest id among rows whose send status is OK, or null when no row qualifies.
     * getMaxSendingId below returns the largest id under the same filter.
     */
    fun getMinSendingId(): Long? {
        val models = snapDataList.filter {
            it.snap_send_status == SEND_STATUS_OK
        }
        return models.minByOrNull { it.id }?.id
    }

    fun getMaxSendingId(): Long? {
        val models = snapDataList.filter {
            it.snap_send_status == SEND_STATUS_OK
        }
        return models.maxByOrNull { it.id }?.id
    }

    /**
     * Redraws one row found by indexOf; a snap that is not in the list is ignored.
     */
    fun notifySnapChanged(snap: Snap) {
        val index = snapDataList.indexOf(snap)
        if (index < 0) {
            return
        }
        notifyItemChanged(index)
    }


    /**
     * Every view type except the weak message inflates the shared chat frame with its content
     * layout nested inside. This lets BaseChatHolder find the date, time, avatar, name and
     * send-state views on every chat row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            VIEW_TYPE_WEEK_MSG -> {
                WeakMsgHolder(
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.list_item_chat_content_weak_msg, parent, false)
                )
            }

            VIEW_TYPE_TEXT_SENDER, VIEW_TYPE_TEXT_RECEIVER -> {
                TextHolder(inflateChatFrame(R.layout.list_item_chat_content_text, parent))
            }

            VIEW_TYPE_IMAGE_SENDER, VIEW_TYPE_IMAGE_RECEIVER -> {
                ImageHolder(inflateChatFrame(R.layout.list_item_chat_content_img, parent))
            }

            VIEW_TYPE_VIDEO_SENDER, VIEW_TYPE_VIDEO_RECEIVER -> {
                VideoHolder(inflateChatFrame(R.layout.list_item_chat_content_video, parent))
            }

            VIEW_TYPE_VOICE_SENDER, VIEW_TYPE_VOICE_RECEIVER -> {
                VoiceHolder(inflateChatFrame(R.layout.list_item_chat_content_voice, parent))
            }

            VIEW_TYPE_FEED_SENDER, VIEW_TYPE_FEED_RECEIVER -> {
                FeedHolder(inflateChatFrame(R.layout.list_item_chat_content_feed, parent))
            }

            else -> {
                UnknownHolder(inflateChatFrame(R.layout.list_item_chat_content_unknow, parent))
            }
        }
    }

    /**
     * Every holder created above is a BaseViewHolder, so the cast holds; each holder's bind does
     * the rest.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(position)
    }

    override fun getItemCount(): Int {
        return snapDataList.size
    }

    /**
     * Picks the layout from the snap type and the owner check. For example, a type 2 snap owned by
     * someone else gives VIEW_TYPE_IMAGE_RECEIVER, while type 4 ignores ownership.
     */
    override fun getItemViewType(position: Int): Int {
        val snapModel = snapDataList[position]
        val isSender =
            snapModel.ownerId == CCApplication.getApp().currentUser.uid
        var viewType = when (snapModel.type) {
            4 -> VIEW_TYPE_WEEK_MSG
            1 -> if (isSender) VIEW_TYPE_TEXT_SENDER else VIEW_TYPE_TEXT_RECEIVER
            2 -> if (isSender) VIEW_TYPE_IMAGE_SENDER else VIEW_TYPE_IMAGE_RECEIVER
            0 -> if (isSender) VIEW_TYPE_VIDEO_SENDER else VIEW_TYPE_VIDEO_RECEIVER
            5 -> if (isSender) VIEW_TYPE_VOICE_SENDER else VIEW_TYPE_VOICE_RECEIVER
            6 -> if (isSender) VIEW_TYPE_FEED_SENDER else VIEW_TYPE_FEED_RECEIVER
            else -> VIEW_TYPE_UNKNOW
        }
        return viewType
    }

    /**
     * Binds the shared frame around every chat row by comparing the row with the one before it.
     * Subclasses call super.bind first and then fill their content area.
     */
    open inner class BaseChatHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Reassigned on each bind. The click listeners read this field when they run, so they act
         * on the snap currently bound to the recycled view.
         */
        private lateinit var snapModel: Snap

        override fun bind(position: Int) {
            snapModel = snapDataList[position]

            // The first row has no predecessor, so it shows the date header, time, avatar and name
            // and hides the new-message tag.
            if (position == 0) {
                itemView.findViewById<TextView>(R.id.chat_date).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.chat_date).text =
                    formatDate(snapModel.create_time)

                itemView.findViewById<TextView>(R.id.chat_frame_time).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.chat_frame_time).text =
                    ToastUtils.formatTime(snapModel.create_time)
                itemView.findViewById<FCHeadImageView>(R.id.chat_frame_head).visibility = View.VISIBLE
                itemView.findViewById<AreTextView>(R.id.chat_frame_name).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.chat_frame_time).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.new_msg_tag).visibility = View.GONE
            } else {
                val lastSnapModel = snapDataList[position - 1]
                // The new-message tag appears on the row directly after the marker snap.
                if (lastSnapModel.id == newMsgId) {
                    itemView.findViewById<LinearLayout>(R.id.new_msg_tag).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<LinearLayout>(R.id.new_msg_tag).visibility = View.GONE
                }
                // The date header appears only where the calendar day changes from the previous
                // row.
                if (isSameDay(lastSnapModel.create_time, snapModel.create_time)) {
                    itemView.findViewById<TextView>(R.id.chat_date).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.chat_date).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.chat_date).text =
                        formatDate(snapModel.create_time)
                }
                // The time shows when at least three whole minutes separate the two rows.
                // minutesBetween truncates, so a gap of 2 minutes 59 seconds counts as 2 and hides
                // the time.
                if (minutesBetween(snapModel.create_time, lastSnapModel.create_time) > 2) {
                    itemView.findViewById<TextView>(R.id.chat_frame_time).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.chat_frame_time).text =
                        ToastUtils.formatTime(snapModel.create_time)
                } else {
                    itemView.findViewById<TextView>(R.id.chat_frame_time).visibility = View.GONE
                }
                // The group check runs after the gap check and sets the time visibility again.
                // Rows from the same owner, on the same day and within two minutes, hide avatar,
                // name and time; any other row shows all three with the time text set.
                if (isSameGroup(lastSnapModel, snapModel)) {
                    itemView.findViewById<FCHeadImageView>(R.id.chat_frame_head).visibility = View.GONE
                    itemView.findViewById<AreTextView>(R.id.chat_frame_name).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.chat_frame_time).visibility = View.GONE
                } else {
                    itemView.findViewById<FCHeadImageView>(R.id.chat_frame_head).visibility = View.VISIBLE
                    itemView.findViewById<AreTextView>(R.id.chat_frame_name).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.chat_frame_time).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.chat_frame_time).text =
                        ToastUtils.formatTime(snapModel.create_time)
                }
            }
            // The avatar loads at 40 dp square from the host's newest URL for the owner, which by
            // default is the stored URL.
            val newestHeadUrl = getNewestHeadUrl(snapModel.ownerId, snapModel.owner_head)
            PictureHelper.displayThumbnail(
                newestHeadUrl,
                itemView.findViewById<FCHeadImageView>(R.id.chat_frame_head),
                dpToPx(40F),
                dpToPx(40F)
            )

            itemView.findViewById<FCHeadImageView>(R.id.chat_frame_head)
                .setOnClickListener {
                    ActivityNavigator.openUserProfileInMode(
                        mContext,
                        snapModel.ownerId,
                        profilePanelStyle
                    )
                }
            // A long click on one's own avatar is consumed and does nothing. On another user's
            // avatar it goes to onAtUser.
            if (snapModel.ownerId == CCApplication.getApp().currentUser.uid) {
                itemView.findViewById<FCHeadImageView>(R.id.chat_frame_head)
                    .setOnLongClickListener { true }
            } else {
                itemView.findViewById<FCHeadImageView>(R.id.chat_frame_head)
                    .setOnLongClickListener({
                        onAtUser.invoke(snapModel.ownerId, snapModel.owner_name)
                    })
            }
            itemView.findViewById<AreTextView>(R.id.chat_frame_name).b(
                getNewestNickname(
                    snapModel.ownerId,
                    snapModel.owner_name
                )
            )

            // Send-state styling treats the frame's item_frame as the content and state_layout as
            // the status area.
            applySendState(
                snapModel,
                itemView.findViewById(R.id.item_frame),
                itemView.findViewById(R.id.state_layout)
            )

        }

    }

    /**
     * Binds a type 4 row: a date header when the day changes, an optional small avatar and one
     * line of text. It does not extend BaseChatHolder, so the row has no time, name or send state.
     */
    inner class WeakMsgHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bind(position: Int) {
            val snapModel = snapDataList.get(position)
            if (position == 0) {
                itemView.findViewById<TextView>(R.id.chat_weak_date).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.chat_weak_date).text =
                    formatDate(snapModel.create_time)
            } else {
                val lastSnapModel = snapDataList[position - 1]
                if (isSameDay(lastSnapModel.create_time, snapModel.create_time)) {
                    itemView.findViewById<TextView>(R.id.chat_weak_date).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.chat_weak_date).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.chat_weak_date).text =
                        formatDate(snapModel.create_time)
                }
            }
            // An empty owner_head hides the avatar, and in that branch no click listener is set.
            if (TextUtils.isEmpty(snapModel.owner_head)) {
                itemView.findViewById<FCHeadImageView>(R.id.chat_weak_head).visibility = View.GONE
            } else {
                itemView.findViewById<FCHeadImageView>(R.id.chat_weak_head).visibility = View.VISIBLE
                PictureHelper.displayThumbnail(
                    snapModel.owner_head,
                    itemView.findViewById<FCHeadImageView>(R.id.chat_weak_head),
                    dpToPx(25F),
                    dpToPx(25F)
                )
                itemView.findViewById<FCHeadImageView>(R.id.chat_weak_head)
                    .setOnClickListener {
                        ActivityNavigator.openUserProfileInMode(
                            mContext,
                            snapModel.ownerId,
                            profilePanelStyle
                        )
                    }
            }
            // Without an owner name the text is shown as it is. With a name, both are filled into
            // weak_message_template and rendered as HTML.
            if (TextUtils.isEmpty(snapModel.owner_name)) {
                itemView.findViewById<TextView>(R.id.chat_weak_msg).text =
                    snapModel.text_content
            } else {
                val template = mContext.getString(
                    R.string.weak_message_template,
                    snapModel.owner_name,
                    snapModel.text_content
                )
                itemView.findViewById<TextView>(R.id.chat_weak_msg).text =
                    AppUtils.fromHtml(template)
            }
        }
    }

    /**
     * The long-click menu depends on ownership. The current user's sent rows use
     * chat_context_menu, where item 0 copies and item 2 calls onDeleteSnap; all other rows use the
     * copy array, where item 0 copies and item 1 calls onDeleteSnap.
     */
    inner class TextHolder(itemView: View) : BaseChatHolder(itemView) {
        val adapter: ChatContentAdapter get() = this@ChatContentAdapter
        override fun bind(position: Int) {
            super.bind(position)
            val snapModel = snapDataList[position]
            itemView.findViewById<AreTextView>(R.id.chat_text)
                .b(snapModel.text_content)
            if (snapModel.snap_send_status == SEND_STATUS_OK
                && snapModel.ownerId == CCApplication.getApp().currentUser.uid) {
                itemView.findViewById<AreTextView>(R.id.chat_text)
                    .setOnLongClickListener { view ->
                        MaterialDialog.Builder(view.context)
                            .items(
                                R.array.chat_context_menu
                            )
                            .itemsCallback { _, _, position, _ ->
                                if (0 == position) {
                                    // Copies the text as the view currently displays it, read at
                                    // click time.
                                    copyToClipboard(view.context, itemView.findViewById<AreTextView>(R.id.chat_text).text.toString())
                                } else if (2 == position) {
                                    onDeleteSnap(snapModel)
                                }
                            }
                            .show()
                        true
                    }
            } else {
                itemView.findViewById<AreTextView>(R.id.chat_text)
                    .setOnLongClickListener { view ->
                        MaterialDialog.Builder(view.context)
                            .items(
                                R.array.copy
                            )
                            .itemsCallback { _, _, position, _ ->
                                if (0 == position) {
                                    copyToClipboard(view.context, itemView.findViewById<AreTextView>(R.id.chat_text).text.toString())
                                } else if (1 == position) {
                                    onDeleteSnap(snapModel)
                                }
                            }
                            .show()
                        true
                    }
            }
        }
    }

    /**
     * Sizes the image view from the snap's stored dimensions, loads the picture from the network
     * or a file, and opens the shared preview on click.
     */
    inner class ImageHolder(itemView: View) : BaseChatHolder(itemView) {
        override fun bind(position: Int) {
            super.bind(position)
            val snapModel = snapDataList[position]
            val imgUrl = snapModel.img_original_url
            itemView.findViewById<FCImageView>(R.id.chat_image).setTag(imgUrl)
            // Images narrower than a third of the screen width are scaled up by 1.25 rather than
            // stretched. On a 1080 px screen a 200 px image gets width 250 because 200 < 360,
            // while a 400 px image fills the parent.
            if (snapModel.img_width < me.nereo.multi_image_selector.util.ScreenUtils.getScreenWidth() / 3) {
                itemView.findViewById<FCImageView>(R.id.chat_image).getLayoutParams().width =
                    (snapModel.img_width * 1.25).toInt()
            } else {
                itemView.findViewById<FCImageView>(R.id.chat_image).getLayoutParams().width =
                    ViewGroup.LayoutParams.MATCH_PARENT
            }
            // The height follows from the clamped ratio that calcAspectRatio returns.
            itemView.findViewById<FCImageView>(R.id.chat_image).setAspectRatio(
                calcAspectRatio(snapModel.img_width.toFloat(), snapModel.img_height.toFloat())
            )
            if (!TextUtils.isEmpty(imgUrl)
                && itemView.findViewById<FCImageView>(R.id.chat_image).getTag().equals(imgUrl)
            ) {
                // URLs with an http or https scheme are fetched remotely. Anything else is treated
                // as a local file path.
                if (imgUrl.startsWith("http://") || imgUrl.startsWith("https://")) {
                    PictureHelper.display(
                        imgUrl,
                        itemView.findViewById<FCImageView>(R.id.chat_image)
                    )
                } else {
                    PictureHelper.displayFile(
                        imgUrl,
                        itemView.findViewById<FCImageView>(R.id.chat_image)
                    )
                }
            } else {
                // An empty URL shows the app logo as a placeholder.
                PictureHelper.displayResource(
                    R.drawable.ic_app_logo,
                    itemView.findViewById<FCImageView>(R.id.chat_image)
                )
            }

            itemView.findViewById<FCImageView>(R.id.chat_image)
                .setOnClickListener {
                    // Opens the gallery at this image's position in imageBeans.
                    openImagePreview(imgUrl)
                }

            bindLongClickMenu(itemView.findViewById<FCImageView>(R.id.chat_image), snapModel)
        }
    }
    /**
     * Shows the cover image, and on click opens the gallery at the video's play URL, which is what
     * rebuildImageList stored as the bean path.
     */
    inner class VideoHolder(itemView: View) : BaseChatHolder(itemView) {
        override fun bind(position: Int) {
            super.bind(position)
            val snapModel = snapDataList[position]
            val coverUrl = snapModel.cover_url
            itemView.findViewById<FCImageView>(R.id.chat_video_cover).setTag(coverUrl)
            if (!TextUtils.isEmpty(coverUrl)
                && itemView.findViewById<FCImageView>(R.id.chat_video_cover)
                    .getTag().equals(coverUrl)
            ) {
                // Remote covers go through display; other non-empty covers go through displayFile.
                if (coverUrl!!.startsWith("http://") || coverUrl.startsWith("https://")) {
                    PictureHelper.display(
                        coverUrl,
                        itemView.findViewById<FCImageView>(R.id.chat_video_cover)
                    )
                } else {
                    PictureHelper.displayFile(
                        coverUrl,
                        itemView.findViewById<FCImageView>(R.id.chat_video_cover)
                    )
                }
            } else {
                PictureHelper.displayFile(
                    coverUrl,
                    itemView.findViewById<FCImageView>(R.id.chat_video_cover)
                )
            }

            // The play URL is read from the bound snap when the click happens.
            itemView.findViewById<FrameLayout>(R.id.chat_video_layout)
                .setOnClickListener {
                    val videoUrl = snapModel.play_url
                    openImagePreview(videoUrl)
                }

            bindLongClickMenu(itemView.findViewById<FrameLayout>(R.id.chat_video_layout), snapModel)
        }
    }

    /**
     * Sizes the bubble by clip length and shows an unread dot on other users' unplayed clips. It
     * downloads uncached audio and, on tap, starts or stops playback through the shared player.
     */
    inner class VoiceHolder(itemView: View) : BaseChatHolder(itemView) {
        override fun bind(position: Int) {
            super.bind(position)
            val snapModel = snapDataList[position]
            // The width is the duration times 2.5 plus 80 dp, so a 10-second clip gets 105 dp. A
            // duration of 0 or less leaves the width set by the layout or by a previous bind.
            if (snapModel.voice_duration > 0) {
                val lay = itemView.findViewById<RelativeLayout>(R.id.chat_voice_layout)
                    .getLayoutParams()
                lay.width = DensityUtils.dp2px(
                    mContext,
                    (snapModel.voice_duration * 2.5 + 80).toFloat()
                )
                itemView.findViewById<RelativeLayout>(R.id.chat_voice_layout)
                    .setLayoutParams(lay)
            }
            itemView.findViewById<TextView>(R.id.chat_voice_time_length).text =
                mContext.getString(R.string.voice_second, snapModel.voice_duration)
            // The unread dot is reset first so a recycled view does not keep it. It is then shown
            // only for other users' clips whose unread is 1.
            itemView.findViewById<ImageView>(R.id.chat_voice_tips).visibility = View.GONE
            if (snapModel.ownerId != CCApplication.getApp().currentUser.uid
                && snapModel.unread == 1
            ) {
                itemView.findViewById<ImageView>(R.id.chat_voice_tips).visibility =
                    View.VISIBLE
            }
            val voiceUrl = snapModel.voice_url
            // A row counts as ready only when it is sent and its audio is cached. Until then the
            // bubble pulses and the duration and icon stay hidden.
            if (snapModel.snap_send_status == SEND_STATUS_OK
                && AudioFiles.isCached(voiceUrl)
            ) {
                itemView.findViewById<RelativeLayout>(R.id.chat_voice_layout)
                    .clearAnimation()
                itemView.findViewById<TextView>(R.id.chat_voice_time_length)
                    .visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.chat_voice_icon)
                    .visibility = View.VISIBLE
            } else {
                startVoiceAnimation(itemView.findViewById<RelativeLayout>(R.id.chat_voice_layout))
                itemView.findViewById<TextView>(R.id.chat_voice_time_length)
                    .visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.chat_voice_icon)
                    .visibility = View.GONE
            }
            // Each bind of an uncached clip may try a download, and the set check lets only the
            // first one through.
            if (!AudioFiles.isCached(voiceUrl)) {
                val downloadPath = AudioFiles.getDownloadPath(voiceUrl)
                val downloadFile = File(downloadPath)

                if (voiceDownloadIngUrls.add(voiceUrl)) {
                    CCApplication.getApp().apiClient
                        .download(voiceUrl, downloadFile)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : DownloadObserver() {
                            override fun onDownloaded(event: DownloadEvent) {
                                // The refresh runs only while the hosting Activity is not
                                // finishing. It looks the row up again by URL because positions
                                // may have shifted since the download began.
                                if (mContext is Activity) {
                                    Logger.log("jdoe at sign >>> ImChatContentAdapter download success ImMessage Room onSuccess()")
                                    if (!(mContext as Activity).isFinishing) {
                                        val index = snapDataList.indexOfFirst {
                                            TextUtils.equals(it.voice_url, voiceUrl)
                                        }
                                        if (index >= 0) {
                                            notifyItemChanged(index)
                                        }
                                    }
                                }
                            }

                            // On a failure message, any file already at the download path is
                            // deleted.
                            override fun showToast(msg: String) {
                                super.showToast(msg)
                                if (downloadFile.exists()) {
                                    downloadFile.delete()
                                }
                            }

                            // Clears the in-flight entry whatever the outcome, so a later bind can
                            // retry.
                            override fun onFinish() {
                                super.onFinish()
                                Logger.log("jdoe at sign >>> onEnd()")
                                voiceDownloadIngUrls.remove(voiceUrl)
                            }

                        })
                }
            }
            itemView.findViewById<RelativeLayout>(R.id.chat_voice_layout)
                .setOnClickListener {
                    itemView.findViewById<ImageView>(R.id.chat_voice_tips).visibility = View.GONE
                    // The read mark and dot reset happen on every tap, even when the clip is not
                    // cached and nothing plays.
                    FunDatabaseManager.getInstance().markSnapRead(snapModel.id)
                    if (AudioFiles.isCached(snapModel.voice_url)) { // 已经下载
                        // If something is playing, its animation is stopped and the player
                        // released. A tap on the row that is playing ends here, so a second tap
                        // acts as stop.
                        if (audioPlayer.isPlaying()) {
                            playingVoiceView?.apply {
                                val ad = playingVoiceView!!.background as AnimationDrawable
                                if (ad.isRunning) {
                                    ad.stop()
                                }
                                playingVoiceView?.clearAnimation()
                            }
                            audioPlayer.release()
                            if (playingVoiceUrl == voiceUrl) {
                                playingVoiceUrl = ""
                                return@setOnClickListener
                            }
                        }
                        // Starts this clip unless it is the one already recorded as playing.
                        if (TextUtils.isEmpty(playingVoiceUrl)
                            || playingVoiceUrl != voiceUrl
                        ) {
                            // Switches the icon's background to the playing animation and starts
                            // it. The icon is kept as playingVoiceView so a tap on another row can
                            // stop it.
                            itemView.findViewById<ImageView>(R.id.chat_voice_icon)
                                .setBackgroundResource(R.drawable.play_voice_from_animation)
                            val ad = itemView.findViewById<ImageView>(R.id.chat_voice_icon)
                                .background as AnimationDrawable
                            ad.start()
                            playingVoiceView = itemView.findViewById<ImageView>(R.id.chat_voice_icon)
                            audioPlayer.load(voiceUrl)
                                .setOnCompletionListener { mediaPlayer: MediaPlayer? ->
                                    audioPlayer.release()
                                    if (ad.isRunning) {
                                        ad.stop()
                                    }
                                    itemView.findViewById<ImageView>(R.id.chat_voice_icon)
                                        .clearAnimation()
                                    itemView.findViewById<ImageView>(R.id.chat_voice_icon)
                                        .setBackgroundResource(R.drawable.play_voice_from3)
                                    // On completion the player is released, the animation stops
                                    // and the icon shows its resting picture again, so a later tap
                                    // on this row starts playing again.
                                    playingVoiceUrl = null
                                }
                            // Recorded after load, so the next tap can tell whether it targets the
                            // clip that is playing.
                            playingVoiceUrl = voiceUrl
                        }
                    }
                }
            bindLongClickMenu(itemView.findViewById<RelativeLayout>(R.id.chat_voice_layout), snapModel)
        }

        /**
         * Pulses the view between full and 40% opacity, reversing every second with no end, as a
         * pending indicator. The ready branch of bind removes it with clearAnimation.
         */
        private fun startVoiceAnimation(view: View) {
            val alphaAnim = AlphaAnimation(1.0f, 0.4f)
            alphaAnim.duration = 1000
            alphaAnim.fillAfter = true
            alphaAnim.fillBefore = true
            alphaAnim.repeatMode = Animation.REVERSE
            alphaAnim.repeatCount = Animation.INFINITE
            view.startAnimation(alphaAnim)
        }
    }

    /**
     * Renders a shared item stored as JSON in json_content. Type 0 is a feed entry whose subtype
     * chooses text, image, video, voice, vote or topic styling, and type 1 is a link.
     */
    inner class FeedHolder(view: View) : BaseChatHolder(view) {
        override fun bind(position: Int) {
            super.bind(position)
            val snapModel = snapDataList[position]
            val jsonMessage =
                GsonUtils.fromJson(snapModel.json_content, ChatJsonMessage::class.java)
            // All optional views are hidden and the type icon's gravity reset to END first,
            // because a recycled row may still carry another feed's state.
            itemView.findViewById<FCImageView>(R.id.chat_feed_image)
                .visibility = View.GONE
            itemView.findViewById<TextView>(R.id.chat_feed_text).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.chat_feed_type_icon).visibility =
                View.GONE
            (itemView.findViewById<ImageView>(R.id.chat_feed_type_icon)
                .getLayoutParams() as FrameLayout.LayoutParams)
                .gravity = Gravity.END
            itemView.findViewById<TextView>(R.id.chat_feed_type_img).visibility =
                View.GONE
            itemView.findViewById<TextView>(R.id.voice_time).visibility = View.GONE
            if (jsonMessage.type == 0) { // 动态
                when (jsonMessage.subtype) {
                    1 -> {
                        itemView.findViewById<TextView>(R.id.chat_feed_text).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextView>(R.id.chat_feed_text).text =
                            jsonMessage.content
                        // A positive text_style_id looks up a background. If one is found, its
                        // style is applied to the text and its image shown at 60 dp; without a
                        // style id the text gets a flat light grey background.
                        if (jsonMessage.text_style_id > 0) {
                            val textBg =
                                FeedTextBgManager.getInstance(mContext)
                                    .getTextBg(jsonMessage.text_style_id)
                            if (textBg != null) {
                                itemView.findViewById<FCImageView>(R.id.chat_feed_image)
                                    .visibility = View.VISIBLE
                                textBg.loadTextStyle(itemView.findViewById(R.id.chat_feed_text))
                                PictureHelper.displayThumbnail(
                                    textBg.bg,
                                    itemView.findViewById<FCImageView>(R.id.chat_feed_image),
                                    dpToPx(60F),
                                    dpToPx(60F)
                                )
                            }
                        } else {
                            itemView.findViewById<TextView>(R.id.chat_feed_text)
                                .setBackgroundColor(Color.parseColor("#F6F6F6"))
                        }
                    } // 文字

                    2 -> {
                        itemView.findViewById<FCImageView>(R.id.chat_feed_image)
                            .visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.chat_feed_type_img).visibility =
                            View.VISIBLE
                        PictureHelper.displayThumbnail(
                            jsonMessage.cover,
                            itemView.findViewById<FCImageView>(R.id.chat_feed_image),
                            dpToPx(60F),
                            dpToPx(60F)
                        )
                        // Shows the image count as text.
                        itemView.findViewById<TextView>(R.id.chat_feed_type_img).text =
                            jsonMessage.image_count.toString()
                    } // 图片

                    3 -> {
                        itemView.findViewById<FCImageView>(R.id.chat_feed_image)
                            .visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(R.id.chat_feed_type_icon).visibility =
                            View.VISIBLE
                        itemView.findViewById<ImageView>(R.id.chat_feed_type_icon)
                            .setImageResource(R.drawable.app_icon_with_video)
                        PictureHelper.displayThumbnail(
                            jsonMessage.cover,
                            itemView.findViewById<FCImageView>(R.id.chat_feed_image),
                            dpToPx(60F),
                            dpToPx(60F)
                        )
                    } // 视频

                    4 -> {
                        itemView.findViewById<FCImageView>(R.id.chat_feed_image)
                            .visibility = View.VISIBLE
                        PictureHelper.displayResource(
                            R.drawable.chat_icon_feed_with_voice,
                            itemView.findViewById<FCImageView>(R.id.chat_feed_image)
                        )
                        itemView.findViewById<TextView>(R.id.voice_time).visibility = View.VISIBLE
                        // The voice duration is formatted through the number_second string.
                        itemView.findViewById<TextView>(R.id.voice_time).text =
                            mContext.getString(R.string.number_second, jsonMessage.voice_duration)
                    } // 语音

                    5 -> {
                        itemView.findViewById<FCImageView>(R.id.chat_feed_image)
                            .visibility = View.VISIBLE
                        // Vote entries fall back to a bundled vote picture when there is no cover.
                        if (TextUtils.isEmpty(jsonMessage.cover)) {
                            PictureHelper.displayResource(
                                R.drawable.chat_icon_feed_with_vote,
                                itemView.findViewById<FCImageView>(R.id.chat_feed_image)
                            )
                        } else {
                            PictureHelper.displayThumbnail(
                                jsonMessage.cover,
                                itemView.findViewById<FCImageView>(R.id.chat_feed_image),
                                dpToPx(60F),
                                dpToPx(60F)
                            )
                        }
                        itemView.findViewById<ImageView>(R.id.chat_feed_type_icon).visibility =
                            View.VISIBLE
                        itemView.findViewById<ImageView>(R.id.chat_feed_type_icon)
                            .setImageResource(R.drawable.app_icon_with_vote)
                    } // 投票

                    6 -> {
                        itemView.findViewById<FCImageView>(R.id.chat_feed_image)
                            .visibility = View.VISIBLE
                        PictureHelper.displayThumbnail(
                            jsonMessage.cover,
                            itemView.findViewById<FCImageView>(R.id.chat_feed_image),
                            dpToPx(60F),
                            dpToPx(60F)
                        )
                        itemView.findViewById<ImageView>(R.id.chat_feed_type_icon).visibility =
                            View.VISIBLE
                        itemView.findViewById<ImageView>(R.id.chat_feed_type_icon)
                            .setImageResource(R.drawable.app_icon_with_topic)
                    } // 专题
                }
            } else if (jsonMessage.type == 1) { // 链接
                // Link entries show their cover or a bundled link picture, with the link icon
                // centred over it instead of placed at the end.
                if (TextUtils.isEmpty(jsonMessage.cover)) {
                    itemView.findViewById<FCImageView>(R.id.chat_feed_image).visibility =
                        View.VISIBLE
                    PictureHelper.displayResource(
                        R.drawable.chat_bg_feed_with_link,
                        itemView.findViewById<FCImageView>(R.id.chat_feed_image)
                    )
                } else {
                    itemView.findViewById<FCImageView>(R.id.chat_feed_image).visibility =
                        View.VISIBLE
                    PictureHelper.displayThumbnail(
                        jsonMessage.cover,
                        itemView.findViewById<FCImageView>(R.id.chat_feed_image),
                        dpToPx(60F),
                        dpToPx(60F)
                    )
                }
                itemView.findViewById<ImageView>(R.id.chat_feed_type_icon).visibility =
                    View.VISIBLE
                (itemView.findViewById<ImageView>(R.id.chat_feed_type_icon)
                    .getLayoutParams() as FrameLayout.LayoutParams)
                    .gravity = Gravity.CENTER
                itemView.findViewById<ImageView>(R.id.chat_feed_type_icon)
                    .setImageResource(R.drawable.svg_icon_link)
            }
            // For every type, the title falls back to chat_feed_link_no_text when the JSON has no
            // content.
            if (TextUtils.isEmpty(jsonMessage.content)) {
                itemView.findViewById<TextView>(R.id.chat_feed_title).text =
                    mContext.getString(R.string.chat_feed_link_no_text)
            } else {
                itemView.findViewById<TextView>(R.id.chat_feed_title).text =
                    jsonMessage.content
            }
            // The click target depends on the JSON. Links open link_url as a web page; topic
            // entries (subtype 6) open subject detail in IN_SPACE mode and the subject flow
            // otherwise; other feed entries open the story with source 8 in IN_SPACE mode and 4
            // otherwise. Other types do nothing on click.
            itemView.findViewById<CardView>(R.id.chat_feed_layout).setOnClickListener {
                if (jsonMessage.type == 1) {
                    ActivityNavigator.openH5Page(mContext, jsonMessage.link_url)
                } else if (jsonMessage.type == 0) {
                    if (jsonMessage.subtype == 6) {
                        if (profilePanelStyle === UserProfilePanel.ProfileMode.IN_SPACE) {
                            ActivityNavigator.openSubjectDetail(
                                mContext,
                                -1,
                                jsonMessage.id
                            )
                        } else {
                            ActivityNavigator.openSubjectFlowStyle(
                                mContext,
                                -1,
                                -1,
                                jsonMessage.id,
                                ""
                            )
                        }
                    } else {
                        ActivityNavigator.openStoryWithSource(
                            mContext,
                            -1,
                            jsonMessage.id,
                            false,
                            "",
                            if (profilePanelStyle === UserProfilePanel.ProfileMode.IN_SPACE) 8 else 4
                        )
                    }
                }
            }

            bindLongClickMenu(itemView.findViewById<CardView>(R.id.chat_feed_layout), snapModel)
        }
    }

    /**
     * Fallback for unmapped snap types. It binds the frame and logs the row, leaving the content
     * area as its layout defines it.
     */
    inner class UnknownHolder(view: View) : BaseChatHolder(view) {
        override fun bind(position: Int) {
            super.bind(position)
            val snapModel = snapDataList[position]
            Log.d("ChatContentAdapter", "UnknownHolder:" + position + snapModel)
        }
    }

    /**
     * Puts the text on the system clipboard as a plain-text clip labelled message, replacing the
     * current contents.
     */
    fun copyToClipboard(context: Context, message: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("message", message)
        clipboard.primaryClip = clip
    }

    /**
     * Opens the whole gallery rather than one item, so the preview can move between neighbouring
     * images and videos.
     */
    private fun openImagePreview(imgUrl: String) {
        var index = 0
        for (i in imageBeans.indices) {
            // Matches the clicked URL against path, which rebuildImageList fills from
            // img_original_url for images and from play_url for videos. When nothing matches, the
            // preview opens at index 0.
            if (imgUrl == imageBeans[i].path) {
                index = i
                break
            }
        }
        AppUtils.previewImageBeans(mContext, imageBeans, index)
    }

    /**
     * Only the current user's sent rows get the withdraw menu. For every other row the listener is
     * cleared, because the view may be recycled from a row that had one.
     */
    private fun bindLongClickMenu(view: View, snapModel: Snap) {
        if (snapModel.snap_send_status == SEND_STATUS_OK
            && snapModel.ownerId == CCApplication.getApp().currentUser.uid
        ) {
            view.setOnLongClickListener(WithdrawLongClickListener(this, snapModel, view))
        } else {
            view.setOnLongClickListener(null)
        }
    }

    /**
     * Styles a row by send status. Sent rows hide the status area and draw fully opaque; sending
     * rows hide it and draw at half opacity; failed rows show the error text without the progress
     * bar and pass taps on the area to onErrorClick. The no-op listeners replace one left on a
     * recycled view by a failed row, and a status outside these three values changes nothing.
     */
    private fun applySendState(
        snapModel: Snap?,
        contentView: View,
        sendStateLayout: LinearLayout
    ) {
        if (snapModel == null) {
            return
        }
        if (snapModel.snap_send_status == SEND_STATUS_OK) {
            sendStateLayout.visibility = View.GONE
            contentView.alpha = 1.0f
            sendStateLayout.setOnClickListener { }
        } else if (snapModel.snap_send_status == SEND_STATUS_SENDING) {
            sendStateLayout.visibility = View.GONE
            contentView.alpha = 0.5f
            sendStateLayout.setOnClickListener { }
        } else if (snapModel.snap_send_status == SEND_STATUS_ERROR) {
            sendStateLayout.visibility = View.VISIBLE
            val progressBar: ProgressBar = sendStateLayout.findViewById(R.id.progressBar)
            progressBar.visibility = View.GONE
            val errorText: TextView = sendStateLayout.findViewById(R.id.error_text)
            errorText.visibility = View.VISIBLE
            sendStateLayout.setOnClickListener({
                onErrorClick(snapModel)
            })
        }
    }

    /**
     * Long-click menu for the current user's own sent image, video, voice and feed rows. Item 0
     * copies text only when the view's tag is an AreTextView, and item 1 calls onDeleteSnap with
     * the bound snap.
     */
    private class WithdrawLongClickListener internal constructor(
        private val adapter: ChatContentAdapter?,
        private val snap: Snap,
        private val snapView: View
    ) : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            MaterialDialog.Builder(view.context)
                .items(
                    R.array.withdraw
                )
                .itemsCallback { _, _, position, _ ->
                    if (0 == position) {
                        val textView = snapView.tag
                        if (textView is AreTextView) {
                            adapter!!.copyToClipboard(view.context, textView.getText().toString())
                        }
                    } else if (1 == position) {
                        adapter!!.onDeleteSnap(snap)
                    }
                }
                .show()
            return true
        }
    }

    /**
     * A row joins the previous row's group when the owner matches, both fall on the same calendar
     * day, and minutesBetween finds at most two whole minutes between them.
     */
    private fun isSameGroup(lastSnap: Snap, snap: Snap): Boolean {
        if (lastSnap.ownerId != snap.ownerId) {
            return false
        }
        return (isSameDay(lastSnap.create_time, snap.create_time)
                && minutesBetween(snap.create_time, lastSnap.create_time) <= 2)
    }

    /**
     * Whole minutes from the second time to the first, truncated toward zero by integer division.
     * For example 179,999 ms gives 2 and 180,000 ms gives 3, and a second time later than the
     * first gives zero or a negative value.
     */
    fun minutesBetween(milliSecond1: Long, milliSecond2: Long): Long {
        return (milliSecond1 - milliSecond2) / 60000
    }

    /**
     * Compares yyyy.MM.dd strings formatted in the default time zone. Today's date returns the
     * fixed today label, the day before returns the yesterday label, and any other day returns the
     * formatted date itself.
     */
    private fun formatDate(time: Long): String {
        val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        val dateString = sdf.format(Date(time))
        val nowString = sdf.format(Date())
        if (dateString == nowString) {
            return "今天"
        }
        val calendar: Calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, -1)
        if (dateString == sdf.format(calendar.time)) {
            return "昨天"
        }

        return sdf.format(Date(time))
    }

    /**
     * Same day means the same year and the same day of year in the default time zone, so two times
     * on either side of local midnight count as different days even when minutes apart.
     */
    private fun isSameDay(milli1: Long, milli2: Long): Boolean {
        val cal1 = Calendar.getInstance()
        cal1.timeInMillis = milli1
        val cal2 = Calendar.getInstance()
        cal2.timeInMillis = milli2
        return (cal1[Calendar.YEAR] == cal2[Calendar.YEAR]
                && cal1[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR])
    }

    /**
     * Inflates the shared frame without attaching it to the parent, then inflates the content
     * layout straight into the frame's item_frame container. The outer frame is returned as the
     * item view.
     */
    private fun inflateChatFrame(layoutRes: Int, root: ViewGroup): View {
        val layoutInflater = LayoutInflater.from(mContext)
        val view = layoutInflater.inflate(R.layout.list_item_chat_frame, root, false)
        layoutInflater.inflate(layoutRes, view.findViewById<FrameLayout>(R.id.item_frame), true)
        return view
    }

    /**
     * Returns width over height clamped between 9:16 and 16:9, and a zero dimension gives 1. For
     * example 3000 by 1000 gives 3, clamped to about 1.78, and 500 by 2000 gives 0.25, raised to
     * 0.5625.
     */
    private fun calcAspectRatio(width: Float, height: Float): Float {
        var ratio = if (width == 0f || height == 0f) 1f else width / height
        if (ratio < 9f / 16f) {
            ratio = 9f / 16f
        } else if (ratio > 16f / 9f) {
            ratio = 16f / 9f
        }
        return ratio
    }

    /**
     * Send status codes stored in snap_send_status. They are compared by applySendState,
     * onSnapSent, bindLongClickMenu, the text menu and the min and max id queries.
     */
    companion object {
        private const val SEND_STATUS_OK = 0
        private const val SEND_STATUS_SENDING = 1
        private const val SEND_STATUS_ERROR = 2
    }
}
