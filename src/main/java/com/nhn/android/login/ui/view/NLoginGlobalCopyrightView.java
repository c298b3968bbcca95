/*
 * Footer view with a help link and an account-info link separated by a divider. A tap on either
 * link fills a string-resource URL format and hands the result to
 * NLoginGlobalUIManager.startWebviewActivity. The account-info link and its divider start hidden
 * and are shown or hidden together through showAccountInfo.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.naver.login.core.util.DeviceUtil;
import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R$id;
import com.nhn.android.login.R$layout;
import com.nhn.android.login.R$string;

public class NLoginGlobalCopyrightView extends LinearLayout implements View.OnClickListener {

	private Context context = null;
	
	private TextView helpTextView = null;
	private TextView myInfoTextView = null;
	private LinearLayout separator = null;
	
	public NLoginGlobalCopyrightView(Context context) {
		super(context);
		initView(context);
	}
	
	public NLoginGlobalCopyrightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		
		this.context = context;
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
			    Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R$layout.nloginresource_view_copyright, this, false);
		addView(view);
		
		helpTextView = (TextView) findViewById(R$id.nloginresource_footer_bt_help);
			
		helpTextView.setClickable(true);
		helpTextView.setOnClickListener(this);
		
		myInfoTextView = (TextView) findViewById(R$id.nloginresource_footer_bt_myinfo);
		
		myInfoTextView.setClickable(true);
		myInfoTextView.setOnClickListener(this);
		
		separator = (LinearLayout) findViewById(R$id.nloginresource_footer_seperator_myinfo);
		
		// Account info stays hidden until a caller passes true.
		showAccountInfo(false);
	}
	
	/**
	 * The help format is filled with the locale string, and the account-info format with the
	 * locale string and then the device identifier. Clicks from any other view return without
	 * opening anything.
	 */
	public void onClick(View view) {
		
		Resources res = getResources();
		String tmpUrl = null;
		String url = null;
		if(view == helpTextView) {
			tmpUrl = res.getString(R$string.nid_url_help_nid);
			url = String.format(tmpUrl, DeviceUtil.getLocaleString(context));
		}
		else if(view == myInfoTextView){
			tmpUrl = res.getString(R$string.nid_url_account_info);
			url = String.format(tmpUrl, DeviceUtil.getLocaleString(context), DeviceUtil.getDeviceIdentifier(context));
		}
		else {
			return;
		}
		
		NLoginGlobalUIManager.startWebviewActivity(context, url, false);
	}
	
	protected void onFinishInflate() {
		setClickable(true);
	}
	
	/**
	 * The link and its separator are always toggled together, so the divider never shows without
	 * the link.
	 */
	public void showAccountInfo(boolean isShow) {
		if(isShow) {
			myInfoTextView.setVisibility(View.VISIBLE);
			separator.setVisibility(View.VISIBLE);
		} else {
			myInfoTextView.setVisibility(View.GONE);
			separator.setVisibility(View.GONE);
		}
	}
}
