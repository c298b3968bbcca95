/*
 * Shows a bottom-anchored grid of share targets and, on a tap, shares the given ShareData through
 * the chosen service. A click turns the tapped view's index tag into an SnsType and stores it in
 * selectedType. It then either opens the store page when the app is judged missing, or starts a
 * share. Most types first request a short URL via ShareLauncher with this dialog as the
 * ResultListener; onSuccess then calls shareShortUrl, which passes the URL to shareToSns, which
 * builds ShareParams and hands them to SnsSender. Facebook skips that request and shares with a
 * null URL.
 */
package com.nhn.android.music.sns;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.like.data.LikeInfoCache;
import com.nhn.android.music.model.entry.ShortUrl;
import com.nhn.android.music.utils.StringUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.view.component.GridLayout;

import java.util.Arrays;
import java.util.List;

public class ShareDialog extends Dialog implements View.OnClickListener, ResultListener {

	private Context context;

	private ShareData shareData;

	/**
	 * Order fixes both the grid position and the index stored in each item's tag, so onClick
	 * relies on it staying unchanged after bindLayout.
	 */
	private List<SnsType> snsTypes;

	/**
	 * Set on each click and read later by shareToSns, which may run only after the asynchronous
	 * short-URL result arrives.
	 */
	private SnsType selectedType;


	private ShareDialog(Context context, ShareData shareParams) {
		super(context, R.style.Theme_CustomDialog);

		this.context = context;
		this.shareData = shareParams;

		// Must run before bindLayout, which iterates snsTypes to build the grid.
		setupSnsTypes();
		bindLayout(context, shareParams);
	}


	/**
	 * Only way to create the dialog, as the constructor is private; the dialog is shown before
	 * being returned.
	 */
	public static ShareDialog show(Context context, ShareData shareParams) {
		ShareDialog dialog = new ShareDialog(context, shareParams);
		dialog.show();

		return dialog;
	}


	/**
	 * Called back by ShareLauncher.requestShortUrl; data is expected to be a ShortUrl, otherwise
	 * the cast throws ClassCastException.
	 */
	@Override
	public void onSuccess(Object data) {
		ShortUrl shortUrl = (ShortUrl) data;
		shareShortUrl(shortUrl);
	}


	@Override
	public void onFailure(Object data) {
		ShortUrl shortUrl = (ShortUrl) data;
		showServerError(shortUrl);
	}


	/**
	 * A null result or an empty URL ends the share silently, with no toast.
	 */
	public void shareShortUrl(ShortUrl shortUrl) {
		if (shortUrl == null || TextUtils.isEmpty(shortUrl.getUrl())) {
			return;
		}

		shareToSns(shortUrl.getUrl());
	}

	/**
	 * The argument is not used; every failure shows the same generic server-error toast.
	 */
	public void showServerError(ShortUrl shortUrl) {
		ToastUtils.showResToast(R.string.no_list_internal_server_failed);
	}

	@Override
	public void onClick(View v) {
		if (!shareData.isEnabled()) {
			return;
		}

		// The tag holds the item's index into snsTypes, set in bindLayout; for example, tag 4
		// selects TWITTER.
		int i = Integer.parseInt(v.getTag().toString());
		selectedType = snsTypes.get(i);
		// Tracking, like-cache removal and dismissal run right after the share is started, not
		// after it completes; a missing app only opens the store and leaves the dialog open.
		if (isAppInstalled(context, selectedType)) {
			if (shouldUseLauncher(selectedType)) {
				ShareLauncher.requestShortUrl(context, shareData.getShareUrl(), this);
			} else {
	            shareToSns(null);
			}

			// add nClick
			String nclickCode = SnsMessageTagResolver.getSnsTag(selectedType, shareData.getMessageType());
			if (!StringUtils.isEmpty(nclickCode)) {
				NClickSender.getInstance().requestClick(nclickCode);
			}

			if (shareData.getLikeKey() != null) {
				// Share하면 좋아요 캐시에서 삭제
				LikeInfoCache.getInstance().remove(shareData.getLikeKey());
			}

			if (isShowing()) {
				dismiss();
			}
		} else {
			openMarket(context, selectedType);
		}
	}


	private void setupSnsTypes() {
		snsTypes = Arrays.asList(SnsType.BLOG, SnsType.CAFE, SnsType.KAKAOTALK, SnsType.BAND, SnsType.TWITTER, SnsType.FACEBOOK, SnsType.LINE, SnsType.PHOLAR);
	}


	private void bindLayout(Context context, ShareData shareParams) {
		Window window = super.getWindow();
		// Without a window, no content view or items are set up.
		if (window == null) {
			return;
		}

		WindowManager.LayoutParams params = window.getAttributes();
		super.setCanceledOnTouchOutside(true);
		final View view = View.inflate(context, R.layout.share_layout_bottom, null);
		window.setContentView(view);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		params.windowAnimations = R.style.PopupWindowSlideInFromBottom;

		// Only the exact open range "OURSELVES" reveals the notice text; any other value,
		// including null, leaves its layout visibility as is.
		if (TextUtils.equals("OURSELVES", shareParams.getOpenRange())) {
			view.findViewById(R.id.noti_text_view).setVisibility(View.VISIBLE);
		}

		// Grid layout
		GridLayout gridLayout = (GridLayout) view.findViewById(R.id.share_grid_layout);
		// With eight types and four columns, the grid forms two full rows.
		gridLayout.setColumnCount(4);
		int dividerSize = context.getResources().getDimensionPixelSize(R.dimen.share_dialog_horizontal_divider_size);
		gridLayout.setHorizontalDividerSize(dividerSize);

		int listItemCount = snsTypes.size();
		for (int i = 0; i < listItemCount; ++i) {
			final View itemView = createItemView(context, snsTypes.get(i));
			itemView.setTag(i);
			itemView.setOnClickListener(this);
			gridLayout.addView(itemView);
		}

		if (gridLayout.getChildCount() > 0) {
			gridLayout.getChildAt(0).requestFocus();
		}
	}


	private View createItemView(Context context, SnsType snsType) {
		final View view = View.inflate(context, R.layout.share_item, null);

		final ImageView iconImageView = (ImageView) view.findViewById(R.id.share_sns_icon);
		iconImageView.setImageResource(snsType.getIconId());

		final TextView nameTextView = (TextView) view.findViewById(R.id.share_sns_name);
		nameTextView.setText(snsType.getStringId());

		return view;
	}


	private void shareToSns(String url) {
		ShareParams params = SnsShareBuilder.newInstance(context).createShare(selectedType, shareData, url);

		// When the builder returns null, nothing is sent and no error is shown.
		if (params != null) {
			SnsSender sender = SnsSender.create(context);
			sender.share(params, selectedType);
		}
	}


	private boolean isAppInstalled(Context context, SnsType snsType) {
		// Twitter and Facebook count as installed without checking, so a tap on them never goes to
		// the store.
		switch (snsType) {
		case TWITTER:
		case FACEBOOK:
			return true;
		}

		String pkg = snsType.getPkg();
		if (StringUtils.isEmpty(pkg)) {
			return false;
		}

		PackageManager pm = context.getPackageManager();
		Intent launchIntent = pm.getLaunchIntentForPackage(pkg);

		// A package counts as installed only if it has a launch intent and at least one activity
		// resolves that intent with MATCH_DEFAULT_ONLY.
		return launchIntent != null && !pm.queryIntentActivities(launchIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}


	/**
	 * The default branch also returns false, so an SnsType without a case here shares directly
	 * with a null URL.
	 */
	private boolean shouldUseLauncher(SnsType snsType) {
		switch (snsType) {
		case BLOG:
		case CAFE:
		case KAKAOTALK:
		case BAND:
		case LINE:
		case PHOLAR:
		case TWITTER:
			return true;

		case FACEBOOK:
		default:
			return false;
		}
	}


	private void openMarket(Context context, SnsType snsType) {
		// Skips the store launch when the context's activity is no longer alive.
		if (!ActivityUtils.isActivityAlive(context)) {
			return;
		}

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=".concat(snsType.getPkg())));
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			return;
		}
	}

}
