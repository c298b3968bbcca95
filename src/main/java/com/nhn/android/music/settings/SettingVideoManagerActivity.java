/*
 * Settings screen where the user picks a music-video quality for Wi-Fi and, separately, for LTE,
 * from 720P, 480P and 270P. onCreate sets the layout, binds the six row views and six radio images
 * in onEqualizerChanged, then attaches click handlers in showPlaylist; that order matters because
 * the handlers use the bound fields. Each click saves the choice to PreferenceHelper and repaints
 * the matching radio group. onResume repaints both groups from the stored values, so the screen
 * shows the saved preference on return. Opening and closing both use the same fade animation pair.
 */
package com.nhn.android.music.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.component.DialogFactory;

public class SettingVideoManagerActivity extends ParentsActivity {

	/**
	 * Tag for the lifecycle log written in onResume.
	 */
	private static final String logTag = SettingVideoManagerActivity.class.getSimpleName();

	/**
	 * 와이파이 해상도 - 720P
	 *
	 */
	private LinearLayout wifi720Button;

	/**
	 * 와이파이 해상도 - 480P
	 *
	 */
	private LinearLayout wifi450Button;

	/**
	 * 와이파이 해상도 - 270P
	 *
	 */
	private LinearLayout wifi270Button;

	/**
	 * 와이파이 해상도 라디오 - 720P
	 *
	 */
	private ImageView wifi720Radio;

	/**
	 * 와이파이 해상도 라디오 - 480P
	 *
	 */
	private ImageView wifi450Radio;

	/**
	 * 와이파이 해상도 라디오 - 270P
	 *
	 */
	private ImageView wifi270Radio;

	//LTE
	/**
	 * LTE 해상도 - 720P
	 *
	 */
	private LinearLayout lte720Button;

	/**
	 * LTE 해상도 - 480P
	 *
	 */
	private LinearLayout lte450Button;

	/**
	 * LTE 해상도 - 270P
	 *
	 */
	private LinearLayout lte270Button;

	/**
	 * LTE 해상도 라디오 - 720P
	 *
	 */
	private ImageView lte720Radio;

	/**
	 * LTE 해상도 라디오 - 480P
	 *
	 */
	private ImageView lte450Radio;

	/**
	 * LTE 해상도 라디오 - 270P
	 *
	 */
	private ImageView lte270Radio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because onEqualizerChanged looks up its views by id and
		// would get null without it.
		setContentView(R.layout.setting_video_manager);
		setWindowStyle();
		onEqualizerChanged();

		// Must run after the views are bound; calling it earlier would set listeners on null
		// fields and throw.
		showPlaylist();

		// Fade animation for entering; finish applies the same pair when leaving.
		overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
	}

	@Override
	protected boolean isLandscapeAllowed() {
		// Orientation follows the user's stored landscape preference rather than a fixed value.
		return PreferenceHelper.getInstance().isAllowLandscape();
	}

	/**
	 * Caches the Wi-Fi and LTE rows and their radio images into fields; the click handlers and
	 * both update methods depend on these being set.
	 */
	private void onEqualizerChanged() {

		//와이파이 해상도
		wifi720Button = (LinearLayout) findViewById(R.id.wifi_720_btn);
		wifi450Button = (LinearLayout) findViewById(R.id.wifi_450_btn);
		wifi270Button = (LinearLayout) findViewById(R.id.wifi_270_btn);

		wifi720Radio = (ImageView) findViewById(R.id.wifi_radio_720);
		wifi450Radio = (ImageView) findViewById(R.id.wifi_radio_450);
		wifi270Radio = (ImageView) findViewById(R.id.wifi_radio_270);

		//LTE 해상도
		lte720Button = (LinearLayout) findViewById(R.id.lte_720_btn);
		lte450Button = (LinearLayout) findViewById(R.id.lte_450_btn);
		lte270Button = (LinearLayout) findViewById(R.id.lte_270_btn);

		lte720Radio = (ImageView) findViewById(R.id.lte_radio_720);
		lte450Radio = (ImageView) findViewById(R.id.lte_radio_450);
		lte270Radio = (ImageView) findViewById(R.id.lte_radio_270);
	}

	/**
	 * Every handler follows the same steps: ignore the click if the stored quality already matches
	 * (case-insensitive), repaint the radios, send a click statistic, then persist the new value.
	 * The early return keeps repeated taps from sending duplicate statistics or rewriting the
	 * preference.
	 */
	private void showPlaylist() {
		wifi720Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PreferenceHelper.getInstance().getWifiVideoQuality().equalsIgnoreCase("MV_720P")) {
					return;
				}

				updateWifiRadios("MV_720P");
				// The click code differs per network and resolution, e.g. set.w720p for this row
				// and set.g720p for the LTE 720P row.
				NClickSender.getInstance().requestClick("set.w720p");
				PreferenceHelper.getInstance().setWifiVideoQuality("MV_720P");
			}
		});

		wifi450Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PreferenceHelper.getInstance().getWifiVideoQuality().equalsIgnoreCase("MV_480P")) {
					return;
				}

				updateWifiRadios("MV_480P");
				NClickSender.getInstance().requestClick("set.w480p");
				PreferenceHelper.getInstance().setWifiVideoQuality("MV_480P");
			}
		});

		wifi270Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PreferenceHelper.getInstance().getWifiVideoQuality().equalsIgnoreCase("MV_270P")) {
					return;
				}

				updateWifiRadios("MV_270P");
				NClickSender.getInstance().requestClick("set.w270p");
				PreferenceHelper.getInstance().setWifiVideoQuality("MV_270P");
			}
		});

		lte720Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PreferenceHelper.getInstance().getLteVideoQuality().equalsIgnoreCase("MV_720P")) {
					return;
				}

				// Only the LTE 720P choice shows the mobile-data quality warning before the change
				// is applied.
				hideLoading();
				updateLteRadios("MV_720P");
				NClickSender.getInstance().requestClick("set.g720p");
				PreferenceHelper.getInstance().setLteVideoQuality("MV_720P");
			}
		});

		lte450Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PreferenceHelper.getInstance().getLteVideoQuality().equalsIgnoreCase("MV_480P")) {
					return;
				}

				updateLteRadios("MV_480P");
				NClickSender.getInstance().requestClick("set.g480p");
				PreferenceHelper.getInstance().setLteVideoQuality("MV_480P");
			}
		});

		lte270Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PreferenceHelper.getInstance().getLteVideoQuality().equalsIgnoreCase("MV_270P")) {
					return;
				}

				updateLteRadios("MV_270P");
				NClickSender.getInstance().requestClick("set.g270p");
				PreferenceHelper.getInstance().setLteVideoQuality("MV_270P");
			}
		});
	}

	// Shows the warning dialog about high video quality on a mobile network
	final void hideLoading() {
		// Only a confirm button is set and no handler is attached, so the dialog just informs and
		// does not decide whether the change is kept.
		DialogFactory.createDialog(this).content(getString(R.string.setting_video_quality_warning_message)).positiveText(getString(R.string.confirm)).show();
	}

	@Override
	public void onResume() {
		Logger2.warn(logTag, ">> onResume()");

		// Both groups are redrawn from the stored preferences each time the screen resumes, before
		// the superclass call.
		updateWifiRadios(PreferenceHelper.getInstance().getWifiVideoQuality());
		updateLteRadios(PreferenceHelper.getInstance().getLteVideoQuality());

		super.onResume();
	}

	/**
	 * LTE 라디오 업데이트
	 * @param quality 화질
	 *
	 */
	private void updateLteRadios(String quality) {

		// Exactly one radio gets the front drawable and the other two the back drawable. Matching
		// ignores case, so "mv_480p" selects 480P; any other value, including an empty string,
		// falls to the last branch, which marks 270P. A null quality throws here.
		if(quality.equalsIgnoreCase("MV_720P")) {
			//LTE
			lte720Radio.setBackgroundResource(R.drawable.setting_shape_radio_front);
			lte450Radio.setBackgroundResource(R.drawable.setting_shape_radio_back);
			lte270Radio.setBackgroundResource(R.drawable.setting_shape_radio_back);

		} else if(quality.equalsIgnoreCase("MV_480P")) {
			//LTE
			lte720Radio.setBackgroundResource(R.drawable.setting_shape_radio_back);
			lte450Radio.setBackgroundResource(R.drawable.setting_shape_radio_front);
			lte270Radio.setBackgroundResource(R.drawable.setting_shape_radio_back);

		} else if(quality.equalsIgnoreCase("MV_270P")) {
			//LTE
			lte720Radio.setBackgroundResource(R.drawable.setting_shape_radio_back);
			lte450Radio.setBackgroundResource(R.drawable.setting_shape_radio_back);
			lte270Radio.setBackgroundResource(R.drawable.setting_shape_radio_front);

		} else {
			//LTE
			lte720Radio.setBackgroundResource(R.drawable.setting_shape_radio_back);
			lte450Radio.setBackgroundResource(R.drawable.setting_shape_radio_back);
			lte270Radio.setBackgroundResource(R.drawable.setting_shape_radio_front);
		}

	}


	/**
	 * 와이파이 라디오 업데이트
	 * @param quality 화질
	 *
	 */
	private void updateWifiRadios(String quality) {

		// Same rule as the LTE version: case-insensitive match, and an unknown value marks the
		// 270P radio.
		if(quality.equalsIgnoreCase("MV_720P")) {
			//Wifi
			wifi720Radio.setBackgroundResource(R.drawable.setting_shape_radio_front);
			wifi450Radio.setBackgroundResource(R.drawable.setting_shape_radio_back);
			wifi270Radio.setBackgroundResource(R.drawable.setting_shape_radio_back);

		} else if(quality.equalsIgnoreCase("MV_480P")) {
			//Wifi
			wifi720Radio.setBackgroundResource(R.drawable.setting_shape_radio_back);
			wifi450Radio.setBackgroundResource(R.drawable.setting_shape_radio_front);
			wifi270Radio.setBackgroundResource(R.drawable.setting_shape_radio_back);

		} else if(quality.equalsIgnoreCase("MV_270P")) {
			//Wifi
			wifi720Radio.setBackgroundResource(R.drawable.setting_shape_radio_back);
			wifi450Radio.setBackgroundResource(R.drawable.setting_shape_radio_back);
			wifi270Radio.setBackgroundResource(R.drawable.setting_shape_radio_front);

		}  else {
			//Wifi
			wifi720Radio.setBackgroundResource(R.drawable.setting_shape_radio_back);
			wifi450Radio.setBackgroundResource(R.drawable.setting_shape_radio_back);
			wifi270Radio.setBackgroundResource(R.drawable.setting_shape_radio_front);
		}

	}

	@Override
	public void finish() {
		super.finish();

		// Called after super.finish so the fade pair replaces the default closing transition.
		overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
	}

}
