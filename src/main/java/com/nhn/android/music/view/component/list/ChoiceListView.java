/*
 * Contract for a list view that receives list-state events, exposes its items, header-scroll host
 * and animation runner, and switches editing on or off.
 */
package com.nhn.android.music.view.component.list;

import com.nhn.android.music.view.component.HeaderScrollHost;

public interface ChoiceListView<T, S> extends ListStateListener {
    HeaderScrollHost<S> getItemCollection();

    T getItems();

    void setTitle(String title);

    void setEditable(boolean isEditable);

    AnimationRunner getAnimationRunner();
}
