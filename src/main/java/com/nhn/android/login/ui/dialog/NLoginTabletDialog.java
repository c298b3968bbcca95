/*
 * Static helpers that track one alert dialog and one progress dialog in static fields and replace
 * them on each show call, dismissing the old dialog before building the new one. Every overload
 * ends in one of two full methods: the nine-argument showConfirmDlg or the four-argument
 * showProgressDlg. The two dialogs are guarded by separate lock objects. Exceptions from the
 * dialog framework are logged and not rethrown.
 */
package com.nhn.android.login.ui.dialog;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.R$string;
import com.nhn.android.login.R$style;
import com.nhn.android.login.connection.CommonConnection;
import com.nhn.android.login.connection.NaverLoginConnection;
import com.nhn.android.login.logger.Logger;

/**
 * Intenal Library에서 사용하는 각종 다이얼로그를 표시하는데 필요한 객체
 */
public class NLoginTabletDialog 
{
	/**
	 * Locks for the progress and alert dialog fields; the static synchronized methods also hold
	 * the class lock, while the four-argument showProgressDlg and hideConfirmDlg take only these.
	 */
	public static Object mProgressDialogSync = new Object();
	public static Object mAlertDialogSync = new Object();
	
	/**
	 * The progress dialog now shown, or null; cleared by hideProgressDlg and by the dismiss
	 * listener set in showProgressDlg.
	 */
	static ProgressDialog progressDialog = null;
	private static AlertDialog alertDialog = null;
	/**
	 * Returns true only when a progress dialog existed and was hidden and dismissed without an
	 * exception; with no dialog it returns false, and on a throw the field is not cleared here.
	 */
	public static synchronized boolean hideProgressDlg()
	{
		synchronized (mProgressDialogSync) {
			if(null == progressDialog)
				return false;
			
			try
			{
				progressDialog.hide();
				progressDialog.dismiss();
				progressDialog = null;
				return true;
			}
			catch(Exception e)
			{                                                       
				Logger.logException(e);
			}
			return false;
		}
	}
	
	public static void showConfirmDlg(Context context, int title, String msg, OnClickListener onOkClick, OnClickListener onCancelClick)
	{
		String strTitle = null;
		// A title of -1 means no title; the null string then makes the full overload skip
		// setTitle.
		if(-1 != title)
			strTitle = context.getString(title);
		
		showConfirmDlg(context, strTitle, msg, R$string.nloginglobal_common_ok, onOkClick, R$string.nloginglobal_common_cancel, onCancelClick);
	}
	
	public static void showConfirmDlg(Context context, String title, String msg, int okButtonResId, OnClickListener onOkClick, int cancelButtonResId, OnClickListener onCancelClick)
	{
		showConfirmDlg(context, title, msg, okButtonResId, onOkClick, cancelButtonResId, onCancelClick, -1, null);
	}
	/**
	 * An old alert dialog is dismissed before the new one is built. A cancel or neutral resource
	 * id of -1 leaves that button out, so only the positive button is always added.
	 */
	public static synchronized void showConfirmDlg(Context context, String title, String msg
			, int okButtonResId, OnClickListener onOkClick
			, int cancelButtonResId, OnClickListener onCancelClick
			, int neutralButtonResId, OnClickListener onNeutralClick) {
		synchronized (mAlertDialogSync) {
			try {
				if(null != alertDialog) {
					alertDialog.dismiss();
				}
				Builder alertDlgBuilder = new Builder(context);
				// An empty title is treated like null, so no title is set.
				if(null != title && title.length() > 0)
					alertDlgBuilder.setTitle(title); 
				
				alertDlgBuilder.setMessage(msg);
				alertDlgBuilder.setPositiveButton(okButtonResId, onOkClick);
				
				if(-1 != cancelButtonResId)
					alertDlgBuilder.setNegativeButton(cancelButtonResId, onCancelClick);
				
				if(-1 != neutralButtonResId)
					alertDlgBuilder.setNeutralButton(neutralButtonResId, onNeutralClick); 
				
				// The new dialog is stored so the next call, or hideConfirmDlg, can dismiss it.
				alertDialog = alertDlgBuilder.create();
				alertDialog.show();
			} catch(Exception e) {                                                       
				Logger.logException(e);
			}
		}
	}
	
	/**
	 * The cancel button gets a null listener, so pressing it only closes the dialog.
	 */
	public static void showConfirmDlgNoTitle2Btn(Context context, int resId, int okButtonResId, OnClickListener onOkClick)
	{
		showConfirmDlg(context, null, context.getString(resId), 
					okButtonResId, onOkClick, 
					R$string.nloginglobal_common_cancel, null);
	}
	
	public static void showConfirmDlgNoTitle2Btn(Context context, int resId, OnClickListener onOkClick, OnClickListener onCancelClick)
	{
		showConfirmDlg(context, null, context.getString(resId), R$string.nloginglobal_common_ok, onOkClick, R$string.nloginglobal_common_cancel, onCancelClick);
	}
	
	public static void showConfirmDlgNoTitle2Btn(Context context, String msg, OnClickListener onOkClick, OnClickListener onCancelClick)
	{
		showConfirmDlg(context, null, msg, R$string.nloginglobal_common_ok, onOkClick, R$string.nloginglobal_common_cancel, onCancelClick);
	}
	
	/**
	 * The one-button variants pass -1 for cancel, so only an OK button with the given listener, or
	 * none, is shown.
	 */
	public static void showConfirmDlgNoTitleOneBtn(Context context, int resId)
	{
		showConfirmDlg(context, null, context.getString(resId), R$string.nloginglobal_common_ok, null, -1, null);
	}
	
	public static void showConfirmDlgNoTitleOneBtn(Context context, String msg)
	{
		showConfirmDlg(context, null, msg, R$string.nloginglobal_common_ok, null, -1, null);
	}
	
	public static void showConfirmDlgNoTitleOneBtn(Context context, String msg, OnClickListener onClick)
	{
		showConfirmDlg(context, null, msg, R$string.nloginglobal_common_ok, onClick, -1, null);
	}
	
	/**
	 * Dismisses the current alert dialog but leaves the field pointing at it; a later
	 * showConfirmDlg dismisses it again before replacing it.
	 */
	protected void hideConfirmDlg(){
		synchronized (mAlertDialogSync) {
			try {
				
				if(null != alertDialog)
					alertDialog.dismiss();
			} catch(Exception e) {                                                       
				Logger.logException(e);
			}
		}
	}
	
	protected void showConfirmDlgNoTitleOneBtn(Context context, int resId, int okButtonResId, OnClickListener onClick)
	{
		showConfirmDlg(context, null, context.getString(resId), okButtonResId, onClick, -1, null);
	}
	
	protected void showConfirmDlgNoTitleOneBtn(Context context, String msg, int okButtonResId, OnClickListener onClick)
	{
		showConfirmDlg(context, null, msg, okButtonResId, onClick, -1, null);
	}
	
	protected void showConfirmDlgOneBtn(Context context, int title, int msgId) {
		showConfirmDlg(context, context.getString(title), context.getString(msgId), 
				R$string.nloginglobal_common_ok, null, -1, null);
	}
	
	protected void showConfirmDlgTitleOneBtn(Context context, int title, String msg){
		showConfirmDlg(context, context.getString(title), msg, 
				R$string.nloginglobal_common_ok, null, -1, null);
	}
	
	protected void showConfirmDlgTitleOneBtn(Context context, String title, String msg){
		showConfirmDlg(context, title, msg, 
				R$string.nloginglobal_common_ok, null, -1, null);
	}
	
	/**
	 * These overloads resolve the string resource, or default cancelable to false, and then call
	 * the four-argument form.
	 */
	public static boolean showProgressDlg(Context context, int msgID, 
			OnCancelListener onCancelListener)
	{
		String msg = context.getString(msgID);
		return showProgressDlg(context, msg, onCancelListener);
	}
	public static boolean showProgressDlg(Context context, int msgID, 
			OnCancelListener onCancelListener, boolean cancelable)
	{
		String msg = context.getString(msgID);
		return showProgressDlg(context, msg, onCancelListener, cancelable);
	}
	
	public static boolean showProgressDlg(Context context, String msg, OnCancelListener onCancelListener)
	{
		return showProgressDlg(context, msg, onCancelListener, false);
	}

	/**
	 * Replaces any shown progress dialog with an indeterminate spinner. Returns true once show()
	 * has run without an exception, and false otherwise.
	 */
	public static boolean showProgressDlg(Context context, String msg, OnCancelListener onCancelListener, boolean cancelable)
	{
		synchronized (mProgressDialogSync) {
			try
			{
				if(null != progressDialog)
				{
					progressDialog.hide();
					progressDialog.dismiss();
				}
				// A non-empty message uses the default dialog theme; a null or empty message uses
				// the library's dialog style instead.
				if( msg != null && !msg.isEmpty() ){
					progressDialog = new ProgressDialog(context);
				} else {
					progressDialog = new ProgressDialog(context, R$style.nloginresource_common_style_dialogtheme);
				}
				
				progressDialog.setIndeterminate(true);
				progressDialog.setMessage(msg);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				
				if(cancelable)
					progressDialog.setCancelable(false);
				
				// With no listener given, cancelling the dialog starts a new thread that calls
				// cancelAll on both connection classes, so that work runs off the thread that
				// delivered onCancel.
				if(null != onCancelListener){
										
					progressDialog.setOnCancelListener(onCancelListener);
				}
				else
				{
					progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									try {
										if(LoginDefine.DEVELOPER_VERSION)
											Logger.debug("NLoginTabletDialog", "showProgressDlg() -- canceled");
										CommonConnection.cancelAll();
										NaverLoginConnection.cancelAll();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).start();
						}
					});
				}
				progressDialog.setCanceledOnTouchOutside(false);
				
				// The field is cleared only if it still holds this dialog. For example, when a
				// second call replaces dialog A with dialog B and A's dismissal is reported after
				// the assignment, the check stops A's callback from clearing B.
				progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						if(progressDialog == dialog)
							progressDialog = null;
					}
				});
				
				progressDialog.show();
			}
			catch(Exception e)
			{                                                       
				Logger.logException(e);
				return false;
			}
			return true;
		}
	}
}
