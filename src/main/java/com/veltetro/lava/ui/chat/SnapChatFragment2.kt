/*
 * Shows one chat: it asks chatManager for messages and older pages, renders each list it gets back
 * in showSnaps, and hands outgoing text, images, video, voice and snap taps to chatManager.
 * Pull-to-refresh raises refreshing and bumps page, and showSnaps then clears the flag and stops
 * the spinner. A SnapSyncDone event reloads the chat. Tearing down tells chatManager the chat was
 * exited and updates unread state.
 */
package com.veltetro.lava.ui.chat

import android.content.Intent
import android.os.Bundle
import com.veltetro.lava.CCApplication
import com.veltetro.lava.R
import com.veltetro.lava.base.cache.FunDatabaseManager
import com.veltetro.lava.data.Snap
import com.veltetro.lava.data.event.SnapUnReadCountChange
import com.veltetro.lava.socket.model.SnapSyncDone
import com.veltetro.lava.ui.chat.model.ImageRequest
import com.veltetro.lava.ui.im.ImVoiceSendCallback
import com.veltetro.lava.ui.im.data.ImImageMessage
import com.veltetro.lava.ui.im.data.ImVideoMessage
import com.chinalwb.are.AREditor
import com.chinalwb.are.e.a_2
import com.chinalwb.are.strategies.b_2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SnapChatFragment2 : BaseChatFragment() {
    /**
     * Raised by the refresh listener and cleared in showSnaps, which also finishes the refresh.
     */
    var refreshing = false
    /**
     * Starts at 1 and is incremented before each request, so the first pull asks for page 2.
     */
    var page = 1
    private val requestCode: Int = 666

    /**
     * Set on the input editor; both methods do nothing, and the Boolean one returns false for
     * every item.
     */
    class NoOpAtStrategy : b_2 {
        override fun a() {
        }

        override fun a(atItem: a_2): Boolean {
            return false
        }
    }


    override fun initPresenter() {

        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            refreshing = true
            page++
            chatManager.sendLoadPage(chatId, page)
        }
        chatManager.loadMessages(chatId)
        chatManager.setListener { snapList, isLatest -> showSnaps(snapList, isLatest) }

        setupEditor()

        view!!.findViewById<AREditor>(R.id.edit_input).setAtStrategy(
            NoOpAtStrategy()
        )
    }

    private fun setupEditor() {
        val chatBox = FunDatabaseManager.getInstance().session.chatBoxDao.load(chatId)
        if (chatBox == null) {
            return
        }
        // the first member that is not the current user is the chat partner
        val index = chatBox.users.indexOfFirst { it.uid != CCApplication.getApp().currentUser.uid }
        // indexOfFirst gives -1 when no member differs from the current user, and this guard then
        // skips the title update.
        if ((index in chatBox.users.indices).not()) return

        val user = chatBox.users[index]

        if (context is PrivateChatActivity)
            (context as PrivateChatActivity).updateTitle(user)
    }


    override fun sendImages(imgPaths: List<String>) {
        // The two-argument constructor stores chatId as targetId, so the message goes to chatId.
        val request = ImageRequest(chatId, imgPaths)
        chatManager.sendImageMessage(ImImageMessage(request.targetId, request.imgPaths))
    }

    override fun sendMediaFile(videoPath: String) {
        chatManager.sendVideoMessage(ImVideoMessage(chatId, videoPath))
    }

    override fun buildVoiceSnap(voicePath: String): Snap {
        return chatManager.sendVoice(ImVoiceSendCallback(chatId, voicePath))
    }

    override fun sendSnap(snap: Snap) {
        chatManager.sendSnap(snap)
    }

    override fun sendVoiceSnap(snap: Snap) {
        chatManager.sendVoiceSnap(snap)
    }

    override fun sendText(text: String) {
        chatManager.sendCreateMessage(chatId, 1, text)
    }


    private fun showSnaps(snaps: List<Snap>, isLatest: Int) {
        chatContentAdapter.setSnapList(snaps)
        if (snaps.isNotEmpty()) {
            // Example with isLatest 3: a 45-item list (under 20 × 3 = 60) scrolls to the top, and
            // 60 or more items scroll to index 20. An isLatest of 1 or less scrolls to the last
            // item.
            if (isLatest > 1) {
                val count: Int = 20
                if (snaps.size < count * isLatest) {
                    scrollToPosition(0)
                } else {
                    scrollToPosition(count)
                }
            } else {
                scrollToPosition(snaps.count() - 1)
            }
        }
        // A list arriving while no pull is pending leaves the refresh layout alone.
        if (refreshing) {
            refreshing = false
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        }
    }

    override fun onDestroy() {
        chatManager.sendExitChatbox(chatId)
        super.onDestroy()
    }

    override fun onSnapClick(snap: Snap) {
        chatManager.sendSnap(snap)
    }

    override fun onSnapLongClick(snap: Snap) {
        chatManager.sendDeleteSnap(snap)
    }

    companion object {
        fun newInstance(chatId: Long): SnapChatFragment2 {

            val fragment = SnapChatFragment2()
            val args = Bundle()

            // Arguments survive fragment re-creation, unlike constructor parameters.
            args.putLong("CHAT_ID", chatId)

            fragment.arguments = args
            return fragment
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Calls increaseUnread with 0 for this chat, then posts SnapUnReadCountChange so
        // subscribers learn of it.
        FunDatabaseManager.getInstance().increaseUnread(chatId, 0)
        CCApplication.getEventBus().post(SnapUnReadCountChange())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: SnapSyncDone) {
        chatManager.loadMessages(chatId)
    }
}
