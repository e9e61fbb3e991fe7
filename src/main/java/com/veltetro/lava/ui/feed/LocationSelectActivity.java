/*
 * Lets the user pick a nearby point of interest. onCreate sets up the list and starts app-wide
 * location listening, first asking for location permission when it is missing. Each
 * LocationChangedEvent that carries a location sends its coordinates to listNearbyPois, and the
 * answer replaces the list. Tapping an item returns it to the caller as selected_poi with
 * RESULT_OK, and onDestroy stops the listening.
 */
package com.veltetro.lava.ui.feed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.adapter.DividerItemDecoration2;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.BaseResponse;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.data.Poi;
import com.veltetro.lava.data.event.LocationChangedEvent;
import com.veltetro.lava.data.rsp.RspPoiParams;
import com.veltetro.lava.ui.feed.adapter.PoiSelectAdapter;
import com.xw.repo.XEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationSelectActivity extends CCActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.edit_search)
    XEditText editSearch;

    @BindView(R.id.cancle)
    TextView cancle;

    @BindView(R.id.cancle_search)
    TextView cancleSearch;

    LinearLayoutManager layoutManager;
    PoiSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_select);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PoiSelectAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration2(this, R.color.color_6e, dpToPx(0.5f)));
        // The first row starts selected.
        adapter.setSelectedPosition(0);
        adapter.setOnItemClickListener((pos, d) -> onPoiSelected(pos, d));

        checkLocationPermission();
    }

    /**
     * The clicked item is cast to Poi, so the adapter must only deliver Poi items.
     */
    private void onPoiSelected(int pos, Object d) {
        Poi poi = (Poi) d;

        Intent intent = new Intent();
        intent.putExtra("selected_poi", poi);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the app-wide location listening this screen started, so updates do not continue
        // after it closes.
        CCApplication.getInstance().stopLocationListening();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        Logger.log("dev", "onRequestPermissionsResult:" +requestCode+","+permissions );
        // Code 1 matches the request made in requestLocationPermission. Listening starts only if
        // the permissions are now granted; after a denial no location arrives and the list stays
        // empty.
        if(requestCode == 1 ){
            if(PermissionUtils.checkLocationPermission(this)){
                CCApplication.getInstance().startLocationListening();
            }
        }
        return;
    }

    protected void requestLocationPermission() {
        // Only platforms with runtime permissions are asked; on older ones the permissions come
        // with installation, so listening starts directly.
        if(PermissionUtils.isRuntimePermissionSupported()){
            PermissionUtils.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        else{
            CCApplication.getInstance().startLocationListening();
        }
    }


    void checkLocationPermission() {
        // Listening starts at once when permission is already held; otherwise it waits for
        // onRequestPermissionsResult.
        if (PermissionUtils.checkLocationPermission(this)) {
            CCApplication.getInstance().startLocationListening();
        } else {
            requestLocationPermission();
        }

    }

    /**
     * Each call sends a new request and replaces the whole list, so every location update
     * refreshes the nearby places.
     */
    private void searchPois(String point) {

        addDisposable(CCApplication.getInstance().getLavaApi().listNearbyPois(point)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<RspPoiParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<RspPoiParams> response) {
                        if (checkResponse(response)) return;

                        adapter.setPois(response.getData().pois);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                }));
    }

    @OnClick(R.id.cancle)
    public void onCancleClicked() {
        finish();
    }

    @OnClick(R.id.cancle_search)
    public void onCancleSearchClicked() {

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationChangedEvent event) {
        Logger.log("LocationChangedEvent");
        // Runs on the main thread for each location update. A null location is ignored. The point
        // is built as longitude then latitude, so longitude 116.4 and latitude 39.9 give
        // "116.4,39.9".
        if (event.currLocation != null) {
            event.currLocation.getAddress();
            searchPois(event.currLocation.getLongitude() + "," + event.currLocation.getLatitude());
        }
    }
}
