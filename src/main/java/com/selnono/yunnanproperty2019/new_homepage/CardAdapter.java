/*
 * Contract for a card pager: page count, shared base elevation, and the CardView at each position.
 */
package com.selnono.yunnanproperty2019.new_homepage;

import androidx.cardview.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    int getCount();

    float getBaseElevation();

    CardView getCardViewAt(int position);
}
