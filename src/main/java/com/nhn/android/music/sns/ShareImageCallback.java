/*
 * Forwards a finished album-art load to a Pholar send: once the image file exists, the stored text
 * and the loaded file path go to the sender's sendToPholar.
 */
package com.nhn.android.music.sns;

import com.nhn.android.music.utils.ImageSource;
import com.nhn.android.music.utils.ImageLoadCallback;

class ShareImageCallback implements ImageLoadCallback {
    private String text;
    final SnsSender sender;

    ShareImageCallback(SnsSender sender, String text) {
        this.sender = sender;
        this.text = text;
    }

    @Override
    public void onSuccess(ImageSource.Type type, String filePath) {
        sender.sendToPholar(text, filePath);
    }

    @Override
    public void onFailure() {

    }
}
