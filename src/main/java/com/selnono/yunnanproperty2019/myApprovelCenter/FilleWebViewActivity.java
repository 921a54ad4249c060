/*
 * Shows a remote PDF inside a WebView by loading it through an online document viewer page.
 * onCreate finds the WebView, sets fileUrl and then calls loadNetScorce. That method installs a
 * client that keeps link navigation inside the same view, turns on JavaScript and the wide
 * viewport, and loads the viewer address with the file URL appended.
 */
package com.selnono.yunnanproperty2019.myApprovelCenter;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.R;

public class FilleWebViewActivity extends BaseActivity {

    private WebView myWebView;

    private String fileUrl = "";

    /**
     * Supplies the layout resource, which must contain the fille_activity_webview view that
     * onCreate looks up.
     */
    @Override
    protected int initLayout() {
        return R.layout.activity_fille_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myWebView = findViewById(R.id.fille_activity_webview);

        getIntent().getExtras();
        fileUrl = "http://203.0.113.25:9898/jeecg-boot/gunsApi/files/20200825/1598350139465.pdf";

        Log.d("file_check:",fileUrl);

        // Must run after findViewById, because loadNetScorce dereferences myWebView.
        loadNetScorce();
    }

    private void loadNetScorce(){
        myWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setUseWideViewPort(true);
        // The document is rendered through the Office Online viewer
        myWebView.loadUrl("http://view.officeapps.live.com/op/view.aspx?src=" + fileUrl);
    }
}
