/*
 * A blank page that closes the lock screen when tapped. onCreateView returns a bare FrameLayout,
 * and onViewCreated makes a tap on it finish the hosting activity. newInstance attaches an empty
 * argument bundle.
 */
package com.nhn.android.music.screenlock;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LockScreenEmpty extends Fragment {

    public static LockScreenEmpty newInstance() {
        Bundle args = new Bundle();

        LockScreenEmpty fragment = new LockScreenEmpty();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code instead of inflated, so no layout file is involved; the activity is
        // attached while the view is being created.
        return new FrameLayout(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        // A tap anywhere on this page closes the whole activity, not only this fragment.
        getActivity().finish();
    }
}
