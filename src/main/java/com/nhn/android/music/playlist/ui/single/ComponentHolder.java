/*
 * Extends ListHolder with a getter for the holder's view of type V.
 */
package com.nhn.android.music.playlist.ui.single;

import com.nhn.android.music.view.component.binder.ListHolder;

public interface ComponentHolder<V, E, T> extends ListHolder<E, T> {
    V getHolderView();
}
