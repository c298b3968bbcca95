/*
 * Contract for showing or hiding a view, reporting progress through an AnimationCallback.
 */
package com.nhn.android.music.view.component.list;

public interface AnimationRunner {

    void show(AnimationCallback callback);

    void hide(AnimationCallback callback);
}
