/*
 * Click listener that dismisses the floating spinner popup; it is set on the popup's container
 * view.
 */
package com.nhn.android.music.view.component;

import android.view.View;

class SpinnerDismissListener implements View.OnClickListener {
    final FloatingSpinnerPopup popup;

    SpinnerDismissListener(FloatingSpinnerPopup spinnerPopup) {
        popup = spinnerPopup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
