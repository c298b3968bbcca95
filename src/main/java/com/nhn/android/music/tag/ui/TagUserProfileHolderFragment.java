/*
 * Shows a tagging user's profile as a scrollable header bound to that user above a tab pager of
 * list fragments. The user comes from the fragment arguments. onCreateView builds the header
 * controller, pager and tabs, then selects the tab for the requested type. onViewCreated binds any
 * user already given and fetches the profile by id through the parallel request manager; on
 * completion the fetched user is bound again and the tabs are set up. Page changes move the
 * choice-list link to the new page and line up the scroll offsets of hidden pages with the header.
 * An empty id or a not-found response shows a dialog whose dismissal calls attachToHolder.
 */
package com.nhn.android.music.tag.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.FragmentTabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.tag.api.UserTagApi;
import com.nhn.android.music.tag.response.TagUserResponse;
import com.nhn.android.music.tag.ui.view.TagUserProfileHeaderViewBinder;
import com.nhn.android.music.tag.ui.view.TagViewMarker;
import com.nhn.android.music.utils.AdjustPaddingLayoutInflater;
import com.nhn.android.music.utils.ProgressController;
import com.nhn.android.music.utils.ProgressControllers;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsScrollableRecyclerViewListFragment;
import com.nhn.android.music.view.activities.ScrollableHeaderHolderFragment;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderScrollHost;
import com.nhn.android.music.view.component.HeaderViewController;
import com.nhn.android.music.view.component.HeaderVisibilityCallback;
import com.nhn.android.music.view.component.PagingViewPager;
import com.nhn.android.music.view.component.ScrollableHeaderView;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.list.AnimationRunner;
import com.nhn.android.music.view.component.list.ChoiceListView;
import com.nhn.android.music.view.component.list.DefaultScrollableListFragment;
import com.nhn.android.music.view.component.list.ViewTranslator;
import com.nhn.android.music.view.component.orientation.OrientationHelper;
import com.nhn.android.music.view.component.tab.PageChangedListener;
import com.nhn.android.music.view.component.tab.TabComponent;
import com.nhn.android.music.view.component.tab.TabComponentAdapter;
import com.nhn.android.music.view.listener.BackKeyDispatcher;

/**
 * 외 유저 프로필 페이지
 */
public class TagUserProfileHolderFragment extends ScrollableHeaderHolderFragment
        implements TagViewMarker, ChoiceListView {

    /**
     * Tab type used when the arguments carry none; its enum name is the tab tag that onCreateView
     * selects.
     */
    static final TagUserType DEFAULT_USER_TYPE = TagUserType.CREATED_TAG;

    /**
     * Taken from the argument user when one is present, otherwise from the bare id argument; it
     * drives loading, the empty-id check and the title key.
     */
    protected String userId;
    protected TagUserType userType;

    /**
     * Starts as the argument user, which may be null, and is replaced by the payload user when a
     * response arrives while the view is attached.
     */
    protected TagUser tagUser;

    private ItemListener<TagViewMarker, TagUser> viewBinder;

    /**
     * Created only when the bottom panel is not hidden, otherwise it stays null and is passed as
     * null to every ProgressControllers call.
     */
    ProgressController loadingIndicator;

    private HeaderViewController headerViewController;

    private PagingViewPager viewPager;

    TabComponent tabManager;

    private ViewTranslator listScrollHelper;

    /**
     * Created in onCreate and cancelled in onDestroy, so profile requests are tied to the
     * fragment's lifetime rather than its view's.
     */
    private ParallelRequestManager requestManager;

    /**
     * When true, onResume reloads the profile once and then clears the flag.
     */
    private boolean needsRefresh = false;

    @Override
    protected int getLayoutId() {
        return R.layout.tag_profile;
    }


    @Override
    public HeaderScrollHost getItemCollection() {
        return getHeaderView();
    }

    @Override
    public Object getItems() {
        return getTagUser();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestManager = ParallelRequestManager.create();
        // Uses the child fragment manager, so the tab pages belong to this fragment; it lives
        // until onDestroy clears and drops it.
        tabManager = new TabComponent(getActivity(), getChildFragmentManager());
    }

    @Override
    protected View inflateContent(LayoutInflater inflater, @LayoutRes int res, @Nullable ViewGroup container) {
        return AdjustPaddingLayoutInflater.wrapWithPadding(inflater, 1).inflate(res, container);
    }

    @Override
    public AnimationRunner getAnimationRunner() {
        return listScrollHelper;
    }

    public HeaderViewController createHeaderView(View view) {
        return new HeaderViewController(this, view);
    }

    public HeaderViewController getHeaderView() {
        return headerViewController;
    }

    /**
     * Only returns userId; loading, the empty check and getTitleOverride all go through it.
     */
    public String updateScreenName() {
        return userId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Must exist before the scroll range is read below and before any page listener calls
        // refreshTabHeights.
        headerViewController = createHeaderView(view);

        if (!isBottomPanelHidden()) {
            // When the indicator is cancelled it leaves the screen through attachToHolder, as the
            // not-found dialog does.
            loadingIndicator = new HeaderVisibilityCallback() {
                @Override
                public void onCancelled() {
                    TagUserProfileHolderFragment.this.attachToHolder();
                }
            };
        }

        tagUser = TagUserArguments.getUser(getArguments());
        userId = tagUser != null ? tagUser.getUserId() : TagUserArguments.getUserId(getArguments());
        userType = TagUserArguments.getUserType(getArguments());

        if (userType == null) {
            userType = DEFAULT_USER_TYPE;
        }

        FragmentTabLayout tabLayout = (FragmentTabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (PagingViewPager) view.findViewById(R.id.fragment_container);
        // Refreshing on page select and on the idle and dragging states keeps hidden pages aligned
        // before they come into view; the settling state is ignored.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                refreshTabHeights();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        refreshTabHeights();
                        break;
                }
            }
        });
        tabManager.setTabLayout(tabLayout);
        tabManager.setViewPager(viewPager);

        int titleHeight = headerViewController.getMaxScroll();
        int translateOffset = headerViewController.getMinScroll();
        // The pager moves by the header's scroll span, e.g. max scroll 300 and min scroll 100 give
        // 200; a zero duration makes the moves immediate.
        listScrollHelper = new ViewTranslator(viewPager, titleHeight - translateOffset);
        listScrollHelper.setAnimationDuration(0);

        // Tabs are added before the listeners are set and before selectTabByTag, so the selection
        // can find its tag; every tab gets the same arguments bundle.
        addTabs(tabManager, getArguments());
        tabManager.setTabSelectListener(TagUserProfileHolderFragment::logTabClick);
        tabManager.setPageChangeListener(new PageChangedListener() {
            @Override
            public void onPageChanged(Object oldPage, Object newPage) {
                handlePageChange((AbsScrollableRecyclerViewListFragment) oldPage, (AbsScrollableRecyclerViewListFragment) newPage);
            }

            public void handlePageChange(AbsScrollableRecyclerViewListFragment fragmentOld, AbsScrollableRecyclerViewListFragment fragmentNew) {
                // Reselecting the same fragment does nothing, so it is not deselected and
                // reselected.
                if (fragmentOld == fragmentNew) return;

                // Only the selected page holds this fragment as its choice-list view; the old
                // page's link is cleared first.
                if (fragmentOld != null) {
                    fragmentOld.onPageDeselected();
                    fragmentOld.setChoiceListView(null);
                }

                if (fragmentNew != null) {
                    fragmentNew.onPageSelected();
                    fragmentNew.setChoiceListView(TagUserProfileHolderFragment.this);
                }
            }
        });
        // Picks the tab whose tag equals the enum name, e.g. "CREATED_TAG" when the arguments gave
        // no type.
        tabManager.selectTabByTag(userType.name());
        return view;
    }

    /**
     * Maps a tapped tab's tag to a click code and sends it; a type with no case here sends
     * nothing.
     */
    private static void logTabClick(FragmentTabLayout.Tab tab) {
        TagUserType tagUserType = TagUserType.find(tab.getTag());
        switch (tagUserType) {
            case CREATED_TAG:
                NClickSender.getInstance().requestClick("prf.joint"); break;
            case CREATED_ADDED_TRACK:
                NClickSender.getInstance().requestClick("prf.song"); break;
            case LIKED_TAG:
                NClickSender.getInstance().requestClick("prf.favt"); break;
            case LIKED_DJ:
                NClickSender.getInstance().requestClick("prf.favdj"); break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no id there is nothing to load, so the dialog is shown and binding is skipped;
        // dismissing it calls attachToHolder.
        if (TextUtils.isEmpty(updateScreenName())) {
            showNotExistsDialog();
            return;
        }

        // The binder must exist before bindUser, which calls it; the early return above leaves it
        // null, which onDestroyView allows for.
        viewBinder = TagUserProfileHeaderViewBinder.createViewHolder(getScrollableHeaderView()).initListener();

        if (tagUser != null) {
            bindUser(tagUser);
        }

        // Loads even when an argument user was already bound, so the header is refreshed from the
        // server response.
        loadProfile(updateScreenName());
    }

    /**
     * For every page except the current one, sets a pending position: when the header is
     * unscrolled it uses the scroll range, otherwise minus one less than the scrollable height,
     * e.g. a height of 250 gives -249.
     */
    protected void refreshTabHeights() {
        TabComponentAdapter adapter = (TabComponentAdapter) viewPager.getAdapter();
        int selectedIndex = viewPager.getCurrentItem();

        int pageCount = adapter.getCount();
        for (int i = 0; i < pageCount; i++) {
            DefaultScrollableListFragment fragment = (DefaultScrollableListFragment) adapter.createFragment(i);
            // Pages for which createFragment returns null are skipped.
            if (i != selectedIndex && fragment != null) {
                if (headerViewController.getCurrentScroll() == 0) {
                    fragment.setPendingPosition(0, headerViewController.getScrollRange());
                } else {
                    fragment.setPendingPosition(0, (headerViewController.getHeaderView().getScrollableHeight() - 1) * -1);
                }
            }
        }
    }

    @Override
    public void onResume() {
        // The reload is queued before super.onResume runs.
        if (needsRefresh) {
            loadProfile(updateScreenName());
            needsRefresh = false;
        }

        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Null checks are needed because onViewCreated may return before the binder is created,
        // and because these are set up in view creation.
        super.onDestroyView();

        ProgressControllers.dismiss(loadingIndicator);

        if (viewBinder != null) {
            viewBinder.onStop();
        }

        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
        }

        if (headerViewController != null) {
            headerViewController.detach();
        }
    }

    @Override
    public void onDestroy() {
        if (requestManager != null) {
            // Stops pending profile requests once the fragment is destroyed, not merely when its
            // view is.
            requestManager.cancelAll();
        }

        if (tabManager != null) {
            tabManager.clearTabs();
            // Nulling the tab manager makes handleBackKey return false and makes onTypeChanged and
            // onComplete skip their tab work.
            tabManager = null;
        }

        super.onDestroy();
    }

    public static String getPrefixedKey(String value) {
        // Key is the class name, an underscore and the value, e.g. a user id "abc" gives the class
        // name followed by "_abc".
        return TagUserProfileHolderFragment.class.getName() + "_" + value;
    }

    public static Class<? extends TagUserProfileHolderFragment> getProfileClass(TagUser user) {
        // The logged-in user's own profile gets the TagUserMyProfileHolderFragment class;
        // TextUtils.equals treats two nulls as equal.
        if (TextUtils.equals(LogInHelper.getInstance().getLoginId(), user.getUserId())) {
            return TagUserMyProfileHolderFragment.class;
        } else {
            return TagUserProfileHolderFragment.class;
        }
    }

    @Override
    public String getTitleOverride() {
        return getPrefixedKey(updateScreenName());
    }

    /**
     * Tab order here is the pager order; each tab is tagged with its TagUserType name so
     * selectTabByTag and logTabClick can find it.
     */
    protected void addTabs(TabComponent tabManager, Bundle bundle) {
        tabManager.addTab(super.getString(R.string.tab_tag_profile_created_tag), TagUserType.CREATED_TAG.name(), TagUserProfileCreatedTagFragment.class, bundle);
        tabManager.addTab(super.getString(R.string.tab_tag_profile_created_added_track), TagUserType.CREATED_ADDED_TRACK.name(), TagUserProfileCreatedAddedTrackFragment.class, bundle);
    }

    /**
     * Redraws the header and, when both are present, switches the pager to the tab for the given
     * type.
     */
    public void onTypeChanged(TagUserType type) {
        ScrollableHeaderView headerView = getScrollableHeaderView();
        if (headerView != null) {
            headerView.invalidate();
        }

        if (tabManager != null && type != null) {
            tabManager.selectTabByTag(type.name());
        }
    }

    /**
     * Shows the header, binds the user, sets the nickname in a fixed color as the title when the
     * user is not the logged-in one, and selects the type's tab only for users that are not
     * stored.
     */
    private void bindUser(TagUser user) {
        if (getScrollableHeaderView() != null) {
            getScrollableHeaderView().setVisibility(View.VISIBLE);
        }

        viewBinder.onBind(this, user);

        if (!TextUtils.equals(LogInHelper.getInstance().getLoginId(), user.getUserId())) {
            showHeaderMessage(user.getNickname(), Color.parseColor("#00c73c"));
        }

        if (!user.isStored()) {
            onTypeChanged(userType);
        }
    }


    @Override
    public boolean handleBackKey() {
        // Passes the back key to the current tab's fragment; after onDestroy there is no tab
        // manager, so it returns false.
        return tabManager != null && BackKeyDispatcher.dispatchBackKey(tabManager.getCurrentFragment());
    }

    /**
     * The request shows the indicator on start, stores the payload user on success, and on
     * completion sets up tabs and rebinds if any user is known; error and cancel dismiss the
     * indicator and show an empty view.
     */
    private void loadProfile(String screenName) {
        requestManager.run(new NetworkServiceRequest(RestfulApiType.TAG, UserTagApi.class) {

            @Override
            protected void requestWith(Object api, RequestResultHandler callback) {
                requestProfile((UserTagApi) api, callback);
            }

            @Override
            public void onRequestSuccess(Object entity) {
                TagUserResponse response = (TagUserResponse) entity;
                applyResponse(response);
            }

            protected void requestProfile(UserTagApi api, RequestResultHandler callback) {
                api.getProfile(screenName).enqueue(new RetrofitCallback(callback));
            }

            @Override
            public void onStart() {
                ProgressControllers.show(loadingIndicator, getActivity());
            }

            @Override
            public void onComplete() {
                // Without a user there is nothing to bind, e.g. when the arguments gave only an id
                // and no payload was stored.
                if (tagUser == null) {
                    return;
                }

                if (tabManager != null) {
                    tabManager.setupTabs();
                }

                bindUser(tagUser);
            }

            public void applyResponse(TagUserResponse response) {
                // A response arriving after the view is gone is dropped, so onComplete then binds
                // the earlier user if there was one.
                if (!isViewAttached()) return;

                tagUser = response.getPayload().getTagUser();
            }

            @Override
            public void onRequestError(RequestError error) {
                ProgressControllers.dismiss(loadingIndicator);
                OrientationHelper.showEmptyView(getView(), EmptyViewBuilder.forListFailed());
            }

            @Override
            public boolean isNotFound(RequestError error) {
                // A not-found answer dismisses the indicator and shows the not-exists dialog,
                // which leads to attachToHolder on dismissal.
                ProgressControllers.dismiss(loadingIndicator);

                showNotExistsDialog();
                return false;
            }

            @Override
            public void onCancel() {
                ProgressControllers.dismiss(loadingIndicator);
                OrientationHelper.showEmptyView(getView(), EmptyViewBuilder.forServerFailed());
            }
        });

    }


    private void showNotExistsDialog() {
        DialogFactory.createDialog(getActivity())
                .content(R.string.not_exists_account)
                .positiveText(getActivity().getString(R.string.confirm))
                .dismissListener((DialogInterface dialog) -> onDialogDismissed(dialog))
                .show();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        attachToHolder();
    }

    public TagUser getTagUser() {
        return tagUser;
    }

    @Override
    public void setTitle(String text) {
        // Forwards the title to the onTabSelected hook together with the tab manager and
        // arguments.
        onTabSelected(tabManager, text, getArguments());
    }

    @Override
    public void setEditable(boolean editable) {
        // Editable state turns pager swiping on or off.
        if (viewPager != null) {
            viewPager.setPagingEnabled(editable);
        }
    }

    @Override
    public void setEditMode(boolean editable) {
        // Acts only when edit mode turns on: it dismisses the indicator and clears choice mode on
        // every page except the current one.
        if (!editable) return;

        ProgressControllers.dismiss(loadingIndicator);

        TabComponentAdapter adapter = (TabComponentAdapter) viewPager.getAdapter();
        int selectedIndex = viewPager.getCurrentItem();

        int pageCount = adapter.getCount();
        for (int i = 0; i < pageCount; i++) {
            AbsScrollableRecyclerViewListFragment fragment = (AbsScrollableRecyclerViewListFragment) adapter.createFragment(i);
            if (i != selectedIndex && fragment != null) {
                fragment.clearChoiceMode();
            }
        }
    }

    @Override
    protected int getBottomInset() {
        // From API 23 up the bottom inset is zero; older versions use the parent's value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return 0;
        }

        return super.getBottomInset();
    }

    /**
     * Empty here; setTitle is its caller in this class.
     */
    protected void onTabSelected(TabComponent tabManager, String text, Bundle bundle) {
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_tag_user_profile_holder_fragment);
    }

    @Override
    protected boolean isTabletLayout() {
        return true;
    }

    @Override
    protected boolean shouldShowBottomRegion() {
        return true;
    }

    protected void showHeaderMessage(CharSequence message, int color) {
        HeaderViewController headerView = getHeaderView();
        if (headerView != null) {
            headerView.setTitleWithColor(message, color);
        }
    }

    @Override
    public int getSelectedCount() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.list_choice_mode_offset);
    }

    @Override
    public int getTotalCount() {
        return ViewTranslator.defaultOffsetOption();
    }
}
