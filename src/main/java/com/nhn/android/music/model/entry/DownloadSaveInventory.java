/*
 * Carries a remaining count, an auth code, an error message, two lists of track ids, an optional
 * dialog and a next-action string between Android components as a Parcelable. Its only constructor
 * is package-private and reads a Parcel, so here instances come from DownloadSaveInventoryCreator
 * unpacking what writeToParcel wrote.
 */
package com.nhn.android.music.model.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DownloadSaveInventory implements Parcelable {

	public enum NextAction {
		REFRESH, START, STOP, STOP_AND_START
	}

	/**
	 * 구매하고, 남은 다운로드 가능 개수
	 */
	public final int restCountSum;

	/**
	 * 최종적으로 계산되어 만들어진 authCode
	 */
	public final String authCode;

	/**
	 * 에러 메세지
	 */
	public final String errorMessage;

	/**
	 * 구매 이용권으로 등록한 곡 인덱스
	 */
	public ArrayList<Integer> trackIdsWithTicket = new ArrayList<Integer>();

	/**
	 * 소장 이용권으로 등록한 곡 인덱스
	 */
	public ArrayList<Integer> trackIdsWithFree = new ArrayList<Integer>();
	
	/**
	 * Written with writeParcelable and read back with NaverDialog's class loader, so it may be
	 * null and its type must itself be Parcelable.
	 */
	public NaverDialog dialog;
	
	public String nextAction;

	DownloadSaveInventory(Parcel source) {
		this.restCountSum = source.readInt();
		this.authCode = source.readString();
		this.errorMessage = source.readString();
		// The lists already exist from their field initializers before this body runs, so readList
		// fills them in place; every read must follow the exact order used in writeToParcel.
		source.readList(trackIdsWithTicket, Integer.class.getClassLoader());
		source.readList(trackIdsWithFree, Integer.class.getClassLoader());
		this.dialog = source.readParcelable(NaverDialog.class.getClassLoader());
		this.nextAction = source.readString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("+++++++++++++ album +++++++++++++");
		sb.append("\nrestCountSum : " + restCountSum);
		sb.append("\nauthCode : " + authCode);
		sb.append("\nerrorMessage : " + errorMessage);
		sb.append("\ntrackIdsWithTicket : " + trackIdsWithTicket);
		sb.append("\ntrackIdsWithFree : " + trackIdsWithFree);
		sb.append("\ndialog : " + dialog);
		sb.append("\nnextAction : " + nextAction);
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(restCountSum);
		dest.writeString(authCode);
		dest.writeString(errorMessage);
		dest.writeList(trackIdsWithTicket);
		dest.writeList(trackIdsWithFree);
		dest.writeParcelable(dialog, flags);
		dest.writeString(nextAction);
	}

	public static final Parcelable.Creator<DownloadSaveInventory> CREATOR = new DownloadSaveInventoryCreator();
}
