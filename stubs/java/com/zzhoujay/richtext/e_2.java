// Stand-in for RichText under its short name (com.zzhoujay.richtext.e_2): b(html) renders HTML into a TextView,
// its links drawn and tapped as set, its images loaded through the served Fresco 1.13 pipeline.
package com.zzhoujay.richtext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses with Android's Html.fromHtml, makes each link and image a tap target that answers only
 * after a(true), and loads images through Fresco, which must already be initialized.
 */
public class e_2 {

    public interface LinkFixCallback {
        void fix(c_2 holder);
    }

    public interface OnImageClickListener {
        void imageClicked(List<String> imageUrls, int position);
    }

    public interface OnUrlClickListener {
        boolean urlClicked(String url);
    }

    public static Builder b(String html) {
        return new Builder(html);
    }

    public static final class Builder {
        private final String html;
        private com.zzhoujay.richtext.b.e_2 imageFix;
        private LinkFixCallback linkFix;
        private boolean clickable;
        private OnImageClickListener imageClick;
        private OnUrlClickListener urlClick;

        Builder(String html) {
            this.html = html;
        }

        public Builder a(com.zzhoujay.richtext.b.e_2 imageFix) {
            this.imageFix = imageFix;
            return this;
        }

        public Builder a(LinkFixCallback linkFix) {
            this.linkFix = linkFix;
            return this;
        }

        /** Whether links and images answer taps. */
        public Builder a(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public Builder a(OnImageClickListener imageClick) {
            this.imageClick = imageClick;
            return this;
        }

        public Builder a(OnUrlClickListener urlClick) {
            this.urlClick = urlClick;
            return this;
        }

        /** Renders into textView. */
        public void a(final TextView textView) {
            final List<String> imageUrls = new ArrayList<>();
            Html.ImageGetter getter = source -> {
                b_2 holder = new b_2(source, imageUrls.size());
                imageUrls.add(source);
                return new ImageDrawable(textView, holder);
            };
            Spanned parsed = Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_COMPACT, getter, null);
            SpannableStringBuilder text = new SpannableStringBuilder(parsed);
            int linkColor = textView.getLinkTextColors() != null ? textView.getLinkTextColors().getDefaultColor()
                    : textView.getCurrentTextColor();
            for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
                final c_2 link = new c_2(span.getURL(), linkColor);
                if (linkFix != null) {
                    linkFix.fix(link);
                }
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                text.removeSpan(span);
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (clickable && urlClick != null) {
                            // What urlClicked answers is ignored, and nothing else opens the link.
                            urlClick.urlClicked(link.url);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(link.color);
                        ds.setUnderlineText(link.underLine);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
                // Two images with the same source both report the first one's position.
                final int position = imageUrls.indexOf(span.getSource());
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (clickable && imageClick != null) {
                            imageClick.imageClicked(imageUrls, position);
                        }
                    }
                }, text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (clickable) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            textView.setText(text);
        }

        /** Shows an image once loaded, at the size the fix callback set. */
        private final class ImageDrawable extends Drawable {
            private final TextView textView;
            private final b_2 holder;
            private Drawable image;

            ImageDrawable(TextView textView, b_2 holder) {
                this.textView = textView;
                this.holder = holder;
                if (imageFix != null) {
                    imageFix.a(holder);
                }
                // Until loaded, the image takes only the size the fix callback set, or 0 x 0 if
                // none was set.
                setBounds(0, 0, Math.max(holder.width, 0), Math.max(holder.height, 0));
                load();
            }

            private void load() {
                if (imageFix != null) {
                    imageFix.b(holder);
                }
                // Without Fresco set up, the fix callback hears b(holder) and then a(holder, e),
                // and the image stays empty.
                if (!ImagePipelineFactory.hasBeenInitialized()) {
                    fail(new IllegalStateException("Fresco is not initialized"));
                    return;
                }
                ImageRequest request = ImageRequest.fromUri(Uri.parse(holder.source));
                Fresco.getImagePipeline().fetchDecodedImage(request, null).subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        if (bitmap != null) {
                            // Fresco recycles its bitmap once this call returns: a copy is kept.
                            loaded(bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false));
                        }
                    }

                    @Override
                    protected void onFailureImpl(DataSource dataSource) {
                        Throwable cause = dataSource.getFailureCause();
                        fail(cause instanceof Exception ? (Exception) cause : new Exception(cause));
                    }
                }, UiThreadImmediateExecutorService.getInstance());
            }

            private void loaded(Bitmap bitmap) {
                if (imageFix != null) {
                    // On success the callbacks come in this order: a(holder) at parse, b(holder)
                    // at load start, this size call, then a(holder, w, h) with the size shown.
                    imageFix.a(holder, bitmap.getWidth(), bitmap.getHeight(), new b_2.b_3(bitmap.getWidth(), bitmap.getHeight()));
                }
                // A size left at -1 or 0 falls back to the bitmap's own, so a 400 x 300 bitmap
                // with only width set to 200 shows at 200 x 300.
                int w = holder.width > 0 ? holder.width : bitmap.getWidth();
                int h = holder.height > 0 ? holder.height : bitmap.getHeight();
                image = new BitmapDrawable(textView.getResources(), bitmap);
                image.setBounds(0, 0, w, h);
                setBounds(0, 0, w, h);
                if (imageFix != null) {
                    imageFix.a(holder, w, h);
                }
                // The text is set again so that the line takes the image's size.
                textView.setText(textView.getText());
            }

            private void fail(Exception e) {
                if (imageFix != null) {
                    imageFix.a(holder, e);
                }
            }

            @Override
            public void draw(@NonNull Canvas canvas) {
                if (image != null) {
                    image.draw(canvas);
                }
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        }
    }
}
