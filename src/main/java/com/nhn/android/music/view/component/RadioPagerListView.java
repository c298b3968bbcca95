/*
 * Pairs a ViewPager of radio stations, fed by a RadioPagerAdapter, with a RadioPageControl row of
 * dots and keeps the highlighted dot in step with the pager. Adapter positions are turned into
 * page indexes by getPageIndex, so the pager's position and the dot index can differ.
 * onPageSelected updates the dots and then tells the PageChangeListener the old and new page. The
 * pager's height is fixed when the view is built, from the screen width and the measured text
 * height of a sample first item.
 */
package com.nhn.android.music.view.component;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.RadioStation;
import com.nhn.android.music.utils.Logger;
import com.nhn.android.music.view.adapter.PagerItemClickListener;
import com.nhn.android.music.view.adapter.RadioPagerAdapter;

import java.util.ArrayList;

public class RadioPagerListView extends LinearLayout implements
		ViewPager.OnPageChangeListener {

	ViewPager pager;
	RadioPageControl pageControl;
	int currentPage;

	private PageChangeListener listener;

	boolean scrollEnabled = false;

	/**
	 * The adapter has to exist before initView, which attaches it to the pager and builds a sample
	 * item from it.
	 */
	public RadioPagerListView(final Context aContext, AttributeSet attrs) {
		super(aContext, attrs);
		pagerAdapter = new RadioPagerAdapter(aContext);
		initView();
	}

	public void setOnRadioPageChangedListener(PageChangeListener listener) {
		this.listener = listener;

	}

	public RadioPagerListView(Context context) {
		this(context, null);
	}

	RadioPagerAdapter pagerAdapter;

	/**
	 * The layout is inflated without attaching, sized, and then added as the last step.
	 */
	protected void initView() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.pagerlist_layout, this, false);
		
		pager = (ViewPager) view.findViewById(R.id.album_pager);
		pageControl = (RadioPageControl) view
				.findViewById(R.id.pagecontrol_layout);
		currentPage = 0;
		pager.setOnPageChangeListener(this);
		pager.setAdapter(pagerAdapter);
		
		// The screen width comes from the top activity reported by ActivityTrackerFacade; a null
		// activity here throws NullPointerException.
		Activity activity = ActivityTrackerFacade.getTopActivity();
		DisplayMetrics metricInfo = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(metricInfo);
		//가로쪽 크기를 구한다.
		int viewPadding = (int) getContext().getResources().getDimension(
				R.dimen._15px);
		
		// Throwaway ViewPager that serves only as the parent of the sample item, so the real pager
		// is not touched.
		ViewPager vp = new ViewPager(getContext());

		//첫번째 셀의 텍스트 부분 높이를 구한다.
		View testView = (View) pagerAdapter.instantiateItem(vp, 0);
		// Unspecified measure specs give the sample item its natural height, with no parent
		// constraint.
		testView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		//첫번쨰 아이템 텍스트 부분 뷰의 높이
		int textTopHeight = testView.findViewById(R.id.item1)
				.findViewById(R.id.item_text_holder).getMeasuredHeight();
		
		//정사각 이미지 높이 + 텍스트부분 높이를 구함
		int itemHeight = (metricInfo.widthPixels - viewPadding) / 3
				+ textTopHeight;
		// Drops the sample item's views from the throwaway pager once its height has been read.
		vp.removeAllViews();
		
		// With a 1080 px wide screen, 45 px padding and a 60 px text height, the pager becomes
		// (1080 - 45) / 3 + 60 = 405 px tall. The cast requires the pager's layout parent to be a
		// LinearLayout.
		LinearLayout.LayoutParams params = (LayoutParams) pager.getLayoutParams();
		params.height = itemHeight;
		pager.setLayoutParams(params);
		

		addView(view);
	}

	public void setItems(ArrayList<RadioStation> items) {
		pagerAdapter.setItems(items);
		updatePager();

	}

	/**
	 * Jumps to the adapter's initial position without animation. Dots are shown only when there is
	 * more than one page; setPageCount rebuilds them before the initial page's dot is lit.
	 */
	private void updatePager() {
		pagerAdapter.notifyDataSetChanged();
		pager.setCurrentItem(pagerAdapter.getInitialPosition(), false);
		if (pagerAdapter.getPageCount() > 1) {
			if (pageControl.getVisibility() != View.VISIBLE) {
				pageControl.setVisibility(View.VISIBLE);
			}

			pageControl.setPageCount(pagerAdapter.getPageCount());

			pageControl.setCurrentPage(pagerAdapter
					.getPageIndex(pagerAdapter.getInitialPosition()));

		} else {
			pageControl.setVisibility(View.GONE);
		}
	}

	public RadioPagerAdapter getPagerAdapter() {
		return pagerAdapter;
	}

	public void setOnPageControlClickListener(PageControlClickListener aListener) {
		pageControl.setOnPageControlClickListener(aListener);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		Logger.log("PagerTest", "call method : onPageScrollStateChanged()"
				+ "state : " + arg0);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		// Converts the adapter position to a page index, so a swipe that lands on the same page
		// index does nothing.
		int i = pagerAdapter.getPageIndex(index);

		if (currentPage == i) {
			return;
		}

		// The previous page is saved before currentPage is overwritten, so the listener gets both
		// values.
		int lastPage = currentPage;

		currentPage = i;
		pageControl.setCurrentPage(currentPage);
		if (listener != null) {

			listener.onPageChanged(this, lastPage, currentPage);
		}
		
			
	}

	public void setOnPagerItemClickListener(PagerItemClickListener itemClickListener) {
		pagerAdapter.setOnPagerItemClickListener(itemClickListener);
	}

}
