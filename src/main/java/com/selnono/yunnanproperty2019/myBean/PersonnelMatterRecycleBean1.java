/*
 * Holds a Bitmap image with sum and title strings as public fields.
 */
package com.selnono.yunnanproperty2019.myBean;

import android.graphics.Bitmap;

public class PersonnelMatterRecycleBean1 {

    public Bitmap imgBit;
    public String sum;
    public String title;
}
