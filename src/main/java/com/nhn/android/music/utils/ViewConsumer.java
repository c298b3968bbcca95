/*
 * Callback that takes one view; ViewUtils uses it to apply an action to each non-null view in a
 * list.
 */
package com.nhn.android.music.utils;

import android.view.View;

interface ViewConsumer {

    void next(View v);
}
