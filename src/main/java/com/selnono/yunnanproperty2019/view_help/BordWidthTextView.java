/*
 * Draws a one-pixel green rectangle along the edges of a TextView, then lets the TextView draw its
 * text on top.
 */
package com.selnono.yunnanproperty2019.view_help;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义TextView
 */
@SuppressLint("AppCompatCustomView")
public class BordWidthTextView extends TextView {
	/**
	 * Inset for the right and bottom lines: the last pixel column and row sit at width minus 1 and
	 * height minus 1, so lines drawn there stay visible.
	 */
	private int sroke_width=1;
	public static Color bColor;
	public BordWidthTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public BordWidthTextView(Context context) {
		super(context);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		Paint mPaint = new Paint();
		mPaint.setColor(Color.GREEN); //设置边框颜色
		//延正方向画线
		canvas.drawLine(0 , 0  , this.getWidth() - sroke_width , 0, mPaint);
		canvas.drawLine(0, 0, 0, this.getHeight() - sroke_width, mPaint);
		//反方向画线
		canvas.drawLine(this.getWidth() - sroke_width, 0, this.getWidth() - sroke_width, this.getHeight() - sroke_width, mPaint);
		canvas.drawLine(0, this.getHeight() - sroke_width, this.getWidth() - sroke_width, this.getHeight() - sroke_width, mPaint);

		// Called after the border lines, so the text drawn by the TextView lies over them where
		// they meet.
		super.onDraw(canvas);
	}
}
