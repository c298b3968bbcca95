/*
 * Keeps notice state in SharedPreferences and adds date checks, an alert dialog helper and a
 * bundle copy of the notice manager's connection settings. The "pref_key_notices" file is keyed by
 * notice sequence number as a string and holds two kinds of value: a boolean checked flag and a
 * long hide-until time. Readers therefore check the value type before use. Update information is
 * stored as a HexSerializer string.
 */
package com.nhn.android.music.notice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.music.utils.Logger2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class NoticeUtil {
	/**
	 * Once the file holds 20 or more entries, removes the one with the smallest numeric key, so
	 * keys 7, 3 and 12 lose "3". Every key must parse as an int or NumberFormatException escapes.
	 * Because 0 also means "not set yet", a key of 0 gives way to whichever key is read next.
	 */
	private static void trimPrefEntries(Context context, String prefName) {
		if(TextUtils.isEmpty(prefName)) return;
		final int MAX_COUNT = 20;
		int minKey = 0;
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		Map<String, ?> map = pref.getAll();

		// Only one entry goes per call, so the setters call this before every write.
		if(map.size() < MAX_COUNT) return;
		
		Iterator<?> entries = map.entrySet().iterator();
		while(entries.hasNext()) {
			@SuppressWarnings("unchecked")
			Entry<String, Object> entry = (Entry<String, Object>) entries.next();
			int key = Integer.parseInt(entry.getKey());
			if(minKey == 0 || minKey > key) {
				minKey = key;
			}
		}
		
		SharedPreferences.Editor editor = pref.edit();
		editor.remove(String.valueOf(minKey));
		editor.commit();
		
		map = pref.getAll();
		int count = map.size();
	}
	
	public static boolean isNoticeChecked(Context context, int seq) {
		SharedPreferences pref = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		return pref.getBoolean(String.valueOf(seq), false);
	}

	/**
	 * Trimming runs before the put, so the value written here is kept.
	 */
	public static void setNoticeChecked(Context context, int seq, boolean checked) {
		trimPrefEntries(context, "pref_key_notices");
		SharedPreferences pref = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(String.valueOf(seq), checked);
		editor.commit();
	}
	
	public static void markMusicNoticeRead(Context context, int seq) {
		trimPrefEntries(context, "pref_key_music_notices");
		SharedPreferences pref = context.getSharedPreferences("pref_key_music_notices", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(String.valueOf(seq), true);
		editor.commit();
	}
	
	public static long getSavedUpdateTime(Context context) {
		SharedPreferences pref = context.getSharedPreferences("pref_key_saved_update", Context.MODE_PRIVATE);
		return pref.getLong("saved_updatetime", 0);
	}

	public static void setSavedUpdateTime(Context context, long time) {
		SharedPreferences pref = context.getSharedPreferences("pref_key_saved_update", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("saved_updatetime", time);
		editor.commit();
	}
	
	/**
	 * Writes only newer data. With both records present, an empty new version returns false, and a
	 * version not above the old one (12 against 12) returns true without writing. Versions are
	 * parsed as ints, so a non-numeric one lands in the catch and returns false. With no saved
	 * record the write goes ahead, and a null data stores an empty string.
	 */
	public static boolean saveUpdateInfo(Context context, NaverNoticeData data) {
		try {
			NaverNoticeData oldData = getSavedUpdateInfo(context);

			if (oldData != null && data != null) {
				if(TextUtils.isEmpty(data.getUpdateVersion())) {
					return false;
				}
				int newVersion = Integer.parseInt(data.getUpdateVersion());
				if(!TextUtils.isEmpty(oldData.getUpdateVersion())) {
					int oldVersion = Integer.parseInt(oldData.getUpdateVersion());

					if (newVersion <= oldVersion) {
						return true;
					}
				}
			}

			// 새로운 버전정보를 저장한다.
			String updateInfo = HexSerializer.serialize(data);
			SharedPreferences pref = context.getSharedPreferences("pref_key_saved_update", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("saved_updateinfo", updateInfo);
			editor.commit();
		} catch (Exception ex) {
			Logger2.error("NaverNoticeUtil", Log.getStackTraceString(ex));
			return false;
		}
		return true;
	}
	
	public static NaverNoticeData getSavedUpdateInfo(Context context) {
		try {
			if (context != null) {
				junit.framework.Assert.assertNotNull(context);
				SharedPreferences pref = context.getSharedPreferences("pref_key_saved_update", Context.MODE_PRIVATE);
				// A missing entry defaults to an empty string, which deserializes to null; any
				// read or cast failure is logged and also gives null.
				String updateInfo = pref.getString("saved_updateinfo", "");
				NaverNoticeData newData = (NaverNoticeData) HexSerializer.deserialize(updateInfo);
				return newData;
			}
		} catch (Exception ex) {
			Logger2.error("NaverNoticeUtil", Log.getStackTraceString(ex));
		}
		return null;
	}
	
	public static boolean isExpiredDate(String dateString)
	{
		try{
			// The parsed value is the start of that day, and isPastExposureDate moves it a day
			// later, so the date counts as expired only after the whole day; an unparseable string
			// gives false.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date todayDate = sdf.parse(dateString);

			return isPastExposureDate(todayDate);

		} catch ( ParseException e){
			Logger2.verbose("navernotice", "date convert error");
		}
		return false;
	}

	public static boolean isPastExposureDate(Date todayDate) {
		Date nowDate = Calendar.getInstance().getTime();

		// The argument is changed in place; setDate rolls a day past the month's end into the next
		// month.
		int day = todayDate.getDate();
		day++;
		todayDate.setDate(day);

		if(nowDate.after(todayDate)){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns false when now is before the start date or the end date has already passed. In
	 * every other case it returns true.
	 */
	public static boolean isWithinExposure(Date expsStartDate, Date expsEndDate) {
		boolean isWithinExposure = true;
		// If now is before the start, isPastExposureDate is skipped and expsEndDate stays
		// unchanged; otherwise expsEndDate is moved a day later.
		Date nowDate = Calendar.getInstance().getTime();

		// the end date is only checked when the start date has already been reached
		if(nowDate.before(expsStartDate) || isPastExposureDate(expsEndDate)){
			isWithinExposure = false;
		}

		return isWithinExposure;
	}
	
	public static void showAlertDialog(String msg, Context context, DialogInterface.OnClickListener lis) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("\ud655\uc778", lis);

		AlertDialog alert = builder.create();
		// Any exception from show() is logged, not rethrown.
		try {
			alert.show();
		} catch (Exception ex) {
			Logger2.error("NaverNoticeUtil", Log.getStackTraceString(ex));
		}
	}
	
	public static void hideNoticeForDays(Context context, int seq, int days) {
		// -1 is stored as is; any other count is added in calendar days to now, so 3 gives a time
		// three days ahead. The long replaces any boolean under that key.
		if (days != -1) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, days);
			saveNoticeTime(context, String.valueOf(seq), calendar.getTimeInMillis());
		} else {
			saveNoticeTime(context, String.valueOf(seq), -1);
		}
	}

	public static void dismissNotice(Context context, int seq) {
		// hasNoticeEntry is true only for a boolean value, so isNoticeChecked never meets a stored
		// time here. A checked notice becomes a -1 hide time; an unchecked one is just removed.
		if (hasNoticeEntry(context, seq)) {
			if(isNoticeChecked(context, seq)) {
				removeNoticeEntry(context, seq);
				hideNoticeForDays(context, seq, -1);
			} else {
				removeNoticeEntry(context, seq);
			}
		}
	}
	
	private static void saveNoticeTime(Context context, String key, long time) {
		SharedPreferences notice = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = notice.edit();
		editor.putLong(key, time);
		editor.commit();
	}

	private static void removeNoticeEntry(Context context, int seq) {
		SharedPreferences notice = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = notice.edit();
		editor.remove(String.valueOf(seq));
		editor.commit();
	}
	
	public static long getNoticeTime(Context context, String key) {
		SharedPreferences notice = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		long time = 0l;
		// Gives 0 when the key is absent, and also when it holds a boolean, since getLong then
		// throws ClassCastException.
		try {
			time = notice.getLong(key, 0);
		} catch (Exception ex) {
			Logger2.error("NaverNoticeUtil", Log.getStackTraceString(ex));
		}
		return time;
	}
	
	public static boolean hasNoticeEntry(Context context, int seq) {
		SharedPreferences prefs = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		Map<String, ?> map = prefs.getAll();

		Iterator<?> entries = map.entrySet().iterator();
		while (entries.hasNext()) {
			@SuppressWarnings("unchecked")
			Entry<String, Object> entry = (Entry<String, Object>) entries.next();
			int o = Integer.parseInt(entry.getKey());
			Object obj = entry.getValue();
	
			if (seq == o && obj instanceof Boolean) {
				return true;
			}
		}
		return false;
	}
	
	public static long getNoticeCountUpdateTime(Context context) {
		SharedPreferences notice = context.getSharedPreferences("pref_key_notice_count_update", Context.MODE_PRIVATE);
		long time = notice.getLong("pref_key_notice_count_update", 0);
		
		// 0 means never set: the time becomes now minus 259,200,000 ms (three days, which still
		// fits in an int) and is saved, so later calls return the same value.
		if(time == 0) {
			time = Calendar.getInstance().getTime().getTime() - (3 * 24 * 60 * 60 * 1000);
			setNoticeCountUpdateTime(context,  time);
		}
		return time;
	}

	public static void setNoticeCountUpdateTime(Context context, long time) {
		SharedPreferences notice = context.getSharedPreferences("pref_key_notice_count_update", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = notice.edit();
		editor.putLong("pref_key_notice_count_update", time);
		editor.commit();
	}
	
	/**
	 * restoreWebInfoFromBundle reads back the same four keys; there a missing int reads as 0 and a
	 * missing string as null.
	 */
	public static void putWebInfoToBundle(Bundle bundle) {
		if(bundle != null) {
			bundle.putInt("intent_host_domain", NaverNoticeManager.getInstance().serverEnv);
			bundle.putString("app_name", NaverNoticeManager.getInstance().appId);
			bundle.putString("intent_user_agent", NaverNoticeManager.getInstance().clientKey);
			bundle.putString("intent_referer", NaverNoticeManager.getInstance().clientToken);
		}
	}

	public static void restoreWebInfoFromBundle(Bundle bundle) {
		if (bundle != null) {
			NaverNoticeManager.getInstance().serverEnv = bundle.getInt("intent_host_domain");
			NaverNoticeManager.getInstance().appId = bundle.getString("app_name");
			NaverNoticeManager.getInstance().clientKey = bundle.getString("intent_user_agent");
			NaverNoticeManager.getInstance().clientToken = bundle.getString("intent_referer");
		}
	}

}
