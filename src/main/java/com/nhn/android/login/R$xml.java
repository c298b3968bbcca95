/*
 * Two xml resource ids, kept as int constants in ascending order.
 */
package com.nhn.android.login;

public final class R$xml {
    public static final int nloginglobal_authenticator = 2132017161;
    public static final int nloginresource_backup_otp_scheme = 2132017162;

    private R$xml() {
    }
}
