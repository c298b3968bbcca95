/*
 * Draws a row of dot indicators for a ViewPager. setViewPager makes this view the pager's page
 * change listener, and callers who need page events register through this class instead. In
 * infinite mode, pager positions are reduced modulo the count given to setCount before they select
 * a dot or are passed on. refreshIndicators rebuilds the dots and needs a pager with an adapter,
 * plus setCount first in infinite mode; page selection only recolours dots that already exist.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nhn.android.music.R;
import com.nhn.android.music.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class SimpleViewPagerIndicator extends LinearLayout implements OnPageChangeListener {

	private ViewPager viewPager;
	private LinearLayout indicatorContainer;
	private List<ImageView> indicatorViews;
	private int count;
	private boolean infinite;

	private final int selectedDrawableRes;
	private final int unselectedDrawableRes;
	private int spacing;

	private Context context;

	private OnPageChangeListener pageChangeListener;

	public SimpleViewPagerIndicator(Context context) {
		this(context, null);
	}

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// Attribute index 1 gives the selected drawable, 0 the unselected one and 2 the spacing.
		TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.ViewPagerIndicator);
		selectedDrawableRes = ta.getResourceId(1, 0);
		unselectedDrawableRes = ta.getResourceId(0, 0);
		spacing = ta.getDimensionPixelSize(2, 0);
		ta.recycle();
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater != null) {
			inflater.inflate(R.layout.view_pager_indicator, this);
			indicatorContainer = (LinearLayout)findViewById(R.id.pager_indicator_container);
			indicatorViews = new ArrayList<ImageView>();
		}
	}

	public boolean isInfinite() {
		return infinite;
	}

	public void setInfinite(boolean infinite) {
		this.infinite = infinite;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void refreshIndicators() {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		indicatorContainer.removeAllViews();
		// Removing the list from itself empties it, keeping it in step with the cleared container.
		indicatorViews.removeAll(indicatorViews);

		ImageView indicatorView;
		// One LayoutParams instance is shared by every dot; spacing goes on both sides, so
		// neighbouring dots end up 2 * spacing apart.
		LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		indicatorParams.setMargins(spacing, 0, spacing, 0);

		// Infinite mode uses the count given to setCount rather than the adapter's count.
		int count = isInfinite() ? this.getCount() : viewPager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			indicatorView = new ImageView(context);
			// E.g. with an infinite count of 4 and pager item 10, 10 % 4 = 2, so the third dot is
			// drawn selected.
			indicatorView.setImageResource(i == toRealPosition(viewPager.getCurrentItem()) ? selectedDrawableRes
				: unselectedDrawableRes);
			indicatorView.setTag(i);
			indicatorView.setLayoutParams(indicatorParams);
			indicatorViews.add(indicatorView);
			indicatorContainer.addView(indicatorView);
		}
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		this.viewPager.setOnPageChangeListener(this);
	}

	public OnPageChangeListener getOnPageChangeListener() {
		return pageChangeListener;
	}

	public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	private int toRealPosition(int position) {
		if (isInfinite()) {
			int count = getCount();
			// A zero count returns 0 instead of running an integer modulo by zero, which would
			// throw ArithmeticException.
			if (count == 0) {
				return 0;
			}
			else {
				return position % count;
			}
		}
		else {
			return position;
		}
	}

	private void setCurrentItem(int item) {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = isInfinite() ? this.getCount() : viewPager.getAdapter().getCount();

		ImageView indicatorView;
		for (int i = 0; i < count; i++) {
			// Stops early when fewer dots exist than count, for example if refreshIndicators has
			// not run since the count grew.
			if (indicatorViews.size() <= i) {
				break;
			}
			indicatorView = indicatorViews.get(i);
			if (indicatorView != null) {
				indicatorView.setImageResource(i == item ? selectedDrawableRes : unselectedDrawableRes);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Only the position is reduced; the offset values are passed on unchanged.
		int realPosition = toRealPosition(position);
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The dot is updated before the external listener hears of the change.
		int realPosition = toRealPosition(position);
		setCurrentItem(realPosition);
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(realPosition);
		}

	}
}
