/*
 * Static helpers. dpToPx scales by the display density. fixListViewHeight measures every row of a
 * list and sets the list's layout height to their sum, so an enclosing scroll view can scroll the
 * whole list.
 */
package com.naver.login.core.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Small view helpers of the login screens.
 */
public class ViewUtil {

	public static int dpToPx(Context context, float dp) {
		// Rounded to the nearest pixel, e.g. 16 dp at density 1.5 gives 24, and 10 dp at density
		// 0.75 gives 8.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** Makes a list inside a scroll view as high as all its rows and dividers. */
	public static void fixListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Before the first layout the width is 0; rows are then measured without a width limit.
		int space = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
		int width = View.MeasureSpec.makeMeasureSpec(Math.max(0, space), space > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A fresh row view is built each time, since no view is passed for reuse.
			View item = adapter.getView(i, null, listView);
			item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		// The list must already have layout params, that is, it must sit in a parent.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds the rows plus one divider between each pair, e.g. three 48 px rows with a 2 px
		// divider give 144 + 4 = 148; an empty adapter gives 0.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
		listView.requestLayout();
	}
}
