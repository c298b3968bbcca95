/*
 * Style id constants, three text styles and one dialog theme; code that applies them by id depends
 * on the pinned numbers staying equal to these values.
 */
package com.nhn.android.login;

/**
 * Ids of the login module's style resources, pinned to these values in res/values/public_login.xml.
 */
public final class R$style {
    public static final int nloginglobal_signin_font_style_checked = 2131886080; // 0x7f120000
    public static final int nloginglobal_signin_font_style_unchecked = 2131886081; // 0x7f120001
    public static final int nloginglobal_signin_font_style_unchecked_disabled = 2131886082; // 0x7f120002
    public static final int nloginresource_common_style_dialogtheme = 2131886083; // 0x7f120003
}
