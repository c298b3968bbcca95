/*
 * Gives every ItemListener callback an empty default so subclasses override only the hooks they
 * need, and makes onBind forward to onBindAt with index 0.
 */
package com.nhn.android.music.view.component.binder;

public abstract class AbstractItemListener<E, T> implements ItemListener<E, T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onBind(E model, T data) {
        onBindAt(model, data, 0);
    }

    @Override
    public void onBindAt(E model, T data, int position) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onUnbind(E model, T data, int position) {
    }

    @Override
    public void onRecycle(E model, T data, int position) {
    }

}
