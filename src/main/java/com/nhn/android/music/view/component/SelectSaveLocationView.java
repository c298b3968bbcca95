/*
 * Provides a folder browser that shows the current path, an "up" entry and the subdirectories of
 * the current folder. currentFolderPath is the only navigation state: tapping a folder or the up
 * entry calls updateFolderInfo, which resets the path, the up entry and the adapter contents.
 * Until a caller first invokes updateFolderInfo, the path is null and the list is empty.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.utils.FileUtils;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.view.adapter.FolderAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * 파일 저장 위치를 선택할 수 있는 화면을 제공한다
 */
public class SelectSaveLocationView extends LinearLayout {

    TextView currentLocationText;
    TextView upLocationText;
    ListView folderListView;
    String currentFolderPath;

    FolderAdapter folderAdapter;
    Context context;

    public SelectSaveLocationView(Context context) {
        this(context, null);
        this.context = context;
    }

    public SelectSaveLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching, so that the views can be looked up before the whole tree is
        // added as a single child at the end of the constructor.
        View contentView = inflater.inflate(R.layout.dialog_select_save_location, this, false);
        currentLocationText = (TextView) contentView.findViewById(R.id.textview_current_location);
        upLocationText = (TextView) contentView.findViewById(R.id.textview_up_location);
        folderListView = (ListView) contentView.findViewById(R.id.listview_folder_list);
        LinearLayout listEmptyView = (LinearLayout) contentView.findViewById(R.id.layout_list_empty_view);
        // The empty view takes the list's place whenever the adapter has no folders.
        folderListView.setEmptyView(listEmptyView);

        folderAdapter = new FolderAdapter(this.context);
        folderListView.setAdapter(folderAdapter);

        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NClickSender.getInstance().requestClick("sdf.folder");
                File file = (File)folderAdapter.getItem(position);
                String name = file.getName();
                // Avoids a double slash at the root: "/" plus "music" gives "/music", while
                // "/sdcard" plus "music" gives "/sdcard/music".
                String newFolderPath = "/".equals(currentFolderPath) ? currentFolderPath + name : currentFolderPath
                    + '/' + name;
                updateFolderInfo(newFolderPath);
            }
        });

        this.addView(contentView);
    }

    public String getCurrentFolderPath() {
        return currentFolderPath;
    }

    public void updateFolderInfo(String folderPath) {
        Logger2.debug("test", "updateFolderInfo path : " + folderPath);
        // A null or empty path falls back to the root "/".
        currentFolderPath = TextUtils.isEmpty(folderPath) ? "/" : folderPath;

        currentLocationText.setText(currentFolderPath);

        // At the root, the up entry is disabled and its listener removed, so it cannot navigate
        // any higher.
        if ("/".equals(currentFolderPath) || TextUtils.isEmpty(currentFolderPath)) {
            upLocationText.setText(context.getString(R.string.top_folder));
            upLocationText.setEnabled(false);
            upLocationText.setOnClickListener(null);
        }
        else {

            // Computed once per update and captured by the click listener, so the up action goes
            // to the parent of the folder shown at this moment.
            final String parentPath = FileUtils.getParentPath(currentFolderPath);

            upLocationText.setText(context.getString(R.string.up_folder_list));
            upLocationText.setEnabled(true);
            upLocationText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NClickSender.getInstance().requestClick("sdf.up");
                    updateFolderInfo(parentPath);
                }
            });

        }

        // Subdirectories are read again from storage on every update, and the adapter's list is
        // then replaced.
        ArrayList<File> subDirectories = FileUtils.listSubDirectories(currentFolderPath);
        folderAdapter.setFiles(subDirectories);
        folderAdapter.notifyDataSetChanged();
    }
}
