/*
 * Fills a card's child container with one view per child of the item, reusing existing child views
 * and removing extras. When the item has no children, it swaps in an optional empty layout marked
 * by the "EMPTY" tag, and a click on it reports card_event_my_tab_track_empty. The next non-empty
 * bind clears that tag and those views before filling. After filling, a subclass-supplied stub
 * view, if any, is wired to report clicks with its own id.
 */
package com.nhn.android.music.home.my.adapter.card.base;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.nhn.android.music.R;
import com.nhn.android.music.home.my.MyTabItemListBase;

abstract class ChildrenCardAdapter<T extends MyTabItemListBase> extends BaseCardAdapter<T> {
    protected final Resources resources;

    ChildrenCardAdapter(Context context) {
        super(context);
		resources = context.getResources();
    }

    void bindChildren(final int pos, View cardView, ViewGroup cardContainer, final T item, ViewGroup parent) {
        if (parent == null) {
            return;
        }

        int length = item.getItemSize();

        // The empty layout is inflated only when getEmptyLayoutId is positive; otherwise the
        // container is just emptied and left untagged.
        if (length == 0) {
            parent.removeAllViews();
            if (getEmptyLayoutId() > 0) {
                View.inflate(getContext(), getEmptyLayoutId(), parent);
                parent.setTag("EMPTY");
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onItemClick(v, pos, 0, R.id.card_event_my_tab_track_empty, item);
                        }
                    }
                });
            }
            return;
        } else {
            Object tagObject = parent.getTag();
            boolean isEmptyState = TextUtils.equals((CharSequence)tagObject, "EMPTY");
            if (isEmptyState) {
                parent.setTag(null); // clear the tag
                parent.removeAllViews();
            }
        }

        int childCount = parent.getChildCount();
        // The loop runs over the larger of the existing and needed child counts, so it can both
        // fill and trim.
        int minSize = Math.max(childCount, length);

        for (int i = 0; i < minSize; i++) {
            View convertView = parent.getChildAt(i);
            // True when no child exists at i, so a new one is inflated and added; an existing
            // child is passed to createChildView for rebinding, and its return value is not added
            // again.
            boolean useConvertFlag = convertView == null;

            if (i < length) {
                if (useConvertFlag) {
                    convertView = View.inflate(getContext(), getChildLayoutId(), null);
                }
                View view = createChildView(pos, i, convertView, item);

                if (useConvertFlag) {
                    parent.addView(view);
                }
            } else {
                parent.removeView(convertView);
                // Removing a child shifts later children down, so the index and the bound both
                // step back. With 5 children and 3 items, i=3 removes child 3, i stays 3 with
                // bound 4, the old child 4 is removed, the bound becomes 3, and 3 children remain.
                i--;
                minSize--;
            }
        }

        final View stubView = getStubView(cardView, (ViewStub)cardView.findViewById(R.id.view_stub));
        if (stubView == null) {
            return;
        }

        stubView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, pos, 0, stubView.getId(), item);
                }
            }
        });
    }

    protected abstract int getChildLayoutId();

    protected abstract View createChildView(int parentPosition, int childPosition, View childView, T parent);

    /**
     * By default there is no stub, so no stub click is wired unless a subclass overrides this.
     */
    protected View getStubView(View parentView, ViewStub stub) {
        return null;
    }

	/**
	 * 자식 아이템이 없는 빈 상태 레이아웃 반환
	 * @return 자식 아이템이 없을 경우의 레이아웃 ID
	 */
	protected abstract int getEmptyLayoutId();
}
