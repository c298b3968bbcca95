/*
 * Holds one range of list positions queued for removal, together with its row view, and defines
 * how two such ranges order when sorted.
 */
package com.nhn.android.music.view.component;

import android.view.View;

/**
 * Pending dismiss ordering. Identical ranges compare equal, and a range whose start and end are
 * both at or above the other's sorts first.
 */
class ExpandablePendingDismiss implements Comparable
{
    final ExpandableListViewDismissController controller;

    public int startPosition;
    public int endPosition;
    public View itemView;

    @Override
    public int compareTo(Object another)
    {
        // An argument that is not an ExpandablePendingDismiss throws ClassCastException at this
        // cast.
        return compareWith((ExpandablePendingDismiss) another);
    }

    public ExpandablePendingDismiss(ExpandableListViewDismissController controller, int startPosition, int endPosition,
            View view)
    {
        this.controller = controller;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        itemView = view;
    }

    /**
     * Example: this 5–7 against other 2–3 gives -1, so this range sorts first; with the two
     * swapped, 5 <= 2 fails and the result is 1.
     */
    public int compareWith(ExpandablePendingDismiss other)
    {
        // Sort by descending position
        if (other.startPosition == this.startPosition && other.endPosition == this.endPosition)
        {
            return 0;
        }
        // Overlapping ranges that fail both tests compare 1 from either side, so the ordering is
        // not symmetric for them.
        if (other.startPosition <= this.startPosition && other.endPosition <= this.endPosition)
        {
            return -1;
        }
        return 1;
    }
}
