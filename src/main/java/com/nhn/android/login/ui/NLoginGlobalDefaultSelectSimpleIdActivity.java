/*
 * Lists the simple-login accounts on the device and returns the tapped one to the caller. It opens
 * NLoginGlobalDefaultAddIdActivity with request code 128 when no account exists or when the add
 * button is pressed and an account can be added. onCreate runs initData before initView, because
 * initView passes the description text and button string that initData prepares. Ids chosen on the
 * add screen are forwarded as "selected_id" with RESULT_OK. mAddIdStartedInCreate stops the first
 * onResume from opening the add screen a second time.
 */
package com.nhn.android.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.naver.login.core.util.LoginPreferences;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.R$id;
import com.nhn.android.login.R$layout;
import com.nhn.android.login.R$string;
import com.nhn.android.login.account.AccountUtil;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.NaverAccount;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.ui.handler.NLoginTabletListViewClickHandler;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdAddButtonView;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdDescriptionView;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdListView;

import java.util.ArrayList;

/**
 * 간편 로그인 아이디 선택 화면.
 * @see NLoginGlobalDefaultActivity
 */
public class NLoginGlobalDefaultSelectSimpleIdActivity extends NLoginGlobalDefaultActivity {

	/**
	 * Request code for the add screen; onActivityResult uses it to recognise that screen's result.
	 */
	protected static final int REQUEST_CODE_FOR_ADD_ID = 128;

	/**
	 * Both flags are passed to the list view's setConfig in initView, so a subclass must set them
	 * before initView runs.
	 */
	protected boolean isShowLoggedIdElementChecker = false;
	protected boolean isWorkingWhenShowingChecker = false;
	protected Spanned mDescriptionOfListView;
	protected int mResourceDescriptionOfBtnAddId;
	/*
	 * 화면을 구성하는 View (ListView, AddButtonView, DescriptionView)
	 */
	protected NLoginTabletSimpleIdListView mSimpleIdListView;
	private NLoginTabletSimpleIdAddButtonView addIdButtonView;
	private NLoginTabletSimpleIdDescriptionView descriptionView;
	private TextView tvDpiChecker;
	/**
	 * True after onCreate has opened the add screen; updateView skips its own launch once and then
	 * clears it. E.g. no accounts: onCreate launches and sets true, the first updateView sees an
	 * empty list but skips, and sets false again.
	 */
	private boolean mAddIdStartedInCreate = false;
	
	protected void initData(Bundle savedInstanceState) {
		// String.format with no arguments still parses the resource text, so a literal % in it
		// must be written as %%.
		mDescriptionOfListView = Html.fromHtml(String.format(mContext.getString(R$string.nloginresource_login2regotp_simple_login_desc)));
		mResourceDescriptionOfBtnAddId = R$string.nloginresource_login2regotp_btn_otherid;
	}
	protected void initView() {

		mSimpleIdListView = (NLoginTabletSimpleIdListView) findViewById(R$id.nloginresource_simpleid_listview);
		mSimpleIdListView.setConfig(NLoginGlobalDefaultSelectSimpleIdActivity.this, mDescriptionOfListView, null, isShowLoggedIdElementChecker, isWorkingWhenShowingChecker, false);
		mSimpleIdListView.setListViewClickHandler(
				new NLoginTabletListViewClickHandler() {
					
					@Override
					public void run(String arg) {
						Intent data = new Intent();
						// Unlike the add screen, this returns the id converted by getNaverUserId
						// rather than the raw list value.
						data.putExtra("selected_id", NaverAccount.getNaverUserId(arg));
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
		
		addIdButtonView = (NLoginTabletSimpleIdAddButtonView) findViewById(R$id.nloginresource_simpleid_add_btn);
		addIdButtonView.setDescriptionText(mResourceDescriptionOfBtnAddId);
		addIdButtonView.setOnAddBtnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the add screen only if the device allows adding an account; otherwise it
				// shows the cannot-add popup.
				boolean isPhoneSettingAccount = AccountUtil.canAddAccount(mContext);
				
				if(isPhoneSettingAccount){
					startAddIdActivity();
				}else{
					showCannotAddSimpleIdPopup(true);
				}
			}
		});
		descriptionView = (NLoginTabletSimpleIdDescriptionView) findViewById(R$id.nloginresource_simpleid_description_view);
		
	}

	@Override
	protected void onActivityResult(int _requestCode, int resultCode, Intent data){
		
		if(_requestCode == 2 && resultCode == 500) {
			String loginResCode = data.getStringExtra("RESULT_CODE");
			String resultTitle = data.getStringExtra("RESULT_TITLE");
			String resultText = data.getStringExtra("RESULT_TEXT");
			if(LoginDefine.DEVELOPER_VERSION){
				Logger.debug("NLoginGlobalDefaultSelectSimpleIdActivity", "loginResCode:"+loginResCode+", resultText:"+resultText);
			}
			showErrorMsg(resultTitle,resultText);
		}
		// From the add screen: if accounts now exist and the result carries extras, the selected
		// id is forwarded and the screen closes. If accounts exist but there are no extras, it
		// stays open on the list. If there are none, it closes without setting a result. An
		// exception here is printed and the screen stays open. Any other request code except 2
		// closes the screen.
		if (_requestCode == REQUEST_CODE_FOR_ADD_ID) {
			try {
				ArrayList<String> idList = AccountUtil.getAccountIdList();

				if (idList != null && idList.size() > 0) {
					String selected_id = null; 
					if(data!= null && data.getExtras()!=null ){
						selected_id = data.getExtras().getString("selected_id");
						if(LoginDefine.DEVELOPER_VERSION){
							Logger.debug("NLoginGlobalDefaultSelectSimpleIdActivity","onActivityResult:success");
							Logger.debug("NLoginGlobalDefaultSelectSimpleIdActivity","dataextra:"+data.getExtras());
							Logger.debug("NLoginGlobalDefaultSelectSimpleIdActivity","selected_id:"+selected_id);
						}
						Intent returnIntent = new Intent();
						returnIntent.putExtra("selected_id", selected_id);
						setResult(RESULT_OK,returnIntent);
						finish();
					}
				} else {
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}else
			if(_requestCode != 2)
				finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (LoginDefine.DEVELOPER_VERSION) {
			Logger.debug("NLoginGlobalDefaultSelectSimpleIdActivity","onCreated() ");

		}
		setContentView(R$layout.nloginresource_activity_simple_signin);

		initData(savedInstanceState);
		initView();

		/* 기등록 ID 가 없는 경우 추가 등록부터 실행 */
		try {
			// A null or empty account list sends the user straight to the add screen; a failure of
			// the lookup is ignored and the list is shown as usual.
			ArrayList<String> idList = AccountUtil.getAccountIdList();
			if (idList == null || idList.size() <= 0) {
				startAddIdActivity();
				mAddIdStartedInCreate = true;
			}
		} catch (Exception uex) {

		}
		
		if(LoginDefine.DEVELOPER_VERSION){
			tvDpiChecker = (TextView) findViewById(R$id.nloginresource_common_dpi_checker);
			tvDpiChecker.setText(tvDpiChecker.getText()+"|"+LoginPreferences.getDpiCheckerText(mContext));
		}
	}

	@Override
	protected void onLoginEventDefaultHandlerForSignInActivity(boolean isSigningIn, LoginType logTy, String id, LoginResult loginResult) {
		super.onLoginEventDefaultHandlerForSignInActivity(isSigningIn, logTy, id, loginResult);
		if (LoginDefine.DEVELOPER_VERSION) {
			Logger.debug("NLoginGlobalDefaultSelectSimpleIdActivity", "onLoginEventDefaultHandlerForSignInActivity() isSigningIn?" + isSigningIn + ", fullId :" + id);
		}
	}

	@Override
	protected void onResume() {
		// updateView runs on every resume and may open the add screen by itself when the account
		// list is empty.
		updateView();
		super.onResume();
	}

	/**
	 * All extras of this screen's intent, such as ID or IS_ID_FIELD_ENABLE, are copied to the add
	 * screen, so a caller configures both screens through one intent.
	 */
	protected void startAddIdActivity() {
		String toastText = "상속받아 구현하세요 : NLoginGlobalDefaultSelectSimpleIdActivity";
		Toast.makeText(mContext, toastText, Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(this, NLoginGlobalDefaultAddIdActivity.class);
		Intent toForwardIntent = this.getIntent();
		if(toForwardIntent != null && toForwardIntent.getExtras() != null) {
			intent.putExtras(toForwardIntent.getExtras());
		}
		startActivityForResult(intent, REQUEST_CODE_FOR_ADD_ID);
	}

	protected void updateView(){
		// The launch is skipped only for the first call after onCreate already started the add
		// screen; the flag is cleared either way, so later resumes with an empty list open it
		// again.
		if (AccountUtil.getAccountIdList().size() <= 0 && !mAddIdStartedInCreate) {
			startAddIdActivity();
		}
		mAddIdStartedInCreate = false;
		
		// null means no passed id is given to the list, unlike the add screen, which passes its
		// own.
		mSimpleIdListView.onResume(null);
		addIdButtonView.onResume();

		descriptionView.onResume();

	}
}
