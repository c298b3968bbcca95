/*
 * Base activity for the login screens. onCreate builds a shared login callback that shows a
 * progress spinner while a request runs and hides it on result or exception. The callback then
 * routes each LoginResult through onLoginEventDefaultHandlerForSignInActivity to a web view, the
 * normal sign-in screen or an error message. Error text goes to an optional
 * NLoginGlobalSignInErrorView set by subclasses, or else to a Toast. At most one progress dialog
 * and one alert dialog are tracked, each under its own lock, and showing a new one dismisses the
 * old; the try* helpers check connectivity first and re-run themselves when the retry listener
 * reports success.
 */
package com.nhn.android.login.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.naver.login.core.idp.IDPType;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.NLoginGlobalStatus;
import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R$string;
import com.nhn.android.login.account.AccountUtil;
import com.nhn.android.login.connection.CommonConnection;
import com.nhn.android.login.connection.NaverLoginConnection;
import com.nhn.android.login.connection.NaverLoginConnectionDefaultCallBack;
import com.nhn.android.login.connection.NaverNidConnection;
import com.nhn.android.login.connection.NetworkState;
import com.nhn.android.login.connection.callback.CommonConnectionCallBack;
import com.nhn.android.login.data.LoginErrorCode;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.NaverAccount;
import com.nhn.android.login.data.ResponseData;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.ui.dialog.NLoginTabletDialog;
import com.nhn.android.login.ui.view.NLoginGlobalSignInErrorView;
import com.nhn.android.login.util.CookieUtil;

/**
 * Subclasses must let onCreate run before using mContext or mNaverLoginConnectionCallBack, because
 * both are assigned there and stay null until then.
 */
public class NLoginGlobalDefaultActivity extends NLoginGlobalAppActiveCheckActivity
{
    /* Sync Object for Progress Dialog */
    // [SYNC]
    public Object mProgressDialogSync = new Object();

    /* Sync Object for Alert Dialog */
    // [SYNC]
    public Object mAlertDialogSync = new Object();

    /**
     * Assigned this activity in onCreate; dialogs, toasts and connection calls below go through
     * it, and onActivityResult casts it to Activity.
     */
    public Context mContext = null;

    /**
     * Built in onCreate as the callback that drives the progress dialog and hands each result to
     * onLoginEventDefaultHandlerForSignInActivity; the try* methods take a callback parameter that
     * this field can supply.
     */
    protected NaverLoginConnectionDefaultCallBack mNaverLoginConnectionCallBack = null;

    /* Activity Result Code를 무시할 수 있는 Flag */
    protected boolean mPassActivityResultCode = true;
    
	/**
	 * Optional error view; when a subclass sets it, showErrorMsg(String, String) writes the title
	 * and text into it instead of showing a Toast.
	 */
	protected NLoginGlobalSignInErrorView mErrorTextView = null;
	/**
	 * Optional view used by showErrorNoIdMsg; removeErrorMsg clears it together with
	 * mErrorTextView.
	 */
	protected NLoginGlobalSignInErrorView mNoIdErrorTextView = null;

    /**
     * Acts only when a login cookie exists. It refreshes the cookie with the tag start_actvity and
     * shows the tablet progress dialog while the request runs. It opens the in-app web view when
     * the response carries a non-empty URL; without a cookie nothing is sent.
     */
    protected void checkExistLoginCookieOnActivityStarted(final Activity activity)
    {
        if (CookieUtil.isExistLoginCookie())
        {
            CommonConnectionCallBack callback = new CommonConnectionCallBack() {
                @Override
                public void onRequestStart() {
                    super.onRequestStart();
                    NLoginTabletDialog.showProgressDlg(activity, null, null, false);
                }

                @Override
                public void onResult(ResponseData result) {
                    super.onResult(result);
                    NLoginTabletDialog.hideProgressDlg();

                    // Wraps the raw response so its parsed result info, including the in-app view
                    // URL, can be read; a null info or empty URL leaves the activity where it is.
                    LoginResult loginResult = new LoginResult();
                    loginResult.setResponseData(result);

                    if (loginResult.mLoginResultInfo != null) {
                        String logInUrl = loginResult.mLoginResultInfo.mInAppViewUrl;
                        if (!TextUtils.isEmpty(logInUrl)) {
                            NLoginGlobalUIManager.startWebviewActivity(activity, logInUrl, false);
                        }
                    }
                }
            };
            NaverNidConnection.refreshCookie(activity, null, false, "start_actvity", callback,
                    LoginDefine.TIMEOUT);
        }
    }

    /**
     * Dismisses the current alert under the alert lock; the field keeps its reference afterwards,
     * and any dismiss failure is only logged.
     */
    protected void hideConfirmDlg() {
        synchronized (mAlertDialogSync) {
            try {
                if (alertDialog != null)
                    alertDialog.dismiss();
            }
            catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * The single alert dialog tracked by this activity; showConfirmDlg dismisses it before
     * building a replacement.
     */
    private AlertDialog alertDialog = null;

    //===================== begin Dialog관련 =======================
    ProgressDialog progressDialog = null;

    /**
     * Returns true only when a dialog existed and was dismissed and cleared. It returns false when
     * none was shown, or when dismissing threw, which leaves the field set. It holds both the
     * instance monitor and mProgressDialogSync, while showProgressDlg holds only the latter.
     */
    public synchronized boolean hideProgressDlg()
    {
        synchronized (mProgressDialogSync) {
            if (progressDialog == null) {
                return false;
            }
            try {
                progressDialog.hide();
                progressDialog.dismiss();
                progressDialog = null;
                return true;
            } catch (Exception e) {
                Logger.logException(e);
            }
            return false;
        }

    }

	/**
	 * With mPassActivityResultCode set, an OK result from a child screen is passed up to this
	 * activity's caller, and then either the global success handler runs or the activity finishes.
	 * Every other result falls through to the request-code checks below.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		/* 특정 조건에서 Result Code를 무시하고 무조건 성공한것처럼 부모한테 리턴할 수 있음 */
		if(mPassActivityResultCode && (resultCode == Activity.RESULT_OK))
		{
            try
            {
                // The caller's simple class name is the part after the last dot, e.g.
                // com.x.OAuthLoginAddSimpleIdActivity becomes OAuthLoginAddSimpleIdActivity. If
                // there is no calling activity, or data is null in the branch below, the exception
                // is caught and resultCode is forwarded unchanged.
                String mCallingActivity = ((Activity)mContext).getCallingActivity().getClassName();
                mCallingActivity = mCallingActivity.substring(mCallingActivity.lastIndexOf('.') + 1);
                if("OAuthLoginAddSimpleIdActivity".equalsIgnoreCase(mCallingActivity)
                        || "OAuthLoginSelectSimpleIdActivity".equalsIgnoreCase(mCallingActivity))
                {
                    // For those two callers the chosen simple ID is copied into a fresh result
                    // Intent; an empty or missing selected_id turns the OK into RESULT_CANCELED.
                    String sid = data.getStringExtra("selected_id");

                    if (!TextUtils.isEmpty(sid)) {
                        Intent intent = new Intent().putExtra("selected_id", sid);
                        setResult(Activity.RESULT_OK, intent);
                    } else {
                        // 계정 선택 안하고 취소
                        setResult(Activity.RESULT_CANCELED);
                    }
                }
                else
                {
                    setResult(resultCode);
                }
            }
            catch (Exception e)
            {
                setResult(resultCode);
            }

            // login success callback
            if (NLoginGlobalStatus.loginSuccessHandler != null
                    && NLoginGlobalStatus.loginSuccessHandler.getReadyStatus()) {
                NLoginGlobalStatus.loginSuccessHandler.run(mContext);
            }
            else {
                finish();
            }
			return;
		}
		else
		{
			// 성공도 아닌데 성공인것처럼 Result Code를 부모로 리턴하면
			// 에러 발생할 수 있으니 조심!
			if ( LoginDefine.DEVELOPER_VERSION )
				Logger.debug( "NLoginGlobalDefaultActivity", "requestCode:" + requestCode + "," + "resultCode:" + resultCode);
		}

		// For request code 2, result 720 just finishes this activity. Result 500 reads the
		// RESULT_TITLE and RESULT_TEXT extras and shows them through showErrorMsg, and RESULT_CODE
		// is only logged. Other codes do nothing here.
		if( requestCode == 2 && resultCode == 720 )
		{
			finish();
		}
        else if( requestCode == 2 && resultCode == 500 )
        {
            String loginResCode = data.getStringExtra( "RESULT_CODE" );
            String msgTitle = data.getStringExtra( "RESULT_TITLE" );
            String msg = data.getStringExtra( "RESULT_TEXT" );
            if( LoginDefine.DEVELOPER_VERSION )
                Logger.debug( "NLoginGlobalDefaultActivity", "loginResCode:" + loginResCode + ", resultText:" + msg );

            showErrorMsg(msgTitle, msg);
        }
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mContext must be set before the callback is built, because the callback's methods read
        // it when showing dialogs and toasts.
        mContext = this;

        mNaverLoginConnectionCallBack = new NaverLoginConnectionDefaultCallBack( this )
        {
            @Override
            public void onRequestStart(LoginType loginType, String loginId) {
                super.onRequestStart(loginType, loginId);
                // GET_TOKEN_NOCOOKIE requests show the adding-token message; every other login
                // type shows the signing-in message.
                if ( LoginType.GET_TOKEN_NOCOOKIE.equals( loginType ) )
                    showProgressDlg(mContext, R$string.nloginglobal_adding_token, null);
                else
                    showProgressDlg(mContext, R$string.nloginglobal_signin_signing_in, null);
            }
            
            @Override
            public void onResult(LoginType loginType, String loginId, LoginResult result) {
            	// A result without a full ID is treated as an XID login from here on, so the
            	// parent callback and the handler below both see LoginType.XID instead of the
            	// requested type.
            	if (result.mAccountInfo.mNaverFullId == null) {
            		loginType = LoginType.XID;
            	}
                super.onResult(loginType, loginId, result);
                hideProgressDlg();

                // The token-added toast needs both the no-cookie token type and success; because
                // the type may have been rewritten to XID above, a result with no full ID never
                // shows it.
                if ( LoginType.GET_TOKEN_NOCOOKIE.equals( loginType ) && result.isLoginSuccess() )
                {
                    Toast.makeText( mContext, R$string.nloginglobal_token_added, Toast.LENGTH_SHORT ).show();
                }
                
                // Always passes showResult as true, so every result delivered to this callback
                // reaches the routing method.
                onLoginEventDefaultHandlerForSignInActivity(true, loginType, loginId, result);
            }

            @Override
            public void onException(Exception error) {
                // Beyond the parent's handling, an exception only closes the spinner; no result
                // routing happens.
                super.onException(error);
                hideProgressDlg();
            }
        };
    }

    /**
     * Only the first matching branch runs. A result that needs the web view opens it, a failed
     * TOKEN login shows an error or reopens normal sign-in, and a failure on the sign-in info
     * screen reports it or reopens normal sign-in. Any other explicit fail shows the server title
     * and text, and any other non-success shows the text for its error code. A success that needs
     * no web view only sets RESULT_OK, and showResult false does nothing.
     */
    protected void onLoginEventDefaultHandlerForSignInActivity(boolean showResult, LoginType loginType, String loginId, LoginResult result) {
        Logger.debug("NLoginGlobalDefaultActivity", "onLoginEventDefaultHandlerForSignInActivity");
        if (showResult) {
            if ( result.isLoginSuccess() )
            {
                setResult(Activity.RESULT_OK);
            }

            // Either screen can be replaced through LoginDefine; the isInstance checks below then
            // match the replacement class instead of the default one.
            Class normalSignActivityClazz = LoginDefine.REPLACE_ACTIVITY_NORMAL_LOGIN == null ?
                    NLoginGlobalNormalSignInActivity.class : LoginDefine.REPLACE_ACTIVITY_NORMAL_LOGIN;
            Class signInInfoActivityClazz = LoginDefine.REPLACE_ACTIVITY_LOGIN_INFO == null ?
                    NLoginGlobalSignInInfoActivity.class : LoginDefine.REPLACE_ACTIVITY_LOGIN_INFO;

            // Checked first, so a web view request wins whether the login succeeded or failed; the
            // login ID and type are handed on to the web view.
            if ( result.mLoginResultInfo.mInAppViewUrl != null &&  (result.mLoginResultInfo.isNeedShowWebView() ) )
            {
                NLoginGlobalUIManager.startWebviewActivity(mContext, result.mLoginResultInfo.mInAppViewUrl,
                        true, true, loginId, loginType);
            }
            else if ( !result.isLoginSuccess() && LoginType.TOKEN.equals( loginType ) )
            {
                String resultTitle;
				String resultText;

                // A login type that does not save its result makes the reopened sign-in screen
                // remove the saved account.
                boolean removeSavedAccount = !loginType.isSaveResult();


				resultTitle = result.mLoginResultInfo.mResultTitle;
				resultText = result.mLoginResultInfo.mResultText;

				// An empty server text falls back to the localized string for the error code.
				if ( TextUtils.isEmpty( resultText ) )
					resultText = result.mLoginResultInfo.mErrorMsgCode.getValue(mContext);

                // 일반로그인화면
                if ( normalSignActivityClazz.isInstance(mContext) ) {
                    showErrorMsg(resultTitle, resultText);
                }
                else {
                    if ( LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR.equals( result.mLoginResultInfo.mErrorMsgCode ) ) {
                        showErrorMsg(resultTitle, resultText);
                    }
                    else {
                        NLoginGlobalUIManager.startNormalSignInActivity(mContext, true, loginId, resultTitle, resultText,
                                true, removeSavedAccount);
                    }
                }
            }
            else if ( !result.isLoginSuccess() && signInInfoActivityClazz.isInstance(mContext) )
            {
                // A non-simple login failing here shows a fixed upgrade-failed message. A simple
                // login reopens normal sign-in with the server's title and text, without the
                // error-code fallback used in the TOKEN branch.
                if ( !loginType.isSimpleLogin() )
                {
                    if ( LoginDefine.DEVELOPER_VERSION )
                    {
                    	Logger.debug( "NLoginGlobalDefaultActivity", "result:" + result);
                    	Logger.debug( "NLoginGlobalDefaultActivity", "err:" + result.mLoginResultInfo.mErrorMsgCode);
                    }
                    showErrorMsg(R$string.nloginglobal_signin_upgrade_to_simple_id_failed);
                }
                else
                {
                    String resultTitle;
					String resultText;

	                boolean removeSavedAccount = !loginType.isSaveResult();
                	
					resultTitle = result.mLoginResultInfo.mResultTitle;
					resultText = result.mLoginResultInfo.mResultText;
					NLoginGlobalUIManager.startNormalSignInActivity(mContext, true, loginId, resultTitle, resultText,
                            true, removeSavedAccount);

            	}

            }
            else if ( result.isLoginFail() )
            {
                // Title and text come straight from the server; if the text is empty and there is
                // no error view, nothing is shown.
                showErrorMsg(result.mLoginResultInfo.mResultTitle, result.mLoginResultInfo.mResultText);
            }
            else if ( !result.isLoginSuccess() && !result.isLoginFail() )
            {
                // Covers results that are neither success nor fail; the message is looked up from
                // the error code instead of the server text.
                Logger.debug( "NLoginGlobalDefaultActivity", "result:" + result);
                Logger.debug( "NLoginGlobalDefaultActivity", "err:" + result.mLoginResultInfo.mErrorMsgCode);

                // 에러코드 문자열 채우기
                showErrorMsg(result.mLoginResultInfo.mErrorMsgCode);
            }
        }
    }

    @Override
    public void onPause()
    {
        // Only the spinner is closed; the running request keeps going, since only the default
        // cancel listener calls the connection cancel methods.
        hideProgressDlg();
        super.onPause();
    }

    /**
     * Clears both error views so only the next message is visible; views that were never set are
     * skipped.
     */
    protected void removeErrorMsg()
    {
        if (mNoIdErrorTextView != null)
            mNoIdErrorTextView.removeErrorMsg();
        if (mErrorTextView != null)
            mErrorTextView.removeErrorMsg();
    }

    // 간편 로그인 아이디 최대 개수 초과 안내
    protected void showCannotAddSimpleIdPopup(boolean flag)
    {
        // The literal 3 is formatted into the resource string, and the result is shown in a
        // one-button dialog without a title.
        String msg = String.format(mContext.getString(R$string.nloginglobal_simple_add_id_limited_max_num), 3);
        showConfirmDlgNoTitleOneBtn(mContext, msg);
    }
    
    protected void showErrorMsg( LoginErrorCode errCode )
    {
        // Resolves the code to its localized text and shows it with no title.
        showErrorMsg(null, errCode.getValue(mContext));
    }

    protected void showErrorMsg( int resId )
    {
        showErrorMsg(null, mContext.getResources().getString( resId ));
    }

    /**
     * Prefers the server text with its title. When the text is null the error code's message is
     * shown, and a null info object shows the generic exceptional error.
     */
    protected void showErrorMsg(LoginResult.LoginResultInfo result) {
        LoginErrorCode errCode;

        if (result == null) {
            errCode = LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR;
        }
        else {
            if (result.mResultText != null) {
                showErrorMsg(result.mResultTitle, result.mResultText);
                return ;
            }
            else {
                errCode = result.mErrorMsgCode;
            }
        }

        showErrorMsg(errCode);
    }

    /**
     * Clears both error views first, then shows the text in the no-ID view if present, or else as
     * a Toast only when the text is non-empty.
     */
    protected void showErrorNoIdMsg( LoginErrorCode errCode )
    {
        String msg = errCode.getValue(mContext);
        
        removeErrorMsg();
        if ( mNoIdErrorTextView != null )
        {
            mNoIdErrorTextView.setErrorCode(null, msg);
        }
        else {
            if ( errCode != null && msg.length() > 0 )
                Toast.makeText( mContext, msg, Toast.LENGTH_SHORT ).show();
        }
    }

    /**
     * The other showErrorMsg overloads end here. With no error view, a null or empty text shows
     * nothing and the title is dropped.
     */
    protected void showErrorMsg(String resultTitle, String resultText)
    {
        removeErrorMsg();
        if ( mErrorTextView != null )
        {
            mErrorTextView.setErrorCode(resultTitle, resultText);
        }
		else {
			if ( resultText != null && resultText.length() > 0 )
				Toast.makeText( mContext, resultText, Toast.LENGTH_SHORT ).show();
		}
    }

    protected void showConfirmDlg( Context context, int titleResId, String msg, DialogInterface.OnClickListener OkListener, DialogInterface.OnClickListener CancelListener )
    {
        // OK and Cancel use the common labels; the title is looked up from its resource ID against
        // the given context.
        showConfirmDlg( context, context.getString(titleResId), msg, R$string.nloginglobal_common_ok, OkListener,
                R$string.nloginglobal_common_cancel, CancelListener );
    }

    protected void showConfirmDlg( Context context, String title, String msg, int btnOkId, DialogInterface.OnClickListener okListener, int btnCancelId, DialogInterface.OnClickListener cancelListener)
    {
        // Passes -1 for the neutral button, which tells the full overload to leave that button
        // out.
        showConfirmDlg(context, title, msg, btnOkId, okListener, btnCancelId, cancelListener, -1, null);
    }


    /**
     * Replaces any current alert with a new one. A -1 cancel or exit ID omits that button, and a
     * null or empty title omits the title. Exceptions while building or showing are logged and no
     * dialog appears.
     */
    protected synchronized void showConfirmDlg( Context context, String title, String msg, int btnOkId, DialogInterface.OnClickListener OkListener,
            int btnCancelId, DialogInterface.OnClickListener CancelListener,
            int btnExitId, DialogInterface.OnClickListener ExitListener
            )
    {
        synchronized (mAlertDialogSync) {
            try {
                if (alertDialog != null)
                    alertDialog.dismiss();

                AlertDialog.Builder dlg = new AlertDialog.Builder(context);
                if (title != null && title.length() > 0) // title 있는 경우
                    dlg.setTitle(title);

                dlg.setMessage(msg);
                dlg.setPositiveButton(btnOkId, OkListener);
                if (btnCancelId != -1)
                    dlg.setNegativeButton(btnCancelId, CancelListener);
                if (btnExitId != -1)
                    dlg.setNeutralButton(btnExitId, ExitListener);
                alertDialog = dlg.create();
                alertDialog.show();
            }
            catch (Exception e) {
                Logger.logException(e);
            }
        }
    }


    protected void showConfirmDlgNoTitle2Btn(Context context, String msg,
                                             DialogInterface.OnClickListener OkListener,
                                             DialogInterface.OnClickListener CancelListener) {
        // NoTitle variants pass a null title, so only the message shows; the 2Btn ones add Cancel
        // with the common cancel label.
        showConfirmDlg(context, null, msg, R$string.nloginglobal_common_ok, OkListener, R$string.nloginglobal_common_cancel, CancelListener);
    }

    protected void showConfirmDlgNoTitle2Btn(Context context, int msgResId,
            DialogInterface.OnClickListener OkListener, DialogInterface.OnClickListener CancelListener )
    {
        showConfirmDlg( context, null, context.getString( msgResId ), R$string.nloginglobal_common_ok, OkListener, R$string.nloginglobal_common_cancel, CancelListener );
    }

    protected void showConfirmDlgNoTitle2Btn(Context context, int msgResId, int btnOkId,
            DialogInterface.OnClickListener OkListener )
    {
        // Cancel gets a null listener here, so pressing it only closes the dialog.
        showConfirmDlg( context, null, context.getString( msgResId ), btnOkId, OkListener, R$string.nloginglobal_common_cancel, null );
    }


    protected void showConfirmDlgNoTitleOneBtn(Context context, String msg) {
        // OneBtn variants pass -1 as the cancel ID, leaving only the positive button; a null OK
        // listener just closes the dialog.
        showConfirmDlg(context, null, msg, R$string.nloginglobal_common_ok, null, -1, null);
    }

    protected void showConfirmDlgNoTitleOneBtn(Context context, String msg,
                                               DialogInterface.OnClickListener OkListener) {
        showConfirmDlg(context, null, msg, R$string.nloginglobal_common_ok, OkListener, -1, null);
    }

    protected void showConfirmDlgNoTitleOneBtn(Context context, String msg, int btnOkId,
                                               DialogInterface.OnClickListener OkListener) {
        showConfirmDlg(context, null, msg, btnOkId, OkListener, -1, null);
    }

    protected void showConfirmDlgNoTitleOneBtn( Context context, int msgResId, int btnOkId,
            DialogInterface.OnClickListener OkListener )
    {
        showConfirmDlg( context, null, context.getString( msgResId ), btnOkId, OkListener, -1, null );
    }

    protected void showConfirmDlgNoTitleOneBtn( Context context, int msgResId )
    {
        showConfirmDlg( context, null, context.getString( msgResId ), R$string.nloginglobal_common_ok, null, -1, null );
    }

    protected void showConfirmDlgTitleOneBtn( Context context, int titleId, String msg )
    {
        // Same one-button layout, but with the title resolved from its resource ID.
        showConfirmDlg( context, context.getString( titleId ), msg, R$string.nloginglobal_common_ok, null, -1, null );
    }

    protected void showConfirmDlgTitleOneBtn(Context context, String title, String msg) {
        showConfirmDlg( context, title, msg, R$string.nloginglobal_common_ok, null, -1, null );
    }

    protected void showConfirmDlgOneBtn( Context context, int titleId, int msgId )
    {
        // Both title and message are resource IDs resolved against the given context.
        showConfirmDlg( context, context.getString( titleId ), context.getString( msgId ), R$string.nloginglobal_common_ok, null, -1, null );
    }


    public boolean showProgressDlg(final Context context, int resId, DialogInterface.OnCancelListener cancelListener )
    {
        // Resolves the message resource and returns whatever the String overload returns.
        return showProgressDlg(context, context.getString(resId), cancelListener);
    }

    /**
     * Returns true once the dialog is built, even when it is not shown because the activity is
     * finishing or destroyed. It returns false only if something threw, including a context that
     * is not an Activity failing the cast. Any earlier dialog is dismissed first, so only one
     * spinner is tracked.
     */
    protected boolean showProgressDlg(final Context context, String msg, DialogInterface.OnCancelListener cancelListener )
    {
        synchronized (mProgressDialogSync) {
            try {
                if (progressDialog != null) {
                    progressDialog.hide();
                    progressDialog.dismiss();
                }

                progressDialog = new ProgressDialog( context );
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage(msg);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                if (cancelListener != null) {
                    progressDialog.setOnCancelListener(cancelListener);
                }
                else {
                    // Without a caller listener, cancelling cancels both connection types; the
                    // work runs on a new thread instead of the UI thread that delivers onCancel.
                    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface arg0) {

                            // 새로운 thread 생성
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        if (LoginDefine.DEVELOPER_VERSION)
                                            Logger.debug("NLoginGlobalDefaultActivity", "showProgressDlg() -- canceled");

                                        CommonConnection.cancel();
                                        NaverLoginConnection.cancel();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    });
                }

                // Touches outside the dialog do not cancel it, so only an explicit cancel reaches
                // the listener above.
                progressDialog.setCanceledOnTouchOutside(false);
                // The dismiss listener also clears progressDialog. A dialog dismissed by the user
                // or the system is then not dismissed a second time here. The listener clears the
                // field only while it still refers to the dismissed dialog.
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        synchronized (mProgressDialogSync) {
                            if (progressDialog == dialog)
                                progressDialog = null;
                        }
                    }
                });

                // isDestroyed exists only from JELLY_BEAN_MR1 on, so older versions check only
                // isFinishing.
                boolean showDialog = false;
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!activity.isDestroyed())
                            showDialog = true;
                    } else {
                        showDialog = true;
                    }
                }

                if (showDialog)
                    progressDialog.show();

                return true;

            } catch (Exception e) {
                Logger.logException(e);
            }
            return false;
        }

    }

    protected void tryAddSharedAccount(final String simpleId, final boolean saveAccount, final NaverLoginConnectionDefaultCallBack callBack) {
        // When checkConnectivity returns false, its retry listener calls this method again with
        // the same arguments once it reports a true status.
        if (NetworkState.checkConnectivity(mContext, true, new NetworkState.RetryListener() {
            @Override
            public void onResult(boolean status) {
                if (status) {
                    tryAddSharedAccount(simpleId, saveAccount, callBack);
                }
            }
        })) {
        	try
        	{
	            // The device code and serial ID last stored for this simple ID are sent with the
	            // token login.
	            String lastDeviceCode = AccountUtil.getLastDeviceCode(simpleId);
	            String lastSerialId = AccountUtil.getLastSerialId(simpleId);
	            NaverLoginConnection.loginWithToken(mContext, simpleId, lastDeviceCode, lastSerialId, false, callBack, null);
        	}
        	catch( SecurityException e )
        	{
        		// Account access can throw SecurityException; the toast naming the account owner
        		// is posted to the UI thread only when mContext is an Activity.
        		Logger.logException(e);
                if (mContext instanceof Activity) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, String.format(mContext.getString(R$string.nid_simple_id_security_exception), AccountUtil.getAccountOwnerName(mContext)),
                                Toast.LENGTH_LONG).show();
                        }
                    });
                }
        	}
        }
    }

    /**
     * For an ID accepted by isValidNaverAccount, a password login is sent, unless group IDs are
     * off or a no-cookie add was requested; those cases show a notice instead. Other IDs use token
     * login when a flag allows it and the account supports it, or fall back to password login;
     * with neither flag, only an error is logged.
     */
    protected void tryDoNormalLogin(final String userId, final String password, final String encCode,
                                    final String encNumber, final boolean keepSignInStatus, final boolean doTryRequestTokenLogin, final boolean tryAddNoCookie, final NaverLoginConnectionDefaultCallBack callBack) {
        if (NetworkState.checkConnectivity(mContext, true, new NetworkState.RetryListener() {
            @Override
            public void onResult(boolean status) {
                if (status) {
                    tryDoNormalLogin(userId, password, encCode, encNumber, keepSignInStatus, doTryRequestTokenLogin, tryAddNoCookie, callBack);
                }
            }
        })) {
            boolean validNaverAccount = NaverAccount.isValidNaverAccount(userId);

            if (validNaverAccount) {
                if (tryAddNoCookie || !LoginDefine.USE_GROUP_ID) {
                    // Example: USE_GROUP_ID false gives the group-ID-not-available message
                    // whatever tryAddNoCookie is; USE_GROUP_ID true with tryAddNoCookie true gives
                    // the simple-ID message.
                    int errorStringId = (!LoginDefine.USE_GROUP_ID) ? R$string.nloginglobal_signin_group_id_not_available_msg :
                            R$string.nid_group_id_not_available_simple_id;
                    showConfirmDlgNoTitleOneBtn(mContext, errorStringId);

                } else {
                    NaverLoginConnection.loginWithPassword(mContext, null, userId, password, encCode, encNumber, keepSignInStatus, false, callBack);
                }
            } else {
                if (doTryRequestTokenLogin || tryAddNoCookie) {
                    // Needs AccountUtil's approval for this user; tryAddNoCookie is passed on to
                    // requestTokenLogin.
                    if (AccountUtil.isTokenLoginAvailable(mContext, userId)) {
                        NaverLoginConnection.requestTokenLogin(mContext, userId, password, encCode, encNumber, tryAddNoCookie, keepSignInStatus, false, callBack, null);
                    } else {
                        // 일반 로그인
                        NaverLoginConnection.loginWithPassword(mContext, null, userId, password, encCode, encNumber, keepSignInStatus, false, callBack);
                    }

                } else {
                    Logger.error("NLoginGlobalDefaultActivity", "normal login not supported.");
                }
            }
        }

    }

    /**
     * Retries through the connectivity listener like the other try methods; an empty access token
     * only shows a toast and sends no request.
     */
    protected void trySnsLogin(final IDPType idpType, final String tokenType, final String accessToken, final boolean saveAccount, final NaverLoginConnectionDefaultCallBack callBack) {
        if (NetworkState.checkConnectivity(mContext, true, new NetworkState.RetryListener() {
            @Override
            public void onResult(boolean status) {
                if (status) {
                    trySnsLogin(idpType, tokenType, accessToken, saveAccount, callBack);
                }
            }
        })) {
            if (TextUtils.isEmpty(accessToken)) {
                // 토큰이 제대로 들어오지 않은 경우
                Toast.makeText(mContext, R$string.nid_idp_token_empty, Toast.LENGTH_SHORT).show();
            } else {
                NaverLoginConnection.loginWithSnsToken(mContext, idpType, tokenType, accessToken, saveAccount, false, callBack);
            }
        }
    }
}
