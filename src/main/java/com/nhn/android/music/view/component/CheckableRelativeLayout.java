/*
 * Layout whose checked flag is copied to every Checkable found among its descendants at the end of
 * inflation, and which itself reports state_checked in its drawable state.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 하위뷰에 Checkable 을 한개이상 가지고 있는 경우 사용할 수 있는 CheckableRelativeLayout Collect Checkable from children. Never process any checkable(includes hierarchy) by outside
 * of this. Don't make CheckableView as parent class.
 */
public class CheckableRelativeLayout extends FocusStrokeRelativeLayout implements Checkable {

	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	private boolean checked = false;

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

	/**
	 * Filled once in onFinishInflate; Checkable views added after that are not in the list and
	 * won't follow setChecked.
	 */
	private ArrayList<Checkable> checkables = new ArrayList<Checkable>();

	public CheckableRelativeLayout(Context context) {
		this(context, null);
	}

	public CheckableRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			collectCheckables(childView);
		}
	}

	/**
	 * Depth-first walk that adds the view if it is Checkable and then descends if it is a
	 * ViewGroup, so a Checkable ViewGroup and Checkable views inside it are both collected.
	 */
	private void collectCheckables(View view) {
		if (view instanceof Checkable) {
			checkables.add((Checkable) view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			int childCount = viewGroup.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View childView = viewGroup.getChildAt(i);
				collectCheckables(childView);
			}
		}
	}

	@Override
	public void setChecked(boolean checked) {
		// A repeat call with the current state is ignored, so children whose state was changed on
		// their own are not reset by it.
		if (this.checked != checked) {
			this.checked = checked;

			/* Propagate the checked state to the collected checkable views */
			Iterator<Checkable> it = checkables.iterator();
			while (it.hasNext()) {
				Checkable checkableView = it.next();
				checkableView.setChecked(this.checked);
			}

			refreshDrawableState();
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
