/*
 * Shows a circle's parties in a vertical list. initView reads the space from the arguments, builds
 * the adapter with a click handler that passes the party id to the host activity, and starts the
 * first load. loadParties fetches off the main thread and hands the records to the adapter on it,
 * and each PartyInfoEvent runs the same load again. The space field is set in initView and read by
 * every load, so initView must run before any load.
 */
package com.veltetro.lava.ui.circle.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseFragment;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.event.PartyInfoEvent;
import com.veltetro.lava.data.rsp.Party;
import com.veltetro.lava.data.rsp.RspRecordsParams;
import com.veltetro.lava.ui.circle.PartyCircleActivity;
import com.veltetro.lava.ui.circle.adapter.PartyContentAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The parties of a circle (the space under "fragment_argments_key"), all types, newest first; a
 * party's row opens it through PartyCircleActivity. A PartyInfoEvent (a party made, a pull on the
 * screen) reloads them.
 */
public class CirclePartyContentFragment extends BaseFragment {

    private PartyContentAdapter adapter;
    private Space space;

    @Override
    protected void initView() {
        // Precondition: the arguments carry a Space under this key, since loadParties reads its
        // id.
        space = getArguments().getParcelable("fragment_argments_key");
        RecyclerView recyclerView = rootView.findViewById(R.id.detail_content_notice_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PartyContentAdapter(getContext(), recyclerView);
        // The cast picks the Party-typed listener, so the lambda receives a Party rather than an
        // Object; the position is ignored.
        adapter.setItemClickListener((BaseViewHolder.ItemClickListener<Party>) (pos, party) -> openParty(party));
        recyclerView.setAdapter(adapter);
        loadParties();
    }

    /**
     * The host must be a PartyCircleActivity; under any other activity this cast throws
     * ClassCastException.
     */
    private void openParty(Party party) {
        ((PartyCircleActivity) getActivity()).openParty(party.getId());
    }

    /** Type -1 asks for parties of every type. */
    private void loadParties() {
        // The request runs on the io scheduler and its result arrives on the main thread, so the
        // adapter is only touched there; the subscription is handed to addDisposable.
        addDisposable(CCApplication.getInstance2().getLavaApi().listCircleParties(space.getId(), -1, 1, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspRecordsParams<Party>>>() {
                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<Party>> rsp) {
                        // A reply that hasError flags leaves the current rows as they are.
                        if (!hasError(rsp)) {
                            adapter.setParties(rsp.getData().records);
                        }
                    }
                }));
    }

    /**
     * Runs on the main thread, as ThreadMode.MAIN asks, so the reload starts from there like the
     * first load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PartyInfoEvent event) {
        loadParties();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_detail_content_fragment;
    }
}
