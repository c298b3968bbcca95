/*
 * Lists the lock screen's pages in display order, each with a fragment class name and a bit mask
 * of the modes it belongs to. getPageList keeps the pages whose mask shares a bit with the
 * requested mode. getPagePosition is a page's index in that filtered list.
 */
package com.nhn.android.music.screenlock;

import java.util.ArrayList;
import java.util.List;

public enum LockScreenPage {

    UPPER_EMPTY(LockScreenEmpty.class.getName(), 17),
    PLAYLIST(LockScreenPlaylistFragment.class.getName(), 1),
    RADIO_PLAYER(LockScreenRadioPlayerFragment.class.getName(), 16),
    PLAYER(LockScreenMusicPlayerFragment.class.getName(), 1),
    BOTTOM_EMPTY(LockScreenEmpty.class.getName(), 17);

    String pageName;
    int mode;

    LockScreenPage(String pageName, int mode) {
        this.pageName = pageName;
        this.mode = mode;
    }

    public static List<LockScreenPage> getPageList(boolean isRadio) {
        // Radio uses mode 16; anything else uses mode 1.
        return getPageList(isRadio ? 16 : 1);
    }

    public static List<LockScreenPage> getPageList(int mode) {
        List<LockScreenPage> pageList = new ArrayList<LockScreenPage>();
        LockScreenPage[] pages = LockScreenPage.values();

        for (LockScreenPage page : pages) {
            // Example: mode 1 gives UPPER_EMPTY, PLAYLIST, PLAYER, BOTTOM_EMPTY. Mode 16 gives
            // UPPER_EMPTY, RADIO_PLAYER, BOTTOM_EMPTY, because 17 shares a bit with both.
            if ((page.mode & mode) > 0) {
                pageList.add(page);
            }
        }

        return pageList;
    }

    public static int getPagePosition(int mode, LockScreenPage page) {
        List<LockScreenPage> pageList = getPageList(mode);
        // Example: PLAYER in mode 1 is at 2. RADIO_PLAYER in mode 1 is not listed, so indexOf
        // returns -1.
        return pageList.indexOf(page);
    }
}
