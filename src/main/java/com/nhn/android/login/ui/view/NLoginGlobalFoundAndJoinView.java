/*
 * Shows links to recover an ID, recover a password and sign up, and opens each target in an in-app
 * web view when tapped. The forgot-links group is shown or hidden once, during initView, from the
 * is_show_forgot attribute, which defaults to shown. onClick picks a URL format string by which
 * view was tapped. It fills that string with the device locale and device identifier, then hands
 * the URL to NLoginGlobalUIManager.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Html;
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
import com.nhn.android.login.R$styleable;

public class NLoginGlobalFoundAndJoinView extends LinearLayout implements View.OnClickListener {

	private Context context = null;
	private LinearLayout foundLayout = null;
	
	private TextView foundIdView = null;
	private TextView foundPwView = null;
	private TextView signUpView = null;
	
	/**
	 * Read from XML before initView runs, because initView uses it to set the forgot group's
	 * visibility; code-created views keep true.
	 */
	private boolean showForgot = true; 
	/**
     * 생성자
     *
     * @param context Context
     */
    public NLoginGlobalFoundAndJoinView(Context context) {
        super(context);
        
        initView(context);
    }
    
    public NLoginGlobalFoundAndJoinView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R$styleable.NLoginGlobalFoundAndJoinView);
        showForgot = a.getBoolean(R$styleable.NLoginGlobalFoundAndJoinView_nloginattr_is_show_forgot, showForgot);
        a.recycle();
        
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView(inflate.inflate(R$layout.nloginresource_view_found_and_join, this, false));
        
        foundLayout = (LinearLayout) findViewById(R$id.nloginresource_view_found);
        if(showForgot) {
        	foundLayout.setVisibility(View.VISIBLE);
        } else {
        	foundLayout.setVisibility(View.GONE);
        }
        
        foundIdView = (TextView)findViewById(R$id.nloginresource_signin_bt_id_found);
        // The link labels are resource strings parsed as HTML, so any markup in them is rendered
        // as styled text.
        foundIdView.setText(Html.fromHtml(String.format(this.context.getString(R$string.nloginresource_signin_id_forgot))));
        foundPwView = (TextView)findViewById(R$id.nloginresource_signin_bt_pw_found);
        foundPwView.setText(Html.fromHtml(String.format(this.context.getString(R$string.nloginresource_signin_pw_forgot))));
        signUpView = (TextView)findViewById(R$id.nloginresource_signin_bt_signup);
        signUpView.setText(Html.fromHtml(String.format(this.context.getString(R$string.nloginresource_signin_signup))));
        
        // All three labels route to this view's onClick, which tells them apart by identity.
        foundIdView.setOnClickListener(this);
        foundPwView.setOnClickListener(this);
        signUpView.setOnClickListener(this);
        
    }
    
    @Override
    protected void onFinishInflate()
    {
        // Marks the container clickable, so taps on its empty areas are consumed here rather than
        // passed up to the parent.
        setClickable(true);
        
    }
    
    public void onClick(View v) {
        Resources resources = getResources();
        String url = null;
        // Each URL format takes the locale first and the device identifier second; a click from
        // any other view returns without opening anything.
        if (foundIdView == v) {
            url = String.format(
                    resources.getString(R$string.nid_url_found_id),
                    DeviceUtil.getLocaleString(context),
                    DeviceUtil.getDeviceIdentifier(context));
        } else if (foundPwView == v) {
            url = String.format(
                    resources.getString(R$string.nid_url_found_pw),
                    DeviceUtil.getLocaleString(context),
                    DeviceUtil.getDeviceIdentifier(context));
        } else if (signUpView == v) {
            url = String.format(
                    resources.getString(R$string.nid_url_sign_up),
                    DeviceUtil.getLocaleString(context),
                    DeviceUtil.getDeviceIdentifier(context));
        } else {
            return;
        }

        NLoginGlobalUIManager.startWebviewActivity(context, url, false);
    }
}
