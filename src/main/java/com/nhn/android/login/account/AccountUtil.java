/*
 * Every helper reaches the live AccountManager through manager() and finds an id with findAccount,
 * a case-insensitive scan of the accounts of AccountConstants.ACCOUNT_TYPE, so results always
 * reflect the current store. saveToken writes the token and secret of an id together, and the
 * getters read them back per id. The availability checks combine LoginDefine's switch and count
 * limit with whether an authenticator for the type is installed. Many public methods are aliases
 * that forward to one of these checks or lookups.
 */
package com.nhn.android.login.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.NLoginGlobalStatus;
import com.nhn.android.login.data.LoginDefaultPreferenceManager;
import com.nhn.android.login.logger.Logger;

import java.util.ArrayList;
import java.util.Map;

/**
 * The simple-login ids kept as accounts of AccountConstants.ACCOUNT_TYPE in the system
 * AccountManager: each account holds the id's login token (auth token), token secret and confident
 * id. The app that declares the authenticator of the type owns the accounts.
 */
public class AccountUtil {
	private static final String TAG = "AccountUtil";
	/**
	 * User-data keys on each account; KEY_CONFIDENT holds y or n.
	 */
	private static final String KEY_TOKEN_SECRET = "token_secret";
	private static final String KEY_CONFIDENT_ID = "confident_id";
	private static final String KEY_CONFIDENT = "confident";

	private static AccountManager manager() {
		return NLoginGlobalStatus.getAccountManager();
	}

	/**
	 * A null id gives null; names are compared ignoring case and the first match wins, so ABC and
	 * abc reach the same account.
	 */
	private static Account findAccount(String id) {
		if (id == null) {
			return null;
		}
		for (Account account : manager().getAccountsByType(AccountConstants.ACCOUNT_TYPE)) {
			if (account.name.equalsIgnoreCase(id)) {
				return account;
			}
		}
		return null;
	}

	/**
	 * The first installed authenticator whose type equals ACCOUNT_TYPE, or null when no package
	 * declares one.
	 */
	private static AuthenticatorDescription authenticator() {
		for (AuthenticatorDescription description : manager().getAuthenticatorTypes()) {
			if (AccountConstants.ACCOUNT_TYPE.equals(description.type)) {
				return description;
			}
		}
		return null;
	}

	/**
	 * Whole seconds since the epoch, truncated: 1999 ms gives 1.
	 */
	public static long getCurrentTime() {
		return System.currentTimeMillis() / 1000;
	}

	/** All ids kept as accounts. */
	public static ArrayList<String> getAccountList() {
		ArrayList<String> ids = new ArrayList<String>();
		// Names come in the order AccountManager returns them; the list is empty when there are no
		// accounts.
		for (Account account : manager().getAccountsByType(AccountConstants.ACCOUNT_TYPE)) {
			ids.add(account.name);
		}
		return ids;
	}

	public static ArrayList<String> getAccountIdList() {
		return getAccountList();
	}

	public static ArrayList<String> getAllAccountIds() {
		return getAccountList();
	}

	/** The ids kept with userId first when it is one of them. */
	public static ArrayList<String> getAccountIds(String userId) {
		ArrayList<String> ids = getAccountList();
		// Example: accounts a, B, c and userId b give B, a, c; a null or unknown userId leaves the
		// order as it is, since equalsIgnoreCase(null) is false.
		for (int i = 0; i < ids.size(); i++) {
			if (ids.get(i).equalsIgnoreCase(userId)) {
				ids.add(0, ids.remove(i));
				break;
			}
		}
		return ids;
	}

	/** The ids that hold a login token, so they log in with one touch. */
	public static ArrayList<String> getSimpleLoginIds() {
		ArrayList<String> ids = new ArrayList<String>();
		// Each id costs its own findAccount scan through hasToken.
		for (String id : getAccountList()) {
			if (hasToken(id)) {
				ids.add(id);
			}
		}
		return ids;
	}

	public static ArrayList<String> getSimpleIdList() {
		return getSimpleLoginIds();
	}

	/** The simple id that logged in last, or "" when none did or it is gone. */
	public static String getSimpleLoginId() {
		Object id = LoginDefaultPreferenceManager.PREF_KEY.LAST_SUCCESS_SIMPLE_ID.getValue();
		// The stored id counts only while its account still exists and holds a token; otherwise
		// the result is an empty string.
		return id != null && isSimpleLoginId((String) id) ? (String) id : "";
	}

	public static boolean isSimpleLoginId(String id) {
		return findAccount(id) != null && hasToken(id);
	}

	/** Whether the id logs in with a token (a simple id). */
	public static boolean getAccountInfo(String id) {
		return isSimpleLoginId(id);
	}

	public static String getToken(String id) {
		Account account = findAccount(id);
		// peekAuthToken reads only the cached token, never prompting or contacting the
		// authenticator; it gives null when the account holds none.
		return account != null ? manager().peekAuthToken(account, AccountConstants.AUTHTOKEN_TYPE) : null;
	}

	public static String getTokenSecret(String id) {
		Account account = findAccount(id);
		return account != null ? manager().getUserData(account, KEY_TOKEN_SECRET) : null;
	}

	public static boolean hasToken(String id) {
		// An empty token counts as none, just like a null one.
		return !TextUtils.isEmpty(getToken(id));
	}

	/** The token an account added by another app of the owner holds. */
	public static String getLastDeviceCode(String id) {
		return getToken(id);
	}

	/** The token secret an account added by another app of the owner holds. */
	public static String getLastSerialId(String id) {
		return getTokenSecret(id);
	}

	/** Keeps the id's token, adding the account first when it is new. */
	public static void saveToken(Context context, String id, String token, String tokenSecret) {
		Account account = findAccount(id);
		if (account == null) {
			account = new Account(id, AccountConstants.ACCOUNT_TYPE);
			// New accounts get no password and no initial user data; the name keeps the id's case
			// as given, while later lookups ignore case.
			manager().addAccountExplicitly(account, null, null);
		}
		// Token and secret are always written as a pair, also for an existing account, replacing
		// its previous values.
		manager().setAuthToken(account, AccountConstants.AUTHTOKEN_TYPE, token);
		manager().setUserData(account, KEY_TOKEN_SECRET, tokenSecret);
	}

	/** Drops a token the server refused; the account stays. */
	public static void invalidateToken(String id) {
		String token = getToken(id);
		if (token != null) {
			// Clears the cached token of the type; the account and its user data stay, so hasToken
			// turns false while isDeletableAccount stays true.
			manager().invalidateAuthToken(AccountConstants.ACCOUNT_TYPE, token);
		}
	}

	public static void setConfidentId(Context context, String id, boolean confident, String confidentId, boolean hasAccounts) {
		Account account = findAccount(id);
		// An unknown id is ignored and nothing is stored.
		if (account != null) {
			manager().setUserData(account, KEY_CONFIDENT_ID, confidentId);
			manager().setUserData(account, KEY_CONFIDENT, confident ? "y" : "n");
		}
	}

	/** Keeps the confident status ("y"/"n") the server gave per id. */
	public static void saveConfidentIdStatus(Context context, Map<String, String> idStatusMap) {
		for (Map.Entry<String, String> entry : idStatusMap.entrySet()) {
			Account account = findAccount(entry.getKey());
			if (account != null) {
				// Values are stored as the server sent them, and ids with no account are skipped.
				manager().setUserData(account, KEY_CONFIDENT, entry.getValue());
			}
		}
	}

	/** Whether an app of the device declares the authenticator of the account type. */
	public static boolean isAccountAvailable(Context context) {
		// Needs both LoginDefine.CAN_USE_SIMPLELOGIN and an installed authenticator for the type.
		return LoginDefine.CAN_USE_SIMPLELOGIN && authenticator() != null;
	}

	public static boolean isSimpleLoginAvailable() {
		return isAccountAvailable(NLoginGlobalStatus.getContext());
	}

	public static boolean isAddAccountAvailable(Context context) {
		// Example: with MAX_NUM_SIMPLE_ID at 3 and three accounts kept, no more can be added.
		return isAccountAvailable(context) && getAccountList().size() < LoginDefine.MAX_NUM_SIMPLE_ID;
	}

	public static boolean canAddAccount(Context context) {
		return isAddAccountAvailable(context);
	}

	/** Whether the id can be kept: it is kept already, or there is room for it. */
	public static boolean canAddAccount(Context context, String id) {
		// An id already kept passes even when the list is full, since saving it only updates its
		// existing account.
		return isAccountAvailable(context) && (findAccount(id) != null || getAccountList().size() < LoginDefine.MAX_NUM_SIMPLE_ID);
	}

	public static boolean canAddSimpleId(Context context, String id) {
		return canAddAccount(context, id);
	}

	public static boolean isAccountSavable(Context context, String id) {
		return canAddAccount(context, id);
	}

	public static boolean isTokenLoginAvailable(Context context, String id) {
		return canAddAccount(context, id);
	}

	public static boolean canIssueToken(Context context, String id) {
		return canAddAccount(context, id);
	}

	public static boolean isDeletableAccount(String id) {
		return findAccount(id) != null;
	}

	public static boolean canShowLogoutDialog(Context context) {
		// Only an Activity that is not finishing can host the dialog; any other Context gives
		// false.
		return context instanceof Activity && !((Activity) context).isFinishing();
	}

	/** The package that declares the authenticator of the account type ("" when none does). */
	public static String getAccountPackageName(Context context) {
		AuthenticatorDescription description = authenticator();
		return description != null ? description.packageName : "";
	}

	public static boolean isPackageReady(Context context, String packageName) {
		try {
			// A package that is not installed gives false; otherwise the application's enabled
			// flag decides.
			return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isAccountPackageReady(Context context) {
		return isPackageReady(context, getAccountPackageName(context));
	}

	/** Whether the package is this app or signed with this app's key, so it may hold the tokens. */
	public static boolean isPackageConfirmed(Context context, String packageName) {
		// The app's own package passes without a signature check; any checkSignatures result other
		// than SIGNATURE_MATCH, including an unknown package, gives false.
		return context.getPackageName().equals(packageName)
				|| context.getPackageManager().checkSignatures(context.getPackageName(), packageName) == PackageManager.SIGNATURE_MATCH;
	}

	public static boolean isOwnPackageConfirmed(Context context) {
		return isPackageConfirmed(context, getAccountPackageName(context));
	}

	/** The name of the app that owns the accounts. */
	public static String getAccountAppName(Context context) {
		String packageName = getAccountPackageName(context);
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			return pm.getApplicationLabel(info).toString();
		} catch (PackageManager.NameNotFoundException e) {
			// Falls back to the package name when no label can be found.
			return packageName;
		}
	}

	public static String getAccountOwnerName(Context context) {
		return getAccountAppName(context);
	}

	public static String getAccountOwnerAppName(Context context) {
		return getAccountAppName(context);
	}

	public static String getAuthenticatorAppName(Context context) {
		return getAccountAppName(context);
	}

	/** Removes the id's account; the callbacks hear the outcome (the Bundle one from API 22 on). */
	@SuppressWarnings("deprecation")
	public static void removeAccount(Activity activity, String id, boolean removeToken, AccountManagerCallback<Boolean> callback,
			AccountManagerCallback<Bundle> bundleCallback, Handler handler) {
		Account account = findAccount(id);
		if (account == null) {
			Logger.info(TAG, "removeAccount() no account " + id);
			return;
		}
		if (removeToken) {
			// The token is invalidated before removal, so it is gone even if the removal is
			// refused or still pending.
			invalidateToken(id);
		}
		// The Bundle form, with the activity, is used only from API 22 on and only when a
		// bundleCallback is given; otherwise the Boolean form runs and bundleCallback is ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && bundleCallback != null) {
			manager().removeAccount(account, activity, bundleCallback, handler);
		} else {
			// A null handler makes AccountManager run the callback on the main thread.
			manager().removeAccount(account, callback, handler);
		}
	}

	public static void removeSimpleId(Activity activity, String id, boolean removeToken) {
		// Fire and forget: with no callbacks, the outcome of the removal is not reported.
		removeAccount(activity, id, removeToken, null, null, null);
	}
}
