/*
 * Shared click handler for the indicator's three buttons. It maps the view id to TODAY, TAG or
 * MY_MUSIC and forwards that type to the indicator's current listener.
 */
package com.nhn.android.music.home;

import android.view.View;

import com.nhn.android.music.R;

class IndicatorClickListener implements View.OnClickListener{

    final HomeCategoryIndicator indicator;

    IndicatorClickListener(HomeCategoryIndicator indicator) {
        this.indicator=indicator;
    }

    @Override
    public void onClick(View v) {
        // The listener is read on every click, so one set or replaced later still takes effect.
        // Ids other than the three buttons fall through the switch and are ignored.
        if (indicator.listener == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.home_indicator_home_btn:
                indicator.listener.onItemClicked(MainHomeFragment.HomeCategoryType.TODAY);
                break;

            case R.id.home_indicator_jamm_btn:
                indicator.listener.onItemClicked(MainHomeFragment.HomeCategoryType.TAG);
                break;

            case R.id.home_indicator_my_btn:
                indicator.listener.onItemClicked(MainHomeFragment.HomeCategoryType.MY_MUSIC);
                break;
        }

    }
}
