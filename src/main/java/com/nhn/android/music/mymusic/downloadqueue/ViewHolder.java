/*
 * Caches one queue row's child views, stored as its tag by initViewHolder.
 */
package com.nhn.android.music.mymusic.downloadqueue;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder {

	ImageView thumbnail;
	TextView title;

	ProgressBar progress;
	ImageView cancel;

}
