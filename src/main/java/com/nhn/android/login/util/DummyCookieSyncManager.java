/*
 * Holds one static flag and a private constructor, so outside code cannot instantiate it.
 */
package com.nhn.android.login.util;

public class DummyCookieSyncManager
{
    private static boolean initialized = false;
    
    private DummyCookieSyncManager()
    {
        /* empty */
    }
}
