/*
 * Base for scrollable header components. It owns a like controller that is bound to the header
 * view on start, and holds a HeaderPalette set from outside, for example by HeaderImageTarget.
 * Once show has been called and a palette exists, it runs a 400 ms foreground color animation.
 * show animates at once if a palette is already set. Otherwise the code that sets the palette must
 * call animateBackground while isShowing is true. onStop releases and drops the palette.
 */
package com.nhn.android.music.view.component.binder;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;

import com.nhn.android.music.R;
import com.nhn.android.music.like.LikePresenter;
import com.nhn.android.music.like.LikeViewController;
import com.nhn.android.music.tag.ui.view.ScrollableHeaderViewHolder;
import com.nhn.android.music.view.component.ScrollableHeaderView;

import me.zhanghai.android.materialprogressbar.internal.ObjectAnimatorCompat;

public abstract class ScrollableHeaderComponent<E, T> extends ScrollableHeaderListener<E, T> {

    // 0: idle, 1: waiting for the palette, 2: background animated
    private int state;

    protected LikeViewController likeManager;

    private ScrollableHeaderViewHolder holder;

    private HeaderPalette palette;

    private Resources resources;

    public ScrollableHeaderComponent(ScrollableHeaderViewHolder holder) {
        this.state = 0;
        this.holder = holder;
        this.resources = holder.getView().getResources();
        // createLikeManager is called from this constructor, so an override runs before the
        // subclass's own fields are initialized.
        this.likeManager = createLikeManager();
    }

    protected LikeViewController createLikeManager() {
        return new LikePresenter();
    }

    public boolean isShowing() {
        // True only in state 1. It is false before show and after the animation has started.
        return state == 1;
    }

    public void show() {
        // State moves from 0 to 1 only here. In state 2 neither branch runs, so later show calls
        // do nothing.
        if (state == 0) {
            state = 1;
        }

        if (state == 1) {
            animateBackground();
        }
    }

    public void animateBackground() {
        HeaderPalette previous = getPalette();
        // Without a palette the state stays at 1, so a later palette can still trigger the
        // animation.
        if (previous == null) {
            return;
        }
        ImageView mBackground = holder.mHeaderBackground;
        ImageView mForeground = holder.mHeaderForeground;
        if (mBackground == null || mForeground == null) {
            return;
        }

        // State moves to 2 only after both the palette and both views are present.
        state = 2;
        // Animates the foreground's backgroundColor property as ARGB from the palette's start
        // color to its end color.
        ObjectAnimator foregroundColor = ObjectAnimatorCompat.ofArgb(mForeground, "backgroundColor",
                previous.getStartColor(), previous.getEndColor());
        foregroundColor.setDuration(400);
        foregroundColor.start();
    }

    protected void updateLike(String type) {
        if (likeManager != null) {
            likeManager.updateLabel(type);
        }
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        // The like controller is bound after super has registered the size listener on the header
        // view.
        likeManager.bindView(holder.getView());
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        // Releasing and clearing the palette means animateBackground returns early until
        // setPalette is called again.
        if (palette != null) {
            palette.release();
            palette = null;
        }
    }

    @Override
    public ScrollableHeaderView getHeaderView() {
        return (ScrollableHeaderView) holder.getView();
    }

    public Resources getResources() {
        return resources;
    }

    protected void resetHeader() {
        clearBackground();
    }

    protected void clearBackground() {
        if (holder.mHeaderBackground != null) {
            // Shows the empty background color in place of any header image. resetHeader relies on
            // this step.
            holder.mHeaderBackground.setImageResource(R.color.empty_background_color);
        }
    }

    public void setPalette(HeaderPalette palette) {
        this.palette = palette;
    }

    private HeaderPalette getPalette() {
        return palette;
    }

    @Override
    protected void applyTouchListener(View.OnTouchListener touchListener) {
    }

}
