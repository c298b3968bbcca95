/*
 * Base pager adapter that inflates one album-art page per position and starts a Glide load of that
 * track's image into it. Subclasses decide how many positions exist and how a position maps to an
 * index in items. getItemIndex drives both getItem and the image binding, while getCenterPosition
 * shifts indexOfItem's list index back into a pager position. Subclasses may decorate each
 * inflated page through onItemViewCreated, which runs after the image load is requested and before
 * the page joins the container.
 */
package com.nhn.android.music.screenlock.albumpager;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.imageloader.ImageSourceInfo;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public abstract class AlbumPagerAdapter extends PagerAdapter {

    private static final String TAG = "b";

    protected List<PlayListItem> items = new ArrayList<>();

    /**
     * Replaces the contents in place rather than the list object, so a list obtained from getItems
     * reflects later calls.
     */
    public void setItems(List<PlayListItem> itemList) {
        synchronized (this) {
            items.clear();
            items.addAll(itemList);
        }
    }

    public List<PlayListItem> getItems() {
        return items;
    }

    public PlayListItem getItem(int position) {
        int index = getItemIndex(position);
        // A mapped index outside the list, which includes any index while the list is empty,
        // yields null.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.lock_screen_album_item, null);

        bindAlbumImage(view, position);
        onItemViewCreated(view);

        // The page itself is returned as the key object, which isViewFromObject and destroyItem
        // rely on.
        container.addView(view, 0);

        return view;
    }

    private void bindAlbumImage(View view, int position) {
        try {
            ImageView albumImage = (ImageView) view.findViewById(R.id.player_album_image);
            int albumIdx = getItemIndex(position);
            // The subclasses' mappings can return items.size() (or 0 for an empty list), and this
            // bound stops those before get.
            if (albumIdx >= items.size()) {
                return;
            }

            PlayListItem item = items.get(albumIdx);
            if (item == null || item.getTrack() == null) {
                return;
            }

            Track t = item.getTrack();

            String cacheUri = t.getAlbumImageUrl();
            // The image is requested from the URL variant returned with true, while the plain URL
            // is used as the Glide signature, so the cache key follows the plain URL.
            String reqUri = t.getAlbumImageUrl(true);

            MusicGlide.with(MusicApplication.getAppContext())
                    .load(ImageSourceInfo.create(reqUri))
                    .signature(new com.bumptech.glide.signature.ObjectKey(cacheUri))
                    .transition(GenericTransitionOptions.withNoTransition())
                    .dontTransform()
                    .placeholder(R.drawable.player_img_album_default_wt)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(albumImage);
        } catch (Exception e) {
            // Any failure during binding, such as a layout without the expected ImageView, is
            // logged and leaves the page showing whatever it had.
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int indexOfItem(PlayListItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (item.equals(items.get(i))) {
                // Returns the first equal item's list index offset by the center. For example,
                // index 2 in the circular adapter becomes 3500 + 2 = 3502, and the result is -1
                // when the item is absent.
                return i + getCenterPosition();
            }
        }
        return -1;
    }

    public abstract int getCenterPosition();

    public abstract int getItemIndex(int position);

    protected void onItemViewCreated(View view) {
    }
}
