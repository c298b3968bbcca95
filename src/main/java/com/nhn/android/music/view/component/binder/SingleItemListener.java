/*
 * Listener for components that need only the model. Both bind paths end in onBindItem, which drops
 * data and position, and the other lifecycle hooks do nothing.
 */
package com.nhn.android.music.view.component.binder;

public abstract class SingleItemListener<E> implements ItemListener<E, Object> {

    @Override
    public void onStart() {
    }

    @Override
    public void onBind(E model, Object data) {
        onBindItem(model);
    }

    @Override
    public void onBindAt(E model, Object data, int position) {
        // onBindAt goes through onBind, so an override of onBind also covers indexed binding.
        onBind(model, data);
    }

    protected abstract void onBindItem(E model);

    @Override
    public void onStop() {
    }

    @Override
    public void onUnbind(E model, Object data, int position) {
    }

    @Override
    public void onRecycle(E model, Object data, int position) {
    }

}
