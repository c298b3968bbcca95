/*
 * Binder for a static compilation label row; binding and start do nothing, so the row shows only
 * what its inflated layout contains.
 */
package com.nhn.android.music.tag.ui.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.binder.SingleItemListener;

public class CompilationLabelViewBinder extends SingleItemListener<TagEventListener> {

    protected final CompilationLabelViewHolder viewHolder;

    public CompilationLabelViewBinder(CompilationLabelViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onBindItem(TagEventListener data) {

    }

    @Override
    public void onStart() {

    }

    /**
     * Inflates against the parent to get its layout params but does not attach, leaving attachment
     * to the list.
     */
    public static CompilationLabelViewHolder createViewHolder(ViewGroup parent) {
        return new CompilationLabelViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_tag_compilation_label, parent, false));
    }
}
