/*
 * Moves downloaded music files to a new save folder or back to the default folder and shows copy
 * progress. The ActionType extra picks the flow: a location change opens either the system
 * folder-tree picker or an in-app folder dialog, and a reset asks for confirmation. Once a target
 * passes its checks, the new location is written to PreferenceHelper and one start request per
 * existing file is sent to StoredMusicFileMoveService. The service, bound between onStart and
 * onStop, reports through a listener whose values reach the progress view via ProgressHandler,
 * which closes the activity when the last file is reported.
 */
package com.nhn.android.music.settings.filemove;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.model.MusicDownloadWorker;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.utils.DocumentFileUtils;
import com.nhn.android.music.utils.FileUtils;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.StorageUtils2;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhn.android.music.view.component.SelectSaveLocationView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StoredMusicFileMoveActivity extends ParentsActivity {

    static final String logTag = StoredMusicFileMoveActivity.class.getSimpleName();

    /**
     * Created in onCreate, before onStart binds the service and installs progressListener, which
     * posts to it.
     */
    Handler progressHandler;
    private MaterialDialog locationDialog;
    private StoredMusicFileMoveProgressView progressView;

    /**
     * Set only while bound: assigned in onServiceConnected and cleared in onServiceDisconnected or
     * onStop.
     */
    StoredMusicFileMoveService moveService;

    ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(boolean success, int copiedCount, int totalCount) {
            if (isFinishing()) {
                return;
            }

            // Reports with a zero total send nothing; others become UPDATE messages on a handler
            // created on the main thread, so the view is changed there whatever thread the service
            // reports from.
            if (totalCount != 0) {
                Message msg = Message.obtain();
                msg.arg1 = copiedCount;
                msg.arg2 = totalCount;
                msg.what = ProgressHandler.Type.UPDATE.ordinal();
                progressHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Callers must build the intent here so the ACTION_TYPE extra is present, because onCreate
     * switches on it.
     */
    public static Intent createIntent(Context context, ActionType actionType) {
        Intent intent = new Intent(context, StoredMusicFileMoveActivity.class);
        intent.putExtra("ACTION_TYPE", actionType);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        setContentView(R.layout.setting_file_move);

        progressView = (StoredMusicFileMoveProgressView) findViewById(R.id.progress_layout);
        progressHandler = new ProgressHandler(StoredMusicFileMoveActivity.this, progressView);

        // LOCATION_CHANGE on Lollipop or newer with an SD card present hands folder choice to the
        // system tree picker, whose result comes back to onActivityResult under request code 2457;
        // otherwise the in-app folder dialog is shown. LOCATION_RESET asks for confirmation, and
        // any other type finishes immediately.
        ActionType actionType = (ActionType) intent.getSerializableExtra("ACTION_TYPE");
        switch (actionType) {
            case LOCATION_CHANGE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && StorageUtils2.hasSdCard()) {
                    // SAF(Storage Access Framework) 실행.
                    Intent sdFolderIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    startActivityForResult(sdFolderIntent, 2457);
                } else {
                    showPlaylist();
                }
                break;

            case LOCATION_RESET:
                hideLoading();
                break;

            default:
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Bound in onStart and unbound in onStop, so progress reaches this activity only while it
        // is started.
        Intent intent = new Intent(this, StoredMusicFileMoveService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The listener is detached before unbinding so the service stops calling into an activity
        // that is no longer started.
        if (moveService != null) {
            moveService.setProgressListener(null);
            moveService = null;
        }

        unbindService(serviceConnection);
    }

    @Override
    public void finish() {
        // Dismissing an open dialog avoids a leaked window when the activity closes with it
        // showing, and clearing the handler drops any pending UPDATE or delayed FINISH message so
        // none runs after finish.
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }

        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }

        super.finish();

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Shows the in-app folder chooser preset to the current save path; it cannot be cancelled from
     * outside, so it ends only through OK or Cancel.
     */
    private void showPlaylist() {
        final String currentPath = PreferenceHelper.getInstance().getSavePath();
        // 위치 선정 다지얼로그 생성
        final SelectSaveLocationView saveLocationView = new SelectSaveLocationView(this);
        saveLocationView.updateFolderInfo(currentPath);
        locationDialog = DialogFactory.createDialog(StoredMusicFileMoveActivity.this)
                .customView(saveLocationView, true) // 변경된 다이얼로그 추가
                .positiveText(getString(R.string.btn_ok))
                .onPositive((dialog, which) -> onSaveLocationConfirmed(saveLocationView, currentPath, dialog, which))
                .negativeText(getString(R.string.btn_cancel))
                .onNegative((dialog, which) -> onSaveLocationCancelled(dialog, which))
                .cancelable(false)
                .show();
    }

    private void onSaveLocationConfirmed(SelectSaveLocationView saveLocationView, String currentPath, MaterialDialog dialog, DialogAction which) {
        NClickSender.getInstance().requestClick("sdf.ok");

        // Choosing the folder already in use just closes the screen; a different folder must pass
        // isValidFolder, and a failure there shows a message that closes the activity when
        // dismissed.
        String selectedFolder = saveLocationView.getCurrentFolderPath();
        // 선정 위치가 상이하지 않다면.
        if (currentPath.equals(selectedFolder)) {
            // 위치 선정 다이얼로그 제거
            locationDialog.dismiss();
            // Activity 종료
            finish();
        } else {
            // 이동할 폴더 유효성 체크
            if (isValidFolder(selectedFolder)) {
                // 이동할 폴더로 이동
                moveToFolder(selectedFolder);
            }
        }
    }

    private void onSaveLocationCancelled(MaterialDialog dialog, DialogAction which) {
        NClickSender.getInstance().requestClick("sdf.cancel");

        // 위치 선정 다지얼로그 제거
        locationDialog.dismiss();
        // Activity 종료
        finish();
    }

    /**
     * Asks whether to reset the save location; on OK the files go to MusicDownloadWorker's
     * download directory unless that is already the current path, in which case only a message is
     * shown.
     */
    private void hideLoading() {
        DialogFactory.createDialog(StoredMusicFileMoveActivity.this)
                .content(getString(R.string.save_location_init_message))
                .positiveText(getString(R.string.btn_ok))
                .onPositive((dialog, which) -> onResetConfirmed(dialog, which))
                .negativeText(getString(R.string.popup_cancel))
                .onNegative((dialog, which) -> onResetCancelled(dialog, which))
                .cancelable(false)
                .show();
    }

    private void onResetConfirmed(MaterialDialog dialog, DialogAction which) {
        String currentPath = PreferenceHelper.getInstance().getSavePath();
        String defaultFolder = MusicDownloadWorker.getDownloadDirectory();
        if (currentPath.equals(defaultFolder)) {
            showMessage(getString(R.string.message_current_location_is_initial_location));
        } else {
            moveToFolder(defaultFolder);
        }
    }

    private void onResetCancelled(MaterialDialog dialog, DialogAction which) {
        finish();
    }

    /**
     * Every message dialog shown through here finishes the activity once it is dismissed, so each
     * validation failure also ends the screen.
     */
    private void showMessage(String message) {
        DialogFactory.createDialog(StoredMusicFileMoveActivity.this)
                .content(message)
                .positiveText(getString(R.string.btn_ok))
                .dismissListener((DialogInterface.OnDismissListener) dialogInterface -> onMessageDismissed(dialogInterface))
                .show();
    }

    private void onMessageDismissed(DialogInterface dialogInterface) {
        finish();
    }

    /**
     * True only when playback is prepared and the current track is a downloaded one, which is the
     * case where the user is asked to stop playback before files move.
     */
    private boolean isLoaded() {
        Track playing = PlaybackControl.getCurrentTrack();

        return PlaybackControl.isPrepared()
                && playing != null
                && playing.isDownloadedTrack();
    }

    /**
     * Checks run in order: create the folder when missing, require read and write permission, then
     * the FileUtils.isWritable test, then free space; the first failing check shows a message and
     * returns false.
     */
    private boolean isValidFolder(String fullPath) {
        File file = new File(fullPath);
        // 선정 위치가 존재하지 않으면 , 생성.
        if (file.exists() == false) {
            file.mkdirs();
        }

        if (file.canRead() == false || file.canWrite() == false) {
            showMessage(getString(R.string.can_not_use_this_folder));
            return false;
        } else {
            if (FileUtils.isWritable(file) == false) {
                showMessage(getString(R.string.can_not_use_this_folder));
                return false;
            }
        }

        return hasEnoughSpace(fullPath);
    }

    /**
     * Compares the current save folder with the target through FileUtils.isStorageSizeEnough and
     * shows a not-enough-space message when it returns false.
     */
    private boolean hasEnoughSpace(String fullPath) {
        boolean isEnough = true;
        String currentPath = PreferenceHelper.getInstance().getSavePath();
        File fileFrom = new File(currentPath);
        File fileTo = new File(fullPath);
        // 선정 위치가 크기가 위치파일크기보다 작을시 ,,,,
        if (FileUtils.isStorageSizeEnough(fileFrom, fileTo) == false) {
            isEnough = false;
            showMessage(getString(R.string.not_enough_space));
        }
        return isEnough;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service == null) {
                return;
            }

            // The cast requires the bound service to hand back a ServiceBinder.
            moveService = ((ServiceBinder) service).getService();
            moveService.setProgressListener(progressListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (moveService == null) {
                return;
            }

            moveService.setProgressListener(null);
            moveService = null;
        }
    };

    /**
     * The plain folder path is also parsed into the Uri argument; when DocumentFileUtils does not
     * treat that Uri as a tree, storeLocation clears the stored document tree Uri.
     */
    private void moveToFolder(String selectedFolder) {
        changeSaveLocation(Uri.parse(selectedFolder), selectedFolder);
    }

    private void changeSaveLocation(Uri newStoreUri, String newStorePath) {
        // With a downloaded track loaded, the user must confirm stopping playback before files
        // move; cancelling closes only the folder dialog and leaves the activity open.
        if (isLoaded()) {
            DialogFactory.createDialog(this)
                    .content(R.string.restart_play_after_location_change)
                    .positiveText(getString(R.string.change))
                    .onPositive((dialog, which) -> onRestartConfirmed(newStoreUri, newStorePath, dialog, which))
                    .negativeText(getString(R.string.btn_cancel))
                    .onNegative((dialog, which) -> onRestartCancelled(dialog, which))
                    .show();
        } else {
            if (locationDialog != null) {
                locationDialog.dismiss();
            }
            moveDownloadedTracks(newStoreUri, newStorePath);
        }
    }

    private void onRestartConfirmed(Uri newStoreUri, String newStorePath, MaterialDialog dialog, DialogAction which) {
        PlaybackControl.stopPlayback();

        if (locationDialog != null) {
            locationDialog.dismiss();
        }
        moveDownloadedTracks(newStoreUri, newStorePath);
    }

    private void onRestartCancelled(MaterialDialog dialog, DialogAction which) {
        if (locationDialog != null) {
            locationDialog.dismiss();
        }
    }

    /**
     * Records the Uri only when DocumentFileUtils recognises a tree Uri and clears it otherwise,
     * then saves the path and runs the info writer on it; an exception from the writer is only
     * logged, so the location change still completes.
     */
    private String storeLocation(Uri newStoreUri, String newStorePath) {
        if (DocumentFileUtils.isTreeUri(newStoreUri)) {
            PreferenceHelper.getInstance().setSaveDocumentFilePath(newStoreUri);
        } else {
            PreferenceHelper.getInstance().setSaveDocumentFilePath((Uri) null);
        }
        PreferenceHelper.getInstance().setSavePath(newStorePath);

        try {
            NaverMusicInfoWriter musicInfoWriter = new NaverMusicInfoWriter();
            musicInfoWriter.execute(newStorePath);
        } catch (Exception e) {
            Logger2.error(logTag, Log.getStackTraceString(e));
        }
        return newStorePath;
    }

    private void moveDownloadedTracks(Uri newStoreUri, String newStorePath) {
        // Read before storeLocation overwrites the preference, so the move requests below still
        // carry the old tree Uri.
        Uri prevStoreUri = PreferenceHelper.getInstance().getSaveDocumentFilePath();
        storeLocation(newStoreUri, newStorePath);

        // Only tracks whose file exists, is a regular readable file and is non-empty are moved;
        // with no such track the activity finishes right after the new location has been saved.
        List<DownloadTrack> trackList = DownloadedTrackList.getInstance().getTrackList((DownloadTrack.Align)null);
        if (trackList == null || trackList.size() == 0) {
            finish();
            return;
        }

        List<DownloadTrack> newTrackList = new ArrayList<>();
        for (DownloadTrack track : trackList) {
            String filePath = track.getFilePath();

            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()
                        && file.isFile()
                        && file.canRead()
                        && file.length() > 0) {
                    newTrackList.add(track);
                }
            }
        }
        int totalCount = newTrackList.size();

        if (totalCount == 0) {
            finish();
            return;
        }

        // The progress view starts at 0 of the total before any request is sent.
        progressView.updateProgress(0, totalCount);
        progressView.show();

        // Each file gets its own service start carrying a 1-based position: with 3 files the
        // requests carry counts 1/3, 2/3 and 3/3, and a report of 3/3 makes the handler schedule
        // the finish.
        for (int index = 0; index < totalCount; index++) {
            DownloadTrack downloadTrack = newTrackList.get(index);
            Uri sourceUri = Uri.parse(downloadTrack.getFilePath());

            FileMoveInfoBuilder infoBuilder = new FileMoveInfoBuilder();
            infoBuilder.setSourceUri(sourceUri);
            infoBuilder.setTargetTreeUri(prevStoreUri);
            infoBuilder.setTargetDirUri(Uri.parse(newStorePath));
            infoBuilder.setStorageTreeUri(newStoreUri);
            infoBuilder.setTrackId(downloadTrack.getTrack().getTrackKey());
            infoBuilder.setCopiedCount(index + 1);
            infoBuilder.setTotalCount(totalCount);

            Intent service = new Intent(this, StoredMusicFileMoveService.class);
            service.putExtra("fileInfo", infoBuilder.build());
            startService(service);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent resultData) {
        super.onActivityResult(requestCode, result, resultData);

        // A missing result or data Uri closes the screen for any request; a non-OK result or
        // another request code also reaches the final finish.
        if (resultData == null || resultData.getData() == null) {
            finish();
            return;
        }

        if (requestCode == 2457 && result == Activity.RESULT_OK) {
            Uri treeUri = resultData.getData();
            String currentPath = DocumentFileUtils.getFullPath(treeUri, this);
            // The picked tree must be writable and resolve to a file-system path, which is then
            // compared with the saved path.
            if (!DocumentFileUtils.isWritableTree(this, treeUri) || currentPath == null) {
                // 사용할 수 없는 폴더입니다.
                showMessage(getString(R.string.can_not_use_this_folder));
                return;
            }

            String savePath = PreferenceHelper.getInstance().getSavePath();
            // Picking the current folder again moves nothing; it only records the tree Uri when
            // none is stored yet and the Uri is a tree Uri, then closes.
            if (savePath.equals(currentPath)) {
                if (PreferenceHelper.getInstance().getSaveDocumentFilePath() == null) {
                    if (DocumentFileUtils.isTreeUri(treeUri)) {
                        PreferenceHelper.getInstance().setSaveDocumentFilePath(treeUri);
                    }
                }
                finish();
                return;
            }

            // Only free space is checked here, since writability was already confirmed through
            // isWritableTree above.
            if (hasEnoughSpace(currentPath)) {
                changeSaveLocation(treeUri, currentPath);
            }

            return;
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the progress view is showing, so the screen cannot be left during
        // a move.
        if (progressView != null && progressView.isShowing()) {
            return;
        }

        super.onBackPressed();
    }

    public enum ActionType {
        LOCATION_CHANGE,
        LOCATION_RESET
    }

    /**
     * Holds the activity and progress view through weak references so queued messages do not keep
     * a closed activity in memory.
     */
    static class ProgressHandler extends Handler {
        private WeakReference<Activity> activityRef;
        private WeakReference<StoredMusicFileMoveProgressView> viewRef;

        ProgressHandler(Activity activity, StoredMusicFileMoveProgressView progressView) {
            this.activityRef = new WeakReference<>(activity);
            this.viewRef = new WeakReference<>(progressView);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // An UPDATE whose copied count equals the total schedules FINISH 500 ms later so the
            // full bar stays visible briefly; FINISH closes the activity unless it is already
            // finishing.
            if (msg.what == Type.UPDATE.ordinal()) {
                StoredMusicFileMoveProgressView progressView = viewRef.get();
                if (progressView != null) {
                    progressView.updateProgress(msg.arg1, msg.arg2);
                }

                if (msg.arg1 == msg.arg2) {
                    sendEmptyMessageDelayed(Type.FINISH.ordinal(), 500);
                }

            } else {
                Activity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }

        enum Type {
            UPDATE,
            FINISH
        }
    }
}
