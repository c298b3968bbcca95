/*
 * Image view that plays a short effect: it pops in, holds, then fades out, and it fires one-shot
 * dismiss callbacks. animateIn scales and fades the view from zero to full over 200 ms.
 * PopInListener makes the view visible when that animation starts and fires the pending dismiss
 * callbacks; when the animation ends it starts animateOut. animateOut waits 300 ms, then fades
 * alpha to zero over 300 ms, after which FadeOutListener sets the view GONE. Each registered
 * DismissListener is called at most once and then dropped, so a caller must register again to hear
 * the next dismiss.
 */
package com.nhn.android.music.tag.ui.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LikeStickerImageView extends AppCompatImageView {

    /**
     * Created lazily on the first add; null means nothing has been registered yet.
     */
    private List<DismissListener> dismissListeners;

    public LikeStickerImageView(Context context) {
        this(context, null);
    }

    public LikeStickerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeStickerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addDismissListener(DismissListener listener) {
        if (dismissListeners == null) {
            dismissListeners = new ArrayList<>();
        }
        dismissListeners.add(listener);
    }

    public void animateIn() {
        // A call while the view is still visible does not restart the animation; it only flushes
        // the pending dismiss callbacks and lets the running sequence finish.
        if (getVisibility() == VISIBLE) {
            notifyDismiss();
            return;
        }

        // Starting from scale and alpha zero makes the sticker grow out of nothing, even though
        // visibility only becomes VISIBLE in PopInListener.onAnimationStart.
        ViewCompat.setScaleX(this, 0);
        ViewCompat.setScaleY(this, 0);
        ViewCompat.setAlpha(this, 0);
        final ViewPropertyAnimatorCompat animator = ViewCompat.animate(this);
        animator.setDuration(200);
        animator.scaleX(1);
        animator.scaleY(1);
        animator.alpha(1);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setListener(new PopInListener(this, animator)).start();
    }

    final void notifyDismiss() {
        if (dismissListeners != null) {
            Iterator<DismissListener> iterator = dismissListeners.iterator();
            // Each listener is removed through the iterator right after it is called, which
            // empties the list as the loop runs; an onDismiss that adds to this list during the
            // loop would make the iterator fail.
            while (iterator.hasNext()) {
                DismissListener listener = iterator.next();
                listener.onDismiss();
                iterator.remove();
            }
        }
    }

    final void animateOut() {
        final ViewPropertyAnimatorCompat animator = ViewCompat.animate(this);
        animator.setDuration(300);
        animator.alpha(0);
        // The 300 ms delay holds the fully shown sticker before the 300 ms fade, so the whole
        // effect runs about 200 + 300 + 300 = 800 ms from animateIn.
        animator.setStartDelay(300);
        animator.setListener(new FadeOutListener(this, animator)).start();
    }

    static class PopInListener implements ViewPropertyAnimatorListener {
      final LikeStickerImageView sticker;
      final ViewPropertyAnimatorCompat animator;

      PopInListener(LikeStickerImageView sticker, ViewPropertyAnimatorCompat animator) {
        this.sticker = sticker;
        this.animator = animator;
      }

      @Override
      public void onAnimationStart(View view) {
        view.setVisibility(View.VISIBLE);

        sticker.notifyDismiss();
      }

      @Override
      public void onAnimationEnd(View view) {
        // This listener is cleared before animateOut sets its own, so only FadeOutListener reacts
        // to the fade.
        animator.setListener(null);
        sticker.animateOut();
      }

      @Override
      public void onAnimationCancel(View view) {}
    }

    static class FadeOutListener implements ViewPropertyAnimatorListener {
      final LikeStickerImageView sticker;
      final ViewPropertyAnimatorCompat animator;

      FadeOutListener(LikeStickerImageView sticker, ViewPropertyAnimatorCompat animator) {
        this.sticker = sticker;
        this.animator = animator;
      }

      @Override
      public void onAnimationStart(View view) {}

      @Override
      public void onAnimationEnd(View view) {
        animator.setListener(null);
        // Setting GONE rather than leaving alpha at zero is what lets the next animateIn pass its
        // VISIBLE check and play again.
        view.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationCancel(View view) {}
    }
}
