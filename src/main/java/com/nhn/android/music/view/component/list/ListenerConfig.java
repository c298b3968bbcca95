/*
 * Immutable holder that bundles an animation callback with an integer type and an animated flag,
 * exposed only through getters.
 */
package com.nhn.android.music.view.component.list;

public class ListenerConfig {

    private final AnimationCallback listener;

    private final int type;

    private final boolean animated;

    public ListenerConfig(AnimationCallback listener, int type, boolean animated) {
        this.listener = listener;
        this.type = type;
        this.animated = animated;
    }

    public AnimationCallback getListener() {
        return listener;
    }

    public int getType() {
        return type;
    }

    public boolean isAnimated() {
        return animated;
    }

}
