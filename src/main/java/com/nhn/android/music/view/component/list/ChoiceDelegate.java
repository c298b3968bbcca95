/*
 * Hides the list widget behind item checking. Through it, checked state can be pushed to rows on
 * screen and checkable items counted by their view type.
 */
package com.nhn.android.music.view.component.list;

import android.view.View;

interface ChoiceDelegate {
    void syncCheckedState(boolean checked);
    void release();
    int getCheckableCount();
    int getCount();
    int getItemViewTypeAt(int position);
    void onItemViewRecycled(View view);
}
