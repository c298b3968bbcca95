/*
 * View holder for the compilation label row; each listener request builds a new
 * CompilationLabelViewBinder tied to this holder and ignores any listener passed in.
 */
package com.nhn.android.music.tag.ui.view;

import android.view.View;

import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

public class CompilationLabelViewHolder extends BaseComponentViewHolder<TagEventListener, Object> {


    public CompilationLabelViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public ItemListener<TagEventListener, Object> createListener(ItemListener listener) {
        return new CompilationLabelViewBinder(this);
    }
}
