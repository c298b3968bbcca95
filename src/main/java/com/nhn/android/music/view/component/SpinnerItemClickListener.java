/*
 * Passes a tapped spinner row's item to the popup's selection listener.
 */
package com.nhn.android.music.view.component;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
    final FloatingSpinnerPopup popup;

    SpinnerItemClickListener(FloatingSpinnerPopup spinnerPopup) {
        popup = spinnerPopup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on the adapter returning SpinnerItem objects. Nothing is sent when the item or
        // the listener is null, and the popup stays open either way.
        SpinnerItem item = (SpinnerItem) parent.getAdapter().getItem(position);
        if (item == null) {
            return;
        }

        if (popup.listener != null) {
            popup.listener.onItemSelected(item);
        }
    }
}
