/*
 * Static helpers that open the login library's screens and answer questions about them. Most
 * launchers pick a screen class from LoginDefine: they use the replacement class when one is set
 * and the built-in activity otherwise. They then cast the context to Activity, start the screen
 * and apply the forward transition when LoginDefine enables it. isAlreadyRunLoginActivity reads
 * the task list and passes each top activity's class name to isLoginActivityName. The webview
 * launcher fills in missing query parameters before handing the URL to the in-app browser, and the
 * class keeps no fields of its own.
 */
package com.nhn.android.login;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.naver.login.core.idp.IDPType;
import com.naver.login.core.idp.NidWithFacebook;
import com.naver.login.core.idp.NidWithLine;
import com.naver.login.core.idp.NidWithWeibo;
import com.naver.login.core.util.DeviceUtil;
import com.nhn.android.login.account.AccountUtil;
import com.nhn.android.login.callback.LogoutEventCallBack;
import com.nhn.android.login.data.OneTimeLoginNumberManager;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.NLoginGlobalString;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.ui.NLoginGlobalNormalSignInActivity;
import com.nhn.android.login.ui.NLoginGlobalOneTimeLoginNumHelpActivity;
import com.nhn.android.login.ui.NLoginGlobalOneTimeLoginNumViewActivity;
import com.nhn.android.login.ui.NLoginGlobalSimpleIdAddActivity;
import com.nhn.android.login.ui.NLoginLogoutPopup;
import com.nhn.android.login.ui.webview.NLoginInAppBrowserActivity;

import java.util.List;

public class NLoginGlobalUIManager {

    /**
     * Built-in screens match by substring, so a fully qualified name such as
     * "a.b.NLoginGlobalNormalSignInActivity" counts as a login screen.
     */
    private static boolean isLoginActivityName(String _activityName) {
        // Null or empty names stop here; an empty string would otherwise be contained in any
        // replacement class name checked below and match.
        if (TextUtils.isEmpty(_activityName)) {
            return false;
        }

        // The class name is logged only in developer builds.
        if (LoginDefine.DEVELOPER_VERSION) {
            Logger.debug("LoginUIManager", "topActivity:" + _activityName);
        }

        if (_activityName.contains("NLoginGlobalSimpleSignInActivity") ||
                _activityName.contains("NLoginGlobalNormalSignInActivity") ||
                _activityName.contains("NLoginGlobalSignInInfoActivity") ||
                _activityName.contains("NLoginInAppBrowserActivity")) {
            return true;
        }

        // This check runs the other way from the ones above: the given name matches when the
        // replacement's full name contains it, so a simple name like "MyLogin" also matches
        // "com.app.MyLogin".
        if (LoginDefine.REPLACE_ACTIVITY_NORMAL_LOGIN != null) {
            if (LoginDefine.REPLACE_ACTIVITY_NORMAL_LOGIN.getName().contains(_activityName)) {
                return true;
            }
        }

        if (LoginDefine.REPLACE_ACTIVITY_SIMPLE_LOGIN != null) {
            if (LoginDefine.REPLACE_ACTIVITY_SIMPLE_LOGIN.getName().contains(_activityName)) {
                return true;
            }
        }

        // This screen is checked after the replacement classes, but since every branch only
        // returns true, the order does not change the result.
        if (_activityName.contains("NLoginGlobalNormalSignInAndRegisterOTPActivity")) {
            return true;
        }

        return false;
    }

    /**
     * Closes the soft keyboard for the window that holds _v, passing that window's token with no
     * flags.
     */
    public static void hideKeyboard(Context _context, View _v) {
        InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(_v.getWindowToken(), 0);
    }

    /**
     * 이미 열려진 Login Activity가 있는지 여부를 반환한다.
     *
     * @param _context 접근하는 Activity
     * @return 이미 로그인화면이 열려져 있는지 여부
     */
    @SuppressWarnings("deprecation")
    public static boolean isAlreadyRunLoginActivity(Context _context) {
        // Any exception while querying tasks is logged, and the method then reports false as if no
        // login screen were open.
        try {
            ActivityManager activityMgr = (ActivityManager) _context.getSystemService(_context.ACTIVITY_SERVICE);

            // Below Android M only the single front task is fetched, as getRunningTasks(1) returns
            // at most one entry; from M on, each of this app's own tasks is checked.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                List<ActivityManager.RunningTaskInfo> recentProcess = activityMgr.getRunningTasks(1);

                for (int i = 0; i < recentProcess.size(); i++) {
                    String topActivity = recentProcess.get(i).topActivity.getClassName();

                    if (isLoginActivityName(topActivity)) {
                        return true;
                    }
                }
            }
            else
            {
                List<ActivityManager.AppTask> tasks = activityMgr.getAppTasks();

                for ( ActivityManager.AppTask t : tasks ) {
                    ActivityManager.RecentTaskInfo info = t.getTaskInfo();

                    // Tasks with no available info are skipped rather than counted as login
                    // screens.
                    if ( info != null )
                    {
                        String topActivity = info.topActivity.getClassName();

                        if (isLoginActivityName(topActivity)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * The caller is known only when this activity was started for a result; matching is on the
     * class name's ending, so these classes match in any package.
     */
    public static boolean isCalledFromSelectingIdActivities(Context _context) {
        Activity activity = (Activity) _context;
        ComponentName callingCahnnel = activity.getCallingActivity();
        String callingActivityClassName = callingCahnnel.getClassName();

        if (callingActivityClassName.endsWith(".OAuthLoginAddSimpleIdActivity") ||
                callingActivityClassName.endsWith(".OAuthLoginSelectSimpleIdActivity") ||
                callingActivityClassName.endsWith(".RegisterOTPAddSimpleIdActivity") ||
                callingActivityClassName.endsWith(".RegisterOTPSelectSimpleIdActivity") ||
                callingActivityClassName.endsWith(".NLoginGlobalDefaultSelectSimpleIdActivity") ||
                callingActivityClassName.endsWith(".NLoginGlobalDefaultAddIdActivity")) {
            return true;
        }

        return false;
    }

    /**
     * The build flag is checked first, so AccountUtil is consulted only when simple login is
     * enabled.
     */
    public static boolean isShowSimpleLogin(Context _context) {
        return LoginDefine.CAN_USE_SIMPLELOGIN && AccountUtil.isAccountAvailable(_context);
    }

    /**
     * SHOW_IMPLICIT marks the request as not coming directly from the user.
     */
    public static void showKeyboard(Context _context, View _v) {
        InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(_v, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * LINE, WEIBO and FACEBOOK map to their bridge activity classes; for each handled type the
     * choice is stored as the last SNS type in the IDP manager from NLoginGlobalStatus before the
     * launch.
     */
    public static void startGetTokenActivityForResult(Activity _activity, IDPType _type, int _requestCode) {
        Intent intent = null;
        switch(_type) {
            case LINE:
                NLoginGlobalStatus.getIdpManager().setLastSnsType(_type);
                intent = new Intent(_activity, NidWithLine.class);
                break;
            case WEIBO:
                NLoginGlobalStatus.getIdpManager().setLastSnsType(_type);
                intent = new Intent(_activity, NidWithWeibo.class);
                break;
            case WECHAT:
                NLoginGlobalStatus.getIdpManager().setLastSnsType(_type);
                break;
            case FACEBOOK:
                NLoginGlobalStatus.getIdpManager().setLastSnsType(_type);
                intent = new Intent(_activity, NidWithFacebook.class);
                break;
        }
        // The screen is started for a result, so the caller receives the outcome under
        // _requestCode.
        _activity.startActivityForResult(intent, _requestCode);
    }

    /**
     * Returns true once the popup has been shown or scheduled; it returns false for a finishing
     * activity, when no account is available, for a type that is not simple login, or when showing
     * throws.
     */
    public static boolean startLogoutDialog(final Context _context, final String _idx, final String _id, final LoginType _type, final LogoutEventCallBack _callback) {
        try {
            // A finishing activity cannot host the popup, so the method stops; an exception in
            // this check is only logged and the method goes on.
            if (_context instanceof Activity && ((Activity) _context).isFinishing()) {
                Logger.info("LoginUIManager", "startLogoutDialog() fail, cause activity is already finished.");
                return false;
            }
        } catch (Exception ignore) {
            Logger.logException(ignore);
        }

        if (AccountUtil.isAccountAvailable(_context) && _type.isSimpleLogin()) {
            try {
                if (_context instanceof Activity) {
                    ((Activity)_context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NLoginLogoutPopup logoutPopup = new NLoginLogoutPopup(_context, _idx, _id, _callback);

                            logoutPopup.showLogoutPopup(_id);
                        }
                    });
                } else {
                    // Other contexts build and show the popup on the calling thread.
                    NLoginLogoutPopup logoutPopup = new NLoginLogoutPopup(_context, _idx, _id, _callback);

                    logoutPopup.showLogoutPopup(_id);
                }
                return true;
            } catch (Exception ignore) {
                Logger.logException(ignore);
            }
        }
        return false;
    }

    /**
     * Every argument travels as an extra under a fixed key; _context must be an Activity because
     * the screen is started for a result with request code 400.
     */
    public static void startNormalSignInActivity(Context _context, boolean _isIdFieldEnable, String _id, String _errorMsgTitle, String _errorMsgText, boolean _isTokenUpdate, boolean _isAuthOnly) {
        Class _activity =  (LoginDefine.REPLACE_ACTIVITY_NORMAL_LOGIN == null) ? NLoginGlobalNormalSignInActivity.class : (Class)LoginDefine.REPLACE_ACTIVITY_NORMAL_LOGIN;

        Intent intent = new Intent(_context, _activity);
        intent.putExtra("is_id_field_enable", _isIdFieldEnable);
        intent.putExtra("id", _id);
        intent.putExtra("error_msg_title", _errorMsgTitle);
        intent.putExtra("error_msg_text", _errorMsgText);
        intent.putExtra("is_token_update", _isTokenUpdate);
        intent.putExtra("is_auth_only", _isAuthOnly);
        Activity activity = (Activity)_context;
        activity.startActivityForResult(intent, 400);

        // overridePendingTransition affects the transition just requested, so it has to follow the
        // start call.
        if (LoginDefine.TURN_ON_TRANSITION) {
            activity.overridePendingTransition(LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID, LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID);
        }
    }

    public static void startOtnViewActivity(final Context _context) {
        // A null context does nothing, and no dialog or screen appears.
        if (_context == null) {
            return;
        }

        // When logged in, the help page is shown if OneTimeLoginNumberManager asks for it, and the
        // number view otherwise. When logged out, a dialog asks the user to log in first.
        if (NLoginManager.isLoggedIn()) {
            if(new OneTimeLoginNumberManager().isShowHelpPage(_context)) {
                Class _activity =  (LoginDefine.REPLACE_ACTIVITY_HELP_OTN == null) ? NLoginGlobalOneTimeLoginNumHelpActivity.class : (Class)LoginDefine.REPLACE_ACTIVITY_HELP_OTN;

                Intent routeIntent = new Intent(_context, _activity);
                // FLAG_ACTIVITY_NO_HISTORY keeps the help page off the back stack, so once the
                // user leaves it, Back does not return there.
                routeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                Activity activity = (Activity)_context;
                activity.startActivity(routeIntent);

                if (LoginDefine.TURN_ON_TRANSITION) {
                    activity.overridePendingTransition(LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID, LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID);
                }
            } else {
                Class _activity =  (LoginDefine.REPLACE_ACTIVITY_SHOW_OTN == null) ? NLoginGlobalOneTimeLoginNumViewActivity.class : (Class)LoginDefine.REPLACE_ACTIVITY_SHOW_OTN;

                Intent otnIntent = new Intent(_context, _activity);

                Activity activity = (Activity)_context;
                activity.startActivity(otnIntent);

                if (LoginDefine.TURN_ON_TRANSITION) {
                    activity.overridePendingTransition(LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID, LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID);
                }
            }
        } else {
            // The dialog has only a confirm button; confirming casts _context to Activity and
            // starts the full-spec login with request code 200.
            AlertDialog.Builder builder = new AlertDialog.Builder(_context);
            builder.setPositiveButton(NLoginGlobalString.CONFIRM.getLocalizedString(_context), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    NLoginManager.startLoginActivityFullSpec((Activity) _context, 200, -1, false, true, true, false);
                }
            });
            builder.setMessage(NLoginGlobalString.OTN_NEED_SESSION.getLocalizedString(_context));
            builder.show();
        }
    }

    public static void startSimpleIdAddActivity(Context _context) {
        Class _activity =  (LoginDefine.REPLACE_ACTIVITY_SIMPLE_ADD_LOGIN == null) ? NLoginGlobalSimpleIdAddActivity.class : (Class)LoginDefine.REPLACE_ACTIVITY_SIMPLE_ADD_LOGIN;

        Intent intent = new Intent(_context, _activity);
        Activity activity = (Activity)_context;
        activity.startActivity(intent);

        if (LoginDefine.TURN_ON_TRANSITION) {
            activity.overridePendingTransition(LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID, LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID);
        }
    }

    /**
     * Delegates with no login extras and no user agent.
     */
    public static void startWebviewActivity(Context _context, String _url, boolean _isAddParams) {
        startWebviewActivity(_context, _url, _isAddParams, false, null, null);
    }

    public static void startWebviewActivity(Context _context, String _url, boolean _isAddParams, String _userAgent) {
        // Delegates with no login extras, keeping the given user agent.
        startWebviewActivity(_context, _url, _isAddParams, false, null, null, _userAgent);
    }

    public static void startWebviewActivity(Context _context, String _url, boolean _isAddParams, final boolean _isForLogin, final String _loginId, final LoginType _loginType) {
        // Delegates with no user agent, so the browser gets no USER_AGENT extra.
        startWebviewActivity(_context, _url, _isAddParams, _isForLogin, _loginId, _loginType, null);
    }

    public static void startWebviewActivity(Context _context, String _url, boolean _isAddParams, final boolean _isForLogin, final String _loginId, final LoginType _loginType, String _userAgent) {
        Intent intent  = new Intent(_context, NLoginInAppBrowserActivity.class);
        String connector = "?";

        String url = _url;

        if (_isAddParams) {
            // A URL that already has a query starts with "&" so the first added parameter joins
            // the existing query.
            if (url.contains("?")) {
                connector = "&";
            }

            // The check looks for the parameter name after "&" or "?", so a name that only ends in
            // "ckey", such as "xckey=", does not count as present.
            if (!(url.contains("&ckey=") || url.contains("?ckey="))) {
                // After the first parameter is appended the connector is "&", so each later
                // parameter joins with "&".
                url += connector + "ckey=" + LoginDefine.LINK_URL_CKEY;
                connector = "&";
            }

            if (!(url.contains("&rurl=") || url.contains("?rurl="))) {
                url += connector + "rurl=http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish";
                connector = "&";
            }

            if (!(url.contains("&url=") || url.contains("?url="))) {
                url += connector + "url=http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish";
                connector = "&";
            }

            // Locale is appended without a presence check, so a URL that already carries one gets
            // a second.
            url += connector + "locale=" + DeviceUtil.getLocaleString(_context);
        }

        intent.putExtra("LINK_URL_STRING",  url);

        // The user agent is passed only when non-empty; otherwise the extra is absent.
        if (!TextUtils.isEmpty(_userAgent)) {
            intent.putExtra("USER_AGENT", _userAgent);
        }

        if (LoginDefine.DEVELOPER_VERSION) {
            Logger.debug("LoginUIManager", "url:"+url);
        }

        // Login extras are added only for login flows; _loginType must then be non-null, since its
        // value is read.
        if (_isForLogin) {
            intent.putExtra("IS_FOR_LOGIN", _isForLogin);
            intent.putExtra("LOGIN_ID", _loginId);
            intent.putExtra("LOGIN_TYPE", _loginType.getValue());
        }
        Activity activity = (Activity)_context;
        // The browser is started for a result with request code 2; its transition follows
        // IS_TRANSITION_WEBVIEW instead of TURN_ON_TRANSITION.
        activity.startActivityForResult(intent, 2);

        if (LoginDefine.IS_TRANSITION_WEBVIEW) {
            activity.overridePendingTransition(LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID, LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID);
        }
    }
}
