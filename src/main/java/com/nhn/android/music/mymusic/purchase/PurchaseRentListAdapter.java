/*
 * Lists purchase-history tracks, inserting date labels and tagging each track with its tab. Every
 * track fetched through getTrack or getItem gets the tab name stored under "tabType", and the item
 * binder reads that value to pick a sticker. getDataItemViewType compares each track's
 * registration day with the previous track's. The first track of a new day gets the label layout
 * and the rest get the plain row, except in play-and-selection mode, where no labels appear.
 */
package com.nhn.android.music.mymusic.purchase;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.TabType;
import com.nhn.android.music.view.component.list.TrackItemListener;
import com.nhn.android.music.view.component.recyclerview.AdapterMarker;

public class PurchaseRentListAdapter extends BaseSelectableListAdapter {
	/**
	 * When null, tracks are returned without a "tabType" value.
	 */
	private final TabType tabType;

	public PurchaseRentListAdapter(final Context context, final TrackItemListener events, TabType tabType) {
		super(context, events);

		this.tabType = tabType;
	}

	@Override
	public RecyclerView.ViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
		// Both holder-creation paths go through createEmptyHolder, so the view type alone picks
		// the label row or the plain row.
		return createEmptyHolder(parent, viewType);
	}

	@Override
	public BaseComponentViewHolder createEmptyHolder(final ViewGroup parent, final int dataViewType) {
		if (ViewType.LABEL.viewType == dataViewType) {
			return PurchaseLabelViewBinder.createLabelViewHolder(parent);
		} else {
			return PurchaseItemViewBinder.createViewHolder(parent);
		}
	}

	public Track getTrack(final int position) {
		// The tab name is written onto the track on every fetch, so it is present whenever a
		// caller binds the returned item.
		Track track = (Track) super.getItem(position);
		if (track != null && tabType != null) {
			track.setValue("tabType", tabType.name());
		}
		return track;
	}

	@Override
	public Object getItem(final int position) {
		return getTrack(position);
	}

	@Override
	public int getDataItemViewType(final int position) {
		if (isNewDateGroup(position) && !isPlayAndSelection()) {
			return ViewType.LABEL.viewType;
		} else {
			return ViewType.TRACK_ITEM.viewType;
		}
	}

	// true when the track starts a new group of tracks registered on the same day
	private boolean isNewDateGroup(final int position) {
		// Position 0 always starts a group. Otherwise a track with empty day text is labeled, and
		// so is one whose day text differs from the previous track's. A missing previous track
		// yields null, which never matches. For example, if tracks at 4 and 5 share the same day
		// text, 5 gets the plain row.
		if (position == 0) {
			return true;
		}

		Track trackAtCurrentPosition = getTrack(position);
		Track trackAtPreviousPosition = getTrack(position - 1);

		final String targetDateText = trackAtCurrentPosition != null ? trackAtCurrentPosition
				.getInventoryRegistDateFormatYMD() : null;
		String dateTextAtPreviousPosition = trackAtPreviousPosition != null ? trackAtPreviousPosition
				.getInventoryRegistDateFormatYMD() : null;

		return TextUtils.isEmpty(targetDateText) || !targetDateText.equals(dateTextAtPreviousPosition);
	}

	enum ViewType implements AdapterMarker {
	    LABEL(1), TRACK_ITEM(2);

	    public int viewType;

	    ViewType(final int aViewType) {
	        viewType = aViewType;
	    }

	    /**
	     * Returns the constant whose code matches, or null for any code other than 1 or 2.
	     */
	    public static ViewType find(final int type) {
	        for (ViewType viewType : values()) {
	            if (viewType.viewType == type) {
	                return viewType;
	            }
	        }

	        return null;
	    }
	}
}
