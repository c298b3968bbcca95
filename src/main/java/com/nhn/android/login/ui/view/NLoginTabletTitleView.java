/*
 * Draws the shared title bar for tablet login screens. It inflates the title layout and wires the
 * done button to hide the keyboard and finish the host Activity. It also sizes the title image
 * from resource ids held in NLoginConfigurator. setTitleImgResId stores new ids there and
 * reapplies them, so the image setting lives in that configurator rather than in each view.
 */
package com.nhn.android.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.NLoginConfigurator;
import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R$id;
import com.nhn.android.login.R$layout;

public class NLoginTabletTitleView extends LinearLayout implements
		View.OnClickListener {

	private TextView dpiCheckerView = null;
	private ImageView titleImageView = null;
	private LinearLayout doneButton = null;

	public NLoginTabletTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public NLoginTabletTitleView(Context context) {
		super(context);
		initLayout(context);
	}

	/**
	 * Does nothing while the configured image id is -1. Otherwise it sets the image as the
	 * background and resizes the view from the height and width dimension resources, which
	 * getDimension converts to pixels. For example, 48dp on a density-2 screen gives 96 px,
	 * truncated to int.
	 */
	private void applyTitleImage() {
		if (-1 != NLoginConfigurator.getTitleImgResId()) {
			titleImageView.setBackgroundResource(NLoginConfigurator.getTitleImgResId());

			ViewGroup.LayoutParams layoutParam = titleImageView.getLayoutParams();
			layoutParam.height = (int) getResources().getDimension(NLoginConfigurator.getTitleImgHeightResId());
			layoutParam.width = (int) getResources().getDimension(NLoginConfigurator.getTitleImgWidthResId());
			titleImageView.requestLayout();
		}
	}

	private void initLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View ll = inflater.inflate(R$layout.nloginresource_commonlayout_title,
				this, false);

		addView(ll);

		doneButton = (LinearLayout) findViewById(R$id.nloginresource_simple_id_btn_done);
		doneButton.setClickable(true);
		doneButton.setOnClickListener(this);

		// The dpi checker view is looked up and shown only in developer builds; otherwise
		// dpiCheckerView stays null.
		if (LoginDefine.DEVELOPER_VERSION) {
			dpiCheckerView = (TextView) findViewById(R$id.nloginresource_common_dpi_checker);
			dpiCheckerView.setVisibility(View.VISIBLE);
		}
		titleImageView = (ImageView) findViewById(R$id.nloginresource_title_img);
		applyTitleImage();
	}

	@Override
	public void onClick(View v) {
		// Closing requires the view's Context to be an Activity, since the cast fails for any
		// other context.
		if (doneButton == v) {
			NLoginGlobalUIManager.hideKeyboard(getContext(), doneButton);
			((Activity) getContext()).finish();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setClickable(true);
	}

	public void setTitleImgResId(int titleImgResId, int titleImgHeightResId, int titleImgWidthResId) {
		NLoginConfigurator.setTitleImgResId(titleImgResId, titleImgHeightResId, titleImgWidthResId);
		applyTitleImage();
	}

	public void showBackButton(boolean aShow) {
		// GONE rather than INVISIBLE, so a hidden button gives up its space in the bar.
		doneButton.setVisibility(aShow ? View.VISIBLE : View.GONE);
	}
}
