/*
 * Shows a bottom bar with one button per type of an ActionButtonType.Group, slides it in and out
 * vertically, and reports button clicks and visibility changes to a ButtonActionListener. setup
 * rebuilds the children only when the requested group differs from what is already shown. Each
 * button is tagged with its type name, and matchesButtons, setEnabledActionButton and onClick all
 * read that tag back. showGroupAnimated and hideLayout cancel each other's animators before
 * starting their own, and both skip the slide while alwaysOnTop is set; onFinishInflate seeds that
 * flag from the inflated visibility. Buttons are created disabled, callers enable them afterwards,
 * and hiding disables them all again.
 */
package com.nhn.android.music.view.component.list;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.AccessibilityDescriptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Action button이 노출되는 컴포넌트.
 * <p/>
 * 화면 아래에 노출되는 영역. Play, 재생추가, List추가, CartIn, 삭제 등의 버튼.
 */
public class ActionButtonsLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Last group fully built by setup; it is compared by identity so that repeated calls with the
     * same group skip the rebuild.
     */
    private ActionButtonType.Group currentGroup;
    ButtonActionListener clickListener;

    /**
     * While true, showGroupAnimated only runs setup and hideLayout does nothing, so the bar keeps
     * its position and no onSelectionToggled callback fires.
     */
    private boolean alwaysOnTop;
    /**
     * Set on the first animated show so that the jump to the hidden offset happens only once,
     * letting that first show slide up from below.
     */
    private boolean translationInitialized;
    private LayoutInflater inflater;

    private ViewPropertyAnimatorCompat hideAnimator;

    private ViewPropertyAnimatorCompat showAnimator;

    /**
     * Start offset below the visible position, taken from the mini player panel height; hiding
     * uses the view's own height instead.
     */
    private int hiddenTranslationY;

    public ActionButtonsLayout(Context context) {
        this(context, null);
    }

    public ActionButtonsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionButtonsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.action_button_layout, this, true);
        hiddenTranslationY = getResources().getDimensionPixelSize(R.dimen.mini_player_ctrl_panel_height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A bar that is visible when inflated is treated as always on top; any other bar is pushed
        // down by hiddenTranslationY so it can slide in later.
        alwaysOnTop = isLayoutVisible();
        if(!alwaysOnTop) {
            ViewCompat.setTranslationY(this, hiddenTranslationY);
        }
    }

    /**
     * 이미 버튼이 만들어져 있으면 재생성하지 않는다.
     */
    private boolean matchesButtons(ActionButtonType.Group group) {
        // Compares the children's tags, joined with "|", to the group's types joined the same way;
        // TextUtils.join uses each enum's toString, which is its name, so GROUP_CART yields
        // "DOWNLOAD|DELETE" on both sides when nothing needs rebuilding.
        int childCount = getChildCount();
        if (childCount == 0) {return false;}

        // 개수 같나?
        if (group.getTypes().length != childCount) {
            return false;
        }

        List<String> current = new ArrayList<String>();
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            if (v != null) {
                String viewName = (String) v.getTag();
                current.add(viewName);
            }
        }

        return TextUtils.equals(TextUtils.join("|", current), TextUtils.join("|", group.getTypes()));
    }

    /**
     * 버튼 생성한다.
     * <p/>
     * 이 메소드에서 버튼이 클릭가능하거나, visible될 필요는 없다.
     */
    public void setup(ActionButtonType.Group group) {
        // fast check for preventing re-render.
        if (currentGroup == group || matchesButtons(group)) {return;}

        if (getChildCount() > 0) {
            removeAllViews();
        }

        setBackgroundResource(group.getBackgroundColorResId());

        // Paired with width 0 and weight 1 per child below, this splits the width evenly, for
        // example thirds for the three buttons of GROUP_PLAYLIST.
        setWeightSum(group.size());

        for (ActionButtonType type : group.getTypes()) {
            // Inflated without a parent, so the item's layout params come only from lp when it is
            // added.
            ViewGroup itemLayout = (ViewGroup) inflater.inflate(
                    R.layout.action_button_item, null);
            // Buttons start disabled and stay that way until setEnabledChildren or
            // setEnabledActionButton turns them on.
            itemLayout.setEnabled(false);
            // The type name stored here is the key that matchesButtons, setEnabledActionButton and
            // onClick all rely on.
            itemLayout.setTag(type.name());
            itemLayout.setOnClickListener(this);
            itemLayout.setFocusable(true);

            TextView btn = (TextView) itemLayout.findViewById(R.id.action_btn);

            String label = getResources().getString(type.stringResId);
            btn.setText(label);
            AccessibilityDescriptions.setButtonDescription(btn, label);

            // Icons go in the left compound drawable slot; types with iconResId 0 get text only.
            if (type.iconResId > 0) {
                btn.setCompoundDrawablesWithIntrinsicBounds(type.iconResId, 0, 0, 0);
            }

            LinearLayout.LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);

            addView(itemLayout, lp);

        }

        // Recorded only after the full rebuild, so the identity check at the top reflects the
        // buttons actually shown.
        currentGroup = group;
    }

    public void setEnabledChildren(boolean enabled) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != null) {
                v.setEnabled(enabled);
            }
        }
    }

    /**
     * Finds buttons by comparing their tag to type.name(); if the current group has no button of
     * that type, nothing changes.
     */
    public void setEnabledActionButton(boolean enabled, ActionButtonType type) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != null && v.getTag() != null) {
                String viewName = (String) v.getTag();
                if(TextUtils.equals(viewName, type.name())) {
                    v.setEnabled(enabled);
                }
            }
        }
    }

    public boolean isLayoutVisible() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * 애니메이션을 돌린다.
     */
    public void showGroup(ActionButtonType.Group group) {
        showGroupAnimated(group, true);
    }

    /**
     * isAnimated가 true이면 애니메이션을 돌린다.
     */
    public void showGroupAnimated(ActionButtonType.Group group, boolean isAnimated) {
        setup(group);

        // setup still runs first, so an always-on-top bar gets its buttons swapped without moving
        // and without a callback.
        if (alwaysOnTop) {return;}

        // Without animation the bar snaps to translation 0, becomes visible and reports true to
        // the listener right away.
        if(!isAnimated) {
            ViewCompat.setTranslationY(this, 0);
            setVisibility(View.VISIBLE);
            if(clickListener != null) {
                clickListener.onSelectionToggled(true);
            }
            return;
        }

        // Stops any show or hide still in flight before a new show starts, so two animators never
        // move the bar at once.
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }

        if (showAnimator != null) {
            showAnimator.cancel();
        }

        // Runs only on the first animated show, moving the bar to the hidden offset so the slide
        // visibly starts from below.
        if(!translationInitialized) {
            translationInitialized = true;
            ViewCompat.setTranslationY(this, hiddenTranslationY);
        }

        showAnimator = ViewCompat.animate(this);
        // Slides the bar up to translation 0 over 150 ms.
        showAnimator.translationY(0)
                .setDuration(150)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        // Made visible as the slide begins, so a bar that was GONE is seen while
                        // it moves.
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        if(clickListener != null) {
                            clickListener.onSelectionToggled(true);
                        }
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        // A cancelled show snaps straight to the shown position and still reports
                        // true, as a finished show would.
                        ViewCompat.setTranslationY(view, 0);
                        onAnimationEnd(view);
                    }
                })
                .start();
    }

    /**
     * Overrides the value onFinishInflate took from the inflated visibility.
     */
    public void setAlwaysOnTop(boolean alwaysOnTop) {
        this.alwaysOnTop = alwaysOnTop;
    }

    /**
     * 애니메이션을 돌린다.
     */
    public void hide() {
        hideLayout(true);
    }

    /**
     * isAnimated가 true이면 애니메이션을 돌린다.
     */
    public void hideLayout(boolean isAnimated) {
        // Hiding is fully ignored for an always-on-top bar: no move, no disabling and no callback.
        if (alwaysOnTop) {return;}

        if(!isAnimated) {
            // Moving down by the bar's own height puts it fully below its visible spot; the bar
            // then goes GONE, its buttons are disabled and false is reported.
            ViewCompat.setTranslationY(this, getHeight());
            setVisibility(View.GONE);
            setEnabledChildren(false);
            if(clickListener != null) {
                clickListener.onSelectionToggled(false);
            }
            return;
        }

        if (showAnimator != null) {
            showAnimator.cancel();
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
        }

        hideAnimator = ViewCompat.animate(this);
        hideAnimator.translationY(getHeight())
                .setDuration(150)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // After the slide, the bar goes GONE, every button is disabled and the
                        // listener hears false.
                        setVisibility(View.GONE);
                        setEnabledChildren(false);
                        if(clickListener != null) {
                            clickListener.onSelectionToggled(false);
                        }
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        // A cancelled hide snaps to the fully hidden offset and then finishes the
                        // same way a completed hide does.
                        ViewCompat.setTranslationY(view, getHeight());
                        onAnimationEnd(view);
                    }
                })
                .start();
    }

    /**
     * 하단 버튼 클릭 리스너
     */
    public void setOnActionButtonClickListener(ButtonActionListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Only tagged children, which setup creates, are dispatched.
        if (v.getTag() == null) {return;}
        try {
            // The tag must be an ActionButtonType name; any other string makes valueOf throw
            // IllegalArgumentException, which is caught so the click does nothing.
            ActionButtonType type = ActionButtonType.valueOf((String) v.getTag());
            if (clickListener != null) {
                clickListener.onActionButtonSelected(type);
            }
        } catch (IllegalArgumentException e) {
        }
    }
}
