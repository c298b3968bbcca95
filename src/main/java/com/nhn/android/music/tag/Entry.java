/*
 * Models one item of a tag area, filled from XML by the Simple framework. Every element is
 * optional, so any field may stay null. Some getters cover the gaps: getTag and getUser return a
 * new empty object instead of null, and getImageUrl falls back to the linked tag, quest or user
 * image when imageUrl is empty. The title goes through StringUtils.replaceLineBreaks on each read,
 * and getTaggingMarkerTitle builds its label from that result. EntryType turns the entryType
 * string into a constant for type checks.
 */
package com.nhn.android.music.tag;

import android.text.TextUtils;

import com.nhn.android.music.utils.StringUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Entry {

	/**
	 * 엔트리 기본 정보(user/tag)
	 */
	@Element(required = false)
	private Tag tag;

	/**
	 * 엔트리의 고유 타입
	 */
	@Element(required = false)
	private String entryType;

	/**
	 * 엔트리 아이디
	 */
	@Element(required = false)
	private String entryId;

	/**
	 * 타이틀
	 */
	@Element(required = false)
	private String title;

	/**
	 * 이미지 주소
	 */
	@Element(required = false)
	private String imageUrl;

	/**
	 * 배경 이미지
	 */
	@Element(required = false)
	private String bgImageUrl;

	/**
	 * 서브 이미지 정보
	 */
	@Element(required = false)
	private String subImageUrls;

	/**
	 * 기본 정보
	 */
	@Element(required = false)
	private Quest quest;

	/**
	 * 유저 기본 정보
	 */
	@Element(required = false)
	private TagUser user;

	/**
	 * 디스플레이 사이즈 정보
	 */
	@Element(required = false)
	private String displaySize;

	public String getEntryId() {
		return entryId;
	}

	public void setEntryId(String entryId) {
		this.entryId = entryId;
	}

	public String getEntryType() {
		return entryType;
	}

	public void setEntryType(String entryType) {
		this.entryType = entryType;
	}

	public String getTitle() {
		return StringUtils.replaceLineBreaks(title);
	}

	/**
	 * 태깅마커 - String formatted
	 * @return String
	 */
	public String getTaggingMarkerTitle() {

		// An empty or null title gives an empty label, never a "#" on its own.
		if (TextUtils.isEmpty(getTitle())) {
			return "";
		}

		// This reads the tag field directly, so an entry with no tag gets the prefix. For example,
		// the title rock becomes #rock unless the tag reports isMusicnsTag.
		if (tag != null && tag.isMusicnsTag()) {
			return getTitle();
		}

		return "#" + getTitle();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {

		// Only the first non-null source is asked, in the order tag, quest, user, even if its URL
		// is empty. When none of them is set, the empty imageUrl itself is returned.
		if (TextUtils.isEmpty(imageUrl)) {
			if (tag != null) {
				return tag.getImageUrl();
			} else if (quest != null) {
				return quest.getImageUrl();
			} else if (user != null) {
				return user.getProfileImageUrl();
			}
		}

		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSubImageUrls() {
		return subImageUrls;
	}

	public void setSubImageUrls(String subImageUrls) {
		this.subImageUrls = subImageUrls;
	}

	/**
	 * 서브 이미지 URL을 구분자(,)로 파싱하여 배열화 함. 이때 해당 이미지 위치를 검증하여 적합한 이미지만을 반환한다.
	 *
	 * @param position 위치
	 * @return 이미지 URL(data가 없는 경우 null이 리턴될 수 있다.)
	 */
	public String getSubImageUrlInArrays(int position) {
		if (TextUtils.isEmpty(subImageUrls)) {
			return null;
		}

		String[] subImageArray = TextUtils.split(subImageUrls, ",");

		// For example, "a,b" gives b at position 1 and null at position 2. The position must not
		// be negative.
		if (subImageArray.length > position) {
			return subImageArray[position];
		}

		return null;
	}

	public Tag getTag() {
		// A new Tag is built on each call when none is set, so changes made to it are not kept.
		return tag == null ? new Tag() : tag;
	}

	public void setTag(Tag tag) {
		this.tag = tag;
	}

	public Quest getQuest() {
		return quest;
	}

	public void setQuest(Quest quest) {
		this.quest = quest;
	}

	public TagUser getUser() {
		return user == null ? new TagUser() : user;
	}

	public void setUser(TagUser user) {
		this.user = user;
	}

	public String getDisplaySize() {
		return displaySize;
	}

	public void setDisplaySize(String displaySize) {
		this.displaySize = displaySize;
	}

	public String getImageUrl(Tag tag) {
		if (TextUtils.isEmpty(imageUrl)) {
			return tag != null ? tag.getImageUrl() : null;
		}

		return imageUrl;
	}

	public String getImageUrl(Quest quest) {
		if (TextUtils.isEmpty(imageUrl)) {
			return quest != null ? quest.getImageUrl() : null;
		}

		return imageUrl;
	}

	public String getBgImageUrl() {
		return bgImageUrl;
	}

	public void setBgImageUrl(String bgImageUrl) {
		this.bgImageUrl = bgImageUrl;
	}

	public static boolean isValidEntryUser(Entry entry) {
		// getUser never returns null, so this is true for any non-null entry.
		return entry != null && entry.getUser() != null;
	}

	public static boolean isValidEntryTag(Entry entry) {
		return entry != null && entry.getTag() != null;
	}

	public enum EntryType {
		TAG, USER;

		public static EntryType find(String type) {
			for (EntryType entryType : values()) {
				if (entryType.name().equals(type)) {
					return entryType;
				}
			}

			// An unknown or null string gives null, not a default constant.
			return null;
		}

		public static boolean contains(EntryType type, EntryType... types) {
			if (type == null) {
				return false;
			}

			// An empty types list returns false.
			for (EntryType targetType : types) {
				if (type == targetType) {
					return true;
				}
			}

			return false;
		}
	}
}
