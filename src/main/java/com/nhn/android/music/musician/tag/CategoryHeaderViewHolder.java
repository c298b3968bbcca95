/*
 * Holds the header row view for a category in a RecyclerView, keeping its category-name TextView
 * so the adapter can set the letter text.
 */
package com.nhn.android.music.musician.tag;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.music.R;

public class CategoryHeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView categoryName;

    public CategoryHeaderViewHolder(View itemView) {
        super(itemView);
        this.categoryName = (TextView) itemView.findViewById(R.id.category_name);
    }
}
