/*
 * Reports cast support from the application-wide setting, the same for every fragment.
 */
package com.nhn.android.music.view.activities;

import com.nhn.android.music.MusicApplication;

/**
 * Fragment base for screens that may hand playback to a cast device.
 */
public abstract class CastSupportFragment extends BaseFragment {

    public boolean isCastSupported() {
        return MusicApplication.isCastEnabled();
    }
}
