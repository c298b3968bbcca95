/*
 * Shared base for fast scrollers. It builds the scrollbar view and an optional info view through
 * subclass hooks, then shows and hides the scrollbar with two reusable animators whose listeners
 * keep the state field up to date. A hide is deferred by posting a HideRunnable on the handler,
 * and the start of a show, a scroll event or a new hide request clears that pending post first.
 * Drag start sets disabled, which blocks hide and lets DisabledUpdateListener abort a running
 * hide. Drag end clears disabled and schedules a delayed hide.
 */
package com.nhn.android.music.view.component.recyclerview.fastscroller.scroller;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nhn.android.music.view.component.recyclerview.fastscroller.util.MathUtils;

/**
 * Fast Scroller 객체와 기본 동작을 처리하기 위해 만들어진 객체로, 사용자에 의해 직접 제작한 Fast Scroller 객체를 추가할 때 상속하여야 한다.
 *
 */
public abstract class AbstractFastScroller implements FastScroller {
    private static final String TAG = "a";

    /**
     * Milliseconds used by both the show and the hide animation when they are animated.
     */
    private final int animationDuration = 300;
    /**
     * Milliseconds an animated hide waits before its animation starts.
     */
    private final int hideDelay = 2000;
    protected RecyclerView recyclerView;
    protected View view;
    protected View infoView;
    /**
     * True while the user drags; hide() returns early, and a running hide animation is cancelled
     * by DisabledUpdateListener.
     */
    protected boolean disabled;

    // 0: showing, 1: shown, 2: hiding, 3: hidden
    int state = 3;
    /**
     * Bound to the constructing thread's looper. Only hide() posts to it, and it clears earlier
     * posts first, so at most one HideRunnable is pending.
     */
    Handler handler = new Handler();

    private ObjectAnimator showAnimator;
    ObjectAnimator hideAnimator;

    /**
     * The view must exist before initAnimators, because the subclass animator factories read
     * getView(). createView and createInfoView run before subclass field initializers, so a
     * subclass keeps fields it sets there only if those fields have no initializer.
     */
    public AbstractFastScroller(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.view = createView(context);
        this.infoView = createInfoView(context);
        initAnimators();
    }

    @NonNull
    protected abstract View createView(Context context);

    @Nullable
    protected abstract View createInfoView(Context context);

    @Override
    @NonNull
    public View getView() {
        return view;
    }

    @Override
    @Nullable
    public View getInfoView() {
        return infoView;
    }

    /**
     * 이동응용시 RecyclerView에 Scroll 적용시 호출
     *
     * @param position
     */
    @Override
    public void setRecyclerViewPosition(int position) {
        // Negative positions, such as the -1 that getPosition returns without a RecyclerView, are
        // ignored.
        if (position < 0) {
            return;
        }

        this.recyclerView.scrollToPosition(position);
    }

    private void initAnimators() {
        showAnimator = createShowAnimator();
        showAnimator.setDuration(this.animationDuration);
        showAnimator.addListener(new ShowAnimatorListener(this));

        hideAnimator = createHideAnimator();
        hideAnimator.setDuration(this.animationDuration);
        hideAnimator.addListener(new HideAnimatorListener(this));

        hideAnimator.addUpdateListener(new DisabledUpdateListener(this));

        // Starts in the hidden state, so hide(false) returns at its state check and the first
        // show() is not skipped.
        state = 3;
        hide(false);
    }

    @Override
    public void show(boolean isAnimated) {
        if (state == 0 || state == 1) {
            return;
        }
        if (showAnimator.isStarted()) {
            return;
        }

        if (isAnimated) {
            showAnimator.setDuration(this.animationDuration);
        } else {
            showAnimator.setDuration(0L);
        }
        // Rebuilds the start value from the view's current property, so a show that interrupts a
        // half-finished hide resumes from where the view is instead of jumping.
        showAnimator.setValues(createShowAnimator().getValues());
        showAnimator.start();
    }

    @Override
    public void hide(boolean isAnimated) {
        if (disabled) {
            return;
        }
        if (state == 2 || state == 3) {
            return;
        }

        int delay;
        if (isAnimated) {
            hideAnimator.setDuration(this.animationDuration);
            delay = this.hideDelay;
        } else {
            hideAnimator.setDuration(0L);
            delay = 0;
        }

        // Drops any earlier pending hide so only the latest request's delay counts; repeated
        // animated hides keep pushing the hide 2000 ms further out.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new HideRunnable(this), delay);
    }

    @Override
    public void onDragStart() {
        disabled = true;
        show(false);
    }

    @Override
    public void onDragEnd() {
        disabled = false;
        hide(true);
    }

    @Override
    public void onContentSizeChanged(int visibleContentHeight, int contentHeight, int hideContentHeight, int hideContentPos) {
    }

    @Override
    public void onScrolled(int contentSize, float scrolledPercent) {
        // Scrolling cancels a pending hide without scheduling a new one.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 비율에 따른 뷰의 위치를 계산
     *
     * @param offsetPercent
     */
    protected int getPosition(float offsetPercent) {
        if (recyclerView == null) {
            return -1;
        }
        // Maps a fraction to an adapter index. With 200 items, 0.5 gives 100, and 1.0 gives 200,
        // which is clamped to 199.
        int itemCount = recyclerView.getAdapter().getItemCount();
        float proportion = offsetPercent * itemCount;
        return (int) MathUtils.clamp(0.0f, itemCount - 1, (int) proportion);
    }

    protected abstract ObjectAnimator createShowAnimator();

    protected abstract ObjectAnimator createHideAnimator();

}
