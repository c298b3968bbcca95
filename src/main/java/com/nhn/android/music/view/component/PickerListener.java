/*
 * Callbacks for a picker: an item picked, done and cancel.
 */
package com.nhn.android.music.view.component;

public interface PickerListener<T> {
    void onDone();
    void onItemPicked(T item);
    void onCancel();
}
