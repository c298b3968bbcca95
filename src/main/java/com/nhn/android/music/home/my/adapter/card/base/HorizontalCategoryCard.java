/*
 * Card with two tabs, created and liked, over a grid of tag items. One MyTabItemList holds both
 * kinds, and an item belongs to a tab when its getItemType equals that MyTagType's ordinal.
 * tagType is the shared state: it is resolved from the data on first bind and changed by tab taps.
 * The empty layout, the grid filter and the title click event all read it, and release clears it.
 * Tab taps rebind only the grid and recompute its column count, without a full card rebind.
 */
package com.nhn.android.music.home.my.adapter.card.base;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.home.my.MyTabItem;
import com.nhn.android.music.home.my.MyTabItemList;
import com.nhn.android.music.home.my.MyTabItemType;
import com.nhn.android.music.home.my.MyTagType;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ViewClickHelper;
import com.nhn.android.music.view.component.GridLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class HorizontalCategoryCard extends ChildrenCardAdapter<MyTabItemList> {

    /**
     * Null means not yet resolved; getTagType reports CREATED in that case.
     */
    MyTagType tagType = null;

    /**
     * Clearing it makes the next bind resolve the tab again from its own data.
     */
    @Override
    public void release() {
        tagType = null;
    }

	public HorizontalCategoryCard(Context context) {
		super(context);
	}

	@Override
	protected CardHolder createViewHolder(View view) {
		CardHolder holder = new CardHolder();
		holder.containerView = (ViewGroup) view.findViewById(R.id.album_title_view);
		holder.titleView = (TextView) view.findViewById(R.id.album_title);
		holder.gridLayout = (GridLayout) view.findViewById(R.id.grid_layout);
		holder.subtitleView = (TextView) view.findViewById(R.id.tab_like_tag);
		holder.detailView = (TextView) view.findViewById(R.id.tab_create_tag);
		return holder;
	}

    @Override
    protected View inflateView(Context context, ViewGroup parent) {
        return View.inflate(context, R.layout.my_tab_card_horizontal_category_tags, null);
    }
	
	/**
	 * The empty layout follows the current tab; before the first bind, null picks the created
	 * layout.
	 */
	@Override
	protected int getEmptyLayoutId() {
		if (tagType == MyTagType.LIKED) {
			return R.layout.my_tab_card_like_tags_item_empty;
		} else {
			return R.layout.my_tab_card_create_tags_item_empty;
		}
	
	}
	
	public MyTagType getTagType() {
		return tagType == null ? MyTagType.CREATED : tagType;
	}
	
	@Override
	public void bindView(
            final int position,
            final View view,
            final ViewGroup parent,
            final MyTabItemList data,
            CardViewHolder viewHolder) {
        
        final CardHolder holder = (CardHolder) viewHolder;
		// Resolved only when unset, so later binds keep the tab the user last picked until
		// release.
		if (tagType == null) {
			tagType = resolveTagType(data);
		}
		MyTabItemType type = data.getItemType();
		holder.titleView.setText(type.getTitleResId());
		// The title tap sends its click tracking before any check. It then fires the liked or
		// created title event, chosen by tagType at tap time.
		holder.containerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                NClickSender.getInstance().requestClick("hmy.mytag");

                // isClickAllowed is checked on the card's root view, not on the tapped title
                // container.
                if (clickListener != null && ViewClickHelper.isClickAllowed(view)) {
					if (tagType == MyTagType.LIKED) {
                        clickListener.onItemClick(view, position, 0, R.id.card_event_my_tab_category_title_like, data);
					} else {
                        clickListener.onItemClick(view, position, 0, R.id.card_event_my_tab_category_title_create, data);
					}
				}
			}
		});
		
		// The selected tab gets the "selected" description template, and the other tab gets a
		// plain tab description.
		if (MyTagType.CREATED == tagType) {
			holder.detailView.setSelected(true);
			holder.subtitleView.setSelected(false);
			AccessibilityDescriptions.setResourceContentDescription(holder.detailView, R.string.desc_tmpl_tab_selected, getContext().getString(R.string.my_create));
			AccessibilityDescriptions.setTabDescription(holder.subtitleView, getContext().getString(R.string.my_like));
			
		} else {
			holder.detailView.setSelected(false);
			holder.subtitleView.setSelected(true);
			AccessibilityDescriptions.setTabDescription(holder.detailView, getContext().getString(R.string.my_create));
			AccessibilityDescriptions.setResourceContentDescription(holder.subtitleView, R.string.desc_tmpl_tab_selected, getContext().getString(R.string.my_like));
		}
		
		// Switching tabs rebinds only the grid with items filtered to the new tab and recomputes
		// its column count.
		holder.subtitleView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tagType = MyTagType.LIKED;
				holder.subtitleView.setSelected(MyTagType.LIKED == tagType);
				holder.detailView.setSelected(false);
				updateColumnCount(holder, data);
                bindChildren(position, view, parent, filterItems(data, tagType), holder.gridLayout);
				if (clickListener != null) {
                    clickListener.onItemClick(view, position, 0, R.id.card_event_my_tab_category_tab, data);
				}
				NClickSender.getInstance().requestClick("hmy.mtfav");
			}
		});
		
		holder.detailView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tagType = MyTagType.CREATED;
				holder.detailView.setSelected(MyTagType.CREATED == tagType);
				holder.subtitleView.setSelected(false);
				updateColumnCount(holder, data);
                bindChildren(position, view, parent, filterItems(data, tagType), holder.gridLayout);
				if (clickListener != null) {
                    clickListener.onItemClick(view, position, 0, R.id.card_event_my_tab_category_tab, data);
				}
				NClickSender.getInstance().requestClick("hmy.mtjoin");
			}
		});
		
		// Column count is set before children are bound so the grid lays out the filtered items in
		// the right number of columns.
		updateColumnCount(holder, data);
		holder.gridLayout
				.setVerticalDividerSize((int) resources.getDimension(R.dimen._5px));

        bindChildren(position, view, parent, filterItems(data, tagType), holder.gridLayout);
        AccessibilityDescriptions.setButtonDescription(holder.containerView, holder.titleView.getText().toString());
	}

	/**
	 * Returns a tab only when every item shares one type. For example, types {1,1} collapse to {1}
	 * and give MyTagType.values()[1] if that index exists. Mixed types {0,1}, an empty list or an
	 * out-of-range type all give CREATED.
	 */
	public MyTagType resolveTagType(MyTabItemList tabItemList) {
		if (null == tabItemList) {
			return MyTagType.CREATED;
		}

		Set<Integer> types = new HashSet<Integer>();
		for (MyTabItem tabItem : tabItemList.getItems()) {
			types.add(tabItem.getItemType());
		}

		if (types.size() == 1) {
			for (int type : types) {
				if (MyTagType.values().length > type) {
					return MyTagType.values()[type];
				}
			}
		}

		return MyTagType.CREATED;
	}

	/**
	 * Keeps items whose type equals tagType's ordinal, in their original order. They are wrapped
	 * in a new MY_TAG list whose size is the kept count. A null origin returns null.
	 */
	public MyTabItemList filterItems(MyTabItemList origin, MyTagType tagType) {

        List<MyTabItem> list = new ArrayList<MyTabItem>();

		if (origin == null) {
			return origin;
		}

		int orientation = getContext().getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			origin.getItemSize();
			origin.getItemType().getDisplaySize();
		}

		for (MyTabItem item : origin.getItems()) {
			if (item.getItemType() == tagType.ordinal()) {
				list.add(item);
			}
		}

		return new MyTabItemList(MyTabItemType.MY_TAG, list, list.size());
	}

	/**
	 * One column when the current tab has no items. Otherwise portrait uses 3, and landscape uses
	 * the list item type's display size. For example, an empty liked tab gets 1 column, while
	 * three created tags in portrait get 3.
	 */
	private void updateColumnCount(CardHolder holder, MyTabItemList data) {
		int gridItemSize = 1;
		if (filterItems(data, tagType).getItemSize() > 0) {
			int orientation = getContext().getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				gridItemSize = 3;
			} else {
				gridItemSize = data.getItemType().getDisplaySize();
			}
		}
		holder.gridLayout.setColumnCount(gridItemSize);
	}

	@Override
	protected void prepareView(View view) {

	}

}
