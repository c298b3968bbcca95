/*
 * Own-profile variant of the tag user profile screen with its own layout, created and liked tag
 * tabs, and per-tab toggling between two list kinds. It listens for login changes while attached.
 * A login either opens the general profile fragment for userId at once or, while this fragment is
 * hidden, sets pendingReload so onHiddenChanged does it when the fragment is shown.
 */
package com.nhn.android.music.tag.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.LoginStateListener;
import com.nhn.android.music.view.component.HeaderViewController;
import com.nhn.android.music.view.component.tab.TabComponent;

/**
 * 태그 본인 프로필 프래그먼트.
 */
public class TagUserMyProfileHolderFragment extends TagUserProfileHolderFragment implements LoginStateListener {

    /**
     * Set when a login arrives while hidden; cleared and acted on once the fragment becomes
     * visible.
     */
    private boolean pendingReload;

    private ContentNavigator hostCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host is used only if it implements ContentNavigator; otherwise hostCallback stays
        // null and showNotExistsDialog does nothing.
        if (context instanceof ContentNavigator) {
            hostCallback = (ContentNavigator)context;
        }

        // Paired with the removal in onDetach, so the login helper does not keep calling a
        // detached fragment.
        LogInHelper.getInstance().addLoginStateListener(this);
    }

    @Override
    public String updateScreenName() {
        return LogInHelper.getInstance().getLoginId();
    }

    @Override
    public HeaderViewController createHeaderView(View view) {
        return new MyProfileHeaderViewController(this, this, view);
    }

    @Override
    public void onDetach() {
        hostCallback = null;
        LogInHelper.getInstance().removeLoginStateListener(this);

        super.onDetach();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tag_my_profile;
    }

    @Override
    protected void addTabs(TabComponent tabComponent, Bundle adapterParams) {
        // Tab tags are TagUserType names, which onTabSelected reads back with TagUserType.find.
        tabComponent.addTab(super.getString(R.string.tab_tag_profile_created), TagUserType.CREATED_TAG.name(),
                TagUserProfileCreatedTagFragment.class, adapterParams);
        tabComponent.addTab(super.getString(R.string.tab_tag_profile_liked), TagUserType.LIKED_TAG.name(),
                TagUserProfileMyLikedTagFragment.class, adapterParams);
    }

    @Override
    public void onTabSelected(TabComponent tabComponent, String tabName, Bundle adapterParams) {
        // Reads the tab at the selected position, not tabName, and replaces it with its
        // counterpart: CREATED_TAG and CREATED_ADDED_TRACK swap, as do LIKED_TAG and LIKED_DJ.
        // Example: a CREATED_TAG tab becomes CREATED_ADDED_TRACK with
        // TagUserProfileCreatedAddedTrackFragment.
        int selectedPos = tabComponent.getSelectedPosition();
        String selectedTabName = tabComponent.getTagAt(selectedPos);

        Class<? extends Fragment> toggleClass = null;

        String toggleTag = null;
        TagUserType userType = TagUserType.find(selectedTabName);

        switch (userType) {
            case CREATED_ADDED_TRACK:
                toggleTag = TagUserType.CREATED_TAG.name();
                toggleClass = TagUserProfileCreatedTagFragment.class;
                break;
            case CREATED_TAG:
                toggleTag = TagUserType.CREATED_ADDED_TRACK.name();
                toggleClass = TagUserProfileCreatedAddedTrackFragment.class;
                break;
            case LIKED_DJ:
                toggleTag = TagUserType.LIKED_TAG.name();
                toggleClass = TagUserProfileMyLikedTagFragment.class;
                break;
            case LIKED_TAG:
                toggleTag = TagUserType.LIKED_DJ.name();
                toggleClass = TagUserProfileMyLikedUserFragment.class;
                break;
        }

        // Any other user type leaves toggleTag null and the tab unchanged.
        if (toggleTag == null) {
            return;
        }

        tabComponent.replaceTab(selectedPos, toggleTag, toggleClass, adapterParams);
    }

    @Override
    public void onLoginStateChanged(boolean loggedIn) {
        // Logouts are ignored; only a login triggers the reload.
        if (loggedIn) {
            if (isHidden()) {
                pendingReload = true;
            } else {
                showNotExistsDialog();
            }
        }
    }

    private void showNotExistsDialog() {
        if (hostCallback != null) {
            // Opens TagUserProfileHolderFragment with the user-id arguments for userId, keyed by
            // getPrefixedKey(userId).
            hostCallback.showFragmentWithTag(TagUserProfileHolderFragment.class,
                    TagUserArguments.createUserIdArguments(userId), getPrefixedKey(userId), true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // Clearing the flag first makes the deferred reload run only once per pending login.
            if (pendingReload) {
                pendingReload = false;
                showNotExistsDialog();
            }
        }
    }
}
