/*
 * Callback interface that is handed a non-null header ViewGroup.
 */
package com.nhn.android.music.view.component.recyclerview;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

public interface HeaderViewListener {
    void onHeaderViewCreated(@NonNull ViewGroup headerView);
}
