package com.nhn.android.login.ui.webview;

import com.naver.login.core.browser.NidWebBrowserActivity;

/**
 * The in-app browser the login module opens (NLoginGlobalUIManager.startWebviewActivity): the
 * login core's web browser screen under the name the module starts.
 */
public class NLoginInAppBrowserActivity extends NidWebBrowserActivity {
}
