package com.nhn.android.music.mymusic.cloud;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;

/**
 * Folder rows: a click passes the folder's fileUrl to the listener so it can navigate into that
 * path.
 */
public class CloudListFolderItemViewBinder extends DefaultListComponent<CloudPathListener, Track> {

    private final ViewHolder holder2;

    public CloudListFolderItemViewBinder(ViewHolder viewHolder) {
        super(viewHolder);

        this.holder2 = viewHolder;
    }

    @Override
    protected void onItemClick(View view, int eventResult, CloudPathListener cloudPathListener, Track track, int position) {
        cloudPathListener.onPathSelected(track.getStringValue("fileUrl"));
    }

    @Override
    public void onBindAt(CloudPathListener obj, Track item, int position) {
        holder2.folderName.setText(item.getStringValue("displayName"));
        // In edit mode the click listener is removed, so folders cannot be opened while items are
        // being selected.
        holder2.itemView.setOnClickListener(isEditable(obj) ? null : getClickListener());
    }

    public static ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.naver_cloud_list_folder, parent, false));
    }

    public static class ViewHolder extends DefaultListViewHolder<CloudPathListener, Track> {

        @BindView(R.id.folder_name)
        public TextView folderName;

        public ViewHolder(View view) {
            super(view);
        }

        @Override
        public ItemListener createListener(ItemListener itemListener) {
            return createBinder(itemListener);
        }

        /**
         * Builds a new binder for this holder; the listener that is passed in is not used.
         */
        public AbstractItemListener<CloudPathListener, Track> createBinder(ItemListener itemListener) {
            return new CloudListFolderItemViewBinder(this);
        }
    }
}
