/*
 * Shows how much of the storage volume holding a given directory is free, used by other data, and
 * taken by that directory, as three text labels and a two-layer progress bar. setPath stores the
 * directory and calls updateStorageInfo. That method reads sizes through the storage and file
 * helpers, writes the labels, then fills the bar, and it can be called again later to refresh. A
 * check mark appears when the directory is the current stream cache directory.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.playback.proxyserver.StreamCacheManager;
import com.nhn.android.music.utils.FileUtils;
import com.nhn.android.music.utils.StorageUtils2;
import com.nhn.android.music.utils.StringUtils;

import java.io.File;

public class StorageUsageView extends RelativeLayout {

    private TextView titleView;
    private View selectedMark;
    private TextView freeSizeView;
    private TextView usedSizeView;
    private TextView inputDirSizeView;
    private ProgressBar usageProgressBar;

    /**
     * Directory being measured; while it is null, updateStorageInfo does nothing.
     */
    private File path;

    public StorageUsageView(Context context) {
        super(context);
        initViews(context);
    }

    public StorageUsageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public StorageUsageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.storage_usage_view, this, true);

        titleView = (TextView) findViewById(R.id.title_view);
        selectedMark = findViewById(R.id.storage_selected_mark);
        freeSizeView = (TextView) findViewById(R.id.free_size_view);
        inputDirSizeView = (TextView) findViewById(R.id.input_dir_size_view);
        usedSizeView = (TextView) findViewById(R.id.used_size_view);
        usageProgressBar = (ProgressBar) findViewById(R.id.storage_usage_progress_bar);

        // A max of 1000 gives the bar tenth-of-a-percent resolution, and the progress values in
        // updateStorageInfo are scaled to match.
        usageProgressBar.setMax(1000);
    }

    public void setPath(File path) {
        this.path = path;
        updateStorageInfo();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void updateStorageInfo() {
        if (path == null) {
            return;
        }

        // File.equals compares path names, so an equivalent path spelled differently does not show
        // the mark.
        if (path.equals(StreamCacheManager.getCacheDir())) {
            selectedMark.setVisibility(VISIBLE);
        } else {
            selectedMark.setVisibility(GONE);
        }

        long totalSpace = StorageUtils2.getTotalSpace(path.getAbsolutePath());
        long freeSpace = StorageUtils2.getAvailableSpace(path.getAbsolutePath());
        long inputDirSize = FileUtils.getDirectorySize(path.getAbsolutePath());
        long usedSpace = totalSpace - freeSpace;
        // Space used by everything except the measured directory. For example, total 100 GB, free
        // 40 GB and directory 10 GB give used 60 GB and other 50 GB.
        long otherInputSpace = usedSpace - inputDirSize;

        freeSizeView.setText(getContext().getString(R.string.storage_usage_available, StringUtils.formatFileSize(freeSpace, true)));
        usedSizeView.setText(getContext().getString(R.string.storage_usage_used, StringUtils.formatFileSize(otherInputSpace, true)));
        inputDirSizeView.setText(getContext().getString(R.string.storage_usage_cache, StringUtils.formatFileSize(inputDirSize, true)));

        // A non-empty cache is shown as at least 1% of the bar
        if (inputDirSize != 0 && inputDirSize < ((long) (totalSpace * 0.01))) {
            // The labels were already set from the real sizes, so this padding changes only the
            // bar. With total 100 GB, free 40 GB and a 0.2 GB directory, the shortage is 0.8 GB,
            // the directory becomes 1 GB and free drops to 39.2 GB.
            long shortage = ((long) (totalSpace * 0.01)) - inputDirSize;
            inputDirSize += shortage;
            freeSpace -= shortage;
        }

        // Recomputed so that the padded directory share comes out of free space, not out of other
        // data.
        usedSpace = totalSpace - freeSpace;
        // Primary progress is other data and secondary progress is all used space, so the
        // directory shows as the band between them. With 50 GB other and 60 GB used out of 100 GB,
        // the values are 500 and 600.
        usageProgressBar.setProgress((int) ((usedSpace - inputDirSize) / (double) totalSpace * 1000));
        usageProgressBar.setSecondaryProgress((int) (usedSpace / (double) totalSpace * 1000));
    }
}
