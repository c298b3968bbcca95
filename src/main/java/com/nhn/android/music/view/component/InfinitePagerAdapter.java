/*
 * Pager adapter that appears to loop its items: it reports a large page count and maps each page
 * position back onto the item list by remainder. Subclasses create and bind a view holder for each
 * page. The adapter adds the holder's view to the container, tags it with its page position and
 * removes it on destroy. An empty list shows a plain white page. After the first finishUpdate, the
 * optional update listener is told once.
 */
package com.nhn.android.music.view.component;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.binder.ListHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class InfinitePagerAdapter<T> extends PagerAdapter {
    private List<T> items;
    private UpdateFinishListener listener;
    /**
     * Set by the first finishUpdate, so the listener fires only once per adapter.
     */
    private boolean initialized = false;

    @Override

    public int getCount() {
        // A single item gives one page, so it cannot be swiped. Any other non-null list, an empty
        // one included, reports 1000 pages.
        return items == null ? 0 : items.size() == 1 ? 1 : 1000;
    }

    public void setItems(List<T> items) {
        // The previous list is the adapter's own copy, so clearing it leaves the caller's list
        // untouched.
        if (this.items != null && this.items.size() > 0) {
            this.items.clear();
        }

        // Stores a copy, so later changes to the caller's list do not reach the pager until
        // setItems is called again.
        this.items = items == null ? null : new ArrayList<T>(items);
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        int realPosition =  getRealPosition(position);
        if (items.size() > realPosition) {
            return items.get(realPosition);
        }

        return null;
    }

    public int getRealPosition(int position) {
        int size = getItemCount();
        if (size == 0) {
            return 0;
        }
        // With three items, page 7 maps to item 7 % 3 = 1.
        return position % size;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A white full-size placeholder stands in when there is nothing to bind, so the pager
        // still gets a page for each position.
        if (getItemCount() == 0) {
            FrameLayout defaultView = new FrameLayout(container.getContext());
            defaultView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            defaultView.setBackgroundColor(Color.WHITE);
            container.addView(defaultView);
            return defaultView;
        }

        T item = this.getItem(position);
        ListHolder itemView = createView(container, item);
        bindView(itemView, item, position);
        View view = itemView.getView();
        // Tagged with the pager position, not the item index, so looped copies of one item stay
        // distinguishable.
        view.setTag(R.id.view_tag_position_in_adapter, position);
        container.addView(view);
        return view;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);

        if (!initialized) {
            initialized = true;
            if (listener != null) {
                listener.onUpdateFinished();
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    abstract public ListHolder createView(ViewGroup parent, T data);

    abstract public void bindView(ListHolder view, T data, int position);

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so
        // new items appear at once.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
