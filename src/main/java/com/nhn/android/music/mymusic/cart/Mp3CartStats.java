/*
 * Holds the MP3 right info from the server and running tallies of selected entries, which
 * CartManager adds to or subtracts from one entry at a time. The tallies are zeroed by reset and
 * kept apart from the right info, so clearing one leaves the other.
 */
package com.nhn.android.music.mymusic.cart;

import com.nhn.android.music.api.parser.MusicCartDownloadRightInfoResponse;
import com.nhn.android.music.model.entry.CartTrack;
import com.nhn.android.music.model.entry.Right;

public class Mp3CartStats {

    private MusicCartDownloadRightInfoResponse.Result rightInfo = null;

    /**
     * Counts selected entries that are already owned; CartManager reports it as the MP3 total.
     */
    private int selectedRightCount;
    private int exclusiveCount;
    private int waitingCount;
    private int freeCount;

    public void setRightInfo(MusicCartDownloadRightInfoResponse.Result rightInfo) {
        this.rightInfo = rightInfo;
    }

    public void reset() {
        selectedRightCount = 0;
        exclusiveCount = 0;
        waitingCount = 0;
        freeCount = 0;
    }

    public int getSelectedCount() {
        return selectedRightCount;
    }

    public int getWaitingCount() {
        return waitingCount;
    }

    public int getExclusiveCount() {
        return exclusiveCount;
    }

    public int getFreeCount() {
        return freeCount;
    }

    /**
     * Operation is +1 when an entry is selected and -1 when it is deselected. Pass-only entries go
     * to the exclusive tally and individual-purchase-only entries go to the waiting tally.
     */
    public void accumulate(CartTrack cartTrack, int operation) {
        if (cartTrack.hasInventory()) {
            selectedRightCount += (operation);
        }

        boolean isMr = cartTrack.isPrddDownload();
        boolean isMp3 = cartTrack.isAoddDownload();
        boolean isFree = cartTrack.isFree();

        if (isMr && !isMp3) {
            exclusiveCount += (operation);
        }

        if (!isMr && isMp3) {
            waitingCount += (operation);
        }

        if (!isMr && !isMp3 && !isFree) {
            freeCount += (operation);
        }
    }

    /**
     * Picks the first right with a positive rest count. If none has one, it falls back to the
     * first list element, which may itself be used up or null; an absent or empty list gives null.
     */
    public Right findAvailableRight() {
        if (rightInfo == null || rightInfo.getRightList() == null || rightInfo.getRightList().size() <= 0) {
            return null;
        }

        Right availableRight = rightInfo.getRightList().get(0);
        for (Right right : rightInfo.getRightList()) {
            if (right != null && right.getRestCount() > 0) {
                availableRight = right;
                break;
            }
        }
        return availableRight;
    }

    /**
     * Without right info the sum is 0, not an error.
     */
    public int getRestCountSum() {
        if (rightInfo != null) {
            return rightInfo.getRestCountSum();
        }
        return 0;
    }
}
