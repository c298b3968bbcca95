/*
 * Shows and hides a floating image button with show and hide animations, driven through a Handler
 * on the main looper. Callers pass one of four request codes to scheduleVisibility. It drops any
 * pending request and posts the new one, delaying a show by 100 ms and sending a hide at once. The
 * handler starts the matching animation with a 250 ms or zero duration. The animation listeners
 * record the last direction in visibilityState and set the final visibility of the button and its
 * parent.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nhn.android.music.R;

public class TagFloatingButtonView extends AppCompatImageView {
    /**
     * Last direction started, which the animation listeners set only to VISIBILITY_VISIBLE_ANIM or
     * VISIBILITY_GONE_ANIM. A request equal to it is dropped, while a bypass code never equals it
     * and so always runs again with zero duration.
     */
    int visibilityState;

    Animation showAnimation;
    Animation hideAnimation;

    /**
     * Request codes for scheduleVisibility: codes below VISIBILITY_GONE_ANIM mean show, and the
     * _BYPASS codes run the animation with zero duration.
     */
    private final static int VISIBILITY_VISIBLE_ANIM = 0;
    private final static int VISIBILITY_VISIBLE_BYPASS = 1;
    private final static int VISIBILITY_GONE_ANIM = 2;
    private final static int VISIBILITY_GONE_BYPASS = 3;

    public TagFloatingButtonView(Context context) {
        this(context, null);
    }

    /**
     * Field initializers run after the superclass constructor, so getContext() is already
     * available here, and the main looper keeps animation calls on the UI thread.
     */
    private final Handler handler = new Handler(getContext().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Checked again because an animation may have started between posting and handling.
            if (visibilityState == msg.what) {
                return;
            }
            // The button's word sits with it in one container, shown as the button starts to show
            // and hidden once the button is gone.
            if (msg.what < VISIBILITY_GONE_ANIM) {
                ((View) getParent()).setVisibility(View.VISIBLE);
            }
            switch (msg.what) {
                case VISIBILITY_VISIBLE_ANIM:
                    showAnimation.setDuration(250);
                    startAnimation(showAnimation);
                    break;
                case VISIBILITY_VISIBLE_BYPASS:
                    showAnimation.setDuration(0);
                    startAnimation(showAnimation);
                    break;
                case VISIBILITY_GONE_ANIM:
                    hideAnimation.setDuration(250);
                    startAnimation(hideAnimation);
                    break;
                case VISIBILITY_GONE_BYPASS:
                    hideAnimation.setDuration(0);
                    startAnimation(hideAnimation);
                    break;
            }
        }
    };

    public TagFloatingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);


        // Seeds the state from the inflated visibility, with INVISIBLE counted as gone, so a
        // VISIBILITY_GONE_ANIM request is ignored until a show has started.
        visibilityState = (getVisibility() == View.VISIBLE ? VISIBILITY_VISIBLE_ANIM : VISIBILITY_GONE_ANIM);

        initAnimations();
    }

    private void initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.tag_home_floating_button_show);
        showAnimation.setDuration(250);
        // Fill-after keeps the shown end state on screen. The hide animation does not need it
        // because its end listener sets GONE on both the button and its parent.
        showAnimation.setFillAfter(true);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                visibilityState = VISIBILITY_VISIBLE_ANIM;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.tag_home_floating_button_hide);
        hideAnimation.setDuration(250);
        hideAnimation.setFillAfter(false);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                visibilityState = VISIBILITY_GONE_ANIM;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
                ((View) getParent()).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void scheduleVisibility(int visibility) {
        // Cancels any still-pending request so only the latest takes effect; for example, a show
        // followed by a hide within 100 ms never shows.
        handler.removeCallbacksAndMessages(null);
        if (visibilityState == visibility) {
            return;
        }
        if (visibility == VISIBILITY_VISIBLE_ANIM) {
            handler.sendEmptyMessageDelayed(visibility, 100);
        } else {
            handler.sendEmptyMessage(visibility);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
