/*
 * Implements a basic ID/password sign-in screen on top of NLoginGlobalDefaultActivity. Subclasses
 * call initView with their own click listener, which binds the two edit fields, the sign-in button
 * and the optional error views. doAddId validates the inputs and asks AccountUtil whether the id
 * may be added. It may route through a confirmation dialog before handing the id and password to
 * onClickForAddId, which does nothing in this class, so a subclass supplies the real sign-in. The
 * dialog's second button opens the system app-details screen through showInstalledAppDetails.
 * After each login event the password field is cleared and the keyboard hidden.
 */
package com.nhn.android.login.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.nhn.android.login.NLoginGlobalStatus;
import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R$id;
import com.nhn.android.login.R$string;
import com.nhn.android.login.account.AccountUtil;
import com.nhn.android.login.data.LoginErrorCode;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.NaverAccount;
import com.nhn.android.login.ui.view.NLoginGlobalEditView;
import com.nhn.android.login.ui.view.NLoginGlobalSignInErrorView;

/**
 * Default activity for common use in the login feature, implementing the most basic login flow.
 */
public class NLoginGlobalDefaultSignInActivity extends NLoginGlobalDefaultActivity {

    protected NLoginGlobalEditView mEditViewId;
    protected NLoginGlobalEditView mEditViewPw;
    protected Button mBtnLogin;

    protected boolean mIDFieldChangable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The UI-started handler is a static, optional hook, so it runs only when one is
        // registered and reports itself ready; otherwise creation goes on without it.
        if(NLoginGlobalStatus.uiStartedHandler != null && NLoginGlobalStatus.uiStartedHandler.getReadyStatus()) {
            NLoginGlobalStatus.uiStartedHandler.run(mContext);
        }

    }

    protected void initView(final View.OnClickListener clickListener) {
        mEditViewId = (NLoginGlobalEditView) findViewById(R$id.nloginglobal_normal_signin_textview_id);
        mEditViewPw = (NLoginGlobalEditView) findViewById(R$id.nloginglobal_normal_signin_textview_pw);

        mBtnLogin = (Button) findViewById(R$id.nloginglobal_normal_signin_bt_signin);
        mBtnLogin.setTransformationMethod(null); // enabling lowercase
        mBtnLogin.setOnClickListener(clickListener);

        // The error views are optional in the layout. If the lookup or cast throws, the field is
        // set to null instead of failing initView, so any code reading mErrorTextView or
        // mNoIdErrorTextView must allow null.
        try {
            mErrorTextView = (NLoginGlobalSignInErrorView) findViewById(R$id.nloginglobal_normal_signin_error_msg);
        } catch (Exception e) {
            mErrorTextView = null;
        }
        try {
            mNoIdErrorTextView = (NLoginGlobalSignInErrorView) findViewById(R$id.nloginglobal_normal_signin_error_msg_noid);
        } catch (Exception e) {
            mNoIdErrorTextView = null;
        }

    }

    /**
     * Hook for subclasses to load initial data; empty in this class.
     */
    protected void initData() {
        // nothing for default
    }

    protected void doAddId() {
        // The id passes through stripNaverDomain before any check, so the empty test and every
        // later call see the stripped form. The password is taken verbatim.
        final String id = NaverAccount.stripNaverDomain(mEditViewId.getText().toString());
        final String pw = mEditViewPw.getText().toString();

        // Validation order: an empty id focuses the id field and uses the no-id error view, then
        // an empty password uses the general error view. For example, id "" with password "x"
        // gives the username message, and id "a" with password "" gives the password message.
        if (id.length() == 0) {
            mEditViewId.setFocus(true);
            showErrorNoIdMsg(LoginErrorCode.NORMAL_SIGNIN_INPUT_USERNAME);
        } else if (pw.length() == 0) {
            mEditViewPw.setFocus(true);
            showErrorMsg(LoginErrorCode.NORMAL_SIGNIN_INPUT_PASSWORD);
        } else {
            // When canAddSimpleId refuses the id, only showCannotAddSimpleIdPopup(true) runs and
            // no sign-in is attempted.
            if(AccountUtil.canAddSimpleId(mContext, id)) {
                removeErrorMsg();
                // Clearing the field is safe because id and pw are already captured in final
                // locals, so the dialog callbacks and onClickForAddId still receive the typed
                // password.
                if(mEditViewPw != null)
                    mEditViewPw.setText(""); // clear the password

                // for accounts outside Naver, offer to open the linked app's settings before signing in
                if (NaverAccount.isValidNaverAccount(id) == false) {
                    // Ids that isValidNaverAccount rejects must have a confirmed package first; if
                    // it is not confirmed, the dialog is shown and the sign-in is deferred to its
                    // positive button.
                    DialogInterface.OnClickListener l;
                    String pkg;
                    // below Android 4.0 (API 14)
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        // Below API 14 the package checked and offered is the one from
                        // getAccountPackageName.
                        if (AccountUtil.isPackageConfirmed(mContext, AccountUtil.getAccountPackageName(mContext)) == false) {
                            pkg = AccountUtil.getAccountPackageName(mContext);
                            l = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    onClickForAddId(id, pw);
                                }
                            };
                            showMoveAppDialog(pkg, id, pw, l);
                            // Returning here keeps the code from reaching the direct
                            // onClickForAddId call below, which would otherwise sign in now and
                            // again when the positive button is pressed.
                            return;
                        }
                        // API 14 and above
                    } else {
                        // From API 14 the check covers this app's own package, and that package
                        // name is offered in the dialog.
                        if (AccountUtil.isOwnPackageConfirmed(mContext) == false) {
                            pkg = mContext.getPackageName();
                            l = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    onClickForAddId(id, pw);
                                }
                            };
                            showMoveAppDialog(pkg, id, pw, l);
                            return;
                        }
                    }
                }
                // Reached for ids that pass isValidNaverAccount, or when the relevant package is
                // already confirmed.
                onClickForAddId(id, pw);
            } else {
                showCannotAddSimpleIdPopup(true);
            }
        }
    }

    /**
     * No-op here; subclasses override it to perform the actual add or sign-in with the captured id
     * and password.
     */
    protected void onClickForAddId(String id, String pw) { // blank method for default
    }

    @Override
    protected void onLoginEventDefaultHandlerForSignInActivity(boolean isAdded, LoginType type, String id, LoginResult loginResult) {
        super.onLoginEventDefaultHandlerForSignInActivity(isAdded, type, id, loginResult);

        // Runs after the parent handler for every result, whatever isAdded or loginResult hold, so
        // no password stays in the field.
        mEditViewPw.setText("");
        NLoginGlobalUIManager.hideKeyboard(mContext, mEditViewPw);
    }

    /**
     * Below API 14 the warning formats the account app's name into its string resource; otherwise
     * it uses a fixed string. The "just login" button runs positiveHandler, which continues the
     * sign-in, and the other button opens the app-details screen for pkg.
     */
    protected void showMoveAppDialog(final String pkg, String id, String pw, DialogInterface.OnClickListener positiveHandler) {
        String message;
        // warning message depends on the Android version
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            String subject = AccountUtil.getAccountAppName(mContext);

            message = String.format(mContext.getString(R$string.nloginglobal_simple_id_disappeared_when_reboot_for_sdk_under_14), subject);

        } else {
            message = mContext.getString(R$string.nloginglobal_simple_id_disappeared_when_reboot);
        }

        showConfirmDlg(mContext, null, message,
                R$string.nloginglobal_common_just_login, positiveHandler,
                R$string.nloginglobal_simple_use_simple_signin, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showInstalledAppDetails(pkg);
                    }
                });
    }

    // show detailed information for an installed application denoted by 'pkg'
    protected void showInstalledAppDetails(String pkg) {
        // From API 9 the standard app-details action is used with a package URI; for pkg "a.b" the
        // data is "package:a.b".
        int apiLevel = Build.VERSION.SDK_INT;
        Intent intent = new Intent();
        // if OS version is equal and upper than 2.3
        if (apiLevel >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + pkg);
            intent.setData(uri);
            // older versions
        } else {
            final String APP_PKG_NAME_22 = "pkg";
            final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
            final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
            final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";

            // if OS version is 2.2
            final String appPkgName = (apiLevel == 8 ? APP_PKG_NAME_22
                    : APP_PKG_NAME_21);
            // On older releases the settings component is targeted directly, and the package
            // travels in an extra whose key depends on the level: "pkg" on API 8 and the long key
            // on anything lower.
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(APP_DETAILS_PACKAGE_NAME, APP_DETAILS_CLASS_NAME);
            intent.putExtra(appPkgName, pkg);
        }

        startActivity(intent);
    }

}
