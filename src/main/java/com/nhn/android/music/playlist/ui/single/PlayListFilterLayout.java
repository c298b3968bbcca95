/*
 * Filter-mode popup with four buttons, of which one is checked at a time. initViews wires each
 * button, and its parent row, to the popup's click relay. selectFilterType marks the chosen mode
 * by selecting its button and adding a check icon at its right end.
 */
package com.nhn.android.music.playlist.ui.single;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.playlist.filter.FilterType;

public class PlayListFilterLayout extends PlayListPopupLayout {

    private TextView[] filterModeButtons;

    public PlayListFilterLayout(Context context) {
        this(context, null);
    }

    public PlayListFilterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayListFilterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // The order matters because indexes 0 to 3 must match the FilterType.getId values used in
        // selectFilterType. The layout must contain all four ids, or the loop below fails on a
        // null.
        filterModeButtons = new TextView[4];
        filterModeButtons[0] = (TextView) findViewById(R.id.default_mode_btn);
        filterModeButtons[1] = (TextView) findViewById(R.id.artist_filter_mode_btn);
        filterModeButtons[2] = (TextView) findViewById(R.id.album_filter_mode_btn);
        filterModeButtons[3] = (TextView) findViewById(R.id.group_filter_mode_btn);

        for (TextView btnItem : filterModeButtons) {
            btnItem.setOnClickListener(this);
            // A tap on a button's ViewGroup parent is turned into the button's own click, so the
            // whole row sends the button view to the click listener.
            if (btnItem.getParent() instanceof ViewGroup) {
                ((ViewGroup) btnItem.getParent()).setOnClickListener(view -> clickView(btnItem, view));
            }
        }
    }

    private static void clickView(final TextView itemButton, final View view) {
        itemButton.performClick();
    }

    private void setCheckedDrawable(TextView tv) {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_menu, 0);
    }

    /**
     * Clears the icon and selection on every button, then marks only the button at mode.getId().
     * For example, an id of 2 checks album_filter_mode_btn, while an id outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException. It must run after initViews has filled the array.
     */
    public void selectFilterType(FilterType mode) {
        for (TextView btnItem : filterModeButtons) {
            btnItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            btnItem.setSelected(false);
        }
        filterModeButtons[mode.getId()].setSelected(true);
        setCheckedDrawable(filterModeButtons[mode.getId()]);
    }
}
