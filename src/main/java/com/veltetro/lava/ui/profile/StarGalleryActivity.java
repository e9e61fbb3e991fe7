/*
 * Shows the gallery's categories in a horizontal strip and its images in a vertical list, both
 * loaded once from the API when the screen is created. Tapping an image ends the screen with
 * RESULT_OK and that image's full image id.
 */
package com.veltetro.lava.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.data.GalleryImage;
import com.veltetro.lava.data.rsp.StarGalleryRsp;
import com.veltetro.lava.ui.profile.adapter.GallaryIndexAdapter;
import com.veltetro.lava.ui.profile.adapter.StarGallaryAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The star gallery: the categories across the top and their images below. Picking an image ends
 * the screen with RESULT_OK and the image's id under "img_id" (ProfileFragment sets it as the
 * profile cover).
 */
public class StarGalleryActivity extends CCActivity {

    ImageView back;
    Toolbar toolbar;
    View toolbarDivLine;
    RecyclerView GalleryCate;
    RecyclerView galleryGrid;

    private GallaryIndexAdapter cateAdapter;
    private StarGallaryAdapter imageAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_star_gallery);
        initViews();
        loadGallery();
    }

    /**
     * The adapters start empty and are filled by loadGallery; the image adapter's click listener
     * is set here, so picking an image works as soon as rows appear.
     */
    private void initViews() {
        cateAdapter = new GallaryIndexAdapter(this);
        GalleryCate.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        GalleryCate.setAdapter(cateAdapter);

        imageAdapter = new StarGallaryAdapter(this);
        galleryGrid.setLayoutManager(new LinearLayoutManager(this));
        galleryGrid.setAdapter(imageAdapter);
        // The listener passes the row item as an untyped value, and it is cast to GalleryImage
        // here.
        imageAdapter.setOnItemClickListener((position, item) -> onImagePicked((GalleryImage) item));
    }

    /**
     * The request runs on the io scheduler, and its callbacks run on the main thread. The loading
     * indicator is shown in onStart and hidden in onEnd.
     */
    private void loadGallery() {
        addDisposable(CCApplication.getInstance().getLavaApi().getGalleryImages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<StarGalleryRsp>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(CommonRsp<StarGalleryRsp> rsp) {
                        // An error response or a response with no data leaves both adapters
                        // unchanged, so the lists stay empty.
                        if (hasError(rsp) || rsp.getData() == null) {
                            return;
                        }
                        cateAdapter.setCates(rsp.getData().cates);
                        imageAdapter.setImages(rsp.getData().images);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoading();
                    }
                }));
    }

    /**
     * The caller receives the full image id under the key "img_id", together with RESULT_OK.
     */
    private void onImagePicked(GalleryImage image) {
        Intent data = new Intent();
        data.putExtra("img_id", image.getFull_img_id());
        setResult(RESULT_OK, data);
        finish();
    }

    void onViewClicked() {
        finish();
    }
}
