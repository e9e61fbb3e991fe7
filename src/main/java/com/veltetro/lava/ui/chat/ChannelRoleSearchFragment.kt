/*
 * Lists a channel's roles and returns the tapped one to the hosting AtSelectorActivity.
 * onActivityCreated reads the key and channel id from the arguments, turns off refresh and
 * load-more, and fetches every role in one request. The response is filtered by role type into the
 * roles field. Later searches use only this field: search and filterRoles match names locally
 * without another request. updateRoles pushes the result into the adapter and shows an empty view
 * when nothing matches.
 */
package com.veltetro.lava.ui.chat

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.ViewGroup
import com.veltetro.http.HttpObserver
import com.veltetro.http.rsp.CommonRsp
import com.veltetro.lava.CCApplication
import com.veltetro.lava.R
import com.veltetro.lava.base.BaseFragment
import com.veltetro.lava.base.BaseViewHolder
import com.veltetro.lava.data.Role
import com.veltetro.lava.data.rsp.SpaceRoleParams
import com.veltetro.lava.ui.global.adapter.GlobalRoleAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.properties.Delegates

class ChannelRoleSearchFragment : BaseFragment() {

    private var searchKey by Delegates.notNull<String>()
    private var channelId by Delegates.notNull<Long>()

    /**
     * Holds the type-filtered roles from the last response; the adapter gets either this list or a
     * filtered copy of it.
     */
    private val roles = ArrayList<Role>()

    lateinit var mAdapter: GlobalRoleAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            searchKey = it.getString("searchKey", "")
            channelId = it.getLong("channelId")
        }
        mAdapter = GlobalRoleAdapter(activity)
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.list).adapter = mAdapter
        // The casts mean this fragment works only inside AtSelectorActivity with Role items;
        // anything else throws ClassCastException.
        mAdapter.setItemClickListener(object : BaseViewHolder.ItemClickListener<Any> {
            override fun onItemClick(position: Int, item: Any?) {
                (activity as AtSelectorActivity).returnRole(item as Role)
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        // Both gestures are off because loadRoles fetches all roles at once.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)

        loadRoles()
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_channel_user_search
    }

    override fun initView() {

    }

    /**
     * Same rule as the member search: a repeated non-empty key is ignored and anything else
     * refilters, with no new request.
     */
    fun search(searchKey: String) {
        if (!(!TextUtils.isEmpty(searchKey) && searchKey == this.searchKey)) {
            this.searchKey = searchKey
            filterRoles()
        }
    }

    private fun loadRoles() {
        showLoading()
        addDisposable(CCApplication.getApp().lavaApi
                .listChannelRoles(CCApplication.getApp().currentSpaceId, channelId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpObserver<CommonRsp<SpaceRoleParams>>() {
                    override fun onNext(rawDataRsp: CommonRsp<SpaceRoleParams>) {
                        if (!handleError(rawDataRsp)) {
                            val rspFeedsParams = rawDataRsp.data
                            // Cleared first so a repeated response replaces the list instead of
                            // adding duplicates.
                            roles.clear()
                            // Only role types 0, 1 and 2 are listed
                            val tmpRoles = rspFeedsParams.roles.filter { it.type == 0 || it.type == 1 || it.type == 2 }
                            roles.addAll(tmpRoles)
                            // Applies the current key at once, so a key set before the response
                            // arrived is still used.
                            filterRoles()
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        hideLoading()
                    }
                }))
    }

    @SuppressLint("CheckResult")
    private fun filterRoles() {
        if (TextUtils.isEmpty(searchKey)) {
            updateRoles(roles)
        } else {
            // Case-insensitive substring match, for example key "Mod" matches a role named
            // "moderators".
            val tmpRoles = roles.filter { it.name.lowercase().contains(searchKey.lowercase()) }
            updateRoles(tmpRoles)
        }
    }

    private fun updateRoles(roles: List<Role>) {
        mAdapter.setRoles(roles)
        if (mAdapter.isEmpty2()) {
            // The key is HTML-encoded before the formatted text goes through Html.fromHtml, so the
            // search text is shown literally.
            showCommonEmptyView(findViewById(R.id.fragment_container) as ViewGroup, R.drawable.ic_empty_search, "", "", null, true)
                    .emptyTips.text = Html.fromHtml(getString(R.string.search_empty_role, TextUtils.htmlEncode(searchKey)))
        } else {
            hideEmptyView()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Creates the fragment with the arguments that onActivityCreated reads into searchKey and
         * channelId.
         */
        fun newInstance(searchKey: String, channelId: Long): ChannelRoleSearchFragment {
            val f = ChannelRoleSearchFragment()
            val bundle = Bundle()
            bundle.putString("searchKey", searchKey)
            bundle.putLong("channelId", channelId)
            f.arguments = bundle
            return f
        }

    }
}
