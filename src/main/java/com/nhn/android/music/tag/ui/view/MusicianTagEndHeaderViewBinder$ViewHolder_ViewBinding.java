package com.nhn.android.music.tag.ui.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.TagTextView;

/**
 * Binds the header's own views after the superclass binds its views. unbind clears them and then
 * calls the superclass.
 */
public class MusicianTagEndHeaderViewBinder$ViewHolder_ViewBinding extends ScrollableHeaderViewHolder_ViewBinding {
  private MusicianTagEndHeaderViewBinder$ViewHolder holder;

  @UiThread
  public MusicianTagEndHeaderViewBinder$ViewHolder_ViewBinding(MusicianTagEndHeaderViewBinder$ViewHolder holder, View holderView) {
    // The superclass binds its fields first, so they are set before the fields below.
    super(holder, holderView);
    this.holder = holder;
    // Each field is looked up by its id. The quoted text names the field.
    holder.tagName = butterknife.internal.Utils.findRequiredViewAsType(holderView, R.id.tag_name, "field 'tagName'", TagTextView.class);
    holder.extra = butterknife.internal.Utils.findRequiredViewAsType(holderView, R.id.extra, "field 'extra'", TextView.class);
    holder.infoView = butterknife.internal.Utils.findRequiredView(holderView, R.id.musicns_info, "field 'infoView'");
    holder.infoEditView = butterknife.internal.Utils.findRequiredView(holderView, R.id.musicns_info_edit, "field 'infoEditView'");
    holder.messageTextView = butterknife.internal.Utils.findRequiredViewAsType(holderView, R.id.musicns_text, "field 'messageTextView'", TextView.class);
    holder.editTextView = butterknife.internal.Utils.findRequiredViewAsType(holderView, R.id.musicns_input, "field 'editTextView'", EditText.class);
    holder.textClearBtn = butterknife.internal.Utils.findRequiredViewAsType(holderView, R.id.edit_text_cancel_btn, "field 'textClearBtn'", ImageView.class);
    holder.editViewIcon = butterknife.internal.Utils.findRequiredViewAsType(holderView, R.id.edit_view, "field 'editViewIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    MusicianTagEndHeaderViewBinder$ViewHolder holder = this.holder;
    // Unbinding is allowed once. A second call throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The holder reference is cleared before its fields, so a repeated unbind is caught above.
    this.holder = null;

    holder.tagName = null;
    holder.extra = null;
    holder.infoView = null;
    holder.infoEditView = null;
    holder.messageTextView = null;
    holder.editTextView = null;
    holder.textClearBtn = null;
    holder.editViewIcon = null;

    // The superclass unbinds last, after this class's fields are cleared, which reverses the
    // binding order.
    super.unbind();
  }
}
