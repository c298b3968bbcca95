/*
 * Shows the local tracks of one media group, whose type and id come from the fragment arguments,
 * as a selectable list with a header for sorting, play-all and multiple choice. onCreate builds
 * the one ListPagingParameter that createParameter returns, so the sort set there and by the
 * header is the sort each request passes to the loader. createRequests wraps MediaItemLoader in a
 * local DisposableRequest that loads data for the argument type, keeps only the first emitted item
 * and reports the tracks for the argument id. show and hide delegate to a ViewTranslator built in
 * setupContainer from the list container and the title view height.
 */
package com.nhn.android.music.mymusic.local;

import android.content.Context;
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

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.KeyJoiner;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.DefaultTemplateResult;
import com.nhn.android.music.request.template.base.DisposableRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.AdjustPaddingLayoutInflater;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.TitleViewHelper;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.ActionButtonType;
import com.nhn.android.music.view.component.list.AnimationCallback;
import com.nhn.android.music.view.component.list.AnimationRunner;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.DefaultTrackListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.list.ViewTranslator;
import com.nhn.android.music.view.component.list.binder.DefaultListLocalTrackItemViewBinder;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

public class LocalMusicEndListFragment extends DefaultTrackListFragment<ListPagingParameter, List<Track>> implements AnimationRunner {

    /**
     * Created in onCreate; createParameter returns this same instance on every call instead of
     * building a new one.
     */
    private ListPagingParameter pagingParameter;
    /**
     * Stays null until setupContainer runs.
     */
    private ViewTranslator selectionHelper;

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_local_music_end_list_fragment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pagingParameter = ListPagingParameter.newInstance();
        // The default is DATE, so the first load orders by "date_added COLLATE LOCALIZED DESC".
        // createRegistry also reads this value to preselect the sort shown in the header.
        pagingParameter.setSort(getDefaultSort().getValue());

        // A missing or empty id means there is no group to list, so the fragment removes itself
        // instead of going on as if the id were there.
        if (TextUtils.isEmpty(MediaItemBundle.getId(getArguments()))) {
            attachToHolder();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title = MediaItemBundle.getCombinedId(getArguments());
        TitleViewHelper viewHelper = TitleViewHelper.ofFragment(this).bindTitleView(view, R.id.layout_titleview).setTitle(title);
        // For the FOLDER type the id is a folder path, as the folder list passes model.getPath().
        // Ellipsizing at the start keeps the end of a long path visible.
        if (TextUtils.equals("FOLDER", MediaItemBundle.getType(getArguments()))) {
            viewHelper.setEllipsize(TextUtils.TruncateAt.START);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, @LayoutRes int layoutResId, @Nullable ViewGroup container, boolean attachToRoot) {
        // Inflates through a wrapper created with a padding argument of 0 instead of inflating
        // directly.
        return AdjustPaddingLayoutInflater.wrapWithPadding(inflater, 0).inflate(layoutResId, container, attachToRoot);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.local_music_end_list_fragment;
    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createListAdapter();
    }

    /**
     * Item rows and empty rows both use the local track item holder, so createItemViewHolder
     * simply forwards to createEmptyHolder.
     */
    protected BaseSelectableListAdapter createListAdapter() {
        return new BaseSelectableListAdapter(getContext(), this) {
            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return createEmptyHolder(parent, viewType);
            }

            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
                return DefaultListLocalTrackItemViewBinder.createViewHolder(parent);
            }
        };
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_song_b)
                .setTitleResId(R.string.no_download_music).setSubtitleResId(R.string.no_download_music_desc));
    }

    @Override
    protected ActionButtonType.Group getActionButtonGroup() {
        return ActionButtonType.Group.GROUP_ADD_PLAYLIST;
    }

    /**
     * Builds the fragment tag for the given item id.
     */
    public static String buildKey(String id) {
        // The tag is the class name, an underscore and the id. For example, the id "/music/a"
        // gives "com.nhn.android.music.mymusic.local.LocalMusicEndListFragment_/music/a". Each
        // distinct folder path therefore gets its own tag.
        return LocalMusicEndListFragment.class.getName() + "_" + id;
    }

    /**
     * Besides the layout, this height is the distance handed to the ViewTranslator in
     * setupContainer.
     */
    public int getHeaderHeight() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.titleview_height);
    }

    @Override
    protected void setupContainer(View view) {
        super.setupContainer(view);
        // Needs the list container from super.initListView, so it must run after that call. show
        // and hide use this field and would fail before this point.
        selectionHelper = new ViewTranslator(getListContainer(), getHeaderHeight());
    }

    /**
     * Unknown or null values fall back to DATE through Sort.findByValue.
     */
    public ValueOption findSortByValue(String sort) {
        return LocalMusicEndListFragment.Sort.findByValue(sort);
    }

    public ValueOption getDefaultSort() {
        return Sort.DATE;
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        // The header starts on the sort currently held by pagingParameter, so the sort it shows
        // matches the one requests use.
        HeaderRegistry headerRegistry = PairSelectionViewFactory.create(context, findSortByValue(pagingParameter.getSort()));
        headerRegistry.setOnHeaderClickListener((header, view, actionId) -> {
            switch (actionId) {
                case R.id.sort_btn: {
                    String sortValue = ((SortHeaderView) header).getSortItem().getValue();
                    // The new sort is stored on the parameter before the INIT request, so the
                    // reload uses it.
                    getParameter().setSort(sortValue);
                    requestData(AbsRecyclerViewListFragment.RequestType.INIT);

                    // Only DATE and ABC send a click code. Any other sort reaches default and
                    // sends nothing.
                    switch (LocalMusicTrackListFragment.Sort.findByValue(sortValue)) {
                        case DATE:
                            NClickSender.getInstance().requestClick("pho.opnew");
                            break;
                        case ABC:
                            NClickSender.getInstance().requestClick("pho.opabc");
                            break;
                        default:
                            break;
                    }

                    break;
                }

                case R.id.play_all_btn: {
                    listenAllTracks();
                    NClickSender.getInstance().requestClick("pho.aplay");
                    break;
                }

                case R.id.choice_btn: {
                    // Entering MULTIPLE choice mode here and returning to NONE on close_btn are
                    // the only two mode changes this header makes.
                    setChoiceMode(ItemChoiceHelper.ChoiceMode.MULTIPLE);
                    break;
                }

                case R.id.all_check_btn: {
                    toggleAllItems(header);
                    getListContainer().getCheckedItemCount();
                    NClickSender.getInstance().requestClick("pho.adeselct");
                    break;
                }
                case R.id.close_btn: {
                    setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
                    break;
                }
            }
        });
        return headerRegistry;
    }

    @Override
    public void addToMyAlbum() {
        super.addToMyAlbum();
        NClickSender.getInstance().requestClick("pho.tadd");
    }

    @Override
    public void listenSelectedTracks() {
        super.listenSelectedTracks();
        NClickSender.getInstance().requestClick("pho.tplay");
    }

    @Override
    protected PlayListSource getPlayListSource() {
        // Joins the argument type and id into one key. An empty key selects the generic local
        // music source; otherwise a LOCAL source keyed by type and id is used.
        String key = KeyJoiner.join(MediaItemBundle.getType(getArguments()), MediaItemBundle.getId(getArguments()));
        if (TextUtils.isEmpty(key)) {
            return PlayListSource.create("GROUP_LOCAL_MUSIC", "휴대폰 음악");
        } else {
            return PlayListSource.of("LOCAL", key, "휴대폰 음악");
        }
    }

    @Override
    protected List<BaseRequestTemplate> createRequests(AbsRecyclerViewListFragment.RequestType type, ListPagingParameter parameter) {
        return createRequestList(new DisposableRequest() {
            @Override
            public boolean isLocal() {
                return true;
            }

            @Override
            protected Disposable subscribe(RequestResultHandler handler) {
                Bundle args = getArguments();
                String id = MediaItemBundle.getId(args);
                String type = MediaItemBundle.getType(args);

                // firstElement turns the loader's stream into a Maybe, so exactly one callback
                // runs: the first item goes to emitTracks, an error goes to emitError, and
                // completion without any item goes to deliverResponse.
                return MediaItemLoader.loadInto(parameter.getSort(), MediaItemDataFactory.createByType(type))
                        .firstElement()
                        .subscribe(data -> emitTracks(handler, id, data), e -> emitError(handler, e), () -> deliverResponse(handler));
            }

            private void emitTracks(final RequestResultHandler handler, String id, MediaItemData data) throws Exception {
                // Picks, from the loaded data, only the tracks that belong to this fragment's id.
                handler.onSuccess(new DefaultTemplateResult<>(data.getTrackList(id)));
            }

            private void emitError(final RequestResultHandler handler, Throwable e) throws Exception {
                // The failure result carries no data, and the throwable is not passed to the
                // handler.
                handler.onFailure(new DefaultTemplateResult<>());
            }

            private void deliverResponse(final RequestResultHandler handler) throws Exception {
                // Runs only when nothing was emitted, so the handler still gets a response: a
                // success with an empty list.
                handler.onSuccess(new DefaultTemplateResult<>(Collections.emptyList()));
            }

        });
    }

    @Override
    public ListPagingParameter createParameter() {
        return pagingParameter;
    }

    @Override
    public void show(AnimationCallback callback) {
        selectionHelper.show(callback);
    }

    @Override
    public void hide(AnimationCallback callback) {
        selectionHelper.hide(callback);
    }

    @Override
    public List extractItems(List<Track> list, AbsRecyclerViewListFragment.RequestType requestType) {
        // The loaded list is used as it is. All tracks come back in one response, and no paging
        // slice is taken.
        return list;
    }

    @Override
    public int getTotalCount(List<Track> list) {
        // The total equals the number of tracks loaded; for example, 12 tracks give a count of 12.
        return list.size();
    }

    @Override
    public boolean onTrackTouched(View v, MotionEvent event, Track model, int adaptivePosition) {
        // Returning false leaves the touch unconsumed.
        return false;
    }

    /**
     * Each option pairs a label string resource with a value in SQLite ORDER BY form, and that
     * value is what requests pass to MediaItemLoader.loadInto as the sort.
     */
    enum Sort implements ValueOption {
        DATE(R.string.text_sorting_release, "date_added COLLATE LOCALIZED DESC"),

        ABC(R.string.text_sorting_track_title, "title COLLATE LOCALIZED ASC"),

        FILE(R.string.text_sorting_file_title, "_data COLLATE LOCALIZED ASC"),;

        @StringRes
        int id;
        String value;

        Sort(int id, String value) {
            this.id = id;
            this.value = value;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public ValueOption[] getValues() {
            return Sort.values();
        }

        /**
         * Linear search by value. A null or unmatched string returns DATE, since no constant has a
         * null value.
         */
        public static LocalMusicEndListFragment.Sort findByValue(String s) {
            for (LocalMusicEndListFragment.Sort sort : LocalMusicEndListFragment.Sort.values()) {
                if (TextUtils.equals(sort.getValue(), s)) {
                    return sort;
                }
            }

            return DATE;
        }
    }
}
