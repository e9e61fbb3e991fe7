/*
 * Shows the details of one regular task, passed in the launching intent as "regularTask", inside a
 * list driven by CollectionTaskAdapter. loadTaskDetail chooses the sign-task request or the
 * general task request by the task's type and hands the response data to the adapter. Each request
 * runs on the IO scheduler, delivers on the main thread and is registered through addDisposable.
 * refresh marks the activity's result as RESULT_OK and then reloads.
 */
package com.veltetro.lava.ui.task

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.veltetro.http.HttpObserver
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lava.CCApplication
import com.veltetro.lava.R
import com.veltetro.lava.base.CCActivity
import com.veltetro.lava.data.RegularTask
import com.veltetro.lava.data.rsp.RspRTaskDetail
import com.veltetro.lava.data.rsp.RspRTaskDetailSign
import com.veltetro.lava.ui.task.adapter.CollectionTaskAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.properties.Delegates

class CollectionTaskActivity : CCActivity() {
    /**
     * Assigned in onCreate before loadTaskDetail runs, because both requests read it.
     */
    private lateinit var regularTask: RegularTask
    /**
     * Reading this before onCreate assigns it throws IllegalStateException, because of the notNull
     * delegate.
     */
    private var spaceID: Long by Delegates.notNull()

    private lateinit var adapter: CollectionTaskAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_collection_task)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }

        // Intent extras are read without a null check and cast directly, so the launching code
        // must put a RegularTask under this key.
        regularTask = this.intent.extras.get("regularTask") as RegularTask
        spaceID = regularTask.space_id

        findViewById<RecyclerView>(R.id.collection_recycler).layoutManager = LinearLayoutManager(this)
        // The adapter must exist before loadTaskDetail, because both response callbacks write into
        // it.
        adapter = CollectionTaskAdapter(this, regularTask)
        findViewById<RecyclerView>(R.id.collection_recycler).adapter = adapter

        loadTaskDetail()
    }

    fun loadTaskDetail() {
        // Sign tasks use their own endpoint keyed only by the space id; every other type also
        // sends regularTask.type.
        if (regularTask.typeEnum == TaskType.SIGN) {
            addDisposable(
                CCApplication
                    .getInstance2()
                    .lavaApi
                    .getSignTaskDetail(spaceID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : HttpObserver<CommonRsp<RspRTaskDetailSign>>() {
                        override fun onNext(rsp: CommonRsp<RspRTaskDetailSign>) {
                            // The adapter receives the sign-specific response type, which is
                            // separate from the general detail type below.
                            adapter.updateSignDetail(rsp.data)
                        }
                    })
            )
        } else {
            addDisposable(
                CCApplication
                    .getInstance2()
                    .lavaApi
                    .getRegularTaskDetail(spaceID, regularTask.type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : HttpObserver<CommonRsp<RspRTaskDetail>>() {
                        override fun onNext(rsp: CommonRsp<RspRTaskDetail>) {
                            adapter.updateTaskDetail(rsp.data)
                        }
                    })
            )
        }
    }

    fun refresh() {
        // RESULT_OK is set before reloading, so the caller sees a change even if this activity is
        // closed before the reload finishes.
        setResult(Activity.RESULT_OK)
        loadTaskDetail()
    }
}
