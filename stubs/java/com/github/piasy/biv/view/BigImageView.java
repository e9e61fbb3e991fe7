// Stand-in for com.github.piasy.biv.view.BigImageView: shows an image by its URI, loading it (and first its
// thumbnail, if given) through BigImageViewer's loader, with the progress indicator shown meanwhile.
package com.github.piasy.biv.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.indicator.ProgressIndicator;
import com.github.piasy.biv.loader.ImageLoader;

import java.io.File;

public class BigImageView extends FrameLayout {
    private a_2 imageViewFactory = new a_2();
    private ProgressIndicator progressIndicator;
    private View progressView;
    private View mainView;
    private File currentImageFile;
    private Uri currentUri;

    public BigImageView(Context context) {
        super(context);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageViewFactory(a_2 factory) {
        imageViewFactory = factory;
    }

    public void setProgressIndicator(ProgressIndicator indicator) {
        progressIndicator = indicator;
    }

    /** The file of the full image, or null until it has been loaded. */
    public File getCurrentImageFile() {
        return currentImageFile;
    }

    public void showImage(Uri uri) {
        showImage(Uri.EMPTY, uri);
    }

    public void showImage(Uri thumbnail, final Uri uri) {
        currentUri = uri;
        currentImageFile = null;
        ImageLoader loader = BigImageViewer.imageLoader();
        if (thumbnail != null && !Uri.EMPTY.equals(thumbnail)) {
            loader.loadImage(thumbnail, new LoadCallback(uri, false));
        }
        loader.loadImage(uri, new LoadCallback(uri, true));
    }

    private void show(File file) {
        if (mainView == null) {
            // Unlike the library, whose main view is a zoomable SubsamplingScaleImageView, the
            // view here is the plain ImageView from a_2, with the image sampled down to fit and no
            // pinch zoom.
            mainView = imageViewFactory.createMainView(getContext());
            addView(mainView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int h = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        imageViewFactory.loadFile(mainView, file, w, h);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        if (mainView != null) {
            mainView.setOnClickListener(l);
        }
    }

    private final class LoadCallback implements ImageLoader.Callback {
        /** The full image's URI, for the thumbnail's callback too: a later showImage call makes both stale. */
        private final Uri uri;
        private final boolean full;

        LoadCallback(Uri uri, boolean full) {
            this.uri = uri;
            this.full = full;
        }

        private boolean current() {
            return uri.equals(currentUri);
        }

        @Override
        public void onStart() {
            if (full && progressIndicator != null && current()) {
                if (progressView != null) {
                    removeView(progressView);
                }
                progressView = progressIndicator.getView(BigImageView.this);
                if (progressView != null) {
                    addView(progressView);
                }
                progressIndicator.onStart();
            }
        }

        @Override
        public void onProgress(int progress) {
            if (full && progressIndicator != null && current()) {
                progressIndicator.onProgress(progress);
            }
        }

        @Override
        public void onSuccess(File image) {
            if (!current()) {
                return;
            }
            // A thumbnail that arrives after the full image is not shown over it.
            if (!full && currentImageFile != null) {
                return;
            }
            if (full) {
                currentImageFile = image;
                finishProgress();
            }
            show(image);
        }

        @Override
        public void onFail(Exception error) {
            if (full && current()) {
                finishProgress();
            }
        }

        private void finishProgress() {
            if (progressIndicator != null) {
                progressIndicator.onFinish();
            }
            if (progressView != null) {
                removeView(progressView);
                progressView = null;
            }
        }
    }
}
