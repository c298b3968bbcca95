/*
 * Describes one downloadable track parsed by Simple XML from a track element: its id, file format,
 * available MP3 bitrates, download and sale flags, and price. Every element is optional, so an
 * absent one keeps its field initializer: false for the booleans, "N" for isHqs and isPlugalbum,
 * null for the other strings and 0 for the ints. Beyond plain accessors the only logic is
 * getItemId, which returns the numeric id as text.
 */
package com.nhn.android.music.model.entry;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "track")
public class DownloadMp3Track implements TrackContainer {

	/**
	 * Read from trackId; when that element is missing the id stays 0, so getItemId then returns
	 * "0".
	 */
	@Element(name = "trackId", required = false)
	private int id;

	@Element(name = "fileFormat", required = false)
	private String fileFormat;

	/**
	 * The three bitrate flags are separate elements, so any combination of them can be true at
	 * once, and this class does not check that at least one is set.
	 */
	@Element(name = "has128Mp3", required = false)
	private boolean has128Mp3 = false;

	@Element(name = "has192Mp3", required = false)
	private boolean has192Mp3 = false;

	@Element(name = "has320Mp3", required = false)
	private boolean has320Mp3 = false;

	@Element(name = "isAoddDownload", required = false)
	private boolean isAoddDownload = false;

	@Element(name = "isPrddDownload", required = false)
	private boolean isPrddDownload = false;

	@Element(name = "isAdult", required = false)
	private boolean isAdult = false;

	@Element(name = "hasInventory", required = false)
	private boolean hasInventory = false;

	/**
	 * Stored exactly as it arrives in the XML, with no parsing or validation.
	 */
	@Element(name = "inventoryTypeCd", required = false)
	private String inventoryTypeCd;

	@Element(name = "isFree", required = false)
	private boolean isFree = false;

	@Element(name = "isReserved", required = false)
	private boolean isReserved = false;

	@Element(name = "itemPrice", required = false)
	private int itemPrice;

	/**
	 * Kept as a String flag rather than a boolean and defaults to "N" when the element is absent;
	 * this class has no accessor that turns it into a boolean.
	 */
	@Element(name = "isHqs", required = false)
	private String isHqs = "N";

	@Element(name = "isPlugalbum", required = false)
	private String isPlugalbum = "N";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFileFormat() {
		return fileFormat;
	}

	public void setFileFormat(String fileFormat) {
		this.fileFormat = fileFormat;
	}

	public boolean isHas128Mp3() {
		return has128Mp3;
	}

	public void setHas128Mp3(boolean has128Mp3) {
		this.has128Mp3 = has128Mp3;
	}

	public boolean isHas192Mp3() {
		return has192Mp3;
	}

	public void setHas192Mp3(boolean has192Mp3) {
		this.has192Mp3 = has192Mp3;
	}

	public boolean isHas320Mp3() {
		return has320Mp3;
	}

	public void setHas320Mp3(boolean has320Mp3) {
		this.has320Mp3 = has320Mp3;
	}

	public boolean isAoddDownload() {
		return isAoddDownload;
	}

	public void setAoddDownload(boolean isAoddDownload) {
		this.isAoddDownload = isAoddDownload;
	}

	public boolean isPrddDownload() {
		return isPrddDownload;
	}

	public void setPrddDownload(boolean isPrddDownload) {
		this.isPrddDownload = isPrddDownload;
	}

	public boolean isAdult() {
		return isAdult;
	}

	public void setAdult(boolean isAdult) {
		this.isAdult = isAdult;
	}

	public boolean isHasInventory() {
		return hasInventory;
	}

	public void setHasInventory(boolean hasInventory) {
		this.hasInventory = hasInventory;
	}

	public String getInventoryTypeCd() {
		return inventoryTypeCd;
	}

	public void setInventoryTypeCd(String inventoryTypeCd) {
		this.inventoryTypeCd = inventoryTypeCd;
	}

	public boolean isFree() {
		return isFree;
	}

	public void setFree(boolean isFree) {
		this.isFree = isFree;
	}

	public boolean isReserved() {
		return isReserved;
	}

	public void setReserved(boolean isReserved) {
		this.isReserved = isReserved;
	}

	public int getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(int itemPrice) {
		this.itemPrice = itemPrice;
	}

	public String getIsHqs() {
		return isHqs;
	}

	public void setIsHqs(String isHqs) {
		this.isHqs = isHqs;
	}

	public String getIsPlugalbum() {
		return isPlugalbum;
	}

	public void setIsPlugalbum(String isPlugalbum) {
		this.isPlugalbum = isPlugalbum;
	}

	/**
	 * Converts the int id to its decimal text, for example id 12345 gives "12345"; each call
	 * builds a new String.
	 */
	public String getItemId() {
		return String.valueOf(id);
	}
	
}
