/*
 * Shows a confirmation dialog for logging out the current effective id, with checkboxes to also
 * remove this simple-login id or every stored one. setPopupListener must be called before OK is
 * pressed, because it installs the Handler that requestLogout messages; without it a click sends
 * nothing. An OK click checks connectivity and then maps the checkbox state to one of three
 * message codes. The handler runs the matching logout on a new thread, reporting start and result
 * to the LogoutEventCallBack on the UI thread and ending with NLoginLogoutPopup.destroy(). The
 * dialog dismisses itself right after the click while that work continues.
 */
package com.nhn.android.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.R$id;
import com.nhn.android.login.R$layout;
import com.nhn.android.login.R$string;
import com.nhn.android.login.account.AccountUtil;
import com.nhn.android.login.callback.LogoutEventCallBack;
import com.nhn.android.login.connection.NaverLoginConnection;
import com.nhn.android.login.connection.NetworkState;
import com.nhn.android.login.data.NaverAccount;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.ui.view.NLoginGlobalCheckBoxView;
import com.nhn.android.login.util.CookieUtil;

import java.util.ArrayList;

/**
 * Dialog shown when the user logs out.
 */
public class NLoginGlobalLogoutDialog extends Dialog implements View.OnClickListener {
    /**
     * The three codes are the Message.what values passed from requestLogout to the handler built
     * in setPopupListener; NLoginGlobalLogoutDialogFragment declares the same values.
     */
    public static final int LOGOUT_ONLY = 100; // just logout
    public static final int DELETE_TOKEN = 200; // delete device token of logout id
    public static final int DELETE_ALL_TOKEN = 300; // delete device token of all id
    /**
     * The constructor's context, used for strings and the connectivity check; the handler instead
     * uses the context given to setPopupListener, which it casts to Activity.
     */
    private Context context;
    public Dialog dialog;
    public TextView mTvDescMsgWithId;
    public Button yes;
    public Button no;
    /**
     * Null until setPopupListener runs.
     */
    private Handler handler;
    NLoginGlobalCheckBoxView removeIdCheck;
    NLoginGlobalCheckBoxView removeAllIdCheck;
    public Activity activity;

    public NLoginGlobalLogoutDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Remove-all wins over remove-one, which wins over plain logout. With both boxes checked the
     * code sends DELETE_ALL_TOKEN, with only removeIdCheck it sends DELETE_TOKEN, and with neither
     * it sends LOGOUT_ONLY. A missing removeAllIdCheck counts as unchecked.
     */
    final void requestLogout() {
        boolean isRemoveId = removeIdCheck.isChecked();
        boolean isRemoveAllId = removeAllIdCheck == null ? false : removeAllIdCheck.isChecked();
        if (handler != null) {
            if (isRemoveAllId) {
                handler.sendEmptyMessage(DELETE_ALL_TOKEN);
            } else if (isRemoveId) {
                handler.sendEmptyMessage(DELETE_TOKEN);
            } else {
                handler.sendEmptyMessage(LOGOUT_ONLY);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R$id.nloginglobal_dialog_logout_ok) {
            // A true return sends the request at once. The RetryListener calls requestLogout only
            // when it receives true, so a later successful retry also triggers the logout.
            if (NetworkState.checkConnectivity(context, true, new NetworkState.RetryListener() {
                @Override
                public void onResult(boolean b) {
                    if (b) {
                        requestLogout();
                    }
                }
            })) {
                requestLogout();
            }
            // Dismissal happens on every OK click, whether or not a request was sent.
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R$layout.nloginresource_dialog_logout);
        mTvDescMsgWithId = (TextView) findViewById(R$id.nloginresource_logoutpopup_tv_msg_with_id);
        // The effective id is formatted into HTML string resources for both the message and the
        // remove-id checkbox label.
        mTvDescMsgWithId.setText(Html.fromHtml(String.format(context.getString(R$string.nloginresource_logoutpopup_confirm_msg_detail_id),
                NLoginManager.getEffectiveId())));

        yes = (Button) findViewById(R$id.nloginglobal_dialog_logout_ok);

        yes.setOnClickListener(this);

        removeIdCheck = (NLoginGlobalCheckBoxView) findViewById(R$id.nloginglobal_dialog_logout_check_remove_id);
        removeIdCheck.setText(Html.fromHtml(String.format(context.getString(R$string.nloginglobal_logoutpopup_check_delete_id), NLoginManager.getEffectiveId())));

        removeAllIdCheck = (NLoginGlobalCheckBoxView) findViewById(R$id.nloginglobal_dialog_logout_check_remove_all_id);

        // The remove-this-id option appears only when the effective id is a simple-login id.
        boolean isSimpleLogin = AccountUtil.isSimpleLoginId(NLoginManager.getEffectiveId());

        if (isSimpleLogin) {
            removeIdCheck.setVisibility(View.VISIBLE);
        } else {
            removeIdCheck.setVisibility(View.GONE);
        }

        try {
            // Traced cases: a simple-login id with a list of size 1 hides remove-all, and size 2
            // shows it. A non-simple id shows it for any list size, including 0.
            if (AccountUtil.getSimpleLoginIds().size() <= 1 && isSimpleLogin) {
                removeAllIdCheck.setVisibility(View.GONE);
            } else {
                removeAllIdCheck.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

            // hide the option on failure; this popup can still work for the purpose of logout.
            removeAllIdCheck.setVisibility(View.GONE);
        }

    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must run on a thread
     * with one, normally the UI thread. context must be an Activity, since it is cast for
     * runOnUiThread and removeSimpleId, and id is the account that is logged out.
     */
    public void setPopupListener(final Context context, final String id, final LogoutEventCallBack cb) {

        this.handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                Thread t = null;

                // A null id ends DELETE_TOKEN silently: no thread is started and the callback is
                // never told.
                if (msg.what == DELETE_TOKEN) {
                    if (id == null) {
                        return;
                    }

                    // On the worker thread the steps are: report start, broadcast "logout.started"
                    // locally, call the server logout, remove this simple id, broadcast
                    // "logout.finished", then show a toast and report true. A failed broadcast is
                    // only logged and does not stop the logout.
                    t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (cb != null) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cb.onLogoutStart();
                                    }
                                });
                            }

                            try {
                                final Intent intent = new Intent("com.nhn.android.nid.logout.started");
                                // "id" carries getNaverUserId(id) and "fid" the id with its domain
                                // stripped; the cookie is read before the logout call, so the
                                // broadcast carries the pre-logout value.
                                intent.putExtra("id", NaverAccount.getNaverUserId(id));
                                intent.putExtra("fid", NaverAccount.stripNaverDomain(id));
                                intent.putExtra("cookie", NLoginManager.getCookie());
                                intent.setPackage(context.getPackageName());
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            } catch (Exception e) {
                                Logger.logException(e);
                            }

                            // Both token-removal branches pass (true, false) as the fourth and
                            // fifth arguments, while plain logout passes (true, true).
                            NaverLoginConnection.logout(context, CookieUtil.getAllNidCookie(), id, true, false, null, null);

                            AccountUtil.removeSimpleId((Activity) context, id, true);

                            try {
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.nhn.android.nid.logout.finished").setPackage(context.getPackageName()));
                            } catch (Exception e) {
                                Logger.logException(e);
                            }
                            if (cb != null) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, R$string.nloginglobal_logout_id_deleted, Toast.LENGTH_LONG).show();
                                        cb.onLogoutResult(true);
                                    }
                                });
                            }
                            // Runs on the worker thread whether or not cb is null.
                            NLoginLogoutPopup.destroy();
                        }
                    });

                } else if (msg.what == DELETE_ALL_TOKEN) {
                    // Unlike DELETE_TOKEN there is no null-id check. The simple-login list is read
                    // first, the server logout runs once for id only, and then every id in that
                    // captured list is removed locally.
                    t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<String> allUser = AccountUtil.getSimpleLoginIds();
                            if (cb != null) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cb.onLogoutStart();
                                    }
                                });
                            }

                            try {
                                final Intent intent = new Intent("com.nhn.android.nid.logout.started");
                                intent.putExtra("id", NaverAccount.getNaverUserId(id));
                                intent.putExtra("fid", NaverAccount.stripNaverDomain(id));
                                intent.putExtra("cookie", NLoginManager.getCookie());
                                intent.setPackage(context.getPackageName());
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            } catch (Exception e) {
                                Logger.logException(e);
                            }

                            NaverLoginConnection.logout(context, CookieUtil.getAllNidCookie(), id, true, false, null, null);

                            for (String each : allUser) {
                                AccountUtil.removeSimpleId((Activity) context, each, true);
                            }
                            try {
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.nhn.android.nid.logout.finished").setPackage(context.getPackageName()));
                            } catch (Exception e) {
                                Logger.logException(e);
                            }

                            if (cb != null) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, R$string.nloginglobal_logout_id_deleted, Toast.LENGTH_LONG).show();
                                        cb.onLogoutResult(true);
                                    }
                                });
                            }
                            NLoginLogoutPopup.destroy();
                        }
                    });
                } else if (msg.what == LOGOUT_ONLY) {
                    // Plain logout sends no broadcasts, removes no ids and shows no toast; it only
                    // notifies the callback around the server call.
                    t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (cb != null) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cb.onLogoutStart();
                                    }
                                });
                            }
                            NaverLoginConnection.logout(context, CookieUtil.getAllNidCookie(), id, true, true, null, null);
                            if (cb != null) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cb.onLogoutResult(true);
                                    }
                                });
                            }
                            NLoginLogoutPopup.destroy();
                        }
                    });
                }

                // A what value matching none of the three codes leaves t null, so nothing runs.
                if (t == null) {
                    return;
                }
                t.start();
            }
        };
    }
}
