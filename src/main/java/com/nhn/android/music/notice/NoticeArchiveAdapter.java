/*
 * Adapts a list of NaverNoticeData into list rows. Each row is built in one SpannableStringBuilder
 * from a colored type label, the title, an optional event badge, a short exposure start date and
 * an optional new badge. getView builds the row and calls appendEventBadge and appendNewBadge in a
 * fixed order, so span ranges computed earlier still line up with the text. A single notice whose
 * content equals a fixed string is taken as the empty-list marker and is shown centered with the
 * arrow hidden. referenceTime, given at construction, is the cut-off that isNewNotice compares
 * start times against.
 */
package com.nhn.android.music.notice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.Logger2;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class NoticeArchiveAdapter extends BaseAdapter {

	private final Context context;
	private final List<NaverNoticeData> notices;

	private final LayoutInflater inflater;
	private final int layoutResId;

	/**
	 * Moment against which notices count as new; zero or less turns off the new badge, since
	 * isNewNotice only checks when it is positive.
	 */
	private final long referenceTime;
	/**
	 * Supplies the resources for colors and badge bitmaps.
	 */
	final NaverNoticeArchiveActivity activity;

	NoticeArchiveAdapter(NaverNoticeArchiveActivity activity, Context context,
			int layoutResId, List<NaverNoticeData> data, long currentTime) {

		this.activity = activity;
		this.context = context;
		this.layoutResId = layoutResId;
		this.notices = data;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.referenceTime = currentTime;

	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing.
		return notices != null ? notices.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the title string rather than the NaverNoticeData object, so callers must expect
		// a String from getItem.
		return notices.get(position).getTitle();
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Inflates only when no recycled row is offered, and leaves attaching to the parent to the
		// list view.
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, parent, false);
		}
		RichTextView itemtxt = (RichTextView) convertView
				.findViewById(R.id.naver_notice_list_item_notice);

		boolean isEmptyList = false;
		// The empty marker counts only when the list holds exactly one notice whose content
		// matches the fixed string; a null content skips the comparison.
		if (getCount() == 1) {
			if (notices.get(0).getContent() != null
					&& notices.get(0).getContent().equals("\ub4f1\ub85d\ub41c \uacf5\uc9c0\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.")) {
				isEmptyList = true;
			}
		}

		if (isEmptyList) {
			itemtxt.setText("\ub4f1\ub85d\ub41c \uacf5\uc9c0\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
			ImageView arrow = (ImageView) convertView
					.findViewById(R.id.naver_notice_list_item_arrow);
			arrow.setVisibility(View.GONE);
			itemtxt.setGravity(Gravity.CENTER_HORIZONTAL);
		} else {
			SpannableStringBuilder sb = new SpannableStringBuilder();

			String displayType;
			NaverNoticeData last = notices.get(position);
			// Types 3 and 4 share one label and are also the only types that get an event badge;
			// type 2 has its own label, and any other value falls back to the default label.
			switch (last.getType()) {

			case 2:
				displayType = "\uc5c5\ub370\uc774\ud2b8";
				break;
			case 3:
				displayType = "\uc774\ubca4\ud2b8";
				break;
			case 4:
				displayType = "\uc774\ubca4\ud2b8";
				break;
			default:
				displayType = "\uacf5\uc9c0";
				break;

			}
			sb.append(displayType);
			// Marks the end of the label, so the label color span covers exactly [0, firstLength).
			int firstLength = sb.length();

			String message = last.getTitle();
			sb.append(" ").append(message).append(" ");
			// Equals firstLength plus the title length plus two spaces; everything appended after
			// this point (event badge, date) gets the subtitle color and the 13px size.
			int secondLength = sb.length();

			try {
				// Called before the date is appended, so its badge falls inside the range styled
				// from secondLength.
				appendEventBadge(last, sb);

				String expsStartDate = last.getExpsStartDate();

				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date strDate = formatter.parse(expsStartDate);
				// Renders the month without padding and the day with two digits, after a space
				// that separates the date from the title or badge.
				Format displayFormatter = new SimpleDateFormat(" M/dd", Locale.KOREA);
				CharSequence dateStr = displayFormatter.format(strDate).toString();
				sb.append(dateStr);
				sb.setSpan(
						new ForegroundColorSpan(activity.getResources().getColor(R.color.green_face)), 0,
						firstLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				int dateColor = activity.getResources().getColor(
						R.color.setting_subtitle_color);
				sb.setSpan(new ForegroundColorSpan(dateColor), secondLength,
						sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The single-int AbsoluteSizeSpan constructor takes 13 as pixels.
				sb.setSpan(new AbsoluteSizeSpan(13), secondLength, sb.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// Appended after the spans are set; because they are exclusive at both ends, the
				// new badge and the trailing space stay unstyled.
				appendNewBadge(last, sb);

				sb.append(" ");
				itemtxt.setText(sb);

			} catch (ParseException e) {
				Log.w("navernotice", "date convert Parse error");
			} catch (Exception e) {
				Log.w("navernotice", "date convert error");
			}
		}
		return convertView;
	}

	private void appendNewBadge(NaverNoticeData data, SpannableStringBuilder sb) {

		if (isNewNotice(data)) {
			sb.append("  ");
			Bitmap newIcon = BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.setting_new);
			// Two spaces are appended and the image replaces only the last one, so the first space
			// acts as a gap before the icon.
			sb.setSpan(new ImageSpan(newIcon, 1), sb.length() - 1, sb.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

	}

	private void appendEventBadge(NaverNoticeData data, SpannableStringBuilder sb) {

		// Adds one icon when the end date is already past, a different one when the notice lies
		// within its start and end, and nothing otherwise.
		if (data.getType() == 3
				|| data.getType() == 4) {
			String expsStartDate = data.getExpsStartDate();

			try {
				Date fromDate = new SimpleDateFormat("yyyy-MM-dd")
						.parse(expsStartDate);

				String expsEndDate = data.getExpsEndDate();
				// Without an end date no event badge is shown.
				if (expsEndDate == null) {
					return;
				}

				Date toDate = new SimpleDateFormat("yyyy-MM-dd")
						.parse(expsEndDate);
				// The past check runs first and takes precedence over the within-exposure check.
				if (NoticeUtil.isPastExposureDate(toDate)) {
					sb.append("  ");
					Bitmap newIcon = BitmapFactory.decodeResource(
							activity.getResources(), R.drawable.ico_event_2);
					sb.setSpan(new ImageSpan(newIcon, 1), sb.length() - 1,
							sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (NoticeUtil.isWithinExposure(fromDate, toDate)) {
					sb.append("  ");
					Bitmap newIcon = BitmapFactory.decodeResource(
							activity.getResources(), R.drawable.ico_event_1);
					sb.setSpan(new ImageSpan(newIcon, 1), sb.length() - 1,
							sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

			} catch (ParseException e) {
				Logger2.error(NaverNoticeArchiveActivity.logTag,
						Log.getStackTraceString(e));
			}
		}

	}

	// New if still exposed and started at or after the reference time
	private boolean isNewNotice(NaverNoticeData data) {
		boolean isNewNotice = false;
		long expStartTime = 0;
		long noticeExpsStartTime = 0;
		long noticeExpsEndTime = 0;

		try {
			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append(data.getExpsStartDate()).append(" ")
					.append(data.getExpsStartTime());

			// The start is parsed even when referenceTime is off, so a bad start date or time only
			// logs and returns false.
			noticeExpsStartTime = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm").parse(
					strBuilder.toString()).getTime();

			// A non-positive reference skips every check and leaves the result false.
			if (referenceTime > 0) {
				strBuilder.setLength(0);
				strBuilder.append(data.getExpsEndDate()).append(" ").append(data.getExpsEndTime());

				noticeExpsEndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(
						strBuilder.toString()).getTime();

				expStartTime = referenceTime;

				// Example: referenceTime 1000, start 2000, end 5000 ms and current time 4000. End
				// is not past, 1000 <= 2000 and 1000 < 5000, so the notice is new; with
				// referenceTime 3000 it is not, because it started before the reference.
				if (noticeExpsEndTime >= Calendar.getInstance().getTime()
						.getTime()) {
					if (expStartTime <= noticeExpsStartTime) {
						if (expStartTime < noticeExpsEndTime) {
							isNewNotice = true;
						}
					}
				}
			}
		} catch (ParseException e) {
			Logger2.error(NaverNoticeArchiveActivity.logTag,
					Log.getStackTraceString(e));
		}
		return isNewNotice;
	}

}
