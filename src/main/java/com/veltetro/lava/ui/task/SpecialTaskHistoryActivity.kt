/*
 * Shows a paged history of earlier special tasks for one space, loaded from
 * lavaApi.listPreviousTasks 20 records at a time. onCreate reads the space id from the intent and
 * attaches a SpecialTaskAdapter to the list. It then sends pull-to-refresh to page 1 and load-more
 * to the page after currentPage, and loads the first page. loadRecords runs the request on the io
 * scheduler and handles the response on the main thread: page 1 replaces the adapter data, later
 * pages append, and has_more turns load-more on or off. A RESULT_OK return for request code 0
 * reloads page 1 and passes RESULT_OK on to this screen's caller.
 */
package com.veltetro.lava.ui.task

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.veltetro.http.HttpObserver
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lava.CCApplication
import com.veltetro.lava.R
import com.veltetro.lava.base.CCActivity
import com.veltetro.lava.data.SpecialTask
import com.veltetro.lava.data.rsp.RspRecordsParams
import com.veltetro.lava.ui.task.adapter.SpecialTaskAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.properties.Delegates

class SpecialTaskHistoryActivity : CCActivity() {

    /**
     * Set from the "SPACE_ID" extra in onCreate, or 0 when that extra is missing;
     * Delegates.notNull makes any read before that assignment throw.
     */
    var spaceID by Delegates.notNull<Long>()

    private lateinit var adapter: SpecialTaskAdapter

    /**
     * The page number the server last reported, not the last one requested; load-more asks for
     * currentPage + 1, so after page 2 arrives the next request is for page 3.
     */
    private var currentPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_special_task_history)

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        spaceID = intent.getLongExtra("SPACE_ID", 0)

        findViewById<RecyclerView>(R.id.special_task_recycler).layoutManager = LinearLayoutManager(this)
        // The adapter starts with no list and gets its rows only through setData and addData in
        // loadRecords.
        adapter = SpecialTaskAdapter(this, null, spaceID)
        findViewById<RecyclerView>(R.id.special_task_recycler).adapter = adapter

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { loadRecords(1) }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { loadRecords(currentPage + 1) }

        loadRecords(currentPage)
    }

    /**
     * Uses a fixed page size of 20. If records is null, the adapter, currentPage and the refresh
     * or load-more indicator are left as they are, but has_more is still applied.
     */
    fun loadRecords(page: Int) {
        val request = CCApplication.getInstance().lavaApi.listPreviousTasks(spaceID, page, 20)
        addDisposable(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpObserver<CommonRsp<RspRecordsParams<SpecialTask>>>() {
                    override fun onSuccess(rsp: CommonRsp<RspRecordsParams<SpecialTask>>) {
                        rsp.data.records?.let {
                            if (page == 1) {
                                adapter.setData(it, false)
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                            } else {
                                adapter.addData(it, false)
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                            }
                            // Taken from the response, so the counter follows the page the server
                            // says it returned.
                            currentPage = rsp.data.page
                        }
                        // A has_more of false stops further load-more requests; a later refresh
                        // whose response has has_more true turns load-more back on.
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(rsp.data.has_more)
                    }
                }))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 0 is handled here; other codes and results leave the list unchanged.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            loadRecords(1)
            setResult(Activity.RESULT_OK)
        }
    }

    companion object {

    }
}
