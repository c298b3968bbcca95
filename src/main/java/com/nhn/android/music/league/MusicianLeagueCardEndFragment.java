/*
 * Shows a fixed list of tracks passed in the fragment arguments, under an optional title bar, with
 * play-all and multi-select actions from a selection header. Instead of a network call,
 * createRequests returns one local request. Its AsyncTask reads the track list from the arguments
 * through LeagueBundles and hands it to the base list fragment's callback. The title, id and
 * tracks all come from the same arguments Bundle, and extractItems and getTotalCount treat the one
 * delivered list as the whole content.
 */
package com.nhn.android.music.league;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.utils.AdjustPaddingLayoutInflater;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.PairSelectionViewFactory.Type;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.TitleViewHelper;
import com.nhn.android.music.view.component.list.ActionButtonType.Group;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.DefaultTrackListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper.ChoiceMode;
import com.nhn.android.music.view.component.list.ViewTranslator;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.List;
import com.nhn.android.music.view.component.list.ListItemListener;
import com.nhn.android.music.view.component.list.binder.DefaultListTrackItemViewBinder;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.base.CallbackRequest;
import android.os.AsyncTask;
import com.nhn.android.music.request.template.DefaultTemplateResult;
import java.util.ArrayList;

public class MusicianLeagueCardEndFragment extends DefaultTrackListFragment<ListPagingParameter, List<Track>> {

    /**
     * Created in setupContainer from the list container and the title view height, and null before
     * that call.
     */
    private ViewTranslator trackAdapter;

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createTrackAdapter();
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_musician_league_card_end_fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String title = LeagueBundles.getTitle(getArguments());
        // The title bar is bound and set only when the arguments carry a non-empty title.
        if (!TextUtils.isEmpty(title)) {
            TitleViewHelper.ofFragment(this).bindTitleView(view, R.id.layout_titleview).setTitle(title);
        }

    }

    @Override
    protected void setupContainer(View view) {
        super.setupContainer(view);
        // Needs the list view, so it must run after super.setupContainer.
        trackAdapter = new ViewTranslator(getListContainer(), getTitleViewHeight());
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_song_b).setTextResId(R.string.empty_list_tracks));
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, @LayoutRes int contentViewLayout, @Nullable ViewGroup parent,
            boolean attachToRoot) {
        return AdjustPaddingLayoutInflater.wrapWithPadding(inflater, 0).inflate(contentViewLayout, parent, attachToRoot);
    }

    @Override
    protected PlayListSource getPlayListSource() {
        // The playback source identifies this card by the title and id taken from the arguments.
        String title = LeagueBundles.getTitle(getArguments());
        int id = LeagueBundles.getId(getArguments());

        // Falls back to the default source when either value is missing. For example, id 0 or an
        // empty title gives PlayListSource.createDefault(), while id 12 with title "Best" gives a
        // CARD source for 12.
        if(TextUtils.isEmpty(title) || id <= 0) {
            return PlayListSource.createDefault();
        }

        return PlayListSource.of("CARD", id, title);
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder holder) {

    }

    /**
     * Also passed to ViewTranslator in setupContainer.
     */
    public int getTitleViewHeight() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.titleview_height);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.default_title_list_fragment;
    }

    protected BaseSelectableListAdapter createTrackAdapter() {
        // Rows are built by CardTrackListAdapter, which uses the default track item view holder
        // for every view type.
        return new CardTrackListAdapter(this, getContext(), this);
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        // The header comes from PairSelectionViewFactory with the SELECTION type, and its button
        // clicks are routed to onSelectionAction.
        HeaderRegistry selectionHeaderAdapter = PairSelectionViewFactory.create(PairSelectionViewFactory.Type.SELECTION,
                context);
        selectionHeaderAdapter.setOnHeaderClickListener(this::onSelectionAction);
        return selectionHeaderAdapter;
    }

    /**
     * Maps header button ids to list actions: play all, enter or leave multi-select, and toggle
     * all items. Any other id is ignored.
     */
    private void onSelectionAction(SelectionHeaderAdapter adapter, View view, int id) {
        switch (id) {
            case R.id.play_all_btn:
                listenAllTracks();
                break;
            case R.id.choice_btn:
                setChoiceMode(ChoiceMode.MULTIPLE);
                break;
            case R.id.close_btn:
                setChoiceMode(ChoiceMode.NONE);
                break;
            case R.id.all_check_btn:
                toggleAllItems(adapter);
                break;
        }
    }

    @Override
    protected List<BaseRequestTemplate> createRequests(RequestType type, ListPagingParameter parameter) {
        // Returns one local request for every load, whatever the request type or paging parameter,
        // since the tracks already sit in the arguments.
        return java.util.Collections.singletonList(new ArgumentTracksRequest(this));
    }

    @Override
    protected Group getActionButtonGroup() {
        return Group.GROUP_ADD_MY_ALBUM;
    }

    @Override
    public List<Track> extractItems(List<Track> list, RequestType type) {
        // The delivered list is used as is, with no unwrapping.
        return list;
    }

    /**
     * The whole list comes in one response, so its size is the total.
     */
    @Override
    public int getTotalCount(List<Track> list) {
        return list.size();
    }

    /**
     * createItemViewHolder delegates to createEmptyHolder, so normal rows and the empty-holder
     * path get the same track item holder.
     */
    static class CardTrackListAdapter extends BaseSelectableListAdapter {
        final MusicianLeagueCardEndFragment fragment;

        CardTrackListAdapter(final MusicianLeagueCardEndFragment cardEndFragment, final Context context, final ListItemListener listener) {
            super(context, listener);
            fragment = cardEndFragment;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
            return createEmptyHolder(parent, viewType);
        }

        @Override
        public BaseComponentViewHolder createEmptyHolder(final ViewGroup p, final int t) {
            return DefaultListTrackItemViewBinder.createViewHolder(p);
        }
    }

    /**
     * Local request that loads tracks from the owning fragment's arguments instead of the network;
     * isLocal returns true to mark this.
     */
    static class ArgumentTracksRequest extends CallbackRequest {
        final MusicianLeagueCardEndFragment fragment;

        ArgumentTracksRequest(final MusicianLeagueCardEndFragment cardEndFragment) {
            fragment = cardEndFragment;
        }

        @Override
        protected void request(final RequestResultHandler callback) {
            // Starts LoadTracksTask for each request call; the callback is reached from
            // onPostExecute, which AsyncTask runs on the main thread.
            new LoadTracksTask(this, callback).execute();
        }

        @Override
        public boolean isLocal() {
            return true;
        }

        static class LoadTracksTask extends AsyncTask {
            final ArgumentTracksRequest parent;
            final RequestResultHandler callback;

            LoadTracksTask(final ArgumentTracksRequest parent, final RequestResultHandler callback) {
                this.parent = parent;
                this.callback = callback;
            }

            @Override
            protected Object doInBackground(final Object[] array) {
                return this.loadTracks(array);
            }

            @Override
            protected void onPostExecute(final Object o) {
                this.deliverResult((List<Track>) o);
            }

            protected List<Track> loadTracks(final Object... array) {
                // Reads the list from the owning fragment's arguments on the background thread.
                return LeagueBundles.getContents(this.parent.fragment.getArguments());
            }

            protected void deliverResult(final List<Track> list) {
                // A null list becomes an empty ArrayList, so the success callback never receives
                // null.
                callback.onSuccess(new DefaultTemplateResult<>(list == null ? new ArrayList<Track>() : list));
            }
        }
    }
}
