/*
 * Displays a web page whose address comes in the "url" extra, with JavaScript on and a bridge
 * object named shareInterface that lets the page open the app's share dialog. A WebViewClient
 * drives the loading dialog. The first page start shows it unchanged, later starts relabel it as a
 * submission in progress, and a page finish or load error dismisses it. setCookie copies cookies
 * saved by SpfCookieStroe into the WebView's cookie store for a given URL.
 */
package com.garlerel.employer.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.garlerel.employer.util.ProjectUtil;
import com.garlerel.employer.view.LoadDataDialog;
import com.garlerel.employer.view.ShareDialog;
import com.garlerel.sortnetwork.android4task.SpfCookieStroe;

import java.util.List;

import org.apache.http.cookie.Cookie;

public class Act_RecommendDetail extends BaseActivity {
	private WebView webView;
	private LoadDataDialog loadDataDialog;
	/**
	 * Created together with the activity on the main thread, so Runnables posted from the
	 * JavaScript bridge run there.
	 */
	private Handler handler = new Handler();
	/**
	 * Cleared on the first onPageStarted, so only the initial load keeps the dialog's default
	 * text.
	 */
	private boolean firstLoad = true; 
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_activity);
		initTitle("推荐详情");
		loadDataDialog = new LoadDataDialog(this);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (loadDataDialog != null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (firstLoad && loadDataDialog != null) {
					loadDataDialog.show();
					firstLoad = false;
				} else if (loadDataDialog != null) {
					// Every page start after the first, such as a form post from the page, shows
					// the dialog with the submitting text.
					loadDataDialog.setContent("数据提交中......");
					loadDataDialog.show();
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (loadDataDialog != null && loadDataDialog.isShowing()) {
					loadDataDialog.dismiss();
				}
				// On a load error the whole page view is hidden, leaving the title bar and a
				// failure toast.
				webView.setVisibility(View.GONE);
				ProjectUtil.showTextToast(Act_RecommendDetail.this, "同步失败，请稍候再试");
			}
		});
		String url = getIntent().getStringExtra("url");
		// Without a url nothing is loaded and no bridge is added, so the view stays blank.
		if (url != null) {
			webView.addJavascriptInterface(new WebAppInterface( handler ), "shareInterface"); 
			webView.loadUrl(url);
		}
	}
	
	public void setCookie(String toUrl) {
		SpfCookieStroe spfc = new SpfCookieStroe(this);
		List<Cookie> cookies = spfc.getCookies();
		// With no stored cookies, the WebView cookie store is left untouched.
		if (!cookies.isEmpty()) {
			CookieSyncManager.createInstance(getApplication());
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			for (Cookie cookie : cookies) {
				// Each cookie becomes "name=value;domain=d", for example name sid, value abc and
				// domain d give "sid=abc;domain=d"; path and expiry are not carried over.
				String cookieString = cookie.getName() + "=" + cookie.getValue() + ";domain=" + cookie.getDomain();
				cookieManager.setCookie(toUrl, cookieString);
				CookieSyncManager.getInstance().sync();
			}
		}

	}
	
	public class WebAppInterface{
		private Handler handler = null ;
		
		WebAppInterface( Handler handler ){
			this.handler = handler ;
		}
		
		// called from the page's JavaScript; the dialog is shown on the UI thread
		@JavascriptInterface
		public void share(final String title,final String content,final String url){
			handler.post( new Runnable(){
				public void run(){
					ShareDialog dialog = new ShareDialog( Act_RecommendDetail.this ) ;
					// The dialog takes the page's content and url, and both of its titles are
					// fixed to a single space.
					dialog.setTitle( " " ) ;
					dialog.setShareTitle( " " ) ;
					dialog.setShareText( content ) ;
					dialog.setUrl(url);
					dialog.show() ;
				}
			})  ;
		}
		
	}
}
