/*
 * Lets the user choose which regular tasks are selected for a space. loadTasks fetches the space's
 * task list and populateLists splits it by is_sel: tasks with 0 go to a vertical list and tasks
 * with 1 go to a three-column grid. addToSelected and addToAvailable are public entry points that
 * put a task into one of the two adapters and set RESULT_OK so the caller can react. A RESULT_OK
 * return from a child started with request code 0 reloads both lists. The toolbar button toggles
 * the selected adapter's edit mode and is hidden together with the grid whenever nothing is
 * selected.
 */
package com.veltetro.lava.ui.task

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.veltetro.http.HttpObserver
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lava.CCApplication
import com.veltetro.lava.R
import com.veltetro.lava.base.CCActivity
import com.veltetro.lava.data.RegularTask
import com.veltetro.lava.data.rsp.RspRTaskListParams
import com.veltetro.lava.ui.task.adapter.SelectedRoutineTaskAdapter
import com.veltetro.lava.ui.task.adapter.SetRoutineTaskAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.properties.Delegates

class SetRoutineTaskActivity : CCActivity() {
    /**
     * Read from the "SPACE_ID" extra, falling back to 0 when it is absent; reading it before
     * onCreate throws because of the notNull delegate.
     */
    var spaceID: Long by Delegates.notNull()

    private lateinit var availableAdapter: SetRoutineTaskAdapter
    private lateinit var selectedAdapter: SelectedRoutineTaskAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_routine_task)

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }

        spaceID = this.intent.getLongExtra("SPACE_ID", 0L)

        findViewById<RecyclerView>(R.id.routine_available_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.routine_available_recycler).addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                setDrawable(ContextCompat.getDrawable(this@SetRoutineTaskActivity, R.drawable.app_divider_transparent_25_v)!!)
            }
        )
        availableAdapter = SetRoutineTaskAdapter(this)
        findViewById<RecyclerView>(R.id.routine_available_recycler).adapter = availableAdapter

        findViewById<RecyclerView>(R.id.routine_selected_recycler).layoutManager = GridLayoutManager(this, 3)
        selectedAdapter = SelectedRoutineTaskAdapter(this)
        findViewById<RecyclerView>(R.id.routine_selected_recycler).adapter = selectedAdapter

        loadTasks()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 0 with RESULT_OK triggers a reload, so a cancelled child leaves both
        // lists as they are.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            loadTasks()
        }
    }

    private fun loadTasks() {
        addDisposable(CCApplication
            .getInstance2().lavaApi.listRegularTasks(spaceID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : HttpObserver<CommonRsp<RspRTaskListParams>>() {
                override fun onNext(rsp: CommonRsp<RspRTaskListParams>) {
                    // Each task gets its exp from expConfigs, looked up by its type. The task is
                    // changed in place and returned, so the mapped list holds the same objects.
                    this@SetRoutineTaskActivity.populateLists(rsp.data.regular_tasks_list.map {
                        it.exp = rsp.data.expConfigs[it.type].exp
                        it
                    })
                }
            })
        )
    }

    private fun populateLists(list: List<RegularTask>) {
        // A task whose is_sel is neither 0 nor 1 appears in neither list.
        availableAdapter.setTasks(list.filter { it.is_sel == 0 })
        selectedAdapter.setTasks(list.filter { it.is_sel == 1 })

        // Called after both adapters are filled, because visibility depends on the selected
        // adapter's data.
        this.updateSelectedVisibility()
    }

    fun addToSelected(task: RegularTask) {
        selectedAdapter.insertTask(task)
        // Scrolls the grid back to position 0 after the insert.
        findViewById<RecyclerView>(R.id.routine_selected_recycler).scrollToPosition(0)
        updateSelectedVisibility()
        this.setResult(Activity.RESULT_OK)
    }

    fun addToAvailable(task: RegularTask) {
        // Visibility depends only on selectedAdapter, so it reflects whatever that adapter holds
        // when this is called; adding to availableAdapter afterwards does not change it.
        updateSelectedVisibility()
        availableAdapter.addTask(task)
        this.setResult(Activity.RESULT_OK)
    }

    fun toolbarBtnClick(view: View) {
        when (view.id) {
            R.id.toolbar_button -> {
                // Flipping the flag alone changes nothing on screen; notifyDataSetChanged below
                // rebinds every cell in the new mode.
                selectedAdapter.isEditable = !selectedAdapter.isEditable
                if (selectedAdapter.isEditable) {
                    findViewById<TextView>(R.id.toolbar_button).text = getText(R.string.ok)
                } else {
                    // Edit mode shows the ok label, while leaving it restores this fixed manage
                    // label.
                    findViewById<TextView>(R.id.toolbar_button).text = "管理"
                }

                selectedAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun updateSelectedVisibility() {
        // When nothing is selected, the grid and the manage button are hidden together, so edit
        // mode cannot be toggled for an empty grid.
        if (selectedAdapter.isDataEmpty) {
            findViewById<TextView>(R.id.toolbar_button).visibility = View.GONE
            findViewById<RecyclerView>(R.id.routine_selected_recycler).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.toolbar_button).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.routine_selected_recycler).visibility = View.VISIBLE
        }
    }
}
