/*
 * Shows one space's task screen. Once the view exists it wires the header buttons, builds a
 * ten-segment experience bar and two lists, then fetches the member's task parameters.
 * renderTaskParams is the one place that fills the screen from a response. It sets the admin
 * controls, the level and exp labels and the progress segments, and shows either each list or that
 * list's empty-state panel. The space id comes from the fragment arguments and is passed to both
 * editor activities. When either editor returns RESULT_OK, the fetch runs again and the whole
 * screen is re-rendered.
 */
package com.veltetro.lava.ui.task

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.button.MaterialButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.veltetro.http.HttpObserver
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lava.CCApplication
import com.veltetro.lava.R
import com.veltetro.lava.base.AppUtils
import com.veltetro.lava.base.BaseFragment
import com.veltetro.lava.data.RegularTask
import com.veltetro.lava.data.rsp.RspTaskParams
import com.veltetro.lava.ui.task.adapter.CollectionTaskAdapter2
import com.veltetro.lava.ui.task.adapter.SpecialTaskAdapter
import com.veltetro.pictureservice.PictureHelper
import com.veltetro.pictureservice.view.FCHeadImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.properties.Delegates

class TaskFragment : BaseFragment() {

    /**
     * Set only in onCreate from the arguments. Reading it before then, or when the fragment has no
     * arguments, throws IllegalStateException from Delegates.notNull.
     */
    private var spaceID: Long by Delegates.notNull()
    /**
     * Holds the ten segment views built by initProgressBar, in left-to-right order. setProgress
     * relies on index 0 being the leftmost segment.
     */
    private val progressViews = ArrayList<View>()
    /**
     * Both adapters are lateinit and are assigned in onActivityCreated before loadTaskParams runs,
     * because renderTaskParams calls setData on them.
     */
    private lateinit var routineAdapter: CollectionTaskAdapter2
    private lateinit var specialAdapter: SpecialTaskAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_task
    }

    override fun initView() {

    }

    companion object {

        @JvmStatic
        fun newInstance(spaceId: Long): TaskFragment {
            val fragment = TaskFragment()
            val b = Bundle()
            // This key must match the one read in onCreate. The same key name is used for the
            // Intent extras sent to both editor activities.
            b.putLong("SPACE_ID", spaceId)
            fragment.arguments = b
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getLong returns 0 when the key is absent, so a bundle without the id gives space 0
            // rather than an exception.
            spaceID = it.getLong("SPACE_ID")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Swallow clicks on the root view so they don't reach views behind it.
        rootView.setOnClickListener(NoOpClickListener)

        requireView().findViewById<LinearLayout>(R.id.profile).setOnClickListener {
            openProfile()
        }
        requireView().findViewById<MaterialButton>(R.id.routine_task_setting).setOnClickListener {
            openRoutineSettings()
        }
        requireView().findViewById<MaterialButton>(R.id.add_special_task).setOnClickListener {
            openCreateSpecialTask()
        }

        // Runs before loadTaskParams so that progressViews already holds its ten views by the time
        // setProgress is reached.
        initProgressBar()

        val routineRecycler = requireView().findViewById<RecyclerView>(R.id.routine_task_recycler)
        // Routine tasks scroll as a horizontal strip, while the special list below keeps the
        // default vertical layout.
        routineRecycler.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        // context!! throws if the fragment has no context at this point.
        routineAdapter = CollectionTaskAdapter2(context!!, this)
        routineRecycler.adapter = routineAdapter

        val specialRecycler = requireView().findViewById<RecyclerView>(R.id.special_task_recycler)
        specialRecycler.layoutManager = LinearLayoutManager(context)
        specialAdapter = SpecialTaskAdapter(context!!, this, spaceID)
        specialRecycler.adapter = specialAdapter

        // Runs last, so every view and adapter that renderTaskParams touches already exists.
        loadTaskParams()
    }

    private fun openProfile() {
    }

    /**
     * A single shared instance whose only effect is to consume the click.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Do nothing.
        }
    }

    private fun openRoutineSettings() {
        val intent = Intent(context, SetRoutineTaskActivity::class.java)
        intent.putExtra("SPACE_ID", spaceID)
        // Both editors use request code 0, so onActivityResult cannot tell them apart and reloads
        // after either one.
        startActivityForResult(intent, 0)
    }

    private fun openCreateSpecialTask() {
        val intent = Intent(context, CreateSpecialActivity::class.java)
        intent.putExtra("SPACE_ID", spaceID)
        startActivityForResult(intent, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or other results leave the current screen as it is.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            loadTaskParams()
        }
    }

    private fun loadTaskParams() {
        // The request runs on the IO scheduler and the result arrives on the main thread, because
        // renderTaskParams touches views. The subscription is handed to addDisposable. Only
        // onSuccess is overridden here, so errors get HttpObserver's default handling.
        addDisposable(
            CCApplication.getInstance2().lavaApi.listMyTasks(spaceID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpObserver<CommonRsp<RspTaskParams>>() {
                    override fun onSuccess(rsp: CommonRsp<RspTaskParams>) {
                        renderTaskParams(rsp.data)
                    }
                }))
    }

    private fun renderTaskParams(it: RspTaskParams) {
        // The admin flag sets both header buttons first. The empty-state branches below may hide
        // them again, so this block must stay before those branches.
        if (it.isShow_admin_btn) {
            requireView().findViewById<MaterialButton>(R.id.routine_task_setting).visibility =
                View.VISIBLE
            requireView().findViewById<MaterialButton>(R.id.add_special_task).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<MaterialButton>(R.id.routine_task_setting).visibility =
                View.GONE
            requireView().findViewById<MaterialButton>(R.id.add_special_task).visibility =
                View.GONE
        }

        // Both stay 0 when space_member is null, so the user is then treated as level 0 with 0
        // exp.
        var curLevel = 0
        var totalExp = 0
        it.space_member?.let { member ->
            requireView().findViewById<TextView>(R.id.expValue).text = member.exp.toString()
            PictureHelper.displayThumbnail(
                member.avatar_url,
                requireView().findViewById<FCHeadImageView>(R.id.task_head),
                dpToPx(25f),
                dpToPx(25f)
            )
            curLevel = member.level.toInt()
            totalExp = member.exp.toInt()
            requireView().findViewById<TextView>(R.id.task_level).text =
                getString(R.string.lv, member.level.toInt())
        }

        // Assumes the list is non-empty: exps[exps.size - 1] is its last entry, which is taken as
        // the highest level.
        it.user_exp_config?.let { exps ->
            val lastExpConfig = exps[exps.size - 1]
            // At the top level there is no next range. The labels show the level and the max text,
            // and all ten segments light up.
            if (curLevel == lastExpConfig.level) {
                requireView().findViewById<TextView>(R.id.level_pre).text = ""
                requireView().findViewById<TextView>(R.id.level_after).text =
                    lastExpConfig.level.toString()
                requireView().findViewById<TextView>(R.id.exp_pre).text = ""
                requireView().findViewById<TextView>(R.id.exp_after).text = getString(R.string.max)
                setProgress(10)
            } else {
                requireView().findViewById<TextView>(R.id.level_pre).text = curLevel.toString()
                requireView().findViewById<TextView>(R.id.level_after).text =
                    (curLevel + 1).toString()

                // The current level indexes the range list directly, so entry n must describe
                // level n.
                val minExpForCurrent = it.expConfigs[curLevel].min_exp
                val maxExpForCurrent = it.expConfigs[curLevel].max_exp
                requireView().findViewById<TextView>(R.id.exp_pre).text =
                    getString(R.string.exp_value, minExpForCurrent)
                requireView().findViewById<TextView>(R.id.exp_after).text =
                    getString(R.string.exp_value, maxExpForCurrent)

                // Fraction of the current level's exp range, scaled to the 10 progress segments.
                val p = ((totalExp - minExpForCurrent).toFloat() / (maxExpForCurrent - minExpForCurrent) * 10).toInt()
                // Example: totalExp 150 in the range 100..200 gives (50 / 100) * 10 = 5, so
                // setProgress(5) enables segments 0 to 4. toInt truncates, so 199 gives 9.
                setProgress(p)
            }
        }

        // A null list and an empty list both lead to the empty panel. The adapter is still cleared
        // so that rows from an earlier load disappear.
        if (it.regular_tasks.isNullOrEmpty()) {
            routineAdapter.setData(ArrayList())
            requireView().findViewById<RecyclerView>(R.id.routine_task_recycler).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.routine_task_empty).visibility =
                View.VISIBLE
            // Admins get a button inside the panel that opens routine settings, replacing the
            // header button hidden just above. Everyone else sees a title and a button that calls
            // callMaster.
            if (it.isShow_admin_btn) {
                requireView().findViewById<MaterialButton>(R.id.routine_task_setting).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.routine_task_empty_title).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.routine_task_empty_desc).text =
                    AppUtils.fromHtml(getString(R.string.routine_task_empty_desc_))
                requireView().findViewById<MaterialButton>(R.id.routine_task_empty_button)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.svg_icon_setting_1a1a1a,
                        0,
                        0,
                        0
                    )
                requireView().findViewById<MaterialButton>(R.id.routine_task_empty_button).text =
                    getString(R.string.set_task)
                requireView().findViewById<MaterialButton>(R.id.routine_task_empty_button)
                    .setOnClickListener {
                        openRoutineSettings()
                    }
            } else {
                requireView().findViewById<TextView>(R.id.routine_task_empty_title).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.routine_task_empty_title).text =
                    getString(R.string.x_not_available, getString(R.string.routine_task))
                requireView().findViewById<TextView>(R.id.routine_task_empty_desc).text =
                    getString(R.string.routine_task_empty_desc)
                requireView().findViewById<MaterialButton>(R.id.routine_task_empty_button)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        0,
                        0
                    )
                requireView().findViewById<MaterialButton>(R.id.routine_task_empty_button).text =
                    getString(R.string.call_master)
                requireView().findViewById<MaterialButton>(R.id.routine_task_empty_button)
                    .setOnClickListener {
                        callMaster()
                    }
            }
        } else {
            requireView().findViewById<RecyclerView>(R.id.routine_task_recycler).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.routine_task_empty).visibility =
                View.GONE
            // Tasks are ordered by typeEnum before they reach the adapter. sortedWith is stable,
            // so tasks of equal type keep the order the server sent.
            val sortedRegularTask = it.regular_tasks.sortedWith(RegularTaskComparator())
            routineAdapter.setData(sortedRegularTask)
        }

        // The empty panel appears only when there are no tasks and count_previous is 0. A non-zero
        // count keeps the list visible even when there are no current tasks.
        if ((it.special_tasks.isNullOrEmpty()) && it.count_previous == 0) {
            specialAdapter.setData(ArrayList(), true)
            requireView().findViewById<RecyclerView>(R.id.special_task_recycler).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.special_task_empty).visibility =
                View.VISIBLE
            // This mirrors the routine branch: admins get an add button inside the panel that
            // opens the special-task editor in place of the hidden header button.
            if (it.isShow_admin_btn) {
                requireView().findViewById<MaterialButton>(R.id.add_special_task).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.special_task_empty_title).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.special_task_empty_desc).text =
                    AppUtils.fromHtml(getString(R.string.special_task_empty_desc_))
                requireView().findViewById<MaterialButton>(R.id.special_task_empty_button)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.svg_icon_plus_1a1a1a,
                        0,
                        0,
                        0
                    )
                requireView().findViewById<MaterialButton>(R.id.special_task_empty_button).text =
                    getString(R.string.add_task)
                requireView().findViewById<MaterialButton>(R.id.special_task_empty_button)
                    .setOnClickListener {
                        openCreateSpecialTask()
                    }
            } else {
                requireView().findViewById<TextView>(R.id.special_task_empty_title).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.special_task_empty_title).text =
                    getString(R.string.x_not_available, getString(R.string.special_task))
                requireView().findViewById<TextView>(R.id.special_task_empty_desc).text =
                    getString(R.string.routine_task_empty_desc)
                requireView().findViewById<MaterialButton>(R.id.special_task_empty_button)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        0,
                        0
                    )
                requireView().findViewById<MaterialButton>(R.id.special_task_empty_button).text =
                    getString(R.string.call_master)
                requireView().findViewById<MaterialButton>(R.id.special_task_empty_button)
                    .setOnClickListener {
                        callMaster()
                    }
            }
        } else {
            requireView().findViewById<RecyclerView>(R.id.special_task_recycler).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.special_task_empty).visibility =
                View.GONE
            specialAdapter.setData(it.special_tasks, true)
        }
    }

    private fun initProgressBar() {
        // Clearing both the list and the layout first means a repeated call rebuilds ten segments
        // instead of appending ten more.
        progressViews.clear()
        requireView().findViewById<LinearLayout>(R.id.progress_layout).removeAllViews()
        // Index 0 gets the start background, index 9 the end background and the rest the middle
        // one. Each segment starts disabled, meaning unfilled.
        while (progressViews.size < 10) {
            val view = View(context)
            if (progressViews.size == 0) {
                view.setBackgroundResource(R.drawable.selector_task_progress_start)
            } else if (progressViews.size == 9) {
                view.setBackgroundResource(R.drawable.selector_task_progress_end)
            } else {
                view.setBackgroundResource(R.drawable.selector_task_progress_middle)
            }
            view.isEnabled = false
            progressViews.add(view)
            // A width of zero with weight 1 splits the layout's width evenly across the ten
            // segments.
            requireView().findViewById<LinearLayout>(R.id.progress_layout)
                .addView(view, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
                    .apply {
                        weight = 1f
                    })
        }
    }

    /**
     * Enables every segment whose index is below progress. A value of 0 or less lights none, and
     * 10 or more lights all of them.
     */
    private fun setProgress(progress: Int) {
        progressViews.forEachIndexed { index, view ->
            view.isEnabled = index < progress
        }
    }

    private fun callMaster() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The type parameter is unchecked, so any element that is not a RegularTask throws
     * ClassCastException. compareValues sorts by the natural order of typeEnum and places null
     * before any value.
     */
    private class RegularTaskComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val v1 = (o1 as RegularTask).typeEnum
            val v2 = (o2 as RegularTask).typeEnum
            return compareValues(v1, v2)
        }
    }
}
