/*
 * Popup layout that animates itself and its parent container in and out, and passes child clicks
 * on to one external listener. The parent is captured on attach and dropped on detach, so show and
 * hide do nothing while detached. show fades the parent in and plays a show animation on this
 * layout, making both visible at the start. hideMenu fades the parent out and plays a close
 * animation, making both gone at the end. An optional OnCheckModeListener gets setEditable and
 * setSelectAll calls at the start and end of each transition.
 */
package com.nhn.android.music.playlist.ui.single;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.nhn.android.music.R;

public class PlayListPopupLayout extends LinearLayout implements View.OnClickListener {

    /**
     * The parent from the last attach, or null while detached. show and hide animate its
     * visibility and alpha.
     */
    ViewGroup parentView;

    /**
     * Optional receiver of setEditable and setSelectAll during show and hide, and may be null.
     */
    OnCheckModeListener filterAnimationListener;

    /**
     * Receives the clicks passed on by onClick. It is not installed as this layout's own click
     * listener.
     */
    private OnClickListener clickListener;

    public PlayListPopupLayout(Context context) {
        this(context, null);
    }

    public PlayListPopupLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayListPopupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * initViews runs only after the child views have been inflated, so subclasses can look them up
     * by id there.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        parentView = (ViewGroup) getParent();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        parentView = null;
    }

    protected void initViews() {
        // Layout 초기화.
    }

    /**
     * Overridden to store the listener instead of making this layout clickable. Child views that
     * use this layout as their listener reach it through onClick.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    public void setOnFilterChangedAnimationListener(OnCheckModeListener onCheckModeListener) {
        this.filterAnimationListener = onCheckModeListener;
    }

    /**
     * True only when attached and both the parent and this layout are VISIBLE. Alpha is not
     * checked, so a parent that is still fading out counts as visible.
     */
    public boolean isPopupVisible() {
        return parentView != null && parentView.getVisibility() == View.VISIBLE
                && this.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    public void show() {

        // Skipped when detached or already showing, so repeated calls do not restart the
        // animation.
        if (parentView == null || isPopupVisible()) {
            return;
        }

        // Alpha is reset to 0 so the 200 ms fade to 1 always starts from transparent, whatever
        // alpha an earlier hide left behind.
        ViewCompat.setAlpha(parentView, 0f);
        ViewPropertyAnimatorCompat fadeInAnim = ViewCompat.animate(parentView);
        fadeInAnim.setDuration(200);
        fadeInAnim.alpha(1f);
        fadeInAnim.setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
                if (parentView != null) {
                    parentView.setVisibility(View.VISIBLE);
                }

                setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(View view) {
            }

            @Override
            public void onAnimationCancel(View view) {
            }
        }).start();

        // The layout's own show animation runs alongside the parent fade. Its start repeats the
        // visibility change in case it fires before the fade's start, and it also enables editing
        // on the listener.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.playlist_filter_popup_show);
        // Without fill-after, the layout returns to its untransformed state when the animation
        // ends.
        anim.setFillAfter(false);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (parentView != null) {
                    parentView.setVisibility(View.VISIBLE);
                }
                setVisibility(VISIBLE);
                if (filterAnimationListener != null) {
                    filterAnimationListener.setEditable(true);
                }
            }

            // setSelectAll(true) is sent only after the show animation has finished.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (filterAnimationListener != null) {
                    filterAnimationListener.setSelectAll(true);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(anim);
    }

    public void hide() {
        hideMenu(false);
    }

    /**
     * With isRemoveAll set, every child view is also removed once the close animation ends. hide
     * passes false.
     */
    public void hideMenu(final boolean isRemoveAll) {
        if (parentView == null || !isPopupVisible()) {
            return;
        }

        // The parent fades to 0 over 200 ms with no listener and stays VISIBLE until the layout's
        // close animation ends.
        ViewPropertyAnimatorCompat fadeOutAnim = ViewCompat.animate(parentView);
        fadeOutAnim.setDuration(200);
        fadeOutAnim.alpha(0f);
        fadeOutAnim.start();

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.playlist_filter_popup_close);
        anim.setFillAfter(false);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (filterAnimationListener != null) {
                    filterAnimationListener.setEditable(false);
                }
            }

            // The layout and parent become GONE only here, so isPopupVisible stays true for the
            // whole close animation and a show call made during it is ignored.
            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);

                if (parentView != null) {
                    parentView.setVisibility(View.GONE);
                }

                if (filterAnimationListener != null) {
                    filterAnimationListener.setSelectAll(false);
                }

                if (isRemoveAll) {
                    removeAllViews();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(anim);
    }

}
