/*
 * Shows image file names from the app's assets as round thumbnails. The constructor builds one set
 * of display options for all rows and configures the shared Universal Image Loader singleton
 * through initImageLoader. getView turns each name into an assets URI and passes it to the loader,
 * which fills the image view asynchronously, so every call inflates a fresh row.
 */
package com.custom.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.syderen.smartcode.dmlauncher.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

@SuppressLint("ViewHolder")
public class AdapterListViewFiler extends ArrayAdapter<String> {

	Activity context = null;
	@SuppressWarnings("unused")
	int layoutId;
	ArrayList<String> arrListIcon = null;
	DisplayImageOptions options;

	public AdapterListViewFiler(Activity context, int layoutId, ArrayList<String> item) {
		super(context, layoutId, item);
		this.context = context;
		this.layoutId = layoutId;
		this.arrListIcon = item;
		// set display options
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.icon_load)
				.showImageForEmptyUri(R.drawable.icon_load_faild).showImageOnFail(R.drawable.icon_load_faild)
				.showImageOnLoading(R.drawable.ab_empty).displayer(new RoundedBitmapDisplayer(360)).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ALPHA_8).build();
		initImageLoader(context);
	}

	@Override
	public int getCount() {
		return arrListIcon.size();
	}

	@Override
	public String getItem(int position) {
		return arrListIcon.get(position);
	}

	@Override
	public long getItemId(int position) {
		return arrListIcon.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View view = inflater.inflate(layoutId, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.image_thumbail);
		String urlImg = "assets://" + arrListIcon.get(position);
		ImageLoader.getInstance().displayImage(urlImg, imageView, options, null);
		return view;
	}

	/**
	 * Static, so it needs only a Context: thread priority 3 (normal 5 minus 2), LIFO order so the
	 * latest requested image loads first, a 50 MB disk cache with MD5-hashed file names, and one
	 * cached size per image in memory.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024) // 50 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs() // Remove for release app
				.build();
		ImageLoader.getInstance().init(config);
	}

}
