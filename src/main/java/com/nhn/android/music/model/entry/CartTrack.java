/*
 * Cart entry that tracks whether it is selected and combines up to three track views. Each one is
 * optional and set through its own setter. The checks return false, 0 or NONE when the view they
 * need is missing. getInventoryType maps the MP3 track's inventory code onto InventoryTypeCd, and
 * getMaxCount uses it to decide how many of the item may be chosen.
 */
package com.nhn.android.music.model.entry;

import android.text.TextUtils;

public class CartTrack implements TrackContainer {

	private boolean selected = false;
	/**
	 * Set by setTrack and read by getTrack, which isPlugNotHqs uses.
	 */
	private Track mrTrack;
	/**
	 * Set by setMrTrack; the mobile-download and MR-inventory checks use it.
	 */
	private MRDownloadTrack track;
	/**
	 * Set by setMp3Track; price, free, inventory and inventory-type checks all rely on it.
	 */
	private DownloadMp3Track mp3Track;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Track getTrack() {
		return mrTrack;
	}

	public void setTrack(Track track) {
		this.mrTrack = track;
	}

	public void setMrTrack(MRDownloadTrack mrTrack) {
		this.track = mrTrack;
	}

	public void setMp3Track(DownloadMp3Track mp3Track) {
		this.mp3Track = mp3Track;
	}

	public boolean isMobileDownload() {
		return track != null && track.isMobileDownload();
	}

	public boolean hasMrInventory() {
		return track != null && track.isHasInventory();
	}

	public boolean isPrddDownload() {
		return mp3Track != null && mp3Track.isPrddDownload();
	}

	public boolean isAoddDownload() {
		return mp3Track != null && mp3Track.isAoddDownload();
	}

	/**
	 * True only for a plug album track that is not HQS; false when no Track is set.
	 */
	public boolean isPlugNotHqs() {
		return (getTrack() != null && getTrack().isPlugAlbum() && !getTrack().isHqs());
	}

	public int getItemPrice() {
		if (mp3Track == null) return 0;
		return mp3Track.getItemPrice();
	}

	/**
	 * Available means free or holding inventory; with no MP3 track both are false.
	 */
	public boolean isAvailable() {
		return isFree() || hasInventory();
	}

	public boolean hasInventory() {
		if (mp3Track == null) {
			return false;
		}

		if (!mp3Track.isHasInventory()) {
			return false;
		}

		return true;
	}

	public boolean isFree() {
		return (mp3Track != null && mp3Track.isFree());
	}


	// mp3Track 의 inventoryTypeCd 로 타입 구분
	public InventoryTypeCd getInventoryType() {
		String inventoryTypeCd;
		// A null track or an empty code gives NONE before any string comparison runs.
		if (mp3Track == null || TextUtils.isEmpty(mp3Track.getInventoryTypeCd())) {
			return InventoryTypeCd.NONE;
		}

		inventoryTypeCd = mp3Track.getInventoryTypeCd();

		// Matching is exact and case-sensitive: "AODD_HQS" maps to AODD_HQS, while a code such as
		// "aodd" falls through to NONE.
		if (inventoryTypeCd.equals("AODD")) {
			return InventoryTypeCd.AODD;
		} else if (inventoryTypeCd.equals("PRDD")) {
			return InventoryTypeCd.PRDD;
		} else if (inventoryTypeCd.equals("AODD_HQS")) {
			return InventoryTypeCd.AODD_HQS;
		} else {
			return InventoryTypeCd.NONE;
		}

	}

	public int getMaxCount() {

		// PRDD allows up to 5. Every other type, NONE included, allows 1; for example "AODD_HQS"
		// gives 1.
		if(getInventoryType() == InventoryTypeCd.PRDD){
			return 5;
		}

		return 1;
	}

	public enum InventoryTypeCd {
		AODD,
		AODD_HQS,
		PRDD,
		NONE
	}
}
