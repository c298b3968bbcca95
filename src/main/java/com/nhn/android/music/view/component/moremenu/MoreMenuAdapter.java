/*
 * Renders each MoreMenuId in the dialog's list as a row whose text is the entry's string resource.
 * The row view is inflated once and then recycled, and a MoreMenuViewHolder kept in the view's tag
 * spares the repeated lookup.
 */
package com.nhn.android.music.view.component.moremenu;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.AccessibilityDescriptions;

class MoreMenuAdapter extends ArrayAdapter<MoreMenuId> {
	final MoreMenuDialog dialog;
	private int itemLayoutRes;

	MoreMenuAdapter(MoreMenuDialog dialog, Context context, @LayoutRes int layout) {
		super(context, layout);
		this.dialog = dialog;
		this.itemLayoutRes = layout;
	}

	@Override
	@NonNull
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		// A null item is replaced by ALBUM_DETAIL, because switching on a null enum throws
		// NullPointerException.
		final MoreMenuId menuId = getItem(position) != null ? getItem(position) : MoreMenuId.ALBUM_DETAIL;
		MoreMenuViewHolder holder;
		// A new row is inflated without being attached and tagged with its holder; a recycled row
		// gets its holder back from the tag.
		if (convertView == null) {
		    LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(itemLayoutRes, parent, false);
			holder = new MoreMenuViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (MoreMenuViewHolder) convertView.getTag();
		}

		switch (menuId) {
		default:
			break;
		}

		// The drawables and the colour are reset on every bind, since a recycled row can carry
		// state from an earlier item.
		holder.nameView.setCompoundDrawables(null, null, null, null);
		holder.nameView.setTextColor(ContextCompat.getColorStateList(convertView.getContext(), R.color.selector_more_menu_dialog_item_text));
		String label = getLabel(menuId);
		holder.nameView.setText(label);
		AccessibilityDescriptions.setButtonDescription(convertView, label);
		return convertView;
	}

	private String getLabel(MoreMenuId menuId) {
	    // A null id falls back to the more_null string, although getView never passes null here.
	    int strId = menuId != null ? menuId.getStringId() : R.string.more_null;
	    return getContext().getString(strId);
	}
}
