/*
 * Video image sizes by density tier, from highest to lowest: 300, 242, 147 and 114, chosen as
 * ImageSize.getSizeForDensity decides.
 */
package com.nhn.android.music.api.image;

import android.content.Context;

public class VideoImageSize extends ImageSize {

    public VideoImageSize(Context context) {
        super("video", context);
    }

    @Override
    int getLargeSize() {
        return 300;
    }

    @Override
    int getMediumSize() {
        return 242;
    }

    @Override
    int getSmallSize() {
        return 147;
    }

    @Override
    int getTinySize() {
        return 114;
    }
}
