/*
 * Implements the empty interface with a private constructor that leaves the delegate null, and
 * @Keep keeps the class through shrinking.
 */
package com.naver.login.core.nclicks;

import android.support.annotation.Keep;

@Keep
public class NidNClicks implements INidNClicks {

    private static final String TAG = "NidNClicks";

    private INidNClicks delegate;

    private static volatile NidNClicks instance = null;

    private NidNClicks() {
        delegate = null;
    }

}
