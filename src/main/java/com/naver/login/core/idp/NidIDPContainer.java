/*
 * Builds its buttons once, in the constructor, from the count and codes in IdpConfig, so a later
 * change to that setup does not reach a row that already exists. Each click starts the provider
 * login from the hosting activity, and the result comes back to that activity's onActivityResult
 * under request code 600.
 */
package com.naver.login.core.idp;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nhn.android.login.NLoginGlobalUIManager;

/**
 * The row of identity provider buttons on the login screen, one per configured provider; a button
 * starts that provider's login for request code 600.
 */
public class NidIDPContainer extends LinearLayout {
	public static final int REQUEST_CODE_IDP = 600;

	public NidIDPContainer(Context context) {
		this(context, null);
	}

	public NidIDPContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < IdpConfig.count; i++) {
			final IDPType type = IdpConfig.typeOf(IdpConfig.idpTypes[i]);
			Button button = new Button(context);
			// The label is the enum constant's name, e.g. FACEBOOK, not the lowercase provider
			// code.
			button.setText(type.name());
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The view's context must be an Activity, or this cast fails when the button
					// is clicked.
					NLoginGlobalUIManager.startGetTokenActivityForResult((Activity) getContext(), type, REQUEST_CODE_IDP);
				}
			});
			// A width of 0 with weight 1 gives every button an equal share of the row.
			addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
