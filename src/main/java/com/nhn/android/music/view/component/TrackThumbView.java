/*
 * Inflates a thumbnail layout chosen by a styled attribute, falling back to the default track
 * thumbnail layout, and keeps the thumbnail image and sticker text found in it. StickerType ties
 * each sticker kind to the string resource for its label.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.ResourceIds;

public class TrackThumbView extends FocusStrokeRelativeLayout {

  private ImageView thumbnailImage;
  TextView stickerText;

  public TrackThumbView(Context context) {
    this(context, null);
  }

  public TrackThumbView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TrackThumbView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // Reads index 0 of the TrackThumbnail styleable, so that array's first entry has to be the
    // layout reference.
    TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.TrackThumbnail, 0, 0);
    int trackThumbnailLayoutResId = a.getResourceId(0, R.layout.default_track_thumbnail_layout);
    // Recycled before inflating, since only the resource id is needed from it.
    a.recycle();

    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(trackThumbnailLayoutResId, this, true);

    thumbnailImage = (ImageView) findViewById(R.id.thumbnail_image);
    // Either lookup yields null when the chosen layout lacks that id.
    stickerText = (TextView) findViewById(R.id.sticker_text);
  }

  public ImageView getImageView() {
    return thumbnailImage;
  }

  public enum StickerType {
    NAVER_CLOUD(R.string.listitem_sticker_ndrive),
    DOWNLOAD_MP3(R.string.listitem_sticker_mp3),
    LOCAL(R.string.listitem_sticker_local),
    EXPIRED(R.string.listitem_sticker_termination),
    UNAUTHORIZED(R.string.listitem_sticker_no_right),
    MUSICIAN_LEAGUE(R.string.listitem_sticker_musician_league),
    MUSIC_PLUG(R.string.listitem_sticker_plug),
    HQS(R.string.listitem_sticker_hd),
    FILE_NOT_FOUND(R.string.listitem_sticker_file_not_found),
    /**
     * These two carry no string resource, since -1 and 0 are not valid resource ids, so textResId
     * needs checking before it is resolved.
     */
    RENT_USABLE_PERIOD(-1),
    UNDEFINED(0);

    @StringRes
    int textResId;

    private StickerType(@StringRes int textResId) {
      this.textResId = textResId;
    }

  }

}
