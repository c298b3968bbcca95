/*
 * Drives swipe-to-dismiss on child rows through a touch listener on the list. ACTION_DOWN finds
 * the touched row, ACTION_MOVE drags and fades it, and ACTION_UP decides by distance or fling
 * whether to slide it out. Each slid-out row is collapsed in performDismiss; when the last running
 * collapse ends, every collected row goes to the callback, returned UndoActions are queued in
 * pendingDismisses, and the popup is shown. dismissToken tags the delayed messages sent to
 * hideUndoHandler, and discardUndo finalises the queue, bumps the token and hides the popup.
 * Scroll state and setSwipeLocked share the paused flag.
 */
package com.nhn.android.music.view.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nhn.android.music.R;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Lets the child rows of an expandable list be swiped away. Each dismissed row is handed to the
 * callback with its group and child position; the callback removes it and returns the action
 * that puts it back, which an undo popup offers until it hides. Group rows cannot be swiped.
 */
public class ExpandableListViewDismissController implements View.OnTouchListener, AbsListView.OnScrollListener {

    public enum UndoMode {
        /**
         * Only the last dismissal can be undone.
         */
        SINGLE_UNDO,
        /**
         * Every pending dismissal is undone at once.
         */
        COLLAPSED_UNDO,
        /**
         * Each undo takes back the latest pending dismissal.
         */
        MULTI_UNDO
    }

    /**
     * START and END follow the list's layout direction, so in a right-to-left layout END is a
     * swipe to the left.
     */
    public enum SwipeDirection {
        BOTH, START, END
    }

    /**
     * Platform touch thresholds scaled to the screen density, read once in the constructor;
     * velocities are in pixels per second.
     */
    private final int slop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final long animationTime;

    private final ExpandableListView listView;
    private final ExpandableDismissCallback callback;
    /**
     * Starts at 1 and is read from the list on the first touch, since the list's width is 0 until
     * it is laid out.
     */
    private int viewWidth = 1;

    final UndoMode undoMode;
    final List<UndoAction> pendingDismisses = new ArrayList<>();
    final PopupWindow undoPopup;
    /**
     * Bumped on each discard and each popup show. A delayed hide message carries the value current
     * when it was posted, so older messages hold a stale one.
     */
    int dismissToken = 0;

    /**
     * Rows whose collapse has started, collected until the last collapse ends and then handed to
     * the callback together.
     */
    private final SortedSet<ExpandablePendingDismiss> pendingRows = new TreeSet<>();
    /**
     * Number of dismiss animations running, counted from the start of a slide to the end of its
     * collapse.
     */
    private int dismissAnimationRefCount = 0;
    private final UndoDismissHandler hideUndoHandler = new UndoDismissHandler(this);
    private final TextView undoText;
    private final Button undoButton;

    private float downX;
    private boolean swiping;
    private VelocityTracker velocityTracker;
    /**
     * Flat list position of the touched row; INVALID_POSITION between gestures.
     */
    private int downPosition;
    private View downView;
    private boolean paused;
    private boolean swipeLocked;
    private boolean touchBeforeAutoHide = false;
    private boolean fullSwipeEnabled = true;
    /**
     * Milliseconds the hide message for the undo popup is delayed.
     */
    private int autoHideDelay = 5000;
    private SwipeDirection swipeDirection = SwipeDirection.BOTH;

    public ExpandableListViewDismissController(ExpandableListView listView, ExpandableDismissCallback callback,
                                               UndoMode undoMode) {
        if (listView == null) {
            throw new IllegalArgumentException("listView must not be null.");
        }
        Context context = listView.getContext();
        ViewConfiguration vc = ViewConfiguration.get(context);
        slop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        // The platform's short animation duration in milliseconds, used for the slide, the snap
        // back and the collapse.
        animationTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.listView = listView;
        this.callback = callback;
        this.undoMode = undoMode;

        LinearLayout undoView = new LinearLayout(context);
        undoView.setOrientation(LinearLayout.HORIZONTAL);
        undoView.setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        // 8 dp in pixels: a density of 3 gives 24 px, and the left side gets double that.
        int padding = (int) (8 * density);
        undoView.setPadding(padding * 2, padding, padding, padding);
        undoView.setBackgroundColor(0xE6333333);
        undoText = new TextView(context);
        undoText.setTextColor(0xFFFFFFFF);
        undoView.addView(undoText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        undoButton = new Button(context);
        undoButton.setText(R.string.swipe_dismiss_undo);
        undoButton.setOnClickListener(new ExpandableUndoClickListener(this));
        undoView.addView(undoButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Not focusable, so the list behind it keeps receiving touches while the popup shows.
        undoPopup = new PopupWindow(undoView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        undoPopup.setBackgroundDrawable(new ColorDrawable(0));
        undoPopup.setAnimationStyle(android.R.style.Animation_Toast);

        listView.setOnTouchListener(this);
    }

    /**
     * The list hands its scroll events on (its own listener keeps the pinned header); swipes
     * pause while the list is being dragged.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger drag pauses; the idle and fling states unpause unless swiping is locked.
        setPaused(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void setAutoHideDelay(int delay) {
        autoHideDelay = delay;
    }

    public void setSwipeDirection(SwipeDirection direction) {
        swipeDirection = direction;
    }

    /**
     * When on, a fling does not dismiss a row; it has to be dragged across half the list.
     */
    public void setFullSwipeEnabled(boolean fullSwipeEnabled) {
        this.fullSwipeEnabled = fullSwipeEnabled;
    }

    /**
     * A locked list ignores swipes.
     */
    public void setSwipeLocked(boolean locked) {
        this.swipeLocked = locked;
        // Pausing also stops a swipe under way, because ACTION_MOVE does nothing while paused.
        this.paused = locked;
    }

    public boolean isUndoShowing() {
        return undoPopup.isShowing();
    }

    /**
     * Hides the undo popup and makes the pending dismissals final.
     */
    public void hideUndo() {
        discardUndo();
    }

    public boolean isAnimating() {
        return dismissAnimationRefCount > 0;
    }

    private void setPaused(boolean paused) {
        // Locking wins: with swipeLocked set, a scroll going idle cannot clear paused.
        this.paused = paused || swipeLocked;
    }

    private void discardUndo() {
        // Each pending action is told false before the queue is emptied.
        for (UndoAction action : pendingDismisses) {
            action.onDismissChanged(false);
        }
        pendingDismisses.clear();
        // Gives any hide message already posted an old token.
        dismissToken++;
        if (undoPopup.isShowing()) {
            undoPopup.dismiss();
        }
    }

    void resetUndoTimer() {
        // Posts a fresh hide message with the current token; messages posted earlier are not
        // removed.
        hideUndoHandler.sendMessageDelayed(hideUndoHandler.obtainMessage(dismissToken), autoHideDelay);
    }

    void updateUndoView() {
        String message = null;
        // A single pending row shows its own tag when it has one. Otherwise the pending count is
        // formatted into the deleted message.
        if (pendingDismisses.size() == 1) {
            message = pendingDismisses.get(0).getTag();
        }
        if (message == null) {
            message = listView.getResources().getString(R.string.swipe_dismiss_deleted, pendingDismisses.size());
        }
        undoText.setText(message);
        // With nothing pending there is nothing to undo, so the button is hidden.
        undoButton.setVisibility(pendingDismisses.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private boolean isDirectionAllowed(float deltaX) {
        // Example: in a left-to-right list, a drag of +40 px goes towards the end and is refused
        // under START. In a right-to-left list, the same drag goes towards the start.
        boolean rtl = listView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        boolean towardsEnd = rtl ? deltaX < 0 : deltaX > 0;
        switch (swipeDirection) {
            case START:
                return !towardsEnd;
            case END:
                return towardsEnd;
            default:
                return true;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A width below 2 means none has been read yet, so the list's width is read again on each
        // touch until it is laid out.
        if (viewWidth < 2) {
            viewWidth = listView.getWidth();
        }

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Every branch of ACTION_DOWN returns false, leaving taps, long presses and
                // scrolling to the list.
                if (paused) {
                    return false;
                }
                if (touchBeforeAutoHide && undoPopup.isShowing()) {
                    hideUndoHandler.sendMessageDelayed(hideUndoHandler.obtainMessage(dismissToken), autoHideDelay);
                }
                Rect rect = new Rect();
                int childCount = listView.getChildCount();
                int[] listViewCoords = new int[2];
                listView.getLocationOnScreen(listViewCoords);
                // Raw screen coordinates minus the list's screen position give list coordinates,
                // the space the children's hit rectangles use.
                int x = (int) motionEvent.getRawX() - listViewCoords[0];
                int y = (int) motionEvent.getRawY() - listViewCoords[1];
                for (int i = 0; i < childCount; i++) {
                    View child = listView.getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains(x, y)) {
                        downView = child;
                        break;
                    }
                }
                if (downView != null) {
                    downPosition = listView.getPositionForView(downView);
                    // Group headers cannot be swiped: only a packed position of child type keeps
                    // the touched row.
                    if (ExpandableListView.getPackedPositionType(listView.getExpandableListPosition(downPosition))
                            != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                        downView = null;
                        return false;
                    }
                    downX = motionEvent.getRawX();
                    // The tracker doubles as the gesture flag; MOVE, UP and CANCEL do nothing
                    // without it.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(motionEvent);
                }
                return false;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }
                float deltaX = motionEvent.getRawX() - downX;
                velocityTracker.addMovement(motionEvent);
                // Velocity in pixels per second, compared against the fling limits below.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = Math.abs(velocityTracker.getXVelocity());
                float velocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // Distance rule: with a width of 1080 px, the row must end more than 540 px from
                // where it started, after the drag has passed the slop.
                if (Math.abs(deltaX) > viewWidth / 2 && swiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (!fullSwipeEnabled && minFlingVelocity <= velocityX && velocityX <= maxFlingVelocity
                        && velocityY < velocityX && swiping && isDirectionAllowed(velocityTracker.getXVelocity())) {
                    // Fling rule, used only with full swipe off: the speed must be within the
                    // platform limits, more horizontal than vertical and in an allowed direction.
                    // The sign of the fling picks the side.
                    dismiss = true;
                    dismissRight = velocityTracker.getXVelocity() > 0;
                }
                if (dismiss && downView != null) {
                    // The row and position are copied before the fields are reset below, since the
                    // slide ends later.
                    final View viewToDismiss = downView;
                    final int positionToDismiss = downPosition;
                    // Counted at the start of the slide, so a collapse that ends while another row
                    // is still sliding does not flush the batch early.
                    ++dismissAnimationRefCount;
                    viewToDismiss.animate()
                            .translationX(dismissRight ? viewWidth : -viewWidth)
                            .alpha(0)
                            .setDuration(animationTime)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    performDismiss(viewToDismiss, positionToDismiss);
                                }
                            });
                } else if (downView != null) {
                    // Not dismissed, so the row slides and fades back into place.
                    downView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                }
                // Ends the gesture: the tracker is recycled and all per-gesture state is cleared.
                velocityTracker.recycle();
                velocityTracker = null;
                downX = 0;
                downView = null;
                downPosition = ListView.INVALID_POSITION;
                swiping = false;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null) {
                    break;
                }
                if (downView != null) {
                    // A cancelled gesture always restores the row, however far it was dragged.
                    downView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                downX = 0;
                downView = null;
                downPosition = ListView.INVALID_POSITION;
                swiping = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null || paused) {
                    break;
                }
                velocityTracker.addMovement(motionEvent);
                float deltaX = motionEvent.getRawX() - downX;
                // Past the touch slop in an allowed direction, the gesture becomes a swipe.
                // Parents may no longer take it, and a cancel sent to the list ends its own press
                // and scroll handling.
                if (Math.abs(deltaX) > slop && isDirectionAllowed(deltaX)) {
                    swiping = true;
                    listView.requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    // The cancel keeps the pointer index bits of the original action.
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL
                            | (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    listView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
                if (swiping && downView != null) {
                    if (isDirectionAllowed(deltaX)) {
                        downView.setTranslationX(deltaX);
                        // Fades to 0 at half the width: with 1000 px, a drag of 250 px gives alpha
                        // 0.5, and 500 px or more gives 0.
                        downView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / viewWidth)));
                    } else {
                        // A drag in a refused direction holds the row in place, fully opaque.
                        downView.setTranslationX(0);
                        downView.setAlpha(1);
                    }
                    // Consuming the move keeps the list from scrolling under the swipe.
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Collapses the dismissed row; when the last running collapse ends, the rows are handed to
     * the callback from the bottom up, so earlier positions stay valid.
     */
    private void performDismiss(final View dismissView, final int dismissPosition) {
        final ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
        // Height before collapsing, used to restore the reused views afterwards.
        final int originalHeight = dismissView.getHeight();

        // Collapses to 1 px, not 0, writing the height into the layout params on each frame.
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(animationTime);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                --dismissAnimationRefCount;
                // Another row is still animating; its collapse will flush the whole batch.
                if (dismissAnimationRefCount > 0) {
                    return;
                }
                dismissAnimationRefCount = 0;
                // Copied and cleared first, so rows dismissed while the callback runs start a new
                // batch.
                List<ExpandablePendingDismiss> dismisses = new ArrayList<>(pendingRows);
                pendingRows.clear();
                if (undoMode == UndoMode.SINGLE_UNDO) {
                    // In single-undo mode, earlier pending dismissals become final before this
                    // batch is queued.
                    discardUndo();
                }
                for (ExpandablePendingDismiss dismiss : dismisses) {
                    // The flat position is converted to group and child using the list as it is
                    // now.
                    long packed = listView.getExpandableListPosition(dismiss.startPosition);
                    UndoAction action = callback.onDismiss(listView,
                            ExpandableListView.getPackedPositionGroup(packed),
                            ExpandableListView.getPackedPositionChild(packed));
                    // A null action means this row cannot be undone.
                    if (action != null) {
                        pendingDismisses.add(action);
                    }
                    // The list reuses these views for other rows, so their slide, fade and height
                    // are restored.
                    dismiss.itemView.setAlpha(1f);
                    dismiss.itemView.setTranslationX(0);
                    ViewGroup.LayoutParams viewLp = dismiss.itemView.getLayoutParams();
                    viewLp.height = originalHeight;
                    dismiss.itemView.setLayoutParams(viewLp);
                }
                if (!pendingDismisses.isEmpty()) {
                    showUndoPopup();
                }
            }
        });
        animator.addUpdateListener(valueAnimator -> {
            lp.height = (Integer) valueAnimator.getAnimatedValue();
            dismissView.setLayoutParams(lp);
        });
        pendingRows.add(new ExpandablePendingDismiss(this, dismissPosition, dismissPosition, dismissView));
        animator.start();
    }

    private void showUndoPopup() {
        updateUndoView();
        // Shown only when not already showing and when the list is attached to a window, which the
        // popup needs as its anchor.
        if (!undoPopup.isShowing() && listView.getWindowToken() != null) {
            undoPopup.setWidth(listView.getWidth());
            // Anchored at the bottom centre, 16 dp up, with its width set to the list's width just
            // before.
            undoPopup.showAtLocation(listView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0,
                    (int) (16 * listView.getResources().getDisplayMetrics().density));
        }
        // Every show, including one that only updates the text, takes a new token, so hide
        // messages posted before it carry an old one.
        dismissToken++;
        if (!touchBeforeAutoHide) {
            hideUndoHandler.sendMessageDelayed(hideUndoHandler.obtainMessage(dismissToken), autoHideDelay);
        }
    }
}
