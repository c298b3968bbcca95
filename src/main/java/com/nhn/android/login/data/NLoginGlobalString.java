/*
 * Supplies a few UI strings, each looked up by resource name in the host app's own string
 * resources at runtime. When that lookup fails, built-in English and Korean text is used instead,
 * chosen by the device language.
 */
package com.nhn.android.login.data;

import android.content.Context;

import com.naver.login.core.util.DeviceUtil;

import java.lang.reflect.Field;

public enum NLoginGlobalString {
	NETWORK_STATE_NOT_AVAILABLE("nloginresource_network_state_not_available", "Network is not available. Please check your network connection and try again.", "네트워크에 접속할 수 없습니다. 네트워크 연결상태를 확인해 주세요."),
	OTN_NEED_SESSION("nloginresource_otn_need_session", "Please, sign-in to see One-time number.", "일회용 로그인 번호를 이용하시려면 로그인이 필요합니다."),
	CANCEL("nloginglobal_common_cancel", "Cancel", "취소"),
	RETRY("nloginresource_common_retry", "Retry", "재시도"),
	CONFIRM("nloginglobal_common_ok", "OK", "확인");

	private String resourceName;
	private String koreanText;
	private String englishText;

	/**
	 * The arguments come English first and Korean second, while the fields are declared Korean
	 * first; the constants above follow the argument order.
	 */
	NLoginGlobalString(String resourceName, String englishText, String koreanText) {
		this.resourceName = resourceName;
		this.koreanText = koreanText;
		this.englishText = englishText;
	}

	public String getLocalizedString(Context context) {
		try {
			// Reflection on the host package's generated string class finds a resource the app
			// defines without linking to it. If that class does not exist, Class.forName throws
			// and the fallback text is returned.
			final String rClassName = context.getPackageName() + ".R$string";
			final Class rClass = Class.forName(rClassName);

			// This stays 0 when no field name matches, so getString(0) throws and control reaches
			// the fallback branch.
			Integer value = 0;
			for (Field field : rClass.getDeclaredFields()) {
				field.setAccessible(true);
				String fieldName = field.getName();
				if (fieldName.equals(resourceName)) {
					value = (Integer) field.get(rClass);
				}
			}
			return context.getResources().getString(value);
		} catch (Exception e) {
			// The language check can itself throw, so English is the last resort.
			try {
				if (DeviceUtil.isKoreanLanguage(context)) {
					return koreanText;
				} else {
					return englishText;
				}
			} catch (Exception e2) {
				return englishText;
			}
		}
	}
}
