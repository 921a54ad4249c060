/*
 * Shows a web page inside the app, taking the toolbar title and the address from the "title" and
 * "url" intent extras, both of which are required.
 */
package com.selnono.yunnanproperty2019;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MessageWebViewActivity extends BaseActivity {


    @Override
    protected int initLayout() {
        return R.layout.activity_message_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getIntent().getExtras();
        setActionbarInfo(bundle.getCharSequence("title").toString());
        String url=bundle.getCharSequence("url").toString();
        WebView wvBase = (WebView) findViewById(R.id.message_webview);
        // The client is set in the same call, before the page loads. Links tapped in the page
        // therefore stay in this WebView rather than opening a browser.
        wvBase.loadUrl(url);
        //在当前WebView内打开页面
        wvBase.setWebViewClient(new WebViewClient());
    }

}
