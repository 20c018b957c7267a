/*
 * Draws the normal text first and then overlays the badge in onDraw, so the label sits under it.
 * The count and colour live in fields set by setCounter, which invalidates to force the redraw.
 * The number's paint is fixed at construction as white, bold and centred.
 */
package com.syderen.smartcode.dmlauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An app label that can show a count in a small coloured circle at its top right corner. A count
 * of 0 or less shows no badge.
 */
public class CounterTextView extends TextView {

	private int mCount;
	private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mNumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CounterTextView(Context context) {
		this(context, null);
	}

	public CounterTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CounterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mNumberPaint.setColor(Color.WHITE);
		mNumberPaint.setTextAlign(Paint.Align.CENTER);
		mNumberPaint.setFakeBoldText(true);
		// 11 dp in pixels, for example 22 pixels at density 2.
		mNumberPaint.setTextSize(11 * getResources().getDisplayMetrics().density);
	}

	/**
	 * Shows count in a circle of the given colour, or removes the badge when count is 0.
	 */
	public void setCounter(int count, int color) {
		mCount = count;
		mBadgePaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCount > 0) {
			// A radius of 9 dp, for example 18 pixels at density 2, giving a circle 36 pixels
			// across.
			float radius = 9 * getResources().getDisplayMetrics().density;
			// Adding the scroll offsets keeps the badge at the visible top right corner even when
			// the text is scrolled.
			float cx = getScrollX() + getWidth() - radius;
			float cy = getScrollY() + radius;
			canvas.drawCircle(cx, cy, radius, mBadgePaint);
			// The text is centred on the circle: the baseline drops by half the glyph height.
			canvas.drawText(String.valueOf(mCount), cx, cy - (mNumberPaint.descent() + mNumberPaint.ascent()) / 2, mNumberPaint);
		}
	}
}
