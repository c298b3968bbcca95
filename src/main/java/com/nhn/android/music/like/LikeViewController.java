/*
 * Binds a LikeView to like data and checks each like toggle before handing it to a subclass.
 * bindLikeInfo sets the selection and count from a LikeInfo, then installs a click listener. A
 * click selects the view at once and passes the earlier selection to applyLikeState.
 * checkLikeAllowed refuses when there is no context, like id, network or login; it shows a toast
 * or dialog and reapplies the given selection once that dialog is closed or login fails. Most view
 * calls do nothing while no view is bound.
 */
package com.nhn.android.music.like;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.LoginResultListener;
import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.ViewClickHelper;
import com.nhn.android.music.view.component.DialogFactory;

/**
 * View + Controller
 */
public abstract class LikeViewController {
	
	/**
	 * The bound view. It is null before bindView or the view constructor, and again after release,
	 * which is why each view-touching method checks it first.
	 */
	private LikeView likeView;
	
	public LikeViewController() {
	}
	
	public LikeViewController(LikeView view) {
		likeView = view;
	}
	
	public void bindView(View view) {
		// The first bound view wins: once a view is set, by this method or the constructor, later
		// calls keep it and never look up a new one.
		if (likeView != null || view == null) {
			return;
		}
		
		likeView = (LikeView) view.findViewById(R.id.like_view);
	}
	
	public void release() {
		if (likeView != null) {
			likeView = null;
		}
	}
	
	public void hide() {
		if (likeView != null) {
			likeView.setVisibility(View.GONE);
		}
	}

	public void show() {
		if (likeView != null) {
			likeView.setVisibility(View.VISIBLE);
		}
	}
	
	public LikeView getLikeView() {
		return likeView;
	}
	
	protected Context getContext() {
		if (likeView != null) {
			return likeView.getContext();
		}
		
		return null;
	}
	
	public void setEnabled(boolean flag) {
		if (likeView != null) {
			likeView.setEnabled(flag);
		}
	}

	protected boolean hasView() {
		return likeView != null;
	}
	
//===========================
	
	private boolean hasLikeId(LikeInfo likeInfo) {
		// Treats the id as missing when the info is null or when the id, after
		// LikeKeys.stripPrefix, equals "null" in any letter case.
		if (likeInfo == null) {
			return false;
		}
		
		String likeId = likeInfo.getLikeId();
		
		return ! "null".equalsIgnoreCase(LikeKeys.stripPrefix(likeId));
	}
	
	/**
	 * Returns true only when all four checks pass. On each failure the caller gets false at once,
	 * and any dialog later reapplies `selected`, so callers pass the selection they want restored.
	 */
	protected boolean checkLikeAllowed(LikeInfo likeInfo, final boolean selected) {
		Context context = getContext();
		if (context == null) {
			return false;
		}

		if (!hasLikeId(likeInfo)) {
			// 좋아요 id가 없으면 실패 메세지를 보여준다.
			ToastUtils.showResToast(R.string.intro_like_result_fail);
			return false;
		}

		// Dismissing the offline dialog, by the confirm button or otherwise, reapplies `selected`.
		if (!NetworkStater.getInstance().isNetworkConnected()) {
			DialogFactory.createDialog(context)
			.content(R.string.network_not_connect)
			.positiveText(context.getString(R.string.confirm))
			.dismissListener((DialogInterface.OnDismissListener) dialog -> applySelectionOnDismiss(selected, dialog))
			.show();
			return false;
		}
		
		if (!LogInHelper.getInstance().isLoggedIn()) {
			// The first callback handles the popup's buttons. The second reapplies `selected` when
			// the popup is dismissed without a button choice being acted on.
			PopupDialogHelper.showLoginDialog((dialog, which) -> onLoginPopupResult(likeInfo, selected, dialog, which), dialog -> restoreSelection(selected, dialog));
			return false;
		}
		
		return true;
	}
	
	private void applySelectionOnDismiss(final boolean selected, DialogInterface dialog) {
		// Does nothing if release() ran before the dialog was dismissed.
		setSelected(selected);
	}
	
	private void onLoginPopupResult(LikeInfo likeInfo, final boolean selected, DialogInterface dialog, int which) {
		// Only the positive button starts login, from the current top activity. Its result arrives
		// in onLoginFinished. Any other button reapplies `selected`.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Activity ctx = ActivityTrackerFacade.getTopActivity();
			LogInHelper.getInstance().loginActivity(ctx, (LoginResultListener) aBoolean -> onLoginFinished(likeInfo, selected, aBoolean));
		} else {
			setSelected(selected);
		}
	}
	
	private void onLoginFinished(LikeInfo likeInfo, boolean selected,
			boolean loggedIn) {
		// After a successful login the toggle goes ahead, with `selected` passed as the earlier
		// state. A failed login reapplies it instead.
		if (loggedIn) {
			applyLikeState(likeInfo, selected);
		} else {
			setSelected(selected);
		}
	}
	
	private void restoreSelection(final boolean selected, DialogInterface dialog) {
		setSelected(selected);
	}
	
//===========================
	
	protected void updateCount(LikeInfo likeInfo) {
		// The count comes from LikeManager.formatCount, and likeInfo must not be null when a view
		// is bound.
		if (likeView != null) {
			likeView.setText(LikeManager.formatCount(likeInfo.getLikeitCount()));
		}
	}
	
	public void setSelected(boolean flag) {
		if(likeView != null) {
			likeView.setSelected(flag);
		}
	}
	
	/**
	 * Null or empty labels are ignored. setLabel runs only while a view is bound, so subclasses
	 * may assume a view there.
	 */
	public final void updateLabel(String label) {
		if (TextUtils.isEmpty(label)) {
			return;
		}
		
		if (hasView()) {
			setLabel(label);
		}
	}
	
	protected abstract void setLabel(String label);
	
	private void setupClickListener(@NonNull LikeInfo likeInfo)  {
		ViewClickHelper.setClickListener(likeView, v -> onLikeClicked(likeInfo, v));
	}

	private void onLikeClicked(@NonNull LikeInfo likeInfo, View v) {
		// The click is dropped when ViewClickHelper refuses it or when the view has been released
		// since the listener was set.
		if (!ViewClickHelper.isClickAllowed(v, true) || likeView == null) {
			return;
		}
		// The earlier state is read before the view is forced to selected. For example, clicking
		// an unselected view selects it and calls applyLikeState(info, false), so a subclass can
		// put the old state back.
		boolean selectedPrev = likeView.isSelected();
		likeView.setSelected(true);
		applyLikeState(likeInfo, selectedPrev);
	}
	
	protected abstract void applyLikeState(LikeInfo likeInfo, boolean selectedPrev);

	/**
	 * Order: the state is set without animation, the listener is attached, then the accessibility
	 * text is built. A null info changes nothing.
	 */
	void bindLikeInfo(LikeInfo likeinfo) {
		if (likeinfo == null) {
			return;
		}

		updateLikeState(likeinfo, false);
		setupClickListener(likeinfo);
		
		if (likeView != null) {
			// Uses the raw count, not the formatted text that updateCount shows.
			likeView.setContentDescription("좋아요, " + likeinfo.getLikeitCount() + "개, 버튼");
		}
	}
	
	public final void setLikeInfo(LikeInfo likeInfo) {
		bindLikeInfo(likeInfo);
	}
	
	protected void updateLikeState(LikeInfo likeInfo, boolean animate) {
		// Selection follows the liked flag, with animation passed through, and the count label is
		// refreshed with it.
		if (likeView != null) {
			likeView.setSelected(likeInfo.isLikeItContentsYn(), animate);
			updateCount(likeInfo);
		}
	}
	
}
