/*
 * Genre list adapter with no behavior of its own; the constructor hands the context, view type and
 * item listener straight to DefaultSimpleListAdapter.
 */
package com.nhn.android.music.genre;

import android.content.Context;

import com.nhn.android.music.view.component.list.DefaultSimpleListAdapter;
import com.nhn.android.music.view.component.list.DefaultSimpleListViewType;
import com.nhn.android.music.view.component.list.ItemListener;

public class GenericGenreListView<T> extends DefaultSimpleListAdapter<T, ItemListener> {


    public GenericGenreListView(Context context, DefaultSimpleListViewType viewType, ItemListener itemListener) {
        super(context, viewType, itemListener);
    }


}
