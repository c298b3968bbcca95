/*
 * Extends plain width and height params with an order and a footer flag. Both are final, so moving
 * a child to another place means giving it new params.
 */
package com.nhn.android.music.view.component;

import android.view.ViewGroup;

/**
 * Layout params carrying a child's place in an ordered stack: footers come after all other
 * children, and within each group children follow their order.
 */
class OrderLayoutParams extends ViewGroup.LayoutParams {

    final int order;
    final boolean footer;

    OrderLayoutParams(int width, int height, int order, boolean footer) {
        super(width, height);
        this.order = order;
        this.footer = footer;
    }
}
