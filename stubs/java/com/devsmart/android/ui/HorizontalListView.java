package com.devsmart.android.ui;

/*
 * A small stand-in for the com.devsmart HorizontalListView library, written from its callers
 * (ActivityFontLuncher, ActivityBgApplication, ActivityEffectTheme, ActivityThemeIcon).
 * Every adapter item becomes a child, laid out left to right at its own width and the full
 * height of the view. A drag or a fling scrolls the row sideways; a tap on an item calls the
 * OnItemClickListener with that item's view, position and id.
 */

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	private boolean mDataChanged;
	/** How far the row is scrolled to the left, in pixels. */
	private int mOffset;
	private int mMaxOffset;
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				getParent().requestDisallowInterceptTouchEvent(true);
				mOffset += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mScroller.fling(mOffset, 0, (int) -velocityX, 0, 0, mMaxOffset, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
							&& e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
		// a touch held long before it lifts is still a tap
		mGesture.setIsLongpressEnabled(false);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		mOffset = 0;
		mScroller.forceFinished(true);
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Makes one child view per adapter item; position i is child i. */
	private void fillChildren() {
		mDataChanged = false;
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
		}
	}

	private void measureItems(int widthSpec, int childHeightSpec) {
		int parentWidth = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? widthSpec
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthSpec), MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(getChildMeasureSpec(parentWidth, 0, child.getLayoutParams().width), childHeightSpec);
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		if (mDataChanged) {
			fillChildren();
		}
		int height = MeasureSpec.getSize(heightSpec);
		if (MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) {
			// wrap_content: as tall as the tallest item
			int tallest = 0;
			measureItems(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightSpec)));
			for (int i = 0; i < getChildCount(); i++) {
				tallest = Math.max(tallest, getChildAt(i).getMeasuredHeight());
			}
			height = resolveSize(tallest, heightSpec);
		}
		measureItems(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			total += getChildAt(i).getMeasuredWidth();
		}
		setMeasuredDimension(resolveSize(total, widthSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mScroller.computeScrollOffset()) {
			mOffset = mScroller.getCurrX();
		}
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			total += getChildAt(i).getMeasuredWidth();
		}
		mMaxOffset = Math.max(0, total - getWidth());
		mOffset = Math.max(0, Math.min(mOffset, mMaxOffset));
		int x = -mOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), getHeight());
			x += child.getMeasuredWidth();
		}
		if (!mScroller.isFinished()) {
			postOnAnimation(this::requestLayout);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		return mGesture.onTouchEvent(ev) || handled;
	}
}
