package com.veltetro.lava.ui.chat

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.LongSparseArray
import android.view.View
import com.veltetro.base.util.ToastUtils
import com.veltetro.lava.CCApplication
import com.veltetro.lava.R
import com.veltetro.lava.base.AppUtils
import com.veltetro.lava.base.BitMaskUtils
import com.veltetro.lava.base.PrefsHelper
import com.veltetro.lava.data.Snap
import com.veltetro.lava.data.event.GlobalDrawerOpened
import com.veltetro.lava.data.event.UserInfoChangeEvent
import com.veltetro.lava.socket.SocketUtils
import com.veltetro.lava.socket.SyncManager
import com.veltetro.lava.socket.model.ChannelSyncDone
import com.veltetro.lava.ui.chat.model.ImageRequest
import com.veltetro.lava.ui.chat.model.MentionInfo
import com.veltetro.lava.ui.chat.model.VideoRequest
import com.veltetro.lava.ui.chat.model.VoiceRequest
import com.veltetro.pictureservice.PictureHelper
import com.chinalwb.are.e.a_2
import com.chinalwb.are.render.AreTextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.fragment_chat.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SnapChatFragment : BaseChatFragment() {
    class OwnerInfo(val id: Long, val nickname: String, val headUrl: String)

    companion object SnapChatFragmentFactory {
        @JvmStatic
        fun newInstance(spaceId: Long, channelId: Long): SnapChatFragment {
            val fragment = SnapChatFragment()
            val args = Bundle()
            args.putLong("SPACE_ID", spaceId)
            args.putLong("CHANNEL_ID", channelId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_chat

    private var subscribeLastSnapId: Long by Delegates.notNull()
    private var loadingHistory = false
    private var loadRequested = false

    private var newMsgCount = 0
    private var newMsgFirstId = 0L
    private var scrollDisposable: Disposable? = null
    private val cachedSnaps = ArrayList<Snap>()
    private var ownerCache = LongSparseArray<OwnerInfo>()
    private val mentions = ArrayList<MentionInfo>()

    private fun resolveNickname(ownerId: Long, fallback: String): String {
        if (ownerId == CCApplication.getApp().uid) {
            return CCApplication.getApp().currSpace.me.nick_name
        }
        return ownerCache[ownerId]?.nickname ?: fallback
    }

    private fun resolveHeadUrl(ownerId: Long, fallback: String): String {
        if (ownerId == CCApplication.getApp().uid) {
            return fallback
        }
        return ownerCache[ownerId]?.headUrl ?: fallback
    }

    private fun updateOwnerCache(vararg snapLists: List<Snap>): Boolean {
        var changed = false
        for (snap in snapLists.flatMap { it }) {
            val cached = ownerCache[snap.ownerId]
            val isValid = cached != null && (snap.id <= cached.id ||
                TextUtils.equals(snap.owner_name, cached.nickname) &&
                TextUtils.equals(snap.owner_head, cached.headUrl))
            if (!isValid) {
                ownerCache.put(snap.ownerId, OwnerInfo(snap.id, snap.owner_name, snap.owner_head))
                changed = true
            }
        }
        return changed
    }

    private fun hasDuplicateIds(old: List<Snap>, new: List<Snap>): Boolean {
        if (old.isEmpty() || new.isEmpty()) return false
        val totalSize = old.size + new.size
        val uniqueIds = HashSet<Long>()
        for (snap in old) uniqueIds.add(snap.id)
        for (snap in new) uniqueIds.add(snap.id)
        return uniqueIds.size < totalSize
    }

    private fun mergeSnapsById(vararg snapLists: List<Snap>): List<Snap> {
        val merged = HashMap<Long, Snap>()
        for (snap in snapLists.flatMap { it }) {
            merged[snap.id] = snap
        }
        return merged.values.toList().sortedBy { it.create_time }
    }

    private fun applyFetchedSnapsList(snaps: List<Snap>) {
        loadRequested = false
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        updateOwnerCache(snaps)
        val oldList = chatContentAdapter.getSnapDataList()
        if (hasDuplicateIds(cachedSnaps, snaps)) {
            val combined = mergeSnapsById(cachedSnaps, oldList, snaps)
            chatContentAdapter.setSnapList(combined)
            loadingHistory = false
            cachedSnaps.clear()
            scrollToPosition(0)
            return
        }
        val layoutManager = recycler_view.layoutManager as LinearLayoutManager
        val savedPos = layoutManager.findFirstCompletelyVisibleItemPosition()
        val savedId = oldList.getOrNull(savedPos)?.id
        val isGap = hasDuplicateIds(oldList, snaps)
        if (isGap) {
            val combined = mergeSnapsById(oldList, snaps)
            chatContentAdapter.setSnapList(combined)
            var newIndex = -1
            for (i in combined.indices) {
                if (combined[i].id == savedId) {
                    newIndex = i
                    break
                }
            }
            scrollToPosition(newIndex)
        } else {
            chatContentAdapter.setSnapList(snaps)
            refresh_layout.setEnableLoadMore(true)
            scrollToPosition(0)
        }
    }

    override fun initPresenter() {
        adjust_size_layout.setOnKeyboardChangeListener { show, height ->
            if (show) {
                if (loadingHistory && cachedSnaps.isNotEmpty()) {
                    chatContentAdapter.setSnapList(cachedSnaps)
                    loadingHistory = false
                }
                scrollToBottom()
            }
        }

        chatManager.setSnapsListener { snaps ->
            applyFetchedSnapsList(snaps)
        }

        chatManager.setRequestSnapsFailListener {
            loadRequested = false
            refresh_layout.finishRefresh()
            refresh_layout.finishLoadMore()
        }

        chatManager.setSubscribeSnapChannelListener { result ->
            if (result.isSuccess) {
                val sentManualSnaps = result.getMergedSnaps().filter { it.snap_send_status == 0 }
                val lastManualSnap = sentManualSnaps.maxByOrNull { it.id }
                if (lastManualSnap == null || lastManualSnap.id != subscribeLastSnapId) {
                    chatContentAdapter.setNewMsgId(subscribeLastSnapId)
                }
                updateOwnerCache(result.getMergedSnaps())
                newMsgCount = result.moreSnapCount
                newMsgFirstId = result.minMoreSnapId
                mentions.clear()
                mentions.addAll(result.mentions.map { MentionInfo(it) }
                    .sortedByDescending { it.getSnapId() })
                if (newMsgCount > 0 || mentions.isNotEmpty()) {
                    recyclerInitializer = { recyclerView ->
                        scrollDisposable = Observable.just(0).delay(200, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                stopVoiceRecording()
                                recyclerInitializer = {}
                                AppUtils.disposeQuietly(scrollDisposable)
                                scrollDisposable = null
                            }
                    }
                }

                chatContentAdapter.setSnapList(result.getMergedSnaps())
                SyncManager.writeChannelKey(spaceId, channelId, result.getLastKey())
                scrollToBottom()
                chatContentAdapter.getMaxSendingId()?.let {
                    addDisposable(PrefsHelper.updateChannelLatestId(spaceId, channelId, it))
                }
                if (targetSnapId > 0) {
                    val currentPos = chatContentAdapter.getSnapDataList().indexOfFirst { it.id == targetSnapId }
                    if (currentPos >= 0) {
                        scrollToPosition(currentPos)
                    } else {
                        scrollToSnapId(targetSnapId)
                    }
                }
            } else {
                ToastUtils.showToast(result.subscribeMsg)
            }
        }

        chatManager.setReceiveSnapListener { data ->
            chatContentAdapter.addSnap(data)
            scrollToPosition(chatContentAdapter.itemCount - 1)
        }

        chatManager.setSyncSnapListener { ret, localId, snapId ->
            if (ret == 13000) {
                chatContentAdapter.onSnapSent(localId, snapId)
                ToastUtils.showToast(R.string.channel_no_send_permission)
                startVoiceRecording()
            } else {
                chatContentAdapter.onSnapSent(localId, snapId)
                chatContentAdapter.getMaxSendingId()?.let {
                    PrefsHelper.updateChannelLatestId(spaceId, channelId, it)
                }
            }
        }

        chatManager.setSnapReadListener { snap ->
            chatContentAdapter.notifySnapChanged(snap)
        }

        chatContentAdapter.setShowNewMsg {
            scrollToBottom()
        }

        refresh_layout.setOnRefreshListener {
            if (!loadRequested) {
                loadOlderSnaps(20)
            } else {
                refresh_layout.finishRefresh()
            }
        }
        refresh_layout.setOnLoadMoreListener {
            var newerSnapId = chatContentAdapter.getMaxSendingId()
            if (newerSnapId != null && !loadRequested) {
                loadNewerSnaps(newerSnapId)
            } else {
                refresh_layout.finishLoadMore()
            }
        }
        subscribeLastSnapId = chatManager.subscribeChannel(spaceId, channelId)
        inflateEmojiPanel()
        chatContentAdapter.setOnAtUser { ownerId, nickName ->
            val editor = edit_input
            editor.a(a_2("0:$ownerId", nickName))
            true
        }
        chatContentAdapter.setGetNewestNickname { ownerId, nickname ->
            resolveNickname(ownerId, nickname)
        }
        chatContentAdapter.setGetNewestHeadUrl { ownerId, headUrl ->
            resolveHeadUrl(ownerId, headUrl)
        }

        func_layout.setOnCheckPermission {
            BitMaskUtils.hasFlag100000(CCApplication.getApp().getPermission(channelId))
        }
        func_layout.setOnNoPermissionTouchDown {
            ToastUtils.showToast(R.string.channel_no_send_permission)
            startVoiceRecording()
        }

        recycler_view.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (new_msg_num_card.visibility != View.VISIBLE) {
                        return
                    }
                    setupEditor()
                }
            },
        )
    }

    private fun setupEditor() {
        val layoutManager = recycler_view.layoutManager as LinearLayoutManager
        val visiblePosition = layoutManager.findFirstVisibleItemPosition()
        val readId = chatContentAdapter.getSnapDataList()[visiblePosition].id
        if (mentions.isNotEmpty()) {
            val newMentions = mentions.filter { it.getSnapId() < readId }
            mentions.clear()
            mentions.addAll(newMentions)
            setupViews()
        }
        if (newMsgCount > 0 && newMsgFirstId > 0 && readId <= newMsgFirstId) {
            newMsgCount = 0
            newMsgFirstId = 0L
            setupViews()
        }
    }

    private fun setupViews() {
        if (mentions.isNotEmpty()) {
            // 有@消息时显示第一条@消息
            new_msg_num_card.visibility = View.VISIBLE
            new_msg_num.visibility = View.GONE
            mention_layout.visibility = View.VISIBLE
            val mention = mentions.get(0)
            PictureHelper.displayThumbnail(
                mention.getAvatarUrl(),
                mention_head,
                dpToPx(25f),
                dpToPx(25f),
            )
            mention_text.text = getString(R.string.mention_me, mention.getNickName())
            mention_layout.setOnClickListener {
                val currentPos = scrollToSnapId(mention.getSnapId())
                if (currentPos) {
                    mentions.remove(mention)
                    setupViews()
                }
            }
        } else if (newMsgCount > 0 && newMsgFirstId > 0) {
            new_msg_num_card.visibility = View.VISIBLE
            new_msg_num.visibility = View.VISIBLE
            mention_layout.visibility = View.GONE
            if (newMsgCount > 99) {
                new_msg_num.text = getString(R.string.new_msg_num, "99+")
            } else {
                new_msg_num.text = getString(R.string.new_msg_num, newMsgCount.toString())
            }
            new_msg_num.setOnClickListener {
                val currentPos = scrollToSnapId(newMsgFirstId)
                if (currentPos) {
                    newMsgCount = 0
                    newMsgFirstId = 0L
                    new_msg_num_card.visibility = View.GONE
                }
            }
        } else {
            new_msg_num_card.visibility = View.GONE
        }
    }

    private fun inflateEmojiPanel() {
        val hasPermission = BitMaskUtils.hasFlag100000(CCApplication.getApp().getPermission(channelId))
        if (hasPermission) {
            no_permission_text.visibility = View.GONE
            func_layout_input.visibility = View.VISIBLE
            func_layout_button.visibility = View.VISIBLE
        } else {
            startVoiceRecording()
        }
    }

    private fun startVoiceRecording() {
        no_permission_text.visibility = View.VISIBLE
        func_layout_input.visibility = View.GONE
        func_layout_button.visibility = View.GONE
        func_layout_more.visibility = View.GONE
        popup_frame.visibility = View.GONE
    }

    private fun stopVoiceRecording() {
        val layoutManager = recycler_view.layoutManager as LinearLayoutManager
        var visiblePos = layoutManager.findFirstVisibleItemPosition()
        visiblePos = if (visiblePos < 0) {
            0
        } else {
            visiblePos
        }
        val snaps = chatContentAdapter.getSnapDataList()
        val removeCount = (snaps.size - visiblePos)
        newMsgCount -= removeCount
        val currentSnaps = snaps.subList(visiblePos, snaps.size).filter { it.type == 1 }
        for (snap in currentSnaps) {
            val matcher =
                AreTextView.c
                    .matcher(snap.text_content)
            while (matcher.find()) {
                val url = snap.text_content.substring(matcher.start(), matcher.end())
                val arKey = a_2(url)
                val keyList = arKey.key.split(":").map { it.toLong() }
                val isMentionMe = keyList[0] == 0L && keyList[1] == CCApplication.getApp().uid
                val isMentionAll =
                    keyList[0] == 1L && CCApplication.getApp().currSpace.me.roles.indexOfFirst { it.id == keyList[1] } >= 0
                if (isMentionMe || isMentionAll) {
                    mentions.removeAll { it.getSnapId() == snap.id }
                }
            }
        }
        setupViews()
    }

    private fun requestSnaps(
        beginSnapId: Long,
        endSnapId: Long,
        count: Int,
    ) {
        loadRequested = true
        chatManager.loadMoreSnapsFromServer(spaceId, channelId, beginSnapId, endSnapId, count)
    }

    private fun loadOlderSnaps(count: Int) {
        var maxSnapId = chatContentAdapter.getMinSendingId()
        if (maxSnapId == null) {
            refresh_layout.finishRefresh()
        } else {
            requestSnaps(0, maxSnapId, count)
        }
    }

    private fun scrollToSnapId(snapId: Long): Boolean {
        val currentPos =
            chatContentAdapter.getSnapDataList().indexOfFirst {
                it.id == snapId
            }
        if (currentPos >= 0) {
            scrollToPosition(currentPos)
            return true
        } else if (loadRequested) {
            return false
        }
        var maxSnapId = chatContentAdapter.getMinSendingId() ?: 0L
        if (!loadingHistory) {
            cachedSnaps.addAll(chatContentAdapter.getSnapDataList())
        }
        loadingHistory = true
        requestSnaps(snapId, maxSnapId, 20)
        return true
    }

    private fun loadNewerSnaps(lastSnapId: Long) {
        if (!loadingHistory) {
            refresh_layout.finishLoadMore()
            refresh_layout.setEnableLoadMore(false)
            return
        }
        requestSnaps(lastSnapId, 0L, 20)
    }

    override fun sendText(text: String) {
        chatManager.sendTextSnap(
            spaceId,
            channelId,
            1,
            text,
        )
    }

    override fun sendImages(imgPaths: List<String>) {
        chatManager.sendMedia(ImageRequest(spaceId, channelId, imgPaths))
    }

    override fun sendMediaFile(videoPath: String) {
        chatManager.sendMedia(VideoRequest(spaceId, channelId, videoPath))
    }

    override fun buildVoiceSnap(voicePath: String): Snap {
        return chatManager.sendMedia(VoiceRequest(spaceId, channelId, voicePath))
    }

    override fun sendVoiceSnap(snap: Snap) {
        chatManager.sendVoice(snap)
    }

    override fun sendSnap(snap: Snap) {
        chatManager.sendChannelSnap(snap)
    }

    override fun onSnapClick(snap: Snap) {
        snap.snap_send_status = 1
        chatContentAdapter.notifySnapChanged(snap)
        chatManager.resendSnap(snap)
    }

    override fun onSnapLongClick(snap: Snap) {
        chatManager.operateSnap(spaceId, channelId, snap)
    }

    override fun onDestroy() {
        chatManager.unsubscribeChannel(spaceId, channelId)
        scrollDisposable?.let { AppUtils.disposeQuietly(it) }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(data: ChannelSyncDone?) {
        if (data == null) return
        if (data.spaceId == spaceId && data.channelId == channelId) {
            val ownerChanged = updateOwnerCache(data.addList, data.updateList)
            if (loadingHistory && cachedSnaps.isNotEmpty()) {
                val newSnaps = data.addList
                val updateSnaps = data.updateList
                val deleteIds = data.deleteList.toSet()
                val combined =
                    mergeSnapsById(
                        cachedSnaps,
                        newSnaps,
                        updateSnaps,
                    ).filter { it.id !in deleteIds }
                    .sortedBy { it.create_time }
                cachedSnaps.clear()
                cachedSnaps.addAll(combined)
                val maxId = combined.maxByOrNull { it.id }?.id
                maxId?.let { PrefsHelper.updateChannelLatestId(spaceId, channelId, it) }
            } else {
                chatContentAdapter.onChannelSync(data, ownerChanged)
                SyncManager.writeChannelKey(spaceId, channelId, data.dataVersion)
                chatContentAdapter.getMaxSendingId()?.let {
                    PrefsHelper.updateChannelLatestId(spaceId, channelId, it)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: GlobalDrawerOpened) {
        hideKeyboard(edit_input.windowToken)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SocketUtils) {
        inflateEmojiPanel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UserInfoChangeEvent) {
        chatContentAdapter.notifyDataSetChanged()
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        inflateEmojiPanel()
    }

    override fun getPageId(): Long = channelId
}
