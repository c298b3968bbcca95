/*
 * Contract for supplying RecyclerView view holders, header binding, item ids, view types and item
 * counts by position.
 */
package com.nhn.android.music.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface ItemAdapter<VH extends RecyclerView.ViewHolder> {

    VH createViewHolder(ViewGroup parent);

    void bindHeader(VH holder, int position);

    int getDataSize();

    long getItemIdAt(int position);

    int getItemViewTypeAt(int position);

    int getItemCount();

}
