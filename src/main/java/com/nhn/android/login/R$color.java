/*
 * Plain constants; a value that drifts from its pinned id makes lookups fetch another resource or
 * fail.
 */
package com.nhn.android.login;

/**
 * Ids of the login module's color resources, pinned to these values in res/values/public_login.xml.
 */
public final class R$color {
    public static final int simple_id_list = 2131099648; // 0x7f060000
    public static final int simple_id_list_logged = 2131099649; // 0x7f060001
}
