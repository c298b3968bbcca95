/*
 * Shows downloaded tracks loaded from local storage rather than the network, in one of three sort
 * orders, and passes the id from the fragment arguments to MediaItemData.getTrackList. onCreate
 * builds the ListPagingParameter that the fragment keeps for its lifetime. The sort header writes
 * the chosen sort into it, createParameter hands it to the base list, and createRequests reads it
 * back to pick the DownloadTrack.Align passed to DownloadedTrackLoader. Downloading the selected
 * tracks drops local ones, then requires login, then hands the rest to DownloadHelper once
 * selection mode has closed. The list container slides in and out through a ViewTranslator that
 * setupContainer creates.
 */
package com.nhn.android.music.mymusic.downloaded;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.nhn.android.music.R;
import com.nhn.android.music.EmptyMarkerTwo;
import com.nhn.android.music.a.a.DownloadTrackMapper;
import com.nhn.android.music.a.a.Mapping;
import com.nhn.android.music.a.b.FilterChain;
import com.nhn.android.music.a.b.NotLocalFilter;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.mymusic.local.MediaItemData;
import com.nhn.android.music.playlist.KeyJoiner;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.DefaultTemplateResult;
import com.nhn.android.music.request.template.base.DisposableRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.AdjustPaddingLayoutInflater;
import com.nhn.android.music.utils.DownloadHelper;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.TitleViewHelper;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.ActionButtonType;
import com.nhn.android.music.view.component.list.AnimationCallback;
import com.nhn.android.music.view.component.list.AnimationRunner;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.NoOpSelectionListener;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.list.ViewTranslator;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class DownloadedMusicEndListFragment extends DownloadedTrackListFragment<ListPagingParameter, List<Track>> implements AnimationRunner {

    /**
     * Shared by createRegistry, onSelectionMenuClick, createParameter and the load request. The
     * sort stored here is an Align name, not a Sort name: DATE is stored as "NEW".
     */
    ListPagingParameter pagingParameter;
    /**
     * Stays null until setupContainer runs.
     */
    private ViewTranslator viewTranslator;

    @Override
    protected HeaderFooterAdapter createAdapter() {
        // Every row holder of this adapter comes from DownloadedMusicTrackItemViewBinder.
        BaseSelectableListAdapter adapter = createListAdapter();
        return adapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // savedInstanceState is not read here, so every new instance starts from getSort() rather
        // than from a sort chosen earlier.
        pagingParameter = ListPagingParameter.newInstance();
        pagingParameter.setSort(getSort().getValue());

        // With no id in the arguments the load shows every downloaded track. A non-empty id
        // narrows the list to one group at load time.
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // The title is taken from the fragment arguments.
        String screenTitle = DownloadedArguments.getCombinedId(getArguments());
        TitleViewHelper.ofFragment(this).bindTitleView(contentView, R.id.layout_titleview)
                .setTitle(screenTitle);
    }

    /**
     * Gives only the starting sort. Later changes live in pagingParameter, not here.
     */
    public ValueOption getSort() {
        return Sort.DATE;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Each option pairs a label string resource with an Align, and the Align's name is the value
     * that gets stored. ABC, for example, stores "TITLE".
     */
    enum Sort implements ValueOption {
        DATE(R.string.text_sorting_recent_download, DownloadTrack.Align.NEW),
        ABC(R.string.text_sorting_track_title, DownloadTrack.Align.TITLE),
        ARTIST(R.string.text_sorting_artist_name, DownloadTrack.Align.ARTIST),;

        @StringRes
        int id;
        DownloadTrack.Align value;

        Sort(@StringRes int id, DownloadTrack.Align value) {
            this.id = id;
            this.value = value;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getValue() {
            return value.name();
        }

        @Override
        public ValueOption[] getValues() {
            return values();
        }

        /**
         * Matches on the Align name, not the constant name: "TITLE" returns ABC, but "ABC" matches
         * nothing and falls back to DATE. Null and unknown values also give DATE.
         */
        public static Sort findByValue(String value) {
            for (Sort sort : values()) {
                if (TextUtils.equals(sort.getValue(), value)) {
                    return sort;
                }
            }
            return DATE;
        }
    }

    @Override
    public void show(AnimationCallback animationCallback) {
        // Relies on viewTranslator, so it must not run before setupContainer.
        viewTranslator.show(animationCallback);
    }

    @Override
    public void hide(AnimationCallback animationCallback) {
        viewTranslator.hide(animationCallback);
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getAppString(R.string.screen_downloaded_music_end_list_fragment);
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, @LayoutRes int layoutRes, @Nullable ViewGroup container, boolean attachToRoot) {
        // Inflates through AdjustPaddingLayoutInflater with 0 as its padding argument instead of
        // using the plain inflater.
        return AdjustPaddingLayoutInflater.wrapWithPadding(inflater, 0)
                .inflate(layoutRes, container, attachToRoot);
    }

    protected BaseSelectableListAdapter createListAdapter() {
        // Item rows and empty rows use the same track row holder, because createItemViewHolder
        // delegates to createEmptyHolder.
        return new BaseSelectableListAdapter(getContext(), this) {
            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return createEmptyHolder(parent, viewType);
            }

            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
                return DownloadedMusicTrackItemViewBinder.createViewHolder(parent);
            }
        };
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder()
                .setImageResId(R.drawable.empty_song_b)
                .setTitleResId(R.string.no_download_music)
                .setSubtitleResId(R.string.no_download_music_desc));
    }

    @Override
    protected ActionButtonType.Group getActionButtonGroup() {
        return ActionButtonType.Group.GROUP_ADD_DOWNLOAD;
    }

    /**
     * Appends the id to the class name. An id of "42" gives
     * "com.nhn.android.music.mymusic.downloaded.DownloadedMusicEndListFragment_42", and a null id
     * gives a key ending in "_null".
     */
    public static String buildKey(String fragmentId) {
        return DownloadedMusicEndListFragment.class.getName() + "_" + fragmentId;
    }

    /**
     * Passed to ViewTranslator together with the list container.
     */
    public int getTitleViewHeight() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.titleview_height);
    }


    @Override
    protected void setupContainer(View contentView) {
        super.setupContainer(contentView);
        // Needs the list view, so it runs after inflation. show and hide would fail on a null
        // translator if they were called before this.
        viewTranslator = new ViewTranslator(getListContainer(), getTitleViewHeight());
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        // The header's selected sort is rebuilt from the stored sort string, so a recreated header
        // shows the sort in use.
        HeaderRegistry header = PairSelectionViewFactory.create(context, getSortByValue(pagingParameter.getSort()));
        header.setOnHeaderClickListener((SelectionHeaderAdapter adapter, View view, int action) -> {
            onSelectionMenuClick(adapter, view, action);
        });
        return header;
    }

    /**
     * action is the id of the header view that was clicked. Ids not listed here are ignored.
     */
    private void onSelectionMenuClick(SelectionHeaderAdapter adapter, View view, int action) {
        switch (action) {
            case R.id.play_all_btn:
                playAll();
                break;
            case R.id.choice_btn:
                setChoiceMode(ItemChoiceHelper.ChoiceMode.MULTIPLE);
                break;
            case R.id.close_btn:
                setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
                break;
            case R.id.all_check_btn:
                toggleAllItems(adapter);
                break;
            case R.id.sort_btn:
                // Assumes that the adapter reporting sort_btn is a SortHeaderView.
                SortHeaderView sortMenu = (SortHeaderView) adapter;
                pagingParameter.setSort(sortMenu.getSortItem().getValue());
                // An INIT reload runs createRequests again, which reads the new sort from
                // pagingParameter.
                requestData(RequestType.INIT);
                break;
        }
    }

    @Override
    public void downloadTracks() {
        // The current items are mapped with DownloadTrackMapper and passed through NotLocalFilter.
        // Only the tracks it accepts are downloaded.
        FilterChain filter = new NotLocalFilter(Mapping.map(new DownloadTrackMapper(), getItems()));
        if (!filter.hasAccepted()) {
            ToastUtils.showResToast(R.string.playlist_empty_download_track);
            clearSelection();
            return;
        }

        // Logged-out users are asked to log in first; the play is retried afterwards.
        if (!LogInHelper.getInstance().isLoggedIn()) {
            // onLoginPopupResult can call this method again after login, and that second call
            // repeats the filtering.
            PopupDialogHelper.showLoginDialog(this::onLoginPopupResult, null);
            return;
        }

        // The download starts in onAnimationEnd, after the choice mode has finished closing. It
        // uses the filter result captured above.
        setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE, SelectionMode.NONE, new NoOpSelectionListener() {
            @Override
            public void onAnimationEnd(boolean isChecked) {
                DownloadHelper.distributeTracks(getActivity(), filter.getAccepted());
            }
        });
    }

    private void onLoginPopupResult(DialogInterface dialog, int which) {
        // Only the positive button acts. Any other button, or dismissing the dialog, drops the
        // download.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            LogInHelper.getInstance().runIfLoggedIn(getActivity(), () -> onLoginConfirmed(dialog));
        }
    }

    private void onLoginConfirmed(DialogInterface dialog) {
        // Runs downloadTracks from the start, so the filter is rebuilt from the current items, and
        // then the dialog is dismissed.
        downloadTracks();
        dialog.dismiss();
    }

    @Override
    protected PlayListSource getPlayListSource() {
        // TextUtils.isEmpty treats a null key as empty. An empty key selects the saved-music group
        // source; any other key selects a DOWNLOAD source keyed by it.
        String key = KeyJoiner.join(DownloadedArguments.getType(getArguments()), DownloadedArguments.getId(getArguments()));
        if (TextUtils.isEmpty(key)) {
            return PlayListSource.create("GROUP_SAVED_MUSIC", "다운로드한 음악");
        } else {
            return PlayListSource.create("DOWNLOAD", key, "다운로드한 음악");
        }
    }

    @Override
    protected List<BaseRequestTemplate> createRequests(RequestType requestType, ListPagingParameter parameter) {

        return createRequestList(new DisposableRequest() {
            @Override
            protected Disposable subscribe(RequestResultHandler resultHandler) {
                // The arguments are read at subscribe time, so each load sees the current id and
                // type.
                Bundle bundle = getArguments();
                String id = DownloadedArguments.getId(bundle);
                String pageType = DownloadedArguments.getType(bundle);

                // defer runs loadTracks once per subscription rather than when the request is
                // built. firstElement keeps only the first MediaItemData. A source that completes
                // without emitting reaches addEmpty, and an error reaches addError.
                return Observable.defer((Callable) () -> loadTracks(pageType))
                        .firstElement()
                        .subscribe(data -> addTracks(resultHandler, id, (MediaItemData) data),
                                e -> addError(resultHandler, (Throwable) e), () -> addEmpty(resultHandler));
            }

            private ObservableSource loadTracks(String pageType) throws Exception {
                // The stored sort string goes back through Sort to an Align, so an unknown string
                // loads in NEW order.
                return DownloadedTrackLoader.loadTracks(getAlign(pagingParameter.getSort()),
                        DownloadedMediaItemFactory.createByType(pageType));
            }

            private void addTracks(RequestResultHandler resultHandler, String id, MediaItemData data) throws Exception {
                resultHandler.onSuccess(new DefaultTemplateResult<>(data.getTrackList(id)));
            }

            private void addError(RequestResultHandler resultHandler, Throwable e) throws Exception {
                // The throwable is not forwarded; the handler receives an empty failure result.
                resultHandler.onFailure(new DefaultTemplateResult<>());
            }

            private void addEmpty(RequestResultHandler resultHandler) throws Exception {
                // Completing with no data counts as a success with an empty list, not as a
                // failure.
                resultHandler.onSuccess(new DefaultTemplateResult<>(Collections.emptyList()));
            }

            @Override
            public boolean isLocal() {
                return true;
            }
        });
    }

    @Override
    public ListPagingParameter createParameter() {
        // Returns the same object that the sort header writes to, not a new one.
        return pagingParameter;
    }

    @Override
    public int getTotalCount(List<Track> tracks) {
        // All tracks arrive in one load, so the total is simply the size of the list.
        return tracks.size();
    }

    /**
     * Otto delivers every posted EmptyMarkerTwo to this fragment while it is registered on the
     * bus. Each delivery reloads the list from the start.
     */
    @Subscribe
    public void onItemChangedEvent(EmptyMarkerTwo event) {
        requestData(RequestType.INIT);
    }

    public ValueOption getSortByValue(String value) {
        return Sort.findByValue(value);
    }

    /**
     * valueOf always gets an Align name here, because findByValue always returns a Sort. "TITLE"
     * gives Align.TITLE, and "bogus" gives DATE and then Align.NEW.
     */
    public DownloadTrack.Align getAlign(String value) {
        return DownloadTrack.Align.valueOf(getSortByValue(value).getValue());
    }

    @Override
    public List extractItems(List<Track> items, RequestType requestType) {
        // The loaded list is already the item list, so it is returned unchanged.
        return items;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.local_music_end_list_fragment;
    }

    @Override
    public boolean onTrackTouched(View v, MotionEvent event, Track track, int position) {
        // Returning false leaves the touch unconsumed.
        return false;
    }
}
