/*
 * A view that paints a background rectangle over its whole area, then a fill rectangle from the
 * left edge whose width is the view width times currentValue / maxValue. Each setter calls
 * invalidate, so a change is drawn on the next frame.
 */
package com.common.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.weltaria.common.R;

/**
 * 下载进度条：按 当前值/最大值 填充
 */
public class DownLoadProgressbar extends View {
	private final Paint paint = new Paint();
	private float maxValue = 100;
	private float currentValue = 0;

	public DownLoadProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
		invalidate();
	}

	public float getMaxValue() {
		return maxValue;
	}

	public void setCurrentValue(float currentValue) {
		// Clamps into [0, maxValue]. With maxValue 100, a value of 150 draws full and -5 draws
		// empty.
		this.currentValue = Math.max(0, Math.min(currentValue, maxValue));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(getContext().getColor(R.color.progress_background));
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(getContext().getColor(R.color.progress_fill));
		// Fill width example: a 400 px wide view with currentValue 25 and maxValue 100 gives a 100
		// px fill.
		canvas.drawRect(0, 0, getWidth() * currentValue / maxValue, getHeight(), paint);
	}
}
