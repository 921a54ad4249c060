/*
 * Reuses the message web page screen unchanged, except that once the content view is in place it
 * turns on JavaScript for that screen's web view.
 */
package com.selnono.yunnanproperty2019.about_web;

import android.webkit.WebView;

import com.selnono.yunnanproperty2019.MessageWebViewActivity;
import com.selnono.yunnanproperty2019.R;

/**
 * 通用网页（维修任务、任务工单等H5页面）：extra "url"为地址，"title"为标题；
 * 与消息网页相同，只多打开脚本
 */
public class NomalWebViewActivity extends MessageWebViewActivity {

    //布局放上后、加载地址之前调用
    @Override
    public void onContentChanged() {
        // The parent's setup runs first, and the lookup below expects the parent layout to contain
        // message_webview.
        super.onContentChanged();
        //H5页面需要脚本
        WebView webView = findViewById(R.id.message_webview);
        webView.getSettings().setJavaScriptEnabled(true);
    }

}
