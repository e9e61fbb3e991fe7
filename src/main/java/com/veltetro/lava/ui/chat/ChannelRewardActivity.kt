/*
 * Lists the current space's channels of type 1 and forwards a chat message, taken from the
 * launching intent, to whichever channel is tapped. onCreate reads the message, builds the list
 * views, then starts loading. The channel list is built on an IO thread and handed to the adapter
 * on the main thread. A tap calls shareToChannel, which reports success or failure with a
 * notification and closes the screen two seconds later.
 */
package com.veltetro.lava.ui.chat

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.veltetro.base.adapter.DividerItemDecoration2
import com.veltetro.lava.CCApplication
import com.veltetro.lava.R
import com.veltetro.lava.base.BaseViewHolder
import com.veltetro.lava.base.CCActivity
import com.veltetro.lava.data.Channel
import com.veltetro.lava.data.ChatJsonMessage
import com.veltetro.lava.ui.chat.adapter.ChannelRewardAdapter
import com.veltetro.lava.ui.im.ImMessageThread
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class ChannelRewardActivity : CCActivity() {
    lateinit var lavaFriendsAdapter: ChannelRewardAdapter
    private var chatMessage: ChatJsonMessage? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.ac_private_chat_selector)

        // Message to forward; it stays null when the intent lacks this extra.
        chatMessage = intent.getParcelableExtra("com.veltetro.fun.ui.profile.TaInfoActivity_data_key")

        // The views and the lateinit adapter are set up before loading starts, because the load
        // observer reads and fills that adapter.
        initViews()
        loadChannels()
    }

    private fun initViews() {
        findViewById<TextView>(R.id.toolbar_title).text = getText(R.string.to_lava_channels)
        findViewById<TextView>(R.id.cancel).setOnClickListener { onBackPressed() }
        lavaFriendsAdapter = ChannelRewardAdapter(this)
        // Each clicked item is cast to Channel, so the adapter must hold only Channel items or the
        // cast throws.
        lavaFriendsAdapter.itemClickListener = object : BaseViewHolder.ItemClickListener<Any>{
            override fun onItemClick(position: Int, s: Any?) {
                shareToChannel(s as Channel)
            }
        }
        findViewById<FrameLayout>(R.id.recycler_view_frame).setBackgroundColor(Color.parseColor("#F6F6F6"))
        val params = findViewById<RecyclerView>(R.id.recycler_view).layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = dpToPx(10f)
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(DividerItemDecoration2(this,R.color.color_f6f6f6,1))
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = lavaFriendsAdapter
    }

    private fun shareToChannel(clickedItem: Channel) {
        // Without a message there is nothing to send, so the tap is ignored and the screen stays
        // open.
        val msg = chatMessage ?: return
        // Forwards into the current space, using the tapped channel's id; the callback gets a
        // success flag, plus an error text that is shown on failure.
        addDisposable(ImMessageThread.SnapFactory.forwardJsonMessageToChannel(CCApplication.getApp().currentSpaceId, clickedItem.id, msg, { ok, errorMsg ->
            if (ok) {
                showNotifyItem(R.drawable.ic_operation_success, getString(R.string.shared_to, clickedItem.name))
            } else {
                showNotifyItem(R.drawable.ic_operation_failed, errorMsg)
            }
            // The screen closes 2000 ms after either result, which leaves time for the
            // notification to be seen.
            findViewById<RecyclerView>(R.id.recycler_view).postDelayed({ finish() }, 2000)
        }))
    }

    private fun loadChannels() {
        // The channel scan runs on an IO thread and its results are observed on the main thread,
        // where the adapter and views may be touched.
        addDisposable(Observable.create(ChannelSpaceSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<Channel>>() {
                    override fun onComplete() {
                        // Called after the single emitted list, so this empty-or-not check sees
                        // the channels that onNext has just set.
                        if (lavaFriendsAdapter.isEmpty2()) {
                            showEmptyView(findViewById<View>(R.id.empty_container) as ViewGroup, R.drawable.ic_empty_message, getString(R.string.no_channel))
                        } else {
                            hideEmptyView()
                        }
                    }

                    override fun onNext(query: List<Channel>) {
                        lavaFriendsAdapter.setChannels(query)
                    }

                    override fun onError(throwable: Throwable) {
                    }
                })
        )
    }


    // 只保留当前空间里type为1的频道
    private object ChannelSpaceSource : ObservableOnSubscribe<List<Channel>> {
        /**
         * Emits exactly one list, possibly empty, then completes; the space's channels are read at
         * subscribe time, on the IO thread.
         */
        override fun subscribe(emitter: ObservableEmitter<List<Channel>>) {
            val channelList = ArrayList<Channel>()
            for (entry in CCApplication.getApp().currSpace.channels) {
                if (entry.type == 1) {
                    channelList.add(entry)
                }
            }
            emitter.onNext(channelList)
            emitter.onComplete()
        }
    }
}
