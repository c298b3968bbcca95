/*
 * Callback that applies a TagStateListDrawable state to a drawable of type T.
 */
package com.nhn.android.music.tag.ui.view;

import android.graphics.drawable.Drawable;

public interface StateDrawableApplier<T extends Drawable> {

    void applyState(T drawable, TagStateListDrawable.State state);
}
