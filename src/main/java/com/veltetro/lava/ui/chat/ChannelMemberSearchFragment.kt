/*
 * Shows channel members that match a search key, fetched from the server in pages of 20, and hands
 * a tapped member back to the hosting AtSelectorActivity. onActivityCreated reads the key and
 * channel id from the arguments built by newInstance, wires the list and load-more, then fetches
 * the first page. search restarts from page 1 when the key changes. Each response either replaces
 * the list (page 1) or appends to it, then advances page or sets it to -1 once the server reports
 * no more. onComplete closes the loading indicators and swaps in an empty view when nothing is
 * listed.
 */
package com.veltetro.lava.ui.chat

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
import com.veltetro.lava.base.BitMaskUtils
import com.veltetro.lava.data.SpaceMember
import com.veltetro.lava.data.rsp.RspRecordsParams
import com.veltetro.lava.ui.chat.adapter.ChannelMembersAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.properties.Delegates

class ChannelMemberSearchFragment : BaseFragment() {

    /**
     * Delegates.notNull throws if read before it is set, so the fragment needs the arguments that
     * newInstance supplies before any load runs.
     */
    private var searchKey by Delegates.notNull<String>()
    private var channelId by Delegates.notNull<Long>()

    // -1 marks that there are no more pages
    private var page = 1

    lateinit var mAdapter: ChannelMembersAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated can run again when the view is recreated, so paging is reset here.
        page = 1
        arguments?.let {
            searchKey = it.getString("searchKey", "")
            channelId = it.getLong("channelId")
        }
        mAdapter = ChannelMembersAdapter(activity)
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.list).adapter = mAdapter

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        // Each pull-up asks for the next page; once page is -1, loadMembers only closes the
        // indicator.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            loadMembers()
        }

        loadMembers()

        // The casts mean this fragment works only inside AtSelectorActivity with SpaceMember
        // items; anything else throws ClassCastException.
        mAdapter.setItemClickListener(object : BaseViewHolder.ItemClickListener<Any> {
            override fun onItemClick(position: Int, item: Any?) {
                (activity as AtSelectorActivity).returnSpaceMember(item as SpaceMember)
            }
        })
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_channel_user_search
    }

    override fun initView() {

    }

    /**
     * Reloads unless the new key is non-empty and equal to the current one: "ann" after "ann" is
     * ignored, while "" after "" still reloads the full list.
     */
    fun search(searchKey: String) {
        if (!(!TextUtils.isEmpty(searchKey) && searchKey == this.searchKey)) {
            this.searchKey = searchKey
            page = 1
            loadMembers()
        }
    }

    private fun loadMembers() {
        // page is -1 after a response whose has_more was false, so no request is sent.
        if (page == -1) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        } else {
            showLoading()
            addDisposable(CCApplication.getApp().lavaApi
                    .listChannelMembersByName(CCApplication.getApp().currentSpaceId, channelId, searchKey, page, 20)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : HttpObserver<CommonRsp<RspRecordsParams<SpaceMember>>>() {
                        override fun onNext(rawDataRsp: CommonRsp<RspRecordsParams<SpaceMember>>) {
                            if (!handleError(rawDataRsp)) {
                                val data = rawDataRsp.data
                                // page still holds the number just requested, because it is
                                // advanced only at the end of this method.
                                if (page==1) {
                                    // Prepend the "all users" entry on the first page of an empty search
                                    if (TextUtils.isEmpty(searchKey) && isChannelMember()) {
                                        // This extra entry, labelled with all_user, is added at
                                        // position 0 only on the first page of an empty search and
                                        // only when the channel permission bits pass
                                        // hasFlag400000.
                                        data.records.add(0, SpaceMember(3, getString(R.string.all_user)))
                                    }
                                    mAdapter.setMembers(data.records)
                                } else {
                                    mAdapter.appendMembers(data.records)
                                }
                                // Example: after page 1 with has_more true the next load asks for
                                // page 2. With has_more false, page becomes -1 and further
                                // load-more calls do nothing.
                                page = if (data.has_more) page+1 else -1
                            }
                        }

                        override fun onComplete() {
                            super.onComplete()
                            hideLoading()
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                            if (mAdapter.isEmpty2()) {
                                // The key is HTML-encoded before it goes into the string given to
                                // Html.fromHtml, so a character such as < in the search text shows
                                // literally.
                                showCommonEmptyView(findViewById(R.id.fragment_container) as ViewGroup, R.drawable.ic_empty_search, "", "", null, true)
                                        .emptyTips.text = Html.fromHtml(getString(R.string.search_empty_user, TextUtils.htmlEncode(searchKey)))
                            } else {
                                hideEmptyView()
                            }
                        }
                    }))
        }
    }

    fun isChannelMember(): Boolean {
        val p = CCApplication.getApp().getPermission(channelId)
        return BitMaskUtils.hasFlag400000(p)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * searchKey may be empty, which lists all members.
         */
        fun newInstance(searchKey: String, channelId: Long): ChannelMemberSearchFragment {
            val f = ChannelMemberSearchFragment()
            val bundle = Bundle()
            bundle.putString("searchKey", searchKey)
            bundle.putLong("channelId", channelId)
            f.arguments = bundle
            return f
        }

    }
}
