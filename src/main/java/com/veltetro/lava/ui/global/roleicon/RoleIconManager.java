/*
 * Keeps a process-wide cache of role icon metadata unpacked from a bundled zip archive. The first
 * getInstance call builds the singleton; if the role JSON file is missing or empty, it starts a
 * background thread that copies the archive from assets when absent, unzips it into the emoji
 * directory and loads the categories. getCategories and getRoles read their JSON files lazily on
 * first access, and the path helpers resolve icon names to PNG files in the unpacked folder.
 */
package com.veltetro.lava.ui.global.roleicon;

import android.content.Context;
import android.text.TextUtils;

import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ZipUtils;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.data.RoleCategoryRes;
import com.veltetro.lava.data.RoleRes;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RoleIconManager {

  private static RoleIconManager instance;

  private Context context;

  /**
   * Copy-on-write lists let callers iterate a snapshot while the background thread clears and
   * refills them.
   */
  private CopyOnWriteArrayList<RoleCategoryRes> categories = new CopyOnWriteArrayList<>();
  private CopyOnWriteArrayList<RoleRes> roles = new CopyOnWriteArrayList<>();

  /**
   * Prevents a second unpack thread from starting while one is running; the thread resets it when
   * it finishes.
   */
  private boolean loading = false;
  private RoleIconManager(Context context) {
    // Holds the application context so the long-lived singleton does not keep an activity alive.
    this.context = context.getApplicationContext();
    if (!isResourceReady()) {
      downloadIconResources();
    }
  }

  public static synchronized RoleIconManager getInstance(Context context) {
    if (instance == null) {
      instance = new RoleIconManager(context);
    }
    return instance;
  }

  public List<RoleCategoryRes> getCategories() {
    // Loads only while the list is empty, so a file whose JSON is blank or fails to parse is read
    // again on every call.
    if (categories.isEmpty()) loadCategories();
    Logger.debug("getTextBgData:" + categories.size());
    return categories;
  }

  public List<RoleRes> getRoles() {
    if (roles.isEmpty()) loadRoles();
    Logger.debug("getTextBgData:" + categories.size());
    return roles;
  }

  private synchronized List<RoleCategoryRes> loadCategories() {
    String json = FileUtils.readFileToString(getRoleJsonFile().getAbsolutePath());
    Logger.info("devuser at sign >>> queryLocalRoleItems() getResource path = " + getRoleJsonFile().getAbsolutePath());
    json = FileUtils.readFileToString(getRoleJsonFile().getAbsolutePath());
    if (!TextUtils.isEmpty(json)) {
      try {
        // Cleared only after a non-empty read, so a missing file leaves earlier entries in place;
        // a JsonSyntaxException after this clear leaves the list empty.
        categories.clear();
        List list = AppUtils.parseJsonArray(json, RoleCategoryRes[].class);
        categories.addAll(list);
      } catch (JsonSyntaxException e) {
        e.printStackTrace();
      }
    }
    return categories;
  }

  private List<RoleCategoryRes> loadRoles() {
    String json = FileUtils.readFileToString(getRoleArrayFile().getAbsolutePath());
    if (!TextUtils.isEmpty(json)) {
      try {
        roles.clear();
        List list = AppUtils.parseJsonArray(json, RoleRes[].class);
        roles.addAll(list);
      } catch (JsonSyntaxException e) {
        e.printStackTrace();
      }
    }
    return categories;
  }

  public void ensureResources() {
    if (!isResourceReady()) {
      downloadIconResources();
    }
  }

  private void downloadIconResources() {
    if (loading) return;
    loading = true;
    new Thread() {
      @Override
      public void run() {

        File file = new File(FileUtils.getEmojiDir(context), "role_icon_res.zip");
        // The archive is copied out of assets only once; later runs reuse that copy and unzip it
        // again.
        if (!file.exists()) {
          FileUtils.copyAssetToFile(context, "role_icon_res.zip", file.getAbsolutePath());
        }
        ZipUtils.unzip(context, file, FileUtils.getEmojiDir(context));
        // Categories are loaded here only when the unzip produced the JSON file; roles stay
        // unloaded until getRoles is first called.
        if (getRoleJsonFile().exists()) {
          loadCategories();
        }
        loading = false;
      }
    }.start();

  }

  private boolean isResourceReady() {
    File file = getRoleJsonFile();
    // A zero-length file counts as not ready, so a truncated unpack leads to another unpack on the
    // next ensureResources call.
    return file.exists() && file.length() > 0;
  }

  private File getRoleJsonFile() {
    return new File(FileUtils.getEmojiDir(context), "role_icon_res/role_icon_res.json");
  }

  private File getRoleArrayFile() {
    return new File(FileUtils.getEmojiDir(context), "role_icon_res/role_android_array.json");
  }

  public String getIconPath(String icon) {
    // Builds the path without checking that the file exists, so callers get a path even for an
    // icon that was never unpacked.
    File file = new File(FileUtils.getEmojiDir(context), "role_icon_res/" + icon + ".png");
    return file.getAbsolutePath();
  }

  /**
   * Matches by exact name over getRoles and takes the first hit; returns null when no role has
   * that name, otherwise the path of that role's big icon.
   */
  public String getBigIconPath(String name){
    RoleRes roleRes = null;
    for (RoleRes res : getRoles()){
      if (res.getName().equals(name)){
        roleRes = res;
        break;
      }
    }
    return roleRes != null ? getInstance(context).getIconPath(roleRes.getBig_icon()) : null;
  }
}
