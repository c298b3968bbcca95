/*
 * Decides, for every link the ticket-info page tries to open, whether the WebView loads it or it
 * goes elsewhere. Other apps and payment tools, the dialer, store links, intent: URIs, login and
 * logout pages, the app's own scheme and the purchase page are each handed off. Checks run in a
 * fixed order and the first match wins. Login state passes through the activity's goUrl and
 * tabType fields. It also shows a popup on load errors and reports each finished page to
 * SpLogManager.
 */
package com.nhn.android.music.view.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nhn.android.music.AnimationConfig;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.LoginResultListener;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.tracking.SpLogManager;
import com.nhn.android.music.urlsheme.UrlSchemeHandler;
import com.nhn.android.music.utils.Logger2;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.List;

class TicketInfoWebViewClient extends WebViewClient {

	private static final String TAG = "TicketInfoActivity";

	/**
	 * Owning activity. It supplies the URL tests isMarketUrl and isIntentUrl, holds the goUrl and
	 * tabType state used by the login flow, and is the context for every intent started here.
	 */
	final TicketInfoActivity activity;

	TicketInfoWebViewClient(TicketInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returning true tells the WebView not to load the URL itself. The only paths that return
	 * false are an intent: URI that names no package or cannot be parsed; the page then handles
	 * it.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger2.debug(TAG, ">> shouldOverrideUrlLoading()");
		Logger2.debug(TAG, "++ url = " + url);

		if (handleExternalAppUrl(url)) {
			return true;
		}
		// Opens the dialer with the number filled in rather than placing a call.
		if (url.startsWith("tel:")) {
			Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
			activity.startActivity(intent);
			return true;
		}
		if (url.startsWith("market://") || activity.isMarketUrl(url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);

			intent.setData(Uri.parse(url));
			// If starting the activity throws, the same intent is started once more. An error on
			// that second try is swallowed, so the method still returns true.
			try {
				activity.startActivity(intent);
			} catch (Throwable e) {
				e.printStackTrace();
				try {
					intent.setData(Uri.parse(url));
					activity.startActivity(intent);
				} catch (Exception e1) {
				}
			}

			return true;
		}
		if (activity.isIntentUrl(url)) {
			Activity act = activity;
			Intent intent;
			try {
				intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				// Adding BROWSABLE and clearing the component and selector means the intent can
				// only resolve to activities that accept browsable links, never to a class named
				// inside the URI.
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);

				String packageName = intent.getPackage();
				// With no target package there is no store page to fall back to, so the WebView is
				// left to handle the URI.
				if (packageName == null || packageName.length() == 0) {
					return false;
				}
			} catch (URISyntaxException e) {
				e.printStackTrace();
				return false;
			}

			// MATCH_DEFAULT_ONLY lists only activities that also accept CATEGORY_DEFAULT, which is
			// what startActivity needs.
			PackageManager packMgmr = act.getPackageManager();
			List<ResolveInfo> list = packMgmr.queryIntentActivities(intent,
					PackageManager.MATCH_DEFAULT_ONLY);

			if (list != null && !list.isEmpty()) {
				act.startActivity(intent);
				return true;
			} else {
				String packageName = intent.getPackage();
				String marketUrl = "market://details?id=" + packageName;
				Intent intentMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
				act.startActivity(intentMarket);
			}

			return true;
		}

		boolean isIncludeLoginString = url.contains("nid.naver.com/nidlogin.login");
		Logger2.warn(TAG, "++ isIncludeLoginString = " + isIncludeLoginString);
		if (isIncludeLoginString) {
			// The return target is the text after the first "url=". For "a?url=x&url=y" the split
			// gives ["a?", "x&", "y"], so goUrl becomes "x&". With no "url=", goUrl becomes "".
			String[] splitUrl = url.split("url=");
			activity.goUrl = splitUrl.length > 1 ? splitUrl[1] : "";
			Logger2.warn(TAG, "++ mGoUrl = " + activity.goUrl);
			// Runs whatever the login result is. goUrl stays encoded until this callback decodes
			// it.
			LogInHelper.getInstance().loginActivity((Activity) activity, new LoginResultListener() {
				@Override
				public void onLoginResult(boolean login) {
					try {
						// A failure while reselecting the tab is only logged, so the goUrl
						// handling below still runs.
						activity.selectTab(activity.tabType);
					} catch (Exception e) {
						Logger2.debug(TAG, Log.getStackTraceString(e));
					}
					activity.goUrl = URLDecoder.decode(activity.goUrl);
					Logger2.warn(TAG, "++ mGoUrl = " + activity.goUrl);
					// Only a target in the app's own scheme is acted on; any other target is
					// decoded and left unused.
					if (activity.goUrl.startsWith("comnhncorpnavermusic://")) {
						UrlSchemeHandler.executeUriScheme(activity, Uri.parse(activity.goUrl), null);
					}
				}
			});
			return true;
		}

		boolean isIncludeLogoutString = url.contains("nid.naver.com/nidlogin.logout");
		Logger2.warn(TAG, "++ isIncludeLogoutString = " + isIncludeLogoutString);
		if (isIncludeLogoutString) {
			// 해당 URL로 로그아웃한다.
			LogInHelper.getInstance().logoutAndNotify(activity, true, new LoginResultListener() {

				@Override
				public void onLoginResult(boolean login) {
					view.loadUrl(url);
				}
			});
			return true;
		}

		if (url.startsWith("comnhncorpnavermusic://")) {
			// The close command ends the activity with RESULT_OK; any other URL in the app's
			// scheme goes to UrlSchemeHandler.
			if (url.contains("comnhncorpnavermusic://pageClose")) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				UrlSchemeHandler.executeUriScheme(activity, Uri.parse(url), null);
			}
			return true;
		}

		// The purchase page opens in a separate HelperWebView activity, which receives the URL in
		// the "url" extra, and slides up from the bottom when animations are enabled.
		if (url.contains("purchaseTicket.nhn")) {
			Intent i = new Intent(activity, HelperWebView.class);
			i.putExtra("url", url);
			activity.startActivity(i);
			if (AnimationConfig.animationEnabled) {
				activity.overridePendingTransition(R.anim.slide_in_from_bottom,
						R.anim.activity_hold);
			}
			return true;
		}

		// Matches both http and https. Loading it in this view means later navigation passes
		// through this method again.
		if (url.startsWith("http")) {
			view.loadUrl(url);
			return true;
		} else {
			// Any other scheme goes to the system. If no app handles it, the error is logged and
			// true is still returned, so the WebView never tries to load it.
			Uri uri = Uri.parse(url);
			Intent movePage = new Intent(Intent.ACTION_VIEW, uri);
			try {
				activity.startActivity(movePage);
			} catch (ActivityNotFoundException e) {
				Logger2.error(TAG, Log.getStackTraceString(e));
			}
			return true;
		}
	}

	/**
	 * Returns true when the URL was handed to another app or page, and false for null or unmatched
	 * URLs. The first group needs one package installed; the second group opens directly.
	 */
	private boolean handleExternalAppUrl(String url) {
		if (url != null && url.contains("ispmobile://")) {
			try {
				// getPackageInfo throws NameNotFoundException when the package is absent; that
				// exception is what sends the user to the fixed download page.
				activity.getPackageManager().getPackageInfo("kvp.jjy.MispAndroid320", 0);
			} catch (PackageManager.NameNotFoundException e) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp"));
				activity.startActivity(intent);
				return true;
			}

			// The required package is installed, so the original URL goes to the system as it is.
			final Uri uri = Uri.parse(url);
			final Intent i = new Intent(Intent.ACTION_VIEW, uri);
			try {
				activity.startActivity(i);
			} catch (ActivityNotFoundException e) {
				Logger2.error(TAG, Log.getStackTraceString(e));
			}
			return true;

		} else if (url != null &&
				(url.contains("http://market.android.com") || url.contains("vguard")
						|| url.contains("droidxantivirus") || url.contains("ansimclick://")
						|| url.contains("smshinhancardusim://") || url.contains("v3mobile") ||

				url.endsWith(".apk") ||

				url.contains("http://m.ahnlab.com/kr/site/download") ||

				url.contains("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp"))) {
			// These fragments match anywhere in the URL, except ".apk", which must end it.
			final Uri uri = Uri.parse(url);
			final Intent i = new Intent(Intent.ACTION_VIEW, uri);
			try {
				activity.startActivity(i);
			} catch (ActivityNotFoundException e) {
				Logger2.error(TAG, Log.getStackTraceString(e));
			}
			return true;

		} else {
			return false;
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Logger2.warn(TAG, ">> onReceivedError()");

		// Any load error shows the network popup. A failure to show it is only logged, so the
		// super call still runs.
		try {
			PopupDialogHelper.showDialog(R.string.network_not_connect);
		} catch (Exception e) {
			Logger2.error(TAG, Log.getStackTraceString(e));
		}

		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger2.warn(TAG, ">> onPageStarted(), url = " + url);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Logger2.warn(TAG, ">> onPageFinished(), url = " + url);
		super.onPageFinished(view, url);

		// Runs after the super call and reports every finished URL, including redirects and error
		// pages.
		SpLogManager.getInstance().didLoadDataWithUrl(url);
	}
}
