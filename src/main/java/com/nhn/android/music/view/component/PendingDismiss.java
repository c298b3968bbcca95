/*
 * Record of a list view row awaiting dismissal, ordered so that higher positions sort first.
 */
package com.nhn.android.music.view.component;

import android.view.View;

class PendingDismiss implements Comparable {

    final SwipeDismissList list;
    public int position;
    public View view;


    /**
     * Sort by descending position.
     */
    @Override
    public int compareTo(Object obj) {
        return comparePosition((PendingDismiss) obj);
    }

    public PendingDismiss(SwipeDismissList list, int position, View view) {
        this.list = list;
        this.position = position;
        this.view = view;
    }

    public int comparePosition(PendingDismiss other) {
        // Descending order: for positions 3 and 7, comparing 3 to 7 gives 4, so 7 sorts first.
        return other.position - position;
    }


}
