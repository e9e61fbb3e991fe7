/*
 * Hosts a SnapChatFragment2 for the chat id passed in the intent, with a toolbar whose navigation
 * button finishes the activity. updateTitle sets the toolbar title from a user's nick_name, and a
 * ChannelDetailSync event delivered on the main thread closes the screen.
 */
package com.veltetro.lava.ui.chat

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.veltetro.lava.R
import com.veltetro.lava.base.CCActivity
import com.veltetro.lava.data.User
import com.veltetro.lava.data.event.ChannelDetailSync
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrivateChatActivity : CCActivity() {
    private var chatId: Long = 0
    private lateinit var fragment: SnapChatFragment2

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_chat_room)

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        // A missing extra gives 0, which is passed to the fragment unchanged.
        this.chatId = intent.getLongExtra("chatId", 0L)
        this.fragment = SnapChatFragment2.newInstance(this.chatId)
        this.supportFragmentManager.beginTransaction().replace(R.id.frame, this.fragment).commit()
    }

    fun updateTitle(user: User) {
        findViewById<TextView>(R.id.common_toolbar_title).text = user.nick_name
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ChannelDetailSync) {
        finish()
    }

}
