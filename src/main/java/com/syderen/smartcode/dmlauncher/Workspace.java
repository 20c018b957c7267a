/*
 * A LinearLayout inflated through the two-argument constructor; unbindWidgetScrollableId accepts a
 * widget id and does nothing with it.
 */
package com.syderen.smartcode.dmlauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The home screen: one page holding the clock widget and the new-install widget.
 */
public class Workspace extends LinearLayout {

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Nothing binds scrollable widgets in this launcher, so there is nothing to unbind.
	 */
	void unbindWidgetScrollableId(int appWidgetId) {
	}
}
