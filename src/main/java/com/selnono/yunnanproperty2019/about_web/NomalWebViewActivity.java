package com.selnono.yunnanproperty2019.about_web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.R;

/**
 * 通用网页（维修任务、任务工单等H5页面）：extra "url"为地址，"title"为标题
 */
public class NomalWebViewActivity extends BaseActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_message_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        setActionbarInfo(bundle.getCharSequence("title").toString());
        WebView webView = findViewById(R.id.message_webview);
        //H5页面需要脚本
        webView.getSettings().setJavaScriptEnabled(true);
        //在当前WebView内打开页面
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(bundle.getCharSequence("url").toString());
    }

}
