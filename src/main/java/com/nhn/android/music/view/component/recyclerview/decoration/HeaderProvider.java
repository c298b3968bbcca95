/*
 * Contract for supplying a header view for a position and discarding any cached ones.
 */
package com.nhn.android.music.view.component.recyclerview.decoration;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface HeaderProvider {
    View getHeaderView(RecyclerView parent, int position);
    void clearCache();
}
