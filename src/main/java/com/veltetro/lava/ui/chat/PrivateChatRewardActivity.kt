/*
 * Lets the user pick one of the stored chat boxes as the target for a message passed in through
 * the launching intent. Chat boxes are loaded newest first from greenDAO on the io scheduler and
 * shown in a white list, with the empty view shown when there are none. Tapping a row sends the
 * message to that chat box through ImMessageThread.createShareSnap, shows a success or failure
 * notice and closes the screen two seconds later.
 */
package com.veltetro.lava.ui.chat

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veltetro.lava.CCApplication
import com.veltetro.lava.R
import com.veltetro.lava.base.BaseViewHolder
import com.veltetro.lava.base.CCActivity
import com.veltetro.lava.base.cache.FunDatabaseManager
import com.veltetro.lava.data.ChatBox
import com.veltetro.lava.data.ChatJsonMessage
import com.veltetro.lava.greendao.ChatBoxDao
import com.veltetro.lava.ui.chat.adapter.FriendAdapter
import com.veltetro.lava.ui.im.ImMessageThread
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.ac_private_chat_selector.*
import org.greenrobot.greendao.query.QueryBuilder

class PrivateChatRewardActivity : CCActivity() {

    /**
     * Null when the launching intent carries no parcelable under the key read in onCreate, in
     * which case shareReward does nothing.
     */
    private var message : ChatJsonMessage? = null

    /**
     * Set in initViews before loadChatBoxes runs, so the load observer can always reach it.
     */
    lateinit var rewardFriendsAdapter : FriendAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_private_chat_selector)
        message = intent.getParcelableExtra<ChatJsonMessage>("com.veltetro.fun.ui.profile.TaInfoActivity_data_key")

        initViews()

        loadChatBoxes()
    }

    private fun initViews() {
        findViewById<TextView>(R.id.toolbar_title).setText(getText(R.string.to_lava_friends))
        findViewById<TextView>(R.id.cancel).setOnClickListener { onBackPressed() }
        rewardFriendsAdapter = FriendAdapter(this)
        rewardFriendsAdapter.setItemClickListener(object : BaseViewHolder.ItemClickListener<Any> {
            override fun onItemClick(position: Int, item: Any?) {
                // Rows must hold ChatBox items, since the cast throws otherwise.
                shareReward(item as ChatBox)
            }
        })


        recycler_view_frame.setBackgroundColor(Color.WHITE)

        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = rewardFriendsAdapter
    }

    private fun shareReward(clickedItem : ChatBox) {
        var msg = message
        if (msg  != null) {
            // The callback gets a success flag and an error message; the name in the success
            // notice comes from getChatboxName with the current user's uid.
            addDisposable(ImMessageThread.createShareSnap(clickedItem.id, msg){
                success, errorMsg ->
                if (success) {
                    showNotifyItem(R.drawable.ic_operation_success, getString(R.string.shared_to, clickedItem.getChatboxName(CCApplication.getApp().getUid())))
                } else {
                    showNotifyItem(R.drawable.ic_operation_failed, errorMsg)
                }
                // Finishing waits 2000 ms after the callback, whichever outcome it reports.
                recycler_view.postDelayed({
                    this@PrivateChatRewardActivity.finish()
                }, 2000)
            })
        }
    }

    /**
     * Runs once from onCreate; unlike the chat list screen, nothing here reloads on resume or on
     * events.
     */
    private fun loadChatBoxes() {
        addDisposable(
            Observable.create(RewardChatBoxLoader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<ChatBox>>() {
                    override fun onNext(query: List<ChatBox>) {
                        rewardFriendsAdapter.setChatBoxes(query)
                    }

                    // Completion comes right after the single list, so the empty check sees the
                    // loaded data.
                    override fun onComplete() {
                        if (rewardFriendsAdapter.isEmpty()) {
                            showEmptyView(findViewById<View>(R.id.empty_container) as ViewGroup, R.drawable.ic_empty_message, getString(R.string.no_friends))
                        } else {
                            hideEmptyView()
                        }
                    }

                    override fun onError(throwable: Throwable) {
                    }
                })
        )
    }

    private object RewardChatBoxLoader : ObservableOnSubscribe<List<ChatBox>> {

        override fun subscribe(observableEmitter: ObservableEmitter<List<ChatBox>>) {
            try {
                val manager = FunDatabaseManager.getInstance()
                val session = manager.session
                val blogDao = session.chatBoxDao
                val builder: QueryBuilder<ChatBox> = blogDao.queryBuilder()
                builder.orderDesc(ChatBoxDao.Properties.update_time)
                    .build()
                // A null result is replaced by an empty list, so onNext always receives a list and
                // an empty database leads to the empty view.
                var list = builder.list();
                if (list == null) {
                    list = ArrayList<ChatBox>();
                }
                observableEmitter.onNext(list)
                observableEmitter.onComplete()
            } catch (t : Throwable){
                t.printStackTrace()
            }
        }
    }

}
