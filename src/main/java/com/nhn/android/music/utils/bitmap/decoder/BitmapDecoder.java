/*
 * Base class for the image decoders. decode can run a bounds-only pass through decodeInternal and
 * derive a power-of-two inSampleSize from the image size and the maximum width and height. It then
 * runs the real decode with the same Options object.
 */
package com.nhn.android.music.utils.bitmap.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;

import com.nhn.android.music.utils.ImageLoadOptions;
import com.nhn.android.music.utils.Logger2;

public abstract class BitmapDecoder<T> {

	public final Bitmap decode(T source, BitmapFactory.Options opts,
			ImageLoadOptions iopts) {
		if (iopts.getMaxWidth() > 0 && iopts.getMaxHeight() > 0) {
			ImageSize size = decodeBounds(source, opts, iopts);

			// The larger of the computed and the requested sample size wins, so a sample size
			// requested by the caller acts as a floor.
			opts.inSampleSize = Math.max(computeSampleSize(size, iopts), iopts.getSampleSize());

		} else if (iopts.getSampleSize() > 1) {
			opts.inSampleSize = iopts.getSampleSize();
		}

		Bitmap image = decodeInternal(source, opts, iopts, false);
		// Sets the keep-in-memory flag on the options, which BitmapLoader then uses to log the
		// sample size for this key.
		if (opts.inSampleSize > 1) {
			if (Logger2.isEnabled()) {
				Logger2.debug("BitmapDecoder", "sampleSize : "
						+ opts.inSampleSize);
			}
			iopts.setKeepInMemory(true);
		}
		return image;
	}

	private ImageSize decodeBounds(T source, BitmapFactory.Options opts,
			ImageLoadOptions iopts) {
		// inJustDecodeBounds makes BitmapFactory fill in outWidth and outHeight without allocating
		// pixels. It has to be reset before the real decode.
		opts.inJustDecodeBounds = true;
		decodeInternal(source, opts, iopts, true);
		opts.inJustDecodeBounds = false;

		return new ImageSize(opts);
	}

	private int computeSampleSize(@NonNull ImageSize size,
			@NonNull ImageLoadOptions iopts) {
		size.scaledWidth = SampleMath.computeScaledSize(iopts.getMaxWidth(),
				iopts.getMaxHeight(), size.width, size.height);
		size.scaledHeight = SampleMath.computeScaledSize(iopts.getMaxHeight(),
				iopts.getMaxWidth(), size.height, size.width);
		return SampleMath.computeInSampleSize(size.width, size.height,
				size.scaledWidth, size.scaledHeight);
	}

	// the flag is true when called only to read the image bounds
	abstract Bitmap decodeInternal(T source, BitmapFactory.Options opts,
			ImageLoadOptions iopts, boolean format);

}
