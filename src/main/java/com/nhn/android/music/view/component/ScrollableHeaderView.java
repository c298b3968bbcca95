/*
 * Builds a header that slides upward as the content below it scrolls, until only a pinned strip is
 * left, and reports how far it has moved to fade targets and scroll-state listeners. Its heights
 * come from XML: the declared layout_height, plus the status bar height when status bar
 * compensation is on. The host passes scroll positions to onScrolled, which sets translationY and
 * flips the pinned flag. A height animation asked for while pinned is stored and replayed when the
 * header unpins. Touch events can be passed through dispatchTouchEventWithOffset, which shifts
 * them to match the header's moved position.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.RelativeLayout;

import com.nhn.android.music.R;
import com.nhn.android.music.ResourceIds;
import com.nhn.android.music.utils.DeviceUtils;
import com.nhn.android.music.utils.SystemBarUtils;
import com.nhn.android.music.view.listener.SizeChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * XML 에서 작성한 높이에 맞추어 스크롤될 헤더를 구성한다. Layout 에서는 특별한 제약은 없다. XML 에서 layout_height 는 wrap_content 대신 직접적인
 * 크기를 지정해야 한다.
 */
public class ScrollableHeaderView extends RelativeLayout {
	@LayoutRes
	private final int contentLayoutRes;
	/**
	 * Read from android:layout_height in pixels, so it only has meaning when the XML gives an
	 * explicit dimension.
	 */
	private final int baseHeaderHeight;
	private final int pinnedHeaderHeight;
	private final int statusBarHeight;
	private final boolean useContentContainer;
	private final boolean pinnedScaleEnabled;
	private final float pinnedScaleFactor;

	private List<FadeTarget> scrollListeners = new ArrayList<FadeTarget>();
	private List<ScrollStateListener> pinnedListeners;
	private SizeChangeListener sizeChangedListener;
	private boolean pinned;
	private float scrollProgress = 1.0f;
	private boolean hasScrolled;
	private boolean layoutReady;

	int headerHeight;
	AnimationParams pendingAnimation;

	public ScrollableHeaderView(Context context) {
		this(context, null);
	}

	public ScrollableHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// layout_height is a framework attribute, so it is read in its own pass before the custom
		// attribute set.
		TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_height});
		baseHeaderHeight = ta.getDimensionPixelSize(0, 0);
		ta.recycle();

		ta = context.obtainStyledAttributes(attrs, ResourceIds.ScrollableHeaderView);
		// Defaults to -1; onFinishInflate inflates content only when this is above 0.
		contentLayoutRes = ta.getResourceId(0, -1);
		pinnedHeaderHeight = ta.getDimensionPixelSize(4, 0);
		useContentContainer = ta.getBoolean(2, true);
		pinnedScaleEnabled = ta.getBoolean(3, false);
		// A factor of .5 makes the view move half the computed offset, e.g. a translation of -200
		// becomes setTranslationY(-100).
		pinnedScaleFactor = pinnedScaleEnabled ? .5f : 1f;
		boolean enableStatusBarCompensation = ta.getBoolean(1, false);
		// Compensation needs both device support and the XML flag; otherwise the status bar adds
		// nothing to any height.
		if (DeviceUtils.isTranslucentStatusBarSupported() && enableStatusBarCompensation) {
			statusBarHeight = SystemBarUtils.getStatusBarHeight(getContext(), getResources().getDimensionPixelSize(
				R.dimen.default_status_bar_height));
		} else {
			statusBarHeight = 0;
		}
		// Starts as base plus status bar, e.g. 300 + 75 = 375, and then follows the frames of
		// animateHeaderHeight.
		headerHeight = baseHeaderHeight + statusBarHeight;

		setClickable(true);
		ta.recycle();
	}

	public void addOnScrollListener(FadeTarget listener) {
		addOnScrollListener(listener, false);
	}

	/**
	 * With clear set, earlier targets are dropped, including the FadeController added in
	 * onFinishInflate.
	 */
	public void addOnScrollListener(FadeTarget listener, boolean clear) {
		if (clear) {
			scrollListeners.clear();
		}
		scrollListeners.add(listener);
	}

	public void addPinnedHeaderListener(ScrollStateListener listener) {
		if (pinnedListeners == null) {
			pinnedListeners = new ArrayList<ScrollStateListener>();
		}
		pinnedListeners.add(listener);
	}

	public void removePinnedHeaderListener(ScrollStateListener listener) {
		if (pinnedListeners != null) {
			pinnedListeners.remove(listener);
		}
	}

	public void setOnLayoutSizeChangedListener(SizeChangeListener listener) {
		sizeChangedListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int adjustedSizeSpec = heightMeasureSpec;
		// While layoutReady is false, an EXACTLY spec equal to the XML height is replaced with the
		// height that includes the status bar, e.g. 300 is measured as 375; other specs pass
		// through unchanged.
		if (!layoutReady
			&& View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY
			&& View.MeasureSpec.getSize(heightMeasureSpec) == baseHeaderHeight
			&& baseHeaderHeight != getAdjustedHeaderHeight()) {
			adjustedSizeSpec = View.MeasureSpec.makeMeasureSpec(getAdjustedHeaderHeight(), View.MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, adjustedSizeSpec);
	}

	public void animateHeaderHeight(int toHeight, AnimationListener listener) {
		animateHeaderHeight(toHeight, 300, listener);
	}

	/**
	 * Does nothing when already at toHeight. While pinned, the request replaces any earlier
	 * pending one and waits for setPinned to replay it.
	 */
	public void animateHeaderHeight(int toHeight, int duration, final AnimationListener listener) {
		if (headerHeight == toHeight) {
			return;
		}
		if (isPinned()) {
			pendingAnimation = new AnimationParams(toHeight, listener);
			return;
		}
		HeightAnimation anim = new HeightAnimation(this, headerHeight, toHeight) {
			@Override
			void onHeightChanged(int height, boolean done) {
				// Keeps headerHeight in step with each frame, so getScrollableHeight reflects the
				// animated height.
				headerHeight = height;
			}
		};
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (listener != null) {
					listener.onAnimationStart(animation);
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (listener != null) {
					listener.onAnimationEnd(animation);
				}
				// Clearing the pending request here stops the same animation from being replayed
				// at the next unpin.
				pendingAnimation = null;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				if (listener != null) {
					listener.onAnimationRepeat(animation);
				}
			}
		});
		anim.setDuration(duration);
		startAnimation(anim);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * A positive offset shifts the event down by exactly that amount. Otherwise the pinned height
	 * is used, scaled by progress when pinned scaling is on: with height 100, factor .5 and
	 * scrollProgress .2, the result is 100 - 0.8 * 100 * 2 = -60.
	 */
	public boolean dispatchTouchEventWithOffset(MotionEvent event, int offset) {
		if (offset > 0) {
			event.offsetLocation(0, offset);
			return super.dispatchTouchEvent(event);
		}
		int height = getAdjustedPinnedHeaderHeight();
		if (pinnedScaleEnabled) {
			float scaledHeight = height;
			height = (int)(scaledHeight - (1 - scrollProgress) * scaledHeight * (1 / pinnedScaleFactor));
		}
		// A zero height leaves the event coordinates untouched.
		if (height != 0) {
			event.offsetLocation(0, height);
		}
		return super.dispatchTouchEvent(event);
	}

	public int getHeaderHeight() {
		return headerHeight;
	}

	public int getAdjustedHeaderHeight() {
		return baseHeaderHeight + statusBarHeight;
	}

	public int getAdjustedPinnedHeaderHeight() {
		return pinnedHeaderHeight + statusBarHeight;
	}

	public int getAdjustedStatusBarHeight() {
		return statusBarHeight;
	}

	/**
	 * The distance the header can travel before it pins, e.g. 375 - (100 + 75) = 200.
	 */
	public int getScrollableHeight() {
		return headerHeight - getAdjustedPinnedHeaderHeight();
	}

	public boolean isPinned() {
		return pinned;
	}

	/**
	 * Only a real change of state is acted on, and resumePendingAnimation does something only when
	 * the new state is unpinned.
	 */
	private void setPinned(boolean pinned) {
		boolean changed = this.pinned != pinned;
		this.pinned = pinned;
		if (changed) {
			resumePendingAnimation(this.pinned);
		}
	}

	private void resumePendingAnimation(boolean pinned) {
		if (!pinned) {
			if (pendingAnimation != null) {
				animateHeaderHeight(pendingAnimation.toHeight, pendingAnimation.listener);
			}
		}
	}

	public void onScrolled(int scrollY, int scrollYBase, int dy) {
		int scrollableHeight = getScrollableHeight();
		// Negative offsets clamp to 0, so scrollProgress never goes below 0.
		int scrollOffset = Math.max(scrollY - scrollYBase, 0);
		scrollProgress = scrollOffset / (float)scrollableHeight;
		// Downward movement, or no movement above the top, pins the header fully. The pinned
		// listeners and fade targets are notified only on the transition into the pinned state.
		if (dy > 0 || (dy == 0 && scrollY < 0)) {
			if (!isPinned()) {
				float translationY = -scrollableHeight;
				setTranslationY(translationY * pinnedScaleFactor);
				for (FadeTarget l : scrollListeners) {
					l.applyFade(0, hasScrolled);
				}
				if (pinnedListeners != null) {
					for (int i = 0, size = pinnedListeners.size(); i < size; i++) {
						pinnedListeners.get(i).onScrollState(true, translationY, 0f);
					}
				}
				setPinned(true);
			}
			return;
		}
		// With scrollableHeight 200 and scrollOffset 50, translationY is -150 and progress is
		// 0.25; at an offset of 200 or more, translationY is 0 and progress is 1. Every pinned
		// listener also gets onReset on each call that reaches this branch.
		float translationY = Math.min((scrollableHeight - scrollOffset) * -1, 0);
		float progress = 1 - Math.max((Math.abs(translationY) / (float)scrollableHeight), 0);
		if (progress <= 1) {
			if (pinnedListeners != null) {
				for (int i = 0, size = pinnedListeners.size(); i < size; i++) {
					pinnedListeners.get(i).onReset();
				}
			}
		}
		setPinned(false);
		// Latches true the first time the header is moved off zero and stays set; fade targets
		// receive it on every later call.
		if (!hasScrolled && Math.abs(translationY) > 0) {
			hasScrolled = true;
		}
		setTranslationY(translationY * pinnedScaleFactor);
		for (FadeTarget l : scrollListeners) {
			l.applyFade(progress, hasScrolled);
		}
		if (pinnedListeners != null) {
			for (int i = 0, size = pinnedListeners.size(); i < size; i++) {
				pinnedListeners.get(i).onScrollState(false, translationY, progress);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Without the container view, no fade controller is added and no content is inflated.
		ViewGroup container = (ViewGroup)findViewById(R.id.scrollable_content_container);
		if (container == null) {
			return;
		}
		if (useContentContainer) {
			addOnScrollListener(new FadeController(container));
		}
		if (contentLayoutRes > 0) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			inflater.inflate(contentLayoutRes, container);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (layoutReady) {
			layoutReady = true;
		}
		// Forwards the new size only, not the old one.
		if (sizeChangedListener != null) {
			sizeChangedListener.onSizeChanged(w, h);
		}
	}
}
