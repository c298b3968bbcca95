/*
 * A compound button that inflates an indicator image button plus a badge and keeps three flags
 * that decide what the badge shows. Each setter stores its value and redraws through updateBadge.
 * The constructor draws once with every flag cleared, which hides the badge.
 */
package com.nhn.android.music.miniplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.nhn.android.music.R;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.view.component.BadgeView;

public class SlideMenuButton extends RelativeLayout {

    private boolean newNotice = false;

    private int downloadLeftCount = 0;

    private boolean downloadComplete = false;

    private ImageButton indicatorButton;

    private BadgeView badgeView;

    public SlideMenuButton(Context context) {
        this(context, null);
    }

    public SlideMenuButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here, so every construction path inflates the layout and
     * looks up both children before the first updateBadge.
     */
    public SlideMenuButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.view_quickmenu_indicator, this, true);
        indicatorButton = (ImageButton)rootView.findViewById(R.id.quickmenu_indicator_btn);

        badgeView = (BadgeView)findViewById(R.id.badge_view);
        updateBadge();
    }

    public void setBtnImageRes(int resId) {
        indicatorButton.setImageResource(resId);
    }

    public void setBtnBackgroundRes(int resId) {
        indicatorButton.setBackgroundResource(resId);
    }

    public void setBadgeIconRes(int resId) {
        badgeView.setBackgroundResource(resId);
    }

    /**
     * The description goes to the inner button, not this layout. The null check covers a call that
     * arrives before the constructor assigns indicatorButton.
     */
    @Override
    public void setContentDescription(CharSequence contentDescription) {
        if (indicatorButton != null) {
            indicatorButton.setContentDescription(contentDescription);
        }
    }

    private void updateBadge() {
        // A positive pending count outranks the other flags. Example: count 3 with newNotice true
        // shows "3". The badge uses show while DownloadedTrackList reports pending downloads and
        // showStatic otherwise. A count of 0 or below falls through to the flags.
        if (downloadLeftCount > 0) {
            badgeView.setText(String.valueOf(downloadLeftCount));
            if (DownloadedTrackList.getInstance().hasPendingDownloads()) {
                badgeView.show();
            } else {
                badgeView.showStatic();
            }

        } else if (downloadComplete) {
            badgeView.setText("N");
            badgeView.showStatic();
        } else if (newNotice) {
            badgeView.setText("N");
            badgeView.showStatic();
        } else {
            badgeView.hide();
        }
    }

    public void setNewNotice(boolean newNotice) {
        this.newNotice = newNotice;

        updateBadge();
    }

    public void setDownloadLeftCount(int downloadLeftCount) {
        this.downloadLeftCount = downloadLeftCount;

        updateBadge();
    }

    public void setDownloadComplete(boolean downloadComplete) {
        this.downloadComplete = downloadComplete;

        updateBadge();
    }


}
