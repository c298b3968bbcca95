/*
 * Adapter backing the floating spinner list, holding spinner items in insertion order. Each row is
 * inflated fresh. It shows the item's string resource when that is positive, otherwise its label,
 * with the selected state and spoken description set to match.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.AccessibilityDescriptions;

import java.util.ArrayList;
import java.util.List;

class SpinnerAdapter extends BaseAdapter {
    private List<SpinnerItem> items;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        // Returns the SpinnerItem that the item click listener casts back.
        return getItemAt(position);
    }

    SpinnerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    public void addItem(SpinnerItem data) {
        if (items != null) {
            items.add(data);
        }
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    public SpinnerItem getItemAt(int position) {
        // The position must be in range, since the list throws otherwise.
        return (items != null) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.floating_spinner_item, parent, false);
        TextView label = (TextView) view.findViewById(R.id.popup_window_message);

        SpinnerItem item = getItemAt(position);
        if (item != null) {
            // selected is a Boolean, so a null value fails on unboxing here.
            label.setSelected(item.getSelected());
            String message;

            if (item.getStringRes() > 0) {
                message = view.getContext().getString(item.getStringRes());
            } else {
                message = item.getLabel();
            }
            label.setText(message);

            // Selected rows are described with the selected template, and others as plain buttons.
            if (item.getSelected()) {
                AccessibilityDescriptions.setResourceDescription(label, R.string.desc_tmpl_selected, message);
            } else {
                AccessibilityDescriptions.setButtonDescription(label, message);
            }
        }

        return view;
    }

    public void clear() {
        // Called by the popup when it is dismissed.
        items.clear();
    }
}
