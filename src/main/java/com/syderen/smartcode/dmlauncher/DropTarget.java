/*
 * Callbacks made on a target during a drag. DragLayer calls onDragEnter, then onDragOver while the
 * finger stays in, then onDragExit, or onDrop only after acceptDrop returns true; it always passes
 * 0 for both offsets.
 */
package com.syderen.smartcode.dmlauncher;

import android.graphics.Rect;

/**
 * Something that a dragged item can be dropped on. x and y are screen coordinates.
 */
public interface DropTarget {
	void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

	void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

	void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

	void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

	boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

	Rect estimateDropLocation(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo, Rect recycle);
}
