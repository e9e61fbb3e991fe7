/*
 * Loads down-scaled bitmaps from file paths into ImageViews through a memory cache. display asks
 * loadBitmap: a cached bitmap comes back at once, otherwise a decode is queued on a two-thread
 * pool and a placeholder is shown. The decoded result is posted through handler to a callback that
 * sets it only if the view's tag still equals the path. The Handler binds to the constructing
 * thread's Looper, so the loader must be built on a Looper thread, and callbacks run there.
 */
package me.nereo.multi_image_selector.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.nereo.multi_image_selector.R;

public class ImageLoader {

    private LruCache<String, Bitmap> cache;
    /**
     * Two fixed threads with an unbounded queue, so submissions are never rejected.
     * allowCoreThreadTimeOut lets idle threads end after 60 seconds.
     */
    private ExecutorService executor = new ThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private Handler handler = new Handler();
    private int reqWidth,reqHeight;

    public ImageLoader(int reqWidth,int reqHeight) {
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);

        long maxMemory = Runtime.getRuntime().maxMemory();
        // Example: a 256 MB heap limit gives a cache of about 32 MB, counted in bytes because
        // sizeOf returns bytes.
        int catchSize = (int) (maxMemory / 8);
        cache = new LruCache<String, Bitmap>(catchSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmapSize(key, bitmap);
            }

            protected int bitmapSize(String key, Bitmap value) {
                // Row bytes times height is the pixel byte count. Example: 300×200 at 4 bytes per
                // pixel gives 1200 × 200 = 240,000.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }
    private Bitmap loadBitmap(final int sampleSize, final String path, final BitmapCallback callback) {
        // 先检查缓存
        if (cache.get(path) != null) {
            // A cache hit returns at once and queues no work.
            return cache.get(path);
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    //先解析宽高
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode reads the size without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    
                    int bmpWidth = options.outWidth;
                    int bmpHeight = options.outHeight;
                    // The size is zero when the file is missing or undecodable. The task then ends
                    // with no callback, so the view keeps its placeholder.
                    if (bmpWidth == 0 || bmpHeight == 0) {
                        return;
                    } else{
                        // 按比例压缩
                        options.inSampleSize = sampleSize;
                        if(bmpWidth > bmpHeight){
                            if (bmpWidth > reqWidth) {
                                // Only the longer side is compared, each against its own requested
                                // size. Example: sampleSize 1, width 1000, reqWidth 300 gives 1 ×
                                // (1000/300) = 3 by integer division.
                                options.inSampleSize *= bmpWidth / reqWidth;
                            }
                        }else {
                            if (bmpHeight > reqHeight) {
                                options.inSampleSize *= bmpHeight / reqHeight;
                            }
                        }

                        //解析为bitmap
                        options.inJustDecodeBounds = false;
                        // decodeFile may return null. The callback still runs and shows the
                        // placeholder in that case.
                        final Bitmap decoded = BitmapFactory.decodeFile(path, options);

                        // 放入缓存
                        if (decoded != null) {
                            cache.put(path, decoded);
                        }

                        // 运行于主线程更新界面
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onBitmapLoaded(decoded);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Null means the load was queued and the bitmap will arrive through the callback.
        return null;
    }

    /**
     * @param sampleSize 缩放比例
     */
    public void display(int sampleSize,final String path, final ImageView imageView) {
        Bitmap bm = loadBitmap(sampleSize,path, new BitmapCallback() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // The tag check drops late results for views reused for another path. The caller
                // must set the tag before calling display.
                if (imageView.getTag().equals(path)) {
                    if(bitmap != null){
                        imageView.setImageBitmap(bitmap);
                    }else{
                        imageView.setImageResource(R.drawable.empty_photo);
                    }
                }
            }
        });
        if (bm != null) {
            if (imageView.getTag().equals(path)) {
                imageView.setImageBitmap(bm);
            }
        } else {
            // On a miss, the placeholder shows until the callback runs.
            imageView.setImageResource(R.drawable.empty_photo);
        }
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

}
