/*
 * Shows the logged-in user's own albums as a list inside the tag track browser and passes the
 * chosen album on to the track-level mode. The adapter is created, and the album request sent,
 * only on the first view creation. Later view recreations reuse the adapter and the rows it
 * already holds. One request for up to 100 albums fills the adapter, and the number of rows that
 * arrive decides the load-more footer and the empty placeholder. Tapping a row or the search
 * button asks the shared listener to switch browser mode, with the album id and title passed as
 * Bundle arguments.
 */
package com.nhn.android.music.tag.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.mymusic.MyMusicApiParameter;
import com.nhn.android.music.mymusic.MyMusicRequestFactory;
import com.nhn.android.music.mymusic.myalbum.MyAlbumsResponse;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.TrackListView;

import java.util.ArrayList;
import java.util.List;

public class TagBrowseMyListBridgeFragment extends AbsTagTrackBrowserFragment {

    /**
     * Held by the fragment instance rather than the view, so a recreated view is attached to the
     * albums already loaded.
     */
    MyAlbumAdapter albumAdapter;

    TrackListView trackListView;

    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.tag_track_import_my_list_frgmt, container, false);

        // Set only when the adapter is new, so the network load below runs once per fragment
        // instance rather than on every onCreateView.
        boolean neededInitLoad = false;
        if (albumAdapter == null) {
            albumAdapter = new MyAlbumAdapter(getActivity());
            neededInitLoad = true;
        }

        trackListView = (TrackListView)view.findViewById(R.id.list_view_1);
        trackListView.setUseActionMenu(false);
        emptyView = view.findViewById(R.id.layout_my_album_list_empty);

        int dividerHeight;
        // 5.33 dp converted to pixels, then truncated by the int cast; for example, 15.99 px at
        // density 3.0 becomes 15.
        dividerHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.33f,
                getResources().getDisplayMetrics());
        trackListView.setTrackListLayoutBackgroundDrawable(null);
        trackListView.setDivider(getResources().getDrawable(R.drawable.my_album_list_bg));
        trackListView.setDividerHeight(dividerHeight);
        trackListView.setAdapter(albumAdapter);
        trackListView.setSelectionViewVisibility(false);
        // Rows keep no selection state, because a tap here only navigates.
        trackListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        trackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A missing album returns early, so neither a mode change nor a click log is sent.
                MyAlbum album = (MyAlbum)albumAdapter.getItem(position);
                if (album == null) {
                    return;
                }

                if (listener != null) {
                    Bundle args = new Bundle();
                    // These two keys are read back in the track-level fragment's onCreateView to
                    // fetch this album's tracks and show its title.
                    args.putInt("KEY_MY_ALBUM_ID_EXTRA", album.id);
                    args.putString("KEY_TITLE_EXTRA", album.title);
                    listener.changeMode(TagTrackBrowserActivity.TagTrackBrowserMode.BROWSE_MY_LIST_TRACK, args);
                }
                NClickSender.getInstance().requestClick("sun.mselect");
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

        view.findViewById(R.id.import_my_list_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.changeMode(TagTrackBrowserActivity.TagTrackBrowserMode.SEARCH_ENTRY, null);
                }
                NClickSender.getInstance().requestClick("sun.search");
            }
        });

        if (neededInitLoad) {
            loadMyAlbums();
        }

        return view;
    }

    /**
     * Does nothing when offline or not logged in, which leaves the adapter empty and the empty
     * view untouched. Otherwise it fetches albums from position 1, at most 100, in a single
     * request.
     */
    private void loadMyAlbums() {
        if (!NetworkStater.getInstance().isNetworkConnected()) {
            return;
        }

        if (!LogInHelper.getInstance().isLoggedIn()) {
            return;
        }

        final MyMusicApiParameter apiParameter = MyMusicApiParameter.newInstance();
        apiParameter.setStart(1);
        apiParameter.setDisplay(100);

        ParallelRequestManager manager = ParallelRequestManager.create();
        manager.addAll(new ArrayList<BaseRequestTemplate>() {
            private static final long serialVersionUID = -6706246746255591236L;

            {
                add(MyMusicRequestFactory.createMyAlbumsRequest(apiParameter));
            }
        });
        manager.setListener(new DefaultRequestListener() {
            @Override
            public void onRequestSuccess(Object result) {
                handleAlbums((MyAlbumsResponse)result);
            }

            @Override
            public void onStart() {
                // Skips the progress dialog if the fragment is no longer attached, since
                // getActivity would then have no host.
                if (!isAdded()) {
                    return;
                }
                ProgressDialogHelper.show(getActivity());
            }

            @Override
            public void onComplete() {
                if (!isAdded()) {
                    return;
                }
                ProgressDialogHelper.reset();
            }

            @Override
            public void onCancel() {
                ToastUtils.showToast(getString(R.string.alert_network_disconneced));
            }

            // Drops the response when the fragment is detached or the payload has no albums
            // result. Otherwise it replaces the adapter contents, then updates the footer and the
            // empty state.
            public void handleAlbums(MyAlbumsResponse result) {
                if (!isAdded()) {
                    return;
                }

                MyAlbumsResponse.Result listData = result.getAlbumsResult();
                if (listData == null) {
                    return;
                }

                List<MyAlbum> myAlbums = listData.getMyAlbums();

                albumAdapter.setAlbums(myAlbums);
                albumAdapter.notifyDataSetChanged();

                // Deferred 100 ms so the overflow check runs after the list has laid out the new
                // rows. A list taller than the screen gets a footer with no load callback, and a
                // shorter one has the footer removed.
                trackListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (trackListView.isOverflowingScreen()) {
                            trackListView.setLoadmoreView(
                                    trackListView.getCount(), trackListView.getCount(), null);
                            trackListView.setFooterLoadMoreGoTopButtonBackGround(R.drawable.my_album_list_bg);
                        }
                        else {
                            trackListView.removeLoadMoreView();
                        }
                    }
                }, 100);

                updateEmptyView();
                ProgressDialogHelper.reset();
            }

            @Override
            public void onRequestError(RequestError error) {
                // The failure placeholder is set through the sub-adapter only if one is not
                // already in use, so repeated errors don't rebuild it.
                if (!trackListView.isUsingSubAdapter()) {
                    trackListView.setSubAdapterData(new EmptyViewBuilder().setImageResId(R.drawable.playlist_ic_shape)
                            .setTitleResId(R.string.no_list_failed)
                            .setSubtitleResId(R.string.no_list_failed_sub));
                }
            }
        });
        manager.execute();
    }

    /**
     * Swaps the list for the empty layout when the adapter has no rows, and back again when it has
     * any.
     */
    final void updateEmptyView() {
        if (albumAdapter.getCount() <= 0) {
            trackListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        else {
            trackListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isTagLoaded() {
        // Always false here, whereas the track-level fragment switches back to the album list and
        // returns true.
        return false;
    }

    @Override
    public void onTrackSelected(Track added) {
    }
}
