/*
 * Loads pictures into SimpleDraweeView widgets through Fresco's controller builder and keeps one
 * shared instance. The first getInstance call reads storage settings from the config.properties
 * asset and picks a cache root on external or app-private storage. It then hands the picture cache
 * directory to FrescoSetup; later calls just return the instance. Each display method accepts any
 * ImageView but acts only on SimpleDraweeView ones, and URL strings pass through toUri, which
 * turns bare paths into file Uris. The variants differ in whether they downscale on decode,
 * autoplay animations, attach listeners or run a postprocessor.
 */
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
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FrescoImageLoader implements ImageLoader {

    public static boolean debug = false;

    /**
     * Context from the first getInstance call; the contexts passed to later calls are ignored.
     */
    private Context context;
    private static FrescoImageLoader instance;
    /**
     * Starts true, so getCacheRoot called before getInstance uses app-private storage. getInstance
     * then overwrites it from config.
     */
    private static boolean useAppStorage = true;

    /**
     * Path suffix appended to the external storage root; null until getInstance loads the config.
     */
    private static String rootPath;
    /**
     * Cache root plus app.pic.path, set once when the singleton is created.
     */
    String cacheDir;

    private FrescoImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances or run
     * FrescoSetup.init twice.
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
            inputStream = context.getResources().getAssets().open("config.properties");
            Properties properties = new Properties();
            properties.load(inputStream);
            // TextUtils.equals is null-safe, so a missing key gives false, and external storage is
            // then used whenever it is mounted.
            useAppStorage = TextUtils.equals("APP", properties.getProperty("app.root.folder.location"));
            picPath = properties.getProperty("app.pic.path");
            rootPath = properties.getProperty("app.root.path");
            frescoCacheName = properties.getProperty("app.pic.fresco.cache.folder.name");
            frescoSmallName = properties.getProperty("app.pic.fresco.cache.small.folder.name");
        } catch (IOException e) {
            // A missing or unreadable asset is fatal. Because instance is assigned only after
            // loading succeeds, a later call reads the config again.
            throw new RuntimeException("config.properties error please check ~/assets/config.properties", e);
        } finally {
            closeQuietly(inputStream);
        }

        // Created only after all settings are read, because getCacheRoot below depends on
        // useAppStorage and rootPath.
        instance = new FrescoImageLoader(context);

        // getCacheRoot ends with a separator, so picPath is appended directly as a child of the
        // root.
        instance.cacheDir = getCacheRoot(context) + picPath;
        FrescoSetup.init(context, instance.cacheDir, frescoCacheName, frescoSmallName);

        return instance;
    }


    /**
     * External storage counts as ready only when the config did not choose app storage and the
     * medium is mounted. Any exception from the state query counts as not ready.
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
     * The result always ends with File.separator, so callers can append a relative name directly.
     */
    public static String getCacheRoot(Context context) {

        String cacheDir;

        if (isExternalStorageReady()) {
            // rootPath is joined as is, so "/myapp" gives "<external storage>/myapp".
            cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + rootPath;
        } else {
            // getDir creates this private directory if it does not exist yet.
            cacheDir = context.getDir("root", Context.MODE_PRIVATE).getAbsolutePath();
        }
        // Create the directory if needed
        try {
            // Directory creation is best effort: errors are printed and the path is still
            // returned.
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
        // mkdirs also creates any missing parent directories.
        if (!directory.exists() || !directory.isDirectory()) {
            directory.mkdirs();
        }
    }


    /**
     * An empty URL or a non-Drawee view is a no-op, leaving whatever the view already shows.
     * Passing the old controller lets Fresco reuse it instead of building a fresh one.
     */
    @Override
    public void displayUrl(String imageUrl, ImageView imageView) {
        Logger.debug("displayImage:" + imageUrl);
        if (imageView instanceof SimpleDraweeView) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;
            if (!TextUtils.isEmpty(imageUrl)) {
                simpleDraweeView.setController(Fresco
                        .newDraweeControllerBuilder()
                        .setUri(toUri(imageUrl))
                        .setAutoPlayAnimations(true)
                        .setOldController(simpleDraweeView.getController())
                        .build());
            }
        }
    }

    /**
     * ResizeOptions makes Fresco decode at about width by height rather than full size, which
     * lowers memory use. PictureHelper passes the same size it wrote into the thumbnail URL.
     */
    @Override
    public void displayResized(String imageUrl, int width, int height, ImageView imageView) {
        Logger.debug("displayImage:" + imageUrl);

        if (imageView instanceof SimpleDraweeView) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageRequest imageRequest;
                imageRequest = ImageRequestBuilder.newBuilderWithSource(toUri(imageUrl))
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build();
                simpleDraweeView.setController(
                        Fresco.newDraweeControllerBuilder()
                                .setImageRequest(imageRequest)
                                .setAutoPlayAnimations(true)
                                .setOldController(simpleDraweeView.getController())
                                .build());
            }
        }
    }

    /**
     * Same as displayUrl, except that animated images are shown without playing.
     */
    @Override
    public void displayUrlStatic(String imageUrl, ImageView imageView) {
        Logger.debug("displayImage:" + imageUrl);
        if (imageView instanceof SimpleDraweeView) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;
            if (!TextUtils.isEmpty(imageUrl)) {
                simpleDraweeView.setController(
                        Fresco.newDraweeControllerBuilder()
                                .setUri(toUri(imageUrl))
                                .setAutoPlayAnimations(false)
                                .setOldController(simpleDraweeView.getController())
                                .build());
            }
        }
    }

    /**
     * Here the empty-URL check comes before the view type check; the result is the same no-op.
     */
    @Override
    public void displayProcessed(String imageUrl, ImageView imageView, final ImageCallback callback, final Postprocessor postprocessor) {
        Logger.debug("displayImage:" + imageUrl);
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        if (imageView instanceof SimpleDraweeView) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;

            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            controller.setOldController(simpleDraweeView.getController());
            controller.setAutoPlayAnimations(true);
            // Without a callback no listener is attached, and load results are not reported.
            if (callback != null) {
                controller.setControllerListener(new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        handleFinalImage(id, imageInfo, animatable);
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        handleIntermediateImage(id, imageInfo);
                    }

                    // A final image without info counts as a failure. Intermediate images also
                    // report onLoaded, so a progressive load can call onLoaded more than once.
                    public void handleFinalImage(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (imageInfo == null) {
                            callback.onFailed();
                            return;
                        }
                        callback.onLoaded();
                    }

                    public void handleIntermediateImage(String id, ImageInfo imageInfo) {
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


            // Postprocessing needs a full ImageRequest, while the plain case can simply set the
            // Uri on the builder.
            if (postprocessor != null) {
                BasePostprocessor processor = new BasePostprocessor() {
                    @Override
                    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
                        // The caller's hook runs first with the decoded bitmap and the factory.
                        // The bitmap actually displayed is what BasePostprocessor's default
                        // processing returns for that same source.
                        postprocessor.process(new Postprocessor.ProcessResult(sourceBitmap, bitmapFactory));
                        return super.process(sourceBitmap, bitmapFactory);
                    }
                };
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(toUri(imageUrl))
                        .setPostprocessor(processor)
                        .build();
                controller.setImageRequest(imageRequest);

            } else {
                controller.setUri(toUri(imageUrl));
            }
            simpleDraweeView.setController(controller.build());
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

    /**
     * Takes an already built Uri, so no path conversion happens here; a null Uri is ignored.
     */
    @Override
    public void displayUri(ImageView imageView, Uri uri) {
        if (imageView instanceof SimpleDraweeView) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;
            if (uri != null) {
                simpleDraweeView.setController(Fresco
                        .newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build());
            }
        }
    }

    /**
     * Downscales on decode like displayResized, but keeps animations still and attaches the given
     * listener to report load events.
     */
    @Override
    public void displayUriResized(ImageView imageView, int width, int height, Uri uri, ControllerListener<ImageInfo> listener) {
        if (imageView instanceof SimpleDraweeView) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;
            if (uri != null) {
                ImageRequest imageRequest;
                imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build();
                simpleDraweeView.setController(
                        Fresco.newDraweeControllerBuilder()
                                .setImageRequest(imageRequest)
                                .setAutoPlayAnimations(false)
                                .setControllerListener(listener)
                                .build());
            }
        }
    }
}
