/*
 * Shows a sign-in form for adding an account and hands the chosen or newly logged-in id back to
 * the caller as a "selected_id" extra with RESULT_OK. onCreate sets the layout, then runs initView
 * before initData, because initData uses the views that initView looks up and reads the caller's
 * intent extras. A login starts from the password field's done key or from the login button.
 * onLoginEventDefaultHandlerForSignInActivity finishes with the account's effective id on success.
 * isLoginActivityStarted survives recreation, so the first focus is set only once.
 */
package com.nhn.android.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.naver.login.core.util.LoginPreferences;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.R$id;
import com.nhn.android.login.R$layout;
import com.nhn.android.login.R$string;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.NaverAccount;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.ui.handler.NLoginTabletListViewClickHandler;
import com.nhn.android.login.ui.view.NLoginGlobalEditView;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdListView;

/**
 * 간편로그인 계정 추가 화면. 상속 받아서 사용.
 * 
 * @see NLoginGlobalDefaultSignInActivity
 *
 */
public class NLoginGlobalDefaultAddIdActivity extends NLoginGlobalDefaultSignInActivity implements View.OnClickListener {

	/**
	 * Keys for extras the caller may put on the starting intent; initData reads
	 * IS_ID_FIELD_ENABLE, SHOW_SIMPLEID_LISTVIEW, ID, ERROR_MSG_TITLE and ERROR_MSG_TEXT.
	 */
	public class AddSimpleIdIntentData {

		public static final String IS_ID_FIELD_ENABLE = "is_id_field_enable"; /*if enabled,  default :true*/
		
		public static final String SHOW_SIMPLEID_LISTVIEW = "show_simpleid_listview"; /*if enabled, default :false*/
		
		public static final String ID = "id"; /*Accounts-ID*/

		public static final String ERROR_MSG_TITLE = "error_msg_title";
		public static final String ERROR_MSG_TEXT = "error_msg_text";

		public static final String APP_NAME = "app_name";
		public static final String CONSUMER_KEY = "consumer_key";
		public static final String APP_NAME_FROM_SERVER = "app_name_from_server";
	}

	private LinearLayout layoutOtherIdLogin;
	
	private TextView tvDpiChecker;

	protected NLoginTabletSimpleIdListView mSimpleIdListView;

	protected TextView mTvSimpleIdDesc;

	protected LinearLayout mLayoutSimpleIdDesc;

	/**
	 * 다른 아이디 로그인 영역 표시 여부
	 */
	private boolean showSimpleIdListView = false;
	/**
	 * Id taken from the ID extra; it is given to the list view's setConfig and to every
	 * updateView, and when non-empty it is pre-filled in the id field.
	 */
	protected String mPassedId;

	/**
	 * Set on the first onResume and saved under "IsLoginActivityStarted", so a recreated activity
	 * does not move the focus again.
	 */
	private boolean isLoginActivityStarted = false;

	/**
	 * With a non-empty passed id, the id field is filled, made editable only if mIDFieldChangable,
	 * and focus goes to the password; e.g. ID "abc" gives a filled id field and a focused
	 * password, while null or "" leaves focus on the id field.
	 */
	private void focusInitialEditView() {
		NLoginGlobalEditView viewForRequestingFocus = mEditViewId;
		/** Id 부분에 세팅해야 하는 id 값 존재 시,세팅하고, 비밀번호로 포커스 이동 */
		if(mPassedId !=null && mPassedId.length() > 0){
			mEditViewId.setText(mPassedId);
			mEditViewId.setEnabledGlobalEditView(mIDFieldChangable);
			viewForRequestingFocus=mEditViewPw;
		}
		 	
		viewForRequestingFocus.setFocus(true);
	}

	@Override
	protected void initData() {
		super.initData();
		
		String errorMsgTitle = null;
		String errorMsgText = null;
		
		Intent intentFromCaller = this.getIntent();
		if(intentFromCaller != null) {
			// The extra defaults to true, so the false set in onCreate only lasts while the intent
			// lacks this key.
			mIDFieldChangable = this.getIntent().getBooleanExtra(AddSimpleIdIntentData.IS_ID_FIELD_ENABLE, true);
			showSimpleIdListView = this.getIntent().getBooleanExtra(AddSimpleIdIntentData.SHOW_SIMPLEID_LISTVIEW, false);
			mPassedId = intentFromCaller.getStringExtra(AddSimpleIdIntentData.ID);
			errorMsgTitle = this.getIntent().getStringExtra(AddSimpleIdIntentData.ERROR_MSG_TITLE);
			errorMsgText = this.getIntent().getStringExtra(AddSimpleIdIntentData.ERROR_MSG_TEXT);
		}
		
		
		// layoutOtherIdLogin is assigned in initView, which is why onCreate calls initView first;
		// the area stays hidden unless the extra is true.
		if(showSimpleIdListView) {
			layoutOtherIdLogin.setVisibility(View.VISIBLE);
		} else {
			layoutOtherIdLogin.setVisibility(View.GONE);
		}

		// Only the text decides whether a message is shown; a title sent without text is ignored.
		if(errorMsgText!=null)
			showErrorMsg(errorMsgTitle,errorMsgText);  
		
		mSimpleIdListView = (NLoginTabletSimpleIdListView) findViewById(R$id.nloginresource_simpleid_listview);
		mSimpleIdListView.setConfig(NLoginGlobalDefaultAddIdActivity.this, getResources().getString(R$string.nid_simple_id_description), mPassedId, false, true);
		// The first handler returns the tapped id unchanged as "selected_id" and closes the
		// screen; the second only refreshes the views.
		mSimpleIdListView.setListViewClickHandler(
				new NLoginTabletListViewClickHandler() {
					@Override
					public void run(String arg) {
						// Account List View를 선택했을 경우, Activity를 종료한다.
						Intent data = new Intent();
						data.putExtra("selected_id", arg);
						setResult(RESULT_OK, data);
						finish();
					}
				},
				new NLoginTabletListViewClickHandler() {
					@Override
					public void run(String msg) {
						updateView();
					}
				});
	}
	
	@Override
	protected void initView(View.OnClickListener clickListener) {
		super.initView(clickListener);

        // 비밀번호 입력창에서 완료 시 계정 추가 실행
        mEditViewPw.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean returnValue = false;
				if(actionId == EditorInfo.IME_ACTION_DONE) {
					doAddId();
					returnValue = true;
				}
                return returnValue;
            }
        });

		mLayoutSimpleIdDesc = (LinearLayout) findViewById(R$id.naveroauthlogin_layout_login_desc);
		mTvSimpleIdDesc = (TextView) findViewById(R$id.naveroauthlogin_textview_login_desc);
		layoutOtherIdLogin = (LinearLayout) findViewById(R$id.nloginglobal_simple_signin_other_id_login);

	}
	
	/**
	 * When mPassActivityResultCode is set and the child screen returned RESULT_OK, its
	 * "selected_id" is passed on and this screen finishes. If reading the returned intent throws,
	 * for example because it is null, the result code is still set, without data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(this.mPassActivityResultCode && resultCode == RESULT_OK) {
			try{
				Intent returnedIntent = new Intent();
				returnedIntent.putExtra("selected_id", data.getStringExtra("selected_id"));
				this.setResult(resultCode, returnedIntent);
			}
			catch(Exception e){
				e.printStackTrace();
				
				this.setResult(resultCode);
			}
			finish();			
		} else {
			if (LoginDefine.DEVELOPER_VERSION) {
				Logger.debug("NLoginGlobalDefaultAddIdActivity", "requestCode:" + requestCode + ",resultCode:" + resultCode);
			}
			// Request 2 ending with code 500 carries RESULT_TITLE and RESULT_TEXT for the error
			// message; other combinations are only logged in developer builds.
			if (requestCode == 2 && resultCode == 500) {
				String loginResCode = data.getStringExtra("RESULT_CODE");
				String resultTitle = data.getStringExtra("RESULT_TITLE");
				String resultText = data.getStringExtra("RESULT_TEXT");
				if (LoginDefine.DEVELOPER_VERSION) {
					Logger.debug("NLoginGlobalDefaultAddIdActivity", "loginResCode:" + loginResCode + ", resultText:" + resultText);
				}
				showErrorMsg(resultTitle,resultText);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the login button is handled; other views registered with this listener do nothing.
		if (v == mBtnLogin) {
			doAddId();
		}
	}
	
	@Override
	protected void onClickForAddId(String usrId, String usrPW) {
		if (NaverAccount.isValidNaverAccount(usrId)) {
			showConfirmDlgNoTitleOneBtn(mContext, "no group id - 적절한 메시지를 넣어주세요");
		}
		else {
			tryDoNormalLogin(usrId, usrPW, "", "", false, false, true, mNaverLoginConnectionCallBack);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content, so
		// this call has to stay above it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R$layout.nloginresource_activity_simple_id_add);

		mContext = this;
		// Set before initData, which replaces it with the IS_ID_FIELD_ENABLE extra when an intent
		// is present.
		mIDFieldChangable = false;
		initView(this);
		initData();
		
		if(LoginDefine.DEVELOPER_VERSION){
			tvDpiChecker = (TextView) findViewById(R$id.nloginresource_common_dpi_checker);
			tvDpiChecker.setText(tvDpiChecker.getText()+"|"+LoginPreferences.getDpiCheckerText(mContext));
		}
		
	}

	/**
	 * The parent handles the event first; only a successful login sets RESULT_OK with mEffectiveId
	 * and closes the screen, and a failed one leaves the form open. The developer-build logs read
	 * loginResult.mAccountInfo.
	 */
	@Override
	protected void onLoginEventDefaultHandlerForSignInActivity(boolean isSigningIn,
			LoginType logTy, String id, LoginResult loginResult) {
		if (LoginDefine.DEVELOPER_VERSION){
			Logger.debug("NLoginGlobalDefaultAddIdActivity", "onLoginEventDefaultHandlerForSignInActivity");
		}
		super.onLoginEventDefaultHandlerForSignInActivity(isSigningIn, logTy, id, loginResult);
		if (LoginDefine.DEVELOPER_VERSION) {
			Logger.debug("NLoginGlobalDefaultAddIdActivity", "isLoginSuccess:" + loginResult.isLoginSuccess());
			Logger.debug("NLoginGlobalDefaultAddIdActivity", "isLoginSuccess - id :" + loginResult.mAccountInfo.mEffectiveId);
			Logger.debug("NLoginGlobalDefaultAddIdActivity", "isLoginSuccess - fullId :" + id);
			Logger.debug("NLoginGlobalDefaultAddIdActivity", "isLoginSuccess - nfullId :" + loginResult.mAccountInfo.mNaverFullId);
		}

		if (loginResult.isLoginSuccess()) {
			Intent data = new Intent();
			data.putExtra("selected_id", loginResult.mAccountInfo.mEffectiveId);
			setResult(RESULT_OK, data);
			// 액티비티를 종료한다.
			finish();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			isLoginActivityStarted = savedInstanceState.getBoolean("IsLoginActivityStarted");
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		
		// The list is refreshed on every resume, while the initial focus is applied only on the
		// first one.
		updateView();
		if (!isLoginActivityStarted) {
			isLoginActivityStarted = true;
			focusInitialEditView();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("IsLoginActivityStarted", isLoginActivityStarted);
	}

	/**
	 * Reloads the list with the passed id and shows the description area; called from onResume and
	 * from the list's refresh handler.
	 */
	protected void updateView(){

		mSimpleIdListView.onResume(mPassedId);
		
		mLayoutSimpleIdDesc.setVisibility(View.VISIBLE);
		
		mTvSimpleIdDesc.setText("적절히 구현해주세요");
	}
}
