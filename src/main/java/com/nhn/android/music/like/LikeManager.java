/*
 * Runs a like toggle from a content id. It fetches fresh like info, checks the network and login
 * status (offering a login dialog), then cancels an existing like or adds a new one. After an add
 * it re-reads the info to settle the final liked flag, code and count, copies them into the same
 * LikeInfo, reports it, and broadcasts ACTION_LIKE_CHANGED locally. A cancel updates the info only
 * on status 2003. getInstance lazily creates a shared instance, though the constructor is also
 * public.
 */
package com.nhn.android.music.like;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.LoginResultListener;
import com.nhn.android.music.like.data.LikeActionResult;
import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.utils.CountFormatter;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.view.component.DialogFactory;

/**
 * Like와 관련된 굵직한 로직을 제공
 *
 */
public class LikeManager {

    private static LikeManager instance;

    public static LikeManager getInstance() {
        if (instance == null) {
            instance = new LikeManager();
        }

        return instance;
    }

    public LikeManager() {
    }

    /**
     * A positive click opens login, which then gives onLoggedIn or onDeclined. Any other button, a
     * cancelled dialog or a failed login gives onDeclined.
     */
    private void showLoginDialog(final LoginCallback callback) {
        PopupDialogHelper.showLoginDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogObject, int which) {
                if (which != DialogInterface.BUTTON_POSITIVE) {
                    callback.onDeclined();
                    return;
                }

                // Login is started on whatever activity ActivityTrackerFacade reports as top.
                LogInHelper.getInstance().loginActivity(ActivityTrackerFacade.getTopActivity(),
                        new LoginResultListener() {
                            @Override
                            public void onLoginResult(boolean loggedIn) {
                                if (loggedIn) {
                                    callback.onLoggedIn();
                                } else {
                                    callback.onDeclined();
                                }
                            }

                        });
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onDeclined();
            }
        });
    }

    /**
     * The checks run in order: network first, then login, then the current liked flag, which
     * chooses between cancel and add.
     */
    private void applyLike(final Context context, final LikeInfo info, final LikeApplyCallback callback,
            final LikeActionType actionType, final boolean isVisibleToastMessage) {
        if (!NetworkStater.getInstance().isNetworkConnected()) {
            // With no network, failure reaches the callback only when the notice dialog is
            // dismissed, so the caller waits until then.
            DialogFactory.createDialog(context)
                    .content(R.string.network_not_connect).positiveText(context.getString(R.string.confirm))
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            callback.onFailure();
                        }
                    }).show();

            return;
        }

        if (!LogInHelper.getInstance().isLoggedIn()) {
            // After a login from here the code goes straight to adding a like using the info
            // fetched earlier, without checking isLikeItContentsYn.
            showLoginDialog(new LoginCallback() {

                @Override
                public void onLoggedIn() {
                    requestLike(context, info, callback, isVisibleToastMessage);
                    trackLikeEvent(actionType, true);
                }

                @Override
                public void onDeclined() {
                    callback.onFailure();
                }
            });
            return;
        }

        // A liked item is cancelled and any other is liked. The click is tracked as soon as the
        // request is sent, not after it completes.
        if (info.isLikeItContentsYn()) {
            LikeApi.requestCancel(info, new LikeResultListener() {
                @Override
                public void onLikeResult(LikeActionResult likeActionResult) {
                    handleLikeResult(info, context, callback, likeActionResult);
                }
            }, isVisibleToastMessage);

            trackLikeEvent(actionType, false);
        } else {
            requestLike(context, info, callback, isVisibleToastMessage);
            trackLikeEvent(actionType, true);
        }
    }

    /**
     * Only status 2003 changes info: it is marked not liked, its count is taken from the result,
     * its type is derived from the content id, and a change is broadcast. Any other code, or a
     * null result from a failed cancel, still reaches callback.onSuccess with info unchanged.
     */
    private static void handleLikeResult(LikeInfo info, Context context, LikeApplyCallback callback,
            LikeActionResult likeActionResult) {
        if (likeActionResult != null && likeActionResult.getResultStatusCode() == 2003) {
            info.setLikeItContentsYn(false);
            info.setLikeitCount(likeActionResult.getLikeItCount());
            info.setActionType(LikeKeys.typeOf(info.getContentsId()));
            broadcastLikeChanged(context, info);
        }
        callback.onSuccess(info);
    }

    private void requestLike(final Context context, final LikeInfo info, final LikeApplyCallback callback,
            final boolean isVisibleToastMessage) {
        LikeApi.requestLike(info, new LikeResultListener() {
            @Override
            public void onLikeResult(LikeActionResult likeActionResult) {
                onLikeInfoLoaded(callback, info, context, isVisibleToastMessage, likeActionResult);
            }
        }, isVisibleToastMessage);
    }

    /**
     * A null result means the add request failed. Otherwise the info is fetched again to read the
     * liked flag, code and count.
     */
    private void onLikeInfoLoaded(final LikeApplyCallback callback, final LikeInfo info, final Context context,
            boolean isVisibleToastMessage, final LikeActionResult result) {
        if (result == null) {
            callback.onFailure();
            return;
        }

        // 하트 API를 호출해서 likeItContentsYn의 상태를 얻기 위함.
        LikeApi.requestInfo(info.getContentsId(), new LikeInfoCallback() {
            @Override
            public void onSuccess(LikeInfo resultInfo) {
                // If the info re-fetch returns null or fails, the callback gets onFailure.
                if (resultInfo == null) {
                    callback.onFailure();
                    return;
                }

                boolean likeItContentsYn = resultInfo.isLikeItContentsYn();

                // 결과 코드가 0이면 좋아요 결과 기준으로 상태를 정한다.
                if (result.getResultStatusCode() == 0) {
                    // Status 0 with Y marks the item liked even if the fetched info says
                    // otherwise; any other status keeps the fetched flag.
                    likeItContentsYn = TextUtils.equals("Y", result.getLikeItContentsYn());
                }

                String contentsId = resultInfo.getContentsId();
                // The fetched values are written into the caller's own info object, so it keeps
                // its identity across the toggle.
                info.setLikeItContentsYn(likeItContentsYn);
                info.setActionType(LikeKeys.typeOf(contentsId));
                info.setCode(resultInfo.getCode());
                info.setLikeitCount(resultInfo.getLikeitCount());
                // The callback runs before the broadcast, and both see the same updated object.
                callback.onSuccess(info);

                broadcastLikeChanged(context, info);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        }, isVisibleToastMessage);
    }

    /**
     * Info is fetched with refresh true, so the toggle starts from the server's current state. An
     * empty id fails at once, and the callback is called only if one is given.
     */
    public void like(final Context context, final String likeId, final LikeInfoCallback callback,
            final LikeActionType actionType, final boolean isVisibleToastMessage) {
        if (TextUtils.isEmpty(likeId)) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        LikeApi.requestInfo(likeId, true, new LikeInfoCallback() {
            @Override
            public void onSuccess(LikeInfo info) {
                if (info == null) {
                    callback.onFailure();
                    return;
                }
                applyLike(context, info, new LikeApplyCallback() {

                    @Override
                    public void onSuccess(LikeInfo likeInfo) {
                        callback.onSuccess(likeInfo);
                    }

                    @Override
                    public void onFailure() {
                        callback.onFailure();
                    }
                }, actionType, isVisibleToastMessage);
            }

            // If the initial info request fails, the caller gets onFailure.
            @Override
            public void onFailure() {
                callback.onFailure();
            }
        }, isVisibleToastMessage);
    }

    /**
     * Only Album, Artist and Player send a click event; Artist with isAddLike false sends
     * art.unlike. Other types send nothing.
     */
    private void trackLikeEvent(LikeActionType actionType, boolean isAddLike) {
        if (actionType == LikeActionType.Album) {
            NClickSender.getInstance().requestClick(isAddLike ? "alb.like" : "alb.unlike");
        } else if (actionType == LikeActionType.Artist) {
            NClickSender.getInstance().requestClick(isAddLike ? "art.like" : "art.unlike");
        } else if (actionType == LikeActionType.Player) {
            NClickSender.getInstance().requestClick(isAddLike ? "ply.like" : "ply.unlike");
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only this app's receivers get it. The cast throws if
     * info is not Parcelable.
     */
    public static void broadcastLikeChanged(Context context, LikeInfo info) {
        Intent intent = new Intent("com.nhn.android.music.ACTION_LIKE_CHANGED");
        intent.putExtra("likeInfo", (Parcelable) info);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static String formatCount(long count) {
        return formatCount(count, "");
    }

    /**
     * Zero or negative counts return defaultEmptyText, so formatCount(0) gives an empty string.
     * Positive counts go to CountFormatter.
     */
    public static String formatCount(long count, String defaultEmptyText) {
        if (count <= 0) {
            return defaultEmptyText;
        }

        return CountFormatter.formatCount(count);
    }
}
