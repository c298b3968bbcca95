/*
 * Click listener that dismisses the popup held by a message popup builder, reading the builder's
 * popup at click time.
 */
package com.nhn.android.music.view.component;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final MessagePopupBuilder builder;

    DismissClickListener(MessagePopupBuilder messagePopupBuilder) {
        builder = messagePopupBuilder;
    }

    @Override
    public void onClick(View v) {
        builder.popup.dismiss();
    }
}
