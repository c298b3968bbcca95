/*
 * Marker interface with no members, used as the data-store type of the chart date header.
 */
package com.nhn.android.music.tag.ui.view;

public interface TagChartItem {
}
