/*
 * Plain mutable holder that the builder's setters fill and that build reads once; any field never
 * set stays null or false.
 */
package com.nhn.android.music.view.component.moremenu;

import android.content.Context;

import com.nhn.android.music.like.data.LikeActionable;

import java.util.List;

/**
 * Params collected by MoreMenuDialogBuilder.
 *
 */
class MoreMenuParams {
    Context context;
    LikeActionable target;
    List<MoreMenuId> menus;
    List<MoreMenuId> exceptMenus;

    MoreMenuCallback listener;
    String title;
    String imageUrl;

    String subtitle;
    boolean showShareButton;
    boolean showCloseButton;
}
