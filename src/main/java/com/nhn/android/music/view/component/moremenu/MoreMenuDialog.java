/*
 * Shows the bottom more-menu for one LikeActionable and reports choices to a MoreMenuCallback. The
 * constructor creates a MoreMenuController on the dialog's window, sets the title and subtitle
 * with a playing highlight, removes the excluded ids from the menu list, and binds the toggles and
 * the list adapter. Every item tap, successful share and close goes through dismiss, which also
 * releases the controller.
 */
package com.nhn.android.music.view.component.moremenu;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nhn.android.music.R;
import com.nhn.android.music.like.data.LikeActionable;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.sns.SnsMessageBuilder;
import com.nhn.android.music.utils.CollectionUtils;
import com.nhn.android.music.utils.TrackUtils;

import java.util.List;

public class MoreMenuDialog extends Dialog {
	private Context context;
	private LikeActionable target;
	private MoreMenuCallback listener;
	private MoreMenuController controller;

	MoreMenuDialog(Context context, LikeActionable target, MoreMenuCallback listener, List<MoreMenuId> menus, List<MoreMenuId> exceptMenus, String title, String subtitle,
                   boolean isShared, boolean isClosed) {
		super(context, R.style.Theme_CustomDialog);

		// With no target the fields stay null, so the controller is never created and dismiss
		// skips controller.release.
		if (target == null) return;

        this.context = context;
        this.target = target;
        this.listener = listener;
        // The controller installs the content view on this dialog's window, so it must exist
        // before any title or list setup.
        this.controller = new MoreMenuController(context, super.getWindow(), target);

		boolean isPlaying = false;
		if (target instanceof Track) {
			// This first highlight compares ids only, without the prepared check the controller's
			// playback listener applies later.
			isPlaying = TrackUtils.isSameId(PlaybackControl.getCurrentTrack(), (Track) target);
		}
		controller.setTitle(title, isPlaying);
		controller.setSubtitle(subtitle, isPlaying);

        if (!CollectionUtils.isEmpty(exceptMenus)) {
            // Removes every occurrence of each excluded id from the list passed in; menus must be
            // a modifiable, non-null list whenever exceptMenus is non-empty.
            menus.removeAll(exceptMenus);
        }

		bindToggles(isShared, isClosed);
		setupMenuList(menus);
	}

	@Override
	public void dismiss() {
		// Release runs on every dismiss, and because release clears its own fields a repeated
		// dismiss is harmless.
		super.dismiss();
		if (controller != null) {
			controller.release();
		}
	}

	private void bindToggles(boolean isShared, boolean isClose) {
		controller.setLiked(isShared);
		controller.setShareVisible(isClose);

		controller.setShareClickListener(v -> onShareClicked(v));
		controller.setCloseClickListener(v -> onCloseClicked(v));
	}

	private void onShareClicked(View v) {
		// Share only proceeds and closes the dialog when the target yields a non-empty share
		// URL; otherwise the click does nothing.
		String shareMsg = SnsMessageBuilder.create(null).fromObject(target).getShareUrl();
		if (!TextUtils.isEmpty(shareMsg)) {
            listener.onShareRequested();
            dismiss();
		}
	}

	private void onCloseClicked(View v) {
		dismiss();
	}

	private void setupMenuList(List<MoreMenuId> menus) {
		if (menus != null) {
			MoreMenuAdapter adapter = new MoreMenuAdapter(this, context, R.layout.listitem_more_menu_dialog);
			// Rows appear in list order; a null list leaves the list view without an adapter.
			adapter.addAll(menus);

			controller.setMenuAdapter(adapter, (parent, view, position, id) -> onMenuItemClicked(parent, view, position, id));
		}
	}

	@SuppressWarnings("unchecked")
    private void onMenuItemClicked(AdapterView parent, View view, int position, long id) {
		// The callback is notified before the dialog closes, and with no listener the tap only
		// closes it.
		if (listener != null) {
			MoreMenuId menuId = (MoreMenuId) parent.getItemAtPosition(position);
            listener.onMenuItemSelected(menuId);
		}
		dismiss();
	}
}
