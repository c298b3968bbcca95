/*
 * Builds an add-account sign-in screen on top of the default sign-in activity. onCreate inflates
 * the add-id layout, sets mContext, passes itself as the click listener to initView and then calls
 * initData. The login button or the keyboard's done action on the password field calls doAddId,
 * and onClickForAddId sends the id and encrypted password to tryDoNormalLogin with the shared
 * connection callback. After a successful login it returns RESULT_OK to the caller, then either
 * finishes or runs the global login success handler.
 */
package com.nhn.android.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.naver.login.core.util.DeviceUtil;
import com.nhn.android.login.NLoginGlobalStatus;
import com.nhn.android.login.R$id;
import com.nhn.android.login.R$layout;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.logger.Logger;

public class NLoginGlobalSimpleIdAddActivity extends NLoginGlobalDefaultSignInActivity implements View.OnClickListener {

	protected TextView mTvSimpleIdDesc;
	/**
	 * Guards requestInitialFocus so that one instance gives the id field focus at most once; it is
	 * also written to and read back from the saved state under "IsLoginActivityStarted".
	 */
	private boolean loginActivityStarted = false;
	private LinearLayout addIdDescLayout;

	private void requestInitialFocus() {
		if (loginActivityStarted == false) {
			loginActivityStarted = true;
			mEditViewId.setFocus(true);
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// onCreate calls this only after initView, so initData always runs against views that are
		// already set up.
		requestInitialFocus();
	}

	@Override
	protected void initView(View.OnClickListener loginBtnClick) {
		super.initView(loginBtnClick);
	
		mEditViewPw.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Only the done action submits; returning false for any other action leaves it
				// unconsumed, so the default editor handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					doAddId();
					return true;
				}
				return false;
			}
		});

		addIdDescLayout = (LinearLayout) findViewById(R$id.nloginglobal_add_id_desc);
		// The add-id description block is visible only when DeviceUtil reports Korean as the
		// device language; for every other language it is GONE.
		if( !DeviceUtil.isKoreanLanguage(mContext)) {
			addIdDescLayout.setVisibility(View.GONE);
		} else {
			addIdDescLayout.setVisibility(View.VISIBLE);
		}
		mTvSimpleIdDesc = (TextView) findViewById(R$id.nloginglobal_tv_add_id_desc);
	}

	@Override
	public void onClick(View v) {
		// This activity is the click listener given to initView, so any other view that reaches
		// here is ignored and only the login button submits.
		if (v == mBtnLogin) {
			doAddId();
		}
	}

	@Override
	protected void onClickForAddId(String id, String encPW) {
		tryDoNormalLogin( id, encPW, "", "", false, false, true, mNaverLoginConnectionCallBack);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R$layout.nloginresource_activity_simple_id_add);

		// Must be set before initView, which passes mContext to DeviceUtil.isKoreanLanguage.
		mContext = this;
		mIDFieldChangable = false;

		initView(this);
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onLoginEventDefaultHandlerForSignInActivity(boolean loginSuccess, LoginType loginType, String id, LoginResult loginResult) {
		Logger.debug("NLoginGlobalSimpleIdAddActivity", "onLoginEventDefaultHandlerForSignInActivity");

		// 기본 처리 수행하고,
		super.onLoginEventDefaultHandlerForSignInActivity(loginSuccess, loginType, id, loginResult);

		// On success, RESULT_OK is set first so the caller receives it however the screen ends.
		// For example, a GET_TOKEN_NOCOOKIE login finishes the screen even when a ready success
		// handler exists; any other type finishes only when the handler is null or not ready, and
		// otherwise the handler runs and the screen stays open.
		if (loginResult.isLoginSuccess()) {
			// 0. 이 액티비티를 호출한 상위 단에 resultCode를 보낸다.
			setResult(Activity.RESULT_OK);

			// 1. loginSuccessHandler 가 있고 상태가 이상하지 않다면 runnable 을 실행한다.
			if (LoginType.GET_TOKEN_NOCOOKIE.equals(loginType) || NLoginGlobalStatus.loginSuccessHandler == null || NLoginGlobalStatus.loginSuccessHandler.getReadyStatus() == false) {
				finish();
			} else {
				NLoginGlobalStatus.loginSuccessHandler.run(mContext);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			loginActivityStarted = savedInstanceState.getBoolean("IsLoginActivityStarted");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("IsLoginActivityStarted", loginActivityStarted);
	}
}
