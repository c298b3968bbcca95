/*
 * Hosts the side menu list. initView inflates the list layout, fills a SideMenuAdapter from
 * MenuBuilder and attaches the adapter to the RecyclerView. The attach and detach hooks subscribe
 * to MyTabDataManager so that account data reaches the user row. The click listener reaches the
 * adapter later, through setOnListItemClickListener.
 */
package com.nhn.android.music.sidemenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.nhn.android.music.R;
import com.nhn.android.music.home.my.MyTabData;
import com.nhn.android.music.home.my.MyTabDataListener;
import com.nhn.android.music.home.my.MyTabDataManager;
import com.nhn.android.music.utils.AdjustPaddingLayoutInflater;

public class SideMenuContainerView extends RelativeLayout {

	private static final String TAG = "SideMenuContainerView";

	private SideMenuAdapter adapter;

	RecyclerView recyclerView;

	/**
	 * Assumes the user row sits at adapter position 0, as MenuBuilder puts USER first; when that
	 * row is not laid out the holder is null and the update is dropped.
	 */
	private MyTabDataListener listener = new MyTabDataListener() {
		@Override
		public void onDataChanged(MyTabData data) {
			UserViewHolder viewHolder = (UserViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
			if(viewHolder != null){
				viewHolder.bind(data);
			}
		}
	};

	public SideMenuContainerView(Context context) {
		this(context, null);
	}

	public SideMenuContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the removal on detach, so the manager stops calling into this view once it
		// leaves the window.
		MyTabDataManager.getInstance().addListener(listener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		MyTabDataManager.getInstance().removeListener(listener);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context) {
		AdjustPaddingLayoutInflater.wrapWithPadding(LayoutInflater.from(context)).inflate(R.layout.slide_menu_list, this);

		adapter = new SideMenuAdapter(context, null);
		adapter.addItems(new MenuBuilder(context).buildEntries());

		recyclerView = (RecyclerView) findViewById(android.R.id.list);
		// Tells RecyclerView that its own size does not depend on the adapter's contents, so item
		// changes do not resize the list.
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setAdapter(adapter);
	}

	public void scrollToTop() {
		if (recyclerView != null) {
			recyclerView.scrollToPosition(0);
		}
	}

	public void setOnListItemClickListener(SideMenuListener listener) {

		if (adapter != null) {
			adapter.setListener(listener);
		}
	}

	/**
	 * Drops the adapter's listener; rows already bound keep the old listener until they are bound
	 * again.
	 */
	public void clearSelection() {
		if (adapter != null) {
			adapter.setListener(null);
		}
	}
}
