/*
 * Fragment that relays its lifecycle to an optional ComponentGroup and records view creation in a
 * ComponentState that starts at -1 and becomes 0 in onCreateView.
 */
package com.nhn.android.guitookit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.baseapi.ComponentGroup;
import com.nhn.android.baseapi.ComponentState;

public class AutoFragment extends Fragment {
    boolean hasPendingLayout = false;

    ComponentState viewState = new ComponentState(-1);
    protected ComponentGroup lifecycleListener = null;

    public AutoFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewState.setState(0);
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        if (lifecycleListener != null) {
            lifecycleListener.start();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (lifecycleListener != null) {
            lifecycleListener.pause();
        }

    }

    @Override
    public void onDestroy() {
        // Destroy is forwarded before super.onDestroy, the reverse of resume and pause, which are
        // forwarded only after the fragment's own callback has run.
        if (lifecycleListener != null) {
            lifecycleListener.destroy();
        }

        super.onDestroy();
    }

}
