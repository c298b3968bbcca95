/*
 * Hosts a musician's home screen: a scrollable header, bound by a presenter, above a pager of list
 * tabs. onViewCreated checks the musician id and type from the arguments and starts
 * requestMusicianHome. The success callback stores musicianHome, builds the tabs once, creates and
 * binds the header presenter and sets the title; on the first load it also selects the tab named
 * in the arguments. The header controller, the pager and the tab component share scroll state: on
 * page changes, syncOtherTabScroll gives each hidden tab a pending position matching the header.
 * Clicking the musician opens a web page, and needsRefresh then makes onResume rebind the like
 * view.
 */
package com.nhn.android.music.musician.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FragmentTabLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.image.ImageSizeHelper;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.api.type.UrlApiType;
import com.nhn.android.music.league.MusicianLeagueHolderFragment;
import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.LikeKeys;
import com.nhn.android.music.like.data.LikeInfoCache;
import com.nhn.android.music.model.entry.MusicianHome;
import com.nhn.android.music.musician.MusicianApi;
import com.nhn.android.music.musician.MusicianHomePresenter;
import com.nhn.android.music.musician.MusicianHomeListener;
import com.nhn.android.music.musician.MusicianHomeResponse;
import com.nhn.android.music.musician.MusicianHomeTabType;
import com.nhn.android.music.musician.MusicianLeaguePresenter;
import com.nhn.android.music.musician.MusicianType;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.sns.SnsMessageBuilder;
import com.nhn.android.music.sns.ShareDialog;
import com.nhn.android.music.sns.SnsMessageType;
import com.nhn.android.music.utils.AdjustPaddingLayoutInflater;
import com.nhn.android.music.utils.ProgressController;
import com.nhn.android.music.utils.ProgressControllers;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.ScrollableHeaderHolderFragment;
import com.nhn.android.music.view.activities.WebViewLoaderActivity;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderScrollHost;
import com.nhn.android.music.view.component.HeaderViewController;
import com.nhn.android.music.view.component.HeaderVisibilityCallback;
import com.nhn.android.music.view.component.PagingViewPager;
import com.nhn.android.music.view.component.TitleView;
import com.nhn.android.music.view.component.binder.ListHolder;
import com.nhn.android.music.view.component.list.AnimationRunner;
import com.nhn.android.music.view.component.list.ChoiceListView;
import com.nhn.android.music.view.component.list.DefaultScrollableListFragment;
import com.nhn.android.music.view.component.list.ViewTranslator;
import com.nhn.android.music.view.component.orientation.OrientationHelper;
import com.nhn.android.music.view.component.tab.PageChangedListener;
import com.nhn.android.music.view.component.tab.TabComponent;
import com.nhn.android.music.view.component.tab.TabComponentAdapter;
import com.nhn.android.music.view.listener.BackKeyDispatcher;

import retrofit2.Retrofit;

public class MusicianHomeHolderFragment extends ScrollableHeaderHolderFragment
        implements MusicianHomeListener, ChoiceListView {

    /**
     * Holds the musician-home request; requestMusicianHome cancels it before adding a new one, and
     * onDestroy cancels everything.
     */
    private ParallelRequestManager requestManager;

    @Override
    public HeaderScrollHost getItemCollection() {
        // Returns the object from updateScreenName, which is the same header controller as
        // titleBarHolder.
        return updateScreenName();
    }

    @Override
    public Object getItems() {
        return getMusicianHome();
    }

    int musicianId;

    MusicianType musicianType;

    MusicianHomePresenter headerPresenter;

    TabComponent tabHelper;

    private HeaderViewController titleBarHolder;

    private PagingViewPager viewPager;

    /**
     * Set by openWebPage and consumed once by onResume, which rebinds the like state after the web
     * page.
     */
    private boolean needsRefresh;

    ProgressController loadingIndicator;

    private ViewTranslator pagerScroller;

    /**
     * Null until the first successful response; requestMusicianHome uses that to tell a first load
     * from a reload, and the error paths show an empty view only while it is still null.
     */
    MusicianHome musicianHome;

    /**
     * Cast from the context in onAttach, so the host must implement ContentNavigator; it is
     * cleared in onDetach, so onLeagueStickerClick does nothing once detached.
     */
    private ContentNavigator hostActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (ContentNavigator) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestManager = ParallelRequestManager.create();
        tabHelper = new TabComponent(getActivity(), getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        titleBarHolder = new HeaderViewController(this, rootView);
        titleBarHolder.setListener(type -> handleTitleAction(type));

        // The loading indicator is only built when isBottomPanelHidden reports false; this class
        // returns true, so it stays null unless a subclass overrides that method.
        if (!isBottomPanelHidden()) {
            loadingIndicator = new HeaderVisibilityCallback() {
                @Override
                public void onCancelled() {
                    // Cancelling the indicator returns the screen to its holder, the same step the
                    // empty-musician popup takes.
                    attachToHolder();
                }
            };
        }

        // Read here, before onViewCreated checks them: an id of -1 or a null type leads to the
        // empty popup instead of a request.
        musicianId = MusicianFragmentArgs.getMusicianId(getArguments());
        musicianType = MusicianFragmentArgs.getMusicianType(getArguments());

        FragmentTabLayout tabLayout = (FragmentTabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (PagingViewPager) rootView.findViewById(R.id.fragment_container);
        // Hidden tabs are re-aligned to the header when a page is selected and when scrolling goes
        // idle or starts dragging; the settling state is skipped.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                syncOtherTabScroll();
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixel) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        syncOtherTabScroll();

                        break;

                    default:
                        break;
                }
            }
        });

        tabHelper.setTabLayout(tabLayout);
        tabHelper.setViewPager(viewPager);

        int maxOffset = titleBarHolder.getMaxScroll();
        int minOffset = titleBarHolder.getMinScroll();

        // The pager is translated over the header's scroll span, e.g. a max of 400 and a min of
        // 100 give 300; a zero duration makes the AnimationRunner moves immediate.
        pagerScroller = new ViewTranslator(viewPager, maxOffset - minOffset);
        pagerScroller.setAnimationDuration(0);

        return rootView;
    }

    /**
     * 공유 버튼을 클릭시 공유 다이얼로그를 보여줌
     */
    private boolean handleTitleAction(TitleView.ItemType type) {
        if (type == TitleView.ItemType.SHARE) {
            NClickSender.getInstance().requestClick("art.share");
            ShareDialog.show(getActivity(), SnsMessageBuilder.create(SnsMessageType.ARTIST_END).fromObject(musicianHome));
            return true;
        }
        return false;
    }

    /**
     * Touches only the pages other than the current one. With the header at scroll 0, each gets
     * position 0 offset by the header's scroll range. Otherwise each gets position 0 offset by one
     * more than the negative scrollable header height, e.g. a 300 px header gives -299.
     */
    final void syncOtherTabScroll() {

        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }

        TabComponentAdapter adapter = (TabComponentAdapter) viewPager.getAdapter();

        int currentIndex = viewPager.getCurrentItem();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // A null fragment from createFragment is skipped along with the current page.
            DefaultScrollableListFragment defaultFragment = (DefaultScrollableListFragment) adapter.createFragment(i);

            if (i == currentIndex || defaultFragment == null) {
                continue;
            }

            if (titleBarHolder.getCurrentScroll() == 0) {
                defaultFragment.setPendingPosition(0, titleBarHolder.getScrollRange());
            } else {
                defaultFragment.setPendingPosition(0, titleBarHolder.getHeaderView().getScrollableHeight() * -1 + 1);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (musicianId == -1 || musicianType == null) {
            showEmptyPopup();
        } else {
            requestMusicianHome();
        }
    }

    @Override
    public void setEditable(boolean editable) {
        // Editable state turns pager swiping on or off; the pager is null before onCreateView.
        if (viewPager != null) {
            viewPager.setPagingEnabled(editable);
        }
    }

    @Override
    public void setEditMode(boolean started) {
        // Only the start of edit mode has an effect: it shows the header again, and ending edit
        // mode leaves the header as is.
        if (!started) {
            return;
        }

        if (headerPresenter != null) {
            headerPresenter.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared first so the rebind happens once per web-page visit; nothing is
        // rebound until a home is loaded and the presenter exists.
        if (needsRefresh) {
            needsRefresh = false;

            if (headerPresenter != null && musicianHome != null) {
                headerPresenter.bindLike(musicianHome);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Visibility changes are ignored until the header presenter exists and is bound; hiding
        // calls getPalette and showing restarts the header timer.
        if (headerPresenter == null || !headerPresenter.isBound()) {
            return;
        }

        if (hidden) {
            headerPresenter.getPalette();
        } else {
            headerPresenter.startTimer();
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is stopped and the pager listeners removed with the view, but the fields
        // are not nulled, so the presenter and the loaded home outlive a rebuilt view.
        super.onDestroyView();

        if (headerPresenter != null) {
            headerPresenter.onStop();
        }

        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
        }

        if (titleBarHolder != null) {
            titleBarHolder.detach();
        }
    }

    @Override
    public void onDestroy() {

        // Pending requests are cancelled before super.onDestroy so no response is handled for a
        // destroyed fragment; the listeners also check isViewAttached.
        if (requestManager != null) {
            requestManager.cancelAll();
        }

        if (tabHelper != null) {
            tabHelper.clearTabs();
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    /**
     * Class name plus "_" and the id, e.g. id 42 gives
     * "com.nhn.android.music.musician.fragment.MusicianHomeHolderFragment_42", so each musician
     * gets its own tag; getTitleOverride returns the same string.
     */
    public static String buildFragmentTag(int musicianId) {
        return MusicianHomeHolderFragment.class.getName() + "_" + musicianId;
    }

    @Override
    protected View inflateContent(LayoutInflater inflater, @LayoutRes int layoutResId, @Nullable ViewGroup container) {
        return AdjustPaddingLayoutInflater.wrapWithPadding(inflater, 1).inflate(layoutResId, container);
    }

    /**
     * Changes nothing and only returns the header controller; getItemCollection and showTitle go
     * through it.
     */
    public HeaderViewController updateScreenName() {
        return titleBarHolder;
    }

    @Override
    public AnimationRunner getAnimationRunner() {
        return pagerScroller;
    }

    /**
     * Each tab is tagged with its MusicianHomeTabType name, so selectTab and logTabClick can find
     * it by tag; all share the fragment arguments.
     */
    private void addDefaultTabs(Bundle data) {

        tabHelper.addTab(
                getString(R.string.tab_music_track),
                MusicianHomeTabType.TRACK.name(),
                MusicianHomeTrackListFragment.class,
                data
        );

        tabHelper.addTab(
                getString(R.string.tab_music_album),
                MusicianHomeTabType.ALBUM.name(),
                MusicianHomeAlbumListFragment.class,
                data
        );

        tabHelper.addTab(
                getString(R.string.tab_music_video),
                MusicianHomeTabType.VIDEO.name(),
                MusicianHomeVideoListFragment.class,
                data
        );
    }

    /**
     * Added only when the loaded home reports isMusicns, so musicianHome must be set before this
     * runs; this addTab call also passes a description string.
     */
    private void addMusicnsTab(Bundle data) {
        if (musicianHome.isMusicns()) {
            tabHelper.addTab(
                    getString(R.string.musicns_text),
                    getString(R.string.desc_musicns),
                    MusicianHomeTabType.MUSICNS.name(),
                    MusicianHomeMusicianTagListFragment.class,
                    data
            );
        }
    }

    /**
     * League track and league video tabs, tagged LEAGUE and LEAGUE_VIDEO.
     */
    private void addLeagueTabs(Bundle data) {
        tabHelper.addTab(
                getString(R.string.tab_music_musician_league_track),
                MusicianHomeTabType.LEAGUE.name(),
                MusicianHomeLeagueOnlyTrackListFragment.class,
                data
        );

        tabHelper.addTab(
                getString(R.string.tab_music_musician_league_video_mv),
                MusicianHomeTabType.LEAGUE_VIDEO.name(),
                MusicianHomeLeagueOnlyVideoListFragment.class,
                data
        );
    }

    /**
     * Tabs are built only once: later successful loads find a non-zero count and return before
     * anything is added or registered again.
     */
    final void setupTabs() {
        Bundle data = getArguments();

        if (tabHelper.getCount() > 0) {
            return;
        }

        // ARTIST yields 3 or 4 tabs, ARTIST_MUSICIAN_LEAGUE_LINKED 5 or 6, and MUSICIAN_LEAGUER 2
        // or 3, depending on isMusicns; any other type adds none.
        switch (musicianHome.getMusicianType()) {
            case ARTIST:
                addDefaultTabs(data);
                addMusicnsTab(data);
                break;

            case ARTIST_MUSICIAN_LEAGUE_LINKED:
                addDefaultTabs(data);
                addMusicnsTab(data);
                addLeagueTabs(data);
                break;

            case MUSICIAN_LEAGUER:
                addMusicnsTab(data);
                addLeagueTabs(data);
                break;
        }

        tabHelper.setTabSelectListener(tab -> logTabClick(tab));

        // More than four tabs switch the layout to scrollable mode, which in this switch happens
        // only for the league-linked artist.
        if (tabHelper.getCount() > 4) {
            tabHelper.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        // The choice-list link follows the visible tab. The old tab loses its checked items and
        // its link back to this fragment; the new one is told it is displayed, takes the link, and
        // the header reloads the profile image. headerPresenter is assigned in requestMusicianHome
        // before tabHelper.setupTabs runs.
        tabHelper.setPageChangeListener(new PageChangedListener<DefaultScrollableListFragment>() {

            @Override
            public void onPageChanged(DefaultScrollableListFragment oldTab, DefaultScrollableListFragment newTab) {
                if (oldTab == newTab) {
                    return;
                }

                if (oldTab != null) {
                    oldTab.clearCheckedItems();
                    oldTab.setChoiceListView(null);
                }

                if (newTab != null) {
                    newTab.onDisplayed();
                    newTab.setChoiceListView(MusicianHomeHolderFragment.this);

                    headerPresenter.loadProfileImage(getMusicianHome());
                }
            }
        });
    }

    /**
     * Only the track, album and video tabs send a click log; league and tag tabs send nothing.
     */
    private static void logTabClick(FragmentTabLayout.Tab tab) {
        // 운영 클릭로그 적재
        if (TextUtils.equals(tab.getTag(), MusicianHomeTabType.TRACK.name())) {
            NClickSender.getInstance().requestClick("art.songt");
        } else if (TextUtils.equals(tab.getTag(), MusicianHomeTabType.ALBUM.name())) {
            NClickSender.getInstance().requestClick("art.albumt");
        } else if (TextUtils.equals(tab.getTag(), MusicianHomeTabType.VIDEO.name())) {
            NClickSender.getInstance().requestClick("art.mvt");
        }
    }

    /**
     * Both league types get the league header holder and every other type the standard one; the
     * caller casts the result to MusicianHomePresenter.
     */
    private ListHolder<MusicianHomeListener, MusicianHome> createHomePresenter(MusicianHome musicianHome) {
        switch (musicianHome.getMusicianType()) {
            case ARTIST_MUSICIAN_LEAGUE_LINKED:
            case MUSICIAN_LEAGUER:
                return MusicianLeaguePresenter.createLeagueViewHolder(getScrollableHeaderView());

            default:
                return MusicianHomePresenter.createViewHolder(getScrollableHeaderView());
        }
    }

    private void requestMusicianHome() {
        // Captured before the request is sent, so every callback judges the state at call time;
        // musicianHome survives a rebuilt view, so a request from a new view counts as a reload.
        final boolean isInitialLoad = musicianHome == null;

        // Any earlier request is cancelled so only one home response is handled at a time.
        requestManager.cancel(true);
        requestManager.add(new ServiceRequest<MusicianHomeResponse, MusicianApi>(
                RestfulApiType.MUSICIAN,
                MusicianApi.class
        ) {
            @Override
            protected void requestWith(MusicianApi api, RequestResultHandler handler) {
                String type = MusicianType.getValue(musicianType);
                api.getMusicianHome(type, musicianId)
                   .enqueue(new RetrofitCallback<>(handler));
            }

            @Override
            protected Retrofit createRetrofit(ApiEndpointType apiEndpointType) {
                return RestClientFactory.createRetrofit(apiEndpointType, ImageSizeHelper.create(apiEndpointType, getContext()));
            }
        });
        requestManager.setListener(new DefaultRequestListener<MusicianHomeResponse>() {
            @Override
            public void onRequestSuccess(MusicianHomeResponse response) {
                // Responses that arrive after the view is gone are dropped.
                if (!isViewAttached()) {
                    return;
                }

                MusicianHome musicianHome = response.getData().getMusicianHome();

                // On the first load, an id of zero or less shows the empty popup; on a reload,
                // such data is still stored and bound.
                if (isInitialLoad && musicianHome.getId() <= 0) {
                    showEmptyPopup();
                    return;
                }

                MusicianHomeHolderFragment.this.musicianHome = musicianHome;

                // Tabs are added before the presenter is built so addMusicnsTab can read the new
                // home; tabHelper.setupTabs runs only after the presenter is bound.
                setupTabs();

                if (headerPresenter == null) {
                    headerPresenter = (MusicianHomePresenter) createHomePresenter(musicianHome)
                                              .initListener();
                }

                if (getScrollableHeaderView() != null) {
                    getScrollableHeaderView().setVisibility(View.VISIBLE);
                }

                headerPresenter.onBind(MusicianHomeHolderFragment.this, musicianHome);
                headerPresenter.startTimer();

                showTitle(musicianHome.getName());

                tabHelper.setupTabs();

                // Only the first load selects a tab from the arguments; reloads keep the current
                // tab.
                if (isInitialLoad) {
                    restoreSelectedTab();
                }
            }

            @Override
            public void onStart() {
                // Progress shows only on the first load; reloads update without it.
                if (isInitialLoad) {
                    ProgressControllers.show(loadingIndicator, getActivity());
                }
            }

            @Override
            public void onComplete() {
                ProgressControllers.dismiss(loadingIndicator);
            }

            @Override
            public void onRequestError(RequestError requestError) {
                // Dismissed even when the view is gone, so the indicator is not left on screen.
                ProgressControllers.dismissForced(loadingIndicator, true);

                if (!isViewAttached()) {
                    return;
                }

                // Server code ER510 is handled like a missing musician. Other errors show the
                // server-failure empty view only when nothing was loaded before, so data already
                // shown stays on screen.
                if (requestError != null && "ER510".equals(requestError.getCode())) {
                    showEmptyPopup();
                    return;
                }

                if (musicianHome == null) {
                    OrientationHelper.showEmptyView(getView(), EmptyViewBuilder.forServerFailed());
                }
            }

            @Override
            public void onCancel() {
                ProgressControllers.dismissForced(loadingIndicator, true);

                if (!isViewAttached()) {
                    return;
                }

                // A cancel shows the list-failure empty view under the same rule.
                if (musicianHome == null) {
                    OrientationHelper.showEmptyView(getView(), EmptyViewBuilder.forListFailed());
                }
            }
        });
        requestManager.execute();
    }

    @NonNull
    private MusicianHomeTabType findInitialTab() {
        // Falls back to the first added tab, e.g. TRACK for an artist, and MUSICNS or LEAGUE for a
        // league member; TRACK is used when no tabs exist.
        if (tabHelper.getCount() > 0) {
            return MusicianHomeTabType.findByTabTag(tabHelper.getTagAt(0));
        }

        return MusicianHomeTabType.TRACK;
    }

    public MusicianHome getMusicianHome() {
        return musicianHome;
    }

    final void restoreSelectedTab() {
        Bundle bundle = getArguments();

        MusicianHomeTabType type;

        // The musician key wins over the league key; a value under either key is cast to
        // MusicianHomeTabType.
        if (bundle.getSerializable("KEY_MUSICIAN_SELECTED_TAB_EXTRA") != null) {
            type = (MusicianHomeTabType) bundle.getSerializable("KEY_MUSICIAN_SELECTED_TAB_EXTRA");
        } else if (bundle.getSerializable("KEY_LEAGUE_SELECTED_TAB_EXTRA") != null) {
            type = (MusicianHomeTabType) bundle.getSerializable("KEY_LEAGUE_SELECTED_TAB_EXTRA");
        } else {
            type = findInitialTab();
        }

        selectTab(type);
    }

    public void selectTab(MusicianHomeTabType type) {
        if (tabHelper != null) {
            // Selection goes through the enum-name tag given to addTab.
            tabHelper.selectTabByTag(type.name());
        }
    }

    @Override
    protected boolean shouldShowBottomRegion() {
        return true;
    }

    protected void openWebPage(String url) {
        Intent intent = new Intent(getActivity(), WebViewLoaderActivity.class);
        intent.putExtras(WebViewLoaderActivity.createExtras(url));
        getActivity().startActivity(intent);
        // Set after the page is launched, so onResume rebinds the like state when the user
        // returns.
        needsRefresh = true;
    }

    @Override
    public void onLeagueStickerClick() {
        if (hostActivity != null) {
            hostActivity.showFragment(MusicianLeagueHolderFragment.class);
            NClickSender.getInstance().requestClick("art.mlg");
        }
    }

    /**
     * 좋아요 캐시를 비우고 뮤지션 소개 웹 페이지를 연다.
     */
    @Override
    public void onMusicianClick(MusicianHome json) {
        // The click is logged before the switch, so it is sent even for a type that matches no
        // case and opens nothing.
        NClickSender.getInstance().requestClick("art.info");

        switch (json.getMusicianType()) {
            case ARTIST:
            case ARTIST_MUSICIAN_LEAGUE_LINKED:
                // Artists and linked artists use the Artist like key and the artist description
                // URL; league members use the league-user key and the musician description URL. In
                // both cases the URL template is filled with the id via String.format.
                LikeInfoCache.getInstance().remove(LikeKeys.makeKey(LikeActionType.Artist, json.getId()));

                openWebPage(String.format(ServerApiHelper.getInstance().getUrlString(UrlApiType.ARTIST_DESCRIPTION), json.getId()));
                break;

            case MUSICIAN_LEAGUER:
                LikeInfoCache.getInstance().remove(LikeKeys.makeKey(LikeActionType.MusicianLeagueUser, json.getId()));

                openWebPage(String.format(ServerApiHelper.getInstance().getUrlString(UrlApiType.MUSICIAN_DESCRIPTION), json.getId()));
                break;
        }
    }

    private void onPopupAction(MaterialDialog dialog, DialogAction which) {
        // Either dialog action returns the screen to the holder.
        attachToHolder();
    }

    protected void showEmptyPopup() {
        PopupDialogHelper.showDialogForContext(getActivity(), R.string.popup_nothing_artist,
                (dialog, which) -> this.onPopupAction(dialog, which));
    }

    @Override
    protected boolean isBottomPanelHidden() {
        return true;
    }

    @Override
    protected int getBottomInset() {
        // From API 23 on, no bottom inset is applied; older versions use the parent's value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return 0;
        }

        return super.getBottomInset();
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_musician_home_holder_fragment);
    }

    @Override
    protected boolean isTabletLayout() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.musician_home;
    }

    @Override
    public int getSelectedCount() {
        // Supplies the pixel size of list_choice_mode_offset, not a count.
        return ResourceUtils.getDimensionPixelSize(R.dimen.list_choice_mode_offset);
    }

    @Override
    public int getTotalCount() {
        // Supplies ViewTranslator's default offset, not a count.
        return ViewTranslator.defaultOffsetOption();
    }

    /**
     * Titles go through showTitle on the header controller; this override ignores its argument.
     */
    @Override
    public void setTitle(String title) {
    }

    protected void showTitle(CharSequence title) {
        HeaderViewController titleHolder = updateScreenName();

        if (titleHolder != null) {
            titleHolder.setTitle(title);
        }
    }

    @Override
    public boolean handleBackKey() {
        // Back is passed to the current tab fragment; the result is false when there is no tab
        // component.
        return tabHelper != null && BackKeyDispatcher.dispatchBackKey(tabHelper.getCurrentFragment());
    }

    @Override
    public String getTitleOverride() {
        // The per-musician fragment tag serves as the title override.
        return buildFragmentTag(musicianId);
    }

}
