/*
 * Shows a progress overlay in the parent of an anchor view and fades it in and out.
 * createContainer inflates a holder whose LayoutTransition fades children in after a 300 ms delay
 * and out over 300 ms. Its listener tracks whether the fade-in is running. showAnimated replaces
 * any current overlay and records the show time. dismissForced uses that time and the transition
 * state to hide at once, dismiss, or defer until the fade-in ends. container, transitionRunning
 * and pendingDismiss are shared between these calls and the transition callbacks.
 */
package com.nhn.android.music.utils;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;

public class InComponentProgressDialog implements ProgressController {

    private View anchorView;

    /**
     * Fade length in ms for both directions.
     */
    private static final int DIM_FADE_TIME = 300;
    /**
     * Wait before the fade-in starts; a dismiss within this window after show hides the overlay at
     * once.
     */
    private static final int DIM_FADE_DELAY = 300;
    /**
     * Uptime in ms when the overlay was last shown.
     */
    private long shownAt;

    ProgressDialogContainer container;
    private final String tag;
    private int layoutResId;

    /**
     * True from the start to the end of an APPEARING transition.
     */
    boolean transitionRunning;
    /**
     * Set when a dismiss arrives during the fade-in; the transition end carries it out.
     */
    boolean pendingDismiss;

    public InComponentProgressDialog(View anchorView, String tag) {
        this.anchorView = anchorView;
        this.tag = tag;
        pendingDismiss = false;
        transitionRunning = false;
    }

    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    @Override
    public void showAnimated(final Activity activity, boolean cancelable) {
        // Keeps one overlay per instance: a visible one is dismissed before the new one is built,
        // and an old pending dismiss is dropped.
        if (container != null && container.hasOverlay()) {
            container.dismiss();
            container = null;
        }
        pendingDismiss = false;

        try {
            container = createContainer(activity, anchorView, cancelable);
            // Canceling dismisses the overlay and also finishes the activity unless it is a
            // MainHolderActivity.
            container.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try {
                        dismiss();

                        if (activity != null && !(activity instanceof MainHolderActivity)) {
                            activity.finish();
                        }
                    } catch (Exception e) {
                        Logger2.error("InComponentProgressDialog", Log.getStackTraceString(e));
                    }
                }
            });
            container.show();
            // Taken after show, so dismissForced measures from display.
            shownAt = SystemClock.uptimeMillis();
        } catch (Exception e) {
            Logger2.error("InComponentProgressDialog", e.getMessage());
        }
    }

    @Override
    public void show(Activity activity) {
        showAnimated(activity, false);
    }

    @Override
    public void dismiss() {
        dismissForced(false);
    }

    @Override
    public void dismissForced(boolean force) {
        try {
            if (container != null && container.hasOverlay()) {
                // Example: shown at 1000 ms and dismissed at 1200 gives 200 < 300, so the overlay
                // hides at once. Dismissed at 1500 while the fade-in runs, it sets pendingDismiss
                // instead.
                long dimmedTime = SystemClock.uptimeMillis() - shownAt;
                boolean immediately = (dimmedTime < DIM_FADE_DELAY) || force;

                if (immediately) {
                    container.hide(true);
                    container = null;
                } else {
                    // In the deferred case container stays set, so isShowing stays true until the
                    // APPEARING transition ends.
                    if (!transitionRunning) {
                        container.dismiss();
                        container = null;
                    } else {
                        // dismissed once the appearing transition ends
                        pendingDismiss = true;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.verbose("InComponentProgressDialog", e.getMessage());
        }
    }

    @Override
    public boolean isShowing() {
        return (container != null && container.hasOverlay());
    }

    private ProgressDialogContainer createContainer(Activity activity, View anchor, boolean cancelable) {
        ViewGroup ll = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.progress_layout_container, null);
        // No target here; the LayoutTransition applies the animator to each appearing or
        // disappearing child.
        ObjectAnimator showAnim = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f);
        showAnim.setDuration(DIM_FADE_TIME);
        showAnim.setStartDelay(DIM_FADE_DELAY);
        showAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator hideAnim = ObjectAnimator.ofFloat(null, "alpha", 1f, 0f);
        hideAnim.setDuration(DIM_FADE_TIME);
        hideAnim.setStartDelay(0);
        hideAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        LayoutTransition transition = new LayoutTransition();
        transition.addTransitionListener(new LayoutTransition.TransitionListener() {

            @Override
            public void startTransition(LayoutTransition transition, ViewGroup parent, View view, int transitionType) {
                if (transitionType == LayoutTransition.APPEARING) {
                    transitionRunning = true;
                }
            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup parent, View view, int transitionType) {
                // The deferred dismiss runs only if the overlay is still present; container is not
                // cleared on this path.
                if (transitionType == LayoutTransition.APPEARING) {
                    transitionRunning = false;

                    if (pendingDismiss) {
                        if (container != null && container.hasOverlay()) {
                            pendingDismiss = false;
                            container.dismiss();
                        }
                    }
                } else if (transitionType == LayoutTransition.DISAPPEARING) {
                    // After the fade-out, the overlay is hidden unless a dismiss already cleared
                    // container.
                    if (container != null) {
                        container.hide(true);
                    }
                }
            }
        });
        transition.setAnimator(LayoutTransition.APPEARING, showAnim);
        transition.setAnimator(LayoutTransition.DISAPPEARING, hideAnim);
        ll.setLayoutTransition(transition);

        // cancelable also decides dimming in ProgressDialogContainer.
        ProgressDialogContainer progressContainer = new ProgressDialogContainer(activity, anchor, cancelable, tag);
        // layoutResId is 0 unless setLayoutResId was called first.
        progressContainer.attach(ll, layoutResId);
        return progressContainer;
    }
}
