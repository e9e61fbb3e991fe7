/*
 * Edits the goal count and target role for each row of one regular task type within a space.
 * loadRoleSettings fills roleItems from listTaskRolesSetting as type-1 rows numbered from 1, then
 * appends one type-0 row with no role. The list shows these rows, and every row except position 0
 * gets a swipe delete action. showRoleDialog and showCoverEditor change a given row in place
 * through one shared role dialog and an overlay number editor, and closeCover hides that overlay
 * again. toolbarBtnClick sends the type-1 rows that have a role as JSON through
 * editTaskRolesSetting, then on success sets RESULT_OK and finishes.
 */
package com.veltetro.lava.ui.task

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.support.design.button.MaterialButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.veltetro.http.HttpObserver
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lava.CCApplication
import com.veltetro.lava.R
import com.veltetro.lava.base.CCActivity
import com.veltetro.lava.base.dlg.RoleSelectionDialog
import com.veltetro.lava.data.RegularRoleItem
import com.veltetro.lava.data.RegularTask
import com.veltetro.lava.data.Role
import com.veltetro.lava.data.rsp.RspRTaskDetail
import com.veltetro.lava.ui.task.adapter.TaskRoleSettingAdapter
import com.google.gson.Gson
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.properties.Delegates

class TaskRoleSettingActivity : CCActivity() {

    /**
     * Read from the "SPACE_ID" extra, 0 when absent; this value is used both to build the role
     * dialog and for the load and save requests.
     */
    private var spaceID by Delegates.notNull<Long>()
    /**
     * Comes from the "regularTask" parcelable extra; its type picks which settings are loaded and
     * saved, and its typeEnum supplies the input label text.
     */
    lateinit var regularTask: RegularTask

    /**
     * Handed to TaskRoleSettingAdapter and always changed in place, followed by a notify call on
     * the adapter.
     */
    private val roleItems = ArrayList<RegularRoleItem>()

    /**
     * Assigned by showRoleDialog just before the dialog opens; the onRoleSelected callback writes
     * into it, so it must be set before any role can be picked.
     */
    private lateinit var currentRoleItem: RegularRoleItem
    private lateinit var roleDialog: RoleSelectionDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_role_setting)

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        // Passing the cover view runs closeCover's reset, so the overlay, input panel and role
        // page start hidden and the editor starts empty.
        closeCover(findViewById(R.id.cover))

        spaceID = intent.getLongExtra("SPACE_ID", 0)
        regularTask = intent.getParcelableExtra("regularTask")
        findViewById<TextView>(R.id.task_condition_input_label).text =
                getString(regularTask.typeEnum.inputLabel)

        // 侧滑删除
        findViewById<SwipeMenuRecyclerView>(R.id.role_setting_recycler).setSwipeMenuCreator { _, rightMenu, position ->
            if (position == 0) return@setSwipeMenuCreator
            // Height -1 is the Android MATCH_PARENT value, so the delete button fills the row
            // height.
            val deleteItem = SwipeMenuItem(this)
                    .setBackground(R.color.FF5757)
                    .setWidth(dpToPx(66f))
                    .setHeight(-1)
                    .setText(getString(R.string.delete))
                    .setTextColor(getColorCompat(R.color.white))
            rightMenu.addMenuItem(deleteItem)
        }
        findViewById<SwipeMenuRecyclerView>(R.id.role_setting_recycler).setSwipeMenuItemClickListener {
            it.closeMenu()
            // adapterPosition gives the row's current index in roleItems, and that index is the
            // one removed.
            removeItemAt(it.adapterPosition)
        }

        // 适配
        findViewById<SwipeMenuRecyclerView>(R.id.role_setting_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<SwipeMenuRecyclerView>(R.id.role_setting_recycler).adapter = TaskRoleSettingAdapter(this, roleItems)

        roleDialog = RoleSelectionDialog
                .create(this, spaceID)
                .setTitle(getString(R.string.select_role))
        // One dialog serves every row; whichever row showRoleDialog last stored in currentRoleItem
        // receives both the role id and the Role object, and then the whole list is redrawn.
        roleDialog.onRoleSelected = { role ->
            currentRoleItem.goal_role_id = role.id
            currentRoleItem.role = role
            findViewById<SwipeMenuRecyclerView>(R.id.role_setting_recycler).adapter?.notifyDataSetChanged()
        }

        loadRoleSettings()
    }

    /**
     * An empty list gets a full refresh. Otherwise the removal is animated, and the rows after it
     * are rebound so their positions update: with 5 rows, removing position 1 leaves 4 and rebinds
     * the range (1, 3).
     */
    private fun removeItemAt(position: Int) {
        roleItems.removeAt(position)
        if (roleItems.isEmpty()) {
            findViewById<SwipeMenuRecyclerView>(R.id.role_setting_recycler).adapter?.notifyDataSetChanged()
        } else {
            findViewById<SwipeMenuRecyclerView>(R.id.role_setting_recycler).adapter?.notifyItemRemoved(position)
            findViewById<SwipeMenuRecyclerView>(R.id.role_setting_recycler).adapter?.notifyItemRangeChanged(position, roleItems.size - position)
        }
    }

    private fun loadRoleSettings() {
        val request = CCApplication.getInstance().lavaApi.listTaskRolesSetting(spaceID, regularTask.type)
        addDisposable(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpObserver<CommonRsp<RspRTaskDetail>>() {
                    override fun onSuccess(rsp: CommonRsp<RspRTaskDetail>) {
                        roleItems.clear()
                        // Each server setting becomes a type-1 row whose number is index + 1, so
                        // the third setting is numbered 3.
                        roleItems.addAll(rsp.data.task_setting.mapIndexed { index, item ->
                            val role = Role(item.goal_role_id, item.role_name, item.role_emoj)
                            RegularRoleItem(1, index + 1, item.goal_count, role)
                        })
                        // The trailing row has type 0, number 0 and no role; the filter in
                        // toolbarBtnClick leaves it out of the saved payload.
                        roleItems.add(RegularRoleItem(0, 0, 0, null))
                        findViewById<SwipeMenuRecyclerView>(R.id.role_setting_recycler).adapter?.notifyDataSetChanged()
                    }
                }))
    }

    fun closeCover(view: View) {
        // Only the cover view's id triggers the reset; a view with any other id does nothing.
        when (view.id) {
            R.id.cover -> {
                findViewById<View>(R.id.cover).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.input_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.role_page_layout).visibility = View.GONE
                findViewById<EditText>(R.id.task_condition_input_edit).setText(null)
                hideKeyboard(findViewById<EditText>(R.id.task_condition_input_edit).windowToken)
            }
        }
    }

    /**
     * A goal_count of 0 leaves the field as closeCover cleared it. Each call replaces the save
     * listener, so saving writes only to the item passed in this time.
     */
    fun showCoverEditor(item: RegularRoleItem) {
        findViewById<View>(R.id.cover).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.input_layout).visibility = View.VISIBLE
        if (item.goal_count != 0) {
            findViewById<EditText>(R.id.task_condition_input_edit).setText(item.goal_count.toString())
        }
        findViewById<MaterialButton>(R.id.task_condition_input_save).setOnClickListener {
            if (findViewById<EditText>(R.id.task_condition_input_edit).text.isNotEmpty()) {
                // Text that is not a valid int, such as a number above 2147483647, makes
                // Integer.valueOf throw here.
                item.goal_count = Integer.valueOf(findViewById<EditText>(R.id.task_condition_input_edit).text.toString())
                findViewById<SwipeMenuRecyclerView>(R.id.role_setting_recycler).adapter?.notifyDataSetChanged()
            }
            // With empty input, goal_count stays unchanged but the overlay still closes.
            closeCover(findViewById(R.id.cover))
        }
    }

    fun showRoleDialog(item: RegularRoleItem) {
        currentRoleItem = item
        roleDialog.show()
    }

    fun scrollToBottom() {
        // The last index is the trailing type-0 row added after loading.
        findViewById<SwipeMenuRecyclerView>(R.id.role_setting_recycler).scrollToPosition(roleItems.size - 1)
    }

    private fun hideKeyboard(binder: IBinder?) {
        // A null token means there is no window to hide the keyboard from, so nothing is done.
        if (binder != null) {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    binder, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    fun toolbarBtnClick(view: View) {
        when (view.id) {
            R.id.toolbar_btn -> {
                // Rows are kept whatever their goal_count, including 0; only the type-0 row and
                // rows without a role are dropped.
                val list = roleItems
                        .filter { it.itemType == 1 && it.role != null }
                        .map { RoleGoal(it.goal_count, it.role!!.id) }
                // Gson uses the field names as keys, which gives
                // {"settings":[{"goalCount":n,"roleId":id}, ...]}.
                val params = Gson().toJson(SettingsPayload(list))
                // Paired with dismissLoading in the onEnd override below.
                showLoading()
                val request = CCApplication.getInstance().lavaApi.editTaskRolesSetting(spaceID, regularTask.type, params)
                addDisposable(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : HttpObserver<CommonRsp<Any>>() {
                            override fun onSuccess(rsp: CommonRsp<Any>) {
                                // RESULT_OK lets the caller know the settings were saved.
                                setResult(Activity.RESULT_OK)
                                finish()
                            }

                            override fun onEnd() {
                                super.onEnd()
                                dismissLoading()
                            }
                        }))
            }
        }
    }

    /**
     * Wraps the list so that the JSON has a top-level "settings" key.
     */
    inner class SettingsPayload(private val settings: List<RoleGoal>)

    inner class RoleGoal(private val goalCount: Int, private val roleId: Long)


}
