/*
 * Filters a track list once, at construction, keeping items whose accept returns non-null and
 * recording counts, passed item ids and a reject bitmask. Subclasses change the rule by overriding
 * accept, which runs from this constructor before any subclass field is set.
 */
package com.nhn.android.music.a.b;

import android.text.TextUtils;

import com.nhn.android.music.a.a.Mapping;
import com.nhn.android.music.model.entry.Track;

import java.util.ArrayList;
import java.util.List;

public class FilterChain implements Transform<Track, Track> {
	// 原始个数
	private int totalCount;
	// 过滤后的项
	private List<Track> accepted;

	// 被过滤的个数
	private int rejectedCount;
	private int rejectMask = 0;

	// 音轨id
	private List<String> itemIds;

	public FilterChain(List<Track> items) {
		totalCount = items != null ? items.size() : 0;

		// Must exist before the mapping below, since recordAccepted appends to it.
		itemIds = new ArrayList<>();

		// 筛除非法歌曲
		accepted = Mapping.map(this::recordAccepted, items);
		// Nulls skipped by Mapping count as rejected: 5 inputs with one null and one non-digit id
		// give 3 accepted and 2 rejected.
		rejectedCount = totalCount - accepted.size();
	}

	@Override
	public Track accept(Track item) {
		if (!TextUtils.isDigitsOnly(item.getId())) {
			return null;
		}

		return item;
	}

	private Track recordAccepted(Track item) {
		Track result = accept(item);
		if (result == null) {
			return null;
		}

		// 仅记录通过的音轨
		itemIds.add(item.getItemId());
		return item;
	}

	public void markRejected(int type) {
		if (isRejected(type)) return;
		rejectMask |= type;
	}

	public boolean isRejected(int type) {
		return (rejectMask & type) != 0;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getRejectedCount() {
		return rejectedCount;
	}

	/**
	 * True when at least one track passed.
	 */
	public boolean hasAccepted() {
		return totalCount > rejectedCount;
	}

	public List<Track> getAccepted() {
		return accepted;
	}

	public String joinItemIds() {
		return TextUtils.join(",", itemIds);
	}
}
