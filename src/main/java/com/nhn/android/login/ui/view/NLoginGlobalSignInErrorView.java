/*
 * Shows a sign-in error block with an optional title and a message, hidden until setErrorCode is
 * called and hidden again by removeErrorMsg. Top and bottom padding come from string attributes in
 * dp. loadAttributes parses them, and initView converts them to pixels when it inflates the block,
 * so the attributes must be loaded first.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.naver.login.core.util.ViewUtil;
import com.nhn.android.login.R$id;
import com.nhn.android.login.R$layout;
import com.nhn.android.login.R$styleable;

public class NLoginGlobalSignInErrorView extends LinearLayout {
	private Context context = null;

	private View errorView = null;
	private TextView titleView = null;
	private TextView messageView = null;
	
    private float paddingTop = 0f;
    private float paddingBottom = 0f;

	/**
	 * 생성자
	 * 
	 * @param context
	 *            Context
	 */
	public NLoginGlobalSignInErrorView(Context context) {
		super(context);
		initView(context);
	}

	public NLoginGlobalSignInErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);

		loadAttributes(context, attrs);
		initView(context);

	}
	
    /**
     * Attributes are read as strings and stripped of dip or dp: "12dp" gives 12f and "8dip" gives
     * 8f. A missing value (null) or another unit such as "4px" fails to parse and gives 0.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        String topPadding = null;
        String bottomPadding = null;

        TypedArray a = context.obtainStyledAttributes(attrs,
                R$styleable.NLoginResourceSignInErrorView);
        topPadding = a
                .getString(R$styleable.NLoginResourceSignInErrorView_nloginattr_padding_top);
        bottomPadding = a
                .getString(R$styleable.NLoginResourceSignInErrorView_nloginattr_padding_bottom);

        try {
            paddingTop = Float.parseFloat(topPadding.replace("dip", "").replace("dp", ""));
        }
        catch (Exception e) {
            paddingTop = 0;
        }

        try {
            paddingBottom = Float.parseFloat(bottomPadding.replace("dip", "")
                    .replace("dp", ""));
        }
        catch (Exception e) {
            paddingBottom = 0;
        }

        a.recycle();
    }
	
	private void initView(Context context) {
		this.context = context;

		LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(R$layout.nloginresource_view_sign_in_error, this, false);
		// Padding is applied only to the inflated child; the single-argument constructor leaves
		// both values at 0.
		view.setPadding(0, ViewUtil.dpToPx(context, paddingTop), 0, ViewUtil.dpToPx(context, paddingBottom));
		addView(view);

		errorView = view;
		titleView = (TextView)findViewById(R$id.nloginresource_view_sign_in_error_title);
		messageView = (TextView)findViewById(R$id.nloginresource_view_sign_in_error_msg);

		// Starts hidden, so no space is taken before an error exists.
		errorView.setVisibility(View.GONE);
	}

	@Override
    protected void onFinishInflate()
    {
        setClickable(true);
    }

	public void removeErrorMsg() {
		errorView.setVisibility(View.GONE);
	}

	/**
	 * A null or empty title hides the title line; the message is set as given and the whole block
	 * becomes visible.
	 */
	public void setErrorCode( String title, String message) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {        
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        errorView.setVisibility(View.VISIBLE);
        messageView.setText(message);
	}
}
