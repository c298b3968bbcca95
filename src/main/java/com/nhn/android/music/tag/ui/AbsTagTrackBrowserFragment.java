/*
 * Abstract base fragment for browsing tagged tracks. It keeps a TagTrackListener for subclasses
 * and requires them to handle track selection and report tag loading.
 */
package com.nhn.android.music.tag.ui;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.view.activities.BaseFragment;

public abstract class AbsTagTrackBrowserFragment extends BaseFragment {
    protected TagTrackListener listener;

    public void setListener(TagTrackListener listener) {
        this.listener = listener;
    }

    public abstract void onTrackSelected(Track track);

    public abstract boolean isTagLoaded();
}
