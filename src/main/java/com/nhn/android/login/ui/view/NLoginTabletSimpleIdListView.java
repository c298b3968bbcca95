/*
 * Shows the device's saved login ids as a list in a tablet layout, with optional login and delete
 * buttons per row, a header or description line and a bottom margin. Callers set it up through one
 * of the setConfig overloads or setConfigForMyInfo, and refresh it through onResume. Each of these
 * ends in updateView, which picks the ids, rebuilds the adapter through populateList and sets what
 * is visible. Row buttons carry a tag of the form code|position, which the two click listeners
 * parse. A login click forwards the login id to the login handler. A delete click asks for
 * confirmation, removes the account on a worker thread and reports the removed id to the delete
 * handler.
 */
package com.nhn.android.login.ui.view;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.naver.login.core.util.ViewUtil;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.R$id;
import com.nhn.android.login.R$layout;
import com.nhn.android.login.R$string;
import com.nhn.android.login.account.AccountUtil;
import com.nhn.android.login.connection.CheckConfidentIdCallback;
import com.nhn.android.login.connection.NaverLoginConnection;
import com.nhn.android.login.connection.NaverNidConnection;
import com.nhn.android.login.data.ResponseData;
import com.nhn.android.login.data.SimpleIdAdapter;
import com.nhn.android.login.data.SimpleIdData;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.ui.dialog.NLoginTabletDialog;
import com.nhn.android.login.ui.handler.NLoginTabletListViewClickHandler;
import com.nhn.android.login.util.CookieUtil;

import java.util.ArrayList;

public class NLoginTabletSimpleIdListView extends LinearLayout {

	protected static final String TAG = "NLoginTabletSimpleIdListView";

	/**
	 * Wraps the list; updateView hides it (GONE) whenever it finds no ids to show.
	 */
	private LinearLayout accountListContainer;
	private ListView accountListView;
	private TextView descriptionView;

	/**
	 * Id passed to AccountUtil.getAccountIds when choosing which saved ids to list; both setConfig
	 * and onResume replace it.
	 */
	private String userId;
	private boolean showLoginButton = false;
	/**
	 * Once setConfigForMyInfo sets this, it stays true, and updateView then lists only the
	 * logged-in id (or nothing) instead of the saved ids.
	 */
	private boolean forMyInfo = false;
	private boolean showMargin = false;
	/**
	 * Shown only while headerText is empty, because updateView gives headerText precedence.
	 */
	private CharSequence descriptionText;

	private String headerText;

	Activity activity;

	/**
	 * Each handler receives a Message with what 0 and obj set to the chosen login id; when a
	 * handler is null, the click is not forwarded.
	 */
	NLoginTabletListViewClickHandler deleteClickHandler;
	NLoginTabletListViewClickHandler loginClickHandler;
	private View marginView;

	/**
	 * Rebuilt on every populateList call; the click listeners resolve row positions against
	 * whichever adapter is current.
	 */
	SimpleIdAdapter adapter;

	private boolean showDeleteButton;
	public NLoginTabletSimpleIdListView(Context context) {
		super(context);
		// updateView, reached from the loadAccounts callback, relies on the child views that
		// initViews looks up.
		loadAccounts(context);
		initViews(context);
	}

	public NLoginTabletSimpleIdListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAccounts(context);
		initViews(context);
	}

	/**
	 * With at least one saved account, sends all saved ids to checkConfidentId; after the
	 * callback's own handling, the list is redrawn with showOnlyLoginId false. With no saved
	 * accounts, no request is made.
	 */
	private void loadAccounts(Context context) {

		ArrayList<String> accounts = AccountUtil.getAllAccountIds();
		if (accounts.size() > 0) {
			new NaverNidConnection().checkConfidentId(context, accounts, false,
					new CheckConfidentIdCallback(context) {
						@Override
						public void onResult(ResponseData aResponseData) {
							super.onResult(aResponseData);
							updateView(false);
						}
					});
		}
	}

	/**
	 * Builds one SimpleIdData per id and marks an id as the auto-login id only when someone is
	 * logged in and the id equals getEffectiveId(). For example, ids [a, b] with b logged in give
	 * the flags [false, true]. The new adapter receives the current button flags and both click
	 * listeners.
	 */
	private void populateList(ArrayList<String> arrIds, boolean showOnlyLoginId) {

		ArrayList<SimpleIdData> arrDataId = new ArrayList<SimpleIdData>();
		for (int i = 0; i < arrIds.size(); i++) {
			String id = arrIds.get(i);
			boolean isAutoLoginId;
			if (NLoginManager.isLoggedIn() && NLoginManager.getEffectiveId().equals(id)) {
				isAutoLoginId = true;
			} else {
				isAutoLoginId = false;
			}
			SimpleIdData item = new SimpleIdData(getContext(), id,
					AccountUtil.getAccountInfo(id), isAutoLoginId);
			arrDataId.add(item);
		}

		adapter = new SimpleIdAdapter(getContext(), arrDataId,
				showDeleteButton, showLoginButton, showOnlyLoginId, loginClickListener, deleteClickListener);

		accountListView.setAdapter(adapter);
		// The list does not scroll on its own (setScrollContainer false in initViews), so its
		// height is fixed to fit the rows; if that fails, the error is only logged.
		try {
			ViewUtil.fixListViewHeight(accountListView);
		} catch (Exception e) {
			Logger.debug(TAG, "changing height of Listview failed! " + e.getMessage());
		}
	}

	/**
	 * Chooses the ids first, then the text line, then the margin. Any exception from getAccountIds
	 * leaves arrIds null, which hides the list just as an empty result does.
	 */
	private void updateView(boolean showOnlyLoginId) {
		ArrayList<String> arrIds = null;
		try {
			arrIds = AccountUtil.getAccountIds(userId);
		} catch (Exception e) {
		}
		// In my-info mode the saved ids are discarded. The list holds just the effective id when
		// someone is logged in and that id is non-empty; otherwise it is empty and the list is
		// hidden.
		if (forMyInfo) {
			String loginId = NLoginManager.getEffectiveId();
			arrIds = new ArrayList<String>();
			if (NLoginManager.isLoggedIn() && !TextUtils.isEmpty(loginId)) {
				arrIds.add(loginId);
			}
		}
		if (arrIds != null && arrIds.size() > 0) {
			accountListContainer.setVisibility(View.VISIBLE);
			populateList(arrIds, showOnlyLoginId);
		} else {
			accountListContainer.setVisibility(View.GONE);
		}
		// headerText wins over descriptionText. When only descriptionText is set, the view's
		// visibility is left as the layout or an earlier call set it.
		if (TextUtils.isEmpty(headerText)) {
			if (TextUtils.isEmpty(descriptionText)) {
				descriptionView.setVisibility(View.GONE);
			} else {
				descriptionView.setText(descriptionText);
			}
		} else {
			descriptionView.setVisibility(View.VISIBLE);
			descriptionView.setText(headerText);
		}

		if (showMargin) {
			marginView.setVisibility(View.VISIBLE);
		} else {
			marginView.setVisibility(View.GONE);
		}
	}

	/**
	 * Inflates the shared layout into this LinearLayout and caches the child views; the
	 * findViewById lookups find them only after addView.
	 */
	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View ll = inflater
				.inflate(R$layout.nloginresource_commonlayout_simple_id_list,
						this, false);
		addView(ll);

		accountListContainer = (LinearLayout) findViewById(R$id.nloginglobal_simple_id_managing_list_ok);
		accountListView = (ListView) findViewById(R$id.nloginglobal_simple_id_managing_list);
		accountListView.setScrollContainer(false);
		marginView = findViewById(R$id.nloginresource_simple_signin_margin_view);
		descriptionView = (TextView) findViewById(R$id.nloginglobal_simple_signin_tv_signin_desc);
	}

	@Override
	protected void onFinishInflate() {
		setClickable(true);
	}

	public void onResume(String userId) {
		onResume(userId, false);
	}

	/**
	 * Replaces the configured userId before redrawing, so the list follows the id given here.
	 */
	public void onResume(String userId, boolean showOnlyLoginId) {
		this.userId = userId;
		updateView(showOnlyLoginId);
	}

	public void setConfig(Activity aActivity, CharSequence aDescriptionText,
			String userId, boolean showDeleteButton, boolean showMargin) {
		setConfig(aActivity, aDescriptionText, userId, showDeleteButton, false,
				showMargin);
	}

	public void setConfig(Activity aActivity, CharSequence aDescriptionText,
			String aUserId, boolean showDeleteButton, boolean showLoginButton,
			boolean showMargin) {
		// The (String) cast below picks the header overload rather than calling this one again;
		// the null header lets updateView fall back to this description.
		descriptionText = aDescriptionText;
		setConfig(aActivity, (String) null, aUserId, showDeleteButton,
				showLoginButton, showMargin);
	}

	public void setConfig(Activity aActivity, String headerText, String userId,
			boolean showDeleteButton, boolean showMargin) {
		setConfig(aActivity, headerText, userId, showDeleteButton, false,
				showMargin);
	}

	/**
	 * Every setConfig path ends here; it replaces all settings and redraws the list at once with
	 * showOnlyLoginId false.
	 */
	public void setConfig(Activity aActivity, String aHeaderText, String aUserId,
			boolean aShowDeleteButton, boolean aShowLoginButton, boolean aShowMargin) {
		this.activity = aActivity;
		this.userId = aUserId;
		this.showDeleteButton = aShowDeleteButton;
		this.showLoginButton = aShowLoginButton;
		this.showMargin = aShowMargin;
		this.headerText = aHeaderText;
		updateView(false);
	}

	/**
	 * Lists only the logged-in id, with delete buttons, no login buttons and no margin.
	 */
	public void setConfigForMyInfo(Activity aActivity, String aHeaderText) {
		this.forMyInfo = true;
		setConfig(aActivity, aHeaderText, null, true, false, false);
	}

	public void setListViewClickHandler(
			NLoginTabletListViewClickHandler loginClickHandler,
			NLoginTabletListViewClickHandler deleteClickHandler) {
		this.loginClickHandler = loginClickHandler;
		this.deleteClickHandler = deleteClickHandler;
	}

	/**
	 * Asks for confirmation, then shows a progress dialog and removes the account on a new thread.
	 * The removal result comes back through callback or bfCallback, and each of them ends in
	 * onDeleteFinished. The delete listener passes the row's isSaveId flag as clearCookies.
	 */
	protected void showDiglogForListViewElement(final String accountId,
			final boolean clearCookies) {
		NLoginTabletDialog.showConfirmDlgNoTitle2Btn(getContext(),
				R$string.nloginglobal_simple_delete_id_str_desc_logout,
				R$string.nloginglobal_common_delete,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						NLoginTabletDialog.showProgressDlg(getContext(), R$string.nloginglobal_deleting_token, null);
						new Thread(new Runnable() {
							@Override
							public void run() {
								AccountManagerCallback<Boolean> callback = new AccountManagerCallback<Boolean>() {
									@Override
									public void run(AccountManagerFuture<Boolean> future) {
										// Any failure while reading the future counts as a failed
										// removal.
										boolean result = false;
										try {
											result = future.getResult().booleanValue();
										} catch (Exception e) {
											Logger.logException(e);
										}
										onDeleteFinished(result);
									}
								};
								AccountManagerCallback<Bundle> bfCallback = null;
								// From API 22 the removal result is also delivered through a Bundle callback
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
									bfCallback = new AccountManagerCallback<Bundle>() {
										@Override
										public void run(AccountManagerFuture<Bundle> future) {
											boolean result = false;
											try {
												Bundle bundle = future.getResult();
												// A bundle without the boolean key also counts as a
												// failure.
												if (bundle.containsKey(AccountManager.KEY_BOOLEAN_RESULT)) {
													result = bundle.getBoolean(AccountManager.KEY_BOOLEAN_RESULT);
												}
											} catch (Exception e) {
												Logger.logException(e);
											}
											onDeleteFinished(result);
										}
									};
								}
								AccountUtil.removeAccount(activity,
										accountId, true, callback, bfCallback, null);
							}
						}).start();
					}

					// Notifies the delete handler (what 0, obj the account id) whatever the
					// result, closes the progress dialog, and shows a toast only on failure. When
					// clearCookies is set, it also logs the account out using all NID cookies.
					void onDeleteFinished(boolean result) {

						if (deleteClickHandler != null) {
							Message m = new Message();
							m.what = 0;
							m.obj = accountId;
							deleteClickHandler.sendMessage(m);
						}

						NLoginTabletDialog.hideProgressDlg();

						if (!result) {
							Toast.makeText(getContext(),
									R$string.nloginglobal_logout_toast_id_delete_fail,
									Toast.LENGTH_SHORT).show();
						}
						if (clearCookies) {
							NaverLoginConnection.logout(getContext(), CookieUtil.getAllNidCookie(),
									accountId, false, true, null, null);
						}
					}
				});

	}

	/**
	 * Row tags look like login|2: the part before the bar selects the action and the number after
	 * it is the adapter position. A tag that does not split into exactly two parts is logged and
	 * ignored, and a non-numeric position makes Integer.valueOf throw.
	 */
	private View.OnClickListener loginClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String[] code = ((String)v.getTag()).split("\\|");
			if (code == null || code.length != 2) {
				Logger.error(TAG, "listview error - length :"+(code == null ? "null" : code.length));
				return;
			}
			int pos = Integer.valueOf(code[1]);
			SimpleIdData item = adapter.getItem(pos);
			if ("login".equals(code[0])) {
				boolean selected = item.isSaveId();
				if (LoginDefine.DEVELOPER_VERSION) {
					Logger.debug(TAG, "SimpleIdAdapter log-in id:" + item.getLoginId());
				}

				// While NLoginManager reports a login in progress, the click is dropped; the toast
				// appears only in developer builds.
				if (NLoginManager.isBusy()) {
					if (LoginDefine.DEVELOPER_VERSION) {
						Toast.makeText(getContext(), "이미 로그인 진행 중 (개발버젼만나오는메시지)", Toast.LENGTH_SHORT).show();
					}
					return;
				}
				if (loginClickHandler != null) {
					Message m = new Message();
					m.what = 0;
					m.obj = item.getLoginId();
					loginClickHandler.sendMessage(m);
				}
			} else {
				Logger.error(TAG, "non-valid code : " + code[0]);
			}
		}
	};

	/**
	 * Uses the same tag format, with del as the code; the row's saved-id flag decides whether
	 * cookies are cleared after the deletion.
	 */
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String[] code = ((String)v.getTag()).split("\\|");
			if (code == null || code.length != 2) {
				Logger.error(TAG, "listview error - length :"+(code == null ? "null" : code.length));
				return;
			}
			int pos = Integer.valueOf(code[1]);
			SimpleIdData item = adapter.getItem(pos);
			if ("del".equals(code[0])) {
				showDiglogForListViewElement(item.getLoginId(), item.isSaveId());
			} else {
				Logger.error(TAG, "non-valid code : " + code[0]);
			}
		}
	};

	/**
	 * A null or empty argument keeps the previous description. Unlike updateView, this always sets
	 * the view's visibility and ignores headerText.
	 */
	public void updateListDescription(Spanned changedStr) {
		if (!TextUtils.isEmpty(changedStr)) {
			descriptionText = changedStr;
		}
		if (TextUtils.isEmpty(descriptionText)) {
			descriptionView.setVisibility(View.GONE);
		} else {
			descriptionView.setVisibility(View.VISIBLE);
			descriptionView.setText(descriptionText);
		}
	}
}
