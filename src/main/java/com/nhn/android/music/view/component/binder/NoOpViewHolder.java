/*
 * Holder whose createListener ignores its argument and always returns a new NoOpListener, so
 * binding leaves the view untouched.
 */
package com.nhn.android.music.view.component.binder;

import android.view.View;

public class NoOpViewHolder extends BaseComponentViewHolder<Object, Object> {

    public NoOpViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public ItemListener<Object, Object> createListener(ItemListener listener) {
        return new NoOpListener();
    }

}
