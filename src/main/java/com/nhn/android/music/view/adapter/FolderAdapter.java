/*
 * Lists folder entries by name, one row per File in files. getView inflates a row only when none
 * is reused, then always builds a fresh holder with initViewHolder and fills it with bindView.
 */
package com.nhn.android.music.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nhn.android.music.R;

import java.io.File;
import java.util.ArrayList;

public class FolderAdapter extends BaseAdapter {

    /**
     * Public and final: setFiles replaces its contents rather than the reference.
     */
    public final ArrayList<File> files = new ArrayList<File>();
    private final Context context;

    public FolderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions throw; there is no null fallback.
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Copies the given entries; a null argument throws, and no redraw is requested here.
     */
    public void setFiles(ArrayList<File> files) {
        this.files.clear();
        this.files.addAll(files);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(context, R.layout.list_item_folder, null);
        }
        // Runs for reused views too, so each call replaces the tag with a new holder.
        initViewHolder(position, view);
        bindView(position, view);
        return view;
    }

    public void initViewHolder(int position, View convertView) {
        FolderViewHolder holder = new FolderViewHolder();
        holder.nameView = (TextView)convertView.findViewById(R.id.textview_listviewitem);
        convertView.setTag(holder);
    }

    public void bindView(int position, View convertView) {
        FolderViewHolder holder = (FolderViewHolder)convertView.getTag();
        // Skips rows without a holder or with a null file entry.
        if (holder == null) {
            return;
        }
        File file = files.get(position);
        if (file == null) {
            return;
        }
        holder.nameView.setText(file.getName());
    }
}
