package com.nhn.android.login.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.NLoginGlobalStatus;
import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.R$id;
import com.nhn.android.login.R$layout;
import com.nhn.android.login.R$string;
import com.nhn.android.login.account.AccountUtil;
import com.nhn.android.login.callback.LogoutEventCallBack;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.ui.handler.NLoginTabletListViewClickHandler;
import com.nhn.android.login.ui.view.NLoginGlobalCopyrightView;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdAddButtonView;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdDescriptionView;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdListView;

/**
 * 로그인 정보(로그아웃, otn 버튼)와 간편 로그인 계정 목록을 보여주는 화면.
 */
public class NLoginGlobalSignInInfoActivity extends NLoginGlobalDefaultActivity implements View.OnClickListener {
	/** otn 버튼 */
	private Button otnButton;
	/** sign out 버튼 */
	private Button signOutButton;
	/** my info for simple id 리스트뷰 */
	private NLoginTabletSimpleIdListView myInfoListView;
	/** 계정 리스트 뷰 */
	private NLoginTabletSimpleIdListView simpleIdListView;
	/**계정 추가 버튼 뷰*/
	private NLoginTabletSimpleIdAddButtonView addIdButtonView;
	/** 안내 문구 뷰 */
	private NLoginTabletSimpleIdDescriptionView descriptionView;
	/** copyright 문구 뷰 */
	private NLoginGlobalCopyrightView copyrightView;
	/** 로그아웃 상태일 때 로그인 액티비티를 띄울지 여부 */
	private boolean runLoginActivity = false;
	/** 스크롤뷰 */
	private ScrollView scrollView;

	/**
	 * Sets the visibility of both buttons from the current login state, so it is safe to call
	 * again whenever that state may have changed.
	 */
	private void updateLoginButtons() {
		// 로그인 상태면 otn, sign out 버튼
		if (NLoginManager.isLoggedIn()) {
			// groupId 이면 otn 버튼을 숨긴다.
			if (NLoginManager.isGroupId()) {
				// The otn button stays hidden for a group id, even while logged in.
				otnButton.setVisibility(View.GONE);
			} else {
				otnButton.setVisibility(View.VISIBLE);
			}
			signOutButton.setVisibility(View.VISIBLE);
		// 로그인 상태가 아니면 모든 버튼 gone
		} else {
			otnButton.setVisibility(View.GONE);
			signOutButton.setVisibility(View.GONE);
		}
	}

	// 선택한 간편 로그인 계정으로 전환할지 확인 팝업을 띄운다.
	private void invokeSystemMethod(final String simpleId) {
		// The account switch runs only from the positive button; the negative button has no
		// listener, so cancelling leaves the current login unchanged.
		DialogInterface.OnClickListener positiveClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tryAddSharedAccount(simpleId, true, mNaverLoginConnectionCallBack);
			}
		};

		showConfirmDlgNoTitle2Btn(mContext, R$string.nloginglobal_simple_change_id_str_desc, positiveClick, null);
	}

	/**
	 * Brings every view in line with the current login state; simpleIdModified is passed only to
	 * the my-info list, and is true only after a login event.
	 */
	private void refreshAll(boolean simpleIdModified) {
		this.updateLoginButtons();

		// simple id 리스트뷰 refresh.
		simpleIdListView.onResume(NLoginManager.getEffectiveId());

		// my info for simple id 리스트뷰 refresh.
		myInfoListView.onResume(null, simpleIdModified);

		// add 버튼 refresh.
		addIdButtonView.onResume();

		// 안내문구 refresh.
		descriptionView.onResume();
		
		// 로그인 상태가 아니면 로그인 액티비티를 띄우거나 finish 한다.
		if (NLoginManager.isLoggedIn() == false) {
			// runLoginActivity 이면 로그인 페이지를 띄운다.
			if (runLoginActivity == true) {
				// Opens the login screen once; clearing the flag afterwards means the next refresh
				// while still logged out finishes this activity instead of reopening login.
				NLoginManager.startLoginActivityFullSpec(this, 100, -1, true, true, true, false);
				runLoginActivity = false;
			} else {
				// Without a login there is nothing to show here, so the screen closes.
				finish();
			}
		}
	}

	/**
	 * The extra is read only when logged out; a logged-in start always leaves runLoginActivity
	 * false.
	 */
	protected void initData() {
		mPassActivityResultCode = false;
		
		// intent를 통해서 데이터 가져오기.
		if (NLoginManager.isLoggedIn() == false) {
			Intent intent = getIntent();
			// 로그인 액티비티 구동 유무.
			runLoginActivity = intent.getBooleanExtra(SignInInfoIntentData.RUN_LOGIN_ACTIVITY, false);
		}
	}

	protected void initView() {
		scrollView = (ScrollView) this.findViewById(R$id.nloginresource_signininfo_scrollview);
		// sign out 버튼
		signOutButton = (Button) this.findViewById(R$id.nloginglobal_signin_info_btn_signout);
		// Clearing the transformation method shows the label as written, without the default
		// all-caps transform.
		signOutButton.setTransformationMethod(null);
		signOutButton.setOnClickListener(this);
		// otn 버튼
		otnButton = (Button) this.findViewById(R$id.nloginglobal_signin_info_btn_otn);
		otnButton.setTransformationMethod(null);
		otnButton.setOnClickListener(this);
		// my info for simple id 리스트뷰
		myInfoListView = (NLoginTabletSimpleIdListView) this.findViewById(R$id.nloginresource_simpleid_listview_for_myinfo);
		// The my-info list is given no selected id; its click handler only refreshes the screen.
		myInfoListView.setConfigForMyInfo(this, null);
		myInfoListView.setListViewClickHandler(null, new NLoginTabletListViewClickHandler() {
			@Override
			public void run(String clickedSimpleId) {
				refreshAll(false);
			}
		});
		// simple id 리스트뷰
		simpleIdListView = (NLoginTabletSimpleIdListView) this.findViewById(R$id.nloginresource_simpleid_listview);
		String desc = getResources().getString(R$string.nid_simple_id_description);
		// The account list marks the effective id as current; refreshAll hands it the id again,
		// since it may change after a login or logout.
		simpleIdListView.setConfig(this, desc, NLoginManager.getEffectiveId(), true, true);
		simpleIdListView.setListViewClickHandler(new NLoginTabletListViewClickHandler() {
			@Override
			public void run(String clickedSimpleId) {
				onClickForLogin(clickedSimpleId);
			}
		}, new NLoginTabletListViewClickHandler() {
			@Override
			public void run(String clickedSimpleId) {
				refreshAll(false);
			}
		});
		// add 버튼
		addIdButtonView = (NLoginTabletSimpleIdAddButtonView) this.findViewById(R$id.nloginresource_simpleid_add_btn);
		addIdButtonView.setOnAddBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 계정추가 가능하면 계정추가 진행, 아니면 계정추가 불가능 안내 팝업 display.
				if (AccountUtil.isAddAccountAvailable(mContext) == true) {
					onClickForOtherIdLogin();
				} else {
					showCannotAddSimpleIdPopup(false);
				}
			}
		});
		// copyright
		copyrightView = (NLoginGlobalCopyrightView) findViewById(R$id.nloginresource_footer_copyright_view);
		copyrightView.showAccountInfo(true);
		// 안내문구
		descriptionView = (NLoginTabletSimpleIdDescriptionView) this.findViewById(R$id.nloginresource_simpleid_description_view);
	}

	// ----------------------------------------------------------------------------------------------------------------
	/**
	 * 클릭 이벤트 발생시 처리 메소드.
	 *
	 * @param	v	클릭된 버튼 객체.
	 */
	@Override
	public void onClick(View v) {
		// sign out 버튼 클릭시
		if (signOutButton == v) {
			onClickForLogout(mContext);
			// otn 버튼 클릭시.
		} else if (otnButton == v) {
			NLoginGlobalUIManager.startOtnViewActivity(NLoginGlobalSignInInfoActivity.this);
		}
	}

	/**
	 * 간편 로그인 계정 목록에서 계정을 선택했을 때 처리 메소드.
	 *
	 * @param	clickedSimpleId	선택된 계정 id
	 */
	protected void onClickForLogin(final String clickedSimpleId) {
		invokeSystemMethod(clickedSimpleId);
	}

	/**
	 * 다른 id 로 로그인하기 위해 일반 로그인 화면을 띄운다.
	 */
	protected void onClickForOtherIdLogin() {
		NLoginGlobalUIManager.startNormalSignInActivity(mContext, true, null, null, null, false, false);
	}

	/**
	 * sign out 버튼 클릭시 처리 메소드.
	 */
	protected void onClickForLogout(Context context) {
		NLoginManager.nonBlockingLogout(context, true, logoutCallBack);
	}

	/**
	 * The progress dialog is shown on start and hidden on result, and the screen finishes whatever
	 * the result, so a failed logout also closes it.
	 */
	private LogoutEventCallBack logoutCallBack = new LogoutEventCallBack() {
		
		@Override
		public void onLogoutResult(boolean result) {
			hideProgressDlg();
			finish();
		}
		
		@Override
		public void onLogoutStart() {
			if(LoginDefine.DEVELOPER_VERSION) {
				Logger.debug("NLoginGlobalSignInInfoActivity", "onLogoutStart() - logoutCallback");
			}
			showProgressDlg(mContext, R$string.nloginglobal_signin_logging_out, null);
		}
	};

	/**
	 * 액티비티 최초 생성시 호출됨.
	 *
	 * @param	savedInstanceState	bundle 객체
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R$layout.nloginresource_activity_signin_info);

		// initData runs before initView, so runLoginActivity is already set when onResume first
		// calls refreshAll.
		initData();
		initView();
		
		// 초기 ui start 를 알리고 사전작업 내용이 있으면 수행한다.
		if (NLoginGlobalStatus.uiStartedHandler != null) {
			if (NLoginGlobalStatus.uiStartedHandler.getReadyStatus() == true) {
				NLoginGlobalStatus.uiStartedHandler.run(mContext);
			}
		}
	}

	/**
	 * 로그인 완료후 수행할 동작 정의(default handler) 
	 */
	@Override
	protected void onLoginEventDefaultHandlerForSignInActivity(boolean loginSuccess, LoginType loginType, String id, LoginResult loginResult) {
		// 기본 처리 수행하고,
		super.onLoginEventDefaultHandlerForSignInActivity(loginSuccess, loginType, id, loginResult);

		// 클라이언트 default 처리.
		refreshAll(true);

		// loginResult may be null here, so it is checked before use; on success the view scrolls
		// back to the top.
		if (loginResult != null && loginResult.isLoginSuccess()) {
			// 로그인 성공 핸들러 실행.
			if (NLoginGlobalStatus.loginSuccessHandler != null) {
				if (NLoginGlobalStatus.loginSuccessHandler.getReadyStatus() == true) {
					NLoginGlobalStatus.loginSuccessHandler.run(mContext);
				}
			}
			scrollView.fullScroll(ScrollView.FOCUS_UP);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes on every resume, so changes made in other screens are shown; this also starts
		// login or finishes when logged out.
		refreshAll(false);
	}
	
	public static class SignInInfoIntentData {
		private final NLoginGlobalSignInInfoActivity activity;
		public static final String RUN_LOGIN_ACTIVITY = "run_login_activity";

		public SignInInfoIntentData(NLoginGlobalSignInInfoActivity activity) {
			this.activity = activity;
		}
	}
}
