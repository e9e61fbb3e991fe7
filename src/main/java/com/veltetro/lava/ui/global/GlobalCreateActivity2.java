/*
 * Runs the second step of creating a space. It reads a space name and id from the launching
 * intent, takes a description from the edit text, checks that the trimmed description is 20 to 500
 * characters long, and sends all three to the create-space API. On a successful reply with data,
 * it refreshes the space list, opens the invite screen with the returned data, closes itself and
 * posts a sync event. It then renders a first feed image for the new space on a background thread
 * and publishes it. spaceName and spaceId are set once in initData and only read later by
 * createSpace.
 */
package com.veltetro.lava.ui.global;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.MediaSaver;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.view.MaxLengthAlertEditText;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.event.SpaceCreateDoneSync;
import com.veltetro.lava.data.rsp.CreateSpaceParams;
import com.veltetro.lava.ui.feed.publish.FeedPaperPublisher;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
public class GlobalCreateActivity2 extends CCActivity {

    /**
     * Filled from the launching intent in initData and sent unchanged with the create request;
     * spaceId falls back to 0 when its extra is absent.
     */
    private String spaceName;
    private long spaceId;

    @BindView(R.id.common_toolbar_cancle)
    TextView commonToolbarCancle;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_position)
    TextView commonToolbarPosition;
    @BindView(R.id.common_toolbar_save)
    TextView commonToolbarSave;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.create_global_edittext)
    MaxLengthAlertEditText createGlobalEdittext;

    /**
     * ButterKnife.bind must follow setContentView so the bound views exist, and initData must
     * follow bind because it uses createGlobalEdittext and commonToolbarSave.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_global2);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        spaceId = getIntent().getLongExtra("com.veltetro.lava.ui.global.GlobalCreateInvitedActivity_id_data_key", 0);
        spaceName =  getIntent().getStringExtra("com.veltetro.lava.ui.global.GlobalCreateInvitedActivity_name_data_key");
        ToastUtils.showKeyboard(this, createGlobalEdittext);
        // The save button is put in its selected state at once, whatever the text length; the
        // length rules are only checked when it is tapped.
        commonToolbarSave.setSelected(true);
    }

    @OnClick(R.id.common_toolbar_cancle)
    void outEvent() {
        finish();
    }

    /**
     * Sends nothing when checkDescription fails, because that method has already shown the
     * matching toast.
     */
    @OnClick(R.id.common_toolbar_save)
    void createEvent() {
        if (checkDescription()) {
            createSpace();
        }
    }

    /**
     * The request is built on the io scheduler and its result is observed on the main thread, so
     * the toast and startActivity calls in onSuccess run on the UI thread. The raw, untrimmed text
     * is sent, although only its trimmed length was checked. The subscription is handed to
     * addDisposable.
     */
    private void createSpace() {
        addDisposable(CCApplication.getInstance2().getLavaApi().createSpace(spaceName, spaceId, createGlobalEdittext.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<CreateSpaceParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<CreateSpaceParams> rsp) {
                        // Nothing happens when the response reports an error or carries no data;
                        // the screen then stays open.
                        if (!hasError(rsp)) {
                            CreateSpaceParams csp = rsp.getData();
                            if (csp != null) {
                                CCApplication.getInstance2().fetchSpaces();
                                ToastUtils.showToast(R.string.toast_create_success);
                                Intent intent = new Intent(GlobalCreateActivity2.this, GlobalCreateInvitedActivity.class);
                                intent.putExtra("com.veltetro.lava.ui.global.GlobalCreateInvitedActivity_data_key", csp);
                                startActivity(intent);
                                // finish() only asks for the activity to close, so the event post
                                // and onSpaceCreated below still run after it.
                                finish();
                                CCApplication.getEventBus().post(new SpaceCreateDoneSync());
                                Space space = csp.getSpace();
                                onSpaceCreated(space);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }

    /**
     * Length rules use the trimmed text and are inclusive. For example, "  short  " trims to 5
     * characters, which gives the under-20 toast and returns false. Exactly 20 or exactly 500
     * characters pass, and 501 characters give the over-500 toast.
     */
    private boolean checkDescription() {
        String str = createGlobalEdittext.getText().toString().trim();
        if (str.length() < 20) {
            ToastUtils.showToast(R.string.toast_desc_less20);
            return false;
        } else if (str.length() > 500) {
            ToastUtils.showToast(R.string.toast_desc_max500);
            return false;
        }
        return true;
    }

    /**
     * A null space skips the whole step. Otherwise rendering the bitmap, saving it to the cache
     * and publishing run together on an io thread. The cached file path becomes the only entry in
     * the image list handed to FeedPaperPublisher.
     */
    void onSpaceCreated(Space space) {
        if (space == null) return;

        // Render the first feed image and publish it to the new space
        Schedulers.io().scheduleDirect(() -> {
            Bitmap bitmap = createFeedBitmap(space);
            String imgPath = MediaSaver.saveBitmapToCache(BaseApplication.getInstance(), bitmap);
            List<String> images = new ArrayList<>();
            images.add(imgPath);
            new FeedPaperPublisher(space.getId(), space.getFeedChanelId())
                    .reset()
                    .setType(2)
                    .setImages(images)
                    .publish();
        });
    }

    /**
     * The binding's TextWatcher calls this after every edit, but the body is empty, so typing
     * triggers nothing here.
     */
    @OnTextChanged(value = R.id.create_global_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void nameEditEvent() {

    }

    /**
     * Builds an image as wide as the display with 0.75 of that height; for example, 1080 px wide
     * gives (int) 810.0 = 810 px high. The layout is inflated without a parent, filled with the
     * space's name and rank, and measured exactly to the canvas size. It is then laid out at the
     * origin and drawn into the bitmap. Without measure and layout the views would have no size
     * and would draw nothing.
     */
    public Bitmap createFeedBitmap(Space space) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        float scale = 0.75f;
        int height = (int) (width * scale);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        ViewGroup layout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.space_first_feed, null);
        TextView nameTV = (TextView) layout.findViewById(R.id.space_name);
        TextView rankTV = (TextView) layout.findViewById(R.id.space_rank);

        nameTV.setText(space.getName());
        rankTV.setText(getString(R.string.space_rank, space.getCreate_rank()));
        // An odd id such as 7 gives background 1, and an even id such as 8 gives background 2.
        int bgId = space.getId() % 2 != 0 ? R.drawable.space_first_feed_bg_1 : R.drawable.space_first_feed_bg_2;
        layout.setBackgroundResource(bgId);

        layout.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, canvas.getWidth(), canvas.getHeight());
        layout.draw(canvas);

        return bitmap;
    }
}
