/*
 * Lays children out in a fixed grid whose column and row counts are set once at construction.
 * onMeasure measures twice: first to learn the tallest tile at the cell width, then again with
 * exact cell sizes taken from the final height. onLayout recomputes the cell size from its own
 * bounds with the same formulas, then puts each child at its cell's top-left corner at its
 * measured size.
 */
package com.custom.clockscreenhome;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syderen.smartcode.dmlauncher.MyLauncherSettingsHelper;

/**
 * A fixed grid of app tiles: the desktop column count across and 2 rows down. Each child sits in
 * the cell its LayoutParams names. Cells share the width evenly; the height is the given one when
 * exact, otherwise rows times the tallest child at its cell width.
 */
public class CellApplication extends ViewGroup {

	private final int mColumns;
	private final int mRows;

	public CellApplication(Context context) {
		// The settings are read only here, so a later change to the desktop column count takes a
		// new view.
		this(context, MyLauncherSettingsHelper.getDesktopColumns(context), 2);
	}

	protected CellApplication(Context context, int columns, int rows) {
		super(context);
		mColumns = columns;
		mRows = rows;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Integer division drops the remainder, which stays empty at the right. For example, 1080
		// wide with 40 padding and 4 columns gives 260-pixel cells with nothing spare, while 1083
		// gives 260 and 3 spare. A column count of 0 throws ArithmeticException.
		int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / mColumns;

		// First pass at the cell width with a free height, to find the tallest tile.
		int cellHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			child.measure(MeasureSpec.makeMeasureSpec(cellWidth * lp.spanX, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// The height is divided by spanY so a tile spanning rows counts only its share per
			// row; a 300-pixel tile with spanY 2 asks for 150 per row. A spanY of 0 throws.
			cellHeight = Math.max(cellHeight, child.getMeasuredHeight() / lp.spanY);
		}

		// An exact parent height wins even when tiles are cut. Otherwise the wanted height is rows
		// times the tallest per-row height plus padding, capped by resolveSize under an AT_MOST
		// limit. For example, 2 rows, a tallest of 150 and 10+10 padding asks for 320.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
				: resolveSize(mRows * cellHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		// Recomputed from the granted height, so tiles fill what was given rather than what was
		// asked; with 320 granted and 20 padding, each of 2 rows is 150.
		cellHeight = (height - getPaddingTop() - getPaddingBottom()) / mRows;

		// Second pass: every tile gets exactly its cells.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			child.measure(MeasureSpec.makeMeasureSpec(cellWidth * lp.spanX, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(cellHeight * lp.spanY, MeasureSpec.EXACTLY));
		}
		// The width is taken from the spec whatever its mode, so the grid always claims the full
		// offered width.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Same formulas as onMeasure, so with matching bounds the cells line up with the sizes the
		// children were measured at.
		int cellWidth = (r - l - getPaddingLeft() - getPaddingRight()) / mColumns;
		int cellHeight = (b - t - getPaddingTop() - getPaddingBottom()) / mRows;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// For example, cellX 2 with 260-pixel cells and 20 left padding starts at 20 + 2 * 260
			// = 540.
			int left = getPaddingLeft() + lp.cellX * cellWidth;
			int top = getPaddingTop() + lp.cellY * cellHeight;
			// The measured size is spanX by spanY cells, as set by the second measure pass.
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Returning false for any other params makes addView pass them through
		// generateLayoutParams first.
		return p instanceof LayoutParams;
	}

	/**
	 * Any other or missing params (addView with null) put the child in cell 0,0.
	 */
	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return generateDefaultLayoutParams();
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Every child added this way gets cell 0,0, so several such children overlap in that cell.
		return new LayoutParams(0, 0, 1, 1);
	}

	/**
	 * The cell a child starts in (column cellX, row cellY) and how many cells it covers.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public int cellX;
		public int cellY;
		public int spanX;
		public int spanY;

		public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
			// The WRAP_CONTENT width and height are never read by this grid; children are sized
			// from their cells only.
			super(WRAP_CONTENT, WRAP_CONTENT);
			this.cellX = cellX;
			this.cellY = cellY;
			this.spanX = spanX;
			this.spanY = spanY;
		}
	}
}
