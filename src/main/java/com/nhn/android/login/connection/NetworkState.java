/*
 * Reads the active network from ConnectivityManager in three ways: a short name for request
 * parameters, a Wi-Fi test, and a pre-request check. Every check treats a missing
 * ConnectivityManager or an unconnected network as no network. When offline, the check can show a
 * retry dialog whose answer reaches the caller later through RetryListener.
 */
package com.nhn.android.login.connection;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nhn.android.login.R$string;

/**
 * Network state of the device as the login requests report it ("network" parameter), and the
 * check made before a login request.
 */
public class NetworkState {

	/** Hears whether the network is there after the user chose retry (true) or cancel (false). */
	public interface RetryListener {
		void onResult(boolean status);
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager gives null, which every caller treats as no network.
		return cm != null ? cm.getActiveNetworkInfo() : null;
	}

	/** "wifi", "cell", "other" or "none". */
	public static String getNetworkState(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// A network that exists but is still connecting also counts as "none".
		if (info == null || !info.isConnected()) {
			return "none";
		}
		switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				return "wifi";
			case ConnectivityManager.TYPE_MOBILE:
				return "cell";
			default:
				// Any type other than Wi-Fi or mobile, such as Ethernet, reports "other".
				return "other";
		}
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * True when a network is connected. Otherwise, with showDialog and an Activity context, asks the
	 * user to retry; the listener hears the state after retry, or false on cancel.
	 */
	public static boolean checkConnectivity(final Context context, boolean showDialog, final RetryListener listener) {
		NetworkInfo info = getActiveNetwork(context);
		if (info != null && info.isConnected()) {
			return true;
		}
		// With no dialog shown (flag off, a non-Activity context, or a finishing Activity), the
		// listener is never called.
		if (showDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
			new AlertDialog.Builder(context)
					.setMessage(R$string.nloginresource_connection_error_connection_fail)
					.setPositiveButton(R$string.nid_common_retry, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (listener != null) {
								// Retry checks the network once more and reports it. A second
								// failure reports false and shows no new dialog.
								NetworkInfo retry = getActiveNetwork(context);
								listener.onResult(retry != null && retry.isConnected());
							}
						}
					})
					.setNegativeButton(R$string.nid_common_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (listener != null) {
								listener.onResult(false);
							}
						}
					}).show();
		}
		// Returns false at once, even when a dialog is up; the user's choice comes only through
		// the listener.
		return false;
	}
}
