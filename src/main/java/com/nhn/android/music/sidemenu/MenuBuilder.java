/*
 * Defines the fixed side menu: each entry pairs a string key with a title, an optional description
 * and a SideMenuAdapter view type, and buildEntries turns the entries into the list the adapter
 * shows. The constructor fills the map at once from the context's string resources. On-screen row
 * order is the order of the puts below.
 */
package com.nhn.android.music.sidemenu;

import android.content.Context;

import com.nhn.android.music.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MenuBuilder {

    /**
     * Insertion-ordered, so buildEntries yields entries in put order; putting an existing key
     * again would replace its item but keep its first position.
     */
    private Map<String, MenuItemData> menuItems = new LinkedHashMap<>();

    private Context context;

    /**
     * The context is stored before populateMenu runs because every getString call needs it.
     */
    public MenuBuilder(Context context) {
        this.context = context;

        populateMenu();
    }

    private String getString(int resId){
        return context.getString(resId);
    }

    private void populateMenu() {

        // USER goes first because SideMenuContainerView looks for the user row at adapter position
        // 0. Its empty title is never read, since UserBinder binds only click handlers.
        menuItems.put("USER", new MenuItemBuilder("", SideMenuAdapter.ViewType.USER.viewType).build());

        // These keys are what GroupBinder passes to SideMenuListener.onMenuClick, so renaming one
        // changes what the click handler receives.
        menuItems.put("MUSIC_HOME", new MenuItemBuilder(getString(R.string.title_music_home), SideMenuAdapter.ViewType.PRIMARY_ITEM.viewType).build());

        menuItems.put("TAG_HOME", new MenuItemBuilder(getString(R.string.musicians), getString(R.string.musicians_desc), SideMenuAdapter.ViewType.PRIMARY_ITEM.viewType).build());

        menuItems.put("MY_MUSIC", new MenuItemBuilder(getString(R.string.title_home_my), SideMenuAdapter.ViewType.PRIMARY_ITEM.viewType).build());

        menuItems.put("TOP100", new MenuItemBuilder(getString(R.string.music_chart), getString(R.string.music_chart_desc), SideMenuAdapter.ViewType.PRIMARY_ITEM.viewType).build());
        menuItems.put("ITEM_TOP100", new MenuItemBuilder(getString(R.string.title_album), SideMenuAdapter.ViewType.PRIMARY_ITEM.viewType).build());

        menuItems.put("MUSICIAN_LEAGUE", new MenuItemBuilder(getString(R.string.title_musician_league), SideMenuAdapter.ViewType.PRIMARY_ITEM.viewType).build());

        menuItems.put("MUSIC_VIDEO", new MenuItemBuilder(getString(R.string.text_sorting_mv), SideMenuAdapter.ViewType.PRIMARY_ITEM.viewType).build());

        menuItems.put("GENRE_MUSIC", new MenuItemBuilder(getString(R.string.title_genre), SideMenuAdapter.ViewType.PRIMARY_ITEM.viewType).build());

        menuItems.put("SEARCH", new MenuItemBuilder(getString(R.string.title_search), SideMenuAdapter.ViewType.PRIMARY_ITEM.viewType).build());
        menuItems.put("MUSIC_SEARCH", new MenuItemBuilder(getString(R.string.title_music_search), SideMenuAdapter.ViewType.PRIMARY_ITEM.viewType).build());

        // The divider separates the primary rows, bound by GroupBinder, from the secondary rows
        // below it, bound by ChildBinder.
        menuItems.put("DIVIDER", new MenuItemBuilder("", SideMenuAdapter.ViewType.DIVIDER.viewType).build());

        menuItems.put("RADIO", new MenuItemBuilder(getString(R.string.title_radio), SideMenuAdapter.ViewType.SECONDARY_ITEM.viewType).build());

        menuItems.put("DOWNLOADED_MUSIC", new MenuItemBuilder(getString(R.string.my_music_downloaded), SideMenuAdapter.ViewType.SECONDARY_ITEM.viewType).build());

        menuItems.put("LOCAL_MUSIC", new MenuItemBuilder(getString(R.string.my_music_phone_music), SideMenuAdapter.ViewType.SECONDARY_ITEM.viewType).build());

        menuItems.put("NDRIVE_MUSIC", new MenuItemBuilder(getString(R.string.my_music_ndrive), SideMenuAdapter.ViewType.SECONDARY_ITEM.viewType).build());

        menuItems.put("PURCHASE_HISTORY", new MenuItemBuilder(getString(R.string.my_music_purchase_list), SideMenuAdapter.ViewType.SECONDARY_ITEM.viewType).build());

        menuItems.put("MUSIC_CART", new MenuItemBuilder(getString(R.string.my_music_music_cart), SideMenuAdapter.ViewType.SECONDARY_ITEM.viewType).build());

        menuItems.put("SETTINGS", new MenuItemBuilder(getString(R.string.setting_main_title), SideMenuAdapter.ViewType.SECONDARY_ITEM.viewType).build());

        menuItems.put("LOGO", new MenuItemBuilder("", SideMenuAdapter.ViewType.LOGO.viewType).build());
    }

    /**
     * Builds a new list on each call, and the entries share the MenuItemData objects held in the
     * map. With the map above it returns 20 entries, with USER first and LOGO last.
     */
    public ArrayList<MenuEntry> buildEntries() {
        ArrayList<MenuEntry> result = new ArrayList<>();

        for (String key : menuItems.keySet()) {
            MenuItemData item = menuItems.get(key);
            result.add(new MenuEntry(key, item));
        }

        return result;
    }
}
