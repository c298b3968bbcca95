/*
 * Lists the tracks of one of the user's albums, chosen by the id and title in the fragment
 * arguments, and lets the user check tracks to tag through the shared browser listener. Tracks are
 * fetched in pages of up to 1000, starting after the rows already shown. Each page refreshes the
 * adapter, the empty placeholder, the load-more footer and the selection headers. Checks flow both
 * ways: row taps and the select-all buttons report selections to the listener, while
 * onTrackSelected clears a matching check when it is called with a track. The top and bottom
 * headers share one callback and are kept in step by updateSelectAllButtons.
 */
package com.nhn.android.music.tag.ui;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.mymusic.MyMusicApiParameter;
import com.nhn.android.music.mymusic.MyMusicRequestFactory;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.tag.TrackTagUtils;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.TrackUtils;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.ItemClickListener;
import com.nhn.android.music.view.component.OnLoadRequestListener;
import com.nhn.android.music.view.component.SelectionHeaderView;

import java.util.ArrayList;

public class TagBrowseMyListEndFragment extends AbsTagTrackBrowserFragment {

    /**
     * Read from the arguments in onCreateView, or -1 when the key is absent. It is used for every
     * page request.
     */
    int albumId;

    LegacyTrackListView trackListView;
    TrackSelectAdapter trackAdapter;

    private SelectionHeaderView topSelectionHeader;
    private SelectionHeaderView bottomSelectionHeader;

    /**
     * Shared by both headers. If every row is already checked, pressing select-all deselects all
     * adapter tracks through the listener and clears the checks. Otherwise it checks each
     * non-null, taggable row whose key the listener does not already hold as a tag, and reports
     * only those rows as selected.
     */
    private ItemClickListener selectionCallback = new ItemClickListener() {
        @Override
        public void onItemClicked(View view, int id) {
            if (id == R.id.select_text) {
                ArrayList<Track> targetTracks = new ArrayList<Track>();
                if (trackAdapter.isAllChecked()) {
                    listener.setTracksSelected(trackAdapter.getTracks(), false);
                    trackAdapter.clearChecked();
                }
                else {
                    int listCount = trackListView.getCount();
                    for (int i = 0; i < listCount; i++) {
                        Track track = (Track)trackListView.getItem(i);
                        // Rows that already carry a tag are skipped, so they stay unchecked and
                        // are not sent again.
                        if (!listener.hasTag(TrackTagUtils.getTrackKey(track))) {
                            if (track != null && track.isTaggable()) {
                                trackAdapter.setChecked(i, true);
                                targetTracks.add(track);
                            }
                        }
                    }

                    listener.setTracksSelected(targetTracks, true);
                    trackAdapter.notifyDataSetChanged();
                }
                updateSelectAllButtons();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.tag_browse_my_list_track_frgmt, container, false);

        // getArguments must be non-null here. The keys match the ones the album-list fragment puts
        // in its Bundle.
        Bundle args = getArguments();
        String title = args.getString("KEY_TITLE_EXTRA");
        albumId = args.getInt("KEY_MY_ALBUM_ID_EXTRA", -1);

        TextView subTitle = (TextView)view.findViewById(R.id.my_list_sub_title);
        subTitle.setText(title);

        trackListView = (LegacyTrackListView)view.findViewById(R.id.list_view_1);
        trackAdapter = new TrackSelectAdapter(getActivity(), listener);

        trackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    Track track = (Track)trackAdapter.getItem(position);
                    if (track == null) {
                        return;
                    }
                    // Forwards the adapter's current checked flag for this row, then refreshes the
                    // select-all state. The redraw below runs even when there is no listener.
                    listener.setTrackSelected(track, trackAdapter.isChecked(position));
                    updateSelectAllButtons();
                }
                trackAdapter.notifyDataSetChanged();
            }
        });
        trackListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listener.attachListView(view);
            }
        });

        // Both headers show only select-all, with no listen-all. They start hidden, together with
        // the list's selection view, until a load returns tracks.
        topSelectionHeader = new SelectionHeaderView(getActivity());
        topSelectionHeader.setVisibleListenAllBtn(false);
        topSelectionHeader.setVisibleSelectAllBtn(true);
        topSelectionHeader.setCallback(selectionCallback);

        bottomSelectionHeader = new SelectionHeaderView(getActivity());
        bottomSelectionHeader.setVisibleListenAllBtn(false);
        bottomSelectionHeader.setVisibleSelectAllBtn(true);
        bottomSelectionHeader.setCallback(selectionCallback);

        LinearLayout headerView = (LinearLayout)topSelectionHeader.findViewById(R.id.header_select_btn);
        headerView.setBackgroundResource(R.drawable.mylist_edit_btn_bg);

        headerView = (LinearLayout)bottomSelectionHeader.findViewById(R.id.header_select_btn);
        headerView.setBackgroundResource(R.drawable.mylist_edit_btn_bg);

        trackListView.setSelectionView(topSelectionHeader, bottomSelectionHeader);
        topSelectionHeader.setVisibleHeaderSelectBtn(false);
        bottomSelectionHeader.setVisibleHeaderSelectBtn(false);
        trackListView.setSelectionViewVisibility(false);
        trackListView.setAdapter(trackAdapter);

        view.findViewById(R.id.import_my_list_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.changeMode(TagTrackBrowserActivity.TagTrackBrowserMode.SEARCH_ENTRY, null);
                }
                NClickSender.getInstance().requestClick("sun.search");
            }
        });

        // true marks the initial load, the only load that shows the progress dialog.
        loadTracks(true);

        return view;
    }

    /**
     * Requests the next page, starting at the current row count plus one: an empty list asks from
     * 1, and a list with 1000 rows asks from 1001. Sends no request when the fragment is detached.
     */
    private void loadTracks(final boolean loadMore) {
        if (!isAdded()) {
            return;
        }
        final MyMusicApiParameter apiParameter = MyMusicApiParameter.newInstance();
        apiParameter.setStart(trackListView.getCount() + 1);
        apiParameter.setDisplay(1000);

        ParallelRequestManager manager = ParallelRequestManager.create();
        manager.addAll(new ArrayList<BaseRequestTemplate>() {
            private static final long serialVersionUID = -8333864998672987324L;

            {
                add(MyMusicRequestFactory.createMyAlbumTracksRequest(albumId, apiParameter));
            }
        });

        manager.setListener(new DefaultRequestListener() {
            @Override
            public void onRequestSuccess(Object result) {
                handleTracks((TrackListResponse)result);
            }

            @Override
            public void onStart() {
                if (!isAdded()) {
                    return;
                }
                if (loadMore) {
                    ProgressDialogHelper.show(getActivity());
                }
            }

            @Override
            public void onComplete() {
                // Resets the dialog after paging loads too, even though show is called only when
                // loadMore is true.
                ProgressDialogHelper.reset();
            }

            @Override
            public void onCancel() {
            }

            public void handleTracks(TrackListResponse result) {
                if (!isAdded()) {
                    return;
                }

                TrackListResponse.Result listData = result.getTypedResult();
                if (listData == null) {
                    return;
                }

                // Passes the page and the server's total count. The empty check below uses this
                // total, not the page size.
                trackAdapter.setTracks(listData.getTracks(), listData.getTrackTotalCount());

                if (trackAdapter.getTotalCount() <= 0) {
                    // With a total of zero, the empty placeholder is bound and the footer is
                    // removed after 300 ms.
                    trackListView.bindTrackList(
                            new EmptyViewBuilder()
                                    .setImageResId(R.drawable.playlist_ic_shape)
                                    .setTitleResId(R.string.no_my_album_list_tracks)
                                    .setSubtitleResId(R.string.no_my_list_desc));
                    trackListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            trackListView.removeLoadMoreView();
                        }
                    }, 300);
                }
                else {
                    trackAdapter.notifyDataSetChanged();
                    // Posted so isScrollable is checked after layout. A scrollable list gets a
                    // footer whose request loads the next page with loadMore false, so no dialog
                    // appears for it.
                    trackListView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (trackListView.isScrollable()) {
                                trackListView
                                        .setLoadmoreView(trackListView.getCount(), trackAdapter.getCount(),
                                                new OnLoadRequestListener() {
                                                    @Override
                                                    public void onLoadRequest(ListView listView, int startPage, int endPage) {
                                                        loadTracks(false);
                                                    }
                                                });
                            }
                            else {
                                trackListView.removeLoadMoreView();
                            }
                        }
                    });
                }
                // The selection headers appear only when the album has at least one track.
                if (trackAdapter.getTotalCount() <= 0) {
                    trackListView.setSelectionViewVisibility(false);
                }
                else {
                    trackListView.setSelectionViewVisibility(true);
                }
            }

            @Override
            public void onRequestError(RequestError error) {
                if (!isAdded()) {
                    return;
                }
                // The failure placeholder is bound only when no custom adapter is already set.
                if (!trackListView.isCustomAdapterSet()) {
                    trackListView.bindTrackList(new EmptyViewBuilder()
                            .setImageResId(R.drawable.playlist_ic_shape)
                            .setTitleResId(R.string.no_list_failed)
                            .setSubtitleResId(R.string.no_list_failed_sub));
                }
            }
        });
        manager.execute();
    }

    @Override
    public boolean isTagLoaded() {
        // Switches back to album-list mode and returns true. It returns false only when no
        // listener is attached.
        if (listener != null) {
            listener.changeMode(TagTrackBrowserActivity.TagTrackBrowserMode.BROWSE_MY_LIST_ALBUM, null);
            return true;
        }
        return false;
    }

    @Override
    public void onTrackSelected(Track added) {
        // Unchecks the first checked row that holds the same track as added, then stops; entries
        // that are false in the sparse array are skipped. With no checked states it returns before
        // the buttons are refreshed.
        SparseBooleanArray checkedPositions = trackAdapter.getCheckedStates();
        if (checkedPositions == null) {
            return;
        }
        for (int i = 0; i < checkedPositions.size(); i++) {
            boolean isChecked = checkedPositions.valueAt(i);
            if (isChecked) {
                int position = checkedPositions.keyAt(i);
                Track track = (Track)trackAdapter.getItem(position);
                if (TrackUtils.isSameTrack(added, track)) {
                    trackAdapter.setChecked(position, false);
                    trackAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        updateSelectAllButtons();
    }

    /**
     * Both headers always show the same state, taken from whether the adapter has every row
     * checked.
     */
    final void updateSelectAllButtons() {

        if (trackAdapter.isAllChecked()) {
            topSelectionHeader.setSelectAllButtonSelected(true);
            bottomSelectionHeader.setSelectAllButtonSelected(true);
        }
        else {
            topSelectionHeader.setSelectAllButtonSelected(false);
            bottomSelectionHeader.setSelectAllButtonSelected(false);
        }
    }
}
