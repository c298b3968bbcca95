/*
 * Runs a sign-in screen where the user logs in with a typed ID and password, picks a saved ID from
 * a list, or finishes an SNS/IDP login started elsewhere. onCreate inflates the layout, then
 * initViews binds views and initData reads the launch extras into fields, so these must run in
 * that order. Typed credentials go through doLogin, which validates them and checks account and
 * package readiness before loginWithCredentials hands them to the base class. Results come back
 * through onLoginEventDefaultHandlerForSignInActivity, which updates mId, sets RESULT_OK and
 * either finishes or runs the global success handler. SNS type, ID and token are kept in the
 * shared IDP manager so that a later result can reuse them.
 */
package com.nhn.android.login.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.naver.login.core.idp.IDPType;
import com.naver.login.core.idp.IdpConfig;
import com.naver.login.core.idp.NidIDPContainer;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.NLoginGlobalStatus;
import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.R$id;
import com.nhn.android.login.R$layout;
import com.nhn.android.login.R$string;
import com.nhn.android.login.account.AccountUtil;
import com.nhn.android.login.data.LoginErrorCode;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.NaverAccount;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.ui.handler.NLoginTabletListViewClickHandler;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdListView;
import com.nhn.android.login.ui.view.NLoginTabletTitleView;

import java.net.URLEncoder;

public class NLoginGlobalNormalSignInActivity extends NLoginGlobalDefaultSignInActivity implements View.OnClickListener {

    /**
     * Holds the extra names that initData reads from the launching Intent.
     */
    public static class NormalSignInIntentData {

        /**
         * The ID given here fills the ID field on the first resume and is passed to the saved-ID
         * list.
         */
        public static final String ID = "id";
        public static final String ERROR_MSG_TITLE = "error_msg_title";
        /**
         * initData shows an error only when this text extra is present; the title extra may be
         * absent.
         */
        public static final String ERROR_MSG_TEXT = "error_msg_text";
        // 토큰갱신인 경우 true
        public static final String IS_TOKEN_UPDATE = "is_token_update";
        // id 입력란 변경 가능 여부
        public static final String IS_ID_FIELD_ENABLE = "is_id_field_enable";

        /**
         * true인 경우 인증 전용(auth only) 로그인으로 요청합니다.
         */
        public static final String IS_AUTH_ONLY = "is_auth_only";

        /**
         * true인 경우 화면 시작 시 로그인 쿠키 상태를 확인합니다.
         */
        public static final String CHECK_USERSTATUS = "check_userstatus";
        final NLoginGlobalNormalSignInActivity activity;

        public NormalSignInIntentData(NLoginGlobalNormalSignInActivity activity) {
            super();
            this.activity = activity;
        }

    }

    protected NLoginTabletTitleView mLoginTitle;
    protected LinearLayout mLayoutSimpleIdDesc;
    protected TextView mTvSimpleIdDesc;
    private NLoginTabletSimpleIdListView mSimpleIdListView;
    private LinearLayout mLayoutOtherIdLogin;
    /**
     * Starts as the launch ID and is replaced by the ID a login result reports; each updateView
     * passes it to the saved-ID list.
     */
    private String mId;
    /**
     * Makes prepareLoginFields do its work only once, and is saved and restored so that recreating
     * the activity neither refills the fields nor repeats the cookie check.
     */
    private boolean mIsLoginActivityStarted = false;

    /**
     * Read from IS_TOKEN_UPDATE; in this class it only decides whether the other-ID layout is
     * shown.
     */
    private boolean msIsTokenUpdate;
    private boolean mIsAuthOnly;
    private boolean mCheckUserStatus = false;

    public static interface CompleteCallback {
        void onCompleted();
    }

    /**
     * Must run before initData, which changes the visibility of mLayoutOtherIdLogin.
     */
    private void initViews() {
        super.initView(this);

        mLayoutOtherIdLogin = (LinearLayout) findViewById(R$id.nloginglobal_simple_signin_other_id_login);

        mLoginTitle = (NLoginTabletTitleView) findViewById(R$id.nloginresource_title_view);
        mLoginTitle.showBackButton(LoginDefine.SHOW_TITLE_BACKBTN);

        mLayoutSimpleIdDesc = (LinearLayout) findViewById(R$id.naveroauthlogin_layout_login_desc);
        mTvSimpleIdDesc = (TextView) findViewById(R$id.naveroauthlogin_textview_login_desc);
    }

    /**
     * Checks run in order (empty ID, empty password, whether the account can be added, package
     * readiness), and each failed check shows its message and stops before any request is sent.
     */
    protected void doLogin() {
        // The Naver domain is stripped first, so an ID typed with the domain is checked and sent
        // without it.
        final String id = NaverAccount.stripNaverDomain(mEditViewId.getText().toString());
        final String password = mEditViewPw.getText().toString();

        if (id.length() == 0) {
            mEditViewId.setFocus(true);
            showErrorNoIdMsg(LoginErrorCode.NORMAL_SIGNIN_INPUT_USERNAME);
            return;
        }

        if (password.length() == 0) {
            mEditViewPw.setFocus(true);
            showErrorMsg(LoginErrorCode.NORMAL_SIGNIN_INPUT_PASSWORD);
            return;
        }

        removeErrorMsg();

        // When the account cannot be added, only a popup is shown and no login is attempted.
        if (AccountUtil.canAddAccount(mContext, id)) {
            removeErrorMsg();
        } else {
            showCannotAddSimpleIdPopup(true);
            return;
        }

        // The password is already held in a local variable, so clearing the field here does not
        // affect the request or the dialog callbacks that reuse it.
        if (mEditViewPw != null) {
            mEditViewPw.setText("");
        }

        // Only IDs that fail the Naver account check need a ready account package; if it is not
        // ready, a move-app dialog is shown whose button retries the same login.
        if (!NaverAccount.isValidNaverAccount(id)) {
            String targetPkg = null;

            // ICS 미만에서는 계정 앱 패키지를, 그 이상에서는 현재 앱 패키지를 확인한다.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // On releases before ICS the account package itself is checked and becomes the
                // dialog target.
                if (!AccountUtil.isPackageReady(mContext, AccountUtil.getAccountPackageName(mContext))) {
                    targetPkg = AccountUtil.getAccountPackageName(mContext);

                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loginWithCredentials(id, password);
                        }
                    };
                    showMoveAppDialog(targetPkg, id, password, listener);
                    return;
                }
            } else {
                // From ICS on, readiness is checked with isAccountPackageReady and the dialog
                // targets this app's own package.
                if (!AccountUtil.isAccountPackageReady(mContext)) {
                    targetPkg = mContext.getPackageName();

                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loginWithCredentials(id, password);
                        }
                    };
                    showMoveAppDialog(targetPkg, id, password, listener);
                    return;
                }
            }
        }
        // Reached when the ID is a valid Naver account or the needed package is ready.
        loginWithCredentials(id, password);

    }

    /**
     * If NLoginManager reports a login in progress, the request is dropped, and a toast appears
     * only in developer builds; otherwise the auth-only flag from the launch Intent goes along
     * with the request.
     */
    private void loginWithCredentials(String id, String password) {
        if (NLoginManager.isBusy()) {
            if (LoginDefine.DEVELOPER_VERSION)
                Toast.makeText(this, "이미 로그인 진행 중 (개발버젼만나오는메시지)", Toast.LENGTH_SHORT).show();
        } else {
            if (mEditViewPw != null) {
                mEditViewPw.setText("");
            }
            onClickForLogin(id, password, mIsAuthOnly);
        }
    }

    /**
     * Forwards unchanged to tryDoNormalLogin with two empty strings and two true flags; the
     * outcome arrives through mNaverLoginConnectionCallBack.
     */
    protected void onClickForLogin(String id, String pw, boolean isAuthOnly) {
        tryDoNormalLogin(id, pw, "", "", true, true, isAuthOnly, mNaverLoginConnectionCallBack);
    }

    /**
     * A tapped saved ID is added as a shared account instead of going through the password flow.
     */
    protected void onClickForLoginListView(String id) {
        tryAddSharedAccount(id, true, mNaverLoginConnectionCallBack);
    }

    @Override
    protected void initData() {
        super.initData();

        // When the extra is absent this defaults to true, replacing the false set in onCreate.
        mIDFieldChangable = getIntent().getBooleanExtra(NormalSignInIntentData.IS_ID_FIELD_ENABLE, true);
        mId = getIntent().getStringExtra(NormalSignInIntentData.ID);
        String errorMsgTitle = getIntent().getStringExtra(NormalSignInIntentData.ERROR_MSG_TITLE);
        String errorMsgText = getIntent().getStringExtra(NormalSignInIntentData.ERROR_MSG_TEXT);

        this.msIsTokenUpdate = getIntent().getBooleanExtra(NormalSignInIntentData.IS_TOKEN_UPDATE, false);
        this.mIsAuthOnly = getIntent().getBooleanExtra(NormalSignInIntentData.IS_AUTH_ONLY, false);

        mCheckUserStatus = getIntent().getBooleanExtra(NormalSignInIntentData.CHECK_USERSTATUS, false);

        if (this.msIsTokenUpdate) {
            mLayoutOtherIdLogin.setVisibility(View.VISIBLE);
        } else {
            mLayoutOtherIdLogin.setVisibility(View.GONE);
        }

        // Pressing Done on the password keyboard runs the same doLogin as the button; returning
        // false for other actions leaves them to default handling.
        mEditViewPw.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doLogin();
                    return true;
                }
                return false;
            }
        });

        if (errorMsgText != null) {
            showErrorMsg(errorMsgTitle, errorMsgText);
        }

        mSimpleIdListView = (NLoginTabletSimpleIdListView) findViewById(R$id.nloginresource_simpleid_listview);
        mSimpleIdListView.setConfig(NLoginGlobalNormalSignInActivity.this, getResources().getString(R$string.nid_simple_id_description), mId,
                false, true);
        // The first handler logs in with the tapped ID and the second only refreshes the list.
        mSimpleIdListView.setListViewClickHandler(new NLoginTabletListViewClickHandler() {

            @Override
            public void run(final String id) {
                onClickForLoginListView(id);
            }
        }, new NLoginTabletListViewClickHandler() {
            @Override
            public void run(final String id) {
                updateView();
            }
        });

    }

    /**
     * A result that a handler consumes skips super. For request code 600 every result code is
     * consumed; for request code 2 only 710 and 711 are, and other codes reach super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 2 : SNS 로그인 요청, 600 : IDP 로그인 요청
        if (requestCode == 2) {
            if (handleSnsActivityResult(resultCode, data)) {
                return;
            }
        } else if (requestCode == 600) {
            if (handleIdpActivityResult(resultCode, data)) {
                return;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * IDP 로그인 결과를 처리하고, 처리된 경우 callback을 호출한다.
     *
     * @param resultCode IDP 로그인 결과 코드
     * @param data       IDP 결과 데이터
     * @see {@link com.nhn.android.login.ui.NLoginGlobalNormalSignInActivity#handleIdpActivityResult}
     */
    public void processIDPLoginXIDOnly(int resultCode, Intent data, final CompleteCallback callback) {
        // handleIdpActivityResult returns true on every branch, so the callback always runs and
        // must be non-null.
        if (handleIdpActivityResult(resultCode, data)) {
            callback.onCompleted();
        }
    }

    /**
     * Both codes rebuild the SNS login from values kept in the IDP manager and differ only in the
     * other-ID flag; other codes return false so super receives them.
     */
    private boolean handleSnsActivityResult(int resultCode, Intent data) {
        // 710 : 저장된 SNS 정보로 로그인, 711 : 다른 아이디로 로그인
        if (resultCode == 710) {
            handleSnsLogin(false, false, null);
            return true;
        } else if (resultCode == 711) {
            handleSnsLogin(false, true, null);
            return true;
        }
        return false;
    }

    /**
     * When the result comes from the IDP activity, type, ID and token are read from the Intent,
     * the token is URL-encoded as UTF-8, and all three are stored in the shared IDP manager;
     * otherwise the stored values are read back, which is how results 710 and 711 work.
     */
    private void handleSnsLogin(boolean isFromIdpActivity, boolean isOtherIdLogin, Intent data) {
        String encodedToken = "";
        IDPType idpType;
        String uidValue;
        if (isFromIdpActivity) {
            idpType = IDPType.fromValue(data.getStringExtra(IdpConfig.nameKey));
            uidValue = data.getStringExtra(IdpConfig.idKey);
            // If encoding throws (for example on a missing token), encodedToken stays empty and
            // that empty value is still stored and sent.
            try {
                encodedToken = URLEncoder.encode(data.getStringExtra(IdpConfig.tokenKey), "UTF-8");
            } catch (Exception e) {
                Logger.error("NLoginGlobalNormalSignInActivity", "encoding failed, msg:" + e.getMessage());
                Toast.makeText(mContext, "SNS encoding error, msg:" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            NLoginGlobalStatus.getIdpManager().setLastSnsType(idpType);
            NLoginGlobalStatus.getIdpManager().setSnsToken(encodedToken);
            NLoginGlobalStatus.getIdpManager().setSnsId(uidValue);
        } else {
            idpType = NLoginGlobalStatus.getIdpManager().getLastSnsType();
            encodedToken = NLoginGlobalStatus.getIdpManager().getSnsToken();
            uidValue = NLoginGlobalStatus.getIdpManager().getSnsId();
        }
        trySnsLogin(idpType, uidValue, encodedToken, isOtherIdLogin, mNaverLoginConnectionCallBack);
    }

    /**
     * Maps result codes: OK with data starts the SNS login and OK without data shows a toast; 700
     * shows the returned error text or a generic message; 0 shows the cancel text; 701 shows
     * nothing; any other code shows the no-result text. Every branch returns true.
     */
    private boolean handleIdpActivityResult(int resultCode, Intent data) {
        String message;
        if (Activity.RESULT_OK == resultCode) {
            if (data != null) {
                handleSnsLogin(true, false, data);
            } else {
                Toast.makeText(mContext, R$string.nid_idp_no_data, Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (700 == resultCode) {
            if (data != null && !TextUtils.isEmpty(data.getStringExtra(IdpConfig.errorMsgKey))) {
                message = data.getStringExtra(IdpConfig.errorMsgKey);
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "SNS error", Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (0 == resultCode) {
            Toast.makeText(mContext, R$string.nloginresource_string_snslogin_cancel, Toast.LENGTH_SHORT).show();
            return true;
        } else if (701 == resultCode) {
            // 별도 처리 없음
            return true;
        } else {
            Toast.makeText(mContext, R$string.nloginresource_string_snslogin_noresult, Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnLogin) {
            doLogin();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R$layout.nloginresource_activity_simple_id_add);

        // Set before initViews and initData because the code they run uses mContext.
        mContext = this;
        mIDFieldChangable = false;

        NidIDPContainer mIdpContainer = (NidIDPContainer) findViewById(R$id.nid_idp_container);
        // INVISIBLE rather than GONE keeps the container's space in the layout when IDP is
        // disabled.
        mIdpContainer.setVisibility(IdpConfig.enabled ? View.VISIBLE : View.INVISIBLE);

        initViews();

        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onLoginEventDefaultHandlerForSignInActivity(final boolean resultOK, final LoginType loginType, String id, final LoginResult loginResult) {
        Logger.debug("NLoginGlobalNormalSignInActivity", "onLoginEventDefaultHandlerForSignInActivity");
        super.onLoginEventDefaultHandlerForSignInActivity(resultOK, loginType, id, loginResult);

        String effectiveId = null;
        // If the result has no account info, the exception is ignored and effectiveId stays null.
        try {
            effectiveId = loginResult.mAccountInfo.mEffectiveId;
        } catch (Exception ignore) {
        }

        if (!TextUtils.isEmpty(id)) {
            mId = id;
        } else if (!TextUtils.isEmpty(effectiveId)) {
            mId = effectiveId;
        }

        // On success a GET_TOKEN_NOCOOKIE login finishes at once; otherwise a ready global success
        // handler runs and the screen stays open, and without one the screen finishes.
        if (loginResult.isLoginSuccess()) {
            setResult(Activity.RESULT_OK);

            if (LoginType.GET_TOKEN_NOCOOKIE.equals(loginType)) {
                onLoginEventDone(true, id);
                return;
            }

            if ((NLoginGlobalStatus.loginSuccessHandler != null) && NLoginGlobalStatus.loginSuccessHandler.getReadyStatus()) {

                NLoginGlobalStatus.loginSuccessHandler.run(mContext);

            } else {
                onLoginEventDone(true, id);
                return;
            }
        } else if ((LoginType.TOKEN.equals(loginType) || LoginType.SNS_LOGIN.equals(loginType)) && !TextUtils.isEmpty(mId)) {
            mEditViewId.setText(mId);
        }

        updateView();
    }

    /**
     * Finishes the screen whatever the arguments are; subclasses can override this to change what
     * happens after login.
     */
    protected void onLoginEventDone(boolean resultOK, String id) {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Restores the flag so that prepareLoginFields does not run again after recreation.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mIsLoginActivityStarted = savedInstanceState.getBoolean("IsLoginActivityStarted");
        }
    }

    /**
     * The list is refreshed on every resume, but the fields are prepared only on the first one.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateView();
        prepareLoginFields();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("IsLoginActivityStarted", mIsLoginActivityStarted);
    }

    protected void updateView() {
        mSimpleIdListView.onResume(mId);
    }

    /**
     * On the first call only, this optionally checks the existing login cookie, then fills and
     * enables the ID field when an ID is known, or focuses the empty ID field otherwise.
     */
    private void prepareLoginFields() {
        if (!mIsLoginActivityStarted) {
            mIsLoginActivityStarted = true;
            if (mCheckUserStatus) {
                checkExistLoginCookieOnActivityStarted(((Activity) mContext));
            }

            if (mId != null && mId.length() > 0) {
                mEditViewId.setText(mId);
                mEditViewId.setEnabledGlobalEditView(true);
                mEditViewPw.setFocus(false);
            } else {
                mEditViewId.setFocus(true);
            }
        }
    }
}
