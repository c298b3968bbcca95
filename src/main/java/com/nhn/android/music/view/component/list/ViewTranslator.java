/*
 * Moves a view vertically between a shown position and a hidden one. show uses translationY 0 and
 * hide uses the stored offset; both change it instantly when animationDuration is 0, and otherwise
 * through an animator whose Show or HideAnimatorListener finishes the step. The constructor sets
 * up the starting state from offsetOption: 0 does nothing, 2 adds offset to the top margin, and 1
 * translates the view by offset after the first layout. The view is held weakly, so show and hide
 * return without calling the callback once the view has been collected.
 */
package com.nhn.android.music.view.component.list;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.utils.MarginLayoutParamsUtils;
import com.nhn.android.music.utils.MarginLayoutParamsUtils.MarginType;

import java.lang.ref.WeakReference;

public class ViewTranslator implements AnimationRunner {

    private WeakReference<View> view;

    private int offset = 0;

    private int animationDuration = 0;

    private int offsetOption = 0; // 0:init not, 1:with view, 2:initialize add ListView Margin;

    public ViewTranslator(View view, int offset) {
        // The default option comes from a preference: playlist play mode gives 1, anything else
        // gives 2.
        this(view, offset, defaultOffsetOption());
    }

    public ViewTranslator(View view, int offset, int offsetOption) {
        if (view == null) {
            return;
        }

        this.view = new WeakReference<View>(view);
        this.offset = offset;

        this.offsetOption = offsetOption;
        if (offsetOption == 0) {
            // 초기 오프셋을 적용하지 않음
        } else if (offsetOption == 2) {
            // init offset translationY
            MarginLayoutParamsUtils.addMargin(view, MarginType.TOP, offset);

        } else {
            // init offset translationY
            view.getViewTreeObserver().addOnGlobalLayoutListener(new TranslateLayoutListener(this, offsetOption, view, offset));
        }
    }

    public static int defaultOffsetOption() {
        return PreferenceHelper.getInstance().isPlaylistPlayMode() ? 1 : 2;
    }

    public void setAnimationDuration(int duration) {
        this.animationDuration = duration;
    }

    /**
     * Only records the option; the initial margin or translation set up by the constructor is not
     * redone.
     */
    public void setOffsetOption(int offsetOption) {
        this.offsetOption = offsetOption;
    }

    public int getOffsetOption() {
        return offsetOption;
    }

    public int getOffset() {
        return offset;
    }

    @Override
    public void show(AnimationCallback callback) {
        this.showAt(0, callback);
    }

    public void showAt(int offset, AnimationCallback callback) {
        // The offset parameter shadows the field, so callers can show the view at any position,
        // not only 0.
        View target = view.get();
        if (target == null) {
            return;
        }

        // With no duration, the callback still receives start and then end(true), synchronously
        // and in the same order as the animated path.
        if (animationDuration == 0) {
            target.setBackgroundResource(R.color.white);
            ViewCompat.setTranslationY(target, offset);

            if (callback != null) {
                callback.onAnimationStart();
                callback.onAnimationEnd(true);
            }
        } else {
            final ViewPropertyAnimatorCompat animator = ViewCompat.animate(target);
            animator.translationY(offset);
            animator.setDuration(animationDuration);
            animator.setListener(new ShowAnimatorListener(this, callback, offset))
                    .start();
        }
    }

    @Override
    public void hide(AnimationCallback callback) {
        // Example: with an offset of 120, hide moves the view to translationY 120 and show returns
        // it to 0.
        this.hideAt(offset, callback);
    }

    public void hideAt(int offset, AnimationCallback callback) {
        View target = view.get();
        if (target == null) {
            return;
        }

        if (animationDuration == 0) {
            target.setBackgroundResource(R.color.transparent);
            ViewCompat.setTranslationY(target, offset);

            if (callback != null) {
                callback.onAnimationStart();
                callback.onAnimationEnd(true);
            }
        } else {
            final ViewPropertyAnimatorCompat animator = ViewCompat.animate(target);
            animator.translationY(offset);
            animator.setDuration(animationDuration);
            animator.setListener(new HideAnimatorListener(this, callback, offset))
                    .start();
        }
    }

}
