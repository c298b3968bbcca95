/*
 * Callbacks for a drag-to-unlock gesture: touch, drag progress and lock-state changes.
 */
package com.nhn.android.music.view.component;

public interface SelectableListAdapter
{
    void onTouchDown();

    void onUnlocked();

    void onDragProgress(float progress);

    void onLocked();

    void onUnlocking();

    void onDragging();
}
