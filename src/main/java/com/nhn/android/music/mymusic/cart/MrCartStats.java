/*
 * Holds the MR right info from the server and two running tallies that CartManager adjusts per
 * selected entry and zeroes with reset.
 */
package com.nhn.android.music.mymusic.cart;

import com.nhn.android.music.api.parser.MusicCartDownloadRightInfoResponse;
import com.nhn.android.music.model.entry.CartTrack;
import com.nhn.android.music.model.entry.Right;

public class MrCartStats {
    private MusicCartDownloadRightInfoResponse.Result rightInfo = null;

    private int selectedRightCount = 0;
    private int exclusiveCount = 0;

    public void setRightInfo(MusicCartDownloadRightInfoResponse.Result rightInfo) {
        this.rightInfo = rightInfo;
    }

    public void reset() {
        selectedRightCount = 0;
        exclusiveCount = 0;
    }

    public int getSelectedCount() {
        return selectedRightCount;
    }

    public int getExclusiveCount() {
        return exclusiveCount;
    }

    /**
     * Selected entries with mobile download add to the selected tally, and those already holding
     * MR inventory add to the exclusive tally, so an entry can count in both.
     */
    public void accumulate(CartTrack cartTrack, int operation) {
        if (cartTrack.isMobileDownload()) {
            selectedRightCount += (operation);
        }

        if (cartTrack.hasMrInventory()) {
            exclusiveCount += (operation);
        }
    }

    /**
     * Unlike the MP3 version, an unlimited right is accepted even with no rest count. When none
     * qualifies, the first element is returned, and an absent or empty list gives null.
     */
    public Right findAvailableRight() {
        if (rightInfo == null || rightInfo.getRightList() == null || rightInfo.getRightList().size() <= 0) {
            return null;
        }

        Right availableRight = rightInfo.getRightList().get(0);
        for (Right right : rightInfo.getRightList()) {
            if ((right != null && right.isQuantityUnlimited()) ||
                    (right != null && right.getRestCount() > 0)) {
                availableRight = right;
                break;
            }
        }
        return availableRight;
    }

    public int getRestCountSum() {
        if (rightInfo != null) {
            return rightInfo.getRestCountSum();
        }
        return 0;
    }
}
