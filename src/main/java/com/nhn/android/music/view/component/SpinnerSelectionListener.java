/*
 * Callback that receives the spinner item that was selected.
 */
package com.nhn.android.music.view.component;

import android.support.annotation.NonNull;

public interface SpinnerSelectionListener {
    void onItemSelected(@NonNull SpinnerItem item);
}
