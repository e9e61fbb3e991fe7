/*
 * A full-screen pager that previews a list of media beans, either for picking (select mode) or for
 * plain viewing. onCreate reads the mode flags and finds the views. It then wires the listeners
 * and calls loadIntentData, which fills imageList, rebuilds the selection from each bean's
 * isChecked flag and configures the pager; afterInit then syncs the first page. Selection state
 * lives in selectedBeans, selectedCount and hasVideoSelected; the select button keeps these in
 * step, and the horizontal strip built by getSelectedAdapter mirrors them. Results go back through
 * setResult as selected paths or a position, and video playback follows onPause, onResume and
 * onDestroy.
 */
package me.nereo.multi_image_selector;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.ui.BaseActivity;
import com.veltetro.base.util.MediaSaver;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.base.dlg.InputDialog;
import com.veltetro.lava.base.view.dialog.ActionSheetDialog;
import com.veltetro.lava.base.view.dialog.ActionSheetListener;
import com.veltetro.video.AudioFocusManager;
import com.github.piasy.biv.view.BigImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.nereo.multi_image_selector.adapter.PreviewPagerAdapter;
import me.nereo.multi_image_selector.adapter.SelectedImageAdapter;
import me.nereo.multi_image_selector.bean.MISImageBean;
import me.nereo.multi_image_selector.view.MISScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

/**
 * 图片预览页面
 */
public class MISImageBrowserActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private MISScrollViewPager viewPager;

    private PreviewPagerAdapter pagerAdapter;

    private SelectedImageAdapter selectedAdapter;

    private RecyclerView selectedRecyclerView;

    /**
     * The beans shown by the pager. They come from the shared ImageDataHolder list or from the
     * serialized "media" extra, and selection changes write isChecked and dateAdded straight into
     * them.
     */
    List<MISImageBean> imageList;

    private int imageCount;

    private int currentPosition;


    /**
     * Stays false until the first onResume, so resumeVideo skips the resume call that directly
     * follows onCreate.
     */
    protected boolean hasResumed = false;

    /**
     * The checked beans in display order for the strip and the result list. It must be changed
     * together with selectedCount, which is kept as a separate counter.
     */
    private ArrayList<MISImageBean> selectedBeans = new ArrayList<>();

    /**
     * True while a bean whose isSelected flag is set is among the checked ones. The select rules
     * then allow no further picks.
     */
    private boolean hasVideoSelected = false;

    private boolean showBottomButton = false;

    private String titlePrefix = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mis_imagebrowser);
        selectMode = getIntent().getBooleanExtra("select_mode", true);
        showBottomButton = getIntent().getBooleanExtra("btmSelectBtnShow", false);
        titlePrefix = ToastUtils.nullToEmpty(getIntent().getStringExtra("title_pre"));
        initViews();

        bindListeners();

        loadIntentData();
        afterInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeVideo();
    }

    ImageView selectIcon;
    LinearLayout backButton;

    private View bottomBlurView;

    private TextView selectCountButton;

    private TextView bottomButton;

    private View titleLayout;

    private TextView titleText;

    private void initViews() {
        viewPager = (MISScrollViewPager) findViewById(R.id.mis_imagebrowser_svp_pager);
        selectIcon = (ImageView) findViewById(R.id.mis_select);
        backButton = (LinearLayout) findViewById(R.id.mis_back);
        bottomBlurView = findViewById(R.id.bottom_blur_background);
        selectCountButton = (TextView) findViewById(R.id.mis_select_count);
        titleLayout = findViewById(R.id.title_layout);
        titleText = (TextView) findViewById(R.id.title);
        bottomButton = (TextView) findViewById(R.id.btm_btn);
        previewIndicator = (MagicIndicator) findViewById(R.id.preview_indicator);
        selectedRecyclerView = (RecyclerView) findViewById(R.id.selected_list);
        if (!selectMode) {
            selectIcon.setVisibility(View.GONE);
            bottomBlurView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Read from the "select_mode" extra before initViews runs, because initViews hides the
     * selection chrome based on it.
     */
    private boolean selectMode = true;

    private void bindListeners() {
        viewPager.setOnPageChangeListener(this);
        selectIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
        selectCountButton.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
    }

    /**
     * Upper bound on checked beans whose isSelected flag is false. It defaults to 3 when the
     * "max_select_count" extra is absent.
     */
    private int maxSelectCount;

    /** Shows the opening page's state (selection, title), which no page change has set yet. */
    private void afterInit() {
        if (imageCount > 0) {
            onPageSelected(currentPosition);
        }
    }

    /**
     * Must run after initViews and bindListeners, since it sets adapters and texts on the views
     * those methods prepared.
     */
    private void loadIntentData() {
        maxSelectCount = getIntent().getIntExtra("max_select_count", 3);
        currentPosition = getIntent().getIntExtra("position", 0);
        boolean isFromInnerSelector = getIntent().getBooleanExtra("from_inner_image_selector", false);
        if (isFromInnerSelector) {
            // This shares the holder's list object rather than a deserialized copy, so isChecked
            // changes made here are visible through ImageDataHolder.IMAGE_DATA_LIST.
            imageList = ImageDataHolder.IMAGE_DATA_LIST;
        } else {
            imageList = (List<MISImageBean>) getIntent().getSerializableExtra("media");
        }
        // Rebuilds the selection from the incoming flags. For example, three beans with isChecked
        // set give selectedCount 3, and one of them with isSelected set also sets
        // hasVideoSelected.
        if(imageList != null){
            for (MISImageBean bean: imageList) {
                if(bean.isChecked){
                    selectedBeans.add(bean);
                    selectedCount++;
                    if(bean.isSelected){
                        hasVideoSelected = true;
                    }
                }
            }
            // Orders the strip by ascending dateAdded, so the earliest-picked bean comes first.
            // Equal timestamps compare as 0 and keep their relative order.
            Collections.sort(selectedBeans, new Comparator() {
                @Override
                public int compare(Object o, Object o1) {
                    return compareDateAdded((MISImageBean) o, (MISImageBean) o1);
                }

                public int compareDateAdded(MISImageBean a1, MISImageBean a2){
                    if(a1.dateAdded == a2.dateAdded){
                        return 0;
                    }
                    return a2.dateAdded > a1.dateAdded ? -1 : 1;
                }
            });
        }
        // A null list counts as empty. In that case no adapter is set, and the onPageSelected call
        // in afterInit is skipped.
        imageCount = imageList == null ? 0 : imageList.size();
        // Clamps a start position past the end to the last page. For example, 5 items and position
        // 9 give 4.
        if (imageCount > 0 && currentPosition >= imageCount) currentPosition = imageCount - 1;
        // With several pages, the view-only mode adds tap and long-press handlers and a dot
        // indicator. Select mode instead fills the selected strip.
        if (imageCount > 1) {
            pagerAdapter = new PreviewPagerAdapter(this, imageList);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setPageTransformer(true, new PreviewPageTransformer());
            viewPager.setCurrentItem(currentPosition, false);
            if (!selectMode) {
                // A tap toggles the title bar and the bottom button together when the bottom
                // button is enabled. Otherwise, a tap closes the page.
                pagerAdapter.setOnImageClickListener(new PreviewPagerAdapter.OnImageClickListener() {
                    @Override
                    public void onImageClick(int position) {
                        if (showBottomButton) {
                            if (titleLayout.getVisibility() == View.VISIBLE) {
                                titleLayout.setVisibility(View.GONE);
                                bottomButton.setVisibility(View.GONE);
                            } else {
                                titleLayout.setVisibility(View.VISIBLE);
                                bottomButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            finish();
                        }
                    }
                });
                // The dot indicator and save-on-long-press are set up only when the bottom button
                // is disabled.
                if(!showBottomButton) {
                    CircleNavigator navigator = new CircleNavigator(this);
                    navigator.setCircleCount(imageCount);
                    navigator.setRadius(10);
                    navigator.setCircleColor(getResColor(R.color.white));
                    previewIndicator.setNavigator(navigator);
                    ViewPagerHelper.bind(previewIndicator, viewPager);

                    // A long press offers a single "save image" action. Index 0 is that entry, and
                    // it saves the file backing the pressed view.
                    pagerAdapter.setOnImageLongClickListener(new PreviewPagerAdapter.OnImageLongClickListener() {
                        @Override
                        public void onImageLongClick(int position, BigImageView view) {
                            new ActionSheetDialog(null, null, getString(R.string.cancel),
                                    new String[]{getString(R.string.save_img)}, null, MISImageBrowserActivity.this,
                                    ActionSheetDialog.ActionSheetType.ActionSheet, new ActionSheetListener() {
                                @Override
                                public void onItemClick(Object tag, int position) {
                                    if(position == 0){
                                        saveCurrentImage(view);
                                    }
                                }
                            }).show();
                        }
                    });
                }
            } else {
                getSelectedAdapter().setImages(selectedBeans);
                scrollSelectedToCurrent();
            }
        }
        // The single-image path always sets the tap handler and the selected strip, whatever the
        // mode. No dot indicator is built.
        if (imageCount == 1) {
            pagerAdapter = new PreviewPagerAdapter(this, imageList);
            pagerAdapter.setOnImageClickListener(new PreviewPagerAdapter.OnImageClickListener() {
                @Override
                public void onImageClick(int position) {
                    if (showBottomButton) {
                        if (titleLayout.getVisibility() == View.VISIBLE) {
                            titleLayout.setVisibility(View.GONE);
                            bottomButton.setVisibility(View.GONE);
                        } else {
                            titleLayout.setVisibility(View.VISIBLE);
                            bottomButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        finish();
                    }
                }
            });
            if(!showBottomButton) {
                pagerAdapter.setOnImageLongClickListener(new PreviewPagerAdapter.OnImageLongClickListener() {
                    @Override
                    public void onImageLongClick(int position, BigImageView view) {
                        new ActionSheetDialog(null, null, getString(R.string.cancel),
                                new String[]{getString(R.string.save_img)}, null, MISImageBrowserActivity.this,
                                ActionSheetDialog.ActionSheetType.ActionSheet, new ActionSheetListener() {
                            @Override
                            public void onItemClick(Object tag, int position) {
                                if(position == 0){
                                    saveCurrentImage(view);
                                }
                            }
                        }).show();
                    }
                });
            }
            viewPager.setAdapter(pagerAdapter);
            viewPager.setPageTransformer(true, new PreviewPageTransformer());
            viewPager.setCurrentItem(currentPosition, false);
            getSelectedAdapter().setImages(selectedBeans);
            scrollSelectedToCurrent();
        }
        // Initial header: in view mode a "prefix n/total" counter (position 0 of 4 shows "1/4"),
        // in select mode the count label on the next-step button.
        if (!selectMode) {
            titleText.setText(titlePrefix + " " +(currentPosition + 1) + "/" + imageCount);
        }else{
            updateSelectCount();
        }
    }

    /**
     * Remembers the file chosen for saving so that onRequestPermissionsResult can finish the save
     * after the permission prompt.
     */
    String savedImagePath;

    /**
     * Saving needs the downloaded image file. Without it, a toast is shown. Without storage
     * permission, the request is sent with code 1 and the copy waits for the callback.
     */
    private void saveCurrentImage(final BigImageView view) {
        if (view.getCurrentImageFile() == null) {
            ToastUtils.showToast(R.string.img_not_downloaded);
        } else {
            savedImagePath = view.getCurrentImageFile().getAbsolutePath();
            if (PermissionUtils.hasStoragePermission(MISImageBrowserActivity.this)) {
                MediaSaver.copyFileToGallery(MISImageBrowserActivity.this, savedImagePath, getSaveFileName(savedImagePath));
            } else {
                PermissionUtils.requestStoragePermission(MISImageBrowserActivity.this, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Rechecks the permission itself instead of reading grantResults, and copies only if a
            // path was remembered by an earlier save attempt.
            if (PermissionUtils.hasStoragePermission(MISImageBrowserActivity.this) && !TextUtils.isEmpty(savedImagePath)) {
                MediaSaver.copyFileToGallery(this, savedImagePath, getSaveFileName(savedImagePath));
            }
        }
    }

    InputDialog messageDialog;

    /**
     * Builds the gallery file name. The extension follows the type code returned for the file, and
     * any other code falls back to .png.
     */
    public String getSaveFileName(String file) {
        String ext = ".png";
        // types 2 and 3 are WebP, type 1 is GIF
        int fileType = com.github.piasy.biv.a.a_2.a(new File(file));
        if (fileType == 2 || fileType == 3) {
            ext = ".webp";
        } else if (fileType == 1) {
            ext = ".gif";
        }
        return "" + "_fun_" + ext;
    }

    /**
     * Any scroll movement shows the dot indicator. onPageSelected and the idle-state handler hide
     * it again.
     */
    @Override
    public void onPageScrolled(int position, float v, int i1) {
        previewIndicator.setVisibility(View.VISIBLE);
    }

    private MagicIndicator previewIndicator;

    /**
     * Updates the select icon and count for the new page. It then refreshes the "prefix n/total"
     * title in view mode, or highlights and scrolls the strip in select mode.
     */
    @Override
    public void onPageSelected(int position) {
        previewIndicator.setVisibility(View.GONE);
        currentPosition = position;
        // The index wraps with a modulo against the list size, so a pager position of, say, 7 in a
        // 5-item list reads item 2.
        boolean isChecked = imageList.get(position % imageList.size()).isChecked;
        updateSelectState(isChecked);
        if (isFirstLoad) {
            isFirstLoad = false;
        }
        if (!selectMode) {
            titleText.setText(titlePrefix + " " +(currentPosition + 1) + "/" + imageCount);
        }else{
            scrollSelectedToCurrent();
        }
    }

    private void updateSelectState(boolean isChecked) {
        if (isChecked) {
            selectIcon.setImageResource(R.drawable.btn_selected);
        } else {
            selectIcon.setImageResource(R.drawable.btn_unselected);
        }
        updateSelectCount();
    }

    /**
     * Counts checked beans. It is incremented and decremented alongside every add to or removal
     * from selectedBeans.
     */
    private int selectedCount;

    /**
     * Disables the next-step button at zero and shows the plain label. Otherwise, the count is
     * formatted into the next_step2 string, for example 2 gives that string with 2.
     */
    private void updateSelectCount() {
        selectCountButton.setEnabled(selectedCount > 0);
        String nexStep;
        if(selectedCount == 0){
            nexStep = getString(R.string.next_step);
        }else{
            nexStep = getString(R.string.next_step2, selectedCount);
        }
        selectCountButton.setText(nexStep);
    }

    /**
     * State 0 is the idle state. 800 ms after scrolling stops, the dot indicator is hidden, so it
     * shows only around a swipe.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == 0) {
            selectIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    previewIndicator.setVisibility(View.GONE);
                }
            }, 800);
        }
    }

    /**
     * A single InputDialog is created on first use and reused. Each call resets its text and OK
     * handler and hides the cancel button.
     */
    private void showErrorDialog(String msg) {
        if (messageDialog == null) {
            messageDialog = new InputDialog(this);
        }
        messageDialog.setDesc(msg);
        messageDialog.setOkButton(getString(R.string.i_know), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageDialog.dismiss();
            }
        });
        messageDialog.hideCancel();
        messageDialog.show();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.mis_select){
            if (imageCount == 0) {
                return;
            }
            // Reads the page from the pager itself, wrapped by imageCount, rather than trusting
            // the stored currentPosition.
            currentPosition = viewPager.getCurrentItem() % imageCount;
            MISImageBean bean = imageList.get(currentPosition);
            boolean isChecked = !bean.isChecked;
            // Checking enforces these rules: a bean with isSelected set is allowed only when
            // nothing is checked yet; any other bean is refused while such a bean is checked or
            // when the count would exceed maxSelectCount. For example, with a maximum of 3 and 3
            // checked, 3 + 1 > 3 shows the limit dialog. A refused check returns before any state
            // changes.
            if(isChecked){
                if(bean.isSelected){
                    if(hasVideoSelected){
                        showErrorDialog(getString(R.string.one_video_only));
                        return;
                    }else if(selectedCount > 0){
                        showErrorDialog(getString(R.string.video_image_confilict));
                        return;
                    }
                    hasVideoSelected = true;
                }else{
                    if(hasVideoSelected){
                        showErrorDialog(getString(R.string.video_image_confilict));
                        return;
                    }else if(selectedCount + 1> maxSelectCount){
                        showErrorDialog(getString(R.string.msg_amount_limit, maxSelectCount));
                        return;
                    }
                }
                // Stamps the pick time into the bean, which the dateAdded sort uses when the page
                // is opened again with this list.
                bean.dateAdded = System.currentTimeMillis();
                selectedCount ++;
                selectedBeans.add(bean);
            }else{
                // Unchecking the flagged bean frees the single slot, so images or another such
                // bean can be picked again.
                if(bean.isSelected){
                    hasVideoSelected = false;
                }
                selectedCount --;
                selectedBeans.remove(bean);
            }
            // The flag is written only after the rules pass, so refused picks leave the bean
            // unchanged.
            bean.isChecked = isChecked;

            updateSelectState(isChecked);
            getSelectedAdapter().setImages(selectedBeans);
        }else if(view.getId() == R.id.mis_back){
            onBackPressed();
        }else if(view.getId() == R.id.mis_select_count){
            Intent data = new Intent();
            data.putStringArrayListExtra("M_LIST", getSelectedPaths());
            data.putExtra("finish", true);
            setResult(RESULT_OK, data);
            finish();
        }else if(view.getId() == R.id.btm_btn){
            Intent data = new Intent();
            data.putExtra("select_position", currentPosition);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * In select mode, back always returns the current selection as a successful result. In view
     * mode, the video player may consume the press first, and only then does the default back run.
     */
    @Override
    public void onBackPressed() {
        if(selectMode) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("M_LIST", getSelectedPaths());
            setResult(RESULT_OK, intent);
            finish();
        }else{
            // Errors thrown by the video player are printed and ignored, so back still reaches the
            // default handling.
            try {
                if(JZVideoPlayer.backPress()) {
                    AudioFocusManager.handleBackPress();
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            super.onBackPressed();
        }
    }

    /**
     * Creates the strip adapter lazily. The first call also sets a horizontal layout manager and a
     * click handler, so every caller must go through this method rather than the field.
     */
    private SelectedImageAdapter getSelectedAdapter(){
        if(selectedAdapter == null){
            selectedRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            selectedAdapter = new SelectedImageAdapter(this);
            selectedAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, Object item) {
                    MISImageBean bean = (MISImageBean) item;
                    // Maps a strip item back to its pager page by looking it up in imageList.
                    // Items not found there are ignored.
                    int position = imageList.indexOf(bean);
                    if(position > -1){
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            selectedRecyclerView.setAdapter(selectedAdapter);
        }
        return selectedAdapter;
    }

    /**
     * Only ever cleared in onPageSelected; no shown code reads it.
     */
    boolean isFirstLoad = true;

    /**
     * Highlights the current page's path in the strip. If the current bean is checked at strip
     * index 1 or later, the strip scrolls to the entry before it; index 0 and unchecked beans (-1)
     * do not scroll.
     */
    private void scrollSelectedToCurrent() {
        getSelectedAdapter().setSelectedPath(imageList.get(currentPosition).path);
        final int position = selectedBeans.indexOf(imageList.get(currentPosition));
        if(position > 0){
            int scrollIndex = position-1;
            if(scrollIndex < 0){
                scrollIndex = 0;
            }
            final int scrollPosition = scrollIndex;
            // post defers the scroll until the RecyclerView has processed the adapter update
            // queued by setImages.
            selectedRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    selectedRecyclerView.smoothScrollToPosition(scrollPosition);
                }
            });
        }
    }

    /**
     * Paths in selectedBeans order, which is the order the strip shows.
     */
    ArrayList<String> getSelectedPaths() {
        ArrayList<String> list = new ArrayList<>();
        for (MISImageBean bean: selectedBeans){
            list.add(bean.path);
        }
        return list;
    }

    /**
     * Calls goOnPlayOnResume only on resumes after the first. Player errors are printed and
     * ignored.
     */
    public void resumeVideo() {
        if (hasResumed) {
            try {
                JZVideoPlayer.goOnPlayOnResume();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        hasResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
    }

    /**
     * Clears the player's saved progress and then pauses. Each call is guarded separately, so a
     * failure in the first still lets the pause run.
     */
    public void pauseVideo() {
        try {
            JZVideoPlayer.clearSavedProgress(this, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            JZVideoPlayer.goOnPlayOnPause();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            JZVideoPlayer videoPlayer = JZVideoPlayerManager.getCurrentJzvd();
            // Releases every video unless the current player's currentScreen equals 2. Errors are
            // printed and ignored.
            if ((videoPlayer != null) && (videoPlayer.currentScreen != 2)) {
                JZVideoPlayer.releaseAllVideos();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
