/*
 * Reports a click together with the header adapter it came from.
 */
package com.nhn.android.music.view.component;

import android.view.View;

public interface HeaderClickListener {
    void onClicked(SelectionHeaderAdapter header, View v, int position);
}
