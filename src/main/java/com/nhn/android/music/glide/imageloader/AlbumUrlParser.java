/*
 * Pulls the album image URL out of the XML response and signs it for download through
 * NdriveHelper.
 */
package com.nhn.android.music.glide.imageloader;

import com.nhn.android.music.controller.NdriveHelper;

public class AlbumUrlParser extends ImageRequest {

    @Override
    public String postProcess(String imageUrl) {
        return NdriveHelper.getInstance().signDownloadUrl(imageUrl);
    }

    @Override
    String getXPath() {
        return "//data/response/propstat/prop/albumimgurl";
    }
}
