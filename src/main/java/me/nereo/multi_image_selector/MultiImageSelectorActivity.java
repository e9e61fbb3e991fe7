/*
 * Hosts ImageDataHolder in mis_container and turns its callbacks into the path list s and the
 * video flag v, which u returns as the activity result. Single mode returns at the first pick;
 * multi mode returns on the commit button or the preview's finish. A photo from the camera tile is
 * returned the same way. cameraFile is kept in the saved state, so it is still known when the
 * camera's result arrives after a recreation.
 */
package me.nereo.multi_image_selector;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.veltetro.base.ui.BaseActivity;
import com.veltetro.base.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.Media;
import me.nereo.multi_image_selector.util.ImageFileUtils;

/**
 * Picks images or a video from the device. Extras: select_count_mode 0 (one medium, returned at
 * once) or 1 (several, up to max_select_count, returned by the commit button); show_gif,
 * show_video; show_feed_tool with EXTRA_TOOL_TYPE puts shortcut tiles (camera, text, ...) first.
 * The result carries select_result (the paths) and select_result_video_selected.
 */
public class MultiImageSelectorActivity extends BaseActivity implements ImageDataHolder.Callback {

    static final int REQUEST_CAMERA = 7002;

    /** The paths of the chosen media, in the order chosen. */
    protected ArrayList<String> s = new ArrayList<>();
    /** Whether the choice is a video. */
    protected boolean v;

    private boolean multi;
    private int maxCount;
    private TextView commitButton;
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera file first, so onActivityResult can still find the photo.
        if (savedInstanceState != null && savedInstanceState.getString("camera_file") != null) {
            cameraFile = new File(savedInstanceState.getString("camera_file"));
        }
        setContentView(R.layout.mis_activity_selector);
        Intent intent = getIntent();
        // Any mode other than 1 means single; a missing extra means multi.
        multi = intent.getIntExtra("select_count_mode", 1) == 1;
        maxCount = intent.getIntExtra("max_select_count", 9);

        findViewById(R.id.mis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        commitButton = findViewById(R.id.mis_commit);
        // The commit button exists only in multi mode; in single mode onSingleSelected returns
        // directly.
        commitButton.setVisibility(multi ? View.VISIBLE : View.GONE);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty choice is never committed; the button is also disabled then.
                if (!s.isEmpty()) {
                    u();
                }
            }
        });
        // Runs after commitButton is assigned, since it writes to it; it starts at 0 chosen.
        updateCommitButton();

        // After a recreation the fragment manager restores the fragment itself; adding one again
        // would stack a second grid.
        if (savedInstanceState == null) {
            Bundle args = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            // ARG_MULTI comes from select_count_mode and overrides any value in the extras.
            args.putBoolean(ImageDataHolder.ARG_MULTI, multi);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mis_container, ImageDataHolder.newInstance(args))
                    .commit();
        }
    }

    /**
     * A shortcut tile was picked; position is its type (-1 camera, -2 text, -3 audio, -4 vote,
     * -5 subject). Here only the camera does something: the photo taken becomes the result.
     */
    public void a(int position) {
        if (position == -1) {
            openCamera();
        }
    }

    /** The choice (s, v) is made: hands it back to the caller and closes. */
    protected void u() {
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", s);
        data.putExtra("select_result_video_selected", v);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onToolSelected(int type) {
        a(type);
    }

    @Override
    public void onSingleSelected(Media media) {
        s.clear();
        s.add(media.path);
        v = media.isVideo();
        u();
    }

    @Override
    public void onSelectionChanged(List<Media> selected) {
        s.clear();
        // v ends true if any chosen medium is a video; refusal keeps a video alone, so s then
        // holds one path.
        v = false;
        for (Media media : selected) {
            s.add(media.path);
            v |= media.isVideo();
        }
        updateCommitButton();
    }

    @Override
    public void onSelectionDone(List<Media> selected) {
        onSelectionChanged(selected);
        // An empty selection only refreshes the button and keeps the activity open.
        if (!s.isEmpty()) {
            u();
        }
    }

    private void updateCommitButton() {
        commitButton.setEnabled(!s.isEmpty());
        // mis_commit_count receives the chosen count and maxCount, for example 3 and 9.
        commitButton.setText(getString(R.string.mis_commit_count, s.size(), maxCount));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getAbsolutePath());
        }
    }

    private void openCamera() {
        cameraFile = ImageFileUtils.createImageFile(this);
        File dir = cameraFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile)
                : Uri.fromFile(cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The grant lets the camera app write into the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // With no camera app the intent does not resolve; a toast is shown and nothing starts.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.showToast(R.string.mis_no_camera);
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so results of requests started by the fragment, such as the preview,
        // still reach it.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // A zero-length file counts as no photo. On success the scanner broadcast lets the media
        // store list the new file before its path is returned; on cancel or an empty file the file
        // is deleted.
        if (resultCode == RESULT_OK && cameraFile != null && cameraFile.length() > 0) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
            s.clear();
            s.add(cameraFile.getAbsolutePath());
            v = false;
            u();
        } else if (cameraFile != null) {
            cameraFile.delete();
        }
    }
}
