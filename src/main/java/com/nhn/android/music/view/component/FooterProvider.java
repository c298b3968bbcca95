/*
 * Supplies the list's footer view and item count to the load-more footer.
 */
package com.nhn.android.music.view.component;

import android.view.View;

public interface FooterProvider {
    View getFooterView();

    int getItemCount();
}
