/*
 * Takes the image URL from message/result/imageUrl and returns it unchanged.
 */
package com.nhn.android.music.glide.imageloader;

public class ThumbnailUrlParser extends ImageRequest {
    @Override
    String getXPath() {
        return "//message/result/imageUrl";
    }
}
