/*
 * Holds the folder row's name TextView, set by FolderAdapter.initViewHolder.
 */
package com.nhn.android.music.view.adapter;

import android.widget.TextView;

class FolderViewHolder {
    TextView nameView;
}
