/*
 * Connects a preview view, a player and an item source. The constructor registers itself as the
 * view's presenter and the player's listener. loadList pushes the source's items into the view.
 * playItem shows an item, loads it, and then either plays its URL or disables it. Every
 * subscription sits in one composite, so hide stops them all and releases the player.
 */
package com.nhn.android.music.musicpreview;

import com.nhn.android.music.musicpreview.data.PreviewItem;
import com.nhn.android.music.musicpreview.data.PreviewSource;
import com.nhn.android.music.musicpreview.player.PreviewPlayerControl;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class MusicPreviewPresenter implements MusicPreviewView {
    private MusicPreviewList previewView;
    private PreviewPlayerControl player;
    private PreviewSource previewList;
    private CompositeDisposable disposables;
    private Disposable playDisposable;

    public MusicPreviewPresenter(MusicPreviewList previewView, PreviewPlayerControl player, PreviewSource previewList) {
        this.previewView = previewView;
        this.player = player;
        this.previewList = previewList;

        previewView.setPresenter(this);
        player.setListener(this);
        disposables = new CompositeDisposable();
    }

    @Override
    public void show() {
        loadList();
    }

    @Override
    public void hide() {
        disposables.clear();
        player.release();
    }

    @Override
    public void loadList() {
        disposables.add(previewList.observeItems().subscribe(this::showList));
    }

    private void showList(List<PreviewItem> previewItems) throws Exception {
        previewView.setPreviewItems(previewItems);
    }

    /**
     * A position with no item is ignored. Otherwise the item is shown at once and its load result
     * is handled on the main thread.
     */
    @Override
    public void playItem(int position) {
        PreviewItem previewItem = previewList.getItem(position);
        if (previewItem == null) {
            return;
        }
        previewView.showPreview(previewItem);

        // the scheduler for loading the item depends on its playable type
        Scheduler scheduler = previewItem.getPreviewPlayableType() == 0 ? io.reactivex.schedulers.Schedulers.io() : io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
        // CompositeDisposable.remove disposes the earlier load, so only the newest selection's
        // result reaches handlePlayResult. For example, moving from item 2 to item 5 cancels item
        // 2's load.
        if (playDisposable != null) {
            disposables.remove(playDisposable);
        }
        playDisposable = previewList.loadItem(position).subscribeOn(scheduler).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(r -> handlePlayResult(position, r), e -> handlePlayError(position, e));
        disposables.add(playDisposable);
    }

    private void handlePlayResult(int position, PreviewItem item) throws Exception {
        switch (item.getPreviewPlayableType()) {
            // -1 and -2 mean the item cannot be played: playback pauses, the item is disabled and
            // the highlight is cleared.
            case -2:
            case -1:
                player.pause();
                previewView.setItemDisabled(position, item.getPreviewPlayableType());
                previewView.clearHighlight();
                break;
            // Only type 1 starts playback with the item's URL; any other type not listed, such as
            // 0, leaves the player untouched.
            case 1:
                player.play(position, item.getPreviewUrl());
                break;
            default:
        }
    }

    /**
     * A failed load is handled like type -2: pause, disable the item and clear the highlight.
     */
    private void handlePlayError(int position, Throwable e) throws Exception {
        player.pause();
        previewView.setItemDisabled(position, -2);
        previewView.clearHighlight();
    }

    @Override
    public void stopPlayback() {
        player.pause();
    }

    @Override
    public void highlightItem(int position) {
        previewView.highlightItem(position);
    }
}
