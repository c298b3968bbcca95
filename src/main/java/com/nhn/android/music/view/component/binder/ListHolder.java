/*
 * Holder contract: build an item listener, expose the holder's view, and start the listener lazily
 * through initListener.
 */
package com.nhn.android.music.view.component.binder;

import android.view.View;

public interface ListHolder<E, T> {

    ItemListener<E, T> createListener(ItemListener listener);

    View getView();

    ItemListener<E, T> initListener();

}
