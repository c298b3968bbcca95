/*
 * Shows a logout confirmation popup for one account: a plain Dialog below Honeycomb, a
 * DialogFragment otherwise, each given the context, account id, logout callback and a back-key
 * listener. The context and callback are static, so all instances share them and the most recent
 * constructor call wins. destroy clears both and calls the dialog fragment's own destroy; pressing
 * back on the popup dismisses it and calls destroy.
 */
package com.nhn.android.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.Window;

import com.nhn.android.login.callback.LogoutEventCallBack;

public class NLoginLogoutPopup {
	/** 로그아웃만 하기 위한 flag */
	public static final int LOGOUT_ONLY        = 100;
	/** 토큰 삭제 flag */
	public static final int DELETE_TOKEN       = 200;
	/** 모든 토큰 삭제 flag */
	public static final int DELETE_ALL_TOKEN   = 300;
	
	private String accountId;
	/**
	 * Static and shared by every instance, so it holds the last context given to any constructor
	 * until destroy sets it to null.
	 */
	private static Context context;
	private static LogoutEventCallBack logoutCallBack;
	/**
	 * Acts only on the back key's ACTION_DOWN, so the matching key-up does not dismiss or destroy
	 * twice. Returning false leaves the event unconsumed, so the dialog's default key handling
	 * still runs.
	 */
	DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{
				if (keyCode == KeyEvent.KEYCODE_BACK) 
				{							
					dialog.dismiss();
					destroy();
				}
			}
			return false;									
		}
	};
	
	public NLoginLogoutPopup(Context context, String accountId, String email, LogoutEventCallBack logoutCallBack) {
		// Writes the shared static fields through this; accountId is the only per-instance state.
		this.context = context;
		this.accountId = accountId;
		this.logoutCallBack = logoutCallBack;
	}
	
	/**
	 *  정적으로 보관한 context 와 callback 을 해제한다.
	 */
	public static void destroy() {
		context = null;
		logoutCallBack = null;
		NLoginGlobalLogoutDialogFragment.destroy();
	}
	
	@SuppressWarnings("deprecation")
	public void showLogoutPopup(String email) {
		// API 11 미만에서는 Dialog, 그 이상에서는 DialogFragment 로 팝업을 띄운다.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			NLoginGlobalLogoutDialog dialog = new NLoginGlobalLogoutDialog(context);
			dialog.setPopupListener(context, accountId, logoutCallBack);
			dialog.setOnKeyListener(keyListener);
			Window window = dialog.getWindow();
			window.setBackgroundDrawableResource(android.R.color.transparent);
			window.requestFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
		} else {
			NLoginGlobalLogoutDialogFragment dialog = new NLoginGlobalLogoutDialogFragment();
			dialog.init(context, accountId, logoutCallBack, keyListener);			
			// Casts the stored context to Activity to get its fragment manager, so on this path
			// the context must be an Activity.
			dialog.show(((Activity) context).getFragmentManager(),	"logoutDialog");
		}		
	}
}
