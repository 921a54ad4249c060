// Stand-in for the TitleBar library (com.hjq.bar), which no registry here serves: the light style, white bar with dark text.
package com.hjq.bar.style;

import android.content.Context;
import android.graphics.Color;

public class TitleBarLightStyle {
    public TitleBarLightStyle(Context context) {
    }

    public int getBackgroundColor() {
        return Color.WHITE;
    }

    public int getTextColor() {
        return Color.rgb(0x22, 0x22, 0x22);
    }
}
