/*
 * Shows the accounts stored on the device so the user can log in with one tap. onCreate runs the
 * global UI-started handler, wires the list and the add button in initView, and reads
 * "check_userstatus" from the intent in initData. Each onResume reloads the account list, sending
 * the user to the normal sign-in screen when no account is found, and refreshes the views. On the
 * first resume it may also check for an existing login cookie. Choosing an account calls
 * tryAddSharedAccount. A successful login returns RESULT_OK and either finishes or hands control
 * to the global login success handler.
 */
package com.nhn.android.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.NLoginGlobalStatus;
import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R$id;
import com.nhn.android.login.R$layout;
import com.nhn.android.login.R$string;
import com.nhn.android.login.account.AccountUtil;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.ui.handler.NLoginTabletListViewClickHandler;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdAddButtonView;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdDescriptionView;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdListView;
import com.nhn.android.login.ui.view.NLoginTabletTitleView;

import java.util.ArrayList;

public class NLoginGlobalSimpleSignInActivity extends NLoginGlobalDefaultActivity {

	/**
	 * Becomes true on the first checkLoginCookie call and is kept in the saved state, so the
	 * cookie check is attempted only once.
	 */
	private boolean loginActivityStarted = false;
	/**
	 * Comes from the "check_userstatus" intent extra and defaults to false; onCreate sets it
	 * before the first onResume reads it.
	 */
	private boolean checkUserStatus = false;
	/** 계정 추가 버튼 마지막 클릭 시각. 중복 클릭 방지용 */
	long lastAddClickTime = 0;

	private com.nhn.android.login.ui.view.NLoginTabletSimpleIdAddButtonView addIdButtonView;
	private com.nhn.android.login.ui.view.NLoginTabletSimpleIdDescriptionView descriptionView;
	private NLoginTabletSimpleIdListView simpleIdListView;
	private NLoginTabletTitleView titleView;


	/**
	 * Example: first resume with checkUserStatus true sets the flag and checks the cookie; later
	 * resumes do nothing. With checkUserStatus false the flag is still set, so no later resume
	 * performs the check either.
	 */
	private void checkLoginCookie() {
		if (loginActivityStarted == false) {
			loginActivityStarted = true;
			if (checkUserStatus == true) {
				checkExistLoginCookieOnActivityStarted((Activity)mContext);
			}
		}
	}

	/**
	 * Any exception leaves the list null, which is treated like an empty list and opens the normal
	 * sign-in screen; the three views are refreshed afterwards in every case and this activity is
	 * not finished here.
	 */
	final void reloadAccounts() {
		ArrayList<String> accountEmailList = null;
		// 계정 목록 조회 중 발생하는 exception(SecurityException 등)은 무시한다.
		try {
			accountEmailList = AccountUtil.getAccountList();
		}
		catch (Exception e) {
			
		}

		// 단말에 계정이 없으면 일반 로그인 화면으로 이동한다.
		if (accountEmailList == null || accountEmailList.size() <= 0) {
			NLoginGlobalUIManager.startNormalSignInActivity(mContext, true,
					null, null, null, false, false);
		}
		simpleIdListView.onResume(null);
		addIdButtonView.onResume();
		descriptionView.onResume();
		
	}
	
	protected void initData() {
		Intent intent = getIntent();
		checkUserStatus = intent.getBooleanExtra("check_userstatus", false);
	}

	protected void initView() {
		simpleIdListView = (NLoginTabletSimpleIdListView) this.findViewById(R$id.nloginresource_simpleid_listview);
		String desc = getResources().getString(R$string.nid_simple_id_description);
		simpleIdListView.setConfig(this, desc, null, false, false);
		simpleIdListView.setListViewClickHandler(
				new NLoginTabletListViewClickHandler() {
					@Override
					public void run(String clickedSimpleId) {
						onClickForLogin(clickedSimpleId);						
					}
				}, 
				new NLoginTabletListViewClickHandler() {
					@Override
					public void run(String clickedSimpleId) {
						reloadAccounts();				
					}
				});	
		
		// add 버튼
		addIdButtonView = (NLoginTabletSimpleIdAddButtonView) this.findViewById(R$id.nloginresource_simpleid_add_btn);
		addIdButtonView.setOnAddBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1.5초 이내의 중복 클릭은 무시한다.
				if (System.currentTimeMillis() > (lastAddClickTime + 1500)) {
					if (AccountUtil.isAddAccountAvailable(mContext) == true) {
						onClickForOtherIdLogin();
					}
					else {
						showCannotAddSimpleIdPopup(false);
					}
					lastAddClickTime = System.currentTimeMillis();
				}
			}
		});
		
		descriptionView = (NLoginTabletSimpleIdDescriptionView) this.findViewById(R$id.nloginresource_simpleid_description_view);
		titleView = (NLoginTabletTitleView)findViewById(R$id.nloginresource_title_view);
		titleView.showBackButton(LoginDefine.SHOW_TITLE_BACKBTN);	// titleview back button visible
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs whenever a started activity returns. It catches only SecurityException, so any
		// other failure of getAccountList is not handled here.
		super.onActivityResult(requestCode, resultCode, data);
		
		// 계정 목록을 가져올 수 없거나 계정이 없으면 이 액티비티를 종료한다.
		try {
			ArrayList<String> simpleIdList = AccountUtil.getAccountList();
			if (simpleIdList.size() <= 0) {
				finish();
			}
		}
		catch (SecurityException e){
			finish();
		}
	}

	/**
	 * 간편 로그인 계정 목록에서 계정을 선택했을 때 처리 메소드.
	 * 
	 * @param clickedSimpleId 선택된 계정 id
	 */
	protected void onClickForLogin(final String clickedSimpleId) {
		// Logs in straight away with the chosen account and the shared connection callback, with
		// no confirmation popup.
		tryAddSharedAccount(clickedSimpleId, true, mNaverLoginConnectionCallBack);
	}

	@Override
	protected void onLoginEventDefaultHandlerForSignInActivity(boolean loginSuccess, LoginType loginType, String id, LoginResult loginResult) {

		// 기본 처리 수행하고,
		super.onLoginEventDefaultHandlerForSignInActivity(loginSuccess, loginType, id, loginResult);

		// On success, RESULT_OK is set first. The screen finishes only when there is no success
		// handler or it is not ready. Otherwise the handler runs and this activity stays open.
		if (loginResult.isLoginSuccess()) {
			// 0. 이 액티비티를 호출한 상위 단에 resultCode를 보낸다.
			setResult(Activity.RESULT_OK);

			// 1. loginSuccessHandler 가 있고 상태가 이상하지 않다면 runnable 을 실행한다.
			if (NLoginGlobalStatus.loginSuccessHandler == null || NLoginGlobalStatus.loginSuccessHandler.getReadyStatus() == false) {
				finish();
			} else {
				NLoginGlobalStatus.loginSuccessHandler.run(mContext);
			}
		}
	}

	/**
	 * 다른 id 로 로그인하기 위해 일반 로그인 화면을 띄운다.
	 */
	protected void onClickForOtherIdLogin() {
		NLoginGlobalUIManager.startNormalSignInActivity(mContext, true, null, null, null, false, false);
	}

	/** 액티비티 최초 생성시 호출됨. 
	 * @param savedInstanceState bundle 객체 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R$layout.nloginresource_activity_simple_signin);

		// 초기 ui start 를 알리고 사전작업 내용이 있으면 수행한다.
		if (NLoginGlobalStatus.uiStartedHandler != null) {
			// Runs only when the handler exists and reports ready. It runs before initView and
			// initData, so before any view is wired or the intent is read.
			if (NLoginGlobalStatus.uiStartedHandler.getReadyStatus() == true) {
				NLoginGlobalStatus.uiStartedHandler.run(mContext);
			}
		}

		// Both must run before onResume, because reloadAccounts uses the views and
		// checkLoginCookie reads checkUserStatus.
		initView();
		initData();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			loginActivityStarted = savedInstanceState.getBoolean("IsLoginActivityStarted");			
		}
	}

	@Override
	protected void onResume() {
		// Accounts and views are refreshed before super.onResume, and the one-time cookie check
		// runs after it.
		reloadAccounts();		
		super.onResume();
		checkLoginCookie();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("IsLoginActivityStarted", loginActivityStarted);
	}
}
