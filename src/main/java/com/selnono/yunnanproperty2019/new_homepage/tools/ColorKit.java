/*
 * Resolves a color resource id to its color value, either through a given Context or through the
 * one ContextUtil supplies.
 */
package com.selnono.yunnanproperty2019.new_homepage.tools;

import android.content.Context;

public class ColorKit {
    public static int getColorSrc(int colorId) {
        return getColorSrc(ContextUtil.getContext(), colorId);
    }

    public static int getColorSrc(Context context, int colorId) {
        return context.getResources().getColor(colorId);
    }
}
