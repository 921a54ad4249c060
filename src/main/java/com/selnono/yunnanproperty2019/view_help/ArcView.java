/*
 * Draws a gauge: a 270-degree track arc, a coloured arc whose sweep shows a value, the value as
 * large text, two caption lines, and the minimum and maximum under the arc ends. setValues stores
 * the range, captions and colour, then calls setAnimation. setAnimation runs two ValueAnimators
 * that write mIncludedAngle and mAnimatorValue and call postInvalidate on every frame. onDraw
 * rebuilds both paints from the colour fields each time, then drawArc and drawText read these
 * shared fields.
 */
package com.selnono.yunnanproperty2019.view_help;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * @Description: 简易的 圆弧进度条
 */
public class ArcView extends View {
    private Paint mArcPaint;
    private Paint mTextPaint;

    /**
     * Angles follow Canvas.drawArc, in degrees clockwise from the positive x axis. A start of 135
     * is at the lower left, and a 270 sweep ends at 405, the same point as 45, which leaves the
     * gap at the bottom.
     */
    private float startAngle = 135F;
    private float endAngle = 45F;
    private float mAngle = 270F;
    /**
     * Sweep of the coloured arc, from 0 up to mAngle; only the angle animator writes it.
     */
    private float mIncludedAngle = 0F;
    private float mStrokeWith = 10F;

    private float centerX;
    private float centerY;
    private int mMaxValue;
    private int mMinValue;
    /**
     * Number shown in the centre; the count animator moves it from its previous value to the new
     * one.
     */
    private int mAnimatorValue;
    private String mDes1 = "";
    private String mDes2 = "";
    private String cyclePlaceolderColor = "#FFD700";
    private String cycleSelectColor = "#00FF00";

    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initPaint() {
        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setAntiAlias(true);
        // initPaint runs on every draw, so this line restores the track colour that drawArc
        // switched to the selected colour on the previous frame.
        mArcPaint.setColor(Color.parseColor(cyclePlaceolderColor));
        mArcPaint.setAlpha(100);

        mArcPaint.setStrokeJoin(Paint.Join.ROUND);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(dp2px(mStrokeWith));

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.parseColor(cycleSelectColor));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp2px(25));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division, so a view 301 pixels wide gives centerX 150.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        initPaint();
        drawArc(canvas);
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        Rect rect = new Rect();
        String text = String.valueOf(mAnimatorValue);
        mTextPaint.getTextBounds(text, 0, text.length(), rect);
        // The baseline is one text height below the centre, so the number sits just under the
        // middle of the view.
        canvas.drawText(String.valueOf(mAnimatorValue), centerX, centerY + rect.height(), mTextPaint);

        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextSize(dp2px(12));
        mTextPaint.getTextBounds(mDes1, 0, mDes1.length(), rect);
        canvas.drawText(mDes1, centerX, centerY + rect.height() * 2 + dp2px(10), mTextPaint);
        // The second caption is spaced using the first caption's measured height, because rect
        // still holds the bounds of mDes1.
        canvas.drawText(mDes2, centerX, centerY + rect.height() * 2 + dp2px(13) * 2, mTextPaint);

        String startVal = String.valueOf(mMinValue);
        String endVal = String.valueOf(mMaxValue);
        //在圆弧两端下方画出最小值和最大值
        mTextPaint.setTextSize(dp2px(18));
        mTextPaint.getTextBounds(startVal, 0, startVal.length(), rect);
        // The minimum is drawn near the arc's left end. Its x is 60% of the half-width plus 5dp
        // left of centre, and its y is 75% of the half-height below centre plus its own height
        // plus 5dp. The maximum mirrors it to the right.
        canvas.drawText(startVal, (float) (centerX - ((double) centerX * 0.6) - dp2px(5)), (float) (centerY + ((double) centerY * 0.75) + rect.height() + dp2px(5)), mTextPaint);

        mTextPaint.getTextBounds(endVal, 0, endVal.length(), rect);
        canvas.drawText(endVal, (float) (centerX + ((double) centerX * 0.6) + dp2px(5)), (float) (centerY + ((double) centerY * 0.75) + rect.height() + dp2px(5)), mTextPaint);
    }

    private void drawArc(Canvas canvas) {
        // The rectangle is inset on the left, top and right by mStrokeWith plus 5dp, but at the
        // bottom by mStrokeWith only.
        RectF rectf = new RectF(mStrokeWith + dp2px(5), mStrokeWith + dp2px(5), getWidth() - mStrokeWith - dp2px(5), getHeight() - mStrokeWith);
        canvas.drawArc(rectf, startAngle, mAngle, false, mArcPaint);
        // setColor also replaces the alpha, so the selected arc is drawn opaque while the track
        // keeps alpha 100.
        mArcPaint.setColor(Color.parseColor(cycleSelectColor));
        canvas.drawArc(rectf, startAngle, mIncludedAngle, false, mArcPaint);
    }

    private void setAnimation(float last, float current, int end, int duration) {
        // The sweep always animates from 0 over 300 ms, with the default interpolator.
        ValueAnimator mAngleAnimator = ValueAnimator.ofFloat(last, current);
        mAngleAnimator.setDuration(duration);
        mAngleAnimator.setTarget(mIncludedAngle);
        mAngleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mIncludedAngle = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        mAngleAnimator.start();
        // The number animates linearly over a fixed 500 ms, so it can finish after the arc.
        ValueAnimator mAnimator = ValueAnimator.ofInt(mAnimatorValue, end);
        mAnimator.setDuration(500);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAnimatorValue = (int) animation.getAnimatedValue();
                postInvalidate();

            }
        });
        mAnimator.start();
    }

    public void setValues(int minValue, int maxValue, int currentNum, String des1, String des2, String cycle_plaeolder_color) {
        mDes1 = des1;
        mDes2 = des2;
        mMaxValue = maxValue;
        mMinValue = minValue;
        // A non-empty colour string sets both the track colour and the selected colour; an empty
        // string restores the two defaults.
        if (!cycle_plaeolder_color.equals("")) {
            cyclePlaceolderColor = cycle_plaeolder_color;
            cycleSelectColor = cycle_plaeolder_color;
        } else {
            cyclePlaceolderColor = "#FFD700";
            cycleSelectColor = "#00FF00";
        }

        if (currentNum > maxValue) {
            currentNum = maxValue;
        }
        // Example: with max 100, a currentNum of 150 is first clamped to 100, giving 100/100*270 =
        // 270 degrees, while a currentNum of 50 gives 135 degrees. The minimum does not enter this
        // ratio.
        float lastMAngle = (float) currentNum / maxValue * mAngle;
        setAnimation(0, lastMAngle, currentNum, 300);
    }

    public float dp2px(float dp) {
        // Uses the system display density rather than this view's context.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        float px = dp * displayMetrics.density;
        return px;
    }

}
