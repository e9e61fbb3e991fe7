/*
 * A full-width drawer page for picking images from the device. It starts on the 100 most recently
 * modified JPEG/PNG images from MediaStore and switches on title and back taps between three modes
 * tracked in currentMode: recent images, an album list built from the distinct parent folders of
 * those images, and the image files of one folder. A grid tap returns one path as the
 * "select_result" string, while the commit button returns the checked paths as a "select_result"
 * list. Closing the drawer or pressing back finishes the page.
 */
package me.nereo.multi_image_selector;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetro.base.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import me.nereo.multi_image_selector.adapter.AlbumAdapter;
import me.nereo.multi_image_selector.adapter.PhotoWallAdapter;
import me.nereo.multi_image_selector.util.ImageFileFilter;
import me.nereo.multi_image_selector.util.ScreenUtils;
import me.nereo.multi_image_selector.view.AlbumFolder;

/**
 * 图片Wall
 */
public class PhotoWallActivity extends BaseActivity {

    private TextView titleText;
    private Drawable arrowDrawable;
    private ArrayList<String> imagePaths;

    /**
     * Shared by modes 0 and 2. switchMode swaps its paths through PhotoWallAdapter.setPaths
     * instead of building a new adapter.
     */
    private GridView photoGrid;
    private PhotoWallAdapter photoAdapter;

    /**
     * Looked up only when mode 1 is entered, so modes 0 and 2 depend on mode 1 having run first.
     * The title and back handlers reach them only from mode 1.
     */
    private ListView albumListView;
    private AlbumAdapter albumAdapter;
    private ArrayList<AlbumFolder> albumList = new ArrayList<>();

    // 0: recent images, 1: album list, 2: images of one album
    private int currentMode = 0;

    private boolean isFirstShow = true;

    protected DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_wall);
        setupDrawer(R.id.drawer_layout, R.id.dragView);
        ScreenUtils.init(this);
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(R.string.latest_image);
        TextView backView = (TextView) findViewById(R.id.btn_back);
        TextView commitView = (TextView) findViewById(R.id.commit);
        photoGrid = (GridView) findViewById(R.id.photo_wall_grid);
        // Can be null when nothing matches. switchMode retries the query when returning to mode 0
        // with a null or empty list.
        imagePaths = queryRecentImages(100);
        photoAdapter = new PhotoWallAdapter(PhotoWallActivity.this, imagePaths);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap returns immediately with a single path, separate from the checked set used
                // by commit.
                String path = (String) photoAdapter.getItem(i);
                Intent data = new Intent();
                data.putExtra("select_result", path);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                data.putStringArrayListExtra("select_result", getCheckedImages());
                setResult(RESULT_OK, data);
                finish();
            }
        });

        // The title toggles only between recent images and the album list. A tap in folder mode
        // does nothing.
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( currentMode == 0){
                    switchMode(1, null);
                }else if(currentMode == 1) {
                    switchMode(0, null);
                }
            }
        });

        // Back leaves the page from modes 0 and 1, and steps from a folder back to the album list
        // in mode 2.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (currentMode){
                    case 0:
                        finish();
                        break;
                    case 1:
                        finish();
                        break;
                    case 2:
                        switchMode(1, null);
                }
            }
        });
    }

    private void finishActivity(){
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The hardware back key always finishes, skipping the mode-aware handling of the on-screen
        // back button.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns null for an unreadable or empty folder, and an empty list if the folder holds no
     * image files. Names are added in reverse of the order File.list returns them.
     */
    private ArrayList<String> listImagesInFolder(String path){
        File folder = new File(path);
        String[] fileNames = folder.list();
        if(fileNames == null || fileNames.length == 0) return null;

        ArrayList<String> imagesInFolder = new ArrayList<>();
        String fileName;
        for(int i=(fileNames.length -1); i >= 0; i--){
            fileName = fileNames[i];
            if(ImageFileFilter.isImageFile(fileName)){
                imagesInFolder.add(path+ File.separator+fileName);
            }
        }
        return imagesInFolder;
    }

    /**
     * 获取相册最近使用图片
     */
    private ArrayList<String> queryRecentImages(int limit) {
        // The results are sorted by DATE_MODIFIED ascending and read from the last row backward,
        // so the newest image comes first.
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContentResolver();
        String query = MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        ArrayList<String> results = null;
        Cursor mCursor = mContentResolver.query(mImageUri,
                new String[]{MediaStore.Images.Media.DATA},
                query,
                new String[]{"image/jpg", "image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED);
        if(mCursor != null) {
            // Returns null when there are no rows. Because the do-while adds before testing, a
            // limit of 100 yields at most 100 paths, and at least one whenever a row exists.
            if (mCursor.moveToLast()) {
                //遍历
                results = new ArrayList<>();
                do{
                    String path = mCursor.getString(0);
                    results.add(path);
                } while (results.size() < limit && mCursor.moveToPrevious());
            }
            mCursor.close();
        }
        return results;
    }

    /**
     * Checked positions are mapped onto the adapter's current items by index. The result is null
     * when nothing is checked.
     */
    private ArrayList<String> getCheckedImages(){
        // A SparseBooleanArray may hold keys mapped to false, so a non-empty array can still give
        // an empty list.
        SparseBooleanArray checkedStates = photoAdapter.getCheckedStates();
        if(checkedStates.size() == 0) {
            return null;
        }else{
            ArrayList<String> results = new ArrayList<>();
            for(int i=0; i<photoAdapter.getCount(); i++){
                if(checkedStates.get(i)){
                    results.add((String) photoAdapter.getItem(i));
                }
            }
            return results;
        }
    }

    /**
     * Nothing is set up if either view is missing. The drag view is widened to the full screen
     * width, and the onDrawerClosed callback closes the page with no transition.
     */
    protected void setupDrawer(int drawerLayoutId, int dragViewId) {
        drawerLayout = (DrawerLayout) findViewById(drawerLayoutId);
        View dragView = findViewById(dragViewId);
        if(drawerLayout == null || dragView == null){
            return;
        }
        // The drag view is opened at once without animation, so the page appears already expanded.
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            // Swiping the drawer shut is how this page closes, with the exit transition
            // suppressed.
            @Override
            public void onDrawerClosed(View drawerView) {
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) dragView.getLayoutParams();
        lp.width = metric.widthPixels;
        dragView.setLayoutParams(lp);
        drawerLayout.openDrawer(dragView, false);
    }

    @Override
    protected void initStatusBar() {
        Window w = getWindow();
        // From API 21, content is laid out under a transparent status bar. API 19 and 20 fall back
        // to the translucent-status flag.
        if (Build.VERSION.SDK_INT >= 21) {
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
        }else if(Build.VERSION.SDK_INT >= 19){
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void switchMode(int mode, AlbumFolder folder){
        switch (mode){
            case 0:
                // Mode 0 points the title arrow down and reloads recent images only if the cached
                // list is null or empty.
                currentMode = 0;
                //切换为默认模式
                arrowDrawable = getResources().getDrawable(R.drawable.select_photo_down);
                arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                titleText.setCompoundDrawables(null, null, arrowDrawable, null);
                albumListView.setVisibility(View.GONE);
                photoGrid.setVisibility(View.VISIBLE);
                if(imagePaths == null || imagePaths.isEmpty()) {
                    imagePaths = queryRecentImages(100);
                }
                photoAdapter.setPaths(imagePaths);
                break;
            case 1:
                //切换为Album选择模式
                currentMode = 1;
                titleText.setText(R.string.latest_image);
                arrowDrawable = getResources().getDrawable(R.drawable.select_photo_up);
                arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                titleText.setCompoundDrawables(null, null, arrowDrawable, null);
                photoGrid.setVisibility(View.GONE);
                albumListView = (ListView) findViewById(R.id.photo_album_listview);
                albumListView.setVisibility(View.VISIBLE);
                albumList = queryAlbums();
                albumAdapter = new AlbumAdapter(PhotoWallActivity.this, albumList);
                albumListView.setAdapter(albumAdapter);
                albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        switchMode(2, albumList.get(i));
                    }
                });
                break;
            case 2:
                // Mode 2 needs a folder with a non-empty path. Otherwise, it returns without
                // changing mode or views.
                if(folder == null || TextUtils.isEmpty(folder.getPath())){
                    return;
                }
                currentMode = 2;
                albumListView.setVisibility(View.GONE);
                photoGrid.setVisibility(View.VISIBLE);
                // The title becomes the last path segment, so "/sdcard/DCIM/Camera" shows
                // "Camera", and the arrow drawable is removed.
                String path = folder.getPath();
                int last = path.lastIndexOf(File.separator);
                String folderName = path.substring(last+1);
                titleText.setText(folderName);
                arrowDrawable.setBounds(0, 0, 0, 0);
                titleText.setCompoundDrawables(null, null, null, null);
                photoAdapter.setPaths(listImagesInFolder(path));
                break;
        }
    }

    /**
     * 获取指定路径下图片数量
     */
    private int countImages(File folder){
        // Counts direct children whose names pass ImageFileFilter. An unlistable folder counts as
        // 0.
        File[] resourceFiles = folder.listFiles();
        int count = 0;
        if(resourceFiles == null) return count;
        for(File file: resourceFiles){
            if(ImageFileFilter.isImageFile(file.getName())){
                count++;
            }
        }
        return count;
    }

    /**
     * 获取指定路径下封面图片
     */
    private String findCoverImage(File folder){
        // Picks the last image file in listFiles order as the cover, or null if there is none or
        // the folder cannot be listed.
        File[] resourceFiles = folder.listFiles();
        if(resourceFiles == null) return null;
        File file;
        for(int i=(resourceFiles.length -1); i >= 0; i--){
            file = resourceFiles[i];
            if(ImageFileFilter.isImageFile(file.getName())){
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * 获取相册列表
     */
    private ArrayList<AlbumFolder> queryAlbums() {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContentResolver();
        //只查询jpeg和png的图片
        String query = MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        ArrayList<AlbumFolder> folders = null;
        Cursor mCursor = mContentResolver.query(mImageUri,
                new String[]{MediaStore.Images.Media.DATA},
                query,
                new String[]{"image/jpg", "image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED);
        if(mCursor != null) {
            if (mCursor.moveToLast()) {
                File file;
                //遍历
                HashSet<String> albumPaths = new HashSet<>();
                folders = new ArrayList<>();
                do{
                    String path = mCursor.getString(0);
                    file = new File(path);
                    File parent = file.getParentFile();
                    String parentK  = parent.getAbsolutePath();
                    if(!albumPaths.contains(parentK)){
                        folders.add(new AlbumFolder(parentK, countImages(parent), findCoverImage(parent)));
                        albumPaths.add(parentK);
                    }
                } while (mCursor.moveToPrevious());
            }
            mCursor.close();
        }
        return folders;
    }
}
