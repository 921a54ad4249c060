// Stand-in for SimpleRatingBar (com.willy.ratingbar), which no registry here serves: the platform RatingBar (five
// stars, the rating shown as filled stars).
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class ScaleRatingBar extends RatingBar {

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
