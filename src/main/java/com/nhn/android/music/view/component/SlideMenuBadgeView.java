/*
 * Styles a BadgeView as a white, size-12, centered count badge on a slide-menu background
 * drawable. All setup happens in the three-argument constructor, which the shorter constructors
 * chain into.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.nhn.android.music.R;

public class SlideMenuBadgeView extends BadgeView {

    public SlideMenuBadgeView(Context context) {
        this(context, null);
    }

    public SlideMenuBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    Animation badgeAnimation;

    public SlideMenuBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        badgeAnimation = AnimationUtils.loadAnimation(context, R.anim.badge_ani);
        // LinearLayout params with MATCH_PARENT height make the badge as tall as its row, so the
        // vertical gravity set below is what centers the count.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundResource(R.drawable.sidemenu_ic_mylist_count);
        // Horizontal padding comes from a dimension resource, truncated to whole pixels. Vertical
        // padding is zero.
        int padding = (int) getResources().getDimension(R.dimen._9px);
        setPadding(padding, 0, padding, 0);
        setIncludeFontPadding(false);
        setTextColor(Color.WHITE);
        setTextSize(12);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
    }
}
