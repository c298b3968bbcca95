/*
 * Finds the current process's name by locating its pid in ActivityManager's list of running
 * processes. It compares process names with the package name to tell whether this is the main
 * process and whether that process is in the foreground. Each lookup gives null or false when the
 * system service or the process list is unavailable.
 */
package com.nhn.android.music;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

/**
 * 프로세스 관련 유틸리티
 */
public class ProcessUtils {

	/**
	 * 주 프로세스인지 알려준다.
	 */
	public static boolean isMainProcess(final Context context) {
		// A null name from a failed lookup also gives false.
		if ("com.nhn.android.music".equals(getCurrentProcessName(context))) {
			return true;
		}
		return false;
	}

	/**
	 * 현재 프로세스 이름을 알려준다.
	 */
	@SuppressWarnings("deprecation")
	public static String getCurrentProcessName(final Context context) {
		final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
            return null;
        }

		// From Lollipop on, the name of the running process whose pid matches this process is returned.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
			if (procInfos == null) {
                return null;
            }
			for (final ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
				// Matching by pid picks out this process even when the app runs several processes.
				if (appProcess.pid == Process.myPid()) {
					return appProcess.processName;
				}
			}
		} else {
			// Before Lollipop, the running process whose pid matches this process is looked up as well.
			final List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
			if (procInfos != null) {
				for (final ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
					if (appProcess.pid == Process.myPid()) {
						return appProcess.processName;
					}
				}
			}
		}

		// Reached when no running entry carries this process's pid.
		return null;
	}

	@TargetApi(Build.VERSION_CODES.M)
	public static boolean isAppForeground(final Context context) {
		final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
            return false;
        }

		final List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
		if (procInfos == null) {
            return false;
        }

		// Only an entry named exactly like the package counts. Foreground or foreground-service
		// importance returns true, and any other importance lets the search continue.
		for (final ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
			if (TextUtils.equals("com.nhn.android.music", procInfo.processName)) {
				if (procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				} else if (procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE) {
					return true;
				}
			}
		}

		return false;
	}

}
