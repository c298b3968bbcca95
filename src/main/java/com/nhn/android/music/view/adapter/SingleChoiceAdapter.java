/*
 * Adapter that shows a fixed array of labels as single-choice rows and checks only the row whose
 * position equals the index given at construction. Both the array and the index are final with no
 * setters, so another selection needs a new adapter.
 */
package com.nhn.android.music.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.nhn.android.music.R;

public class SingleChoiceAdapter extends BaseAdapter {

    protected Context mContext;

    private final String[] mItems;

    private final int checkedIndex;

    public SingleChoiceAdapter(final Context context, final int checkedIndex, final String[] items) {
        super();
        this.mContext = context;
        this.checkedIndex = checkedIndex;
        this.mItems = items;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = View.inflate(mContext, R.layout.custom_single_choice_layout, null);
        }

        CheckedTextView textView = (CheckedTextView) view.findViewById(R.id.single_choice_textview);
        textView.setText(mItems[position]);

        // Checked is set both ways because rows are recycled; an index outside the array checks no
        // row.
        if (checkedIndex == position) {
            textView.setChecked(true);
        } else {
            textView.setChecked(false);
        }

        return view;
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public Object getItem(final int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
}
