package com.nhn.android.login.ui;

import android.os.Bundle;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.ui.webview.NLoginInAppBrowserActivity;

/**
 * 종료 시 transition 과 화면 회전 고정을 적용하는 Activity.
 * @see NaverAppActiveCheckerActivity
 */
public class NLoginGlobalAppActiveCheckActivity extends NaverAppActiveCheckerActivity{

	@Override
	public void finish() {
		// The transition must be overridden after super.finish(); Android applies
		// overridePendingTransition only to a finish or start that has already been requested.
		super.finish();
		if(this instanceof NLoginInAppBrowserActivity) { /*webview*/
			if(LoginDefine.IS_TRANSITION_WEBVIEW){ /* 인앱브라우저에서 transition을 사용할 경우*/
				overridePendingTransition(LoginDefine.BACK_ENTER_ANIMATION_RES_ID, LoginDefine.BACK_EXIT_ANIMATION_RES_ID);
			}
		} else {
			if(LoginDefine.TURN_ON_TRANSITION){ /* default Activity animation 을 사용할 경우 */
				overridePendingTransition(LoginDefine.BACK_ENTER_ANIMATION_RES_ID, LoginDefine.BACK_EXIT_ANIMATION_RES_ID);
			}
		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Same branch as finish(): the in-app browser uses IS_TRANSITION_WEBVIEW, every other
		// subclass uses TURN_ON_TRANSITION.
		if(this instanceof NLoginInAppBrowserActivity) { /*webview*/
			if(LoginDefine.IS_TRANSITION_WEBVIEW){ /* 인앱브라우저에서 transition을 사용할 경우*/
				overridePendingTransition(LoginDefine.BACK_ENTER_ANIMATION_RES_ID, LoginDefine.BACK_EXIT_ANIMATION_RES_ID);
			}
		} else {
			if(LoginDefine.TURN_ON_TRANSITION){ /* default Activity animation 을 사용할 경우 */
				overridePendingTransition(LoginDefine.BACK_ENTER_ANIMATION_RES_ID, LoginDefine.BACK_EXIT_ANIMATION_RES_ID);
			}
		}

		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Orientation is requested after super.onCreate so every subclass gets the lock before its
		// own layout is built.
		if (LoginDefine.ORIENTATION_LOCK == true) {
			// 화면 회전 방지.
			setRequestedOrientation(LoginDefine.ORIENTATION_LOCK_DIRECTION);
		}
	}
}
