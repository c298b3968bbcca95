/*
 * Turns a long press on a list row into a song preview session. It is a single shared instance.
 * Touches reach handleTouch, which feeds the gesture detector. A long press checks
 * canStartPreview, emits BEFORE_START, builds the view, player, repository and presenter, and
 * emits STARTED. It then subscribes to the configured item source, whose mapped list fills the
 * repository and reloads the presenter. Finger up, cancel or a load error calls stopPreview, which
 * tears everything down and emits IDLE. Callers configure bindViews and subscribeTracks or
 * subscribeChartItems before the press, and stopPreview clears them, so each session needs them
 * set again.
 */
package com.nhn.android.music.musicpreview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.chart.ChartItem;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.musicpreview.data.PreviewItem;
import com.nhn.android.music.musicpreview.data.PreviewRepository;
import com.nhn.android.music.musicpreview.data.PreviewSource;
import com.nhn.android.music.musicpreview.player.PreviewPlayer;
import com.nhn.android.music.musicpreview.player.PreviewPlayerControl;
import com.nhn.android.music.musicpreview.view.MusicPreviewAlbumView;
import com.nhn.android.music.musicpreview.view.MusicPreviewListView;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.utils.DisplayUtils;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.ToastUtils;
import com.nhncorp.nstatlog.ace.AceLogger;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

@TargetApi(16)
public class MusicPreviewManager {

    /**
     * States move IDLE to BEFORE_START to STARTED, and back to IDLE when the preview stops.
     */
    public enum MusicPreviewState {
        IDLE,
        BEFORE_START,
        STARTED;
    }

    static class GestureListener extends GestureDetector.SimpleOnGestureListener {
        final MusicPreviewManager manager;

        GestureListener(MusicPreviewManager manager) {
            this.manager = manager;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Without an anchor view the context stays null and is still handed to
            // canStartPreview.
            Context context = null;
            if (manager.anchorView != null) {
                context = manager.anchorView.getContext();
            }

            if (!manager.canStartPreview(context)) {
                return;
            }
            // BEFORE_START goes out before any view exists, so consumers registered through
            // subscribeState hear of the session first.
            manager.stateSubject.onNext(MusicPreviewState.BEFORE_START);
            manager.startPreview(context);
            // Without a configured source the session starts with an empty repository.
            if (manager.previewListSource != null) {
                // The subscription is kept on the manager so subscribeTracks and
                // subscribeChartItems can tell whether the previous source has been disposed.
                manager.listDisposable = manager.previewListSource.subscribe(this::onPreviewList, this::onPreviewError);
                manager.disposables.add(manager.listDisposable);
            }
        }

        private void onPreviewList(List<PreviewItem> list) throws Exception {
            manager.applyPreviewList(list);
        }

        /**
         * A failed load shows a toast and ends the whole session.
         */
        private void onPreviewError(Throwable error) throws Exception {
            ToastUtils.showResToast(R.string.popup_server_instability);
            manager.stopPreview();
        }
    }

    public static MusicPreviewManager instance;

    /**
     * Set by subscribeTracks or subscribeChartItems, subscribed on long press, and nulled by
     * stopPreview.
     */
    Observable<List<PreviewItem>> previewListSource;
    Disposable listDisposable;
    private GestureDetectorCompat gestureDetector;
    private ViewGroup container;
    private MusicPreviewList previewView;
    private RecyclerView recyclerView;
    private PreviewPlayerControl player;
    private PreviewSource previewList;
    private MusicPreviewView presenter;
    /**
     * The newest event is replayed into a freshly created preview view so the view starts from the
     * touch that began the long press.
     */
    private MotionEvent lastEvent;

    public static MusicPreviewManager getInstance() {
        if (instance == null) {
            instance = new MusicPreviewManager();
        }
        return instance;
    }

    View anchorView;
    /**
     * It starts at IDLE and replays the latest state to each new subscriber.
     */
    BehaviorSubject<MusicPreviewState> stateSubject = BehaviorSubject.createDefault(MusicPreviewState.IDLE);
    CompositeDisposable disposables = new CompositeDisposable();
    private Disposable startDisposable;

    private MusicPreviewManager() {
        gestureDetector = new GestureDetectorCompat(MusicApplication.getAppContext(), new GestureListener(this));
    }

    public boolean handleTouch(View v, MotionEvent event) {
        int action = event.getAction();

        boolean handled = gestureDetector.onTouchEvent(event);
        anchorView = v;
        lastEvent = event;
        // The preview view only gets events while a presenter exists, that is, during a session;
        // the results are OR-ed so either consumer can claim the event.
        if (previewView != null && presenter != null) {
            handled |= previewView.handleTouch(event);
        }

        // Runs stopPreview on every up or cancel, even when no session started, so state is reset
        // and IDLE is emitted again.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            stopPreview();
        }
        return handled;
    }

    public synchronized MusicPreviewManager subscribeState(Consumer<? super MusicPreviewState> onNext) {
        // Only one state subscription is kept. While it is live, further calls ignore their
        // consumer, and the filter passes only BEFORE_START.
        if (startDisposable == null || startDisposable.isDisposed()) {
            startDisposable = stateSubject.filter(MusicPreviewManager::isBeforeStart).subscribe(onNext);
            disposables.add(startDisposable);
        }
        return this;
    }

    private static boolean isBeforeStart(MusicPreviewState state) throws Exception {
        return state.equals(MusicPreviewState.BEFORE_START);
    }

    public synchronized MusicPreviewManager bindViews(RecyclerView recyclerView, ViewGroup container) {
        this.container = container;
        this.recyclerView = recyclerView;
        return this;
    }

    public synchronized MusicPreviewManager subscribeTracks(Observable<List<Track>> trackList) {
        // The source is replaced only when none is set or the last list subscription has been
        // disposed; otherwise the call does nothing.
        if (previewListSource == null || (listDisposable != null && listDisposable.isDisposed())) {
            previewListSource = trackList.map(MusicPreviewManager::tracksToPreviewItems);
        }
        return this;
    }

    /**
     * fromIterable with no scheduler emits on the calling thread, so the list is fully filled
     * before it is returned, and an empty input gives an empty list.
     */
    private static List<PreviewItem> tracksToPreviewItems(List<Track> list) throws Exception {
        List<PreviewItem> result = new ArrayList<>();
        Observable.fromIterable(list).map(PreviewItem::fromTrack).subscribe(result::add);
        return result;
    }

    public synchronized MusicPreviewManager subscribeChartItems(Observable<List<ChartItem>> chartItemList) {
        if (previewListSource == null || (listDisposable != null && listDisposable.isDisposed())) {
            previewListSource = chartItemList.map(MusicPreviewManager::chartItemsToPreviewItems);
        }
        return this;
    }

    private static List<PreviewItem> chartItemsToPreviewItems(List<ChartItem> items) throws Exception {
        List<PreviewItem> previewItems = new ArrayList<>();
        Observable.fromIterable(items).map(PreviewItem::fromChartItem).subscribe(previewItems::add);
        return previewItems;
    }

    /**
     * Creates a repository if none exists, stores the items, and has the presenter resubscribe so
     * the view shows them.
     */
    private void applyPreviewList(List<PreviewItem> previewItems) {
        if (previewList == null) {
            previewList = new PreviewRepository();
        }
        previewList.setItems(previewItems);
        if (presenter != null) {
            presenter.loadList();
        }
    }

    /**
     * A list-style view is used only when both the RecyclerView and container were bound;
     * otherwise the album view is used. Each choice logs its own long-click event.
     */
    private MusicPreviewList createPreviewView(Context context) {
        if (recyclerView != null && container != null) {
            AceLogger.getInstance().sendEvent("HIGHLIGHT", "HIGHLIGHT_LIST", "LONG_CLICK");
            return new MusicPreviewListView(context, recyclerView, container);
        }
        AceLogger.getInstance().sendEvent("HIGHLIGHT", "HIGHLIGHT_ALBUM", "LONG_CLICK");
        return new MusicPreviewAlbumView(context);
    }

    /**
     * An existing view is reused, and the repository and player are created only when absent.
     * Clearing the row's pressed state and disallowing parent interception keeps the parent from
     * taking over the drag. The presenter constructor wires the view and player to itself before
     * the view is shown.
     */
    private void startPreview(Context context) {
        if (previewView == null) {
            previewView = createPreviewView(context);
        }
        previewView.handleTouch(lastEvent);

        if (previewList == null) {
            previewList = new PreviewRepository();
        }

        if (player == null) {
            player = new PreviewPlayer();
        }
        if (anchorView != null) {
            anchorView.setPressed(false);
            requestParentTouch(anchorView, true);
        }
        presenter = new MusicPreviewPresenter(previewView, player, previewList);
        previewView.show();
        stateSubject.onNext(MusicPreviewState.STARTED);
    }

    private void requestParentTouch(View view, boolean disallow) {
        if (view == null) {
            return;
        }

        ViewParent parent = view.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * The view ends and the presenter hides, which clears its subscriptions and releases the
     * player, before the references are dropped. Parent interception is re-allowed before
     * anchorView is nulled. CompositeDisposable.clear disposes the state and list subscriptions
     * but leaves the composite reusable, and because startDisposable is nulled, subscribeState
     * must be called again.
     */
    final void stopPreview() {
        if (previewView != null) {
            previewView.endPreview();
        }
        if (presenter != null) {
            presenter.hide();
        }

        requestParentTouch(anchorView, false);

        startDisposable = null;
        listDisposable = null;
        previewListSource = null;
        disposables.clear();
        anchorView = null;
        container = null;
        recyclerView = null;
        presenter = null;
        previewView = null;
        player = null;
        previewList = null;

        stateSubject.onNext(MusicPreviewState.IDLE);
    }

    public BehaviorSubject<MusicPreviewState> getStateSubject() {
        return stateSubject;
    }

    /**
     * Refuses below API 16, when offline (with a toast), in landscape, or when the playback queue
     * size is not 1.
     */
    private boolean canStartPreview(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return false;
        }
        if (!NetworkStater.getInstance().isNetworkConnected()) {
            ToastUtils.showResToast(R.string.popup_server_instability);
            return false;
        }
        if (DisplayUtils.isLandscape(context)) {
            return false;
        }

        // Previews start only with the local player (type 1), not while casting.
        if (PlaybackControl.getQueueSize() != 1) {
            return false;
        }

        return true;
    }
}
