/*
 * Empty interface; @Keep stops code shrinking from removing or renaming it.
 */
package com.naver.login.core.nclicks;

import android.support.annotation.Keep;

@Keep
public interface INidNClicks {
}
