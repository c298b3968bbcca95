/*
 * Second-level side menu rows: the binding is inherited unchanged from GroupBinder, and only the
 * inflated child row layout differs.
 */
package com.nhn.android.music.sidemenu;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nhn.android.music.R;

public class ChildBinder extends GroupBinder {
    public ChildBinder(ChildViewHolder viewHolder) {
        super(viewHolder);
    }

    public static ChildViewHolder createChildViewHolder(ViewGroup parent) {
        return new ChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.slide_menu_child_listitem, parent, false));
    }
}
