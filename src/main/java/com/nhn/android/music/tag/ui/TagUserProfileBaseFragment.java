/*
 * Abstract base for list fragments on a tag user's profile screen, built on a scrollable, pageable
 * list whose parameter is a TagUserParameter. It keeps the host ContentNavigator between onAttach
 * and onDetach and reads the profiled TagUser from the parent fragment in onCreate. Subclasses use
 * the helpers below to reach that user, check whether the viewer owns the profile, and navigate
 * with the stored host.
 */
package com.nhn.android.music.tag.ui;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.home.TagContentLoader;
import com.nhn.android.music.model.entry.TrackContainer;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.utils.ProgressController;
import com.nhn.android.music.utils.ScreenNavigator;
import com.nhn.android.music.view.component.list.ChoiceListView;
import com.nhn.android.music.view.component.list.DefaultScrollableListFragment;

public abstract class TagUserProfileBaseFragment<RESPONSE, ITEM extends TrackContainer>
        extends DefaultScrollableListFragment<TagUserParameter, RESPONSE, ITEM> {
    protected ContentNavigator activity;
    private TagUser tagUser;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ContentNavigator) {
            // Only a ContentNavigator host is kept; any other host leaves activity null, and
            // shareTag and addFavoriteUser then pass null to ScreenNavigator.
            activity = (ContentNavigator) context;
        }
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent fragment is cast to ChoiceListView without a check, and its items are taken
        // as the profiled TagUser; with no parent, tagUser stays null.
        ChoiceListView parent = (ChoiceListView) getParentFragment();
        if (parent != null) {
            tagUser = (TagUser) parent.getItems();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.default_scrollable_list;
    }

    @Override
    protected int getTopOffset() {
        // On API 23 (M) and above the list gets no top offset; older versions keep the inherited
        // offset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return 0;
        }
        return super.getTopOffset();
    }

    protected boolean isPagingEnabled() {
        return true;
    }

    protected boolean isSwipeRefreshEnabled() {
        return true;
    }

    @Override
    protected ProgressController createCallback(View view) {
        return null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    protected void onRetry() {

    }

    protected boolean updateCheckState() {
        // True only when the profiled user's id equals the logged-in id, meaning the viewer is on
        // their own profile; a null tagUser gives false.
        return tagUser != null && TextUtils.equals(tagUser.getUserId(), LogInHelper.getInstance().getLoginId());
    }

    /**
     * Returns the TagUser read in onCreate, or null when there was no parent fragment.
     */
    public TagUser addFooterView() {
        return tagUser;
    }

    @Override
    public boolean isListEmpty() {
        return getAdapter() != null && getAdapter().isEmptyState();
    }

    public void openTag(Tag tag) {
        TagContentLoader.loadTagContents(tag);
    }

    public void shareTag(Tag tag) {
        ScreenNavigator.openTag(activity, tag);
    }

    public void addFavoriteUser(TagUser user) {
        // The click is logged only when ScreenNavigator reports that it opened the user.
        if (ScreenNavigator.openTagUser(activity, user)) {
            NClickSender.getInstance().requestClick("prf.favdjlist");
        }
    }

    public void applySortType(TagUserType sortType) {
        ChoiceListView listView = getChoiceListView();
        if (listView != null) {
            listView.setTitle(sortType.name());
        }
    }
}
