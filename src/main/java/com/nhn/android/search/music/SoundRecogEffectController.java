/*
 * Scales a single view up and back down to show audio activity. pulse and setLevel enlarge it and
 * then animate it back to the resting scale of 0.34, and shrink sets that resting scale or
 * animates to it. The active flag changes only through enable and disable: show animates to rest
 * only while inactive, and disable snaps to rest and clears the flag only after enable has set it.
 */
package com.nhn.android.search.music;

import android.view.View;

public class SoundRecogEffectController {
    protected View view;

    protected boolean active;

    protected SoundRecogEffectController() {
    }

    public static SoundRecogEffectController create(View view) {
        SoundRecogEffectController effect = new SoundRecogEffectController();
        effect.view = view;
        return effect;
    }

    public void show() {
        if (!active) {
            shrink(true);
        }
    }

    public void enable() {
        active = true;
    }

    public void disable() {
        if (active) {
            shrink(false);
            active = false;
        }
    }

    public void pulse() {
        if (view.getVisibility() != View.VISIBLE) {
            view.setScaleX((float) 0.34);
            view.setScaleY((float) 0.34);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().scaleX(1).scaleY(1).setDuration(300).start();

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX((float) 0.34).scaleY((float) 0.34).setDuration(800).start();
            }
        }, 300);
    }

    public void shrink(boolean effect) {
        if (effect) {
            view.animate().scaleX((float) 0.34).scaleY((float) 0.34).start();
        } else {
            view.setScaleX((float) 0.34);
            view.setScaleY((float) 0.34);
        }
    }

    public void setLevel(int val, int max) {

        // The level maps linearly onto 0.32 to 1.0 scale; for example val 50 with max 100 gives
        // 0.34 + 0.32 = 0.66. max must be positive.
        float scale = (0.68f / max) * val + 0.32f;

        // Only a level at least as large as the current scale interrupts the decay, so quieter
        // levels let the running shrink continue.
        if (!(scale >= view.getScaleX())) {
            return;
        }

        view.animate().cancel();

        view.setScaleX(scale);
        view.setScaleY(scale);

        view.animate().scaleX((float) 0.34).scaleY((float) 0.34).setDuration(800).start();

    }

    public enum EndType {
        CANCEL, FAIL, SUCCESS
    }

}
