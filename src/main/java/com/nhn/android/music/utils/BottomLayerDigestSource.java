/*
 * Builds an image key for a bottom-layer notification by concatenating its message, style, button
 * action and button text, skipping any part that is empty or absent. The same string serves as the
 * full key, the short key and the digest input, so two layers with equal fields produce the same
 * key.
 */
package com.nhn.android.music.utils;

import android.text.TextUtils;

import com.nhn.android.music.model.entry.NaverBottomLayer;
import com.nhn.android.music.model.entry.NaverButton;
import com.nhn.android.music.utils.imagekey.ImageKey;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

class BottomLayerDigestSource implements ImageKey {

    private final String text;

    BottomLayerDigestSource(NaverBottomLayer bottomLayer) {
        StringBuilder builder = new StringBuilder();

        if (!TextUtils.isEmpty(bottomLayer.getMsg())) {
            builder.append(bottomLayer.getMsg());
        }

        if (!TextUtils.isEmpty(bottomLayer.getStyle())) {
            builder.append(bottomLayer.getStyle());
        }
        // A missing button drops only its two parts; the message and style still count.
        NaverButton button = bottomLayer.getButton();
        if(button != null){
            if (!TextUtils.isEmpty(button.getButtonAction()))
                builder.append(button.getButtonAction());

            if (!TextUtils.isEmpty(button.getText()))
                builder.append(button.getText());
        }

        // The text is empty when every part was empty or missing, and isValid reports on that
        // text.
        text = builder.toString();
    }

    @Override
    public void updateKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
        // getBytes() encodes with the platform default charset.
        messageDigest.update(text.getBytes());
    }

    @Override
    public String getFullKey() {
        return text;
    }

    @Override
    public String getKey() {
        return text;
    }

    @Override
    public boolean isValid() {
        return StringUtils.isNotEmptyOrNull(text);
    }

}
