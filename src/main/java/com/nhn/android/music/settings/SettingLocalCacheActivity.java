/*
 * Each StorageUsageView gets a title and a cache directory in onCreate and recomputes its usage
 * through updateStorageInfo. refreshStorageInfo runs on every resume and after each location
 * change or clear, so the numbers follow the latest state. Without an SD card the secondary view
 * is hidden, and refreshStorageInfo checks that visibility to skip it.
 */
package com.nhn.android.music.settings;

import android.os.Bundle;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.playback.proxyserver.StreamCacheManager;
import com.nhn.android.music.utils.StorageUtils2;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.component.StorageUsageView;

/**
 * 설정 -> 캐시 관리. Shows how much of each storage the streaming cache takes, lets the user pick the
 * storage the cache is written to (the SD card only when there is one) and clears the cache.
 */
public class SettingLocalCacheActivity extends ParentsActivity {

    private StorageUsageView primaryStorageView;

    private StorageUsageView secondaryStorageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_local_cache);

        setWindowStyle();

        primaryStorageView = (StorageUsageView) findViewById(R.id.setting_cache_primary_storage);
        primaryStorageView.setTitle(StorageUtils2.EXTERNAL_STORAGE_PATH);
        primaryStorageView.setPath(StreamCacheManager.getPrimaryCacheDir());
        // Choosing the primary storage passes false; the SD card view below passes true.
        primaryStorageView.setOnClickListener(view -> selectCacheLocation(false));

        secondaryStorageView = (StorageUsageView) findViewById(R.id.setting_cache_secondary_storage);
        if (StorageUtils2.hasSdCard()) {
            secondaryStorageView.setTitle(StorageUtils2.SDCARD_PATH);
            secondaryStorageView.setPath(StreamCacheManager.getSecondaryCacheDir());
            secondaryStorageView.setOnClickListener(view -> selectCacheLocation(true));
        } else {
            // Hidden rather than removed, so the field stays usable and refreshStorageInfo simply
            // skips it.
            secondaryStorageView.setVisibility(View.GONE);
        }

        findViewById(R.id.setting_cache_clear_btn).setOnClickListener(view -> clearCache());

        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this fills the views on first display and again after
        // returning from other screens.
        refreshStorageInfo();
    }

    /**
     * Only new cache files go to the chosen storage; files already cached stay where they are.
     */
    private void selectCacheLocation(boolean sdCard) {
        // The choice is saved first, then the cache manager's directory is updated and the usage
        // redrawn.
        PreferenceHelper.getInstance().setLocalCacheLocation(sdCard);
        StreamCacheManager.updateCacheDir();
        refreshStorageInfo();
    }

    private void clearCache() {
        // A refresh follows the clear so the views show the freed space.
        StreamCacheManager.clearCache();
        refreshStorageInfo();
    }

    private void refreshStorageInfo() {
        primaryStorageView.updateStorageInfo();
        // Checked by visibility, so with no SD card only the primary view is updated.
        if (secondaryStorageView.getVisibility() == View.VISIBLE) {
            secondaryStorageView.updateStorageInfo();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so closing uses the same fade as opening.
        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }
}
