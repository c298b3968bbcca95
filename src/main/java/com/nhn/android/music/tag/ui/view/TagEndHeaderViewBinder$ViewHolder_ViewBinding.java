package com.nhn.android.music.tag.ui.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.TagTextView;

/**
 * Binds the tag name and owner views on top of the base header bindings.
 */
public class TagEndHeaderViewBinder$ViewHolder_ViewBinding extends ScrollableHeaderViewHolder_ViewBinding {
    private com.nhn.android.music.tag.ui.view.TagEndHeaderViewBinder$ViewHolder holder;

    @UiThread
    public TagEndHeaderViewBinder$ViewHolder_ViewBinding(com.nhn.android.music.tag.ui.view.TagEndHeaderViewBinder$ViewHolder holder, View view) {
        super(holder, view);
        this.holder = holder;
        holder.tagName = Utils.findRequiredViewAsType(view, R.id.tag_name, "field \'tagName\'", TagTextView.class);
        holder.extra = Utils.findRequiredViewAsType(view, R.id.extra, "field \'extra\'", TextView.class);
    }

    @Override
    public void unbind() {
        com.nhn.android.music.tag.ui.view.TagEndHeaderViewBinder$ViewHolder holder = this.holder;
        if(holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.tagName = null;
            holder.extra = null;
            // The base bindings are released only after this class clears its own fields.
            super.unbind();
        }
    }
}
