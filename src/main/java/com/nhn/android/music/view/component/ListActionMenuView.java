/*
 * A bottom action bar of four buttons (listen, add to playlist, add to my list, save) that slides
 * in and out. Each show method picks which buttons are visible, switches the mode that toggles the
 * spacer views, and then shows the bar with a slide-in animation. A button click marks that button
 * selected and passes its view id to the IndexListener; with no listener set, the click hides the
 * menu instead. Showing the bar clears the last selection and removes any bottom notification
 * views. Hiding it slides the bar out and calls the RetryListener when the slide-out ends.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.nhn.android.music.R;
import com.nhn.android.music.popup.BottomNotificationHelper;

public class ListActionMenuView extends LinearLayout {
	enum MenuMode {
		NORMAL, LOCAL, NDRIVE, PURHCASE
		
	}
	
	private boolean menuShown;
	private View listenButton;
	private MenuMode menuMode;
	private View addPlaylistButton;
	private View addMylistButton;
	private View saveButton;
	
	private Animation slideInAnimation;
	private Animation slideOutAnimation;
	
	RetryListener moveFinishCallback;
	IndexListener callback;
	public void setCallback(IndexListener callback) {
		this.callback = callback;
	}
	public void setMoveFinishCallback(RetryListener moveFinishCallback) {
		this.moveFinishCallback = moveFinishCallback;
	}

	/**
	 * The two-argument constructor runs first and then menuMode becomes NORMAL. A view built from
	 * XML keeps menuMode null, so its first setMenuMode call rewrites the spacers even for NORMAL,
	 * while this path skips that first NORMAL rewrite.
	 */
	public ListActionMenuView(Context context) {
		this(context, null);
		menuMode = MenuMode.NORMAL;
	}
	
	public ListActionMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated unattached so its buttons can be wired before it is added as the
		// only child.
		View view = inflater.inflate(R.layout.view_common_list_action_menu, this, false);
		
		listenButton = view.findViewById(R.id.action_listen);
		listenButton.setOnClickListener(clickListener);
		
		addPlaylistButton = view.findViewById(R.id.action_add_playlist);
		addPlaylistButton.setOnClickListener(clickListener);

		addMylistButton = view.findViewById(R.id.action_add_mylist);
		addMylistButton.setOnClickListener(clickListener);

		saveButton = view.findViewById(R.id.action_save);
		saveButton.setOnClickListener(clickListener);
		
		// menuShown starts from the XML visibility, so a bar declared visible treats its first
		// show call as a no-op and does not animate.
		menuShown = getVisibility() == View.VISIBLE;
		
		addView(view);
		
		initAnimations();
	}
	
	/**
	 * Only the add-to-mylist and save buttons are touched here, so listen or add-to-playlist stay
	 * hidden if an earlier showPurchaseMylistMenu hid them.
	 */
	public void showLocalMenu() {
		if (addMylistButton.getVisibility() != View.GONE) {
			addMylistButton.setVisibility(View.GONE);
		}
		if (saveButton.getVisibility() != View.GONE) {
			saveButton.setVisibility(View.GONE);
		}
		setMenuMode(MenuMode.LOCAL);

		setMenuShown(true, true);
	}

	public void showNDriveMenu() {
		if (addMylistButton.getVisibility() != View.GONE) {
			addMylistButton.setVisibility(View.GONE);
		}
		if (saveButton.getVisibility() != View.VISIBLE) {
			saveButton.setVisibility(View.VISIBLE);
		}
		setMenuMode(MenuMode.NDRIVE);

		setMenuShown(true, true);
	}

	/**
	 * Leaves only add-to-mylist and save visible.
	 */
	public void showPurchaseMylistMenu() {
		listenButton.setVisibility(View.GONE);
		addPlaylistButton.setVisibility(View.GONE);
		addMylistButton.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.VISIBLE);
		setMenuMode(MenuMode.PURHCASE);
		setMenuShown(true, true);	
	}

	public void showPurchaseMenu() {
		listenButton.setVisibility(View.VISIBLE);
		addPlaylistButton.setVisibility(View.VISIBLE);
		addMylistButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		setMenuMode(MenuMode.PURHCASE);
		setMenuShown(true, true);
	}

	public void showLocalFullMenu() {
		
		listenButton.setVisibility(View.VISIBLE);
		addPlaylistButton.setVisibility(View.VISIBLE);
		addMylistButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.GONE);
		setMenuMode(MenuMode.LOCAL);
		setMenuShown(true, true);
	}
	/**
	 * Like showLocalMenu, this does not restore listen or add-to-playlist if they were hidden
	 * before.
	 */
	public void showNormalMenu() {
		if (addMylistButton.getVisibility() != View.VISIBLE) {
			addMylistButton.setVisibility(View.VISIBLE);
		}
		if (saveButton.getVisibility() != View.VISIBLE) {
			saveButton.setVisibility(View.VISIBLE);
		}
		
		setMenuMode(MenuMode.NORMAL);

		setMenuShown(true, true);
	}
	
	/**
	 * Returns early on an unchanged mode, so the seven spacer visibilities are rewritten only on a
	 * change of mode; each branch sets every spacer to a fixed pattern.
	 */
	private void setMenuMode(MenuMode mode) {
		if (this.menuMode == mode) {
			return;
		}
		
		this.menuMode = mode;
		
		if (this.menuMode == MenuMode.NDRIVE) {
			findViewById(R.id.space_1).setVisibility(GONE);
			findViewById(R.id.space_1_1).setVisibility(VISIBLE);
			findViewById(R.id.space_2).setVisibility(GONE);
			findViewById(R.id.space_2_1).setVisibility(VISIBLE);
			findViewById(R.id.space_3).setVisibility(GONE);
			findViewById(R.id.space_3_1).setVisibility(GONE);
			findViewById(R.id.space_4).setVisibility(VISIBLE);
		} else if(this.menuMode == MenuMode.LOCAL) {
			findViewById(R.id.space_1).setVisibility(GONE);
			findViewById(R.id.space_1_1).setVisibility(VISIBLE);
			findViewById(R.id.space_2).setVisibility(VISIBLE);
			findViewById(R.id.space_2_1).setVisibility(GONE);
			findViewById(R.id.space_3).setVisibility(GONE);
			findViewById(R.id.space_3_1).setVisibility(GONE);
			findViewById(R.id.space_4).setVisibility(GONE);
		} else if(this.menuMode == MenuMode.PURHCASE) {
			findViewById(R.id.space_1).setVisibility(GONE);
			findViewById(R.id.space_1_1).setVisibility(VISIBLE);
			findViewById(R.id.space_2).setVisibility(GONE);
			findViewById(R.id.space_2_1).setVisibility(GONE);
			findViewById(R.id.space_3).setVisibility(GONE);
			findViewById(R.id.space_3_1).setVisibility(VISIBLE);
			findViewById(R.id.space_4).setVisibility(VISIBLE);
		} else {
			findViewById(R.id.space_1).setVisibility(GONE);
			findViewById(R.id.space_1_1).setVisibility(VISIBLE);
			findViewById(R.id.space_2).setVisibility(GONE);
			findViewById(R.id.space_2_1).setVisibility(VISIBLE);
			findViewById(R.id.space_3).setVisibility(GONE);
			findViewById(R.id.space_3_1).setVisibility(VISIBLE);
			findViewById(R.id.space_4).setVisibility(VISIBLE);

		}
	}
	
	/**
	 * Hiding is always animated, so the GONE state and the RetryListener call come from the
	 * slide-out listener.
	 */
	public void hideMenu() {
		setMenuShown(false, true);
	}
	
	public boolean isMenuShown() {
		return menuShown;
	}
	
	private void initAnimations() {
		slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.view_slide_in_from_bottom);
		slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.view_slide_out_to_bottom);
		
		// The bar becomes GONE as soon as the slide-out starts, and onRetry fires when the
		// animation reports its end.
		slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				setVisibility(View.GONE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				// we are not using this
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if(moveFinishCallback!= null) {
					moveFinishCallback.onRetry();
				}
			}
		});
	}
	
	/**
	 * Calls that match the current state do nothing, which also keeps a repeated show from
	 * replaying the slide-in.
	 */
	private void setMenuShown(boolean shown, boolean animated) {
		if (menuShown == shown) {
			return;
		}
		
		menuShown = shown;
		
		if (shown) {
			// Resetting the selection on each show keeps a button pressed in the last session from
			// appearing still chosen.
			clearSelection();
			
			if (BottomNotificationHelper.isAnyNotificationShowing()) {
				BottomNotificationHelper.removeNotificationViews();
			}
			
			if (getVisibility() != View.VISIBLE) {
				setVisibility(View.VISIBLE);
			}
			if (animated) {
				startAnimation(slideInAnimation);
			}
		} else {
			if (animated) {
				startAnimation(slideOutAnimation);
				
			} else if (getVisibility() != View.GONE) {
				setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Each of the four buttons shares this listener, and the view id tells the callback which was
	 * pressed.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (callback == null) {
				hideMenu();
            } else {
        		// The selection stays until resetSelection is called or the menu is shown again.
        		v.setSelected(true);
        		
        		callback.onIndexSelected(v.getId());
            }
		}
	};
	
	public void resetSelection() {
		clearSelection();
	}
	
	private void clearSelection() {
		if (listenButton.isSelected()) {
			listenButton.setSelected(false);
		}
		
		if (addPlaylistButton.isSelected()) {
			addPlaylistButton.setSelected(false);
		}
		
		if (addMylistButton.isSelected()) {
			addMylistButton.setSelected(false);
		}
		
		if (saveButton.isSelected()) {
			saveButton.setSelected(false);
		}
	}
}
