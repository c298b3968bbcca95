/*
 * Thin thumb scroller: a square thumb inside a full-height container that slides right by one
 * thumb width when hidden and back to zero when shown. While dragging, the touch y positions both
 * the thumb and the list; otherwise list scrolling moves the thumb. No info view is provided.
 */
package com.nhn.android.music.view.component.recyclerview.fastscroller.scroller;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.recyclerview.fastscroller.util.MathUtils;

public class SimpleFastScroller extends AbstractFastScroller {
	private FrameLayout thumbContainer;
	private View thumbView;
	private int thumbSize;

	public SimpleFastScroller(Context context, RecyclerView recyclerView) {
		super(context, recyclerView);
	}

    @NonNull
	@Override
	protected View createView(Context context) {
		final ViewGroup.LayoutParams frameLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.thumbContainer = new FrameLayout(context);
		this.thumbContainer.setLayoutParams(frameLayoutParams);

		this.thumbView = new View(context);
		this.thumbSize = context.getResources().getDimensionPixelOffset(R.dimen.fast_scroller_simple_scrollbar_width);
		final ViewGroup.LayoutParams viewLayoutParams = new ViewGroup.LayoutParams(this.thumbSize, this.thumbSize);
		this.thumbView.setLayoutParams(viewLayoutParams);
		this.thumbView.setBackgroundResource(R.drawable.quick_scroll);

		this.thumbContainer.addView(this.thumbView);

		return this.thumbContainer;
	}

	@Override
	protected View createInfoView(Context context) {
		return null;
	}

	@Override
	protected ObjectAnimator createShowAnimator() {
		return ObjectAnimator.ofFloat(getView(), "translationX", getView().getTranslationX(), 0f);
	}

	@Override
	protected ObjectAnimator createHideAnimator() {
		return ObjectAnimator.ofFloat(getView(), "translationX", getView().getTranslationX(), this.thumbSize);
	}

	@Override
	public void onDragged(int height, float moveY) {
		// Centers the thumb on the finger, with the fraction running over the thumb's travel of
		// height minus thumbSize. Example: height 1000, thumbSize 40 and moveY 520 give 500/960 ≈
		// 0.52, so 100 items scroll to 52.
		float thumbPercent = (moveY - this.thumbSize / 2) / (height - this.thumbSize);
		thumbView.setY(MathUtils.clamp(0.0f, height - this.thumbSize, (moveY - this.thumbSize / 2)));
		setRecyclerViewPosition(getPosition(thumbPercent));
	}

	@Override
	public void onScrolled(int contentSize, float scrolledPercent) {
		super.onScrolled(contentSize, scrolledPercent);
		// During a drag the drag controls the thumb, so scroll callbacks do not move it.
		if (!disabled) {
			// Maps 0..1 onto 0..containerHeight-thumbSize so the thumb never leaves the container.
			float thumbY = MathUtils.clamp(0.0f, this.thumbContainer.getHeight() - this.thumbSize, scrolledPercent
					* (this.thumbContainer.getHeight() - this.thumbSize));
			thumbView.setY(thumbY);
		}
	}
}
