/*
 * A vertical header view that inflates a layout and looks up each button id in
 * ChoiceButtonIds.buttonIds. For each button it finds, it registers itself as the click listener
 * and caches the button by id. Clicks go to the inherited callback along with the view's id. The
 * other methods find buttons through the cache to change the sort text and icon, visibility,
 * enabled state and the select-all state. Ids missing from the layout are skipped without error.
 */
package com.nhn.android.music.view.component.list;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.view.component.AbsSelectionHeaderView;

import java.lang.ref.WeakReference;

public class ListSelectionHeaderView extends AbsSelectionHeaderView implements View.OnClickListener {

    /**
     * Holds weak references keyed by view id. It is filled only once, at construction, with the
     * buttons found there.
     */
    private SparseArrayCompat<WeakReference<View>> viewCache;

    public ListSelectionHeaderView(Context context) {
        this(context, null);
    }

    public ListSelectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewCache = new SparseArrayCompat<>(ChoiceButtonIds.buttonIds.length);
        setOrientation(VERTICAL);
        // The layout is attached to this view, so findViewById below can reach its buttons.
        // getLayoutResourceId is called from the constructor, so an override runs before subclass
        // fields are set.
        LayoutInflater.from(context).inflate(getLayoutResourceId(), this, true);

        View buttonView;
        for (int viewId : ChoiceButtonIds.buttonIds) {
            buttonView = findViewById(viewId);
            // A button the layout lacks is never cached, so later lookups for it return null.
            if (buttonView == null) continue;
            buttonView.setOnClickListener(this);
            viewCache.put(viewId, new WeakReference<>(buttonView));
        }
        // The hook runs after caching, so overrides can already use findCachedView.
        onViewsInflated(this);
    }

    protected void onViewsInflated(ListSelectionHeaderView headerView) {
        // override by subclass
    }

    public View findCachedView(int viewId) {
        // Returns null both for an id that was never cached and for a reference that has been
        // cleared.
        if (viewCache.get(viewId) == null) return null;
        return viewCache.get(viewId).get();
    }

    @LayoutRes
    public int getLayoutResourceId() {
        return R.layout.view_common_default_list_selection_sort_header;
    }

    public void setSortButtonText(@StringRes int textId) {
        TextView sortBtn = (TextView) findCachedView(R.id.sort_btn);
        if (sortBtn != null) {
            // The resolved text is also used for the button's accessibility description, so the
            // two stay the same.
            String text = sortBtn.getContext().getString(textId);
            sortBtn.setText(text);
            AccessibilityDescriptions.setSortButtonDescription(sortBtn, text);
        }
    }

    public void setSortButtonCompoundDrawable(int left, int top, int right, int bottom) {
        TextView sortButton = (TextView) findCachedView(R.id.sort_btn);
        if (sortButton != null) {
            // The arguments are drawable resource ids. 0 leaves that side without a drawable.
            sortButton.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    public void setVisibilityButtons(int visibility, @ChoiceButtonIds int... choiceButtonIds) {
        // Calling with no ids applies the change to every button in ChoiceButtonIds.buttonIds.
        choiceButtonIds = choiceButtonIds.length == 0 ? ChoiceButtonIds.buttonIds : choiceButtonIds;
        View view;
        for (int id : choiceButtonIds) {
            view = findCachedView(id);
            if (view == null) continue;
            view.setVisibility(visibility);
            // An image button's word sits with it in one container, which shows and hides with it.
            if (!(view instanceof TextView)) ((View) view.getParent()).setVisibility(visibility);
        }
    }

    public void hideButtons(@ChoiceButtonIds int... choiceButtonIds) {
        setVisibilityButtons(View.GONE, choiceButtonIds);
    }

    public void showButtons(@ChoiceButtonIds int... choiceButtonIds) {
        setVisibilityButtons(View.VISIBLE, choiceButtonIds);
    }

    public void setEnabledButtons(boolean enabled, @ChoiceButtonIds int... choiceButtonIds) {
        // Unlike setVisibilityButtons, calling with no ids changes nothing.
        if (choiceButtonIds.length == 0) return;
        View buttonView;
        // Disabled buttons are drawn at half opacity as well as being disabled.
        float alpha = enabled ? 1.f : 0.5f;
        for (int id : choiceButtonIds) {
            buttonView = findCachedView(id);
            if (buttonView == null) continue;
            ViewCompat.setAlpha(buttonView, alpha);
            buttonView.setEnabled(enabled);
        }
    }

    @Override
    public void setSelectAllButtonSelected(boolean selectAllChecked) {
        // If the layout has no all_check_btn, this does nothing.
        TextView selectAllButton = (TextView) findCachedView(R.id.all_check_btn);
        if (selectAllButton != null) {
            selectAllButton.setSelected(selectAllChecked);
        }
    }

    @Override
    public void onClick(View v) {
        // The id tells the receiver which button was pressed. If the callback is null, clicks are
        // dropped.
        if (callback != null) callback.onItemClicked(v, v.getId());

    }
}
