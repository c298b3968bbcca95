/*
 * Header controller for the own-profile tag screen that keeps the title text fully opaque: both
 * the reset hook and the scroll-driven alpha hook set the text container to alpha 1, so
 * positionOffset is ignored.
 */
package com.nhn.android.music.tag.ui;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.nhn.android.music.view.component.HeaderViewController;
import com.nhn.android.music.view.component.TitleView;

class MyProfileHeaderViewController extends HeaderViewController {

    final TagUserMyProfileHolderFragment fragment;

    MyProfileHeaderViewController(TagUserMyProfileHolderFragment fragment, Fragment hostFragment, View headerView) {
        super(hostFragment, headerView);

        this.fragment = fragment;
    }

    @Override
    public void resetTitleAlpha(@NonNull TitleView view) {
        // The null check skips title views that have no text container.
        if (view.getTextContainer() != null) {
            ViewCompat.setAlpha(view.getTextContainer(), 1);
        }
    }

    @Override
    public void applyTitleAlpha(@NonNull TitleView view, float positionOffset) {
        if (view.getTextContainer() != null) {
            ViewCompat.setAlpha(view.getTextContainer(), 1);
        }
    }
}
