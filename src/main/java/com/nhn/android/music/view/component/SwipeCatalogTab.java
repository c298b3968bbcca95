/*
 * Four-tab selector bar, inflated from a layout, in which at most one tab at a time is marked
 * selected. A tap on a tab goes through one shared click listener. That listener ignores the
 * already-selected tab, announces the tab's label for accessibility, records the new state,
 * updates the selected flags through setTabSelected and then notifies the registered
 * TabSelectStateListener. Callers can also select a tab, set its label or hide it directly by enum
 * value. Selecting from code neither announces nor notifies.
 */
package com.nhn.android.music.view.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nhn.android.music.R;

public class SwipeCatalogTab extends FrameLayout {
	/**
	 * Names the four tabs in layout order; each public method maps these values to the matching
	 * tab container or label view.
	 */
	public enum SWIPE_TAB_SELECT_STATE {
		FIRST, SECOND, THIRD, FOURTH
	}

	/**
	 * Last selected tab. It stays null until the first setTabSelected call or tap, so the first
	 * tap on any tab always goes through.
	 */
	SWIPE_TAB_SELECT_STATE selectedState;
	Context context;
	private View backgroundView;
	private FrameLayout firstTab, secondTab, thirdTab, fourthTab;
	TextView firstText, secondText, thirdText, fourthText;

	/**
	 * Receives only the tab changes made by taps. It may be null, and each notify site checks for
	 * that.
	 */
	public TabSelectStateListener tabSelectListener;

	public SwipeCatalogTab(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public SwipeCatalogTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * Both constructors call this before anything else, because every other method dereferences
	 * the views found here. All four tab containers share one click listener, which tells them
	 * apart by view id.
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.swipe_catalog_tab, this, true);

		backgroundView = findViewById(R.id.background_view);
		firstTab = (FrameLayout) findViewById(R.id.layout_tab_first);
		secondTab = (FrameLayout) findViewById(R.id.layout_tab_second);
		thirdTab = (FrameLayout) findViewById(R.id.layout_tab_third);
		fourthTab = (FrameLayout) findViewById(R.id.layout_tab_fourth);

		firstText = (TextView) findViewById(R.id.textview_tab_first);
		secondText = (TextView) findViewById(R.id.textview_tab_second);
		thirdText = (TextView) findViewById(R.id.textview_tab_third);
		fourthText = (TextView) findViewById(R.id.textview_tab_fourth);

		firstTab.setOnClickListener(tabClickListener);
		secondTab.setOnClickListener(tabClickListener);
		thirdTab.setOnClickListener(tabClickListener);
		fourthTab.setOnClickListener(tabClickListener);
	}

	/**
	 * Despite its name, this takes a background resource id, not a color value.
	 */
	public void setBackGroundViewColor(int drawableResid) {
		backgroundView.setBackgroundResource(drawableResid);
	}

	/**
	 * Accessibility announcements need API 16 (Jelly Bean); on older versions this does nothing.
	 */
	@SuppressLint("NewApi")
	final void announceText(View view, String text) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.announceForAccessibility(text);
		}
	}

	/**
	 * Clears every tab before marking one, so at most one tab is selected. It updates
	 * selectedState but does not call the listener or make an announcement.
	 */
	public void setTabSelected(SWIPE_TAB_SELECT_STATE state) {
		firstTab.setSelected(false);
		secondTab.setSelected(false);
		thirdTab.setSelected(false);
		fourthTab.setSelected(false);
		switch (state) {
		case FIRST:
			selectedState = SWIPE_TAB_SELECT_STATE.FIRST;
			firstTab.setSelected(true);
			break;
		case SECOND:
			selectedState = SWIPE_TAB_SELECT_STATE.SECOND;
			secondTab.setSelected(true);
			break;
		case THIRD:
			selectedState = SWIPE_TAB_SELECT_STATE.THIRD;
			thirdTab.setSelected(true);
			break;
		case FOURTH:
			selectedState = SWIPE_TAB_SELECT_STATE.FOURTH;
			fourthTab.setSelected(true);
			break;
		}

	}

	/**
	 * Only the label changes; the selection state is left as it is.
	 */
	public void setTabText(SWIPE_TAB_SELECT_STATE state, String text) {
		TextView textView = null;
		switch (state) {
		case FIRST:
			textView = firstText;
			break;
		case SECOND:
			textView = secondText;
			break;
		case THIRD:
			textView = thirdText;
			break;
		case FOURTH:
			textView = fourthText;
			break;
		}
		if (textView != null) {
			textView.setText(text);
		}
	}

	/**
	 * Each case returns early when its tab is already selected, so repeated taps produce no
	 * announcement or callback.
	 */
	private final OnClickListener tabClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_tab_first:
				if (selectedState != null) {
					if (selectedState == SWIPE_TAB_SELECT_STATE.FIRST)
						return;
				}
				// The label and the selected string are joined with no separator, so any spacing
				// must come from the string resource.
				announceText(firstText,
						firstText.getText().toString() +
								context.getResources().getString(R.string.selected));
				selectedState = SWIPE_TAB_SELECT_STATE.FIRST;
				// This call is what moves the selected flag on the views; it also sets
				// selectedState again to the same value.
				setTabSelected(selectedState);
				if (tabSelectListener != null)
					tabSelectListener.onTabSelectStateChanged(selectedState);
				break;
			case R.id.layout_tab_second:
				if (selectedState != null) {
					if (selectedState == SWIPE_TAB_SELECT_STATE.SECOND)
						return;
				}
				announceText(secondText,
						secondText.getText().toString() +
								context.getResources().getString(R.string.selected));
				selectedState = SWIPE_TAB_SELECT_STATE.SECOND;
				setTabSelected(selectedState);
				if (tabSelectListener != null)
					tabSelectListener.onTabSelectStateChanged(selectedState);
				break;
			case R.id.layout_tab_third:
				if (selectedState != null) {
					if (selectedState == SWIPE_TAB_SELECT_STATE.THIRD)
						return;
				}
				announceText(thirdText,
						thirdText.getText().toString() +
								context.getResources().getString(R.string.selected));
				selectedState = SWIPE_TAB_SELECT_STATE.THIRD;
				setTabSelected(selectedState);
				if (tabSelectListener != null)
					tabSelectListener.onTabSelectStateChanged(selectedState);
				break;

			case R.id.layout_tab_fourth:
				if (selectedState != null) {
					if (selectedState == SWIPE_TAB_SELECT_STATE.FOURTH)
						return;
				}
				announceText(fourthText,
						fourthText.getText().toString() +
								context.getResources().getString(R.string.selected));
				selectedState = SWIPE_TAB_SELECT_STATE.FOURTH;
				setTabSelected(selectedState);
				if (tabSelectListener != null)
					tabSelectListener.onTabSelectStateChanged(selectedState);
				break;
			}

		}
	};

	/**
	 * Replaces any earlier listener; passing null stops notifications.
	 */
	public void setSwipeTabClickListener(TabSelectStateListener listener) {
		tabSelectListener = listener;
	}

	/**
	 * Hidden tabs use GONE, so they take no layout space. Hiding the selected tab does not change
	 * selectedState.
	 */
	public void setTabVisible(SWIPE_TAB_SELECT_STATE state, boolean on) {
		FrameLayout layout = null;
		switch (state) {
		case FIRST:
			layout = firstTab;
			break;
		case SECOND:
			layout = secondTab;
			break;
		case THIRD:
			layout = thirdTab;
			break;
		case FOURTH:
			layout = fourthTab;
			break;
		}
		if (layout != null) {
			if (on) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
		}
	}
}
