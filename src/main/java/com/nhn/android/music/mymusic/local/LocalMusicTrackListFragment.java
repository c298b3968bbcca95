/*
 * Shows the device's playable audio files as one selectable track list, read from the media store
 * through MediaItemLoader rather than from a server. The sort chosen in the header is stored in
 * the fragment's single ListPagingParameter, which the framework gets back from createParameter,
 * and a sort change triggers a fresh INIT request with that order. Each request loads tracks into
 * a new MediaItemTrackData and turns its one emitted result, an error or emptiness into a success
 * or failure on the request handler. Header buttons switch choice mode, select all, play all or
 * resort, and several actions also send click reports.
 */
package com.nhn.android.music.mymusic.local;

import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.DefaultTemplateResult;
import com.nhn.android.music.request.template.base.DisposableRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.ActionButtonType;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.DefaultTrackListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.list.binder.DefaultListLocalTrackItemViewBinder;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

public class LocalMusicTrackListFragment extends
        DefaultTrackListFragment<ListPagingParameter, List<Track>> {

    /**
     * Each value is an SQL ORDER BY clause passed straight to the media store query; DATE lists
     * newest additions first and ABC sorts by title ascending, both with localized collation.
     */
    enum Sort implements ValueOption {

        DATE(R.string.text_sorting_release, MediaStore.MediaColumns.DATE_ADDED + " COLLATE LOCALIZED DESC"),
        ABC(R.string.text_sorting_track_title, "title COLLATE LOCALIZED ASC");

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
            return values();
        }

        /**
         * Falls back to DATE for null or unmatched values; e.g. "title COLLATE LOCALIZED ASC"
         * gives ABC, while null or any other string gives DATE.
         */
        public static Sort findByValue(String value) {
            for (Sort s : values()) {
                if (TextUtils.equals(s.getValue(), value)) {
                    return s;
                }
            }
            return DATE;
        }
    }

    /**
     * Created in onCreate and reused for every request; the current sort string lives here.
     */
    private ListPagingParameter parameter;

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createListAdapter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createRegistry reads the sort from this parameter to preselect the header option, so it
        // needs this instance to exist first.
        parameter = ListPagingParameter.newInstance();
        parameter.setSort(Sort.DATE.getValue());
    }

    /**
     * Regular item holders and empty holders both come from the local track binder, so every row
     * is rendered as a local track.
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
                                          .setTitleResId(R.string.empty_list_local));
    }

    @Override
    protected ActionButtonType.Group getActionButtonGroup() {
        return ActionButtonType.Group.GROUP_ADD_PLAYLIST;
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        // Builds the selection/sort header with the option matching the stored sort, then routes
        // its clicks to onChoiceAction.
        HeaderRegistry headerRegistry = PairSelectionViewFactory.create(context, Sort.findByValue(parameter.getSort()));
        headerRegistry.setOnHeaderClickListener((adapter, view, viewType) -> onChoiceAction(adapter, view, viewType));
        return headerRegistry;
    }

    /**
     * Dispatches header clicks by the clicked view's id; ids not listed here are ignored.
     */
    private void onChoiceAction(SelectionHeaderAdapter adapter, View view, int viewType) {
        switch (viewType) {
            case R.id.all_check_btn:
                toggleAllItems(adapter);
                NClickSender sender = NClickSender.getInstance();
                getListContainer().getCheckedItemCount();
                sender.requestClick("pho.adeselct");
                break;
            case R.id.choice_btn:
                setChoiceMode(ItemChoiceHelper.ChoiceMode.MULTIPLE);
                break;
            case R.id.close_btn:
                setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
                break;
            case R.id.play_all_btn:
                listenAllTracks();
                NClickSender.getInstance().requestClick("pho.aplay");
                break;
            case R.id.sort_btn:
                // The cast assumes the header reporting sort_btn is a SortHeaderView; the picked
                // value is stored on the parameter before requestData so the INIT reload queries
                // with the new order.
                String sort = ((SortHeaderView) adapter).getSortItem().getValue();
                getParameter().setSort(sort);
                requestData(RequestType.INIT);
                switch (LocalMusicTrackListFragment.Sort.findByValue(sort)) {
                    case DATE:
                        NClickSender.getInstance().requestClick("pho.opnew");
                        break;
                    case ABC:
                        NClickSender.getInstance().requestClick("pho.opabc");
                        break;
                }
                break;
        }
    }

    /**
     * Adds a click report after the inherited add-to-album action.
     */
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
        // A group id plus a fixed display label mark tracks queued from this list as local music.
        return PlayListSource.create("GROUP_LOCAL_MUSIC", "휴대폰 음악");
    }

    @Override
    protected List<BaseRequestTemplate> createRequests(RequestType requestType,
                                                      ListPagingParameter parameter) {
        // One local request; the media store query runs on the io scheduler and the handler is
        // called on the main thread, as set up in MediaItemLoader.loadInto.
        return createRequestList(new DisposableRequest() {

            @Override
            protected Disposable subscribe(RequestResultHandler responseHandler) {
                // A fresh MediaItemTrackData per request keeps earlier results from piling up,
                // since loadInto appends into the object it is given; firstElement turns the
                // single-item Flowable into a Maybe, so exactly one of the three callbacks runs.
                return MediaItemLoader.loadInto(parameter.getSort(), new MediaItemTrackData())
                                      .firstElement()
                                      .subscribe(data -> onData(responseHandler, data),
                                         e -> onError(responseHandler, e),
                                         () -> onEmpty(responseHandler));
            }

            private void onData(RequestResultHandler responseHandler, MediaItemData data) throws Exception {
                // getList yields an empty list rather than null when no track was added.
                responseHandler.onSuccess(new DefaultTemplateResult<List<Track>>(data.getList()));
            }

            private void onError(RequestResultHandler responseHandler, Throwable e) throws Exception {
                // Failure is reported with an empty result object.
                responseHandler.onFailure(new DefaultTemplateResult<List<Track>>());
            }

            private void onEmpty(RequestResultHandler responseHandler) throws Exception {
                // Covers a Flowable that completes without emitting, reported as success with no
                // tracks.
                responseHandler.onSuccess(new DefaultTemplateResult<List<Track>>(Collections.emptyList()));
            }

            @Override
            public boolean isLocal() {
                return true;
            }
        });
    }

    @Override
    public ListPagingParameter createParameter() {
        // Returns the same instance every time, so sort changes made on it persist across reloads.
        return parameter;
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_local_music_track_list_fragment);
    }

    /**
     * The request uses only the sort and returns the whole list at once, so items pass through
     * unchanged and the total is just the list size.
     */
    @Override
    public List extractItems(List<Track> tracks,
                              RequestType requestType) {
        return tracks;
    }

    @Override
    public int getTotalCount(List<Track> tracks) {
        return tracks.size();
    }

}
