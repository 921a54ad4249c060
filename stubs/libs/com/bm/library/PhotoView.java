// Stand-in for PhotoView (com.bm.library), which no registry here serves: an ImageView that, once enable() is called,
// zooms with two fingers or a double tap (between 1 and the maximum scale). getInfo takes where the image stands,
// animaFrom puts it there, animaTo moves it there over the set time and then runs the callback.
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private boolean zoomEnabled;
    private int animaDuring = 300;
    private float maxScale = 2f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float target = getScaleX() > 1f ? 1f : maxScale;
                animate().scaleX(target).scaleY(target).translationX(0).translationY(0).setDuration(animaDuring);
                return true;
            }
        });
    }

    private void setScale(float scale) {
        scale = Math.max(1f, Math.min(maxScale, scale));
        setScaleX(scale);
        setScaleY(scale);
    }

    /** 打开缩放 */
    public void enable() {
        zoomEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once enabled, this only scales the whole view, never below 1, and the image cannot be
        // dragged. PhotoView instead scales and moves the image inside the view and lets a zoomed
        // image be dragged.
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public Info getInfo() {
        return new Info(getScaleX(), getTranslationX(), getTranslationY());
    }

    public void animaFrom(Info info) {
        // This jumps straight to the given place. PhotoView's animaFrom instead animates from that
        // place to the view's own place.
        animate().cancel();
        setScaleX(info.scale);
        setScaleY(info.scale);
        setTranslationX(info.translationX);
        setTranslationY(info.translationY);
    }

    public void animaTo(Info info, Runnable completeCallBack) {
        animate().scaleX(info.scale).scaleY(info.scale).translationX(info.translationX)
                .translationY(info.translationY).setDuration(animaDuring).withEndAction(completeCallBack);
    }

    public void setAnimaDuring(int during) {
        animaDuring = during;
    }

    public int getAnimaDuring() {
        return animaDuring;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public float getMaxScale() {
        return maxScale;
    }
}
