/*
 * Small round badge label with white centred 9.5 text. show() makes it visible with the badge
 * animation attached, showStatic() shows it with no animation, and hide() removes it from layout.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nhn.android.music.R;

public class BadgeView extends CustomTextView {

	Animation animation;

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The animation is loaded once per view and reused by every show() call.
		animation = AnimationUtils.loadAnimation(context, R.anim.badge_ani);
		setBackgroundResource(R.drawable.quickmenu_badge);
		setIncludeFontPadding(false);
		setTextColor(Color.WHITE);
		setTextSize(9.5f);
		setGravity(Gravity.CENTER);
	}

	public void show() {
		// The animation is attached only when none is set, so calling show() again keeps the one
		// already attached.
		if(this.getAnimation() == null) {
			this.setAnimation(animation);
		}
		setVisibility(View.VISIBLE);
	}

	public void showStatic() {
		if(this.getAnimation() != null) {
			this.clearAnimation();
		}
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		// GONE removes the badge from layout, and clearing the animation means a later show()
		// attaches it again.
		setVisibility(View.GONE);
		this.clearAnimation();
	}

	@Override
	public void sendAccessibilityEvent(int eventType) {
		// Exceptions from the accessibility dispatch are dropped rather than passed to the caller.
		try {
			super.sendAccessibilityEvent(eventType);
		} catch(Exception e) {
		}
	}

	@Override
	public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
		try {
			super.sendAccessibilityEventUnchecked(event);
		} catch(Exception e) {
		}
	}

}
