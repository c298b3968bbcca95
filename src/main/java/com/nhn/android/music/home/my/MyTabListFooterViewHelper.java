/*
 * Builds and manages the footer area of a MyTabListView: a padded vertical container attached as a
 * list footer, into which sections are added by id and later shown, hidden or bound to click
 * listeners through the MyTabListHolder base. Menu entries are inflated into the nested
 * menu_container of the MENUS section, so showContent(MENUS) must run before addMenuItems or the
 * lookup fails and nothing is added. Connection-state changes pass through dispatchConnectedState
 * to updateConnectionState.
 */
package com.nhn.android.music.home.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.AccessibilityDescriptions;

public class MyTabListFooterViewHelper extends MyTabListHolder<MyTabListView, PaddedVerticalLinearLayout> {
    MyTabListFooterViewHelper(MyTabListView view) {
        super(view, new PaddedVerticalLinearLayout(view.getContext()));

        // With no list, or a list that already has an adapter, the container is still built but is
        // not added as a footer, so its sections never appear in the list.
        if (getView() == null || getView().getAdapter() != null) {
            return;
        }

        getView().addFooterView(getContainer());
    }

    public void updateConnectionState(MyTabConnectedState state) {
        switch (state) {
            case NETWORK_UNAVAILABLE:
                break;
            case LOGGED_IN:
                break;
            case NOT_LOGGED_IN:
                break;
        }
    }

    public void dispatchConnectedState(MyTabConnectedState state) {
        switch (state) {
            case NETWORK_UNAVAILABLE:
            case LOGGED_IN:
            case NOT_LOGGED_IN:
                updateConnectionState(state);
                break;
            default:
                break;
        }
    }

    public void addMenuItems(MyTabItemType[] items) {
        // The MENUS id is the key both for finding the section view and for looking up its click
        // listener.
        int menuContainerId = MyTabListFooterType.MENUS.getId();
        ViewGroup footerMenuContainer = (ViewGroup) getContainer().findViewById(menuContainerId);

        // An empty item array, or a MENUS section that was never added, leaves the footer
        // unchanged.
        if (items.length == 0 || footerMenuContainer == null) {
            return;
        }

        ViewGroup menuContainer = (ViewGroup) footerMenuContainer
            .findViewById(com.nhn.android.music.R.id.menu_container);
        if (menuContainer == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(menuContainer.getContext());
        Context context = footerMenuContainer.getContext();

        for (int i = 0, size = items.length; i < size; i++) {
            final MyTabItemType menuType = items[i];
            String desc = context.getString(menuType.getTitleResId());

            View childView = inflater.inflate(R.layout.my_tab_footer_menu_item, null);
            View emptyLine = childView.findViewById(R.id.empty_line);
            // The divider is hidden only for the first item, so with three items the separators
            // sit above the second and third.
            emptyLine.setVisibility(i == 0 ? View.GONE : View.VISIBLE);

            final TextView titleView = (TextView) childView.findViewById(R.id.button_title);
            titleView.setText(desc);
            // The item icon goes on the left and a fixed arrow on the right.
            titleView.setCompoundDrawablesWithIntrinsicBounds(menuType.getIconResId(), 0, R.drawable.home_card_arrow, 0);

            // all menu items share the listener registered for the menu container
            final int position = menuContainerId;
            final MyTabListFooterViewHelper outerHelper = this;
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is looked up at click time, so one bound later with
                    // bindContent(MENUS, ...) still gets clicks; each click passes the item's own
                    // id and type.
                    if (outerHelper.getListener(position) != null) {
                        outerHelper.getListener(position).onItemClick(view, menuType.getId(), menuType);
                    }
                }
            });
            menuContainer.addView(childView);

            // The visible title is reused as the button's accessibility description.
            AccessibilityDescriptions.setButtonDescription(titleView, desc);
        }
    }

    public void showContent(MyTabListFooterType contentType) {
        // Footer sections are added with position -1, unlike header sections, which pass their
        // enum index.
        addView(contentType.getId(), contentType.layout, -1);
    }

    public void bindContent(MyTabListFooterType contentType, MyTabClickListener listener) {
        setListener(contentType.getId(), listener);
    }

    /**
     * Returns true as soon as one listed type has a VISIBLE section; a visible progress section
     * alone gives false.
     */
    public boolean hasVisibleContent() {
        for (MyTabListFooterType type : MyTabListFooterType.VISIBLE_CONTENTS) {
            int visibility = getVisibility(type.getId());
            if (visibility == View.VISIBLE) {
                return true;
            }
        }

        return false;
    }

    /**
     * These act on the section ids, not on inflated ids, which footer types do not have.
     */
    public void showContents(MyTabListFooterType... types) {
        for (MyTabListFooterType type : types) {
            showViews(type.getId());
        }
    }

    public void hideContents(MyTabListFooterType... types) {
        for (MyTabListFooterType type : types) {
            hideViews(type.getId());
        }
    }
}
