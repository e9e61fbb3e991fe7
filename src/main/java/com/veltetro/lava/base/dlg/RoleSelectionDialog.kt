/*
 * Shows a bottom-anchored dialog that loads a space's roles from the server and lays them out as a
 * horizontally scrolling grid of emoji tiles, with a name under each tile when one is set. Tapping
 * a tile hands its Role to onRoleSelected and closes the dialog. Instances come only from create,
 * which must call configureGrid before loadRoles: the adapter, the tile sizes and pageCount are
 * set there, and showRoles divides by pageCount. The roles list is shared by the dialog, its
 * adapter and its view holders. Page dots appear only when the roles fill more than one page.
 */
package com.veltetro.lava.base.dlg

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.auv.`fun`.emojilibs.EmojiconTextView
import com.veltetro.base.util.DensityUtils
import com.veltetro.http.HttpObserver
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lava.CCApplication
import com.veltetro.lava.R
import com.veltetro.lava.base.CCActivity
import com.veltetro.lava.data.Role
import com.veltetro.lava.data.rsp.RspSpaceRolesParams
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.math.ceil
import kotlin.properties.Delegates

class RoleSelectionDialog private constructor(activity: CCActivity): BaseDialog(activity) {

    /**
     * These notNull delegates throw if read before configureGrid assigns them.
     */
    private var pageCount: Int by Delegates.notNull<Int>()
    private var itemSize: Int by Delegates.notNull<Int>()
    private var emojiSize: Int by Delegates.notNull<Int>()
    /**
     * Holds one dot per page. It only grows, and existing dots are reused.
     */
    private val indicators = ArrayList<View>()

    private val roles = ArrayList<Role>()
    private var spaceID by Delegates.notNull<Long>()

    /**
     * Defaults to a no-op, so tapping a tile still closes the dialog when no listener is set.
     */
    var onRoleSelected: (Role) -> Unit = { }

    fun setTitle(title: String): RoleSelectionDialog {
        findViewById<TextView>(R.id.selection_title).text = title
        return this
    }

    init {
        setContentView(R.layout.dialog_role_selection)
        findViewById<ImageView>(R.id.role_page_close).setOnClickListener {
            dismiss()
        }
    }

    /**
     * With row 2, column 4 and a 1080px-wide screen: pageCount = 8, itemSize = 270, emojiSize =
     * (270 * 0.33).toInt() = 89, and the recycler is 540px tall. The horizontal grid uses row as
     * its span count, so it fills columns top to bottom and scrolls sideways.
     */
    private fun configureGrid(row: Int, column: Int, emojiSizeRatio: Float) {
        pageCount = row * column
        itemSize = screenWidth / column
        emojiSize = (itemSize * emojiSizeRatio).toInt()

        findViewById<RecyclerView>(R.id.role_recycler).layoutParams.height = itemSize * row
        findViewById<RecyclerView>(R.id.role_recycler).layoutManager =
                GridLayoutManager(context, row, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.role_recycler).adapter = RoleAdapter()
    }

    private val screenWidth: Int
        get() = context.resources.displayMetrics.widthPixels

    private fun dpToPx(p: Float): Int {
        return DensityUtils.dpToPx(context, p)
    }

    private fun loadRoles(activity: CCActivity, spaceId: Long) {
        this.spaceID = spaceId
        // The subscription is registered with the activity. The request runs on the io scheduler,
        // and the result is delivered on the main thread because showRoles changes views.
        activity.addDisposable(CCApplication.getInstance2().lavaApi.listSpaceRoles(this.spaceID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : HttpObserver<CommonRsp<RspSpaceRolesParams>>() {
                override fun onSuccess(rsp: CommonRsp<RspSpaceRolesParams>) {
                    // If the response has no roles list, nothing is shown.
                    rsp.data.roles?.let { roles ->
                        if (roles.size > 1) {
                            roles.sortBy { it.position }
                        }
                        // Roles with visible_constraint 1 or type 3 are dropped before display.
                        showRoles(roles.filter { it.visible_constraint != 1 && it.type != 3 })
                    }
                }
            })
        )
    }

    private fun showRoles(list: List<Role>) {
        // This appends rather than replaces, so each call adds to whatever roles are already
        // shown.
        roles.addAll(list)

        findViewById<RecyclerView>(R.id.role_recycler).adapter?.notifyDataSetChanged()

        // For example, 10 roles with pageCount 8 gives ceil(1.25) = 2 pages.
        val page = ceil(roles.size.toDouble() / pageCount.toDouble()).toInt()

        if(page > 1) {
            findViewById<LinearLayout>(R.id.role_indicator).visibility = View.VISIBLE
            // Only the missing dots are created, so a second call does not duplicate existing
            // dots.
            while (indicators.size < page) {
                val view = View(context)
                view.setBackgroundResource(R.drawable.app_corners3dp_e7e7e7)
                indicators.add(view)
                findViewById<LinearLayout>(R.id.role_indicator).addView(view,
                    ViewGroup.LayoutParams(dpToPx(6f), dpToPx(6f)))
            }

            // Highlights the indicator of the page currently shown
            findViewById<RecyclerView>(R.id.role_recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = findViewById<RecyclerView>(R.id.role_recycler).layoutManager as GridLayoutManager
                    val position = layoutManager.findFirstCompletelyVisibleItemPosition()

                    for (indicator in indicators)  {
                        indicator.setBackgroundResource(R.drawable.app_corners3dp_e7e7e7)
                    }
                    if (findViewById<RecyclerView>(R.id.role_recycler).canScrollHorizontally(1)) {
                        // The 8 matches the 2 x 4 grid set by create. If the first fully visible
                        // position is 9, dot 1 is highlighted; a position of -1 gives -1 / 8 = 0.
                        indicators[position / 8].setBackgroundResource(R.drawable.app_corners3dp_ffd92f)
                    } else {
                        // Once the list cannot scroll further right, the last dot is lit. At the
                        // end, the first fully visible item can sit on the previous page when the
                        // last page is only partly filled.
                        indicators[indicators.size - 1].setBackgroundResource(R.drawable.app_corners3dp_ffd92f)
                    }
                }
            })
        } else {
            findViewById<LinearLayout>(R.id.role_indicator).visibility = View.GONE
        }
    }

    inner class RoleAdapter: RecyclerView.Adapter<RoleViewHolder>() {

        override fun getItemCount(): Int {
            return roles.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoleViewHolder {
            val child = LayoutInflater.from(context).inflate(R.layout.list_item_task_role, parent, false)
            // Every tile is a square with sides of itemSize, matching the row height set in
            // configureGrid.
            child.layoutParams.width = itemSize
            child.layoutParams.height = itemSize

            return RoleViewHolder(child)
        }

        override fun onBindViewHolder(holder: RoleViewHolder, position: Int) {
            holder.bindRole(position)
        }
    }

    inner class RoleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindRole(position: Int) {
            itemView.findViewById<EmojiconTextView>(R.id.role_emoji)!!.text = roles[position].emoji
            val name = roles[position].name
            // The name view is hidden when the name is null or empty and shown again otherwise,
            // because recycled holders keep their previous visibility.
            if (TextUtils.isEmpty(name)) {
                itemView.findViewById<TextView>(R.id.role_name)!!.visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.role_name)!!.visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.role_name)!!.text = name
            }

            itemView.findViewById<EmojiconTextView>(R.id.role_emoji)!!.setEmojiconSize(emojiSize)

            // The listener captures the position at bind time and looks up the role when the tile
            // is tapped.
            itemView.findViewById<FrameLayout>(R.id.role_item_cover)!!.setOnClickListener {
                onRoleSelected.invoke(roles[position])
                dismiss()
            }
        }
    }

    override fun show() {
        super.show()
        // The window attributes are changed after super.show(), placing the dialog at the bottom,
        // full width, and only as tall as its content.
        val window = window
        if (window != null) {
            val attributes = window.attributes
            attributes.gravity = Gravity.BOTTOM
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = attributes
        }
    }

    companion object {
        /**
         * Builds the dialog with a 2-row by 4-column grid and emoji at 33% of the tile size, then
         * starts loading roles; the dialog is returned before the request completes.
         */
        fun create(context: CCActivity, spaceId: Long): RoleSelectionDialog {
            val ret = RoleSelectionDialog(context)
            ret.configureGrid(2, 4, 0.33f)
            ret.loadRoles(context, spaceId)
            return ret
        }
    }
}
