package com.veltetro.pictureservice.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.veltetro.base.util.Logger;
import com.veltetro.pictureservice.ImageLoader;
import com.facebook.drawee.b.d_2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.c.e_2;
import com.facebook.imagepipeline.h.f;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Singleton. The first getInstance call reads config.properties and initializes Fresco. Later
 * calls return that instance and ignore their context argument.
 */
public class FrescoImageLoader implements ImageLoader {

    public static boolean debug = false;

    private Context context;
    private static FrescoImageLoader instance;
    private static boolean useAppStorage = true;

    private static String rootPath;
    String cacheDir;

    private FrescoImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that the config load and FrescoSetup.init run only once, even when the first
     * calls are concurrent.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        InputStream inputStream = null;
        String picPath;
        String frescoCacheName;
        String frescoSmallName;
        try {
            // A missing or unreadable asset is rethrown as RuntimeException, so the first caller
            // fails outright. A missing key yields null. A null app.pic.path ends up as the text
            // "null" in cacheDir.
            inputStream = context.getResources().getAssets().open("config.properties");
            Properties properties = new Properties();
            properties.load(inputStream);
            // Only the exact value "APP" selects app-private storage. Any other value, including
            // an absent key, allows external storage when it is mounted.
            useAppStorage = TextUtils.equals("APP", properties.getProperty("app.root.folder.location"));
            picPath = properties.getProperty("app.pic.path");
            rootPath = properties.getProperty("app.root.path");
            frescoCacheName = properties.getProperty("app.pic.fresco.cache.folder.name");
            frescoSmallName = properties.getProperty("app.pic.fresco.cache.small.folder.name");
        } catch (IOException e) {
            throw new RuntimeException("config.properties error please check ~/assets/config.properties", e);
        } finally {
            closeQuietly(inputStream);
        }

        instance = new FrescoImageLoader(context);

        // getCacheRoot reads useAppStorage and rootPath, so it has to run after the properties are
        // loaded. cacheDir has to be set before FrescoSetup.init, which receives it.
        instance.cacheDir = getCacheRoot(context) + picPath;
        FrescoSetup.init(context, instance.cacheDir, frescoCacheName, frescoSmallName);

        return instance;
    }


    /**
     * Returns false whenever useAppStorage is set, even if external storage is mounted. Any
     * exception from the state query also counts as not ready.
     */
    private static boolean isExternalStorageReady() {
        if (useAppStorage) {
            return false;
        }
        try {
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The returned path always ends with a separator, so picPath can be appended directly.
     * External storage uses the storage root plus rootPath. Otherwise it is the private "root"
     * directory from getDir.
     */
    public static String getCacheRoot(Context context) {

        String cacheDir;

        if (isExternalStorageReady()) {
            cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + rootPath;
        } else {
            cacheDir = context.getDir("root", Context.MODE_PRIVATE).getAbsolutePath();
        }
        // Create the directory if needed
        try {
            // Creation failures are not reported. The path is returned whether or not the
            // directory exists.
            ensureDirectory(cacheDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cacheDir + File.separator;
    }


    private static void closeQuietly(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void ensureDirectory(String directoryPath) throws IOException {
        File directory = new File(directoryPath);
        if (!directory.exists() || !directory.isDirectory()) {
            directory.mkdirs();
        }
    }


    @Override
    public void displayUrl(String imageUrl, ImageView imageView) {
        Logger.debug("displayImage:" + imageUrl);
        // Views that are not SimpleDraweeView are ignored silently, and so is an empty URL.
        if (imageView instanceof SimpleDraweeView) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;
            if (!TextUtils.isEmpty(imageUrl)) {
                // The view's current controller is handed to the builder. displayUrlStatic differs
                // only in passing false instead of true here.
                simpleDraweeView.setController(com.facebook.drawee.backends.pipeline.c_2
                        .a()
                        .a(toUri(imageUrl))
                        .a(true)
                        .b(simpleDraweeView.getController())
                        .i());
            }
        }
    }

    @Override
    public void displayResized(String imageUrl, int width, int height, ImageView imageView) {
        Logger.debug("displayImage:" + imageUrl);

        if (imageView instanceof SimpleDraweeView) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;
            if (!TextUtils.isEmpty(imageUrl)) {
                com.facebook.imagepipeline.m.b_2 imageRequest;
                // Width and height are attached to an explicitly built request. That request
                // replaces the plain URI used in displayUrl.
                imageRequest = com.facebook.imagepipeline.m.c_2.a(toUri(imageUrl))
                        .a(new e_2(width, height))
                        .o();
                simpleDraweeView.setController(
                        com.facebook.drawee.backends.pipeline.c_2.a()
                                .b(imageRequest)
                                .a(true)
                                .b(simpleDraweeView.getController())
                                .i());
            }
        }
    }

    @Override
    public void displayUrlStatic(String imageUrl, ImageView imageView) {
        Logger.debug("displayImage:" + imageUrl);
        if (imageView instanceof SimpleDraweeView) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;
            if (!TextUtils.isEmpty(imageUrl)) {
                simpleDraweeView.setController(
                        com.facebook.drawee.backends.pipeline.c_2.a()
                                .a(toUri(imageUrl))
                                .a(false)
                                .b(simpleDraweeView.getController())
                                .i());
            }
        }
    }

    @Override
    public void displayProcessed(String imageUrl, ImageView imageView, final ImageCallback callback, final Postprocessor postprocessor) {
        Logger.debug("displayImage:" + imageUrl);
        // An empty URL returns before any listener is attached, so callback.onFailed is never
        // called for it.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        if (imageView instanceof SimpleDraweeView) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;

            com.facebook.drawee.backends.pipeline.e_2 controller = com.facebook.drawee.backends.pipeline.c_2.a();
            controller.b(simpleDraweeView.getController());
            controller.a(true);
            // With no callback, no listener is attached at all.
            if (callback != null) {
                controller.a(new com.facebook.drawee.b.c_2() {

                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        // Both intermediate and final images report onLoaded, so onLoaded can fire
                        // more than once per load. Null image info is reported as a failure.
                        handleFinalImage(id, (f) imageInfo, animatable);
                    }

                    @Override
                    public void onIntermediateImageSet(String id, Object imageInfo) {
                        handleIntermediateImage(id, (f) imageInfo);
                    }

                    public void handleFinalImage(String id, f imageInfo, Animatable animatable) {
                        if (imageInfo == null) {
                            callback.onFailed();
                            return;
                        }
                        callback.onLoaded();
                    }

                    public void handleIntermediateImage(String id, f imageInfo) {
                        if (imageInfo == null) {
                            callback.onFailed();
                            return;
                        }
                        callback.onLoaded();
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        callback.onFailed();
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        callback.onFailed();
                    }

                });
            }


            if (postprocessor != null) {
                com.facebook.imagepipeline.m.a_2 processor = new com.facebook.imagepipeline.m.a_2() {
                    @Override
                    public com.facebook.common.h.a_2<Bitmap> a(Bitmap sourceBitmap, com.facebook.imagepipeline.a.f bitmapFactory) {
                        postprocessor.process(new Postprocessor.ProcessResult(sourceBitmap, bitmapFactory));
                        return super.a(sourceBitmap, bitmapFactory);
                    }
                };
                // A postprocessor can only be attached through an explicit request. Without one,
                // the plain URI is set instead.
                com.facebook.imagepipeline.m.b_2 imageRequest = com.facebook.imagepipeline.m.c_2
                        .a(toUri(imageUrl))
                        .a(processor)
                        .o();
                controller.b(imageRequest);

            } else {
                controller.a(toUri(imageUrl));
            }
            simpleDraweeView.setController(controller.i());
        }
    }

    private Uri toUri(String imageUrl) {
        Uri uri;
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        } else if (imageUrl.contains("://")) {
            uri = Uri.parse(imageUrl);
        } else {
            uri = Uri.parse("file://" + imageUrl);
        }
        return uri;
    }

    @Override
    public void displayUri(ImageView imageView, Uri uri) {
        // Unlike the URL-based methods, this does not pass the view's current controller to the
        // builder.
        if (imageView instanceof SimpleDraweeView) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;
            if (uri != null) {
                simpleDraweeView.setController(com.facebook.drawee.backends.pipeline.c_2
                        .a()
                        .a(uri)
                        .a(true)
                        .i());
            }
        }
    }

    @Override
    public void displayUriResized(ImageView imageView, int width, int height, Uri uri, d_2<f> listener) {
        if (imageView instanceof SimpleDraweeView) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;
            if (uri != null) {
                com.facebook.imagepipeline.m.b_2 imageRequest;
                imageRequest = com.facebook.imagepipeline.m.c_2.a(uri)
                        .a(new e_2(width, height))
                        .o();
                // The listener is attached as given, including null, and the flag is false here as
                // in displayUrlStatic.
                simpleDraweeView.setController(
                        ((com.facebook.drawee.backends.pipeline.e_2) com.facebook.drawee.backends.pipeline.c_2.a()
                                .b(imageRequest)
                                .a(false))
                                .a(listener)
                                .i());
            }
        }
    }
}
