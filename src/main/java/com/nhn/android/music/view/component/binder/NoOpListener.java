/*
 * A listener that ignores every callback. Its create factory wraps any view in a NoOpViewHolder,
 * so the row is shown but never filled.
 */
package com.nhn.android.music.view.component.binder;

import android.view.View;

public class NoOpListener extends AbstractItemListener<Object, Object> {

    @Override
    public void onStart() {
    }

    @Override
    public void onBind(Object model, Object data) {
    }

    @Override
    public void onBindAt(Object model, Object data, int position) {
    }

    public static NoOpViewHolder create(View itemView) {
        return new NoOpViewHolder(itemView);
    }

}
