/*
 * Supplies the CREATOR behaviour for DownloadSaveInventory: createFromParcel hands the Parcel to
 * that class's package-private constructor, which does all the field reading, and newArray returns
 * a null-filled array of the requested size.
 */
package com.nhn.android.music.model.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class DownloadSaveInventoryCreator implements Parcelable.Creator<DownloadSaveInventory> {

	@Override
	public DownloadSaveInventory createFromParcel(Parcel source) {
		return readDownloadSaveInventory(source);
	}

	@Override
	public DownloadSaveInventory[] newArray(int size) {
		return newDownloadSaveInventoryArray(size);
	}

	public DownloadSaveInventory readDownloadSaveInventory(Parcel source) {
		return new DownloadSaveInventory(source);
	}

	public DownloadSaveInventory[] newDownloadSaveInventoryArray(int size) {
		return new DownloadSaveInventory[size];
	}
}
