/*
 * Carries an image's decoded width and height, plus the scaled target size computed from them.
 */
package com.nhn.android.music.utils.bitmap.decoder;

import android.graphics.BitmapFactory.Options;

class ImageSize {

	int width;
	int height;
	int scaledWidth;
	int scaledHeight;

	public ImageSize(Options opts) {
		if (opts != null) {
			this.width = opts.outWidth;
			this.height = opts.outHeight;
		}
	}
}
