/*
 * A LinearLayout that acts as a DragSource and hands out its UserFolderInfo, typed as a
 * FolderInfo, through getInfo.
 */
package com.syderen.smartcode.dmlauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * An open user folder, the source of the items dragged out of it.
 */
public class UserFolder extends LinearLayout implements DragSource {
	private UserFolderInfo mInfo;

	public UserFolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	FolderInfo getInfo() {
		return mInfo;
	}
}
