/*
 * Logo row, the last menu entry: a static factory inflates the logo layout, and the binder fills
 * nothing because the row carries no data.
 */
package com.nhn.android.music.sidemenu;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.binder.ListItem;
import com.nhn.android.music.view.component.binder.SingleItemListener;

public class LogoBinder extends SingleItemListener<ListItem> {
    private final LogoViewHolder viewHolder;

    public LogoBinder(LogoViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public static LogoViewHolder createViewHolder(ViewGroup parent) {
        return new LogoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.slide_menu_logo, parent, false));
    }

    /**
     * Nothing to bind; the row's content is the static layout.
     */
    @Override
    protected void onBindItem(ListItem item) {

    }
}
