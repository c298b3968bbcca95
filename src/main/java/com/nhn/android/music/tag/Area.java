package com.nhn.android.music.tag;

import java.util.ArrayList;
import java.util.List;

import com.nhn.android.music.view.component.recyclerview.AdapterMarker;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * sortOrder comes only from the XML. viewType and titleOrder are never set by deserialization, so
 * they exist only on instances built through AreaBuilder.
 */
@Root
public class Area {

	/**
	 * 영역 타입
	 */
	@Element(required = false)
	private String type;

	/**
	 * 서버에서 내려주는 정렬 순서
	 */
	@Element(required = false)
	private int sortOrder;

	/**
	 * 클라이언트에서의 뷰 타입
	 */
	private AdapterMarker viewType;

	/**
	 * UI에서 사용할 타이틀
	 */
	@Element(required = false)
	private String title;

	/**
	 * 영역 내 타이틀 위치
	 */
	private int titleOrder;

	/**
	 * 엔트리 목록
	 */
	@ElementList(required = false)
	private List<Entry> entries;

	/**
	 * 데이터 저장 성공 여부
	 */
	private boolean stored;

	/**
	 * 데이터 업데이트 필요 여부
	 */
	private boolean needUpdate;

	/**
	 * 마지막으로 데이터를 업데이트 했던 시간
	 */
	private long lastUpdated;

	/**
	 * This constructor runs for XML deserialization. entries stays null when the element is
	 * absent, so addEntry would throw until setEntries is called.
	 */
	public Area() {
		setLastUpdated();
	}

	public Area(AreaBuilder builder) {
		this.type = builder.type;
		this.viewType = builder.viewType;
		this.title = builder.title;
		this.titleOrder = builder.titleOrder;

		// The builder path always gets a fresh non-null list, so addEntry is always usable on
		// these instances.
		entries = new ArrayList<Entry>();

		if (builder.entries != null) {
			entries.addAll(builder.entries);
		}

		stored = builder.stored;
		setLastUpdated();
	}

	/**
	 * 데이터 복제 : 제한적으로 데이터를 복제한다. 따라서, 원래의 데이터와는 일부 데이터가 다를 수 있다.
	 *
	 * @param targetArea 복제 원본
	 * @return 복제된 Area
	 */
	public static Area newInstance(Area targetArea) {
		// Copying leaves out sortOrder and needUpdate, which reset to 0 and false, and stored,
		// which the builder keeps at its own default. Entries are copied into a new list, but the
		// Entry objects themselves are shared.
		AreaBuilder builder = new AreaBuilder();
		builder.setType(targetArea.getType());
		builder.setViewType(targetArea.getViewType());
		builder.setTitle(targetArea.getTitle());
		builder.setTitleOrder(targetArea.getTitleOrder());
		builder.setEntries(targetArea.getEntries());

		Area newArea = builder.build();
		// This repeats the constructor's timestamp, so the copy counts as just refreshed rather
		// than inheriting the source's lastUpdated.
		newArea.lastUpdated = System.currentTimeMillis(); // 갱신된 시간으로 변경

		return newArea;
	}

	public boolean isStored() {
		return stored;
	}

	public void setStored(boolean stored) {
		this.stored = stored;
	}

	public void setLastUpdated(long lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public void setLastUpdated() {
		setLastUpdated(System.currentTimeMillis());
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getTitleOrder() {
		return titleOrder;
	}

	public void setTitleOrder(int titleOrder) {
		this.titleOrder = titleOrder;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public void setEntries(List<Entry> entries) {
		this.entries = entries;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public AdapterMarker getViewType() {
		return viewType;
	}

	public long getLastUpdated() {
		return lastUpdated;
	}

	public void addEntry(Entry entry) {
		entries.add(entry);
	}

	/**
	 * Throws IndexOutOfBoundsException unless 0 <= position <= size, and throws
	 * NullPointerException when entries is null.
	 */
	public void addEntry(int position, Entry entry) {
		entries.add(position, entry);
	}

	public boolean isEmptyEntry() {
		return entries == null || entries.size() == 0;
	}

	/**
	 * Return one entry
	 * @return if entries is null or empty, return null
	 */
	public Entry getEntry() {
		if (!isEmptyEntry()) {
			return entries.get(0);
		}

		return null;
	}

}
