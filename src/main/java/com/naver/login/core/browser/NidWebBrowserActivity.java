/*
 * Hosts a web view that loads a URL taken from the launching intent, with back, forward,
 * open-externally and close buttons under it. onCreate inflates the layout and then calls
 * applyTransitionAnimation, which reads the extras, builds the login callback, configures and
 * attaches the web view and loads the URL. setupKeyboardListener must come after that call because
 * it reads wholeView. For login pages, requestLogin sends the stored id and type to
 * NaverLoginConnection, and the callback either loads a returned page, runs the global success
 * handler, or finishes with a result. onActivityResult hands file-chooser results to the page and
 * otherwise reloads it.
 */
package com.naver.login.core.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.naver.login.core.NidActivityManager;
import com.naver.login.core.activity.NidActivityBase;
import com.naver.login.core.dialog.ProgressDialogManager;
import com.naver.login.core.util.LoginPreferences;
import com.naver.login.core.webview.DefaultWebChromeClientProvider;
import com.naver.login.core.webview.DefaultWebViewComponent;
import com.naver.login.core.webview.NidWebViewContainer;
import com.naver.login.core.webview.WebViewComponentFactory;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.NLoginGlobalStatus;
import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.R$drawable;
import com.nhn.android.login.R$id;
import com.nhn.android.login.R$layout;
import com.nhn.android.login.R$string;
import com.nhn.android.login.connection.NaverLoginConnection;
import com.nhn.android.login.connection.NaverLoginConnectionDefaultCallBack;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.util.CookieUtil;

public class NidWebBrowserActivity extends NidActivityBase implements View.OnClickListener {

	static final String TAG = NidWebBrowserActivity.class.getSimpleName();

	/**
	 * Set to this in applyTransitionAnimation; the callback, dialogs and toasts all use it, so it
	 * is null until onCreate has run.
	 */
	protected Context context = null;
	protected ImageView backKey;
	protected ImageView forwardKey;
	protected ImageView gotoKey;
	protected ImageView endKey;

	protected LinearLayout naviBar;
	protected LinearLayout wholeView;
	/**
	 * One-shot flag read by onActivityResult: when true and the user is not logged in, the next
	 * reload is skipped; it is cleared either way.
	 */
	protected boolean noReload = false;
	/**
	 * Starts true but applyTransitionAnimation clears it, so the standalone branch of
	 * onActivityResult runs only if it is set back to true after that call.
	 */
	protected boolean isStandalone = true;

	/**
	 * Loaded at start, opened by the open-externally button and passed to loginWithId;
	 * invokeLifecycleHook replaces it.
	 */
	protected String linkUrl;
	protected DefaultWebViewComponent wvManager;
	/**
	 * Pending file-chooser callbacks; onActivityResult answers each one once and then nulls it.
	 */
	protected ValueCallback<Uri> uploadMessage;
	protected ValueCallback<Uri[]> uploadMessageArray;
	protected NidWebViewContainer webViewContainer;
	protected ProgressDialogManager progressDialog;
	protected ProgressBar progressBar;
	protected boolean isForLogin;
	protected LoginType loginType;
	protected String loginId;
	protected String userAgent;
	/**
	 * Chooses between NidActivityManager.finishWithResult710 and a plain finish when the close
	 * button is pressed.
	 */
	protected boolean finishToApp = false;

	private NaverLoginConnectionDefaultCallBack loginCallback;

	/* NaverLoginConnectionDefaultCallBack callback */
	private void initLoginCallback() {
		// Must be built after context is set, since the callback takes it at construction.
		loginCallback = new NaverLoginConnectionDefaultCallBack(context) {
			@Override
			public void onRequestStart(final LoginType loginType, final String loginId) {
				super.onRequestStart(loginType, loginId);
				showDialog(R$string.nloginglobal_signin_signing_in, (DialogInterface.OnCancelListener) null);
			}

			@Override
			public void onResult(final LoginType loginType, final String id, final LoginResult result) {
				super.onResult(loginType, id, result);

				dismissDialog();
				final String redirectUrl = result.mLoginResultInfo.mInAppViewUrl;
				// Success always sets RESULT_OK, adding the effective id as selected_id when the
				// caller is an id-selecting screen; any exception there falls back to a bare
				// RESULT_OK.
				if (result.isLoginSuccess()) {
					try {
						if (NLoginGlobalUIManager.isCalledFromSelectingIdActivities(NidWebBrowserActivity.this.context)) {
							setResult(RESULT_OK, new Intent().putExtra("selected_id", result.mAccountInfo.mEffectiveId));
						} else {
							setResult(RESULT_OK);
						}
					} catch (Exception e) {
						setResult(RESULT_OK);
					}
					// A returned in-app URL or a ready global handler keeps this activity open;
					// only when neither applies does control fall through to finish().
					if (redirectUrl != null && redirectUrl.length() > 0) {
						wvManager.loadUrl(redirectUrl);
						return;
					} else if (NLoginGlobalStatus.loginSuccessHandler != null
								&& NLoginGlobalStatus.loginSuccessHandler.getReadyStatus()) {
						NLoginGlobalStatus.loginSuccessHandler.run(NidWebBrowserActivity.this.context);
						return;
					}
				} else {
					String resultTextToShow = null;
					try {
						// When the response could not be parsed as XML but its body holds "html",
						// the body is shown as a page at the current URL. If the content is null,
						// the exception is logged and the normal failure path continues.
						if (LoginResult.LoginResultType.XML_PARSING_FAIL == result.mLoginResultInfo.mResultCode) {
							String content = result.mContent;
							if (content.contains("html")) {
								wvManager.loadDataWithBaseURL(wvManager.getUrl(), content, "text/html", null, null);
								return;
							}
						}
					} catch (Exception e) {
						Logger.info(TAG, "xml parsing fail! , " + e.getMessage());
					}				
					resultTextToShow = result.mLoginResultInfo.mResultText;
					if (redirectUrl != null && redirectUrl.length() > 0){
						wvManager.loadUrl(redirectUrl);
						return;
					}
					// With a result text the activity finishes with code 500 and these three
					// extras, which onActivityResult reads back for request code 2. With no text
					// and no redirect it returns early, so the activity stays open and no result
					// is set.
					if (resultTextToShow != null && resultTextToShow.length() > 0) {
						Intent intent = new Intent();
						intent.putExtra("RESULT_CODE",  result.mLoginResultInfo.mResultCode);
						intent.putExtra("RESULT_TITLE", result.mLoginResultInfo.mResultTitle);
						intent.putExtra("RESULT_TEXT",  result.mLoginResultInfo.mResultText);
						setResult(500, intent);
					} else {
						return;
					}
				}
				finish();
			}
		};
	}

	/**
	 * Performs the whole screen setup despite its name; every findViewById here needs the layout
	 * that onCreate inflates just before this call.
	 */
	protected void applyTransitionAnimation() {
		context = this;
		isStandalone = false;
		this.isForLogin =  getIntent().getBooleanExtra("IS_FOR_LOGIN", false);
		this.linkUrl = getIntent().getStringExtra("LINK_URL_STRING");
		this.userAgent = getIntent().getStringExtra("USER_AGENT");
		if (LoginDefine.DEVELOPER_VERSION) {
			Logger.debug(TAG, "login webview ? " + isForLogin);
		}
		if (isForLogin) {
			String typeStr = getIntent().getStringExtra("LOGIN_TYPE");
			try {
				// If LoginType.fromString throws, the type falls back to NONE; loginId and
				// loginType stay null when IS_FOR_LOGIN is false.
				this.loginType  = LoginType.fromString(typeStr); 
			} catch (Exception e) {
				this.loginType  = LoginType.NONE;
			} 
			this.loginId = getIntent().getStringExtra("LOGIN_ID");
			if (LoginDefine.DEVELOPER_VERSION) {
				Logger.debug(TAG, "id        = " + loginId);
				Logger.debug(TAG, "loginType = " + loginType);
			}
		}
		initLoginCallback();
		backKey = ((ImageView) this.findViewById(R$id.webviewBackKey));
		forwardKey = ((ImageView) this.findViewById(R$id.webviewForwardKey));
		gotoKey = ((ImageView) this.findViewById(R$id.webviewGotoKey));
		endKey = ((ImageView) this.findViewById(R$id.webviewEndKey));
		backKey.setOnClickListener(this);
		forwardKey.setOnClickListener(this);
		gotoKey.setOnClickListener(this);
		endKey.setOnClickListener(this);

		wvManager = WebViewComponentFactory.createWebViewComponent(this);
		wvManager.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		wvManager.getSettings().setJavaScriptEnabled(true);
		
		wvManager.getSettings().setDomStorageEnabled(true);
		// A missing or empty USER_AGENT extra keeps the default agent and appends a space and the
		// stored suffix; a non-empty extra replaces the whole string.
		if(TextUtils.isEmpty(userAgent)){
			wvManager.getSettings().setUserAgentString(wvManager.getSettings().getUserAgentString() + " " + LoginPreferences.getUserAgentSuffix(context));
		}else{
			wvManager.getSettings().setUserAgentString(userAgent);
		}
		if (LoginDefine.DEVELOPER_VERSION) {
			Logger.debug(TAG, "WEBVIEW UA : " + wvManager.getSettings().getUserAgentString());
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			wvManager.setHorizontalScrollbarOverlay(true);
			wvManager.setVerticalScrollbarOverlay(true);
		}
		// isForLogin goes to both the page controller and the download listener, where true stops
		// downloads from launching another app.
		wvManager.setWebViewClient(new BrowserWebViewController(context, wvManager, isForLogin));
		wvManager.setWebChromeClient(new DefaultWebChromeClientProvider(context)); 
		wvManager.setDownloadListener(new WebDownloadListener(context, isForLogin));

		webViewContainer = (NidWebViewContainer) this.findViewById(R$id.container);
		webViewContainer.addView(wvManager.getView());

		wvManager.loadUrl(linkUrl);
		progressDialog = new ProgressDialogManager(context);
		progressBar = (ProgressBar) this.findViewById(R$id.progressBar);
		progressBar.setVisibility(View.GONE);
		boolean showBottomBar = isForLogin;
		backKey.setEnabled(true);
		forwardKey.setEnabled(true);
		gotoKey.setEnabled(true);
		naviBar = (LinearLayout) this.findViewById(R$id.webviewNaviBar);
		wholeView = (LinearLayout) this.findViewById(R$id.wholeView);
	}

	/**
	 * errorType is ignored; only a non-empty message is shown, as a short toast.
	 */
	protected void showErrorToast(String errorType, String message) {
		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Posted through runOnUiThread so the connection callback can call it from any thread.
	 */
	public void showDialog(final int resId, final DialogInterface.OnCancelListener listener) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.showProgressDialogById(resId, listener);
			}
		});
	}

	/**
	 * Only replaces linkUrl, which affects later login requests and the open-externally button,
	 * not the page on screen.
	 */
	public void invokeLifecycleHook(String url) {
		linkUrl = url;
	}

	public void setFinishToApp(boolean finishToApp) {
		this.finishToApp = finishToApp;
	}

	private boolean isFinishToApp() {
		return finishToApp;
	}

	/**
	 * Chooses the on or off drawable from the web view's history; does nothing before the web view
	 * exists.
	 */
	public void updateNavigationIcons(){
		if(wvManager != null){
			if(wvManager.canGoBack()) {
				backKey.setImageResource(R$drawable.nloginglobal_ico_on_1);
			}else{
				backKey.setImageResource(R$drawable.nloginglobal_ico_off_1);
			}
			if(wvManager.canGoForward()) {
				forwardKey.setImageResource(R$drawable.nloginglobal_ico_on_2);
			}else{
				forwardKey.setImageResource(R$drawable.nloginglobal_ico_off_2);
			}
		}
	}
	
	/**
	 * The parameter's value is stored as noReload unchanged, so true suppresses the next reload.
	 */
	public void setNoReload(boolean isReload) {
		this.noReload = isReload;
	}

	public void dismissDialog() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismissProgressDialog();
			}
		});
	}

	public void showProgressBar() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public void hideProgressBar() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	public void requestLogin() {
		if (LoginDefine.DEVELOPER_VERSION) {
			Logger.debug(TAG, "id        = " + loginId);
			Logger.debug(TAG, "loginType = " + loginType);
		}
		// Sends linkUrl with the id and type read from the intent; the callback shows the
		// signing-in dialog and handles the outcome.
		NaverLoginConnection.loginWithId(context, linkUrl, loginId, loginType, false, loginCallback);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, final int resultCode, Intent intent) {
		// Single-file chooser: the URI is null when the user cancelled or no intent came back, and
		// the callback is cleared so it is answered once.
		if(1100 == requestCode) {
			if (uploadMessage == null) {
				return;
			}
			Uri result = null;
			if (intent != null && resultCode == RESULT_OK) {
				result = intent.getData();
			}
			uploadMessage.onReceiveValue(result);
			uploadMessage = null;
			return;
		} else if(1101 == requestCode) {
			if (uploadMessageArray == null) {
				return;
			}
			// parseResult turns the result code and intent into a URI array; the NewApi
			// suppression above covers this call.
			uploadMessageArray.onReceiveValue(android.webkit.WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
			uploadMessageArray = null;		
			return;
		} else if(isStandalone && resultCode == RESULT_OK){
			// standalone
			// 1. check calling activity. (select simple id, add simple id Activity)
			// 2. if standalone caller is simple id activities, set id and resultCode to caller activity.
			// 3. if standalone caller is not simple id activities, resultCode = resultCode. 
			try{ 
				// Strips the package, e.g. "a.b.OAuthLoginSelectSimpleIdActivity" becomes
				// "OAuthLoginSelectSimpleIdActivity". If there is no calling activity or no
				// intent, the exception is caught and the result code is passed through.
				String callingClassName = ((Activity)context).getCallingActivity().getClassName();
				callingClassName = callingClassName.substring(callingClassName.lastIndexOf('.') + 1);
				if("OAuthLoginAddSimpleIdActivity".equalsIgnoreCase(callingClassName) || 
								"OAuthLoginSelectSimpleIdActivity".equalsIgnoreCase(callingClassName)){
					String id = intent.getStringExtra("selected_id");
					if(!TextUtils.isEmpty(id)){ 
						setResult(RESULT_OK, new Intent().putExtra("selected_id", id));
					}else{
						setResult(RESULT_CANCELED);
					}
				}else{
					setResult(resultCode);
				}
			}catch(Exception e){
				setResult(resultCode);
			}
			// After the result is set, a ready global handler takes over; otherwise the activity
			// finishes.
			if (NLoginGlobalStatus.loginSuccessHandler != null
					&&  NLoginGlobalStatus.loginSuccessHandler.getReadyStatus()){
				NLoginGlobalStatus.loginSuccessHandler.run(context);
			} else {
				finish();
			}
			return;
		}
		
		if (LoginDefine.DEVELOPER_VERSION) {
			Logger.debug(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);
		}
		// Code 720 finishes but still falls through to the reload check below; code 500 reads the
		// extras written by the login callback and toasts the text.
		if (requestCode == 2) {
			if (resultCode == 720) {
				finish();
			} else if (resultCode == 500) {
				String resultCodeStr = intent.getStringExtra("RESULT_CODE");
				String resultTitle= intent.getStringExtra("RESULT_TITLE");
				String resultText = intent.getStringExtra("RESULT_TEXT");
				if (LoginDefine.DEVELOPER_VERSION) {
					Logger.debug(TAG, "loginResCode:" + resultCodeStr + ", resultText:" + resultText);
				}
				showErrorToast(resultTitle, resultText);
			}
		}
		if (LoginDefine.DEVELOPER_VERSION) {
			Logger.debug(TAG, "no reload?" + noReload + ", isLoggedIn?" + NLoginManager.isLoggedIn());
		}
		// noReload true and logged out: clear the flag and skip the reload. True and logged in:
		// clear it and reload. False: always reload.
		if (noReload) {
			if (!NLoginManager.isLoggedIn()) {
				noReload = false;
				return;
			}
			noReload = false;
		}
		wvManager.reload();
	}

	@Override
	public void onBackPressed() {
		if (wvManager.canGoBack()) {
			wvManager.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backKey) {
			if (wvManager.canGoBack()) {
				wvManager.goBack();
			}
		} else if (v == forwardKey) {
			if (wvManager.canGoForward()) {
				wvManager.goForward();
			}
		} else if (v == gotoKey) {
			// Opens linkUrl, the starting or last hooked URL, not the page now shown, in an
			// outside app.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(linkUrl));
			startActivity(intent);
		} else if (v == endKey) {
			if (isFinishToApp()) {
				NidActivityManager.finishWithResult710((Activity)context);
			} else {
				finish();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, as Android requires window features to be requested before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R$layout.nid_activity_web_browser);
		applyTransitionAnimation();
		setupKeyboardListener();
	}

	@Override
	public void onDestroy() {
		// Loading is stopped and child views removed before destroy so nothing runs on a destroyed
		// web view.
		if (wvManager != null) {
			wvManager.stopLoading();
	        if (wholeView != null){
	            wholeView.removeView(wvManager.getView());
	        }
			wvManager.removeAllViews();

			wvManager.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (wvManager != null) {
			wvManager.removeAllViews();

			wvManager.destroy();
		}
	}

	@Override
	protected void onPause() {
		// The dismissal is posted so the progress dialog does not stay up while the activity is
		// paused.
		dismissDialog();
		super.onPause();
		if (wvManager != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					wvManager.onPause();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When Xwalk is enabled, its login cookies are copied to the native cookie store before
		// the page resumes.
		if(LoginPreferences.isXwalkEnabled(context)){
			CookieUtil.copyNidCookiesFromXwalkToNative();
		}
		if (wvManager != null) {
			// Resumes the shared web view timers before resuming this web view.
			wvManager.resumeTimers();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				wvManager.onResume();
			}

			int type = wvManager.getView().getLayerType();
			Log.i(TAG, "webview layer type : " + type);
		}
		// Refreshes the arrows, since history may have changed while another activity was in
		// front.
		updateNavigationIcons();
	}
	
	// hides the navigation bar while the soft keyboard is shown
	private void setupKeyboardListener(){
		// Relies on wholeView, so this must run after applyTransitionAnimation.
		final View contentView = this.wholeView;
		
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			@Override
			public void onGlobalLayout() {
				
			
				// The threshold is 100 px, or a seventh of the root height when the root is taller
				// than 1000 px; a 1920 px root gives 274.
				int minBarHeight = 100;	
				if(contentView.getRootView().getHeight() > 1000 ){
					minBarHeight = contentView.getRootView().getHeight()/7;
				}
				
				Rect r = new Rect();
				
				contentView.getWindowVisibleDisplayFrame(r);
				
				// Root height minus visible height; e.g. 1920 - 1100 = 820, above 274, so the bar
				// is hidden.
				int heightDiff = contentView.getRootView().getHeight() - (r.bottom - r.top);
				
				if(heightDiff > minBarHeight){
					naviBar.setVisibility(View.GONE);
				}else{
					naviBar.setVisibility(View.VISIBLE);
				}
			}
		});
	}

}
