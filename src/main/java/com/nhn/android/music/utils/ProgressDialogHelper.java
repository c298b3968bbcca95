/*
 * Keeps one ActivityProgressOverlay in a static field and shows it over an activity as a progress
 * indicator. Each show variant checks the activity, the static requested flag and finishing state,
 * dismisses an overlay still shown, and builds a new one through createDialog, either from the
 * inflated progress layout with an optional title or from a caller's view. It sets requested only
 * after show succeeds, and a throwing show clears it. reset and dismiss clear the flag and drop
 * the overlay, which lets the next show proceed.
 */
package com.nhn.android.music.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;

public class ProgressDialogHelper {

    /**
     * Current overlay; reassigned by each show attempt that passes the guards, and set to null by
     * reset or dismiss.
     */
    public static ActivityProgressOverlay progressDialog;

    /**
     * While true, every show call returns early, so a second request cannot stack another overlay.
     * It is cleared by reset, by cancellation and by a show that throws.
     */
    static boolean requested;

    public static void show(final Activity activity) {
        // A null activity or window returns here, before isFinishing is called on the activity.
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        if (requested) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        // An earlier overlay still attached is dismissed first, so it does not stay beneath the
        // new one.
        if (progressDialog != null && progressDialog.hasOverlay()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        try {
            // The (String) cast picks the layout-inflating createDialog overload; a bare null
            // would be ambiguous between the String and View versions.
            progressDialog = createDialog(activity, (String) null);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    // Cancelling resets the helper and finishes the covered activity unless it is
                    // MainHolderActivity. Failures are logged, and requested is cleared afterwards
                    // in either case.
                    try {
                        ProgressDialogHelper.reset();
                        if (activity != null && !(activity instanceof MainHolderActivity)) {
                            activity.finish();
                        }
                    } catch (Exception e) {
                        Logger2.error("ProgressDialogHelper", Log.getStackTraceString(e));
                    }
                    requested = false;
                }
            });
            progressDialog.show();
            // Set only after show returns, so an exception from createDialog or show leaves the
            // flag false through the catch below.
            requested = true;
        } catch (Exception e) {
            requested = false;
            Logger2.error("ProgressDialogHelper", e.getMessage());
        }
    }

    /**
     * Same flow as the one-argument show, except cancellability comes from flagCancel and
     * cancellation is forwarded to the caller's listener instead of finishing the activity.
     */
    public static void show(final Activity activity, final DialogInterface.OnCancelListener listener, boolean flagCancel) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        if (requested) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        if (progressDialog != null && progressDialog.hasOverlay()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        try {
            progressDialog = createDialog(activity, (String) null);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ProgressDialogHelper.reset();
                    requested = false;
                    if (listener != null) {
                        listener.onCancel(dialog);
                    }
                }
            });
            // Cancellability is applied before show, so the overlay is displayed with the
            // requested setting.
            progressDialog.setCancelable(flagCancel);
            progressDialog.show();
            requested = true;
        } catch (Exception e) {
            requested = false;
            Logger2.verbose("ProgressDialogHelper", e.getMessage());
        }
    }

    /**
     * Like the previous variant, but passes title to createDialog, which displays it in the
     * progress text view when it is non-empty.
     */
    public static void show(final Activity activity, final String title,
            final DialogInterface.OnCancelListener listener, boolean flagCancel) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        if (requested) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        if (progressDialog != null && progressDialog.hasOverlay()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        try {
            progressDialog = createDialog(activity, title);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ProgressDialogHelper.reset();
                    requested = false;
                    if (listener != null) {
                        listener.onCancel(dialog);
                    }
                }
            });
            progressDialog.setCancelable(flagCancel);
            progressDialog.show();
            requested = true;
        } catch (Exception e) {
            requested = false;
            Logger2.error("ProgressDialogHelper", e.getMessage());
        }
    }

    /**
     * Shows a caller-supplied view instead of the progress layout. The cancel listener is attached
     * only when flagCancel is true, and it relies on reset to clear requested.
     */
    public static void showCustom(final Activity activity, final View customDialog,
            final DialogInterface.OnCancelListener listener, boolean flagCancel) {
        Logger2.debug("ProgressDialogHelper", "show customDialog");
        if (activity == null || activity.getWindow() == null || requested) {
            Logger2.error("ProgressDialogHelper", "show customDialog activity.getWindow() == null || isRequested : "
                    + requested);
            return;
        }

        if (activity.isFinishing()) {
            Logger2.error("ProgressDialogHelper", "show customDialog activity.isFinishing()");
            return;
        }

        if (progressDialog != null && progressDialog.hasOverlay()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        try {
            progressDialog = createDialog(activity, customDialog);
            progressDialog.setCancelable(flagCancel);
            if (flagCancel) {
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ProgressDialogHelper.reset();
                        if (listener != null) {
                            listener.onCancel(dialog);
                        }
                    }
                });
            }
            Logger2.debug("ProgressDialogHelper", "show customDialog progress.show()");
            progressDialog.show();
            requested = true;
        } catch (Exception e) {
            requested = false;
            Logger2.error("ProgressDialogHelper", "show customDialog : " + e.getMessage());
        }

    }

    /**
     * Wraps the given view, as it is, in a new overlay.
     */
    private static ActivityProgressOverlay createDialog(Activity activity, View customDialog) {
        ActivityProgressOverlay progressOverlay = new ActivityProgressOverlay(activity);
        progressOverlay.attach(customDialog);

        return progressOverlay;

    }

    /**
     * Inflates R.layout.progress_layout. A non-empty title makes its progress_text view visible
     * and fills it; otherwise that view keeps the layout's default visibility. Both branches build
     * the overlay the same way.
     */
    private static ActivityProgressOverlay createDialog(Activity activity, String title) {
        ActivityProgressOverlay progressOverlay;
        View progressLayout = activity.getLayoutInflater().inflate(R.layout.progress_layout, null);
        if (title != null && !TextUtils.isEmpty(title)) {
            progressOverlay = new ActivityProgressOverlay(activity);
            progressLayout.findViewById(R.id.progress_text).setVisibility(View.VISIBLE);
            ((TextView) progressLayout.findViewById(R.id.progress_text)).setText(title);
        } else {
            progressOverlay = new ActivityProgressOverlay(activity);
        }

        progressOverlay.attach(progressLayout);

        return progressOverlay;

    }

    /**
     * 요청 상태를 초기화하고 표시 중인 다이얼로그를 닫습니다.
     */
    public static void reset() {
        // Cleared first and outside the try, so the gate reopens even if dismissing throws.
        requested = false;

        try {
            // Only an overlay that still reports hasOverlay is dismissed and dropped here.
            if (progressDialog != null && progressDialog.hasOverlay()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            Logger2.verbose("ProgressDialogHelper", e.getMessage());
        }
    }

    public static void dismiss() {
        // reset handles an overlay that is still shown. The check below also dismisses and drops
        // an overlay that reset left in place because it no longer reported hasOverlay.
        reset();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * True only when an overlay exists and reports hasOverlay.
     */
    public static boolean isShowing() {
        if (progressDialog == null) {
            return false;
        }

        return progressDialog.hasOverlay();
    }

    /**
     * Reports the current overlay's cancelable flag, not whether it is visible; returns false when
     * there is no overlay.
     */
    public static boolean isActive() {
        if (progressDialog == null) {
            return false;
        }

        return progressDialog.isCancelable();
    }

    /**
     * Delegates to the overlay's handleCancel; does nothing when there is no overlay.
     */
    public static void refresh() {
        if (progressDialog == null) {
            return;
        }

        progressDialog.handleCancel();

    }
}
