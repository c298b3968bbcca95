/*
 * Genre row holder for the labelled layout. It adds the label TextView and makes createListener
 * return a GenreLabelAdapter tied to this holder, so its rows get the label binding instead of the
 * plain genre binding.
 */
package com.nhn.android.music.genre;

import android.view.View;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.list.ItemListener;

public class GenreLabelViewHolder extends GenreViewHolder {

    public TextView labelText;

    public GenreLabelViewHolder(View view) {
        super(view);
        labelText = (TextView)view.findViewById(R.id.label);
    }

    @Override
    public AbstractItemListener<ItemListener<GenreInfo>, GenreInfo> createListener(com.nhn.android.music.view.component.binder.ItemListener binder) {
        return new GenreLabelAdapter(this);
    }

}
