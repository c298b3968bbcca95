/*
 * Fluent builder that gathers dialog settings into a MoreMenuParams and hands them to the
 * MoreMenuDialog constructor in one call. Unset values stay null or false, and a null target
 * yields an empty dialog.
 */
package com.nhn.android.music.view.component.moremenu;

import android.content.Context;

import com.nhn.android.music.like.data.LikeActionable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoreMenuDialogBuilder {
	private MoreMenuParams params = new MoreMenuParams();

	public MoreMenuDialogBuilder(Context context) {
		params.context = context;
	}

	public MoreMenuDialogBuilder setTarget(LikeActionable data) {
		params.target = data;
		return this;
	}

	/**
	 * Arrays.asList returns a fixed-size list, so setMenuList copies it into an ArrayList that the
	 * dialog's removeAll can change; passing ALBUM_DETAIL and SAVE with ALBUM_DETAIL excluded
	 * leaves only SAVE.
	 */
	public MoreMenuDialogBuilder setMenus(MoreMenuId... menuIds) {
		setMenuList(Arrays.asList(menuIds));
		return this;
	}

	public MoreMenuDialogBuilder setMenuList(List<MoreMenuId> menus) {
        params.menus = new ArrayList<>(menus);
		return this;
	}

	public MoreMenuDialogBuilder setExceptMenus(MoreMenuId... menuIds) {
        // The exclusions are kept as the fixed-size view because the dialog only reads them.
        params.exceptMenus = Arrays.asList(menuIds);
        return this;
	}

	public MoreMenuDialogBuilder setListener(MoreMenuCallback listener) {
		params.listener = listener;
		return this;
	}

	public MoreMenuDialogBuilder setTitle(String title) {
		params.title = title;
		return this;
	}

	public MoreMenuDialogBuilder setImageUrl(String imageUrl) {
		params.imageUrl = imageUrl;
		return this;
	}

	public MoreMenuDialogBuilder setSubtitle(String subtitle) {
		params.subtitle = subtitle;
		return this;
	}

	/**
	 * The flag reaches the dialog unchanged as isShared, where it sets the like selection.
	 */
	public MoreMenuDialogBuilder setShowShareButton(boolean show) {
		params.showShareButton = show;
		return this;
	}

	/**
	 * The flag reaches the dialog as isClosed; when it is true, the share button is hidden.
	 */
	public MoreMenuDialogBuilder setShowCloseButton(boolean show) {
		params.showCloseButton = show;
		return this;
	}

	/**
	 * The value from setImageUrl is never passed to the dialog.
	 */
	public MoreMenuDialog build() {
		return new MoreMenuDialog(params.context, params.target, params.listener, params.menus, params.exceptMenus, params.title, params.subtitle, params.showShareButton,
                params.showCloseButton);
	}
}
