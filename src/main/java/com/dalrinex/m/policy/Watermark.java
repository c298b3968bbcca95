/*
 * Holds the settings for one watermark: type, position, alignment, transparency, size, text,
 * digest and image. Position and alignment are kept as strings and mapped to int constants on
 * read. Transparency is kept as a percent and returned as a 0–255 alpha. Image data can arrive as
 * Base64 text in pieces, is decoded on first read and then cached. The byte-array setters and
 * getters copy their arrays, so outside code cannot change the stored bytes.
 */
package com.dalrinex.m.policy;

import com.dalrinex.m.util.Base64;

import java.io.IOException;
import java.io.Serializable;

/**
 * Handle watermark
 * */
public class Watermark implements Serializable {
	private static final long serialVersionUID = 12L;
	
	private String mType;
	private String mPosition;
	private String mAlign;
	private int    mTransparency;
	private String mImageType;
	private String mWatermarkText;
	private String mDigestAlgorithm;
	private byte[] mDigestValue;
	private byte[] mWatermarkImage;
	private String mBase64WatermarkImage;
	/**
	 * Defaults until setSize changes one of them, depending on mType.
	 */
	private float  mImageScale = 2.0f;
	private int    mFontSize = 24;
	
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;
	
	public static final int POSITION_TOP = 0;
	public static final int POSITION_CENTER = 1;
	public static final int POSITION_BOTTOM = 2;
	
	public static final String STRING_ALIGN_LEFT = "left";
	public static final String STRING_ALIGN_CENTER = "center";
	public static final String STRING_ALIGN_RIGHT = "right";
	
	public static final String STRING_POSITION_TOP = "top";
	public static final String STRING_POSITION_CENTER = "center";
	public static final String STRING_POSITION_BOTTOM = "bottom";
	
	public static final String WATERMARK_CUR_TIME       = "#CUR_TIME";
	public static final String WATERMARK_CUR_FILENAME   = "#CUR_FILENAME";
	public static final String WATERMARK_ORIGIN_FILENAME  = "#ORIGIN_FILENAME";
	public static final String WATERMARK_USER_ID        = "#USER_ID";
	public static final String WATERMARK_USER_NAME      = "#USER_NAME";
	public static final String WATERMARK_DEPT_NAME      = "#DEPT_NAME";
	public static final String WATERMARK_USER_EMAIL     = "#USER_EMAIL";

	public Watermark() {
	}

	public void setType(String type) {
		mType = type;
	}

	public String getType() {
		return mType;
	}
	
	public void setWatermarkText (String text) {
		mWatermarkText = text;
	}

	public String getWatermarkText() {
		return mWatermarkText;
	}
	
	public void setPosition(String position) {
		mPosition = position;
	}
	
	/**
	 * Case is ignored. Any value other than "top" or "center", including an unknown one, maps to
	 * POSITION_BOTTOM.
	 */
	public int getPosition() {
		if (mPosition.equalsIgnoreCase(STRING_POSITION_TOP)) {
			return POSITION_TOP;
		} else if (mPosition.equalsIgnoreCase(STRING_POSITION_CENTER)) {
			return POSITION_CENTER;
		} else { // BOTTOM
			return POSITION_BOTTOM;
		}
	}

	public void setAlign(String align) {
		mAlign = align;
	}
	
	/**
	 * Same rule as getPosition: anything other than "left" or "center" maps to ALIGN_RIGHT.
	 */
	public int getAlign() {
		if (mAlign.equalsIgnoreCase(STRING_ALIGN_LEFT)) {
			return ALIGN_LEFT;
		} else if (mAlign.equalsIgnoreCase(STRING_ALIGN_CENTER)) {
			return ALIGN_CENTER;
		} else { // RIGHT
			return ALIGN_RIGHT;
		}
	}
	
    public String getAlignString() {
		return mAlign;
	}

	public void setTransparency(int transparency) {
		mTransparency = transparency;
	}

	/**
	 * Converts a percent into a 0–255 alpha with integer division. For example, 50 gives
	 * 50*255/100 = 12750/100 = 127, and 100 gives 255.
	 */
	public int getTransparency() {
		int alpha = mTransparency * 255 / 100;
		return alpha;
	}

	public void setImageType(String imageType) {
		mImageType = imageType;
	}
	
	public String getImageType() {
		return mImageType;
	}
	
	public void setDigestAlgorithm(String digestAlgorithm) {
		mDigestAlgorithm = digestAlgorithm;
	}

	public String getDigestAlgorithm() {
		return mDigestAlgorithm;
	}

	/**
	 * Stores a copy, so later changes to the caller's array do not reach this watermark.
	 */
	public void setDigestValue(byte[] digestValue) {
		int d_len = digestValue.length;
		mDigestValue = new byte[d_len];
		for (int i = 0; i < d_len; i++) {
			mDigestValue[i] = digestValue[i];
		}
	}

	public byte[] getDigestValue() {
		return mDigestValue != null ? mDigestValue.clone() : null;
	}

	/**
	 * Appends to the Base64 text already stored rather than replacing it, so the image text can be
	 * supplied over several calls, e.g. "AB" then "CD" gives "ABCD".
	 */
	public void setImageData(String base64WatermarkImage) {
		if (this.mBase64WatermarkImage == null) {
			this.mBase64WatermarkImage = base64WatermarkImage;
		} else {
			this.mBase64WatermarkImage = this.mBase64WatermarkImage + base64WatermarkImage;
		}
	}
	
	public void setImageData(byte[] imageData) {
		int i_len = imageData.length;
		mWatermarkImage = new byte[i_len];
		for (int i = 0; i < i_len; i++) {
			mWatermarkImage[i] = imageData[i];
		}
	}

	/**
	 * Once raw bytes are present, they win and the Base64 text is ignored. Otherwise the text is
	 * decoded once, cached in mWatermarkImage and returned as a copy. It returns null if decoding
	 * throws IOException.
	 */
	public byte[] getImageData() {
		if (mWatermarkImage != null) {
			return mWatermarkImage.clone();
		} else {
			try {
				mWatermarkImage = Base64.decode(mBase64WatermarkImage);
			} catch (IOException ie) {
				return null;
			}
			return mWatermarkImage.clone();
		}
	}
	
	public float getImageScale() {
		return mImageScale;
	}	
	
	public int getFontSize() {
		return mFontSize;
	}
	
	/**
	 * For the "image" type, size is a percent scale, e.g. 150 gives 1.5f. For any other type, it
	 * becomes the font size in its raw form.
	 */
	public void setSize(int size) {
		if ("image".equalsIgnoreCase(mType)) {
			mImageScale = (float)size / 100;
		} else {
			mFontSize = size;
		}
	}
	
	/**
	 * Byte arrays are printed as "..."; the Base64 text is printed in full.
	 */
	@Override
	public String toString() {
		return "Watermark \n[mType=" + mType + ", mPosition=" + mPosition
				+ ", mAlign=" + mAlign + ", mTransparency=" + mTransparency
				+ ", mImageType=" + mImageType + ", mWatermarkText="
				+ mWatermarkText + ", mDigestAlgorithm="
				+ mDigestAlgorithm + ", mDigestValue=..."
				+ ", mWatermarkImage=..."
				+ ", mBase64WatermarkImage=" + mBase64WatermarkImage
				+ ", mImageScale=" + mImageScale + ", mFontSize=" + mFontSize + "]";
	}
}
