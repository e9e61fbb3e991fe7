/*
 * Builds a File for a camera photo named after the current time, to the second. It goes in the
 * public Pictures directory when external storage is mounted, otherwise in the app cache
 * directory. Only the File object is built; nothing is created on disk.
 */
package me.nereo.multi_image_selector.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片相关的操作
 */

public class ImageFileUtils {
    /**
     * 创建用于保存拍照图片的文件
     */
    public static File createImageFile(Context context){
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Two calls within the same second produce the same name.
            String filename = "multi_image_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            return  new File(dir,filename + ".jpg");
        }else {
            File dir = context.getCacheDir();
            String filename = "multi_image_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            return new File(dir,filename + ".jpg");
        }
    }
}
