/*
 * Four drawable id constants used by value; because they are pinned, resource changes must keep
 * these numbers, or drawable lookups by them break.
 */
package com.nhn.android.login;

/**
 * Ids of the login module's drawable resources, pinned to these values in res/values/public_login.xml.
 */
public final class R$drawable {
    public static final int nloginglobal_ico_off_1 = 2131230720; // 0x7f080000
    public static final int nloginglobal_ico_off_2 = 2131230721; // 0x7f080001
    public static final int nloginglobal_ico_on_1 = 2131230722; // 0x7f080002
    public static final int nloginglobal_ico_on_2 = 2131230723; // 0x7f080003
}
