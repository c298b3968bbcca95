/*
 * Hosts one WebView that loads the URL from the launching intent with a Referer header, and routes
 * every navigation through a client that either loads http(s) pages in place or hands special
 * schemes, store links, login and logout pages, and payment or app callbacks to other activities,
 * services or finish(). The static nested listener, client and receiver classes hold a back
 * reference to the activity and share its fields, chiefly currentUrl, alertDialog, pendingJsResult
 * and overlay. Lifecycle callbacks pause and resume WebView timers, sync cookies below Lollipop,
 * and destroy the WebView in onStop only when the activity is finishing.
 */
package com.nhn.android.music.view.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nhn.android.music.AnimationConfig;
import com.nhn.android.music.R;
import com.nhn.android.music.api.ServerApiConstants;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.type.WebViewApiType;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.login.IdentityVerificationService;
import com.nhn.android.music.login.LogInDelegateActivity;
import com.nhn.android.music.model.entry.VideoMetadataBuilder;
import com.nhn.android.music.notice.FileChooser;
import com.nhn.android.music.playback.VideoPlaybackLauncher;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.utils.IntentDispatcher;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.view.DefaultWebView;
import com.nhn.android.music.view.FullScreenVideoHelper;
import com.nhn.android.music.view.component.SizeDetectableLinearLayout;
import com.nhn.android.music.view.component.TitleView;
import com.nhn.android.music.webplayer.MobileWebMusicPlayActivity;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HelperWebView extends ParentsActivity implements View.OnClickListener {

	private static final String TAG = "HelperWebView";

	/**
	 * Substring keys: any URL containing one of them is handed to an external ACTION_VIEW intent
	 * by handleSpecialScheme instead of loading in the WebView. Matching uses contains, so a key
	 * may match anywhere in the URL, query included.
	 */
	private final static List<String> whitelist = new ArrayList<String>();

	static {
		whitelist.add("http://market.android.com");
		whitelist.add("vguard");
		whitelist.add("droidxantivirus");
		whitelist.add("ansimclick://");
		whitelist.add("smshinhancardusim://");
		whitelist.add("v3mobile");
		whitelist.add("http://m.ahnlab.com/kr/site/download");
		whitelist.add("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp");
	}

	/**
	 * Captures the name after "attachment; filename=", allowing spaces around ';' and '=' and
	 * optional quotes. Example: attachment; filename="song.mp3" yields group 1 song.mp3. Matching
	 * is case sensitive, so an inline disposition or "Attachment" gives no match.
	 */
	private static final Pattern contentDispositionPattern = Pattern.compile("attachment\\s*;\\s*filename\\s*=\\s*\"*([^\"]*)\"*");

	public static boolean isMarketUrl(String url) {
		return url.startsWith("http://market.android.com/details?") || url.startsWith("http://market.android.com/search?");
	}

	public static boolean isIntentUrl(String url) {
		if (url == null) {
			return false;
		}
		return url.startsWith("intent://");
	}

	/**
	 * Initial URL from the "url" extra; shown code never reassigns it after onCreate. The logout
	 * redirect and the realNameCheck test read it.
	 */
	String url;

	private ViewGroup webContainer;
	WebView webView;
	private SizeDetectableLinearLayout sizeDetectableLayout;
	private ViewGroup buttonLayout;
	private ImageButton prevButton;
	private ImageButton nextButton;
	private ImageButton refreshButton;
	/**
	 * Both hold the most recent dialog built by showAlert; the key listener reads alertDialog to
	 * decide whether back should dismiss it.
	 */
	AlertDialog.Builder dialogBuilder;
	AlertDialog alertDialog;
	/**
	 * JavaScript dialog result resolved by the alert's listeners: confirmed on OK, cancelled on
	 * back.
	 */
	JsResult pendingJsResult;
	/**
	 * Receives activity results with request code 128 from onActivityResult.
	 */
	FileChooser noticeManager;
	/**
	 * Full-screen video helper; onPause and onBackPressed exit full screen and clear the field.
	 */
	FullScreenVideoHelper overlay;
	/**
	 * Last http(s) URL the client loaded itself; used as the next Referer and as the target of
	 * refresh and of a reload after a successful activity result.
	 */
	String currentUrl;

	/**
	 * Read from the "animation" extra (default true); finish() uses it to choose between the
	 * slide-out and no transition.
	 */
	private boolean animationEnabled = true;

	/**
	 * Registered in onStart and unregistered in onStop, so the finish broadcast only works while
	 * the activity is started.
	 */
	private final BroadcastReceiver finishReceiver = new FinishReceiver(this);

	@SuppressLint({ "InlinedApi", "SetJavaScriptEnabled" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger2.debug(TAG, ">> onCreate()");
		// Window features must be requested before content is set, so this precedes super.onCreate
		// and setContentView.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_web_view);

		if (AnimationConfig.animationEnabled) {
			getWindow().setWindowAnimations(R.style.SlideInFromBottomHold);
		}

		this.url = getIntent().getStringExtra("url");
		this.animationEnabled = getIntent().getBooleanExtra("animation", true);

		sizeDetectableLayout = (SizeDetectableLinearLayout) findViewById(R.id.size_detectable_containner);
		// The listener passes keyboard visibility; when the soft keyboard shows, the bottom button
		// bar is hidden to leave room for the page.
		sizeDetectableLayout.setOnSoftKeyVisibleListener(visible -> setButtonLayoutVisible(visible));

		// Built in code rather than inflated; it is configured and given its first URL before
		// being added to the container.
		webView = new DefaultWebView(this);

		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);

		// Mixed content and third-party cookies are API 21 features, so they are set only there;
		// older releases keep their defaults.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptThirdPartyCookies(webView, true);
		}

		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.setWebChromeClient(new HelperWebChromeClient(this));
		webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		prevButton = (ImageButton) findViewById(R.id.prev_btn);
		nextButton = (ImageButton) findViewById(R.id.next_btn);
		refreshButton = (ImageButton) findViewById(R.id.refresh_btn);
		View closeButton = findViewById(R.id.close_btn);

		buttonLayout = (ViewGroup) findViewById(R.id.btn_layout);
		buttonLayout.setOnClickListener(this);

		TitleView titleView = (TitleView) findViewById(R.id.use_guide_title);

		String userGuideUrl = ServerApiHelper.getInstance().getUrlString(WebViewApiType.NAVER_USER_GUIDE);

		// When the initial URL contains the user guide URL, the page is zoomed out and the title
		// bar shown; every other page uses overview mode with a wide viewport. A null url takes
		// the else branch.
		if (url != null && url.contains(userGuideUrl)) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			titleView.setVisibility(View.VISIBLE);
		} else {
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
		}

		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		// Installs HelperWebViewClient; this must happen before loadUrl below so the first
		// navigation already goes through the client's routing.
		onEqualizerChanged();

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// Below Lollipop the sync manager must exist before onResume, onPause and
			// onPageFinished call getInstance on it.
			CookieSyncManager.createInstance(this);
		}

		webView.setDownloadListener(downloadListener);

		// Seeding currentUrl with the initial URL makes the first request's Referer the page
		// itself and gives refresh a target before any link is followed.
		currentUrl = url;

		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("Referer", currentUrl);
		webView.loadUrl(url, extraHeaders);
		webView.setVerticalScrollbarOverlay(true);

		webContainer = (ViewGroup) findViewById(R.id.web_view_container);
		webContainer.addView(webView);
		noticeManager = new FileChooser(this);
		// A fresh WebView has no history, so this sets both navigation buttons to their disabled
		// images.
		showPlaylist();

	}

	/**
	 * The argument is the keyboard-visible flag from the listener: true sets the bar GONE, false
	 * makes it VISIBLE.
	 */
	private void setButtonLayoutVisible(boolean hiding) {
		buttonLayout.setVisibility(hiding ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onResume() {
		Logger2.debug(TAG, "onResume()");
		if (webView != null) {
			Logger2.debug(TAG, "++  resumeTimers");
			// WebView timers are process-wide, so this undoes the pauseTimers call made in
			// onPause.
			webView.resumeTimers();
		}
		super.onResume();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.getInstance().startSync();
		}
	}

	@Override
	protected void onPause() {
		Logger2.debug(TAG, "onPause()");
		// Full-screen video is left before pausing so the overlay is not still shown when the
		// activity returns.
		if (overlay != null) {
			overlay.exitFullScreen();
			overlay = null;
		}
		if (webView != null) {
			Logger2.debug(TAG, "++  pauseTimers");
			webView.pauseTimers();
		}
		super.onPause();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.getInstance().stopSync();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerReceiver(finishReceiver, new IntentFilter("WEBVIEW_FINISH"));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with registration in onStart.
		unregisterReceiver(finishReceiver);

		// Only a finishing activity tears the WebView down; a merely stopped one keeps its page
		// for onStart. Setting webView to null makes later client callbacks return early.
		if (isFinishing() && webView != null && webContainer != null) {
			webContainer.removeView(webView);
			webView.destroy();
			webView = null;
		}
	}

	@Override
	protected boolean isLandscapeAllowed() {
		return PreferenceHelper.getInstance().isAllowLandscape();
	}

	private void onEqualizerChanged() {
		// Replaces whatever client the WebView had with a new HelperWebViewClient bound to this
		// activity.
		webView.setWebViewClient(new HelperWebViewClient(this));
	}

	/**
	 * Opens the URL in any app that handles ACTION_VIEW; if none exists the error is only logged.
	 */
	final void startViewIntent(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger2.error(TAG, Log.getStackTraceString(e));
		}
	}

	final boolean handleMarketUrl(String url) {
		if (url.startsWith("market://") || isMarketUrl(url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			try {
				startActivity(intent);
			} catch (Throwable e) {
				e.printStackTrace();
				try {
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} catch (Exception ex) {
					// app don't have market installed
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns on the first key that occurs as a substring; an empty list would always give false.
	 */
	private boolean isWhitelisted(String url) {
		for (String key : whitelist) {
			if (url.contains(key)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true when the URL was handed to another app, so the client stops; false for null or
	 * any other URL lets the client try its remaining branches.
	 */
	final boolean handleSpecialScheme(String url) {
		PackageManager pm;

		// ispmobile URLs need the named package installed: if getPackageInfo throws, the download
		// page opens instead; otherwise the URL itself is viewed.
		if (url != null && url.contains("ispmobile://")) {
			try {
				pm = this.getPackageManager();
				pm.getPackageInfo("kvp.jjy.MispAndroid320", 0);
			} catch (android.content.pm.PackageManager.NameNotFoundException e) {

				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp")));
				return true;
			}

			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);

			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Logger2.error(TAG, Log.getStackTraceString(e));
			}
			return true;
		}

		// Whitelisted URLs and .apk links go to an external viewer rather than the WebView.
		if (url != null && (isWhitelisted(url) || url.endsWith(".apk"))) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// These intent URIs are parsed, given BROWSABLE, and stripped of component and
			// selector so only matching browsable activities are chosen; if parsing or starting
			// fails, the plain ACTION_VIEW below is tried.
			if (url.contains("vguard") && url.startsWith("intent:") && url.contains("#Intent;") && url.contains("scheme=")) {
				try {
					Intent returnIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					returnIntent.addCategory(Intent.CATEGORY_BROWSABLE);
					returnIntent.setComponent(null);
					returnIntent.setSelector(null);
					startActivity(returnIntent);
					return true;
				} catch (Exception e) {
					Logger2.error(TAG, Log.getStackTraceString(e));
				}
			}
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Logger2.error(TAG, Log.getStackTraceString(e));
			}
			return true;
		}

		return false;
	}

	final void showAlert(String message) {
		String decodedMessage;
		try {
			// The one-argument decode uses the platform default charset and turns '+' into a
			// space; a malformed escape such as a trailing "100%" throws, and the raw text is
			// shown. Example: "Card%20declined" becomes "Card declined".
			decodedMessage = URLDecoder.decode(message);
		} catch (IllegalArgumentException e) {
			decodedMessage = message;
		}
		dialogBuilder = new AlertDialog.Builder(this);
		// Not cancelable, so the dialog closes only through OK or the key listener, each of which
		// resolves pendingJsResult.
		alertDialog = dialogBuilder
				.setTitle("\uc548\ub0b4")
				.setMessage(decodedMessage)
				.setPositiveButton(android.R.string.ok, new AlertConfirmListener(this))
				.setCancelable(false).setOnKeyListener(keyListener).create();

		alertDialog.show();

	}

	/**
	 * Created at field initialisation, so it exists before onCreate and is reused by every alert.
	 */
	final DialogInterface.OnKeyListener keyListener = new AlertBackKeyListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Logger2.debug(TAG, ">> onActivityResult()");
		Logger2.debug(TAG, "++ requestCode = " + requestCode);
		Logger2.debug(TAG, "++ resultCode = " + resultCode);

		// Code 128 belongs to the file chooser; any other code with RESULT_OK, such as the code 0
		// launches from the client's intent branch, reloads currentUrl without a Referer header.
		if (requestCode == 128) {
			if (noticeManager != null) {
				noticeManager.onActivityResult(requestCode, resultCode, data);
			}
		} else {
			if (resultCode == RESULT_OK) {
				webView.loadUrl(currentUrl);
			}
		}
	}

	private void onPrevClicked(View v) {
		Logger2.debug(TAG, "onClickPrevBtn()");
		// Guarded by history so a click at either end does nothing, even if the button's clickable
		// state is stale.
		if (webView.canGoBack()) {
			webView.goBack();
		}
	}

	private void onNextClicked(View v) {
		Logger2.debug(TAG, "onClickNextBtn()");
		if (webView.canGoForward()) {
			webView.goForward();
		}
	}

	private void onRefreshClicked(View v) {
		Logger2.debug(TAG, "onClickRefreshBtn()");
		if (webView != null) {
			// Reloads currentUrl rather than calling reload(), so it returns to the last URL the
			// client loaded itself, without a Referer header.
			webView.loadUrl(currentUrl);
		}
	}

	private void onCloseClicked(View v) {
		finish();
	}

	@Override
	public void onClick(View view) {
		// Ids not listed, including the button bar itself, fall through with no action.
		switch (view.getId()) {
		case R.id.close_btn:
			onCloseClicked(view);
			break;
		case R.id.next_btn:
			onNextClicked(view);
			break;
		case R.id.prev_btn:
			onPrevClicked(view);
			break;
		case R.id.refresh_btn:
			onRefreshClicked(view);
			break;
		}
	}

	/**
	 * Syncs the prev and next buttons with WebView history: clickable with the normal image when
	 * that direction is possible, otherwise unclickable with the disabled image. Called once in
	 * onCreate and after each finished page.
	 */
	final void showPlaylist() {
		Logger2.debug(TAG, "updateBtnStatus()");

		if ((webView == null) || (prevButton == null) || (nextButton == null)) {
			return;
		}

		if (webView.canGoBack()) {
			prevButton.setClickable(true);
			prevButton.setImageDrawable(getResources().getDrawable(R.drawable.toolbarprev));
		} else {
			prevButton.setClickable(false);
			prevButton.setImageDrawable(getResources().getDrawable(R.drawable.toolbarprev_disable));
		}

		if (webView.canGoForward()) {
			nextButton.setClickable(true);
			nextButton.setImageDrawable(getResources().getDrawable(R.drawable.toolbarnext));
		} else {
			nextButton.setClickable(false);
			nextButton.setImageDrawable(getResources().getDrawable(R.drawable.toolbarnext_disable));
		}
	}

	@Override
	public void onBackPressed() {
		// The overlay gets first claim on back: if leaving full screen succeeds the press is
		// consumed. The field is cleared either way, so the next press goes to history.
		if (overlay != null) {
			if (overlay.exitFullScreen()) {
				overlay = null;
				return;
			}
			overlay = null;
		}
		// Walks back through page history and only closes the activity once history is empty.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (overlay != null) {
			// Lets the full-screen overlay and the keyboard-detecting layout re-measure for the
			// new configuration, since their stored sizes no longer fit.
			overlay.updateLayoutParams();
		}

		if (sizeDetectableLayout != null) {
			sizeDetectableLayout.resetHeight();
		}

	}

	/**
	 * Package-visible entry used by the download listener.
	 */
	static String getFileNameFromDisposition(String contentDisposition) {
		return extractFileName(contentDisposition);
	}

	/**
	 * Returns the first captured file name, or null when the header has no attachment filename; an
	 * IllegalStateException from the matcher also yields null.
	 */
	private static String extractFileName(final String contentDisposition) {
		try {
			Matcher m = contentDispositionPattern.matcher(contentDisposition);
			if (m.find()) {
				return m.group(1);
			}
		} catch (IllegalStateException e) {

		}
		return null;
	}

	/**
	 * Created at field initialisation and attached to the WebView in onCreate.
	 */
	private final DownloadListener downloadListener = new HelperDownloadListener(this);

	final void downloadFile(String url, String fileName) {
		Logger2.debug(TAG, "downloadURL()");

		// Any character that is not an ASCII letter or digit, a Hangul syllable, whitespace, '.'
		// or '-' becomes '_'. Example: "a/b:c.mp3" becomes "a_b_c.mp3". The notification title
		// keeps the unsanitised name.
		String safeFileName = fileName.replaceAll("[^a-zA-Z가-힣0-9\\s.-]", "_");
		DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(fileName);
		// Sends the login cookie so the download request carries the user's session outside the
		// WebView.
		request.addRequestHeader("Cookie", LogInHelper.getInstance().getLoginCookie());
		// Saves into a fixed folder under external public storage; the notification stays visible
		// after completion.
		request.setDestinationInExternalPublicDir("/NaverMusic/download", safeFileName);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		dm.enqueue(request);
		Toast.makeText(this, R.string.msg_start_downloading, Toast.LENGTH_LONG).show();
	}

	@Override
	public void finish() {
		// The transition is overridden after super.finish() so it applies to this exit; the global
		// flag gates all animation and the per-launch flag chooses slide-out or none.
		super.finish();

		if (AnimationConfig.animationEnabled) {
			if (this.animationEnabled) {
				overridePendingTransition(R.anim.activity_hold, R.anim.slide_out_to_bottom);
			} else {
				overridePendingTransition(0, 0);
			}
		}
	}


	/**
	 * WEBVIEW_FINISH 브로드캐스트를 받으면 HelperWebView를 닫는다.
	 */
	static class FinishReceiver extends BroadcastReceiver {
	    final HelperWebView helper;

	    FinishReceiver(HelperWebView activity) {
	        super();
	        helper = activity;
	    }

	    @Override
	    public void onReceive(Context context, Intent intent) {
	        // Any WEBVIEW_FINISH broadcast received while the activity is started closes it.
	        helper.finish();
	    }
	}

	static class AlertBackKeyListener implements DialogInterface.OnKeyListener {
	    final HelperWebView helper;

	    AlertBackKeyListener(HelperWebView activity) {
	        super();
	        helper = activity;
	    }

	    @Override
	    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	        Logger2.debug("HelperWebView", ">> onKey()");

	        // Only back while the alert is showing is consumed: the dialog is dismissed and the
	        // JavaScript dialog cancelled. The field keeps its value here; only
	        // AlertConfirmListener clears it. Other keys return false for default handling.
	        if (keyCode == KeyEvent.KEYCODE_BACK && (helper.alertDialog != null) && (helper.alertDialog.isShowing())) {
	            helper.alertDialog.dismiss();
	            if (helper.pendingJsResult != null) {
	                helper.pendingJsResult.cancel();
	            }
	            return true;
	        }

	        return false;
	    }
	}

	static class HelperWebViewClient extends WebViewClient {
		final HelperWebView helper;

		HelperWebViewClient(HelperWebView activity) {
			super();
			helper = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger2.debug("HelperWebView", "shouldOverrideUrlLoading : " + view + ", url:" + url);

			boolean isLoginUrl = url.contains("nid.naver.com/nidlogin.login");
			boolean isLogoutUrl = url.contains("nid.naver.com/nidlogin.logout");

			// Checked first so a whitelisted http URL opens externally instead of falling into the
			// http branch below.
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
					// Without a target package the URL is left to the WebView by returning false;
					// a parse error does the same.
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
				// If an installed activity resolves the intent it is launched; otherwise the store
				// page for the package opens. Both use request code 0, so a RESULT_OK reloads
				// currentUrl.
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
				// Login returns to the last loaded page, while logout below returns to the initial
				// URL.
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

				// Purchase success and pageClose set RESULT_OK for the caller; pageClose on a
				// realNameCheck page also passes the callback URL to the identity service. Other
				// app-scheme URLs are viewed externally, and every branch then finishes the
				// activity.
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
				// Consumed without action so the page stays as it is.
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
				// Loads the page itself so it can send a Referer. Example: on page A a link to B
				// sends Referer A, then currentUrl becomes B. Matching the help inquiry input page
				// additionally starts IntentDispatcher.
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
				// Any other scheme goes to an external viewer; failures are logged by
				// startViewIntent, and loading is always overridden.
				helper.startViewIntent(url);
			}

			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Logger2.debug("HelperWebView", "onPageFinished : " + view + ", url:" + url);
			// Callbacks that arrive after onStop destroyed the WebView are ignored.
			if (helper.webView == null) {
				return;
			}
			helper.showPlaylist();
			super.onPageFinished(view, url);

			// Persists cookies set by the page to storage: the sync manager below Lollipop,
			// flush() from Lollipop on.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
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
				// Any load error shows the network dialog; an exception from showing it is only
				// logged.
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

			// Outside the REAL server environment certificate errors are passed; in REAL the
			// default handling applies, which cancels the load.
			if (ServerApiHelper.getInstance().getEnvType() != ServerApiConstants.ServerEnvType.REAL) {
				handler.proceed(); // Ignore SSL certificate errors
			} else {
				super.onReceivedSslError(view, handler, error);
			}
		}
	}

	static class AlertConfirmListener implements DialogInterface.OnClickListener {
	    final HelperWebView helper;

	    AlertConfirmListener(HelperWebView activity) {
	        super();
	        helper = activity;
	    }

	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	        // OK confirms the JavaScript dialog once and clears the field so a second click does
	        // nothing.
	        if (helper.pendingJsResult != null) {
	            helper.pendingJsResult.confirm();
	            helper.pendingJsResult = null;
	        }
	    }
	}

	static class HelperDownloadListener implements DownloadListener {
	    final HelperWebView helper;

	    HelperDownloadListener(HelperWebView activity) {
	        super();
	        helper = activity;
	    }

	    @Override
	    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
	        Logger2.debug("HelperWebView", "url:" + url);
	        Logger2.debug("HelperWebView", "contentDisposition:" + contentDisposition);
	        Logger2.debug("HelperWebView", "mimetype:" + mimeType);

	        // Chooses by MIME type: audio/mpeg is downloaded or played in-app, video/mp4 goes to
	        // the local player, and anything else goes to an external viewer.
	        if (TextUtils.isEmpty(url)) {
	            return;
	        }

	        if (isAudioMime(url, mimeType)) {
	            // The decoded URI is only used for in-app playback; the download below receives
	            // the original url.
	            Uri uri = Uri.parse(URLDecoder.decode(url));
	            String fileName = HelperWebView.getFileNameFromDisposition(contentDisposition);

	            // A named attachment is downloaded under its UTF-8 decoded name; without one the
	            // audio is streamed in MobileWebMusicPlayActivity.
	            if (!TextUtils.isEmpty(fileName)) {
	                try {
	                    fileName = URLDecoder.decode(fileName, "UTF-8");
	                } catch (UnsupportedEncodingException e) {
	                    // ignore
	                }
	                helper.downloadFile(url, fileName);
	            } else {
	                Intent intent = new Intent(helper, MobileWebMusicPlayActivity.class);
	                intent.setData(uri);
	                helper.startActivity(intent);
	            }
	        } else if (isVideoMime(url, mimeType)) {
	            // Passes the URL as the album field with id -1 to the local player.
	            VideoPlaybackLauncher.startLocalPlayer(helper, new VideoMetadataBuilder().setId(-1).setAlbum(url).build());
	        } else {
	            Intent intent = new Intent(Intent.ACTION_VIEW);
	            intent.setDataAndType(Uri.parse(url), mimeType);

	            PackageManager mPackageManager = helper.getPackageManager();

	            List<ResolveInfo> mResolveInfo = mPackageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

	            // Starts a viewer only if one resolves for this URL and type; otherwise an
	            // unsupported-scheme message is shown.
	            if ((mResolveInfo != null) && (mResolveInfo.size() > 0)) {
	                helper.startActivity(intent);
	            } else {
	                String msg = helper.getString(R.string.error_helperwebiew_unsupported_scheme);
	                PopupDialogHelper.showMessageDialog(msg);
	            }
	        }
	    }

	    /**
	     * The url argument is not consulted; the MIME must equal audio/mpeg ignoring case, and
	     * null gives false.
	     */
	    private boolean isAudioMime(String url, String mime) {
	        String[] audio_mimes = new String[] { "audio/mpeg" };
	        for (String type : audio_mimes) {
	            if (type.equalsIgnoreCase(mime)) {
	                return true;
	            }
	        }
	        return false;
	    }

	    /**
	     * Same rule as isAudioMime for video/mp4.
	     */
	    private boolean isVideoMime(String url, String mime) {
	        String[] video_mimes = new String[] { "video/mp4" };
	        for (String type : video_mimes) {
	            if (type.equalsIgnoreCase(mime)) {
	                return true;
	            }
	        }
	        return false;
	    }
	}
}
