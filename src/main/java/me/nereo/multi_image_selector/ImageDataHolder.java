/*
 * Loads the device's media on an io thread, groups it into folders, shows one folder at a time in
 * a three-column grid and keeps the multi-mode selection across folders. onViewCreated builds the
 * adapters before loadMedia starts, because onMediaLoaded and showFolder write to them.
 * onDestroyView disposes the load so no result arrives after the views are gone. Taps come back
 * through selectImageFromGrid and borwerImageFromMIS. The preview page hands its choice back
 * through onActivityResult, which rebuilds selected from paths. Outcomes reach the hosting
 * activity only when it implements Callback.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetro.base.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import me.nereo.multi_image_selector.adapter.FolderAdapter;
import me.nereo.multi_image_selector.adapter.ImageGridAdapter;
import me.nereo.multi_image_selector.bean.ImageFolder;
import me.nereo.multi_image_selector.bean.MISImageBean;
import me.nereo.multi_image_selector.bean.Media;

/**
 * The selector's grid: loads the device's images (and videos, when asked) newest first, groups
 * them by folder, and keeps the selection. What the user picks goes to the hosting activity
 * through Callback. The preview page reads the grid's media from IMAGE_DATA_LIST.
 */
public class ImageDataHolder extends Fragment {

    public interface Callback {
        /** A shortcut tile was tapped; type is its (negative) media type, e.g. -1 for the camera. */
        void onToolSelected(int type);

        /** Single mode: the one medium picked. */
        void onSingleSelected(Media media);

        /** Multi mode: the selection changed. */
        void onSelectionChanged(List<Media> selected);

        /** Multi mode: the preview page asked to finish with the selection. */
        void onSelectionDone(List<Media> selected);
    }

    public static final String ARG_MULTI = "multi";
    public static final String ARG_MAX_COUNT = "max_select_count";
    public static final String ARG_SHOW_TOOLS = "show_feed_tool";
    public static final String ARG_TOOL_TYPE = "EXTRA_TOOL_TYPE";
    public static final String ARG_SHOW_GIF = "show_gif";
    public static final String ARG_SHOW_VIDEO = "show_video";

    /**
     * Request code of the preview page; onActivityResult ignores results carrying any other code.
     */
    static final int REQUEST_PREVIEW = 7001;

    /** The media the preview page shows when opened from the grid (from_inner_image_selector). */
    public static List<MISImageBean> IMAGE_DATA_LIST = new ArrayList<>();

    private boolean multi;
    private int maxCount;
    private boolean showTools;
    private int toolType;
    private boolean showGif;
    private boolean showVideo;

    private ImageGridAdapter gridAdapter;
    private FolderAdapter folderAdapter;
    private ListView folderList;
    private TextView categoryText;
    /**
     * Everything the last query returned, newest first; preview results are matched against it, so
     * a selection may span folders.
     */
    private final ArrayList<Media> allMedia = new ArrayList<>();
    /**
     * The current folder's media in grid order; borwerImageFromMIS builds the preview list from
     * it, so preview positions index into this list.
     */
    private final ArrayList<Media> shownMedia = new ArrayList<>();
    private final ArrayList<ImageFolder> folders = new ArrayList<>();
    /**
     * Handed to the grid adapter by setSelectedMedia and passed to Callback itself, not as a copy;
     * its order is the order of choice.
     */
    private final ArrayList<Media> selected = new ArrayList<>();
    /**
     * The running media query, kept so onDestroyView can dispose it.
     */
    private Disposable loading;

    public static ImageDataHolder newInstance(Bundle extras) {
        ImageDataHolder holder = new ImageDataHolder();
        // The extras go into a fresh Bundle, so later changes to the caller's bundle do not reach
        // the fragment; null gives empty arguments and so every default of onCreate.
        holder.setArguments(extras == null ? new Bundle() : new Bundle(extras));
        return holder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults when an argument is missing: single mode, at most 9, no tiles, tool type 0,
        // gifs shown, videos hidden.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        multi = args.getBoolean(ARG_MULTI, false);
        maxCount = args.getInt(ARG_MAX_COUNT, 9);
        showTools = args.getBoolean(ARG_SHOW_TOOLS, false);
        toolType = args.getInt(ARG_TOOL_TYPE, 0);
        showGif = args.getBoolean(ARG_SHOW_GIF, true);
        showVideo = args.getBoolean(ARG_SHOW_VIDEO, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mis_fragment_grid, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView grid = view.findViewById(R.id.mis_grid);
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        gridAdapter = new ImageGridAdapter(this, showTools);
        gridAdapter.setSelectable(multi);
        gridAdapter.setSpecialItemsType(toolType);
        gridAdapter.setSelectedMedia(selected);
        grid.setAdapter(gridAdapter);

        folderAdapter = new FolderAdapter(getActivity());
        folderList = view.findViewById(R.id.mis_folder_list);
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                showFolder(position);
            }
        });
        categoryText = view.findViewById(R.id.mis_category);
        categoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category label opens and closes the folder list; showFolder hides it again
                // after a pick.
                folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        // Loading starts only after both adapters and folderList exist, since onMediaLoaded calls
        // folderAdapter and showFolder.
        loadMedia();
    }

    @Override
    public void onDestroyView() {
        // Disposing keeps a late query result from reaching onMediaLoaded, which would touch the
        // adapters of a destroyed view.
        if (loading != null) {
            loading.dispose();
        }
        super.onDestroyView();
    }

    private void loadMedia() {
        // getActivity is read here on the main thread; only the resolver is used on the io thread.
        final ContentResolver resolver = getActivity().getContentResolver();
        // The query runs on the io scheduler and its result is delivered on the main thread; any
        // error becomes an empty list, so the grid then shows "all media" with no items instead of
        // failing.
        loading = Observable.fromCallable(() -> queryMedia(resolver, showGif, showVideo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMediaLoaded, throwable -> onMediaLoaded(new ArrayList<>()));
    }

    /**
     * Replaces media and folders wholesale, then shows position 0; folderAdapter gets its own copy
     * of the folder list.
     */
    void onMediaLoaded(List<Media> media) {
        allMedia.clear();
        allMedia.addAll(media);
        folders.clear();
        folders.addAll(groupByFolder(media));
        folderAdapter.setFolders(new ArrayList<>(folders));
        showFolder(0);
    }

    /** Position 0 is "all media", position n the folder n - 1. */
    private void showFolder(int position) {
        folderAdapter.setSelectedIndex(position);
        // Picking a folder closes the list that categoryText opened.
        folderList.setVisibility(View.GONE);
        shownMedia.clear();
        if (position == 0) {
            shownMedia.addAll(allMedia);
            categoryText.setText(R.string.latest_image);
        } else {
            // Example: with folders [a, b], position 2 shows folders.get(1), that is b, and b's
            // name; positions must come from the folder adapter, since one past folders.size()
            // would throw.
            ImageFolder folder = folders.get(position - 1);
            shownMedia.addAll(folder.images);
            categoryText.setText(folder.name);
        }
        // setImages drops the selection; the choice made in other folders is kept.
        ArrayList<Media> keep = new ArrayList<>(selected);
        gridAdapter.setImages(new ArrayList<>(shownMedia));
        selected.addAll(keep);
        // Notified only after the selection is restored, so the checkmarks drawn match selected.
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Newest first: images (without gifs unless showGif) and, with showVideo, videos, of files
     * that exist.
     */
    static List<Media> queryMedia(ContentResolver resolver, boolean showGif, boolean showVideo) {
        // Builds the WHERE clause with one ? per value, adding to args in the same order. Example:
        // showVideo true and showGif false give "(media_type=? OR media_type=?) AND _size>0 AND
        // mime_type!=?" with args image type, video type, "image/gif". Zero-byte entries are
        // always excluded.
        StringBuilder where = new StringBuilder("(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        if (showVideo) {
            where.append(" OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        }
        where.append(") AND " + MediaStore.Files.FileColumns.SIZE + ">0");
        if (!showGif) {
            where.append(" AND " + MediaStore.Files.FileColumns.MIME_TYPE + "!=?");
            args.add("image/gif");
        }
        // Column order is fixed: the loop reads path at 0, name 1, date 2, type 3, size 4, so any
        // change here must be matched there.
        String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.SIZE};
        List<Media> result = new ArrayList<>();
        // Sorting by DATE_ADDED descending puts the newest first, which groupByFolder relies on to
        // pick each folder's cover.
        Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"), projection, where.toString(),
                args.toArray(new String[0]), MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        // A null cursor yields an empty list.
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path or whose file is gone from disk are skipped, so the result can
                // be shorter than the cursor.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                result.add(new Media(path, cursor.getString(1), cursor.getLong(2), cursor.getInt(3), cursor.getLong(4)));
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        return result;
    }

    /** Folders in the order their newest medium comes; each folder's cover is its newest medium. */
    static List<ImageFolder> groupByFolder(List<Media> media) {
        // LinkedHashMap keeps folders in the order their first medium is met; with newest-first
        // input that first medium is the newest and becomes the cover. Example: /a/x.jpg,
        // /b/y.jpg, /a/z.jpg give folder a (x, z; cover x) and then b (y).
        Map<String, ImageFolder> byPath = new LinkedHashMap<>();
        for (Media m : media) {
            File parent = new File(m.path).getParentFile();
            // A path with no parent directory joins no folder but stays in allMedia.
            if (parent == null) {
                continue;
            }
            // Keyed by absolute path, so two directories with the same name stay apart.
            String key = parent.getAbsolutePath();
            ImageFolder folder = byPath.get(key);
            if (folder == null) {
                folder = new ImageFolder();
                folder.name = parent.getName();
                folder.path = key;
                folder.cover = m;
                byPath.put(key, folder);
            }
            folder.images.add(m);
        }
        return new ArrayList<>(byPath.values());
    }

    /** A tap on a tile or a medium (or on a medium's checkmark in multi mode). */
    public void selectImageFromGrid(Media media) {
        // Tile taps (isUnknown) go to onToolSelected with the tile's type and never touch the
        // selection.
        Callback callback = callback();
        if (media.isUnknown()) {
            if (callback != null) {
                callback.onToolSelected(media.mediaType);
            }
            return;
        }
        // In single mode a tap ends the pick at once through onSingleSelected.
        if (!multi) {
            if (callback != null) {
                callback.onSingleSelected(media);
            }
            return;
        }
        // Only adding is checked; removing a selected medium is always allowed.
        if (!selected.contains(media)) {
            String refusal = refusal(media);
            if (refusal != null) {
                ToastUtils.showToast(refusal);
                return;
            }
        }
        gridAdapter.toggleSelection(media);
        // The callback receives selected itself, not a copy.
        if (callback != null) {
            callback.onSelectionChanged(selected);
        }
    }

    /** Why media may not join the selection, or null: one video alone, or up to maxCount images. */
    String refusal(Media media) {
        // Checks in order: a selected video blocks everything, a new video needs an empty
        // selection, then the count limit. Example with maxCount 9: a video selected and an image
        // tapped gives video_image_confilict, a second video one_video_only; nine images selected
        // and a tenth tapped gives 10 > 9 and msg_amount_limit.
        boolean hasVideo = false;
        for (Media m : selected) {
            hasVideo |= m.isVideo();
        }
        if (hasVideo) {
            return getString(media.isVideo() ? R.string.one_video_only : R.string.video_image_confilict);
        }
        if (media.isVideo() && !selected.isEmpty()) {
            return getString(R.string.video_image_confilict);
        }
        if (selected.size() + 1 > maxCount) {
            return getString(R.string.msg_amount_limit, maxCount);
        }
        return null;
    }

    /** Opens the preview page at the medium at this position of the grid (tiles not counted). */
    public void borwerImageFromMIS(int position) {
        // One bean per shownMedia entry, so the position counts media of the current folder only;
        // isChecked mirrors selected.
        List<MISImageBean> beans = new ArrayList<>();
        for (Media m : shownMedia) {
            MISImageBean bean = new MISImageBean();
            bean.path = m.path;
            bean.displayName = m.name;
            bean.size = m.size;
            bean.isChecked = selected.contains(m);
            bean.isSelected = m.isVideo();
            bean.dateAdded = selected.indexOf(m);
            beans.add(bean);
        }
        // The preview page reads this static field rather than the intent, so the list is replaced
        // at each opening.
        IMAGE_DATA_LIST = beans;
        Intent intent = new Intent(getActivity(), MISImageBrowserActivity.class);
        intent.putExtra("from_inner_image_selector", true);
        intent.putExtra("position", position);
        intent.putExtra("max_select_count", maxCount);
        intent.putExtra("select_mode", true);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK preview result with data changes anything; a cancel leaves selected as it
        // was.
        if (requestCode != REQUEST_PREVIEW || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The returned paths replace the selection in their returned order; each is matched
        // case-insensitively against allMedia, the first match wins and an unmatched path is
        // dropped. Without M_LIST the selection ends up empty.
        ArrayList<String> paths = data.getStringArrayListExtra("M_LIST");
        selected.clear();
        if (paths != null) {
            for (String path : paths) {
                for (Media m : allMedia) {
                    if (m.path != null && m.path.equalsIgnoreCase(path)) {
                        selected.add(m);
                        break;
                    }
                }
            }
        }
        gridAdapter.notifyDataSetChanged();
        Callback callback = callback();
        if (callback != null) {
            callback.onSelectionChanged(selected);
            // onSelectionDone follows onSelectionChanged, so the host has the final selection
            // before it is told to finish.
            if (data.getBooleanExtra("finish", false)) {
                callback.onSelectionDone(selected);
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Media> getSelected() {
        return selected;
    }

    private Callback callback() {
        // Before attach or after detach getActivity is null, instanceof fails, and callers skip
        // the callback.
        Context context = getActivity();
        return context instanceof Callback ? (Callback) context : null;
    }
}
