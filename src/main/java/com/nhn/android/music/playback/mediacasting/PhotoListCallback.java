/*
 * Request listener that passes the shared photo list to a MessageListener once the request batch
 * completes.
 */
package com.nhn.android.music.playback.mediacasting;

import com.nhn.android.music.request.template.callback.DefaultRequestListener;

import java.util.List;

final class PhotoListCallback extends DefaultRequestListener {

    final MessageListener listener;
    final List photos;

    PhotoListCallback(MessageListener listener, List list) {
        super();
        this.listener = listener;
        this.photos = list;
    }

    @Override
    public void onComplete() {
        // If no task added photos, the listener receives the empty list.
        this.listener.onMessage(photos);
    }

}
