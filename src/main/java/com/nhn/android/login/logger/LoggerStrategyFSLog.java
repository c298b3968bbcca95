/*
 * Writes log lines through log4j to rolling files, with logcat as a fallback. initLog4j must come
 * first: it looks up log4j's Logger by reflection, keeps the logger in a static field and returns
 * the single shared instance. configureFileLog then builds a LogConfigurator by reflection, with
 * size limits and a pattern, and turns on both file and logcat appenders. Each level method writes
 * through the stored logger and falls back to logcat under a LogcatOnly tag if that throws.
 */
package com.nhn.android.login.logger;

import android.util.Log;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.util.FileUtils;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.apache.log4j.Level;
import org.apache.log4j.Priority;

/**
 * Lazy reflection
 * 
 * log4j 라이브러리를 리플렉션으로 찾아 파일에 로그를 남긴다.
 */
public class LoggerStrategyFSLog implements Logger.ILoggerStrategy {
	/**
	 * log4j layout: timestamp, level padded to five characters, message, line break.
	 */
	private final String pattern = "[%d][%-5p] %m%n";
	private static LoggerStrategyFSLog instance;
	/**
	 * Stays null until initLog4j succeeds; a call on null throws and lands in each level method's
	 * logcat fallback.
	 */
	private static org.apache.log4j.Logger log4jLogger;

	static {
		instance = new LoggerStrategyFSLog();

		log4jLogger = null;
	}

	private LoggerStrategyFSLog() {
	}

	public static LoggerStrategyFSLog initLog4j() throws Exception {
		try {
			Class.forName("org.apache.log4j.Logger").getMethod("getLogger",
					new Class[] { String.class });

			Method method = Class.forName("org.apache.log4j.Logger").getMethod(
					"getLogger", new Class[] { String.class });

			// The logger name matches the one configureFileLog sets to Level.ALL, so the file
			// configuration applies to this logger; any lookup or invoke failure is swallowed and
			// reported by the generic exception below.
			log4jLogger = (org.apache.log4j.Logger) method.invoke(null,
					new Object[] { "NaverLogin|"
							+ LoginDefine.SVC });

			return instance;
		} catch (Exception e) {
		}

		throw new Exception("[Logger] FAIL : no-exist log4j library");
	}

	/**
	 * Takes android.util.Log priority values; ASSERT shares WARN, and any unknown priority falls
	 * back to DEBUG.
	 */
	private Priority toLog4jLevel(int level) {
		switch (level) {
		case 7: // ASSERT
			return Level.WARN;
		case 6: // ERROR:
			return Level.ERROR;
		case 5: // WARN:
			return Level.WARN;
		case 4: // INFO:
			return Level.INFO;
		case 3: // DEBUG:
			return Level.DEBUG;
		case 2: // VERBOSE:
			return Level.TRACE;
		default:
			return Level.DEBUG;
		}
	}

	@SuppressWarnings("rawtypes")
	private Constructor getLogConfiguratorConstructor() throws RuntimeException {
		// The order must match the argument array built in configureFileLog: file, backup count,
		// per-file size, pattern, level.
		Class[] paramTypes = { String.class, int.class, long.class, // String, int, long
				String.class, Level.class // String, Level
		};

		try {
			return Class
					.forName("de.mindpipe.android.logging.log4j.LogConfigurator")
					.getDeclaredConstructor(paramTypes);
		} catch (Exception e) {
		}
		throw new RuntimeException(
				"[Logger] FAIL : no-exist android-log4j library");
	}

	/**
	 * Configure File Logging (by Android-log4j)
	 * 
	 * @param : file-path, max-file-size, max-file-count
	 */
	@SuppressWarnings("unchecked")
	public void configureFileLog(String file, long filesize, int numBackupFiles)
			throws Exception {
		Log.d("NaverLogin|" + LoginDefine.SVC,
				"[Logger] log configuration (file:" + file + ", filesize:"
						+ filesize + ", numbackupfile:" + numBackupFiles + ")");

		long freespace = FileUtils.getExternalStorageFreeSpace();
		// A negative size, or one larger than the free space on external storage, is rejected with
		// IOException before anything is configured.
		if (filesize < 0 || filesize > freespace) {
			Log.d("NaverLogin|" + LoginDefine.SVC,
					"[Logger] only logcat, not file - not enough free space");
			throw new IOException("filepath:" + file + " freespace:" + freespace
					+ " filesize:" + filesize);
		}

		// The total budget is split across the current file and its backups, with a floor of one;
		// for example, 10,000,000 with 4 backups gives 2,000,000 per file, while 3 with 9 backups
		// gives 0, raised to 1.
		long maxFileSize = (filesize / (numBackupFiles + 1));
		maxFileSize = (maxFileSize < 1) ? 1 : maxFileSize;

		try {

			// The int and long values are boxed here, and reflective newInstance unboxes them to
			// fit the int and long parameters.
			Object[] args = { file, numBackupFiles, maxFileSize, pattern,
					Level.ALL };

			LogConfigurator logConfigurator = null;
			try {
				logConfigurator = (LogConfigurator) getLogConfiguratorConstructor()
						.newInstance(args);

			} catch (Exception e) {
				throw e;
			}

			try {
				logConfigurator.setLevel("NaverLogin|"
						+ LoginDefine.SVC, Level.ALL);
				logConfigurator.setUseFileAppender(true);
				logConfigurator.setUseLogCatAppender(true);
				logConfigurator.configure();

				Log.d("NaverLogin|" + LoginDefine.SVC
						+ "|Logger", "DONE : file-log-configuration");

			} catch (Exception e) {
				// A configure failure is logged with a hint about the external-storage write
				// permission and then rethrown to the caller.
				String permissionHint = "set android.permission.WRITE_EXTERNAL_STORAGE";
				Log.d("NaverLogin|" + LoginDefine.SVC
						+ "|Logger", permissionHint + " (" + e.getMessage() + ")");

				throw e;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * log4j 호출이 실패하면 logcat에만 출력한다.
	 */

	public void d(String TAG, String log) {
		try {
			log4jLogger.debug("[" + TAG + "]" + log);
		} catch (Exception e) {
			Log.d("NaverLogin|" + LoginDefine.SVC + "|LogcatOnly["
					+ TAG + "]", log);
		}
	}

	public void e(String TAG, String log) {
		try {
			log4jLogger.error("[" + TAG + "]" + log);
		} catch (Exception e) {
			Log.e("NaverLogin|" + LoginDefine.SVC + "|LogcatOnly["
					+ TAG + "]", log);
		}
	}

	public void i(String TAG, String log) {
		try {
			log4jLogger.info("[" + TAG + "]" + log);
		} catch (Exception e) {
			Log.i("NaverLogin|" + LoginDefine.SVC + "|LogcatOnly["
					+ TAG + "]", log);
		}
	}

	public void v(String TAG, String log) {
		try {
			log4jLogger.info("[" + TAG + "]" + log);
		} catch (Exception e) {
			Log.v("NaverLogin|" + LoginDefine.SVC + "|LogcatOnly["
					+ TAG + "]", log);
		}
	}

	public void w(String TAG, String log) {
		try {
			log4jLogger.warn("[" + TAG + "]" + log);
		} catch (Exception e) {
			Log.w("NaverLogin|" + LoginDefine.SVC + "|LogcatOnly["
					+ TAG + "]", log);
		}
	}

	public void write(int priority, String TAG, String log) {
		try {
			// The Android priority is converted through toLog4jLevel, while the logcat fallback
			// passes the raw priority to Log.println.
			log4jLogger.log(toLog4jLevel(priority), "[" + TAG + "]" + log);
		} catch (Exception e) {
			Log.println(priority, "NaverLogin|"
					+ LoginDefine.SVC + "|LogcatOnly[" + TAG + "]", log);
		}
	}

}
