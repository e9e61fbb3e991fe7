/*
 * Static entry point for showing pictures. Each method turns a URL, path or resource id into the
 * string or Uri the shared loader expects, then forwards it. thumbnailUrl rewrites URLs that
 * contain the configured CDN or image domain, so the server returns a picture sized to the target.
 * The domain fields are static and mutable, so a setter call changes how every later thumbnail URL
 * is built.
 */
package com.veltetro.pictureservice;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.veltetro.base.BaseApplication;
import com.veltetro.pictureservice.fresco.FrescoImageLoader;
import com.veltetro.pictureservice.fresco.ImageCallback;
import com.veltetro.pictureservice.fresco.Postprocessor;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public class PictureHelper {

	public static void setCdnDomain(String cdnDomain) {
		PictureHelper.cdnDomain = cdnDomain;
	}

	public static void setImageDomain(String imageDomain) {
		PictureHelper.imageDomain = imageDomain;
	}

	private static String domain = "sample-app.example";
	private static String cdnDomain = "clouddn.com";
	private static String imageDomain = "pics.sample-app.example";

	public static void display(String url, ImageView image) {
		// Head images always get an 80x80 thumbnail URL and a matching decode size, whatever the
		// view's real size.
		if (image instanceof FCHeadImageView) {
			displayThumbnail(url, image, 80, 80);
		} else {
			getImageLoader().displayUrl(url, image);
		}
	}
	
	public static ImageLoader getImageLoader() {
		return FrescoImageLoader.getInstance(BaseApplication.getApp());
	}	
	
	public static void displayThumbnail(String url, ImageView imageView, int width, int height) {
		String thumb = thumbnailUrl(url, width, height);
		getImageLoader().displayResized(thumb, width, height, imageView);
	}

	public static void displayThumbnailStatic(String url, ImageView imageView, int width, int height) {
		String thumb = thumbnailUrl(url, width, height);
		getImageLoader().displayUrlStatic(thumb, imageView);
	}
	
	public static void displayThumbnailWithCallbacks(String url, ImageView imageView, int width, int height, ImageCallback callback, Postprocessor postprocessor) {
		String thumb = thumbnailUrl(url, width, height);
		getImageLoader().displayProcessed(thumb, imageView, callback, postprocessor);
	}

	public static void displayResource(int resId, ImageView imageView) {
		Uri uri = Uri.parse("res://" + BaseApplication.getInstance().getPackageName() + "/" + resId);
		getImageLoader().displayUrl(uri.toString(), imageView);
	}
	
	public static void displayFile(String url, ImageView imageView) {
		if (TextUtils.isEmpty(url)) return;

		Uri uri = url.contains("://") ? Uri.parse(url) : Uri.parse("file://" + url);

		getImageLoader().displayUri(imageView, uri);
	}

	public static void displayWithListener(String url, int width, int height, ImageView imageView, ControllerListener<ImageInfo> listener) {
		if (TextUtils.isEmpty(url)) return;
		Uri uri = url.contains("://") ? Uri.parse(url) : Uri.parse("file://" + url);

		getImageLoader().displayUriResized(imageView, width, height, uri, listener);
	}

	public static String thumbnailUrl(String url, int width, int height) {
		// Empty URLs and non-positive sizes are returned untouched, so the caller gets the
		// full-size original.
		if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) {
			return url;
		}

		// This is a substring test on the whole URL, so matching domain text anywhere in it
		// triggers the rewrite. URLs that match only domain, or nothing, are returned unchanged.
		if (url.contains(cdnDomain) || url.contains(imageDomain)) {
			return appendThumbnailParams(url, width, height);
		} else if (url.contains(domain)) {
			// left unchanged
		}
		return url;
	}
	
	private static String appendThumbnailParams(String url, int width, int height) {
		return url + (url.indexOf('?') >= 0 ? "&" : "?") + "imageMogr2/thumbnail/" + width + "x" + height;
	}
}
