/*
 * Declares an empty public class that the @Keep annotation shields from code shrinking.
 */
package com.naver.login.core.browser;

import android.support.annotation.Keep;

@Keep
public class NidWebBrowserDefine {
}
