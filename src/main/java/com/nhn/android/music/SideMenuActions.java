/*
 * Carries out the side menu's clicks for the main holder activity. Menu and settings clicks
 * navigate at once and return true only while the menu still exists. Profile and ticket clicks
 * first close the menu, post the real work to the main thread after a delay, and return false
 * right away; the login or ticket screen opens later, when the delayed task runs.
 */
package com.nhn.android.music;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.home.my.MyTabDataManager;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.sidemenu.SideMenuListener;
import com.nhn.android.music.view.activities.TicketInfoActivity;

/**
 * Side-menu actions. Menu and login clicks do nothing once the activity has released sideMenu in
 * onDestroy.
 */
class SideMenuActions implements SideMenuListener {
    final MainHolderActivity activity;

    SideMenuActions(MainHolderActivity mainHolderActivity) {
        this.activity = mainHolderActivity;
    }

    public boolean onMenuClick(String itemKey) {
        if (this.activity.sideMenu != null) {
            this.activity.navigateToMenuItem(itemKey);
            return true;
        }
        return false;
    }

    public boolean onSettingsClick() {
        if (this.activity.sideMenu != null) {
            // Settings goes through the same navigation as the other menu items, under the fixed
            // key SETTINGS.
            this.activity.navigateToMenuItem("SETTINGS");
            return true;
        }
        return false;
    }

    public boolean onProfileClick() {
        this.activity.closeSideMenu();
        // Waits 200 ms for the drawer to close before opening the login screen.
        new Handler(Looper.getMainLooper()).postDelayed(()->openLogin(), 200);
        return false;
    }

    private void openLogin(){
        LogInHelper.getInstance().loginActivity(this.activity, new ProfileLoginListener(this));
    }

    public boolean onTicketInfoClick() {
        activity.closeSideMenu();
        new Handler(Looper.getMainLooper()).postDelayed(()->openTicketInfo(), 200);
        return false;
    }

    private void openTicketInfo(){
        Intent intent = new Intent(this.activity, TicketInfoActivity.class);
        // Read when the delayed task runs, not at the click, so a ticket state refreshed in
        // between is the one used.
        if (MyTabDataManager.getInstance().hasTicket()) {
            // TICKET_TYPE is 1 when the user already has a ticket and 0 otherwise.
            intent.putExtra("TICKET_TYPE", 1);
        } else {
            intent.putExtra("TICKET_TYPE", 0);
        }
        // The click code is sent before the screen is started.
        NClickSender.getInstance().requestClick("smn.buy");
        this.activity.startActivity(intent);
    }
}
