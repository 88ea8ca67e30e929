/*
 * Loads the web page named by the "url" extra into a WebView, with the "title" extra (or a fixed
 * fallback) as the heading. It also lets the page open the app's share dialog from JavaScript
 * through an object registered as "shareInterface".
 */
package com.garlerel.employer.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.view.ShareDialog;

/**
 * 广告内容显示
 */
@SuppressLint("SetJavaScriptEnabled")
public class Act_AdvDetail extends BaseActivity {

    private WebView webView = null;
    private String uiTitle = null;

    /**
     * Created on the main thread, so runnables posted to it run on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_activity);
        String url = getIntent().getStringExtra("url");
        uiTitle = getIntent().getStringExtra("title");
        if (uiTitle != null && uiTitle.length() > 0){
            initTitle(uiTitle);
        }else{
            initTitle("广告详情");
        }
        // Without a url, the WebView is left unconfigured and the screen shows only the title.
        if (url != null){
            webView = (WebView) findViewById(R.id.webView);
            //设置默认编码
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            //支持JS
            webView.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to an external browser.
            webView.setWebViewClient(new WebViewClient());
            // 设置分享接口
            webView.addJavascriptInterface(new WebAppInterface(handler), "shareInterface");
            webView.loadUrl(url);
        }
    }

    // JS调用Android的分享接口
    public class WebAppInterface {

        private Handler handler = null;

        WebAppInterface(Handler handler) {
            this.handler = handler;
        }

        @JavascriptInterface
        public void share(final String title, final String content, final String url) {
            // WebView calls JavascriptInterface methods on a background thread, so the dialog is
            // built and shown through the main-thread handler.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    ShareDialog dialog = new ShareDialog(Act_AdvDetail.this);
                    // The title fields are set to a single space; only content and url come from
                    // the page.
                    dialog.setTitle(" ");
                    dialog.setShareTitle(" ");
                    dialog.setShareText(content);
                    dialog.setUrl(url);
                    dialog.show();
                }
            });
        }
    }

}
