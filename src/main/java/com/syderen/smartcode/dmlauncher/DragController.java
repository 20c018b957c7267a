/*
 * Contract between the view that owns the touch stream during a drag, the code that starts a drag,
 * and a listener told when it begins and ends.
 */
package com.syderen.smartcode.dmlauncher;

import android.view.View;

/**
 * Runs a drag of an item from a source view.
 */
public interface DragController {

	/**
	 * Told when a drag starts and when it ends, dropped or not.
	 */
	interface DragListener {
		void onDragStart(View v, DragSource source, Object info, int dragAction);

		void onDragEnd();
	}

	void startDrag(View v, DragSource source, Object info, int dragAction);
}
