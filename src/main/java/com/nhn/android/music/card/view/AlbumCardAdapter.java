/*
 * Shows a list of album cards in a RecyclerView through HeaderFooterAdapter, binding each Album's
 * title, artist name and cover image into an AlbumViewHolder. Tapping a card opens
 * AlbumEndFragment for that album through the host ContentNavigator. Raw touch events on a card go
 * first to MusicPreviewManager for the album's tracks. The play button fetches the album's track
 * list through a ParallelRequestManager and hands the tracks to PlayListManager, or shows a toast
 * on failure. Header and footer rows reuse AlbumViewHolder around views that the base adapter
 * supplies.
 */
package com.nhn.android.music.card.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.R;
import com.nhn.android.music.album.AlbumApi;
import com.nhn.android.music.album.AlbumEndFragment;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.musicpreview.remote.TrackLoader;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.request.template.manager.RequestManager;
import com.nhn.android.music.search.SearchTrackResponse;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

public class AlbumCardAdapter extends HeaderFooterAdapter<AlbumViewHolder, Album> {

    public AlbumCardAdapter(Context context) {
        super(context);
    }

    @Override
    public AlbumViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        // The holder's id lookups search only the supplied header view, so its fields point only
        // at children that view actually contains.
        return new AlbumViewHolder(this, getHeaderView());
    }

    @Override
    public AlbumViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(this, getFooterView());
    }

    @Override
    public AlbumViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_card_album_layout, parent, false);
        return new AlbumViewHolder(this, view);
    }

    @Override
    public void bindItem(AlbumViewHolder viewHolder, int position) {
        // Bound once here for text, image, preview and play; the click listener below reads the
        // item again at click time instead.
        final Album album = getItem(position);

        final String title = album.getTitle();
        viewHolder.title.setText(title);
        viewHolder.description.setText(album.getArtistName());

        // Glide is bound to the application context, so the load is not tied to an activity; the
        // placeholder shows until the cover arrives.
        MusicGlide.with(ResourceUtils.getAppContext())
                .load(album.getImageUrl())
                .placeholder(R.drawable.empty_album)
                .into(viewHolder.thumbnail);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Album album = getItem(position);
                // A missing item or an id of 0 leaves nothing to open, so the click is ignored.
                if (album == null || album.getId() == 0) {
                    return;
                }

                // Navigation needs a host that implements ContentNavigator; under any other
                // context the click does nothing.
                if (!(getContext() instanceof ContentNavigator)) {
                    return;
                }

                Bundle args = new Bundle();
                args.putInt("KEY_ALBUM_ID_EXTRA", album.getId());

                ContentNavigator navigationActivity = (ContentNavigator) getContext();
                if (navigationActivity != null) {
                    // The fragment tag comes from the same album id placed in the arguments.
                    navigationActivity.showFragmentWithTag(
                            AlbumEndFragment.class, args, AlbumEndFragment.getFragmentTag(album.getId()), true);
                    // The click is logged only after navigation has been requested.
                    NClickSender.getInstance().requestClick("hcd.albsel");
                }
            }
        });
        // When previewTouch returns true, the touch is consumed, so the card's own click handling
        // does not receive that event.
        viewHolder.itemView.setOnTouchListener((v, event) -> previewTouch(album, v, event));
        viewHolder.playButton.setOnClickListener(v -> onPlayClick(album, v));

        AccessibilityDescriptions.setButtonDescription(viewHolder.itemView,
                AccessibilityDescriptions.joinWithCommas(title,
                        AccessibilityDescriptions.stripParentheses(album.getArtistName())));
        AccessibilityDescriptions.setPlayButtonDescription(viewHolder.playButton, title);
    }

    /**
     * Static because it uses only its arguments: it builds a track loader for the album,
     * subscribes the shared preview manager to it, and lets the manager decide whether to consume
     * the touch.
     */
    private static boolean previewTouch(Album album, View view, MotionEvent motionEvent) {
        return MusicPreviewManager.getInstance()
                .subscribeTracks(TrackLoader.loadAlbumTracks(album))
                .handleTouch(view, motionEvent);
    }

    /**
     * Playing needs only the album's id and title; the tracks are fetched fresh on each press.
     */
    private void onPlayClick(Album album, View view) {
        loadAlbumTracks(album.getId(), album.getTitle());
    }

    /**
     * Each call builds its own request manager with one album-track request using default paging.
     * On success the returned tracks replace playback from index 0. A null result, a null track
     * list or a request error all show the same server-failure toast.
     */
    private void loadAlbumTracks(final int albumId, final String albumTitle) {

        final ListPagingParameter paging = ListPagingParameter.newInstance();
        RequestManager manager = ParallelRequestManager.create();
        manager.cancel(true);
        manager.add(new ServiceRequest<SearchTrackResponse, AlbumApi>(RestfulApiType.ALBUM, AlbumApi.class) {
            @Override
            protected void requestWith(AlbumApi api, RequestResultHandler resultHandler) {
                // The Retrofit call runs asynchronously; RetrofitCallback forwards its outcome to
                // the result handler, which drives the listener set below.
                api.getAlbumTrackList(albumId, paging)
                        .enqueue(new RetrofitCallback(resultHandler));
            }
        });
        manager.setListener(new DefaultRequestListener<TrackListResponse>() {

            @Override
            public void onRequestSuccess(TrackListResponse response) {
                TrackListResponse.Result result = response.getTypedResult();
                if (result == null || result.getTracks() == null) {
                    ToastUtils.showResToast(R.string.no_list_internal_server_failed);
                    return;
                }

                // Playback is labelled as an "ALBUM" source with the album's id and title, and
                // starts at the first track.
                PlayListManager.listenPlayList(PlayListSource.create("ALBUM", albumId, albumTitle),
                        result.getTracks(), 0, null, null);
            }

            @Override
            public void onRequestError(RequestError error) {
                ToastUtils.showResToast(R.string.no_list_internal_server_failed);
            }
        });
        // Nothing is sent until execute, so the request and the listener must both be registered
        // before this line.
        manager.execute();
    }

    // All items share a single view type.
    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    // No holder is provided for this view type.
    @Override
    public AlbumViewHolder createLoadMoreViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
