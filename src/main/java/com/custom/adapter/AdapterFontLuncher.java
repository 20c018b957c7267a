/*
 * Lists font asset paths and draws each row's label in the font it names, using the desktop label
 * text and shadow colours from MyLauncherSettingsHelper at a fixed size. Each getView call
 * inflates a new row from the constructor's layout id and styles its tv_font_item text view.
 */
package com.custom.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syderen.smartcode.dmlauncher.MyLauncherSettingsHelper;
import com.syderen.smartcode.dmlauncher.R;

import java.util.ArrayList;

@SuppressLint("ViewHolder")
public class AdapterFontLuncher extends ArrayAdapter<String> {
	Activity context = null;
	@SuppressWarnings("unused")
	int layoutId;
	ArrayList<String> arrListFont = null;
	public AdapterFontLuncher(Activity context, int layoutId, ArrayList<String> item) {
		super(context, layoutId, item);
		this.context = context;
		this.layoutId = layoutId;
		this.arrListFont =item;
	}

	@Override
	public int getCount() {
		return arrListFont.size();
	}

	@Override
	public String getItem(int position) {
		return arrListFont.get(position);
	}

	@Override
	public long getItemId(int position) {
		return arrListFont.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// convertView is not reused; inflating with a null root also means the parent's layout
		// params are not applied to the row.
		View view = inflater.inflate(layoutId, null);

		TextView textView = (TextView) view.findViewById(R.id.tv_font_item);
		try {
			// Each entry is a path inside the app's assets; a missing or unreadable file throws
			// here, and the empty catch returns the row unstyled.
			Typeface themeFont = Typeface.createFromAsset(context.getAssets(), arrListFont.get(position).toString());
			
			// label shadow and text colors
			int colorShadow = MyLauncherSettingsHelper.getDesktopLabelColorShadow(context);
			int mcolor = MyLauncherSettingsHelper.getDesktopLabelColorText(context);
			
			// 17 is in scaled pixels, the unit setTextSize(float) uses.
			int mSizeTime = 17;

			// set font
			textView.setTextSize(mSizeTime);
			textView.setTextColor(mcolor);
			// Shadow with blur radius 2, offset one pixel right and one down.
			textView.setShadowLayer(2, 1, 1, colorShadow);
			textView.setTypeface(themeFont);
			
		} catch (Exception ex) {
			
		}
			return view;
	}
}
