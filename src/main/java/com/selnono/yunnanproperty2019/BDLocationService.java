/*
 * Stores the application Context derived from whatever Context is passed in, so passing an
 * Activity does not keep that Activity alive.
 */
package com.selnono.yunnanproperty2019;

import android.content.Context;

/**
 * 定位服务：持有应用Context，定位由各界面的百度LocationClient发起
 */
public class BDLocationService {
    private final Context context;

    public BDLocationService(Context context) {
        this.context = context.getApplicationContext();
    }
}
