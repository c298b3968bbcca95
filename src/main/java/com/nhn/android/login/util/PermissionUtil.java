/*
 * Declares an empty public class with no members.
 */
package com.nhn.android.login.util;

public class PermissionUtil {
}
