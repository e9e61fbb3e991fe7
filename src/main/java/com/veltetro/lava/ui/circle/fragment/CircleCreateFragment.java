/*
 * Runs one of three circle-creation steps, chosen by the step argument: picking a topic from a
 * grid, entering a name and cover image, or writing an introduction with a private switch. Each
 * step tells the host whether it may move on by posting CanNextEvent objects on the application
 * event bus, filled with that step's data. Photo capture and gallery picking are started against
 * the hosting CreateCircleActivity with request codes 3012 and 3013, and the uploaded cover comes
 * back as a SuccessUploadHeadEvent. Topics come from LocalDataStore when cached, otherwise from
 * the listTopics API, which then fills the cache.
 */
package com.veltetro.lava.ui.circle.fragment;

import android.net.Uri;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseFragment;
import com.veltetro.lava.base.LocalDataStore;
import com.veltetro.lava.base.MediaPickerHelper;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.data.event.CanNextEvent;
import com.veltetro.lava.data.event.SuccessUploadHeadEvent;
import com.veltetro.lava.data.rsp.TopicsListParams;
import com.veltetro.lava.ui.circle.CreateCircleActivity;
import com.veltetro.lava.ui.circle.adapter.CircleCreateFristAdapter;
import com.veltetro.lava.ui.circle.widget.view.GridSpaceItemDecoration;
import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleCreateFragment extends BaseFragment {

    @BindView(R.id.create_circle_fragment_layout1)
    RecyclerView mShowLayout1;
    @BindView(R.id.create_circle_fragment_layout2)
    LinearLayout mShowLayout2;
    @BindView(R.id.create_circle_fragment_layout3)
    RelativeLayout mShowLayout3;
    @BindView(R.id.create_circle_tips_layout)
    LinearLayout mShowTipsLayout;

    @BindView(R.id.create_circle_fragment_item_title)
    TextView createCircleFragmentItemTitle;

    @BindView(R.id.create_circle_fragment_item_input)
    EditText createCircleFragmentItemInput;//shuru

    @BindView(R.id.create_circle_fragment_item_head)
    FCImageView createCircleFragmentItemHead;//头像的位置

    @BindView(R.id.create_circle_intro_edittext)
    EditText createCircleIntroEdittext;

    @BindView(R.id.create_circle_fragment_longpress_imageview)
    ImageView createCircleFragmentLongpressImageview;

    @BindView(R.id.create_circle_fragment_longpress_text)
    TextView createCircleFragmentLongpressText;

    private GridLayoutManager layoutManager;
    private CircleCreateFristAdapter adapter;
    private LocalDataStore cacheManager;
    private int step;
    /**
     * Shared by newInstance and initView to store and read the step number.
     */
    private static String argumentsKey = "fragment_argments_key";
    private ActionSheetDialog actionSheet;

    @BindView(R.id.create_circle_fragment_private_swith)
    IosSwitchView createCircleFragmentPrivateSwith;

    @BindView(R.id.create_circle_fragment_item_edit_layout)
    RelativeLayout createCircleFragmentItemEditLayout;

    @BindView(R.id.create_circle_fragment_subtitle)
    TextView createCircleFragmentSubtitle;

    @BindView(R.id.create_circle_fragment_layout3_toplayout)
    RelativeLayout createCircleFragmentLayout3Toplayout;

    /**
     * Stays null until a SuccessUploadHeadEvent delivers an image, and the name step only posts a
     * positive event once it is set.
     */
    private HttpImage coverImage;

    /**
     * A second binding made in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder2;

    /**
     * Step 0 is topics, 1 is name and cover, and 2 is the introduction. Any other value leaves all
     * three layouts as the XML declares them and sets nothing up.
     */
    public static CircleCreateFragment newInstance(int step) {
        CircleCreateFragment fragment = new CircleCreateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(argumentsKey, step);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before initView, because loadTopics reads the cache during step 0 setup.
        cacheManager = LocalDataStore.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Kept so onDestroyView can release this binding.
        unbinder2 = ButterKnife.bind(this, view);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_create_fragment;
    }

    @Override
    protected void initView() {
        step = getArguments().getInt(argumentsKey);
        switch (step) {
            case 0://第一步加载
                mShowLayout1.setVisibility(View.VISIBLE);
                mShowLayout2.setVisibility(View.GONE);
                mShowLayout3.setVisibility(View.GONE);
                setupTopicLayout();
                break;
            case 1://第二步显示
                mShowLayout1.setVisibility(View.GONE);
                mShowLayout2.setVisibility(View.VISIBLE);
                mShowLayout3.setVisibility(View.GONE);
                setDefaultHead();
                break;
            case 2://第三步显示
                mShowLayout1.setVisibility(View.GONE);
                mShowLayout2.setVisibility(View.GONE);
                mShowLayout3.setVisibility(View.VISIBLE);
                setupPrivateSwitch();
            default:
                break;
        }
    }

    private void setupPrivateSwitch() {
        // Both callbacks post only when the introduction is non-empty. With an empty introduction,
        // toggling posts nothing and the earlier false event from afterCircleIntroChanged still
        // stands. Private is sent as 1 and public as 0.
        createCircleFragmentPrivateSwith.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(IosSwitchView switchView) {
                // The listener sets the switch's opened state itself, so isOpened reflects the
                // toggle when the intro handler reads it.
                switchView.setOpened(true);
                String intro = createCircleIntroEdittext.getText().toString();
                if(!TextUtils.isEmpty(intro)){
                    CanNextEvent event = new CanNextEvent(true);
                    event.setDescription(intro);
                    event.setIs_private(1);
                    CCApplication.getEventBus().post(event);

                }
            }

            @Override
            public void toggleToOff(IosSwitchView switchView) {
                switchView.setOpened(false);
                String intro = createCircleIntroEdittext.getText().toString();
                if(!TextUtils.isEmpty(intro)){
                    CanNextEvent event = new CanNextEvent(true);
                    event.setDescription(intro);
                    event.setIs_private(0);
                    CCApplication.getEventBus().post(event);
                }
            }
        });
    }

    private void setDefaultHead(){
        PictureHelper.displayResource(R.drawable.circle_default_icon,createCircleFragmentItemHead);
        // Setting the text goes through the text watcher, so afterCircleNameChanged runs with an
        // empty name and posts a false event.
        createCircleFragmentItemInput.setText("");
    }

    @OnTextChanged(value = R.id.create_circle_fragment_item_input,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterCircleNameChanged() {//監聽圈子昵稱的變化，並回調
        String name = createCircleFragmentItemInput.getText().toString();
        // Names shorter than two characters block progress: "a" posts false, while "ab" passes
        // this check.
        if(TextUtils.isEmpty(name) || name.length() < 2 ){
            postEvent(new CanNextEvent(false));
            return;
        }
        // Without an uploaded cover no event is posted at all. The upload handler posts the
        // positive event later if the name is long enough by then.
        if(coverImage != null){//圖片不為空證明已經上傳過圖片了

            CanNextEvent event = new CanNextEvent(true);
            event.setCover_img_id(coverImage.getId());
            event.setName(name);
            postEvent(event);
        }
    }

    @OnTextChanged(value = R.id.create_circle_intro_edittext,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterCircleIntroChanged() {//介紹部分
       String intro = createCircleIntroEdittext.getText().toString();
        Logger.log("devuser at sign >>> afterCircleIntroChanged() intro Name  = " + intro);
        // An empty introduction posts false. Otherwise the event carries the text and the switch
        // state as 1 or 0.
        if(TextUtils.isEmpty(intro)){
            postEvent(new CanNextEvent(false));
            return;
        }
        CanNextEvent event = new CanNextEvent(true);
        event.setDescription(intro);
        event.setIs_private(createCircleFragmentPrivateSwith.isOpened() ? 1 : 0);
        CCApplication.getEventBus().post(event);
    }

    private void setupTopicLayout() {
        // Three columns, with vertical scrolling disabled so the grid does not scroll on its own.
        layoutManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The 20dp gap is converted to pixels for the item decoration, so a density of 2.0 gives
        // 40px.
        int spacing = DensityUtils.dp2px(getContext(), 20.0F);
        mShowLayout1.addItemDecoration(new GridSpaceItemDecoration(spacing));
        mShowLayout1.setLayoutManager(layoutManager);
        adapter = new CircleCreateFristAdapter(getActivity(), true);
        // The clicked position and item are passed on but not used; onTopicSelected reads the
        // selection from the adapter instead.
        adapter.setItemClickListener((position,item) -> onTopicSelected(position, item));
        mShowLayout1.setAdapter(adapter);
        loadTopics();
    }

    private void onTopicSelected(int pos, Object obj) {
        String selectedIds = adapter.getSelectedIds();
        // When nothing is selected nothing is posted, so no false event replaces an earlier true
        // one.
        if (TextUtils.isEmpty(selectedIds)){
            return;
        }
        CanNextEvent event = new CanNextEvent(true);
        // The selection string is parsed as one decimal number, so "12" becomes topic id 12. Text
        // that is not a single number throws NumberFormatException.
        event.setTopic_id(new Long(selectedIds));
        postEvent(event);
    }

    private void postEvent(CanNextEvent event){//判断是否可以继续
        CCApplication.getEventBus().post(event);
    }

    private void loadTopics() {
        TopicsListParams topicsListParams = cacheManager.getObject("com.veltetro.fun.data.rsp.TopicsListParams", TopicsListParams.class);
        // A cached list with at least one topic skips the network. A missing, null or empty list
        // triggers a fetch.
        if (topicsListParams == null || topicsListParams.topics == null || topicsListParams.topics.isEmpty()) {
            showLoading();
            addDisposable(CCApplication.getInstance2().getLavaApi().listTopics().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new HttpObserver<CommonRsp<TopicsListParams>>() {
                        @Override
                        public void onSuccess(CommonRsp<TopicsListParams> commonRsp) {
                            // A failed response or null data leaves the grid without topics;
                            // onFinish still hides the loading indicator.
                            if (isFailed(commonRsp)) {
                                return;
                            }
                            TopicsListParams topicsListParams = commonRsp.getData();
                            if (null == topicsListParams) {
                                return;
                            }
                            // Cached under the same key that is read above, so later step 0
                            // screens skip the request.
                            cacheManager.putObject("com.veltetro.fun.data.rsp.TopicsListParams", topicsListParams);
                            adapter.setTopics(topicsListParams.topics);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideLoading();
                        }
                    }));
        } else {
            adapter.setTopics(topicsListParams.topics);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder2.unbind();
    }

    @OnTouch({R.id.create_circle_fragment_longpress_imageview,R.id.create_circle_fragment_longpress_text})
     boolean touchListener(View vi, MotionEvent event){
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                mShowTipsLayout.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                mShowTipsLayout.setVisibility(View.GONE);
                break;
        }
        return true;
    }


    @OnClick(R.id.create_circle_fragment_item_head)
    void showChoosePhoto(){
        // Without storage permission the request goes out with code 1, and
        // onRequestPermissionsResult reopens this sheet once it is granted.
        if (PermissionUtils.hasStoragePermission(getActivity())) {

            actionSheet = new ActionSheetDialog(
                    null,
                    null,
                    getString(R.string.cancel),
                    new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)},
                    null,
                    getContext(),
                    ActionSheetDialog.ActionSheetType.ActionSheet,
                    (item,position) -> onPhotoSourceSelected(item,position));

            actionSheet.show();

        } else {
            PermissionUtils.requestStoragePermission(getActivity(), 1);
        }
    }



    /**
     * Index 0 is the camera and index 1 is the gallery. Nothing happens unless the host is
     * CreateCircleActivity.
     */
    private void onPhotoSourceSelected(Object item, int i) {
        FragmentActivity activity = getActivity();
        if (activity instanceof CreateCircleActivity) {
            CreateCircleActivity createCircleActivity = (CreateCircleActivity) activity;
            if (i == 0) {
                // Missing camera permission is requested with code 2, and the camera is then
                // launched from onRequestPermissionsResult.
                if (!PermissionUtils.checkCameraPermission(getActivity())) {
                    PermissionUtils.requestCameraPermission(getActivity(), 2);
                    return;
                }
                // The new image URI is stored on the activity's imageUri field alongside launching
                // the camera with request code 3012.
                Uri uri = MediaPickerHelper.newImageUri();
                MediaPickerHelper.startCamera(getActivity(), 3012, uri);
                ((CreateCircleActivity) activity).imageUri = uri;
            } else if (i == 1) {
                MediaPickerHelper.pickImages(activity, 3013);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the storage request from showChoosePhoto and code 2 is the camera request from
        // onPhotoSourceSelected. If either is still denied, nothing further happens.
        if (requestCode == 1) {
            if (PermissionUtils.hasStoragePermission(getActivity())) {
                showChoosePhoto();
                return;
            }
        }else if (requestCode == 2){
            if (PermissionUtils.checkCameraPermission(getActivity())) {
                if (getActivity() instanceof CreateCircleActivity) {
                    CreateCircleActivity createCircleActivity = (CreateCircleActivity) getActivity();
                    Uri uri = MediaPickerHelper.newImageUri();
                    createCircleActivity.imageUri = uri;
                    // Launched through the fragment variant here, whereas onPhotoSourceSelected
                    // launches through the activity.
                    MediaPickerHelper.startCameraForFragment(this, 3012, ((CreateCircleActivity) getActivity()).imageUri);
                }
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SuccessUploadHeadEvent event) {//监听显示头像和消息
        // The field is overwritten even with null, so a failed upload also clears any earlier
        // cover and shows a toast.
        coverImage = event.getHttpImage();
        if (null == coverImage) {
            Toast.makeText(getContext(), getResources().getString(R.string.upload_image_fail), Toast.LENGTH_LONG).show();
        } else {
            PictureHelper.display(coverImage.getUrl(), createCircleFragmentItemHead);

            String name = createCircleFragmentItemInput.getText().toString();
            // Shows the image but waits for the name: afterCircleNameChanged posts once the name
            // reaches two characters.
            if(TextUtils.isEmpty(name) || name.length() < 2 ){
                return;
            }
            // Posts only for a positive image id; an id of 0 or less shows the picture but does
            // not unlock the next step.
            if(coverImage.getId() > 0){
                CanNextEvent canNextEvent = new CanNextEvent();
                canNextEvent.setCover_img_id(coverImage.getId());
                canNextEvent.setName(name);
                postEvent(canNextEvent);
            }
        }
    }

}
