package com.nhn.android.music.mymusic.cart;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.TrackThumbView;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;

/**
 * Looks up each cart view by id and assigns it to the holder. unbind nulls them again.
 */
public class CartTrackItemViewBinder$ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
  private CartTrackItemViewBinder.ViewHolder target;

  @UiThread
  public CartTrackItemViewBinder$ViewHolder_ViewBinding(CartTrackItemViewBinder.ViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or the view has another
    // type.
    target.thumbnailView = Utils.findRequiredViewAsType(source, R.id.track_thumb_view, "field 'thumbnailView'", TrackThumbView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.iconLock = Utils.findRequiredViewAsType(source, R.id.img_lock, "field 'iconLock'", ImageView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.cart_item_state, "field 'state'", TextView.class);
  }

  @Override
  public void unbind() {
    CartTrackItemViewBinder.ViewHolder target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnailView = null;
    target.title = null;
    target.subtitle = null;
    target.iconLock = null;
    target.state = null;

    // The subclass fields are cleared before the parent's bindings are released.
    super.unbind();
  }
}
