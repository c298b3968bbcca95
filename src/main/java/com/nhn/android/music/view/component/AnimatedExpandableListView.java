/*
 * An ExpandableListView that works with an AnimatedExpandableListAdapter: setAdapter links the
 * two, and the animated expand and collapse calls tell the adapter which group to animate from
 * which child. A group row that is off screen or at the bottom edge of the list skips the
 * animation and uses the plain expand or collapse. On API 14 and up, the last group uses the
 * platform's own animated expand.
 */
package com.nhn.android.music.view.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An {@link ExpandableListView} that allows items to be
 * expanded/collapsed with animation.
 */
public class AnimatedExpandableListView extends ExpandableListView {

	private static final String logTag = AnimatedExpandableListAdapter.class.getSimpleName();

	private AnimatedExpandableListAdapter adapter;

	public AnimatedExpandableListView(Context context) {
		super(context);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		// The adapter is set on the list before the type check, so a rejected adapter is still
		// installed when the ClassCastException is thrown.
		super.setAdapter(adapter);
		if (adapter instanceof AnimatedExpandableListAdapter) {
			this.adapter = (AnimatedExpandableListAdapter)adapter;
			this.adapter.setListView(this);
		} else {
			throw new ClassCastException(adapter.toString()
					+ " must implement AnimatedExpandableListAdapter");
		}
	}

	@SuppressLint("NewApi")
	public boolean expandGroupAnimated(int groupPos) {

		// True only for the last group; together with the API check it selects the platform expand
		// with animation.
		boolean isExpand = groupPos == adapter.getGroupCount() - 1;
		// Last group expands with the platform animation
		if (isExpand && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return expandGroup(groupPos, true);
		} else {

			try {
				final int flatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
				if (flatPos != -1) {
					final int childIndex = flatPos - getFirstVisiblePosition();
					if (childIndex < getChildCount()) {
						final View groupView = getChildAt(childIndex);
						// The group row reaches the list's bottom edge, so no children would be
						// visible. The stored height is reset and the group expands without
						// animation.
						if ((groupView.getBottom()) >= getBottom()) {
							adapter.resetGroupHeight(groupPos);
							return expandGroup(groupPos);
						}
					}
				}
			} catch (Exception e) {
				Log.e(logTag, Log.getStackTraceString(e));
			}

			// Reached when the row is on screen above the bottom edge, or when locating it failed:
			// the adapter animates from child 0, then the list expands the group.
			adapter.expandGroup(groupPos, 0);
			return expandGroup(groupPos);
		}
	}

	public boolean collapseGroupAnimated(int groupPos) {

		final int flatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
		if (flatPos != -1) {
			final int childIndex = flatPos - getFirstVisiblePosition();

			// Not visible
			if (childIndex < 0 || childIndex >= getChildCount()) {
				return collapseGroup(groupPos);
			}

			final View groupView = getChildAt(childIndex);
			if ((groupView.getBottom()) >= getBottom()) {
				return collapseGroup(groupPos);
			}

		}

		final long first = getExpandableListPosition(getFirstVisiblePosition());
		final int packed = getPackedPositionChild(first);
		final int group = getPackedPositionGroup(first);
		// The animation starts from the first visible child when that child belongs to this group.
		// For example, if child 3 of group 2 is the top row and group 2 collapses, visibleChild is
		// 3; otherwise it is 0.
		final int visibleChild = (packed == -1 || group != groupPos) ? 0 : packed;

		adapter.collapseGroup(groupPos, visibleChild);
		adapter.notifyDataSetChanged();
		// Returns the expanded state as it stands right after the adapter is notified, not the
		// result of collapseGroup.
		return isGroupExpanded(groupPos);
	}

	/**
	 * Fixed length of 200 shared by the expand and collapse animations.
	 */
	final int getAnimationDuration() {
		return 200;
	}
}
