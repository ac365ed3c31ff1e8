/*
 * WebView client for the web map page. It sets the fragment's pageLoaded only when a main-service
 * page finishes without a recorded error. It keeps service URLs inside the WebView and hands every
 * other link to an external ACTION_VIEW activity.
 */
package com.galteza.library.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galteza.library.app.AppConfig;
import com.galteza.library.app.UrlKey;

final class MapWebViewClient extends WebViewClient {
	final SelectLocationFragment fragment;

	MapWebViewClient(SelectLocationFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Cleared whenever a main-service resource starts loading and set by onReceivedError, so an
	 * error on one load does not block a later successful one.
	 */
	boolean pageError = false;

	@Override
	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
		if (url.contains(AppConfig.getUrl(UrlKey.SERVICE_MAIN_URL))) {
			Log.v("SelectLocationFragment", "WebView: loading " + url);
			pageError = false;
		}
	}
	

	@Override
	public final void onPageFinished (WebView view, String url) {
		if(url.contains(AppConfig.getUrl(UrlKey.SERVICE_MAIN_URL)) && (pageError == false)) {
			Log.v("SelectLocationFragment", "page finished loading");
			this.fragment.pageLoaded = true;
		}
	}
	
	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
	   Log.e("SelectLocationFragment","WebView: code="+errorCode+", description="+description+", url"+failingUrl);
	   this.pageError = true;
	}
	
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view,
			String url) {
		if (isServiceUrl(url)) {
			view.loadUrl(url);
		} else {
			try {
				view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				Log.w("SelectLocationFragment", "WebView: no activity for " + url);
			}
		}
		// Returning true for every URL means the WebView never navigates by itself; service URLs
		// are reloaded explicitly above.
		return true;
	}

	private static boolean isServiceUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		String scheme = target.getScheme();
		String host = target.getHost();
		if (scheme == null || host == null) {
			return false;
		}
		for (UrlKey key : new UrlKey[] { UrlKey.SERVICE_MAIN_URL, UrlKey.MAP_URL }) {
			String base = AppConfig.getUrl(key);
			if (base == null) {
				continue;
			}
			Uri baseUri = Uri.parse(base);
			// Only scheme, host and port are compared, and the path is ignored. A target that
			// differs from a base only in path matches, while one that differs in scheme or port
			// does not. A URL without an explicit port reports -1, so both sides must agree on
			// that too.
			if (scheme.equalsIgnoreCase(baseUri.getScheme())
					&& host.equalsIgnoreCase(baseUri.getHost())
					&& target.getPort() == baseUri.getPort()) {
				return true;
			}
		}
		return false;
	}
}
