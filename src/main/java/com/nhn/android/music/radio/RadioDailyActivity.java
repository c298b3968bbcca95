/*
 * Screen that lists the daily radio stations grouped by category. Each onResume shows a progress
 * dialog and requests the list through a ServiceRequest. The response goes to dailyListCallback,
 * which clears contentLayout and calls addCategoryViews once per category. Each call appends
 * separator lines, a title, a two-column station grid and a spacer. Tapping a station sends a
 * click code that depends on whether its grid belongs to the first category, then opens the radio
 * player with the station's seed. The two title buttons open the radio home or the main holder
 * screen, and the music button animates while non-radio playback is prepared.
 */
package com.nhn.android.music.radio;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.tracking.SpLogManager;
import com.nhn.android.music.model.entry.RadioCategory;
import com.nhn.android.music.model.entry.RadioStation;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.radio.api.RadioApi;
import com.nhn.android.music.radio.parameter.RadioParameter;
import com.nhn.android.music.radio.response.RadioDailyListResponse;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.RadioUtils;
import com.nhn.android.music.view.adapter.RadioStationAdapter;

import java.util.ArrayList;

public class RadioDailyActivity extends RadioParentsActivity implements View.OnClickListener {
    /**
     * The grid of the first category gets realtimeTabId and every later grid shares allTabId. The
     * click listener relies on this to tell them apart.
     */
    private static int allTabId = R.id.radio_daily_all;
    static int realtimeTabId = R.id.radio_daily_realtime;
    ImageView radioHomeButton;
    ImageView musicPlayerButton;
    AnimationDrawable playerAnimation;
    LinearLayout contentLayout;

    /**
     * Receives the outcome of showPlaylist. Each path also closes the progress dialog opened
     * there, except the early return while finishing.
     */
    ResultListener<RadioDailyListResponse> dailyListCallback = new ResultListener<RadioDailyListResponse>() {
        public void onSuccess(RadioDailyListResponse result) {
            if (isFinishing())
                return;

            // A null result is treated as a network failure, so the dialog is closed and an error
            // popup is shown.
            if (result == null) {
                ProgressDialogHelper.reset();
                PopupDialogHelper.showDialog(R.string.network_not_connect);
                return;
            }

            // The cast requires the category list to be an ArrayList at runtime and the daily-list
            // result to be non-null. Otherwise this line throws.
            ArrayList<RadioCategory> list = (ArrayList<RadioCategory>) result.getDailyListResult().getCategoryList();

            if (list != null) {
                // The old views are cleared first, because the list is reloaded on every resume
                // and would otherwise be appended again.
                contentLayout.removeAllViews();

                // The index is passed on so that the category at position 0 gets its own
                // separator, title style and grid id.
                for (int index = 0; index < list.size(); index++) {
                    RadioCategory category = list.get(index);
                    addCategoryViews(category, index);
                }
            }

            ProgressDialogHelper.reset();
        }

        public void onFailure(RadioDailyListResponse result) {
            // The dialog is closed before the finishing check, so it is dismissed even when the
            // activity is going away.
            ProgressDialogHelper.reset();
            if (isFinishing())
                return;
            // Any exception from showing the popup is swallowed, and the screen simply stays
            // without a message.
            try {
                PopupDialogHelper.showDialog(R.string.network_not_connect);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Shared by every station grid built in addCategoryViews.
     */
    private AdapterView.OnItemClickListener trackClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A null item, for example a position the adapter cannot resolve, makes the tap do
            // nothing.
            RadioStation item = (RadioStation) parent.getAdapter().getItem(position);

            if (item == null)
                return;

            // The grid id shows whether the tapped grid is the first category's, which decides
            // between click codes "drd.tlist" and "drd.alist".
            if (parent.getId() == realtimeTabId) {
                NClickSender.getInstance().requestClick("drd.tlist");
            } else {
                NClickSender.getInstance().requestClick("drd.alist");
            }

            // Opens the radio player for the tapped station's seed, with the transition animation
            // turned off.
            RadioUtils.startRadioPlayer(RadioDailyActivity.this, 3, item.getSeed());
            overridePendingTransition(0, 0);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radio_daily_end);

        contentLayout = (LinearLayout) findViewById(R.id.radio_daily_end_view);

        radioHomeButton = (ImageView) findViewById(R.id.btn_radio_home_title);
        musicPlayerButton = (ImageView) findViewById(R.id.btn_music_home_title);

        // The animation drawable is put on the player button here. onResume decides whether it
        // runs or is replaced.
        playerAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.music_player_animation);
        musicPlayerButton.setImageDrawable(playerAnimation);

        radioHomeButton.setOnClickListener(this);
        musicPlayerButton.setOnClickListener(this);

        SpLogManager.getInstance().setCurPage(getClass());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The check is posted to the button's message queue, so it runs on the UI thread after the
        // current work, once the view can show the animation.
        musicPlayerButton.post(new Runnable() {
            @Override
            public void run() {
                if (playerAnimation != null) {
                    // The animation runs only when playback is prepared and the radio is off. In
                    // any other case it stops and the button shows the static player selector
                    // instead.
                    if (PlaybackControl.isPrepared() && !RadioManager.getInstance().isRadioOn())
                        playerAnimation.start();
                    else {
                        playerAnimation.stop();
                        musicPlayerButton.setImageDrawable(getResources().getDrawable(R.drawable.ra_home_btn_music_player_selector));
                    }
                }
            }
        });

        // Reloading here means the category list is fetched again every time the screen returns to
        // the foreground.
        showPlaylist();
    }

    /**
     * Appends one category's views to contentLayout in a fixed order: separator lines, title,
     * station grid, then a spacer. The index only changes styling and the grid id.
     */
    final void addCategoryViews(RadioCategory category, int index) {
        android.view.WindowManager.LayoutParams param = new android.view.WindowManager.LayoutParams();

        // The first category gets one black_opa20 line. Later categories get two lines, c_B21b1b20
        // and then c_665A5869, to divide them from the block above.
        if (index == 0) {
            View toplineView = new View(this);
            param.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            param.height = getResources().getDimensionPixelSize(R.dimen._1px);
            toplineView.setBackgroundColor(getResources().getColor(R.color.black_opa20));
            toplineView.setLayoutParams(param);
            contentLayout.addView(toplineView);
        } else {
            View toplineView = new View(this);
            param.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            param.height = getResources().getDimensionPixelSize(R.dimen._1px);
            toplineView.setBackgroundColor(getResources().getColor(R.color.c_B21b1b20));
            toplineView.setLayoutParams(param);
            contentLayout.addView(toplineView);

            View bottomlineView = new View(this);
            param.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            param.height = getResources().getDimensionPixelSize(R.dimen._1px);
            bottomlineView.setBackgroundColor(getResources().getColor(R.color.c_665A5869));
            bottomlineView.setLayoutParams(param);
            contentLayout.addView(bottomlineView);
        }

        TextView categoryTextView = new TextView(this);
        param.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        param.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        categoryTextView.setPadding(getResources().getDimensionPixelSize(R.dimen._14px), getResources().getDimensionPixelSize(R.dimen._28px), getResources().getDimensionPixelSize(R.dimen._12px), getResources().getDimensionPixelSize(R.dimen._10px));
        categoryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._24px));
        // Only the first category's title uses the radio_home_text_title color and fake bold. The
        // rest are white.
        if (index == 0) {
            categoryTextView.setTextColor(getResources().getColor(R.color.radio_home_text_title));
            categoryTextView.setPaintFlags(categoryTextView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        } else {
            categoryTextView.setTextColor(getResources().getColor(R.color.white));
        }
        categoryTextView.setText(category.getCategoryName());
        categoryTextView.setLayoutParams(param);
        contentLayout.addView(categoryTextView);

        GridView contetGridView = new GridView(this);
        // The grid's height is fixed to ceil(n/2) rows, each the _99px dimension tall, so it shows
        // every station without scrolling. For example, 5 stations give 5/2 + 5%2 = 2 + 1 = 3
        // rows, so 3 × _99px.
        int gridHeight = (category.getList().size() / 2 + category.getList().size() % 2) * getResources().getDimensionPixelSize(R.dimen._99px);
        param.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        param.height = gridHeight;
        contetGridView.setLayoutParams(param);
        contetGridView.setPadding(getResources().getDimensionPixelSize(R.dimen._12px), 0, getResources().getDimensionPixelSize(R.dimen._12px), 0);
        final RadioStationAdapter iRadioStationAdapterdapter = new RadioStationAdapter(this);
        contetGridView.setAdapter(iRadioStationAdapterdapter);
        // Two columns match the divide-by-2 row count used for the height above.
        contetGridView.setNumColumns(2);
        // A transparent selector stops the grid from drawing its default highlight on touch.
        contetGridView.setSelector(getResources().getDrawable(R.drawable.transparent_img));

        iRadioStationAdapterdapter.setCategory(category);
        iRadioStationAdapterdapter.notifyDataSetChanged();

        // This id is what trackClickListener checks to choose the click code.
        if (index == 0) {
            contetGridView.setId(realtimeTabId);
        } else {
            contetGridView.setId(allTabId);
        }
        contetGridView.setOnItemClickListener(trackClickListener);

        contentLayout.addView(contetGridView);

        // The blank view adds _25px of space after the grid, before the next category.
        View paddingView = new View(this);
        param.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        param.height = getResources().getDimensionPixelSize(R.dimen._25px);
        paddingView.setLayoutParams(param);
        contentLayout.addView(paddingView);
    }

    @SuppressWarnings("rawtypes")
    private void showPlaylist() {
        ProgressDialogHelper.show(this);

        final RadioParameter param = RadioParameter.newInstance();
        // Requests station images at size 130.
        param.setImageSize(130);
        new ServiceRequest<RadioDailyListResponse, RadioApi>(MusicApiType.MUSIC, RadioApi.class) {

            @Override
            protected void requestWith(RadioApi api, RequestResultHandler handler) {
                api.getBasicSeedDailyAllTrackList(param).enqueue(new RetrofitCallback(handler));
            }

            @Override
            public void onSuccess(RadioDailyListResponse networkResult) {
                if (dailyListCallback != null) {
                    dailyListCallback.onSuccess(networkResult);
                }
            }

            @Override
            public void onError(RequestError error) {
                if (dailyListCallback != null) {
                    // Failure details are not passed on. The callback gets null and only shows the
                    // generic network error.
                    dailyListCallback.onFailure(null);
                }
            }
        }.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records this page as the previous page for SpLogManager, matching setCurPage in
        // onCreate.
        SpLogManager.getInstance().setPrevPage(getClass());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_radio_home_title) {
            NClickSender.getInstance().requestClick("drd.radio");
            // If a radio home activity is already open, it is brought forward with CLEAR_TOP and
            // REORDER_TO_FRONT instead of stacking a new one.
            if (!ActivityTrackerFacade.isActivityOpen(RadioHomeActivity.class.getName())) {
                startActivity(new Intent(this, RadioHomeActivity.class));
                overridePendingTransition(0, 0);
            } else {
                Intent intent = new Intent(this, RadioHomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
            overridePendingTransition(0, 0);
        } else if (id == R.id.btn_music_home_title) {
            NClickSender.getInstance().requestClick("drd.home");

            // CLEAR_TOP with SINGLE_TOP reuses the existing main holder if one is in the task. The
            // slide animation moves this screen out upward.
            Intent intent = new Intent(RadioDailyActivity.this, MainHolderActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_slide_in_from_bottom, R.anim.activity_slide_out_to_top);
        }
    }
}
