/*
 * Provides the feed text backgrounds, read from a res.json file unpacked into the emoji directory.
 * ensureResources copies the bundled feed_res.zip asset there and unzips it on a background thread
 * when res.json is missing or empty; getTextBgs and getTextBg load and sort the list lazily on
 * first use. A stored resource version other than 1 makes the constructor delete the old zip and
 * res.json, so the next ensureResources unpacks them again.
 */
package com.veltetro.lava.ui.feed;

import android.content.Context;
import android.text.TextUtils;

import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ZipUtils;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.data.FeedTextBg;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedTextBgManager {

    /**
     * Set while the unpack thread runs, so a second call returns early until that thread resets
     * it.
     */
    private boolean downloading = false;
    private Context context;
    /**
     * Volatile because the unpack thread swaps in a new list that other threads then read.
     */
    private volatile CopyOnWriteArrayList<FeedTextBg> textBgs = new CopyOnWriteArrayList<FeedTextBg>();
    private static FeedTextBgManager instance;


    private FeedTextBgManager(Context context) {
        this.context = context.getApplicationContext();
        clearStaleFiles();
    }

    public static synchronized FeedTextBgManager getInstance(Context context) {
        if(instance == null) {
            instance = new FeedTextBgManager(context);
        }
        return instance;
    }

    public List<FeedTextBg> getTextBgs() {
        if(textBgs.isEmpty()) {
            this.loadTextBgs();
        }
        Logger.log("getTextBgData:" + this.textBgs.size());
        return this.textBgs;
    }

    /**
     * Runs once from the constructor; version 1 is written only after an unpack leaves res.json in
     * place.
     */
    private void clearStaleFiles() {
        if(PrefsHelper.getFeedTextBgResVersion() != 1){
            File staleFileZip = new File(FileUtils.getEmojiDir(context), "feed_res.zip");
            if (staleFileZip.exists()) {
                staleFileZip.delete();
            }
            File staleFile = getResFile();
            if (staleFile.exists()) {
                staleFile.delete();
            }
        }
    }


    /**
     * A missing or empty res.json leaves the current list unchanged; the field is returned either
     * way and may still be empty.
     */
    private List<FeedTextBg> loadTextBgs() {
        String data = FileUtils.readFileToString(getResFile().getAbsolutePath());
        if(!TextUtils.isEmpty(data)) {
            try {
                // If parsing throws, the list keeps its previous contents.
                List<FeedTextBg> tmpTextBgs = AppUtils.parseJsonArray(data, FeedTextBg[].class);
                sortTextBgs(tmpTextBgs);
                textBgs = new CopyOnWriteArrayList<FeedTextBg>(tmpTextBgs);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return textBgs;
    }

    private void sortTextBgs(List<FeedTextBg> textBgs) {
        Collections.sort(textBgs, (o1, o2) -> compareTextBg(o1, o2));
    }

    /**
     * Orders by descending id with nulls first: ids 3 and 7 give 7 - 3 = 4, so 7 comes before 3.
     */
    private static int compareTextBg(FeedTextBg o1, FeedTextBg o2){
        if(o1 == null) {
            return -1;
        }

        if(o2 == null) {
            return 1;
        }
        return o2.getId() - o1.getId();
    }


    /**
     * Copies the asset only when the zip is absent, then unzips; the list is reloaded and the
     * version set to 1 only when res.json exists afterwards.
     */
    private void downloadResources() {
        if(downloading) {
            return;
        }
        downloading = true;
        new Thread(){
            @Override
            public void run() {
                File fileZip = new File(FileUtils.getEmojiDir(context), "feed_res.zip");
                if(!fileZip.exists()) {
                    FileUtils.copyAssetToFile(context, "feed_res.zip",fileZip.getAbsolutePath());
                }
                ZipUtils.unzip(context, fileZip, FileUtils.getEmojiDir(context));

                if(getResFile().exists()) {
                    loadTextBgs();
                    PrefsHelper.setFeedTextBgResVersion(1);
                }
                downloading = false;
            }
        }.start();

    }

    public void ensureResources() {
        if(!this.hasResources()) {
            this.downloadResources();
        }
    }

    /**
     * Linear search over the lazily loaded list; returns null when no background has this id.
     */
    public FeedTextBg getTextBg(long id) {
        List<FeedTextBg> textBgs = this.getTextBgs();
        for(FeedTextBg textBg : textBgs) {
            if(textBg.getId() == id) {
                return textBg;
            }
        }
        return null;
    }

    /**
     * An existing but zero-length res.json counts as missing, so it gets unpacked again.
     */
    private boolean hasResources() {
        File file = getResFile();
        return file.exists() && file.length() > 0;
    }

    private File getResFile() {
        return new File(FileUtils.getEmojiDir(context), "res.json");
    }

    public String getResPath(String resName) {
        return new File(FileUtils.getEmojiDir(context), resName).getAbsolutePath();
    }
}
