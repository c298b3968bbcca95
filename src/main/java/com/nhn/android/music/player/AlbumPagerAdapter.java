/*
 * Supplies the pages of the player's top album pager, each a layout showing one playlist item's
 * album art with lyrics and photo buttons. The pager gets a fixed 7000 pages, and page 3500 maps
 * to playlist index 0. instantiateItem and findPositionByItemId share that offset, and page
 * numbers wrap onto the list modulo its size. Page layouts come from a small pool filled by
 * background inflation under a lock, or are inflated on the spot when the pool is empty. Taps
 * either fetch album photos for the current item or switch the player to its lyrics screen after a
 * short delay, and release clears the pool and list and cancels pending work.
 */
package com.nhn.android.music.player;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.AsyncLayoutInflater;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.album.AlbumApi;
import com.nhn.android.music.album.AlbumImageStreamResponse;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.GlideRequests;
import com.nhn.android.music.glide.imageloader.ImageSourceInfo;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.utils.ViewClickHelper;
import com.nhn.android.music.utils.ViewRecycler;
import com.nhn.android.music.utils.TrackUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.utils.intent.IntentHelper;
import com.nhn.android.music.view.component.photo.PhotoViewer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 플레이어 상단 페이저 어댑터
 */
public class AlbumPagerAdapter extends PagerAdapter {
    private final static String TAG = "r";

    /**
     * The adapter's own copy of the play list; setPlayList replaces its contents, and
     * instantiateItem maps pages onto its indices.
     */
    private ArrayList<PlayListItem> playList = new ArrayList<>();

    /*
    * ViewPager가 사용할 페이저 레이아웃을 미리 inflate하여 가지고 있는다.
    * 오버헤드를 줄이기 위한 코드로, ImageView의 scale이나 결과 데이터는 리셋하지 않으므로 유의하여 사용한다.
    */
    private List<View> recycledViews = new ArrayList<>();
    /**
     * pre-inflating때문에 reycledViews의 개수를 sync제어할 lock.
     */
    private final Object lock = new Object();

    /**
     * 미리 inflate할 레이아웃 수
     */
    private final int preloadCount = 3;

    /**
     * Inflates page layouts off the main thread; each result arrives in onViewInflated.
     */
    private AsyncLayoutInflater layoutInflater;

    /**
     * Tracks album-photo requests so release can cancel any that are still pending.
     */
    private ParallelRequestManager requestManager = ParallelRequestManager.create();

    private GlideRequests imageLoader;

    /**
     * Held weakly so the adapter does not keep the fragment alive; each read of it is checked
     * before use.
     */
    WeakReference<MusicPlayerFragment> fragmentRef;

    /**
     * When false, the whole page layout gets the click listener, so a tap anywhere on the art
     * reaches the lyrics branch.
     */
    private final boolean clickable;

    /**
     * Starts preloadCount (3) background inflations right away, so the first pages can usually
     * skip synchronous inflation.
     */
    AlbumPagerAdapter(MusicPlayerFragment fragment, boolean clickable) {
        fragmentRef = new WeakReference<>(fragment);
        layoutInflater = new AsyncLayoutInflater(MusicApplication.getAppContext());
        this.clickable = clickable;

        imageLoader = MusicGlide.with(fragment);

        for (int i = 0; i < preloadCount; i++) {
            preloadView();
        }
    }

    private void preloadView() {
        layoutInflater
                .inflate(R.layout.new_music_album_pager_layout, null, (view, resid, parent) -> onViewInflated(view, resid, parent));
    }

    /**
     * If the fragment is gone, the pool is emptied and this view is dropped. Otherwise the view is
     * added while the pool holds at most preloadCount views, so the pool can reach preloadCount +
     * 1, and later results beyond that are discarded.
     */
    private void onViewInflated(View view, int resid, ViewGroup parent) {
        if (!IntentHelper.isFragmentAlive(fragmentRef.get())) {
            recycledViews.clear();
            return;
        }

        synchronized (lock) {
            if (recycledViews.size() <= preloadCount) {
                recycledViews.add(view);
            }
        }
    }

    // 양방향으로 순환 스크롤되도록 충분히 큰 고정 개수를 사용한다.
    @Override
    public int getCount() {
        return 7000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the layout that instantiateItem returned for it.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (!IntentHelper.isFragmentAlive(fragmentRef.get())) {
            return null;
        }

        /*
         * 재사용을 위한 코드
         */
        FrameLayout pagerLayout = null;
        // Takes the oldest pooled layout under the same lock that the inflation callback uses.
        synchronized (lock) {
            if (recycledViews.size() > 0) {
                pagerLayout = (FrameLayout) recycledViews.remove(0);
            }
        }

        /**
         * 존재하지 않는다면 동적으로 inflate.
         */
        if (pagerLayout == null) {
            pagerLayout = (FrameLayout) View.inflate(container.getContext(), R.layout.new_music_album_pager_layout, null);
        }

        if (!clickable) {
            pagerLayout.setOnClickListener(clickListener);
        }

        AlbumViewHolder viewHolder;
        // The holder is cached in the tag, so the view lookups run once per layout.
        if (pagerLayout.getTag() == null) {
            viewHolder = new AlbumViewHolder();
            viewHolder.albumImage = (ImageView) pagerLayout.findViewById(R.id.player_album_image);
            viewHolder.lyricsButton = pagerLayout.findViewById(R.id.lyrics_btn);
            viewHolder.photoButton = pagerLayout.findViewById(R.id.photo_btn);

            pagerLayout.setTag(viewHolder);
        } else {
            viewHolder = (AlbumViewHolder) pagerLayout.getTag();
        }

        final int playListSize = playList == null ? 0 : playList.size();

        // An empty list leaves the page blank, with no image load and no button listeners.
        if (playListSize == 0) {
            return pagerLayout;
        }

        // 페이지 3500이 플레이리스트의 첫 번째 아이템에 해당한다.
        int posIndex;
        // Example with 5 items: page 3502 gives 2 % 5 = 2. Page 3498 gives pos 2 and index 5 - 2 =
        // 3, counting backwards from index 0. Page 3495 gives pos 0 and index 0.
        if (position >= 3500) {
            posIndex = Math.abs(position - 3500) % playListSize;
        } else {
            int pos = Math.abs(position - 3500) % playListSize;
            posIndex = pos == 0 ? 0 : playListSize - pos;
        }
        PlayListItem item = playList.get(posIndex);

        if (item != null) {
            Track track = item.getTrack();
            if (track != null) {
                loadAlbumImage(track, viewHolder.albumImage);
            }

            // The photo button is shown only for tracks that TrackUtils.isRegularRemote accepts.
            ViewUtils.setVisible(viewHolder.photoButton, TrackUtils.isRegularRemote(track));
        }

        ViewClickHelper.setClickListener(viewHolder.lyricsButton, clickListener);
        ViewClickHelper.setClickListener(viewHolder.photoButton, clickListener);

        // The pager finds this page again through isViewFromObject, which compares it with the
        // returned object.
        container.addView(pagerLayout, 0);

        // 재사용 레이아웃이 없다면 preload한다.
        if (recycledViews.size() == 0) {
            // Refills a drained pool in the background so a later page can reuse a layout.
            preloadView();
        }
        return pagerLayout;
    }

    /**
     * 엘범 이미지 로딩
     *
     * @param item 트랙
     */
    private void loadAlbumImage(Track item, ImageView imageView) {
        // Loads the album image from getAlbumImageUrl(true) with a default placeholder, no
        // transition and full disk caching. The cache signature is defUrl, so a different album
        // URL gets a fresh entry. Tracks that TrackUtils.isLocalOrNdrive accepts load that image
        // alone. Other tracks also load getThumbnailImageUrl as a Glide thumbnail, which shows
        // until the main image arrives. Any exception while building the request shows the default
        // image instead.
        if (fragmentRef.get() == null) {
            return;
        }

        try {
            String defUrl = item.getAlbumImageUrl();
            String thumbnailUrl = item.getAlbumImageUrl(true);

            com.bumptech.glide.RequestBuilder<Drawable> thumbnailRequester = imageLoader.loadModel(ImageSourceInfo.create(thumbnailUrl, true))
                                                        .transition(GenericTransitionOptions.withNoTransition()).apply(new com.bumptech.glide.request.RequestOptions()
                            .placeholder(R.drawable.player_img_album_default_wt).signature(new com.bumptech.glide.signature.ObjectKey(defUrl))
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).dontTransform());

            if (TrackUtils.isLocalOrNdrive(item)) {
                thumbnailRequester.into(imageView);
            } else {
                String remoteUrl = item.getThumbnailImageUrl();
                thumbnailRequester.thumbnail(imageLoader.loadString(remoteUrl)
                                                .apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).dontTransform())).into(imageView);
            }

        } catch (Exception e) {
            imageView.setImageResource(R.drawable.player_img_album_default_wt);
        }
    }

    /**
     * 앨범사진 더보기 요청
     */
    final void requestAlbumImages(final int albumId) {
        if (albumId <= 0) {
            return;
        }

        // Runs through requestManager so that release can cancel it. The photo stream opens in
        // PhotoViewer only if the fragment is still alive and the stream count is above zero.
        requestManager.run(new NetworkServiceRequest<AlbumImageStreamResponse, AlbumApi>(
                RestfulApiType.ALBUM, AlbumApi.class) {
            @Override
            protected void requestWith(AlbumApi api, RequestResultHandler listener) {
                api.getImageStream(albumId).enqueue(new RetrofitCallback<>(listener));
            }

            @Override
            public void onRequestSuccess(@NonNull AlbumImageStreamResponse response) {
                MusicPlayerFragment fragment = fragmentRef.get();
                if (!IntentHelper.isFragmentAlive(fragment)) {
                    return;
                }

                if (response.getStreamResult().getAlbumImageStreamTotalCount() > 0) {
                    PhotoViewer.show(fragment.getActivity(), response.getStreamResult().getAlbumImageStreams());
                }
            }
        });
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!ViewClickHelper.isClickAllowed(v)) {
                return;
            }

            int id = v.getId();
            // The album id comes from the player's current item, not from the item of the tapped
            // page.
            PlayListItem playListItem = PlayListManager.getCurrentPlayListItem();
            if (playListItem == null) {
                return;
            }

            switch (id) {
                case R.id.photo_btn:
                    requestAlbumImages(playListItem.getTrack().getAlbumId());
                    break;
                default:
                    // Any other id, meaning the lyrics button or the page itself when clickable is
                    // false, opens the lyrics screen after 300 ms.
                    v.postDelayed(() -> showLyricsScreen(), 300);
                    break;
            }
        }

        private void showLyricsScreen() {
            MusicPlayerFragment fragment = fragmentRef.get();
            if (IntentHelper.isFragmentAlive(fragment)) {
                fragment.setScreenMode(IMusicPlayerScreenPanel.ScreenMode.LYRICS);
                NClickSender.getInstance().requestClick("ply.lyli");
            }

        }
    };

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Removed pages are recycled through ViewRecycler and not returned to recycledViews, which
        // only preloading refills.
        ViewRecycler.recycleViewTree(view);
    }

    /**
     * Frees what the adapter holds: pooled layouts, the list, pending album-photo requests and its
     * Glide requests.
     */
    void release() {
        if (recycledViews != null) {
            recycledViews.clear();
        }

        if (playList != null) {
            playList.clear();
        }

        if (requestManager != null) {
            requestManager.cancelAll();
        }

        if (imageLoader != null){
            imageLoader.onDestroy();
        }
    }


    /**
     * Returns the page in the starting block for the first item with this id, that is index + 3500
     * (index 2 gives 3502), or -1 if no item matches.
     */
    int findPositionByItemId(long itemId) {
        if (playList == null) {
            return -1;
        }

        final int playListSize = playList.size();

        for (int i = 0; i < playListSize; i++) {

            PlayListItem item = playList.get(i);
            if (item != null && item.getItemId() == itemId) {
                return i + 3500;
            }
        }
        return -1;
    }

    /**
     * Copies the given items, and null leaves the list empty.
     */
    void setPlayList(List<PlayListItem> items) {
        playList.clear();
        if (items != null) {
            playList.addAll(items);
        }
    }

    public int getPlayListSize() {
        return playList.size();
    }

    /**
     * Takes a playlist index, not a pager position; an index out of range makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    PlayListItem getPlayListItem(int position) {
        return playList.get(position);
    }
}
