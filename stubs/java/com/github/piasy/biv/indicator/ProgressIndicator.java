// Stand-in for BigImageViewer's com.github.piasy.biv.indicator.ProgressIndicator: the view BigImageView shows
// while it loads.
package com.github.piasy.biv.indicator;

import android.view.View;

import com.github.piasy.biv.view.BigImageView;

public interface ProgressIndicator {
    View getView(BigImageView parent);

    void onStart();

    void onProgress(int progress);

    void onFinish();
}
