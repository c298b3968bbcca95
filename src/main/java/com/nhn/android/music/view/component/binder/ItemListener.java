/*
 * Lifecycle callbacks for a list component: start and stop around its use, and bind, unbind and
 * recycle for a model with its data.
 */
package com.nhn.android.music.view.component.binder;

public interface ItemListener<E, T> {

    void onStart();

    void onBind(E model, T type);

    void onBindAt(E model, T type, int index);

    void onStop();

    void onUnbind(E model, T type, int index);

    void onRecycle(E model, T type, int index);

}
