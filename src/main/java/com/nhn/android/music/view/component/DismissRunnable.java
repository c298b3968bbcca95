/*
 * Runnable that dismisses a message popup, doing nothing once the popup's context has been garbage
 * collected.
 */
package com.nhn.android.music.view.component;

class DismissRunnable implements Runnable {
    final MessagePopup popup;

    DismissRunnable(MessagePopup messagePopup) {
        popup = messagePopup;
    }

    @Override
    public void run() {
        if (popup.isContextAlive()) {
            popup.dismiss();
        }
    }
}
