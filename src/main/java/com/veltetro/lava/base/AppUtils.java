/*
 * Static helpers shared by the UI layer. They resolve a Uri to a file path and open the image
 * browser, video preview, market, URL and share screens. They also size views, build share info
 * and chat messages from feeds and subjects, format counts, durations, percentages and relative
 * times, and run actions through RxJava. The only state is two shared SimpleDateFormat fields,
 * which formatRelativeTime reads. Many methods use the BaseApplication or CCApplication instance
 * for resources and context instead of a passed one, and several catch and log exceptions and then
 * return a default such as "", 0, false or null.
 */
package com.veltetro.lava.base;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.ui.BaseActivity;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.ErrorHandler;
import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.data.ChatJsonMessage;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.ImageInfo;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.Subject;
import com.veltetro.lava.data.rsp.CreateSpaceParams;
import com.veltetro.lava.media.video.VideoPreViewActivity;
import com.veltetro.lava.ui.circle.widget.view.ExpandTextView;
import com.veltetro.platform.model.ThirdShareInfo;
import com.veltetro.util.SystemPropUtils;
import com.veltetro.video.AudioFocusManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.nereo.multi_image_selector.MISImageBrowserActivity;
import me.nereo.multi_image_selector.bean.MISImageBean;

public class AppUtils {


    /**
     * 获取文件存储路径
     */
    public static String getFilePath(Context context, Uri uri) {
        // A null Uri returns null before any scheme or resolver lookup.
        if (uri == null) {
            return null;
        }

        String path = null;

        String scheme = uri.getScheme();
        // A Uri without a scheme is handled like a file Uri, and its path is used as is.
        if (scheme == null) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            ContentResolver cr = context.getContentResolver();
            String[] proj = {MediaStore.Images.Media.DATA};
            // For content Uris the MediaStore DATA column is queried. A null cursor, no rows or a
            // missing column leave path null, so the fallback below runs.
            Cursor cursor = cr.query(uri, proj, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex);
                    }
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }

        // Fallback when no path was found: the name is the part of the Uri string from its last
        // slash on, so ".../images/abc.jpg" gives "/abc.jpg". File(dir, "/abc.jpg") still places
        // it under dir, which is the external files dir chosen by FileUtils.
        if (TextUtils.isEmpty(path) && uri != null) {
            String url = uri.toString();
            int index = url.lastIndexOf("/");
            String imageName = url.substring(index);
            File storageDir = FileUtils.getExternalFilesDirOrDefault(BaseApplication.getApp());
            File file = new File(storageDir, imageName);
            if (file.exists()) {
                path = file.getAbsolutePath();
            } else {
                // If the file is not in the first directory, the path under the Pictures external
                // dir is returned without checking that it exists.
                storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                file = new File(storageDir, imageName);
                path = file.getAbsolutePath();
            }
        }

        return path;
    }

    /**
     * 获取View在窗口中的Y坐标
     */
    public static int getWindowY(View view) {
        int[] loc = new int[2];
        // The coordinates are relative to the view's window, not the screen; index 1 holds y.
        view.getLocationInWindow(loc);
        return loc[1];
    }

    /**
     * 显示预览图片
     *
     * @param data  data中的String是图片的url地址
     * @param start start position
     */
    public static void previewImages(Context context, List<String> data, int start) {
        Intent intent = new Intent(context, MISImageBrowserActivity.class);
        ArrayList<MISImageBean> medias = new ArrayList<>();
        if (data != null) {
            // Each url becomes a bean with only its path set. Null data gives an empty list, and
            // the browser is still started.
            for (String url : data) {
                MISImageBean imageBean = new MISImageBean();
                imageBean.path = url;
                medias.add(imageBean);
            }
        }
        // previewImageBeans sets these same three extras; previewImagesForResult sets no
        // "select_mode".
        intent.putExtra("select_mode", false);
        intent.putExtra("media", medias);
        intent.putExtra("position", start);
        context.startActivity(intent);
    }

    /**
     * Wraps one url in a list and opens the browser at index 0.
     */
    public static void browserImg(Context context, String url) {
        List<String> url_list = new ArrayList<>();
        url_list.add(url);
        previewImages(context, url_list, 0);
    }

    /**
     * 显示预览图片
     */
    public static void previewImageBeans(Context context, ArrayList<MISImageBean> data, int start) {
        // Nothing is started for a null or empty list, unlike previewImages, which opens the
        // browser even with an empty list.
        if (AppUtils.isNotEmpty(data)) {
            Intent intent = new Intent(context, MISImageBrowserActivity.class);
            intent.putExtra("select_mode", false);
            intent.putExtra("media", data);
            intent.putExtra("position", start);
            context.startActivity(intent);
        }
    }

    public static void previewVideo(Context context, String videoPath) {
        Intent intent = new Intent(context, VideoPreViewActivity.class);
        // The path goes to VideoPreViewActivity under the "video_path" extra.
        intent.putExtra("video_path", videoPath);
        context.startActivity(intent);
    }

    /**
     * 显示预览图片并带返回结果
     *
     * @param data     data中的String是图片的url地址
     * @param start    start position
     * @param id       请求码
     */
    public static void previewImagesForResult(Activity activity, List<String> data, int start, int id) {
        Intent intent = new Intent(activity, MISImageBrowserActivity.class);
        ArrayList<MISImageBean> medias = new ArrayList<>();
        if (data != null) {
            for (String url : data) {
                MISImageBean bean = new MISImageBean();
                bean.path = url;
                // Each bean is marked checked before the browser opens.
                bean.isChecked = true;
                medias.add(bean);
            }
        }
        intent.putExtra("media", medias);
        intent.putExtra("position", start);
        // The result comes back to the activity's onActivityResult with id as the request code.
        activity.startActivityForResult(intent, id);
    }

    /**
     * 安全取消Dispose
     */
    public static void disposeQuietly(io.reactivex.disposables.Disposable disposable) {
        // A null or already disposed Disposable is left alone, so this can be called more than
        // once.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 该集合是否非空
     */
    public static boolean isNotEmpty(Collection c) {
        return c != null && !c.isEmpty();
    }

    /**
     * Map是否非空
     */
    public static boolean isMapNotEmpty(Map map) {
        return map != null && !map.isEmpty();
    }


    /**
     * 用指定颜色包裹文本
     */
    public static String wrapColorFont(String text, int colorId) {
        // The colour comes from BaseApplication.getColorCompat and is placed in the attribute as
        // is. The text is not escaped, so any markup in it is read as HTML when passed to
        // Html.fromHtml.
        return "<font color=\"" + BaseApplication.getColorCompat(colorId) + "\">" + text + "</font>";
    }


    /**
     * 生成带颜色的链接
     */
    public static String wrapLink(String linkText, String link, int color) {
        // A leading space comes before the anchor. The link and the coloured text are inserted
        // without escaping.
        String text = " <a href=\"" + link + "\">" + wrapColorFont(linkText, color) + "</a>";
        return text;
    }

    /**
     * 设置View的高度(dp)
     */
    public static void setHeightDp(View view, float height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        // The dp value is turned into pixels with the application context. The method does nothing
        // when the view or its layout params are null, for example before the view has a parent.
        lp.height = DensityUtils.dp2px(BaseApplication.getApp(), height);
        // Setting the params again is what makes the view request a new layout with the new
        // height.
        view.setLayoutParams(lp);
    }

    /**
     * Same as setHeightDp but the height is already in pixels; null view or params make it a
     * no-op.
     */
    public static void setHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public static void setSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.height = height;
        lp.width = width;
        view.setLayoutParams(lp);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            context
                .getPackageManager()
                .getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.mm");
    }

    public static void setTextOrHide(TextView textView, String content) {
        // Null or empty content sets GONE, so the view takes no layout space; otherwise the text
        // is set and the view is shown.
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(content);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更改 {@link ExpandTextView}  显示内容，
     * 如果内容为空就隐藏掉控件，
     * 如果有内容就设置内容以及显示控件
     */
    public static void setExpandTextOrHide(ExpandTextView textView, String content) {
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(content);
            textView.setVisibility(View.VISIBLE);
        }
    }


    public static void setHtmlTextOrHide(TextView textView, String content) {
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
        } else {
            // This calls the single-argument Html.fromHtml directly, not the SDK-checked fromHtml
            // helper further down.
            textView.setText(Html.fromHtml(content));
            textView.setVisibility(View.VISIBLE);
        }
    }


    public static String getClipboardText(Context context) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // With no primary clip this returns "". A first item with no text makes getText()
            // null, and the exception is logged and "" is returned.
            if (!clipboardManager.hasPrimaryClip()) {
                return "";
            }
            String text = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
            Logger.debug("text:" + text);
            return text;
        } catch (Throwable e) {
            Logger.error(e);
        }

        return "";
    }

    public static void clearClipboard() {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clipboard is cleared by replacing the primary clip with an empty plain-text clip
            // through the application instance, so no caller context is needed.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public static ThirdShareInfo buildSpaceShareInfo(Space space) {
        ThirdShareInfo shareInfo = new ThirdShareInfo();
        // Type 0 is used for the space, subject and feed shares; buildBitmapShareInfo uses 1
        // together with a bitmap.
        shareInfo.setShareType(0);
        // An empty name falls back to share_title. An empty description falls back to share_desc
        // formatted with the name. No URL is set for a space share.
        shareInfo.setTitle(TextUtils.isEmpty(space.getName()) ? CCApplication.getInstance2().getString(R.string.share_title) : space.getName());
        shareInfo.setDescription(TextUtils.isEmpty(space.getDescription()) ? CCApplication.getInstance2().getString(R.string.share_desc, space.getName()) : space.getDescription());
        return shareInfo;
    }

    public static ThirdShareInfo buildSubjectShareInfo(Subject subject) {
        ThirdShareInfo shareInfo = new ThirdShareInfo();
        shareInfo.setShareType(0);
        shareInfo.setTitle(TextUtils.isEmpty(subject.getName()) ? CCApplication.getInstance2().getString(R.string.share_title) : subject.getName());
        shareInfo.setDescription(TextUtils.isEmpty(subject.getDescription()) ? CCApplication.getInstance2().getString(R.string.share_desc, subject.getSpaceName()) : subject.getDescription());
        // Query pairs s, ch and t are appended right after subjectShareUrl, so that base must
        // already end in "?" or "&". A base ending in "?" with space 12, channel 3 and subject 45
        // ends in "?s=12&ch=3&t=45".
        shareInfo.setUrl(ShareUrlConfig.subjectShareUrl + "s=" + subject.getSpace_id() + "&ch=" + subject.getChannel_id() + "&t=" + subject.getId());
        return shareInfo;
    }

    public static ThirdShareInfo buildFeedShareInfo(Feed feed) {
        ThirdShareInfo shareInfo = new ThirdShareInfo();
        shareInfo.setShareType(0);
        shareInfo.setTitle(CCApplication.getInstance2().getString(R.string.share_title));
        shareInfo.setDescription(TextUtils.isEmpty(feed.getText()) ? CCApplication.getInstance2().getString(R.string.share_desc, feed.getSpaceName()) : feed.getText());
        // Built the same way as the subject URL, with f carrying the feed id.
        shareInfo.setUrl(ShareUrlConfig.feedShareUrl + "s=" + feed.getSpace_id() + "&ch=" + feed.getChannel_id() + "&f=" + feed.getId());
        return shareInfo;
    }

    public static ThirdShareInfo buildBitmapShareInfo(Bitmap bitmap) {
        ThirdShareInfo shareInfo = new ThirdShareInfo();
        shareInfo.setShareType(1);
        shareInfo.setBitmap(bitmap);
        shareInfo.setTitle(CCApplication.getInstance2().getString(R.string.share_title));
        shareInfo.setDescription(CCApplication.getInstance2().getString(R.string.share_desc));
        // The bitmap share uses the bare feed base URL with no query. share_desc is read without a
        // format argument.
        shareInfo.setUrl(ShareUrlConfig.feedShareUrl);
        return shareInfo;
    }

    public static String formatCount(long count) {
        // The ".0" pattern prints one fractional digit. Each threshold is strict: 1000 → "1000",
        // 1001 → "1.0k", 10000 → "10.0k", 12345 → "1.2w", 15000000 → "1.5kw".
        DecimalFormat df = new DecimalFormat(".0");
        if (count > 10000 * 1000) {
            float c = count * 1.0f / (10000 * 1000);
            return (df.format(c) + "kw");
        } else if (count > 10000) {
            float c = count * 1.0f / 10000;
            return (df.format(c) + "w");
        } else if (count > 1000) {
            float c = count * 1.0f / 1000;
            return (df.format(c) + "k");
        } else {
            return count + "";
        }
    }

    public static String formatCountWan(long count) {
        // The threshold is inclusive and two fractional digits are shown: 10000 → "1.00w", 12345 →
        // "1.23w", 9999 → "9999".
        DecimalFormat df = new DecimalFormat(".00");
        if (count >= 10000) {
            float c = count * 1.0f / 10000;
            return (df.format(c) + "w");
        } else {
            return count + "";
        }
    }

    public static io.reactivex.disposables.Disposable subscribeOnMainThread(io.reactivex.functions.Action action) {
        // Runs the action on the Android main thread; errors go to ErrorHandler.
        return subscribeWithScheduler(action, io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static io.reactivex.disposables.Disposable subscribeOnBackground(io.reactivex.functions.Action action) {
        return subscribeWithScheduler(action, io.reactivex.schedulers.Schedulers.io());
    }

    // 在指定的 Scheduler 上执行 action，出错交给 ErrorHandler
    public static io.reactivex.disposables.Disposable subscribeWithScheduler(io.reactivex.functions.Action action, io.reactivex.Scheduler scheduler) {
        // An empty Observable completes at once. observeOn moves that completion to the scheduler,
        // where doOnComplete runs the action, and anything it throws reaches ErrorHandler.
        // subscribeWith returns the ErrorHandler itself as the Disposable, which can cancel the
        // action before it runs.
        return io.reactivex.Observable.empty()
                .observeOn(scheduler)
                .doOnComplete(action)
                .subscribeWith(new ErrorHandler());
    }


    public static boolean isLocalPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        File f = new File(url);
        // An existing file is always local. Otherwise only the lower-cased prefix decides:
        // "/missing.jpg" or "storage/x" give true, an http URL gives false.
        if (f.exists()) {
            return true;
        }
        String code = url.toLowerCase();
        return code.startsWith("file:/") || code.startsWith("sdcard/") || code.startsWith("/") || code.startsWith("storage/");
    }

    public static void openMarket(Context context, String packageName) {
        // The market Uri is opened with NEW_TASK so that a non-activity context can start it. If
        // no app handles it, the exception is caught and an operate_failure toast is shown.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goToMarket);
        } catch (Exception e) {
            ToastUtils.show(R.string.operate_failure);
        }
    }

    public static String formatDuration(long duration) {
        // Turns seconds into m:ss: 5 → "0:05", 42 → "0:42", 125 → "2:05".
        if (duration < 10) {
            return "0:0" + duration;
        } else if (duration < 60) {
            return "0:" + duration;
        } else {
            // Minutes are not capped, so 3600 gives "60:00".
            return (duration / 60) + ":" + (duration % 60 < 10 ? "0" : "") + (duration % 60);
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "share link" is only the clip's label; the text is the content.
        ClipData clip = ClipData.newPlainText("share link", text);
        manager.setPrimaryClip(clip);
    }

    public static ChatJsonMessage feedToChatMessage(Feed feed) {
        // A null feed gives null; callers must handle it.
        if (feed == null) return null;
        ChatJsonMessage m = new ChatJsonMessage();
        m.setId(feed.getId());
        m.setContent(feed.getText());
        // The message type starts at 0 and changes to 1 only for feed type 7. The subtype always
        // copies the feed type.
        m.setType(0);
        m.setSubtype(feed.getType());
        m.setText_style_id(feed.getBackground_id());
        // For type 2 with images, the cover is the first display image and the count is the list
        // size.
        if (feed.getType() == 2 && feed.getDisplayImages() != null && feed.getDisplayImages().size() > 0) {
            m.setCover(feed.getDisplayImages().get(0).getImg_url());
            m.setImage_count(feed.getDisplayImages().size());
        }
        if (feed.getType() == 3) {
            m.setCover(feed.getDisplayVideoCover());
        }
        if (feed.getType() == 4) {
            // Type 4 copies the voice duration, so such a feed needs a non-null getVoice().
            m.setVoice_duration(feed.getVoice().getDuration());
        }
        if (feed.getType() == 5) {
            // Type 5 replaces the feed text with the vote title. The cover is the vote image url,
            // or "" when there is none, and the image count is always 1.
            m.setContent(feed.getVote().getTitile());
            ImageInfo info = feed.getVote().getImage();
            if (info != null && !TextUtils.isEmpty(info.getImg_url())) {
                m.setCover(feed.getVote().getImage().getImg_url());
            } else {
                m.setCover("");
            }
            m.setImage_count(1);
        }
        // Type 7 becomes message type 1 with the page link's title and URL.
        if (feed.getType() == 7) {
            m.setType(1);
            m.setContent(feed.getPage_link().getTitle());
            m.setLink_url(feed.getPage_link().getLink_url());
        }
        // Any content left empty after the cases above gets the chat_feed_link_no_text
        // placeholder.
        if (TextUtils.isEmpty(m.getContent())) {
            m.setContent(CCApplication.getInstance2().getString(R.string.chat_feed_link_no_text));
        }


        return m;
    }

    public static ChatJsonMessage subjectToChatMessage(Subject subject) {
        if (subject == null) return null;
        ChatJsonMessage m = new ChatJsonMessage();
        m.setId(subject.getId());
        m.setType(0);
        m.setContent(subject.getDescription());
        // Subjects always use subtype 6 and the banner as the cover.
        m.setSubtype(6);
        m.setCover(subject.getBanner_url());
        // Content ends up as the subject name, replacing the description set above. An empty name
        // falls back to the placeholder.
        m.setContent(subject.getName());
        if (TextUtils.isEmpty(m.getContent())) {
            m.setContent(CCApplication.getInstance2().getString(R.string.chat_feed_link_no_text));
        }
        return m;
    }

    public static void openUrl(String url) {
        try {
            // The view intent is started from the application instance, so NEW_TASK is needed. A
            // null url or no matching app is logged, not thrown.
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse(url));
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getInstance().startActivity(it);
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public static void shareText(String text) {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            shareIntent.setType("text/plain");
            // The chooser needs the flag, as it starts from the application context; it is titled
            // with R.string.more.
            BaseApplication.getInstance().startActivity(
                Intent.createChooser(shareIntent, BaseApplication.getInstance().getString(R.string.more))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Shared by formatRelativeTime; both fields use the default locale and time zone.
     */
    private static SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM-dd");
    private static SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static File saveBitmapAsJpeg(Bitmap bitmap, String direName, String fileName) {
        File file = null;
        File appDir = new File(direName);
        // mkdir creates only the last directory level. If parents are missing, opening the stream
        // throws FileNotFoundException, which is printed, and the File is still returned with
        // nothing written.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        file = new File(appDir, fileName);
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            // JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block also closes the stream when compress or flush throws.
            FileUtils.close(stream);
        }
        return file;
    }

    /**
     * 将给定的时间转换为相对于现在的时间
     */
    public static String formatRelativeTime(long timestamp, Context context) {
        long now = System.currentTimeMillis();

        // A timestamp at or after now shows the seconds_units string.
        if (timestamp >= now) {
            return context.getString(R.string.seconds_units);
        }

        Date dateTime = new Date(timestamp);
        Date nowDate = new Date(now);

        Calendar locCal = Calendar.getInstance();
        locCal.setTime(dateTime);

        Calendar nowCal = Calendar.getInstance();
        nowCal.setTime(nowDate);

        // 1年以前的显示 yyyy-MM-dd
        int diffY = nowCal.get(Calendar.YEAR) - locCal.get(Calendar.YEAR);
        // Any difference in calendar year gives the full date, so Dec 31 seen on Jan 1 shows
        // yyyy-MM-dd.
        if (diffY >= 1) {
            return fullDateFormat.format(dateTime);
        }

        // 1个月以前的显示 MM-dd
        int diffM = nowCal.get(Calendar.MONTH) - locCal.get(Calendar.MONTH);
        // A month difference above 1 shows MM-dd. A difference of exactly 1 goes on to the day
        // count below.
        if (diffM > 1) {
            return shortDateFormat.format(dateTime);
        }

        int nowDt = (int) (now / 1000);
        int dt = (int) (timestamp / 1000);

        // Whole days elapsed, using 86400 seconds per day. More than 10 gives MM-dd, 2 to 10 give
        // "N" plus day_units, 1 gives yesterday, and 0 goes on to hours. For example, 3 days 5
        // hours gives 3.
        int ds = (nowDt - dt) / 3600 / 24;
        if (ds > 10) {
            return shortDateFormat.format(dateTime);
        } else if (ds > 1) {
            return ds + context.getString(R.string.day_units);
        } else if (ds == 1) {
            return context.getString(R.string.yesterday);
        }

        // locCal holds the timestamp, so this is the elapsed milliseconds. 90 minutes gives diffH
        // 1, shown as "1" plus hour_units.
        long diffHM = now - locCal.getTimeInMillis();
        int diffH = (int) (diffHM / (3600 * 1000));
        if (diffH > 0) {
            return diffH + context.getString(R.string.hour_units);
        }

        // 30 minutes gives "30" plus min_units. Anything under a minute, such as 45 seconds, falls
        // through to seconds_units.
        int diffMin = (int) (diffHM / (60 * 1000));
        if (diffMin >= 1) {
            return diffMin + context.getString(R.string.min_units);
        }

        return context.getString(R.string.seconds_units);
    }

    public static void requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        // These three methods pass straight through to AudioFocusManager.
        AudioFocusManager.requestFocus(listener);
    }

    public static void abandonAudioFocus() {
        AudioFocusManager.abandonFocus();
    }

    public static boolean isAudioFocusHeld() {
        return AudioFocusManager.isFocusHeld();
    }

    /**
     * 采用非官方的api检查设备是否有刘海：系统属性 ro.miui.notch 为 1 时有刘海
     */

    public static boolean hasNotch() {
        try {
            // The default 0 is used when the property is absent. Any other value, or an exception
            // while reading, gives false.
            int ret = SystemPropUtils.getInt(BaseApplication.getApp(), "ro.miui.notch", 0);
            if (ret == 1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public static String formatPercent(double val, double total) {
        // A zero total throws instead of giving Infinity or NaN.
        if (Double.compare(total, 0) == 0) {
            throw new RuntimeException("输入有误");
        }
        double result = val / total;
        // The percent format of the default locale multiplies by 100 and keeps no fraction digits,
        // rounding half-even: 1/3 → "33%", 2/3 → "67%".
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMaximumFractionDigits(0);
        String rate = nf.format(result);
        return rate;
    }

    public static int percentToInt(double val, double total) {
        if (Double.compare(total, 0) == 0) {
            throw new RuntimeException("输入有误");
        }
        // Removes "%" and parses the rest: 1/8 = 0.125 → "12%" after half-even rounding → 12.
        String format = formatPercent(val, total).replace("%", "");
        return Integer.valueOf(format);

    }


    /**
     * 添加dispose到context
     */
    public static void addToDisposables(Context context, io.reactivex.disposables.Disposable disposable) {
        // Only a BaseActivity context keeps the disposable. For any other context it is ignored,
        // and the caller must dispose it.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addDisposable(disposable);
        }
    }

    public static String formatDateTime(long time){
        // A new format is built on each call, in the default time zone, for example "yyyy-MM-dd
        // HH:mm".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(time);
    }

    public static <T> List<T> parseJsonArray(String jsonString, Class<T[]> clazz) {
        Gson gson = new Gson();
        List<T> tList = null;
        try {
            // clazz is the array type, such as Foo[].class. The result is a fixed-size list backed
            // by that array, so add and remove throw. Malformed JSON is printed and null is
            // returned.
            T[] array = gson.fromJson(jsonString, clazz);
            tList = Arrays.asList(array);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return tList;
    }

    public static String formatRemainingTime(long remainingMills) {
        // More than one day shows whole days plus one: 36 hours → 2, exactly 48 hours → 3. Over 99
        // shows "99+". Exactly one day still falls to the clock format.
        if (remainingMills > 24 * 60 * 60 * 1000 /*1 day*/) {
            long day = remainingMills / (24 * 60 * 60 * 1000) + 1;
            String d = "";
            if (day > 99) {
                d = "99+";
            } else {
                d = day + "";
            }
            return BaseApplication.getInstance().getString(R.string.day_remained, d);
        }

        // Otherwise the time is shown as zero-padded HH:mm:ss; 3,723,000 ms gives h 1, m 2, s 3 →
        // "01:02:03".
        int h = (int) (remainingMills / (60 * 60 * 1000));
        remainingMills -= (long) h * 60 * 60 * 1000;

        int m = (int) (remainingMills / (60 * 1000));
        remainingMills -= (long) m * 60 * 1000;

        int s = (int) (remainingMills / 1000);

        StringBuilder sb = new StringBuilder();
        if (h < 10) {
            sb.append("0");
        }
        sb.append(h).append(":");

        if (m < 10) {
            sb.append("0");
        }
        sb.append(m).append(":");

        if (s < 10) {
            sb.append("0");
        }
        sb.append(s);

        return sb.toString();
    }

    public static long parseLongSafe(String s) {
        try {
            // Null, empty or non-numeric input returns 0, which looks the same as a real "0".
            return Long.parseLong(s);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static int parseIntSafe(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return 0;
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        // From API 24 on, FROM_HTML_MODE_LEGACY keeps the parsing of the old single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    public static void setTopMargin(View view, int margin){
        try {
            // If the params are not MarginLayoutParams, the cast throws, the exception is printed
            // and nothing changes.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (lp != null) {
                lp.topMargin = margin;
                view.setLayoutParams(lp);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public static SpannableStringBuilder highlightText(String content, String key) {
        if (TextUtils.isEmpty(content)) {
            return new SpannableStringBuilder("");
        }
        if (TextUtils.isEmpty(key)) {
            return new SpannableStringBuilder(content);
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        int color = CCApplication.getInstance2().getResources().getColor(R.color.ffd92f);
        // Pattern.quote makes the key literal, so "." matches only a dot. Matching is
        // case-sensitive and does not overlap, so "aa" in "aaa" is highlighted once, over 0–2.
        Pattern p = Pattern.compile(Pattern.quote(String.valueOf(key)));
        Matcher m = p.matcher(content);
        while (m.find()) {
            // 每处匹配使用单独的 span，否则同一 span 只会停留在最后一处
            ssb.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    public static String buildInviteText(CreateSpaceParams params){
        // Joins the invite base URL, "/" and the invite code, followed at once by the join prompt
        // with the space name, a separator block, and a longer prompt that repeats the name and
        // ends with the code in 「」. Both getInvite() and getSpace() must be non-null.
        StringBuilder builder = new StringBuilder(ShareUrlConfig.getInviteBaseUrl());
        builder.append("/").append(params.getInvite().getCode())
                .append("点击链接，即可加入我的星球 "+"\""+params.getSpace().getName()+"\"")
        .append("\n\n").append("————  或者 ————").append("\n\n")
                .append("【长按复制此消息打开LAVA App即可加入我的星球】加入这里的每个星球都有一种终于找到组织的感觉，没时间解释了，再说一遍，我的星球是 "+"\""+params.getSpace().getName()+" \"").append("「邀请码：")
                .append(params.getInvite().getCode()).append("」");
        return builder.toString();
    }

    /**
     * 获取分享图片保存文件路径
     */
    public static File getShareTempDir() {
        // mkdirs also creates missing parents. The File is returned even if creating it failed.
        File storageDir = FileUtils.getExternalFilesDirOrDefault(BaseApplication.getInstance());
        File file = new File(storageDir, "share_temp");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }


    /**
     * 获取当前BadgeCount需要显示值
     */
    public static int nextBadgeCount(int current){
        // Counts up by one except that 4 jumps to 99: 0 → 1, 3 → 4, 4 → 99, 5 → 6.
        if (current == 4){
            return 99;
        }else{
            return ++current;
        }
    }
}
