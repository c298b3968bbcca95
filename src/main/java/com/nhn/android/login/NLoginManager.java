/*
 * Launches the login screens, reads the stored login result and drives logout, cookie refresh and
 * stored-credential (SSO) login, all through static methods. The Context/Activity login launchers
 * delegate to startLoginActivityFullSpec and the Fragment ones to startLoginActivityInternal; both
 * pick the screen class from LoginDefine overrides and the stored simple-id list. logout and
 * ssoLogin make their connection calls on the calling thread and report through callbacks, handed
 * to runOnUiThread when the context is an Activity. The nonBlocking variants run tasks through
 * CommonConnection.AsyncExecutor, on NLoginGlobalStatus's executor when one is set. State is
 * shared through static LoginDefine fields, NLoginGlobalStatus and the LoginPreferenceManager,
 * whose retry flags ssoLogin reads and rewrites.
 */
package com.nhn.android.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.nhn.android.login.account.AccountUtil;
import com.nhn.android.login.callback.LogoutEventCallBack;
import com.nhn.android.login.callback.SSOLoginCallBack;
import com.nhn.android.login.connection.CommonConnection;
import com.nhn.android.login.connection.NaverLoginConnection;
import com.nhn.android.login.connection.NaverNidConnection;
import com.nhn.android.login.data.LoginFailType;
import com.nhn.android.login.data.LoginPreferenceManager;
import com.nhn.android.login.data.LoginRequestReasonForStatistics;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.NaverAccount;
import com.nhn.android.login.data.SimpleIdData;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.ui.NLoginGlobalNormalSignInActivity;
import com.nhn.android.login.ui.NLoginGlobalSignInInfoActivity;
import com.nhn.android.login.ui.NLoginGlobalSimpleSignInActivity;
import com.nhn.android.login.ui.handler.NLoginGlobalUIHandlerOnActivityStarted;
import com.nhn.android.login.ui.handler.NLoginGlobalUIHandlerOnLoginSuccess;
import com.nhn.android.login.util.CookieUtil;

import java.util.concurrent.Executor;

/**
 * 로그인 모듈을 관리하는 최상위 객체이다.
 *
 */
public final class NLoginManager
{
    public static String getVersion()
    {
        return "6.5.12";
    }

    public static String getSvc()
    {
        return LoginDefine.SVC;
    }

    /**
     * 로그인을 처리하는 activity를 띄운다.<br>
     * 일반로그인 화면을 보여주거나, 간편로그인 계정이 존재하는 경우엔 간편로그인 화면을 보여준다.<br>
     * onActivityResult callback을 수신하고 싶다면 {@link #startLoginActivityForResult(Activity, int)}를 사용한다.
     *
     */
    public static boolean startLoginActivity(Context context)
    {
        return startLoginActivity(context, -1);
    }

    public static boolean startLoginActivity(Context context, int titleResId)
    {
        String MSG = "startLoginActivity()";
        Logger.info(TAG, MSG);

        // Delegates with flags -1, which gives CLEAR_TOP|SINGLE_TOP plus NEW_TASK for a
        // non-Activity context. It allows no duplicate launch, uses plain startActivity, shows the
        // back button and adds the check_userstatus extra.
        boolean flag = startLoginActivityFullSpec(context, -1, -1, false, false, true, true);

        return flag;
    }

    public static void startLoginActivity(Fragment fragment)
    {
        // requestCode 0 has no effect because forResult is false, so the fragment's plain
        // startActivity is used.
        startLoginActivityInternal(fragment, 0, false);
    }



    /**
     * 로그인 화면에서 callback을 받아야 한다면 이 메소드를 사용한다.
     * 로그인을 처리하는 activity를 띄운다.<br>
     * 일반로그인 화면을 보여주거나, 간편로그인 계정이 존재하는 경우엔 간편로그인 화면을 보여준다.
     *
     * @param requestCode
     *            {@link Activity#startActivityForResult(Intent, int requestCode)}의 parameter
     */
    public static boolean startLoginActivityForResult(Activity activity, int requestCode)
    {
        String MSG = "startLoginActivityForResult(none)";
        Logger.info(TAG, MSG);

        // Same settings as startLoginActivity except forResult is true, so the requestCode returns
        // in the caller's onActivityResult.
        boolean flag = startLoginActivityFullSpec(activity, requestCode, -1, false, true, true, true);

        return flag;
    }

    public static boolean startLoginActivityForResult(Activity activity, boolean showBackBtn, int requestCode)
    {
        String MSG = "startLoginActivityForResult(showBackBtn)";
        Logger.info(TAG, MSG);

        // Differs from the two-argument form only in letting the caller choose the title back
        // button.
        boolean flag = startLoginActivityFullSpec(activity, requestCode, -1, false, true, showBackBtn, true);

        return flag;
    }

    public static void startLoginActivityForResult(Fragment fragment, int requestCode)
    {
        startLoginActivityInternal(fragment, requestCode, true);
    }

    /**
     * 로그인 화면을 띄우는 메소드. checkUserStatus는 false로 전달한다.
     *
     * @param flags -1이면 기본 플래그를 사용하고, 그 외에는 그 값을 그대로 설정한다. 0일 경우 FLAG 아무것도 없음.
     */
    @Deprecated
    public static boolean startLoginActivityFullSpec(Context context, int requestCode, int flags, boolean allowDuplicate, boolean forResult, boolean showTitleBackBtn)
    {
        // The six-argument form always passes checkUserStatus false, while the public
        // Context/Activity launchers above pass true.
        return startLoginActivityFullSpec(context, requestCode, flags, allowDuplicate, forResult, showTitleBackBtn, false);
    }

    /**
     * Full spec으로 로그인 화면을 띄우는 메소드.
     * checkUserStatus가 true이면 intent에 "check_userstatus" extra를 추가한다.
     */
    @Deprecated
    public static boolean startLoginActivityFullSpec(Context context, int requestCode, int flags, boolean allowDuplicate, boolean forResult, boolean showTitleBackBtn, boolean checkUserStatus)
    {
        // When allowDuplicate is false, a login activity that is already running only triggers a
        // log line and toast in DEVELOPER_VERSION builds; the launch below still proceeds.
        if (allowDuplicate == false)
        {
            if (NLoginGlobalUIManager.isAlreadyRunLoginActivity(context))
            {
                if (LoginDefine.DEVELOPER_VERSION)
                {
                    // The cast to Activity throws for a non-Activity context; the empty catch
                    // keeps this diagnostic from stopping the launch.
                    try
                    {
                        Logger.error(TAG, "DEV MSG : login activity may already be run. check your code. caller:"
                                + ((Activity) context).getComponentName().toString());
                        Toast.makeText(context, "DEV MSG : login activity may already be run. check your code.", Toast.LENGTH_LONG).show();
                    } catch (Exception e)
                    {
                        // do nothing
                    }
                }
            }
        }

        // The bundled screens are the defaults; a non-null LoginDefine.REPLACE_ACTIVITY_* class
        // substitutes the host app's own screen for either one.
        Class<?> loginAct = NLoginGlobalNormalSignInActivity.class;
        Class<?> simpleLoginAct = NLoginGlobalSimpleSignInActivity.class;
        if (LoginDefine.REPLACE_ACTIVITY_NORMAL_LOGIN != null)
        {
            loginAct = LoginDefine.REPLACE_ACTIVITY_NORMAL_LOGIN;
        }
        if (LoginDefine.REPLACE_ACTIVITY_SIMPLE_LOGIN != null)
        {
            simpleLoginAct = LoginDefine.REPLACE_ACTIVITY_SIMPLE_LOGIN;
        }

        Intent intent = new Intent(context, loginAct);
        // This is written to a static LoginDefine field rather than the intent, so it is global
        // state that the next launch overwrites.
        LoginDefine.SHOW_TITLE_BACKBTN = showTitleBackBtn;

        // The simple screen needs at least one stored simple id, permission from the UI manager,
        // and a caller that is not already a simple screen; with zero stored ids the size check
        // short-circuits and the normal screen is kept.
        try
        {
            // context가 이미 간편로그인 화면이면 일반로그인 화면을 띄운다.
            if (AccountUtil.getSimpleIdList().size() > 0 && NLoginGlobalUIManager.isShowSimpleLogin(context) && !simpleLoginAct.isInstance(context))
            {
                intent = new Intent(context, simpleLoginAct);
            }
        } catch (SecurityException e)
        {
            // Reading the account list can throw SecurityException; the user then gets a toast
            // naming the authenticator app, the intent keeps the normal screen, and any failure of
            // the toast itself is ignored.
            try
            {
                Toast.makeText(context, String.format(context.getString(R$string.nid_simple_id_security_exception), AccountUtil.getAuthenticatorAppName(context)),
                        Toast.LENGTH_LONG).show();
            } catch (Exception ex)
            {

            }
        } catch (Exception e)
        {
            // Any other failure is logged and the normal login intent is kept.
            Logger.logException(e);
        }

        if(checkUserStatus)
        {
            // Only set when requested; the Context/Activity launchers at the top pass true, and
            // the Fragment path never sets this extra.
            intent.putExtra("check_userstatus", true);
        }

        // -1 is the sentinel for default flags; any other value, including 0, replaces every flag
        // through setFlags.
        if (flags == -1)
        {
            // Flag을 전달하지 않으면 싱글톱으로 띄운다.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            if (context instanceof Activity == false)
            {
                // Android requires NEW_TASK when starting an activity from a non-Activity context
                // such as the Application. It is added only with default flags, so callers passing
                // explicit flags must include it themselves.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        else
        {
            // Flag가 0인 경우도 있다..!
            intent.setFlags(flags);
        }

        // forResult requires an Activity context, since this cast is outside any try block and a
        // ClassCastException reaches the caller.
        if (forResult)
        {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
        else
        {
            context.startActivity(intent);
        }

        // The cast is wrapped because non-Activity contexts also reach this point; the exception
        // is printed and the launch is unaffected.
        if (LoginDefine.TURN_ON_TRANSITION)
        {
            // run sign in Activity의 animation
            try
            {
                ((Activity) context).overridePendingTransition(LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID, LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Returns true whenever execution gets here; failures either throw out of the launch call
        // or were swallowed earlier.
        return true;
    }

    /**
     * Builds the intent from NLoginGlobalStatus's context, not the fragment. Compared with the
     * full-spec launcher, it skips the duplicate check, the back-button setting, check_userstatus
     * and transitions, and always uses CLEAR_TOP|SINGLE_TOP.
     */
    private static void startLoginActivityInternal(Fragment fragment, int requestCode, boolean forResult)
    {
        String MSG = "startLoginActivityForResult(Fragment)";
        Logger.info(TAG, MSG);

        Context context = NLoginGlobalStatus.getContext();

        Class<?> loginAct = NLoginGlobalNormalSignInActivity.class;
        Class<?> simpleLoginAct = NLoginGlobalSimpleSignInActivity.class;
        if (LoginDefine.REPLACE_ACTIVITY_NORMAL_LOGIN != null)
        {
            loginAct = LoginDefine.REPLACE_ACTIVITY_NORMAL_LOGIN;
        }
        if (LoginDefine.REPLACE_ACTIVITY_SIMPLE_LOGIN != null)
        {
            simpleLoginAct = LoginDefine.REPLACE_ACTIVITY_SIMPLE_LOGIN;
        }

        Intent intent = new Intent(context, loginAct);

        try
        {
            // There is no isInstance test here, so the simple screen is chosen whenever ids exist
            // and the UI manager allows it.
            if (AccountUtil.getSimpleIdList().size() > 0 && NLoginGlobalUIManager.isShowSimpleLogin(context))
            {
                intent = new Intent(context, simpleLoginAct);
            }
        } catch (Exception e)
        {
            // Catches every exception, not only SecurityException, and shows the security toast
            // for any of them.
            try
            {
                Toast.makeText(
                        context,
                        String.format(context.getString(R$string.nid_simple_id_security_exception),
                                AccountUtil.getAuthenticatorAppName(context)), Toast.LENGTH_LONG)
                        .show();
            }
            catch (Exception ex)
            {

            }
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (forResult)
        {
            fragment.startActivityForResult(intent, requestCode);
        }
        else
        {
            fragment.startActivity(intent);
        }
    }

    /**
     * 로그인 안내 화면을 띄운다.
     */
    public static void startLoginInfoActivity(Activity curActivity)
    {
        // The run_login_activity extra is set to true on every info-screen launch.
        Intent intent = new Intent(curActivity, NLoginGlobalSignInInfoActivity.class);
        intent.putExtra("run_login_activity", true);
        curActivity.startActivity(intent);

        if (LoginDefine.TURN_ON_TRANSITION)
        {
            // run sign in Activity의 animation
            curActivity.overridePendingTransition(LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
                    LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID);
        }
    }

    /**
     * Uses the global context to build the intent and, unlike the Activity form, applies no
     * transition animation.
     */
    public static void startLoginInfoActivity(Fragment fragment)
    {
        String MSG = "startLoginInfoActivity(Fragment)";
        Logger.info(TAG, MSG);

        Context context = NLoginGlobalStatus.getContext();

        Intent intent = new Intent(context, NLoginGlobalSignInInfoActivity.class);
        intent.putExtra("run_login_activity", true);
        fragment.startActivity(intent);
    }

    public static void startLoginInfoActivityForResult(Activity curActivity, int requestCode)
    {
        Intent intent = new Intent(curActivity, NLoginGlobalSignInInfoActivity.class);
        intent.putExtra("run_login_activity", true);
        // The requestCode comes back to curActivity's onActivityResult when the info screen
        // finishes.
        curActivity.startActivityForResult(intent, requestCode);

        if (LoginDefine.TURN_ON_TRANSITION)
        {
            // run sign in Activity의 animation
            curActivity.overridePendingTransition(LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
                    LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID);
        }
    }

    public static void startLoginInfoActivityForResult(Fragment fragment, int requestCode)
    {
        String MSG = "startLoginInfoActivityForResult(Fragment)";
        Logger.info(TAG, MSG);

        Context context = NLoginGlobalStatus.getContext();

        Intent intent = new Intent(context, NLoginGlobalSignInInfoActivity.class);
        intent.putExtra("run_login_activity", true);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 명시적으로 서비스에서 request를 취소하는 메소드
     *
     */
    public static void cancelRequest()
    {
        // Both connection classes are cancelled, CommonConnection first; neither call's result is
        // checked.
        CommonConnection.cancel();
        NaverLoginConnection.cancel();
    }

    public static boolean isBusy()
    {
        // Reports only NaverLoginConnection's busy state; work running in CommonConnection is not
        // reflected.
        return NaverLoginConnection.isBusy();
    }

    public static LoginResult.LoginResultInfo getLoginResultInfo()
    {
        // A missing stored result is replaced by a new LoginResult, so this line never
        // dereferences null; what the default object contains is decided by LoginResult's
        // constructor.
        LoginResult result = NLoginGlobalStatus.getPreferenceManager().getLoginResult();
        if (result == null)
            result = new LoginResult();
        return result.mLoginResultInfo;
    }

    public static LoginResult.AccountInfo getLoginAccountInfo()
    {
        LoginResult result = NLoginGlobalStatus.getPreferenceManager().getLoginResult();
        if (result == null)
            result = new LoginResult();
        return result.mAccountInfo;
    }

    /**
     * 저장된 로그인 결과와 로그인 쿠키가 모두 있는지 확인한다.
     * 
     * @return true, false
     *         <pre>
     * 
     * getLoginResultInfo().isLoginSuccess()로 판단한 결과와 isLoggedIn()의 차이?
     * -> getLoginResultInfo().isLoginSuccess()는 저장된 정보로 리턴한다. 실제 쿠키 정보는 체크하지 않음.
     * -> isLoggedIn()은 위의 정보에 실제 쿠키정보도 확인하여 리턴한다.
     *          </pre>
     */
    public static boolean isLoggedIn()
    {
        try
        {
            // Needs both the stored success flag and a live login cookie; for example, a stored
            // success whose cookie was cleared returns false.
            if (getLoginResultInfo().isLoginSuccess() && CookieUtil.isExistLoginCookie())
            {
                return true;
            }
            else
            {
                // Developer builds log the stored result and whether any nid cookie exists, which
                // shows which of the two checks failed.
                if (LoginDefine.DEVELOPER_VERSION)
                {
                    Logger.debug(TAG, "isLoggedIn() result : " + getLoginResultInfo());
                    Logger.debug(TAG, "isLoggedIn() cookie : " + CookieUtil.hasAnyNidCookie());
                }
                return false;
            }
        } catch (Exception e)
        {
            // Any exception during the checks counts as not logged in.
            Logger.logException(e);
            return false;
        }
    }

    /**
     * @deprecated 쿠키를 받아오기 위해 NLoginManager의 API를 사용할일은 없어야 함.
     */
    @Deprecated
    public static String getCookie()
    {
        // Reads the cookie through CookieUtil using the LoginDefine.MANAGING_NNB setting.
        String cookie = CookieUtil.getNidCookie(LoginDefine.MANAGING_NNB);

        return cookie;
    }


    /**
     * 현재 로그인된 id로 그룹아이디 여부를 검사한다.
     *
     * @return true or false
     */
    @Deprecated
    public static boolean isGroupId()
    {
        // Delegates to NaverAccount with the stored full id, which is null when no login result is
        // stored.
        return NaverAccount.isValidNaverAccount(getNaverFullId());
    }

    public static String getIdNo()
    {
        // getIdNo, getIdType, getNaverFullId and getEffectiveId share one pattern: read the stored
        // result and return null when it or its account info is missing, or when an exception is
        // logged.
        LoginResult result = NLoginGlobalStatus.getPreferenceManager().getLoginResult();
        try
        {
            if (result != null
                    && result.mAccountInfo != null)
            {
                return result.mAccountInfo.mIdNo;
            }
        } catch (Exception e)
        {
            Logger.logException(e);
        }


        return null;
    }

    public static String getIdType()
    {
        LoginResult result = NLoginGlobalStatus.getPreferenceManager().getLoginResult();
        try
        {
            if (result != null
                    && result.mAccountInfo != null)
            {
                return result.mAccountInfo.mIdType;
            }
        } catch (Exception e)
        {
            Logger.logException(e);
        }


        return null;
    }

    /**
     * 로그인된 계정의 전체 id를 획득한다. 로그인 정보가 없으면 null.
     */
    public static String getNaverFullId()
    {
        LoginResult result = NLoginGlobalStatus.getPreferenceManager().getLoginResult();
        try
        {
            if (result != null
                    && result.mAccountInfo != null)
            {
                return result.mAccountInfo.mNaverFullId;
            }
        } catch (Exception e)
        {
            Logger.logException(e);
        }

        return null;
    }

    /**
     * 로그인된 계정의 effective id를 획득한다. 로그인 정보가 없으면 null.
     */
    public static String getEffectiveId()
    {
        LoginResult result = NLoginGlobalStatus.getPreferenceManager().getLoginResult();
        try
        {
            if (result != null
                    && result.mAccountInfo != null)
            {
                return result.mAccountInfo.mEffectiveId;
            }
        } catch (Exception e)
        {
            Logger.logException(e);
        }

        return null;
    }


    /**
     * 로그아웃을 수행한다. 콜백이 있으면 onLogoutStart(), onLogoutResult() 순으로 호출된다.
     */
    public static void logout(Context context, LogoutEventCallBack logoutEventCallBack)
    {
        try
        {
            // The id is read from the stored result before the connection call and passed to it
            // explicitly.
            String naverId = getNaverFullId();
            if (logoutEventCallBack != null)
            {
                // Activity면 UI 스레드에서 콜백을 호출한다.
                try
                {
                    // In an Activity, runOnUiThread runs the notifier immediately when already on
                    // the UI thread and posts it otherwise; other contexts get a direct call on
                    // the current thread.
                    if (context instanceof Activity)
                    {
                        ((Activity) context).runOnUiThread(new LogoutStartNotifier(logoutEventCallBack));

                    }
                    else
                    {
                        Logger.debug(TAG, "logout() context is not activity context");
                        logoutEventCallBack.onLogoutStart();
                    }
                } catch (Exception e)
                {
                    Logger.logException(e);
                }
                // The fourth argument is true on this path and false on the no-callback path; the
                // success notice below is sent only after this call returns.
                NaverLoginConnection.logout(context, CookieUtil.getAllNidCookie(), naverId, true, true, null, null);
                try
                {
                    if (context instanceof Activity)
                    {
                        ((Activity) context).runOnUiThread(new LogoutSuccessNotifier(logoutEventCallBack));
                    }
                    else
                    {
                        Logger.debug(TAG, "logout() context is not activity context");
                        // onLogoutResult(true) follows whenever the connection call returns
                        // without throwing; its return value is not consulted.
                        logoutEventCallBack.onLogoutResult(true);
                    }
                } catch (Exception e)
                {
                    Logger.logException(e);
                }
            }
            else
            {
                // Without a callback the same logout runs with false as the fourth argument and no
                // notifications.
                NaverLoginConnection.logout(context, CookieUtil.getAllNidCookie(), naverId, false, true, null, null);
            }
        } catch (Exception e)
        {
            Logger.logException(e);
            // Any exception in the outer block, including one from the connection call, leads to
            // onLogoutResult(false), possibly after onLogoutStart was already delivered.
            if (logoutEventCallBack != null)
            {
                try
                {
                    if (context instanceof Activity)
                    {
                        ((Activity) context).runOnUiThread(new LogoutFailureNotifier(logoutEventCallBack));
                    }
                    else
                    {
                        Logger.debug(TAG, "logout() context is not activity context");
                        logoutEventCallBack.onLogoutResult(false);
                    }
                } catch (Exception e1)
                {
                    Logger.logException(e1);
                }
            }
        }
    }

    /**
     * 비동기 로그아웃 메소드.
     * 간편로그인 상태이고 로그아웃 다이얼로그를 띄울 수 있으면 다이얼로그로 처리하고,
     * 그렇지 않으면 백그라운드에서 {@link #logout(Context, LogoutEventCallBack)}을 수행한다.
     */
    public static void nonBlockingLogout(final Context context, boolean showLoadingDialog, final LogoutEventCallBack logoutEventCallBack)
    {
        // The ids are read up front because the dialog path below needs both of them.
        final String naverId = getNaverFullId();
        String effectiveId = getEffectiveId();

        final LoginType lastLoginType = NLoginGlobalStatus.getPreferenceManager().getLastLoginType();
        // A null context skips this check and keeps showLoadingDialog as passed; otherwise a
        // context that cannot show the dialog forces it off.
        if(context != null && !AccountUtil.canShowLogoutDialog(context))
            showLoadingDialog = false;
        // All four conditions must hold, with startLogoutDialog evaluated last. For example, a
        // simple last login with the dialog allowed and one stored id, but startLogoutDialog
        // returning false, falls through to the background task.
        if (lastLoginType.isSimpleLogin()
                && showLoadingDialog
                && AccountUtil.getSimpleIdList().size() > 0
                && NLoginGlobalUIManager.startLogoutDialog(context, naverId, effectiveId, lastLoginType, logoutEventCallBack))
            return;

        // The task carries the context and callback into the background, so the callbacks fire
        // from that task rather than from this method.
        NonBlockingLogoutTask backgroundTask = new NonBlockingLogoutTask(context, logoutEventCallBack);

        CommonConnection.AsyncExecutor<Boolean> task = new CommonConnection.AsyncExecutor<Boolean>().setTask(backgroundTask);
        // API 11 이상이고 executor가 지정되어 있으면 그 executor에서 실행한다.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            // A configured global executor takes the task; without one, execute() uses AsyncTask's
            // platform default executor.
            Executor executor = NLoginGlobalStatus.getExecutor();
            if (executor != null)
            {
                task.executeOnExecutor(executor);
            }
            else
            {
                task.execute();
            }
        }
        else
        {
            task.execute();
        }
    }

    /**
     * 로그인 쿠키가 있으면 쿠키 갱신을 요청한다.
     *
     * @return 로그인 쿠키가 존재하면 true, 그 외 false를 리턴한다.
     */
    public static boolean refreshCookie(Context context, int maxRedirectCount)
    {
        // Returns whether a refresh was requested, not whether it succeeded; without a login
        // cookie nothing is sent.
        if (CookieUtil.isExistLoginCookie())
        {
            // Passes true as the third argument where nonBlockingRefreshCookie passes false, and
            // forwards the caller's maxRedirectCount as the last argument.
            NaverNidConnection.refreshCookie(context, null, true, "refresh_cookie", null, maxRedirectCount);
            return true;
        }
        return false;
    }

    public static boolean nonBlockingRefreshCookie(Context context)
    {
        if (CookieUtil.isExistLoginCookie())
        {
            // Differs from refreshCookie in the false third argument and in passing
            // LoginDefine.TIMEOUT as the last argument.
            NaverNidConnection.refreshCookie(context, null, false, "refresh_cookie", null, LoginDefine.TIMEOUT);
            return true;
        }
        return false;
    }

    public static void nonBlockingSsoLogin(final Context context, final SSOLoginCallBack ssoLoginCallBack)
    {
        // Uses the same executor selection as nonBlockingLogout; the callback is delivered by the
        // task, not by this method.
        NonBlockingSsoLoginTask backgroundTask = new NonBlockingSsoLoginTask(context, ssoLoginCallBack);

        CommonConnection.AsyncExecutor<Boolean> task = new CommonConnection.AsyncExecutor<Boolean>().setTask(backgroundTask);
        // API 11 이상이고 executor가 지정되어 있으면 그 executor에서 실행한다.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            Executor executor = NLoginGlobalStatus.getExecutor();
            if (executor != null)
            {
                task.executeOnExecutor(executor);
            }
            else
            {
                task.execute();
            }
        }
        else
        {
            task.execute();
        }
    }

    /**
     * 저장된 정보로 로그인을 시도한다. 로그인을 시도하지 않았고 nid 쿠키가 있으면
     * 마지막 갱신 후 COOKIE_REFRESH_TIME이 지났을 때 쿠키를 갱신한다.
     *
     * @param ssoLoginCallBack 로그인 시도전, 로그인 시도 후 총 2번의 call 발생함
     * @return 로그인 성공시 true
     */
    public static boolean ssoLogin(final Context context, final SSOLoginCallBack ssoLoginCallBack)
    {
        LoginPreferenceManager pref = NLoginGlobalStatus.getPreferenceManager();

        String MSG = "ssoLogin() called";
        Logger.info(TAG, MSG);

        try
        {
            // The start notice is sent before any network work, so a callback receives a start
            // call and then exactly one finish call from this method.
            if (ssoLoginCallBack != null)
            {
                if (context instanceof Activity)
                {
                    ((Activity) context).runOnUiThread(new SsoLoginStartNotifier(ssoLoginCallBack));
                }
                else
                {
                    try
                    {
                        Logger.debug(TAG, "ssoLogin() context is not activity context");
                        ssoLoginCallBack.onSSOLoginStarted();
                    } catch (Exception e)
                    {
                        Logger.logException(e);
                    }
                }
            }

            // These three stored values decide which login path, if any, is tried below.
            LoginType lastLoginType = pref.getLastLoginType();
            String lastLoginId = pref.getLastLoginId();
            LoginFailType lastLoginhFailType = pref.getLastLoginFailType();

            boolean isLoginTrying = false; // 로그인을 시도했는지 여부
            LoginResult loginResult = new LoginResult();
            // With USE_SSO_LOGIN off, no login is tried and only the cookie-refresh check below
            // runs.
            if (LoginDefine.USE_SSO_LOGIN)
            {
                // tryStoredLogin clears the needSsoLogin flag first and sets it again only after
                // failures it can retry.
                if (pref.isNeedSsoLogin())
                {
                    LoginResult result = tryStoredLogin(context, pref, lastLoginType, lastLoginId, lastLoginhFailType);
                    if (result != null)
                    {
                        isLoginTrying = true;
                        loginResult = result;
                    }
                }
                else if (!isLoggedIn() && ((lastLoginType.equals(LoginType.TOKEN) || lastLoginType.equals(LoginType.GET_TOKEN)) && lastLoginhFailType.equals(LoginFailType.NONE)))
                {
                    // Reached only when not logged in and the last login used a token with no
                    // recorded failure; the token login is retried for the last successful id and
                    // tagged sso_nocookie.
                    String simpleId = pref.getLastLoginSuccessId();
                    // Without a stored token, isLoginTrying stays false, so the cookie refresh
                    // below can still run.
                    if (AccountUtil.hasToken(simpleId))
                    {
                        isLoginTrying = true;
                        SimpleIdData.notifyLoginStarted(context, LoginType.TOKEN, simpleId);
                        loginResult = NaverLoginConnection.loginWithToken(context, simpleId, AccountUtil.getToken(simpleId),
                                AccountUtil.getTokenSecret(simpleId), true, null, LoginRequestReasonForStatistics.sso_nocookie);
                        SimpleIdData.handleLoginResult(context, LoginType.TOKEN, simpleId, loginResult);
                    }
                }
            } else {
                Logger.info(TAG, "no sso login, " + LoginDefine.USE_SSO_LOGIN);
            }

            // The cookie refresh runs only when no login was attempted and some nid cookie exists.
            if (!isLoginTrying && CookieUtil.hasAnyNidCookie())
            {
                Logger.info(TAG, "no login try, has nid cookie");
                long lastReqRefreshTime = pref.getLastReqRefreshTime();
                // Times are in seconds. With lastReqRefreshTime 1000 and COOKIE_REFRESH_TIME 600,
                // a current time of 1700 exceeds 1600 and triggers a refresh, while 1500 skips it;
                // a stored time of 0 or less always refreshes.
                long currentTime = System.currentTimeMillis() / 1000;
                // 마지막 쿠키 갱신 후 COOKIE_REFRESH_TIME이 지난 경우 자동 쿠키 갱신
                if (lastReqRefreshTime <= 0 || !(currentTime <= lastReqRefreshTime + LoginDefine.COOKIE_REFRESH_TIME))
                {
                    Logger.info(TAG, "start to refresh cookie, " + lastReqRefreshTime + ", " + currentTime);
                    NaverNidConnection.refreshCookie(context, null, true, "sso", null, LoginDefine.TIMEOUT);
                }
            }

            // When no login was tried, the finish callback receives the LoginResult created above
            // instead of a server result.
            if (ssoLoginCallBack != null)
            {
                if (context instanceof Activity)
                {
                    ((Activity) context).runOnUiThread(new SsoLoginResultNotifier(ssoLoginCallBack, loginResult));
                }
                else
                {
                    try
                    {
                        Logger.debug(TAG, "requestAutoLogin() context is not activity context");
                        ssoLoginCallBack.onSSOLoginFinished(loginResult.isLoginSuccess(), loginResult);
                    } catch (Exception e)
                    {
                        Logger.logException(e);
                    }
                }
            }
            if (loginResult.isLoginSuccess())
            {
                return true;
            }
        } catch (Exception e)
        {
            Logger.logException(e);
            // On an exception the finish callback gets false with a null result, even if the start
            // notice already fired.
            if (ssoLoginCallBack != null)
            {
                if (context instanceof Activity)
                {
                    ((Activity) context).runOnUiThread(new SsoLoginFailureNotifier(ssoLoginCallBack));
                }
                else
                {
                    try
                    {
                        Logger.debug(TAG, "requestAutoLogin() context is not activity context");
                        ssoLoginCallBack.onSSOLoginFinished(false, null);
                    } catch (Exception e1)
                    {
                        Logger.logException(e1);
                    }
                }
            }
        }
        // Returns false whenever the result was not a success, including after an exception or
        // when no login was tried.
        return false;
    }

    /**
     * 마지막 로그인 정보로 로그인을 시도한다. 로그인을 시도하지 않았으면 null을 리턴한다.
     */
    private static LoginResult tryStoredLogin(Context context,
                                              LoginPreferenceManager pref,
                                              LoginType lastLoginType,
                                              String lastLoginId,
                                              LoginFailType lastLoginhFailType)
    {
        LoginResult loginResult = new LoginResult();
        // Cleared before any attempt, so a retry stays pending only if a branch below sets the
        // flag again.
        pref.setNeedSsoLogin(false);
        boolean isLoginTrying = false;
        // For NONE, a login is tried only when no last id is stored, and then with the device's
        // simple login id by token.
        if (lastLoginType.equals(LoginType.NONE))
        {
            if (TextUtils.isEmpty(lastLoginId))
            {
                String simpleId = AccountUtil.getSimpleLoginId();
                Logger.info(TAG, "ssoLogin() id:" + simpleId);
                if (simpleId != null)
                {
                    isLoginTrying = true;
                    SimpleIdData.notifyLoginStarted(context, LoginType.TOKEN, simpleId);
                    loginResult = NaverLoginConnection.loginWithToken(context, simpleId, AccountUtil.getToken(simpleId),
                                    AccountUtil.getTokenSecret(simpleId), true, null, LoginRequestReasonForStatistics.sso);
                    SimpleIdData.handleLoginResult(context, LoginType.TOKEN, simpleId, loginResult);
                }
                // When there is no id or the login fails, the flag and the last-try type and id
                // are reset so the next ssoLogin tries again; a null id also leaves isLoginTrying
                // false, so null is returned.
                if (simpleId == null || !loginResult.mLoginResultInfo.isLoginSuccess())
                {
                    pref.setNeedSsoLogin(true);
                    pref.setLastTryLoginType(LoginType.NONE);
                    pref.setLastTryLoginId("");
                }
            }
        }
        else if (lastLoginType.equals(LoginType.AUTO))
        {
            // The AUTO path runs only when the last failure was none or internal; other failures
            // skip every attempt.
            if (lastLoginhFailType.isNoneOrInternal())
            {
                // A token login is tried first, only for an id that is not a valid full account
                // and has a stored token.
                if (!NaverAccount.isValidNaverAccount(lastLoginId) && AccountUtil.hasToken(lastLoginId))
                {
                    isLoginTrying = true;
                    SimpleIdData.notifyLoginStarted(context, LoginType.TOKEN, lastLoginId);
                    loginResult = NaverLoginConnection.loginWithToken(context, lastLoginId, AccountUtil.getToken(lastLoginId),
                            AccountUtil.getTokenSecret(lastLoginId), true, null, LoginRequestReasonForStatistics.tokenRelogin);
                    SimpleIdData.handleLoginResult(context, LoginType.TOKEN, lastLoginId, loginResult);
                }
                // The password is looked up by the id with the domain stripped, and the same key
                // is used later to clear it.
                String id = NaverAccount.stripNaverDomain(lastLoginId);
                String encPw = pref.getLastTryLoginPw(id);
                // The fallback goes to saved-id login for a valid account, token issuance when
                // allowed, and otherwise a logout tagged limitedAccount. isLoginTrying is true
                // even on the logout path, so ssoLogin skips the cookie refresh.
                if (!loginResult.isLoginSuccess())
                {
                    isLoginTrying = true;
                    if (NaverAccount.isValidNaverAccount(id))
                    {
                        SimpleIdData.notifyLoginStarted(context, lastLoginType, lastLoginId);
                        loginResult = NaverLoginConnection.loginWithSavedId(context, null, lastLoginId, true, null);
                        SimpleIdData.handleLoginResult(context, lastLoginType, lastLoginId, loginResult);
                    }
                    else if (AccountUtil.canIssueToken(context, id))
                    {
                        SimpleIdData.notifyLoginStarted(context, LoginType.GET_TOKEN, id);
                        loginResult = NaverLoginConnection.requestTokenLogin(context, id, encPw, null, null,
                                false, true, true, null, LoginRequestReasonForStatistics.tokenIssuedLogin);
                        SimpleIdData.handleLoginResult(context, LoginType.GET_TOKEN, id, loginResult);
                    }
                    else
                    {
                        NaverLoginConnection.logout(context, CookieUtil.getAllNidCookie(), id, true,
                                true, null, LoginRequestReasonForStatistics.limitedAccount);
                    }
                }
                // An internal error re-arms the retry as AUTO; any other outcome clears the stored
                // encrypted password, so the issuance fallback uses it only until then.
                if (loginResult.mLoginResultInfo.isInternalErrorOccured())
                {
                    pref.setNeedSsoLogin(true);
                    pref.setLastTryLoginType(LoginType.AUTO);
                }
                else
                {
                    pref.setLastTryLoginEncPw(id, "");
                }
            }
        }
        else if (lastLoginType.isSimpleLogin())
        {
            // The simple-login path runs only while not logged in and with no failure other than
            // an internal one recorded.
            if (lastLoginhFailType.isNoneOrInternal() && !isLoggedIn())
            {
                if (AccountUtil.hasToken(lastLoginId))
                {
                    isLoginTrying = true;
                    SimpleIdData.notifyLoginStarted(context, LoginType.TOKEN, lastLoginId);
                    loginResult = NaverLoginConnection.loginWithToken(context, lastLoginId, AccountUtil.getToken(lastLoginId),
                            AccountUtil.getTokenSecret(lastLoginId), true, null, LoginRequestReasonForStatistics.tokenAutoLogin);
                    SimpleIdData.handleLoginResult(context, LoginType.TOKEN, lastLoginId, loginResult);
                    // An internal error re-arms the flag, but unlike the NONE and AUTO paths the
                    // last-try type is left unchanged.
                    if (loginResult.mLoginResultInfo.isInternalErrorOccured())
                    {
                        pref.setNeedSsoLogin(true);
                    }
                }
            }
        }

        // null tells ssoLogin that no attempt was made, so it keeps its own fresh result and may
        // refresh cookies.
        return isLoginTrying ? loginResult : null;
    }


    /**
     * 전역적인 로그인 화면의 UIHandler를 설정한다.
     *
     * @param activityStartedHandler
     *            NLoginGlobalUIHandlerOnActivityStarted 인스턴스
     * @param loginSuccessHandler
     *            NLoginGlobalUIHandlerOnLoginSuccess 인스턴스
     */
    public static void setGlobalLoginUIHandler(NLoginGlobalUIHandlerOnActivityStarted activityStartedHandler,
                                               NLoginGlobalUIHandlerOnLoginSuccess loginSuccessHandler)
    {
        // Both handlers go into static fields on NLoginGlobalStatus and replace the previous ones;
        // null values are stored as given.
        NLoginGlobalStatus.uiStartedHandler = activityStartedHandler;
        NLoginGlobalStatus.loginSuccessHandler = loginSuccessHandler;
    }

    /**
     * Log tag shared by every Logger call in this class.
     */
    private static final String TAG = "LoginManager";
}
