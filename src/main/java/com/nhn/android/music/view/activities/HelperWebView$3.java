package com.nhn.android.music.view.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nhn.android.music.R;
import com.nhn.android.music.api.ServerApiConstants;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.login.IdentityVerificationService;
import com.nhn.android.music.login.LogInDelegateActivity;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.utils.IntentDispatcher;
import com.nhn.android.music.utils.Logger2;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class HelperWebView$3 extends WebViewClient {
	final HelperWebView helper;

	HelperWebView$3(HelperWebView activity) {
		super();
		helper = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger2.debug("HelperWebView", "shouldOverrideUrlLoading : " + view + ", url:" + url);

		boolean isLoginUrl = url.contains("nid.naver.com/nidlogin.login");
		boolean isLogoutUrl = url.contains("nid.naver.com/nidlogin.logout");

		if (helper.handleSpecialScheme(url)) {
			return true;
		}

		if (url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			helper.startActivity(intent);
			return true;
		} else if (helper.handleMarketUrl(url)) {
			return true;

		} else if (HelperWebView.isIntentUrl(url)) {
			/*
			 * 다른 application 설치를 유도하는 scheme
			 */
			Activity activity = helper;
			Intent intent;
			String packageName;

			try {
				intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
				packageName = intent.getPackage();

				if ((packageName == null) || (packageName.length() == 0)) {
					return false;
				}
			} catch (URISyntaxException e) {
				e.printStackTrace();
				return false;
			}

			PackageManager pm = activity.getPackageManager();
			List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if ((list != null) && (!list.isEmpty())) {
				activity.startActivityForResult(intent, 0);
			} else {
				String marketUrl = "market://details?id=" + packageName;
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
				activity.startActivityForResult(intent, 0);
			}
			return true;
		} else if (isLoginUrl) {
			Intent intent = new Intent(helper, LogInDelegateActivity.class);
			intent.putExtra("REQUEST_STATUS", "LOGIN_STATUS");
			intent.putExtra("GOBACK_URL", helper.currentUrl);
			helper.startActivity(intent);
			return true;
		} else if (isLogoutUrl) {
			Intent intent = new Intent(helper, LogInDelegateActivity.class);
			intent.putExtra("REQUEST_STATUS", "LOGOUT_STATUS");
			intent.putExtra("GOBACK_URL", helper.url);
			helper.startActivity(intent);
			return true;
		} else if (url.startsWith("comnhncorpnavermusic://")) {

			if (url.contains("purchaseSingleTicketOk")) {
				helper.setResult(Activity.RESULT_OK);
			} else if (url.contains("comnhncorpnavermusic://pageClose")) {
				helper.setResult(Activity.RESULT_OK);
				if (!TextUtils.isEmpty(helper.url) && helper.url.contains("realNameCheck")) {
					Intent intent = new Intent(helper, IdentityVerificationService.class);
					intent.putExtra("URL", url);
					helper.startService(intent);
				}
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				helper.startActivity(intent);
			}

			helper.finish();
			return true;
		}

		else if (url.startsWith("nspcsp://billPageReady")) {
			return true;
		} else if (url.startsWith("nspcsp://billClose")) {
			helper.finish();
			return true;
		} else if (url.startsWith("nspcsp://billCancel")) {
			helper.finish();
			return true;
		} else if (url.startsWith("nspcsp://billFail")) {
			String message = url.replace("nspcsp://billFail?message=", "");
			helper.showAlert(message);
			return true;
		} else if (url.startsWith("http")) {
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("Referer", helper.currentUrl);
			helper.currentUrl = url;
			view.loadUrl(url, extraHeaders);
			if (url.contains("m.help.naver.com/support/inquiry/input")) {
				Intent intent = new Intent(helper, IntentDispatcher.class);
				helper.startService(intent);
			}

			return true;
		} else if (url.startsWith("intent:")) {

			final int customUrlStartIndex = "intent:".length();
			final int customUrlEndIndex = url.indexOf("#Intent;package=");
			if (customUrlEndIndex < 0) {
				return false;
			} else {
				final String customUrl = url.substring(customUrlStartIndex, customUrlEndIndex);
				try {
					helper.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(customUrl)));
				} catch (ActivityNotFoundException e) {
					final int packageStartIndex = customUrlEndIndex + "#Intent;package=".length();
					final int packageEndIndex = url.indexOf(";end;");

					final String packageName = url.substring(packageStartIndex, packageEndIndex < 0 ? url.length() : packageEndIndex);
					helper.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
				}
				return true;
			}
		} else {
			helper.startViewIntent(url);
		}

		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Logger2.debug("HelperWebView", "onPageFinished : " + view + ", url:" + url);
		if (helper.webView == null) {
			return;
		}
		helper.showPlaylist();
		super.onPageFinished(view, url);

		if (Build.VERSION.SDK_INT < 21) {
			CookieSyncManager.getInstance().sync();
		} else {
			CookieManager.getInstance().flush();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger2.debug("HelperWebView", ">> onPageStarted(), url = " + url);
		if (helper.webView == null) {
			return;
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Logger2.debug("HelperWebView", ">> onReceivedError()");

		try {
			PopupDialogHelper.showDialog(R.string.network_not_connect);
		} catch (Exception e) {
			Logger2.error("HelperWebView", Log.getStackTraceString(e));
		}

		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		Logger2.debug("HelperWebView", ">> onReceivedSslError()");

		if (ServerApiHelper.getInstance().getEnvType() != ServerApiConstants.ServerEnvType.REAL) {
			handler.proceed(); // Ignore SSL certificate errors
		} else {
			super.onReceivedSslError(view, handler, error);
		}
	}
}
