/*
 * Holds one radio station parsed from XML by Simple XML, where any element may be missing and so
 * stay at its Java default. Several values (artist names in radioSecondSubType, artist ids in
 * secondSeed) arrive as single strings joined by the "#NHN#" token, which getArtists,
 * getArtistList and getArtistIdList split apart. Stations are compared by seed plus secondSeed,
 * and hashCode uses seed alone, so equal stations always share a hash.
 */
package com.nhn.android.music.model.entry;

import android.text.TextUtils;

import com.nhn.android.music.utils.Logger2;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class RadioStation {

	@Element(required = false)
	private int seed;

	@Element(required = false)
	private String secondSeed;

	@Element(required = false)
	private String seedTitle;

	@Element(required = false)
	private String subTitle;

	@Element(required = false)
	private String adult;

	@Element(required = false)
	private boolean isAdult;

	@Element(required = false)
	private String radiotype;

	@Element(name = "radioSecondSubType", required = false)
	private String secondSubTitle;

	@Element(name = "image", required = false)
	private String imageUrl;

	/**
	 * Wraps the raw radiotype text on each call; unknown or missing text gives a RadioType whose
	 * type is "".
	 */
	public RadioType getRadioType() {
		return new RadioType(radiotype);
	}

	public int getSeed() {
		return seed;
	}

	public void setSeed(int seed) {
		this.seed = seed;
	}

	public String getSecondSeed() {
		return secondSeed;
	}

	public void setSecondSeed(String secondSeed) {
		this.secondSeed = secondSeed;
	}

	public String getSeedTitle() {
		return seedTitle;
	}

	public void setSeedTitle(String seedTitle) {
		this.seedTitle = seedTitle;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getSecondSubTitle() {
		return secondSubTitle;
	}

	public void setSecondSubTitle(String secondSubTitle) {
		this.secondSubTitle = secondSubTitle;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * True only when the adult element is exactly "Y"; null or any other text gives false.
	 */
	public boolean isAdult() {
		return TextUtils.equals(adult, "Y");
	}

	public void setAdult(boolean isAdult) {
		this.isAdult = isAdult;
	}

	/**
	 * Joins the names with commas, e.g. "A#NHN#B" gives "A,B"; null or empty input gives "" rather
	 * than null.
	 */
	public String getArtists() {
		if (secondSubTitle != null && secondSubTitle.length() > 0) {
			return secondSubTitle.replace("#NHN#", ",");
		} else {
			return "";
		}
	}

	/**
	 * Returns null rather than an empty array when there are no artist names, so callers must
	 * check for null.
	 */
	public String[] getArtistList() {
		String[] artists = null;
		if (secondSubTitle != null && secondSubTitle.length() > 0) {
			artists = secondSubTitle.split("#NHN#");
		}
		return artists;
	}

	/**
	 * Parses each "#NHN#" piece as an int, e.g. "12#NHN#x" gives [12, -1]; a non-numeric piece
	 * becomes -1, so the array length always equals the piece count. Null or empty secondSeed
	 * gives null.
	 */
	public int[] getArtistIdList() {
		int[] ids = null;
		if (secondSeed != null && secondSeed.length() > 0) {
			String[] idSt = secondSeed.split("#NHN#");
			ids = new int[idSt.length];
			for (int i = 0; i < idSt.length; i++) {
				try {
					ids[i] = Integer.parseInt(idSt[i]);
				} catch (NumberFormatException e) {
					Logger2.debug("RadioStation", "secondSeed is not number");
					ids[i] = -1;
				}
			}

		}
		return ids;
	}

	/**
	 * Equal when seeds match and secondSeed is either null on both sides or equal text on both;
	 * null on one side only counts as unequal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof RadioStation) {
			RadioStation radioStation = (RadioStation) o;

			boolean isSeedEqual = radioStation.seed == seed;
			boolean isSecondSeedNull = radioStation.secondSeed == null && secondSeed == null;

			if (isSeedEqual && isSecondSeedNull) {
				return true;
			} else if (isSeedEqual && radioStation.secondSeed != null && radioStation.secondSeed.equals(secondSeed)) {
				return true;
			} else
				return false;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return seed;
	}
}
