/*
 * Holds the drag state in fields set by startDrag and cleared by endDrag. While dragging, every
 * touch event reaches onTouchEvent, which turns view coordinates into screen ones, tests them
 * against the delete region and sends enter, over, exit or drop calls to the single drop target.
 * It ends the drag on UP or CANCEL, and the listener is told at both ends.
 */
package com.syderen.smartcode.dmlauncher;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The launcher's root. While a drag runs it takes the touch stream from its children and tells
 * its drop target when the finger enters, moves in, leaves or lifts inside the delete region.
 */
public class DragLayer extends FrameLayout implements DragController {

	private DragListener mListener;
	private DropTarget mDropTarget;
	private RectF mDeleteRegion;

	/**
	 * Switches touch handling between plain FrameLayout behaviour and drag tracking.
	 */
	private boolean mDragging;
	/**
	 * Whether the previous event was inside the region, so enter and exit fire only when the
	 * finger crosses its edge.
	 */
	private boolean mInRegion;
	private DragSource mDragSource;
	private Object mDragInfo;
	private final int[] mLocation = new int[2];

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setDragListener(DragListener listener) {
		mListener = listener;
	}

	void setDropTarget(DropTarget target) {
		mDropTarget = target;
	}

	/**
	 * The region, in screen coordinates, where a lifted finger drops the item; null when none.
	 */
	void setDeleteRegion(RectF region) {
		mDeleteRegion = region;
	}

	@Override
	public void startDrag(View v, DragSource source, Object info, int dragAction) {
		mDragSource = source;
		mDragInfo = info;
		// Reset so the first event inside the region counts as an enter.
		mInRegion = false;
		mDragging = true;
		if (mListener != null) {
			mListener.onDragStart(v, source, info, dragAction);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mDragging) {
			return super.onInterceptTouchEvent(ev);
		}
		// The event taken over from a child never reaches onTouchEvent; a DOWN does by itself.
		if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
			onTouchEvent(ev);
		}
		// Returning true keeps every later event of the gesture at this layer, and the child that
		// had the touch gets a CANCEL.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mDragging) {
			return super.onTouchEvent(ev);
		}
		getLocationOnScreen(mLocation);
		// View coordinates plus the layer's screen position give screen coordinates; a layer at
		// 0,48 with a touch at 100,200 gives 100,248.
		int x = mLocation[0] + (int) ev.getX();
		int y = mLocation[1] + (int) ev.getY();
		boolean inRegion = mDeleteRegion != null && mDeleteRegion.contains(x, y);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (mDropTarget != null) {
				// On entering, enter and then over are sent for the same event, so a target only
				// sees over between an enter and an exit.
				if (inRegion && !mInRegion) {
					mDropTarget.onDragEnter(mDragSource, x, y, 0, 0, mDragInfo);
				} else if (!inRegion && mInRegion) {
					mDropTarget.onDragExit(mDragSource, x, y, 0, 0, mDragInfo);
				}
				if (inRegion) {
					mDropTarget.onDragOver(mDragSource, x, y, 0, 0, mDragInfo);
				}
			}
			mInRegion = inRegion;
			break;
		case MotionEvent.ACTION_UP:
			// A drop needs the finger to lift inside the region and the target to accept;
			// otherwise the drag just ends.
			if (inRegion && mDropTarget != null && mDropTarget.acceptDrop(mDragSource, x, y, 0, 0, mDragInfo)) {
				mDropTarget.onDrop(mDragSource, x, y, 0, 0, mDragInfo);
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture ends the drag without any drop call.
			endDrag();
			break;
		}
		return true;
	}

	private void endDrag() {
		mDragging = false;
		// Dropping the item reference means info passed to startDrag is not held after the drag.
		mDragInfo = null;
		mDragSource = null;
		if (mListener != null) {
			mListener.onDragEnd();
		}
	}
}
