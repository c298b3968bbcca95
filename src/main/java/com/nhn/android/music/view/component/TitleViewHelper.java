/*
 * Binds a TitleView to the activity or fragment that owns it, holding both weakly, and offers
 * chainable setters for the title and item visibility that do nothing once the view is gone. It
 * registers itself as the view's click listener. Clicks go first to an optional custom listener,
 * and only if that does not claim them do default actions run against the owning main activity or
 * content fragment. setTitleView or bindTitleView must come first; until then every getter returns
 * null and every setter is a no-op.
 */
package com.nhn.android.music.view.component;

import android.support.annotation.ColorInt;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.text.TextUtils;
import android.view.View;

import com.nhn.android.music.CommonContentFragment;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.view.component.TitleView.ItemType;

import java.lang.ref.WeakReference;

public class TitleViewHelper<T> implements OnTitleClickListener {
    private WeakReference<TitleView> titleViewRef;
    private OnTitleClickListener clickListener;
    private WeakReference<T> targetRef;

    /**
     * Private, so targets come only through the two factories below.
     */
    private TitleViewHelper(T t) {
        targetRef = new WeakReference<>(t);
    }

    public static TitleViewHelper<FragmentActivity> ofActivity(FragmentActivity fragmentActivity) {
        return new TitleViewHelper<>(fragmentActivity);
    }

    public static TitleViewHelper<Fragment> ofFragment(Fragment fragment) {
        return new TitleViewHelper<>(fragment);
    }

    /**
     * A null view is ignored and the previous one stays bound. A new view replaces the stored
     * reference, but the old view keeps this helper as its listener.
     */
    public TitleViewHelper setTitleView(TitleView titleView) {
        if (titleView != null) {
            titleView.setOnIconClickListener(this);
            titleViewRef = new WeakReference<>(titleView);
        }
        return this;
    }

    /**
     * Ids that find nothing, or find a view of another type, are ignored.
     */
    public TitleViewHelper bindTitleView(View parent, int titleViewId) {
        View found = parent.findViewById(titleViewId);
        if (found instanceof TitleView) {
            return setTitleView((TitleView) found);
        }
        return this;
    }

    public void setClickListener(OnTitleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public TitleView getTitleView() {
        if (titleViewRef == null) {
            return null;
        }
        TitleView titleView = titleViewRef.get();
        if (titleView == null) {
            return null;
        }
        return titleView;
    }

    View findItemView(int resId) {
        TitleView view = getTitleView();
        if (view != null) {
            return view.findViewById(resId);
        }
        return null;
    }

    private T getTarget() {
        if (targetRef == null) {
            return null;
        }
        T t = targetRef.get();
        if (t == null) {
            return null;
        }
        return t;
    }

    /**
     * A null or empty item list changes nothing; hidden items use GONE, so they give up their
     * space.
     */
    private TitleViewHelper setItemsVisibility(boolean toShow, ItemType... items) {
        TitleView view = getTitleView();
        if (view == null) {
            return this;
        }
        if (items == null || items.length == 0) {
            return this;
        }
        for (ItemType item : items) {
            view.setItemVisibility(item, toShow ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public View getItemView(ItemType item) {
        TitleView view = getTitleView();
        if (view == null) {
            return null;
        }
        return view.findItemView(item);
    }

    public TitleViewHelper setTitle(CharSequence title) {
        TitleView view = getTitleView();
        if (view == null) {
            return this;
        }
        view.setTitle(title);
        return this;
    }

    public TitleViewHelper setEllipsize(TextUtils.TruncateAt at) {
        TitleView view = getTitleView();
        if (view == null) {
            return this;
        }
        view.setEllipsize(at);

        return this;
    }

    public TitleViewHelper setTitleColor(@ColorInt int color) {
        TitleView view = getTitleView();
        if (view == null) {
            return this;
        }
        view.setTitleTextColor(color);
        return this;
    }

    public TitleViewHelper showItems(ItemType... items) {
        return setItemsVisibility(true, items);
    }

    /**
     * False when there is no view or no items. Otherwise each item must have a view, because the
     * result of findItemView is used without a null check.
     */
    public boolean areItemsVisible(ItemType... items) {
        TitleView view = getTitleView();
        if (view == null) {
            return false;
        }
        if (items == null || items.length == 0) {
            return false;
        }
        for (ItemType item : items) {
            if (view.findItemView(item).getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the view with viewId fades, from alpha 0 to 1 over 400 ms, while the items appear at
     * once. Alpha is zeroed before showing so the view does not flash at full opacity. Nothing
     * happens if all items are already visible or viewId is not found.
     */
    public void fadeInItems(int viewId, ItemType... items) {
        if (areItemsVisible(items)) {
            return;
        }
        View target = findItemView(viewId);
        if (target == null) {
            return;
        }
        ViewCompat.setAlpha(target, 0.0f);
        showItems(items);
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(target);
        animator.alpha(1.0f);
        animator.setDuration(400);
        animator.start();
    }

    public TitleViewHelper hideItems(ItemType... items) {
        return setItemsVisibility(false, items);
    }

    /**
     * A fragment target must be attached to a MainHolderActivity, and an activity target must
     * itself be one; otherwise null.
     */
    public MainHolderActivity getMainActivity() {
        T t = getTarget();
        if (t == null) {
            return null;
        }
        if (t instanceof Fragment) {
            Fragment f = (Fragment) t;
            if (f.getActivity() != null && f.getActivity() instanceof MainHolderActivity) {
                return (MainHolderActivity) f.getActivity();
            }
        } else if (t instanceof MainHolderActivity) {
            return (MainHolderActivity) t;
        }
        return null;
    }

    /**
     * Non-null only when the target itself is a CommonContentFragment, so activity targets never
     * get the BACK or USER default.
     */
    private CommonContentFragment getContentFragment() {
        T t = getTarget();
        if (t == null) {
            return null;
        }
        if (t instanceof CommonContentFragment) {
            return ((CommonContentFragment) t);
        }
        return null;
    }

    /**
     * A custom listener returning true ends handling. Otherwise MENU, and BACK or USER, run their
     * defaults and return true when a receiver exists. Every other case returns false, including a
     * collected target.
     */
    @Override
    public boolean onClick(ItemType item) {
        boolean skipDefault = false;
        if (clickListener != null) {
            skipDefault = clickListener.onClick(item);
        }
        if (clickListener != null && skipDefault) {
            return skipDefault;
        }
        if (getTarget() == null) {
            return false;
        }
        MainHolderActivity holderActivity = getMainActivity();
        switch (item) {
            case MENU:
                if (holderActivity != null) {
                    holderActivity.onEqualizerChanged();
                    return true;
                }
                break;

            case BACK:
            case USER:
                CommonContentFragment fragment = getContentFragment();
                if (fragment != null) {
                    fragment.attachToHolder();
                    return true;
                }
                break;
        }
        return skipDefault;
    }

}
