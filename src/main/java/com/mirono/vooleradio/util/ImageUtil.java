package com.mirono.vooleradio.util;

import java.io.File;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 图片加载（Universal Image Loader），带内存和磁盘缓存
 */
public final class ImageUtil {

	private static int imageOnLoading = 0;
	private static int imageOnFail = 0;

	public static void initImageUtil(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context.getApplicationContext())
					.defaultDisplayImageOptions(getOptions(true)).build();
			ImageLoader.getInstance().init(config);
		}
	}

	private static DisplayImageOptions getOptions(boolean placeholder) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true);
		if (placeholder) {
			builder.showImageOnLoading(imageOnLoading)
					.showImageForEmptyUri(imageOnFail)
					.showImageOnFail(imageOnFail);
		}
		return builder.build();
	}

	public static void setShowImageOnLoading(int resId) {
		imageOnLoading = resId;
	}

	public static void setShowImageOnFail(int resId) {
		imageOnFail = resId;
	}

	public static void display(String url, ImageView imageView) {
		display(url, imageView, true);
	}

	/**
	 * @param placeholder 加载中和失败时是否显示默认图（轮播大图传 true）
	 */
	public static void display(String url, ImageView imageView,
			boolean placeholder) {
		if (imageView == null) {
			return;
		}
		initImageUtil(imageView.getContext());
		ImageLoader.getInstance().displayImage(url, imageView,
				getOptions(placeholder));
	}

	/**
	 * 用户头像：加载中和失败时显示 defaultResId
	 */
	public static void displayex2(String url, ImageView imageView,
			int defaultResId) {
		if (imageView == null) {
			return;
		}
		initImageUtil(imageView.getContext());
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	public static File getDiscFile(Context context) {
		return StorageUtils.getCacheDirectory(context);
	}

	public static void clearMemoryCache() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}
}
