/*
 * Shows the locally stored chat boxes newest first in a swipeable list, opens a chat when a row is
 * tapped and deletes one through a socket request when its swipe item is pressed. Loading runs a
 * greenDAO query on the io scheduler and hands the result to the adapter on the main thread.
 * Completion of that load decides between showing the empty view and hiding it. The load reruns on
 * every resume and whenever a chat box sync, snap sync or snap unread count event arrives.
 */
package com.veltetro.lava.ui.chat

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.ViewGroup
import android.widget.ImageView
import com.veltetro.base.adapter.BaseViewHolder
import com.veltetro.base.util.Logger
import com.veltetro.base.util.ToastUtils
import com.veltetro.lava.R
import com.veltetro.lava.base.CCActivity
import com.veltetro.lava.base.StatusBarUtil
import com.veltetro.lava.base.cache.FunDatabaseManager
import com.veltetro.lava.data.ChatBox
import com.veltetro.lava.data.event.SnapUnReadCountChange
import com.veltetro.lava.greendao.ChatBoxDao
import com.veltetro.lava.socket.ImRequests
import com.veltetro.lava.socket.model.ChatBoxSyncDone
import com.veltetro.lava.socket.model.SnapSyncDone
import com.veltetro.lava.socket.rsp.SocketCommonObserver
import com.veltetro.lava.socket.rsp.SocketRsp
import com.veltetro.lava.ui.im.adapter.ImChatListAdapter
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.greendao.query.QueryBuilder
import java.util.ArrayList

/**
 * Acts as its own item click listener, so taps on adapter rows arrive in onItemClick.
 */
class PrivateChatListActivity : CCActivity(), BaseViewHolder.OnItemClickListener<Any> {

    /**
     * Set in initViews from onCreate, and loadChatBoxes first runs from onResume, so the adapter
     * exists before any load result reaches it.
     */
    lateinit private var adapter: ImChatListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_private_chat_list)
        StatusBarUtil.applyStatusBarPadding(this, findViewById(R.id.root))
        initViews()
    }

    override fun onResume() {
        super.onResume()
        refreshOnResume()
        StatusBarUtil.setTranslucentDefault(this)
        // Reloading on each resume picks up changes made while another screen, such as a chat
        // opened from this list, was in front.
        loadChatBoxes()
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.toolbar_close).setOnClickListener { finish() }

        // Pull to refresh and load more are both switched off, so the list changes only through
        // loadChatBoxes.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)

        findViewById<SwipeMenuRecyclerView>(R.id.private_chat_list_recycler).layoutManager = LinearLayoutManager(this)
        adapter = ImChatListAdapter(this)
        adapter.setOnItemClickListener(this)

        // Every row gets one red delete item that is 66 dp wide and as tall as the row.
        findViewById<SwipeMenuRecyclerView>(R.id.private_chat_list_recycler).setSwipeMenuCreator { _, menu, _ ->
            val deleteItem = SwipeMenuItem(this)
                    .setBackground(R.color.FF5757)
                    .setWidth(dpToPx(66f))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setText(this.getString(R.string.delete))
                    .setTextColor(getColorCompat(R.color.white))
            menu.addMenuItem(deleteItem)
        }

        findViewById<SwipeMenuRecyclerView>(R.id.private_chat_list_recycler).setSwipeMenuItemClickListener {
            it.closeMenu()
            // The adapter position picks the chat box to delete; the list itself is not changed
            // here.
            deleteChatBox(it.getAdapterPosition())
        }

        findViewById<SwipeMenuRecyclerView>(R.id.private_chat_list_recycler).adapter = adapter
    }

    override fun onItemClick(position: Int, item: Any?) {
        // Adapter items must be ChatBox instances, since any other type makes this cast throw
        // ClassCastException.
        openChat(position, item as ChatBox)
    }

    /**
     * Each call subscribes anew, so events that arrive close together can run several queries, and
     * each result is handed to setChatBoxes in arrival order.
     */
    private fun loadChatBoxes() {
        addDisposable(
                Observable.create(ChatBoxLoader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<List<ChatBox>>() {
                            override fun onNext(query: List<ChatBox>) {
                                adapter.setChatBoxes(query)
                            }

                            // On failure neither onNext nor onComplete runs, so the adapter and
                            // the empty view keep their previous state.
                            override fun onError(throwable: Throwable) {
                                Logger.e("PrivateChatListActivity", "loadData", throwable)
                            }

                            // onComplete follows the single onNext, so isEmpty already sees the
                            // new list: an empty query result shows the empty view and anything
                            // else hides it.
                            override fun onComplete() {
                                if (adapter.isEmpty()) {
                                    showEmptyView(findViewById(R.id.private_chat_empty_view), R.drawable.ic_empty_message, getString(R.string.no_chatbox_msg))
                                } else {
                                    hideEmptyView()
                                }
                            }
                        })
        )
    }

    /**
     * Sends a removal request carrying a one-element id list; the loading view is shown from
     * onStart until onEnd, and the reply only drives the toast.
     */
    private fun deleteChatBox(position: Int) {
        val chatBox = adapter.getChatBox(position)
        val list = ArrayList<Long>()
        list.add(chatBox.id)
        addDisposable(ImRequests.removeChatboxes(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SocketCommonObserver<SocketRsp>() {
                    override fun onSuccess(resp: SocketRsp) {
                        // The success toast appears only when showCommonRspFailMsg returns false.
                        if (!resp.showCommonRspFailMsg()) {
                            ToastUtils.show(R.string.operate_sucess)
                        }
                    }

                    override fun onStart() {
                        super.onStart()
                        showLoadingView()
                    }

                    override fun onEnd() {
                        super.onEnd()
                        hideLoading()
                    }
                }))
    }

    fun openChat(position: Int, chatbox: ChatBox) {
        val intent = Intent(this@PrivateChatListActivity, PrivateChatActivity::class.java)
        // The chat box id is passed to PrivateChatActivity as the extra named chatId.
        intent.putExtra("chatId", chatbox.id)
        startActivity(intent)
    }

    /**
     * All three sync events trigger the same full reload on the main thread; the Gson dump only
     * feeds the debug log.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(chatBoxSyncDone: ChatBoxSyncDone) {
        Logger.d("chatBoxSyncDone:" + Gson().toJson(chatBoxSyncDone))
        loadChatBoxes()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(snapSyncDone: SnapSyncDone) {
        Logger.d("SnapSyncDone：" + Gson().toJson(snapSyncDone))
        loadChatBoxes()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(snapUnReadCountChange: SnapUnReadCountChange) {
        Logger.d("SnapUnReadCountChange:" + Gson().toJson(snapUnReadCountChange))
        loadChatBoxes()
    }

    /**
     * Holds no state, so the single object can serve every subscription made by loadChatBoxes.
     */
    private object ChatBoxLoader : ObservableOnSubscribe<List<ChatBox>> {

        override fun subscribe(it: ObservableEmitter<List<ChatBox>>) {
            val manager = FunDatabaseManager.getInstance()
            val session = manager.session
            val blogDao = session.chatBoxDao
            val builder: QueryBuilder<ChatBox> = blogDao.queryBuilder()
            // Orders rows newest update_time first, and builder.list() below runs the query with
            // this ordering.
            builder.orderDesc(ChatBoxDao.Properties.update_time)
                    .build()
            // Exactly one list is emitted and then completion, which the empty check in onComplete
            // relies on.
            it.onNext(builder.list())
            it.onComplete()
        }
    }

}
