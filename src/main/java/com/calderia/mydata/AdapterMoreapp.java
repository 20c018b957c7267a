/*
 * Binds a list of ObjectMore entries to rows that each show a name, a description and a logo
 * loaded from the entry's logo URI through the Universal Image Loader singleton. The constructor
 * keeps the passed list by reference, so count, items and ids read it directly, and getView
 * inflates the fixed item_moreapp layout for each position.
 */
package com.calderia.mydata;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syderen.smartcode.dmlauncher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class AdapterMoreapp extends ArrayAdapter<ObjectMore> {
	Context context;
	@SuppressWarnings("unused")
	int layoutId;
	ArrayList<ObjectMore> objectMores = null;
	
	private ImageLoader imageLoader;
	DisplayImageOptions options;
	public AdapterMoreapp(Activity context, int layoutId, ArrayList<ObjectMore> item) {
		super(context, layoutId, item);
		this.context = context;
		this.layoutId = layoutId;
		this.objectMores = item;
		// Only fetches the singleton; getView initialises it before each display call.
		imageLoader = ImageLoader.getInstance();
	}
	@Override
	public int getCount() {
		return objectMores.size(); 
	}

	@Override
	public ObjectMore getItem(int position) {
		return objectMores.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the entry's hashCode, so they need not be unique.
		return objectMores.get(position).hashCode();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		 
		 // itemView starts null, so the branch below runs on every call and a new row is inflated
		 // each time; convertView is never reused.
		 View itemView = null;

		 LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	   if (itemView == null) {
		   itemView = inflater.inflate(R.layout.item_moreapp, null);
           		TextView tv_name = (TextView)itemView.findViewById(R.id.lName);
           		TextView tv_decrep = (TextView)itemView.findViewById(R.id.tv_catalogy);
           		ImageView logo = (ImageView)itemView.findViewById(R.id.img_thumbnail); 
           		tv_name.setText(objectMores.get(position).getName());
           		tv_decrep.setText(objectMores.get(position).getDecreption());
           		// The loading icon shows while the image loads and the failure icon for an empty
           		// or failed URI; the bitmap is cached in memory and on disk and drawn with corners
           		// of radius 20 pixels.
           		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_load)
					.showImageForEmptyUri(R.drawable.icon_load_faild).showImageOnFail(R.drawable.icon_load_faild)
					.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20))
					.build();
				// Must come before displayImage, which needs an initialised loader; it is repeated
				// for every row.
				imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				imageLoader.displayImage(objectMores.get(position).getLogo(), logo, options, null);
      }
		return itemView;
	}
	
}
