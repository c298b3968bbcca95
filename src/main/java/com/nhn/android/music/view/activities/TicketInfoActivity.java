/*
 * Shows a two-tab ticket (이용권) screen with a purchase page and a "my tickets" page, each in its
 * own WebView, and switches tabs on tab clicks or on an incoming TICKET_TYPE extra. onCreate wires
 * the views and configures the page WebViews before calling selectTab, because selectTab
 * immediately changes visibility and loads a URL. The tabType field records the visible tab. The
 * tab listeners, the plugin*Tab methods and onBackPressed all read or update it. URLs naming the
 * purchase page are opened in a separate HelperWebView activity. JavaScript alert and confirm
 * calls become native dialogs, and the pending JsResult is kept so the back key can cancel it.
 */
package com.nhn.android.music.view.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.nhn.android.music.AnimationConfig;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.type.WebViewApiType;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.tracking.SpLogManager;
import com.nhn.android.music.urlsheme.UrlSchemeHandler;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.component.CatalogTab;
import com.nhn.android.music.view.component.TabClickListener;
import com.nhncorp.nelo2.android.NeloLog;

import java.net.URLDecoder;

/**
 * 이용권 관리 엑티비티
 */
public class TicketInfoActivity extends ParentsActivity {
    /* 이용권을 보여줄 웹뷰 */
    private WebView infoWebView;

    /* 이용권 구매 */
    private WebView buyWebView;

    /* 이용권 안내 */
    private WebView guideWebView;

    /* 이용권 옵션 선택 탭 */
    private CatalogTab catalogTab;

    /**
     * Filled from ServerApiHelper in onCreate after the views are wired. selectTab and the
     * plugin*Tab methods hand them to customLoadUrl2.
     */
    private String infoUrl;
    private String buyUrl;
    /**
     * Shared by onJsAlert, onJsConfirm and keyListener. Each new JavaScript dialog overwrites
     * these, so keyListener only ever cancels the most recent pending result.
     */
    AlertDialog.Builder alertDialogBuilder;
    AlertDialog alertDialog;
    JsResult pendingJsResult;

    String goUrl = "";
    /**
     * 0 means the purchase tab and 1 means my tickets. The tab listeners compare against it to
     * ignore re-clicks, and onBackPressed uses it to decide whether to step back in the info
     * page's history.
     */
    int tabType = 0;
    /**
     * Stays true until selectTab has loaded the matching tab once. The plugin*Tab methods route a
     * tab's first visit through selectTab so that the flag gets cleared.
     */
    private boolean infoTabPending = true;
    private boolean buyTabPending = true;

    @Override
    protected boolean isLandscapeAllowed() {
        // Whether rotation is allowed follows the user's landscape preference.
        return PreferenceHelper.getInstance().isAllowLandscape();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Handles an intent delivered to the running activity. A new TICKET_TYPE switches to that
        // tab and reloads its page, and a missing key defaults to 0 (purchase). An intent with no
        // extras leaves the current tab as it is.
        Bundle intentBundle = intent.getExtras();
        if (intentBundle != null) {
            int tab = intentBundle.getInt("TICKET_TYPE", 0);
            // 탭 설정
            selectTab(tab);
        }
    }

    /**
     * 콜백 설정
     */
    final DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        // When back is pressed while a JavaScript dialog is showing, the dialog closes and the
        // stored JsResult is cancelled, so the page's blocked alert or confirm call returns
        // (confirm returns false). Returning true consumes the key. Any other key, or back with no
        // dialog showing, returns false so normal handling continues.
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            Logger2.warn("TicketInfoActivity", ">> onKey()");

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    pendingJsResult.cancel();
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * 단말 회전시 재사용 메소드
     * 
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger2.warn("TicketInfoActivity", ">> onCreate()");

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // 0 opens the purchase tab and 1 the info tab. Any other value leaves both views as laid
        // out, with no page loaded.
        int mType = intent.getIntExtra("TICKET_TYPE", 0);

        Logger2.warn("TicketInfoActivity", "++ mType = " + mType);

        // If inflating the layout throws, the stack trace goes to NeloLog, a toast is shown, and
        // the activity finishes before any view is looked up.
        try {
            setContentView(R.layout.ticket_info);
        } catch (Exception e) {
            NeloLog.error("TICKET_INFO_ACTIVITY", Log.getStackTraceString(e));
            ToastUtils.showResToast(R.string.ticket_info_activity_not_started);
            finish();
            return;
        }

        /* winwindowStyle 설정 */
        setWindowStyle();

        /* 버튼 및 웹뷰 리스너 등록 */
        connectViewComponent();

        infoUrl = ServerApiHelper.getInstance().getUrlString(WebViewApiType.PURCHASE_INFO);
        buyUrl = ServerApiHelper.getInstance().getUrlString(WebViewApiType.PURCHASE_BUY);

        // Must run before selectTab, which loads a URL into the chosen view right away. Only the
        // info and buy views are configured; the guide view only has its timers paused and
        // resumed.
        showPlaylist();

        selectTab(mType);

        SpLogManager.getInstance().setCurPage(this.getClass());

        // 설정 Fade 애니메이션 재설정.
        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);

    }

    /**
     * View 컴포넌트와의 연결을 수행한다.
     */
    public void connectViewComponent() {
        Logger2.warn("TicketInfoActivity", ">> connectViewComponent()");

        infoWebView = (WebView) findViewById(R.id.ticket_info_web);
        buyWebView = (WebView) findViewById(R.id.ticket_buy_web);
        guideWebView = (WebView) findViewById(R.id.ticket_guide);

        // 탭 초기화
        catalogTab = (CatalogTab) findViewById(R.id.ticket_tab);
        // The left tab is my tickets (tabType 1) and the right tab is purchase (tabType 0). Right
        // starts highlighted because 0 is the default type.
        catalogTab.setLeftTab(getString(R.string.ticket_info_my_ticket), 0, leftTabListener);
        catalogTab.setRightTab(getString(R.string.ticket_info_purchase_ticket), 0, rightTabListener);
        catalogTab.setRightTabSelected();
    }

    /**
     * 탭을 선택한다.
     * 
     * @param type
     *            탭종류 (0: 구매, 1: 내 이용권)
     */
    void selectTab(int type) {
        // Shows the requested view, hides the other, syncs the tab highlight, clears that tab's
        // pending flag and loads its URL. For example, selectTab(1) sets tabType to 1, makes
        // infoWebView visible, highlights the left tab and calls customLoadUrl2(1, infoUrl).
        Logger2.warn("TicketInfoActivity", ">> connectTab(), type = " + type);
        switch (type) {
        case 0:
            tabType = 0;
            buyWebView.setVisibility(View.VISIBLE);
            infoWebView.setVisibility(View.GONE);

            catalogTab.setRightTabSelected();
            buyTabPending = false;
            customLoadUrl2(0, buyUrl);
            break;

        case 1:
            tabType = 1;
            infoWebView.setVisibility(View.VISIBLE);
            buyWebView.setVisibility(View.GONE);

            catalogTab.setLeftTabSelected();
            infoTabPending = false;
            customLoadUrl2(1, infoUrl);
            break;
        default:
            break;
        }
    }

    /**
     * 이용권 정보 페이지를 설정한다.
     */
    public void showPlaylist() {
        Logger2.warn("TicketInfoActivity", ">> initPageData()");

        /* 웹뷰 설정 */
        setupWebView(infoWebView);
        setupWebView(buyWebView);
    }

    /**
     * 이용권 구매 페이지를 보여준다.
     * 
     * @param v
     *            view
     */
    public void pluginBuyTab(View v) {
        // Called from rightTabListener. Both branches show the buy view and reload buyUrl. Only
        // the first visit goes through selectTab, so buyTabPending is cleared exactly then.
        Logger2.warn("TicketInfoActivity", ">> pluginBuyTab()");

        tabType = 0;

        if (buyTabPending) {
            selectTab(0);
        } else {
            buyWebView.setVisibility(View.VISIBLE);
            infoWebView.setVisibility(View.GONE);

            catalogTab.setRightTabSelected();

            customLoadUrl2(0, buyUrl);
        }
    }

    /**
     * 현재 소지한 이용권 정보를 보여준다.
     * 
     * @param v
     *            view
     */
    public void pluginInfoTab(View v) {
        // Mirrors pluginBuyTab for the info view, infoUrl and infoTabPending.
        Logger2.warn("TicketInfoActivity", ">> pluginInfoTab()");

        tabType = 1;

        if (infoTabPending) {
            selectTab(1);
        } else {

            infoWebView.setVisibility(View.VISIBLE);
            buyWebView.setVisibility(View.GONE);

            catalogTab.setLeftTabSelected();

            customLoadUrl2(1, infoUrl);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger2.warn("TicketInfoActivity", ">> onActivityResult()");

        Logger2.warn("TicketInfoActivity", "++ requestCode = " + requestCode);
        Logger2.warn("TicketInfoActivity", "++ resultCode = " + resultCode);

        if (resultCode == RESULT_OK) {
            goUrl = URLDecoder.decode(goUrl);
            Logger2.warn("TicketInfoActivity", "++ mGoUrl = " + goUrl);
            // URLDecoder.decode first turns percent escapes back into characters, so an encoded
            // app-scheme URL still matches the prefix. URLs with any other prefix are ignored.
            if (goUrl.startsWith("comnhncorpnavermusic://")) {
                UrlSchemeHandler.executeUriScheme(this, Uri.parse(goUrl), null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WebView timer pausing and resuming applies to every WebView in the process. Paired with
        // onPause, these calls stop page JavaScript timers while the screen is not in the
        // foreground.
        infoWebView.resumeTimers();
        buyWebView.resumeTimers();
        guideWebView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();

        infoWebView.pauseTimers();
        buyWebView.pauseTimers();
        guideWebView.pauseTimers();

        // Records this screen as the previous page for SpLogManager, pairing with setCurPage in
        // onCreate.
        SpLogManager.getInstance().setPrevPage(this.getClass());
    }

    /**
     * Configures a page view: scrollbars hidden, TicketInfoWebViewClient for navigation, and
     * JavaScript enabled. Wide viewport plus overview mode fits pages to the screen width. A
     * chrome client turns JavaScript alert and confirm calls into native dialogs.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(WebView mWebView) {

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new TicketInfoWebViewClient(this));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logger2.warn("TicketInfoActivity", ">> onProgressChanged()" + newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {

                // Once the activity is finishing, no dialog is shown. Returning true still tells
                // the WebView the call was handled by the app.
                if (isFinishing()) {
                    return true;
                }

                Logger2.debug("TicketInfoActivity", ">> onJsAlert()");
                Logger2.debug("TicketInfoActivity", "++ url = " + url);
                Logger2.debug("TicketInfoActivity", "++ message = " + message);

                pendingJsResult = result;

                alertDialogBuilder = new AlertDialog.Builder(view.getContext());

                // This dialog is not cancelable, so back alone would not close it. keyListener
                // dismisses it and cancels the result instead.
                alertDialog = alertDialogBuilder

                .setTitle("안내")

                .setMessage(message)

                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // An alert has no return value, so cancel simply releases the page's
                        // blocked call.
                        result.cancel();
                    }
                })

                .setCancelable(false).setOnKeyListener(keyListener)

                .create();

                alertDialog.show();

                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

                if (isFinishing()) {
                    return true;
                }

                Logger2.debug("TicketInfoActivity", ">> onJsConfirm()");
                Logger2.debug("TicketInfoActivity", "++ url = " + url);
                Logger2.debug("TicketInfoActivity", "++ message = " + message);

                pendingJsResult = result;

                alertDialogBuilder = new AlertDialog.Builder(view.getContext());

                // This dialog stays cancelable, but keyListener sees the back key first and
                // cancels the JsResult itself.
                alertDialog = alertDialogBuilder

                .setTitle("안내")

                .setMessage(message)

                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // OK makes the page's confirm() return true; the negative button makes it
                        // return false.
                        result.confirm();
                    }
                })

                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        result.cancel();
                    }
                })

                .setOnKeyListener(keyListener)

                .create();

                alertDialog.show();

                return true;
            }
        });
    }

    /**
     * left tab 탭 클릭 시 
     */
    private final TabClickListener leftTabListener = new TabClickListener() {

        @Override
        public void onTabClick(View tab) {
            Logger2.warn("TicketInfoActivity", "++ tab 1");

            // Clicking the already selected tab does nothing and sends no click statistic. The
            // "set.mtab" statistic is sent only when the view actually switches.
            if (tabType == 1) // 이미 선택되어있음.
                return;

            pluginInfoTab(tab);
            NClickSender.getInstance().requestClick("set.mtab");
        }
    };
    
    
    /**
     * 이용권 구매 탭 클릭시
     */
    private final TabClickListener rightTabListener = new TabClickListener() {

        @Override
        public void onTabClick(View tab) {
            Logger2.warn("TicketInfoActivity", "++ tab 2");

            // Same guard as the left tab; "set.btab" is sent only on a real switch to purchase.
            if (tabType == 0) // 이미 선택되어있음.
                return;

            pluginBuyTab(tab);
            NClickSender.getInstance().requestClick("set.btab");
        }
    };
    
    /**
     * 마켓 URL인지 체크한다.
     * 
     * @param url
     *            체크할 url
     */
    boolean isMarketUrl(String url) {
        // Pure prefix test that matches only the http market.android.com details and search forms.
        // Other schemes or hosts return false.
        return url.startsWith("http://market.android.com/details?") || url.startsWith("http://market.android.com/search?");
    }

    /**
     * intent:// 포맷인지 체크
     */
    boolean isIntentUrl(String strUrl) {
        if (strUrl == null) {
            return false;
        }

        return strUrl.startsWith("intent://");
    }

    /**
     * 해당 URL을 커스텀하게 로딩한다.
     * 
     * @param tab
     *            탭 타입
     * @param url
     *            주소
     */
    private void customLoadUrl2(int tab, String url) {
        // When a purchase URL goes to HelperWebView, it slides up from the bottom only if
        // animations are enabled, and the return skips loading anything into the tab's own view.
        // Other URLs are reported to SpLogManager and loaded into the buy view for tab 0 or the
        // info view for tab 1. Any other tab value loads nothing.
        Logger2.warn("TicketInfoActivity", ">> customLoadUrl(), url = " + url);

        // 구매 페이지는 별도 화면에서 연다.
        if (url.contains("purchaseTicket.nhn")) {

            Intent intent = new Intent(this, HelperWebView.class);
            intent.putExtra("url", url);
            startActivity(intent);

            if (AnimationConfig.animationEnabled) {
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.activity_hold);
            }

            return;
        }

        SpLogManager.getInstance().willLoadDataWithUrl(url);

        switch (tab) {
        case 0:
            if (buyWebView != null) {
                buyWebView.loadUrl(url);
            }
            break;

        case 1:
            if (infoWebView != null) {
                infoWebView.loadUrl(url);
            }
            break;
        default:
            break;
        }
    }

    /**
     * 뒤로 가기 버튼을 누른 경우
     */
    @Override
    public void onBackPressed() {
        // 이용권 정보 화면일때 뒤로 가기 누른 경우 액티비티 종료 하지 않음.
        if (tabType == 1 && infoWebView != null && infoWebView.canGoBack()) {
            infoWebView.goBack();
            return;
        }
        // Back on the purchase tab, or on an info page with no history, falls through to the
        // default handling, which finishes the activity.
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Reuses the fade pair from onCreate for the exit transition. It must come after
        // super.finish() to apply to the closing animation.
        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }
}
