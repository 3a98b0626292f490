/*
 * Uses a bare WebView as its whole layout, watches every navigation in it and loads the URL the
 * caller passed in.
 */
package com.brasano.bneart.twitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows Twitter's authorize page ("auth_url"). At the app's callback it returns RESULT_OK with
 * the "oauth_verifier" that TwitterActivity exchanges for the access token.
 */
public class TwitterLoginActivity extends Activity {
	public static final String CALLBACK = "com.example://oauth";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		// The client is set before loadUrl so that even the first redirect passes through it.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only the callback URL is intercepted; returning false lets the WebView load
				// every other page itself. getQueryParameter gives null when the verifier is
				// missing.
				if (url.startsWith(CALLBACK)) {
					Intent result = new Intent();
					result.putExtra("oauth_verifier",
							Uri.parse(url).getQueryParameter("oauth_verifier"));
					setResult(RESULT_OK, result);
					finish();
					return true;
				}
				return false;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("auth_url"));
	}
}
