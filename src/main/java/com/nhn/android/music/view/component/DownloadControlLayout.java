/*
 * Header view that reuses SelectionHeaderView but replaces its content with the
 * layout_download_control layout.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.nhn.android.music.R;

public class DownloadControlLayout extends SelectionHeaderView {

    public DownloadControlLayout(Context context) {
        this(context, null);
    }

    public DownloadControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Drops any children the parent constructor added, so only the inflated download controls
        // remain.
        this.removeAllViews();

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_download_control, this, true);

    }
}
