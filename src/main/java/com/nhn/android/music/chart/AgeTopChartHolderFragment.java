/*
 * Hosts the age top-chart screen: five tabs, one per AgeRange, each showing an
 * AgeTopChartTrackListFragment. The tab content is inflated lazily from a ViewStub once the view
 * exists and the page is visible, by whichever of onCreateView or setUserVisibleHint sees that
 * first, with a progress bar shown until then. The first tab comes from the launch arguments, then
 * the tab saved in TabInfoManager, then a default, and each selection is saved back. Show and hide
 * slide the tab content by the tab height and post a ListenerConfig on the event bus.
 */
package com.nhn.android.music.chart;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.nhn.android.music.BusProvider;
import com.nhn.android.music.CommonContentFragment;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.tabinfo.TabInfoManager;
import com.nhn.android.music.utils.MarginLayoutParamsUtils;
import com.nhn.android.music.utils.MarginLayoutParamsUtils.MarginType;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.PickerListener;
import com.nhn.android.music.view.component.list.AnimationCallback;
import com.nhn.android.music.view.component.list.AnimationRunner;
import com.nhn.android.music.view.component.list.ListSelectionListener;
import com.nhn.android.music.view.component.list.ListenerConfig;
import com.nhn.android.music.view.component.list.ViewTranslator;
import com.nhn.android.music.view.component.tab.FragmentTabManager;
import com.nhn.android.music.view.component.tab.TabContainer;
import com.nhn.android.music.view.component.tab.TabSelectionListener;
import com.nhn.android.music.view.component.tab.TabTags;
import com.nhn.android.music.view.listener.BackKeyDispatcher;
import com.nhn.android.music.view.listener.BackKeyHandler;

public class AgeTopChartHolderFragment extends CommonContentFragment implements BackKeyHandler, PickerListener,
        ListSelectionListener, AnimationRunner {

    /**
     * Created in onCreate, so selectRange and handleBackKey rely on onCreate having run; the tabs
     * themselves are added only in initTabs.
     */
    private FragmentTabManager tabAdapter;

    private ViewTranslator trackListController;

    private ViewStub contentStub;

    private View progressBar;

    /**
     * Holds the savedInstanceState from onCreateView so a deferred inflation in setUserVisibleHint
     * can pass it along.
     */
    private Bundle savedArguments;

    /**
     * True once the stub has been inflated for the current view; prevents a second
     * ViewStub.inflate, which fails once the stub has left the hierarchy. Reset in onDestroyView.
     */
    private boolean contentLoaded;

    /**
     * Builds arguments for a launch preset; readRangeArgument reads both keys back, and either
     * value may be null.
     */
    public static Bundle createArguments(AgeRange ageRange, GenderType genderType) {
        Bundle args = new Bundle();
        args.putSerializable("TARGET_AGE_RANGE", ageRange);
        args.putSerializable("TARGET_GENDER", genderType);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabAdapter = new FragmentTabManager(getActivity(), getChildFragmentManager(), R.id.fragment_container);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Deferred path: the view already exists but the page was not visible when onCreateView
        // ran.
        if (isVisibleToUser && contentStub != null && contentLoaded == false) {
            initTabs(contentStub.inflate(), savedArguments);
            hideProgress();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        ViewGroup defaultViewStub = (ViewGroup)inflater.inflate(R.layout.default_list_view_stub, container, false);
        contentStub = (ViewStub)defaultViewStub.findViewById(R.id.fragment_stub);
        contentStub.setLayoutResource(R.layout.age_chart_view);
        progressBar = defaultViewStub.findViewById(R.id.progress_bar);

        savedArguments = savedInstanceState;

        if (progressBar != null) {
            // The bottom margin is half the mini player panel height, plus the tab height
            // (getSelectedCount) in playlist play mode; e.g. a 100 px panel and a 40 px tab give
            // 50 + 40 = 90 px.
            int progressBottomMargin = ResourceUtils.getAppDimensionPixelSize(R.dimen.mini_player_ctrl_panel_height) / 2;
            boolean isPlaylistPlayMode = PreferenceHelper.getInstance().isPlaylistPlayMode();
            if (isPlaylistPlayMode) {
                int offset = getSelectedCount();
                progressBottomMargin += offset;
            }
            MarginLayoutParamsUtils.setMargin(progressBar, MarginType.BOTTOM, progressBottomMargin);
        }

        ViewUtils.setVisible(progressBar, true);
        // Inflates at once only if the page is already visible; otherwise setUserVisibleHint does
        // it later.
        if (getUserVisibleHint() && contentLoaded == false) {
            initTabs(contentStub.inflate(), savedArguments);
            hideProgress();
        }
        return defaultViewStub;
    }

    protected void initTabs(View contentView, Bundle savedInstanceState) {

        View contentContainer = contentView.findViewById(R.id.fragment_container);
        // The offset is the tab height, which is the distance the list container is translated by
        // in show and hide.
        trackListController = new ViewTranslator(contentContainer, getSelectedCount());

        TabContainer tabContainer = (TabContainer)contentView.findViewById(R.id.tab_container);
        tabContainer.setTabLayoutId(R.layout.tab_sub_indicator);
        tabContainer.setTabSelectedListener(new TabSelectionListener() {
            @Override
            public void onTabVisibilityChanged(boolean isVisible, String tag) {
                // Tab tags are AgeRange names, so findByName recovers the range; an unrecognized
                // tag falls back to AGE_OVER_50.
                AgeRange tabRange = AgeRange.findByName(TabTags.fromTabTag(tag));
                // Persists the range as the last viewed tab, so a later launch without arguments
                // reopens it.
                selectRange(tabRange);
                switch (tabRange) {
                    case AGE_10:
                        NClickSender.getInstance().requestClick("age.10");
                        break;
                    case AGE_20:
                        NClickSender.getInstance().requestClick("age.20");
                        break;
                    case AGE_30:
                        NClickSender.getInstance().requestClick("age.30");
                        break;
                    case AGE_40:
                        NClickSender.getInstance().requestClick("age.40");
                        break;
                    case AGE_OVER_50:
                        NClickSender.getInstance().requestClick("age.50");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabSelected(String tag) {
            }
        });

        tabAdapter.setTabContainer(tabContainer);
        // Tags use the enum names so they round-trip through AgeRange.findByName in the listener
        // above.
        final String tagAge10 = AgeRange.AGE_10.name();
        final String tagAge20 = AgeRange.AGE_20.name();
        final String tagAge30 = AgeRange.AGE_30.name();
        final String tagAge40 = AgeRange.AGE_40.name();
        final String tagAgeOver50 = AgeRange.AGE_OVER_50.name();

        tabAdapter.addTab(
                tabContainer.newTabSpec(tagAge10).setIndicator(getString(R.string.generation_10)),
                AgeTopChartTrackListFragment.class,
                AgeTopChartTrackListFragment.createArguments(AgeRange.AGE_10));

        tabAdapter.addTab(
                tabContainer.newTabSpec(tagAge20).setIndicator(getString(R.string.generation_20)),
                AgeTopChartTrackListFragment.class,
                AgeTopChartTrackListFragment.createArguments(AgeRange.AGE_20));

        tabAdapter.addTab(
                tabContainer.newTabSpec(tagAge30).setIndicator(getString(R.string.generation_30)),
                AgeTopChartTrackListFragment.class,
                AgeTopChartTrackListFragment.createArguments(AgeRange.AGE_30));

        tabAdapter.addTab(
                tabContainer.newTabSpec(tagAge40).setIndicator(getString(R.string.generation_40)),
                AgeTopChartTrackListFragment.class,
                AgeTopChartTrackListFragment.createArguments(AgeRange.AGE_40));

        tabAdapter.addTab(
                tabContainer.newTabSpec(tagAgeOver50).setIndicator(getString(R.string.generation_50)),
                AgeTopChartTrackListFragment.class,
                AgeTopChartTrackListFragment.createArguments(AgeRange.AGE_OVER_50));

        // Tabs are added in ascending age order before the container is refreshed; the first
        // selected tab is chosen afterwards in updateScreenName.
        tabAdapter.refreshTabContainer();

        updateScreenName();
    }

    @CallSuper
    protected void hideProgress() {
        // Set first so no later visibility change inflates the stub again, even when there is no
        // progress bar.
        contentLoaded = true;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void updateScreenName() {
        // Launch arguments win; readRangeArgument also stores any gender preset as a side effect.
        AgeRange selectRange = readRangeArgument(getArguments());
        if (selectRange != null) {
            selectRange(selectRange);
        } else {
            TabInfoManager tabInfoManager = TabInfoManager.getInstance();
            String savedAgeTabTab = tabInfoManager.getAgeTopChartTabType();
            // With no saved tab, the default range comes from ChartTargetHelper.
            if (TextUtils.isEmpty(savedAgeTabTab)) {
                selectRange(ChartTargetHelper.getAgeRange());
            } else {
                selectRange(AgeRange.findByName(savedAgeTabTab));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops view references and clears contentLoaded so the next onCreateView inflates a fresh
        // stub.
        contentStub = null;
        progressBar = null;
        contentLoaded = false;
    }

    private AgeRange readRangeArgument(Bundle arguments) {
        if (arguments == null) {
            return null;
        }

        // A gender preset is stored as the gender tab type in TabInfoManager rather than returned;
        // other gender values store nothing.
        GenderType genderType = (GenderType)arguments.get("TARGET_GENDER");
        if (genderType != null) {
            switch (genderType) {
                case MALE:
                    TabInfoManager.getInstance().setTabInfo("TAG_AGE_TOP_CHART_GENDER_TAB_TYPE",
                            AgeTopChartTrackListFragment.Sort.M.getValue());
                    break;
                case FEMALE:
                    TabInfoManager.getInstance().setTabInfo("TAG_AGE_TOP_CHART_GENDER_TAB_TYPE",
                            AgeTopChartTrackListFragment.Sort.F.getValue());
                    break;
                default:
                    break;
            }
        }
        // May be null when no range was passed, which sends updateScreenName to the saved or
        // default range.
        return (AgeRange)arguments.get("TARGET_AGE_RANGE");
    }

    public void selectRange(AgeRange ageRange) {
        // ageRange must be non-null; its name is both the tab tag and the value saved under
        // TAG_AGE_TOP_CHART_TAB_TYPE.
        tabAdapter.selectTab(ageRange.name());
        TabInfoManager.getInstance().setTabInfo("TAG_AGE_TOP_CHART_TAB_TYPE", ageRange.name());
    }

    @Override
    public boolean handleBackKey() {
        // Returns false before onCreate; otherwise the current child tab fragment decides whether
        // the back key is consumed.
        return tabAdapter != null && BackKeyDispatcher.dispatchBackKey(tabAdapter.getCurrentFragment());
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getAppString(R.string.screen_age_top_chart_holder_fragment);
    }

    @Override
    public void show(AnimationCallback callback) {
        // Translates the content to offset 0 and tells list listeners the offset is 0, with the
        // flag false.
        trackListController.showAt(0, callback);
        BusProvider.getInstance().post(new ListenerConfig(callback, 0, false));
    }

    @Override
    public void hide(AnimationCallback callback) {
        // Slides the content by the tab height and announces the choice-mode offset, with the flag
        // true.
        trackListController.hideAt(getSelectedCount(), callback);
        BusProvider.getInstance().post(new ListenerConfig(callback,
                ResourceUtils.getAppDimensionPixelSize(R.dimen.list_choice_mode_offset), true));
    }

    @Override
    public int getSelectedCount() {
        // Returns the tab height in pixels, used as the slide distance in initTabs and hide and in
        // the progress bar margin.
        return ResourceUtils.getAppDimensionPixelSize(R.dimen.fragment_holder_tab_height);
    }

    @Override
    public int getTotalCount() {
        // The translator's current offset, or 0 before initTabs has created it.
        return trackListController != null ? trackListController.getOffset() : 0;
    }

    @Override
    protected boolean isBottomPanelHidden() {
        return true;
    }

    /**
     * The remaining selection and picker callbacks do nothing in this holder.
     */
    @Override
    public void setSelectAllChecked(boolean isChecked) {
    }

    @Override
    public void setEditMode(boolean isEditMode) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemPicked(Object object) {
    }

    @Override
    public void onDone() {
    }

    @Override
    public void clearSelection() {
    }
}
