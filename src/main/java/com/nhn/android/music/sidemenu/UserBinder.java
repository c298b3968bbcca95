/*
 * Binds the account row at the top of the menu: a static factory inflates the user layout, and
 * binding wires its message, ticket info and settings views to the matching SideMenuListener
 * callbacks.
 */
package com.nhn.android.music.sidemenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.binder.SingleItemListener;

public class UserBinder extends SingleItemListener<SideMenuListener> {
    private final UserViewHolder viewHolder;

    public UserBinder(UserViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * Each lambda captures the listener given when the row is bound; with a null listener the
     * views still take taps, but the handlers do nothing.
     */
    @Override
    protected void onBindItem(SideMenuListener listener) {
        viewHolder.messageView.setOnClickListener(view -> handleProfileClick(listener, view));
        viewHolder.ticketInfoHolder.setOnClickListener(view -> handleTicketInfoClick(listener, view));
        viewHolder.settingButton.setOnClickListener(view -> handleSettingsClick(listener, view));
    }

    private static void handleProfileClick(SideMenuListener listener, View view) {
        if (listener != null) {
            listener.onProfileClick();
        }
    }

    private static void handleTicketInfoClick(SideMenuListener listener, View view) {
        if (listener != null) {
            listener.onTicketInfoClick();
        }
    }

    private static void handleSettingsClick(SideMenuListener listener, View view) {
        if (listener != null) {
            listener.onSettingsClick();
        }
    }

    /**
     * The view is inflated without attaching it to the parent, because RecyclerView adds the view
     * itself.
     */
    public static UserViewHolder createViewHolder(ViewGroup parent) {
        return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.slide_menu_user, parent, false));
    }
}
