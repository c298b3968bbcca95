package com.nhn.android.music.controller;

import com.nhn.android.music.callback.DownloadStateListener;
import com.nhn.android.music.request.MusicContentRequest;

import java.util.ArrayList;

/**
 * Process-wide list of download state listeners, kept in insertion order unless added first.
 */
public class RequestListenerRegistry {

    /**
     * Creation is not synchronized, so two threads racing on first use may each build an instance.
     */
    private static volatile RequestListenerRegistry instance;

    private Object lock;
    private final ArrayList<DownloadStateListener> listeners = new ArrayList<DownloadStateListener>();

    public static RequestListenerRegistry getInstance() {
        if (instance == null) {
            instance = new RequestListenerRegistry();
        }

        return instance;
    }

    /**
     * Lazily creates the lock without synchronization; callers racing on first use may lock
     * different objects.
     */
    private Object getLock() {
        if (lock == null) {
            lock = new Object();
        }

        return lock;
    }

    /**
     * 리스너를 추가한다.
     *
     * @param first true면 강제로 제일 처음에 추가한다.
     * @param listener 리스너
     *
     * @return true if the listener is registered after the call
     */
    public boolean addListener(final boolean first, DownloadStateListener listener) {
        // Duplicates are never stored; re-adding an existing listener reports success without
        // moving it to the front, even when first is true.
        synchronized (getLock()) {
            if (listeners.contains(listener)) {
                return true;
            }

            if (first) {
                listeners.add(0, listener);
                return true;
            } else {
                return listeners.add(listener);
            }
        }
    }

    /**
     * 리스너를 삭제한다.
     *
     * @param listener a listener to remove
     *
     * @return found and removed or not
     */
    public boolean removeListener(final DownloadStateListener listener) {
        synchronized (getLock()) {
            // An empty list returns false without calling remove.
            if (listeners.size() == 0) {
                return false;
            }

            return listeners.remove(listener);
        }
    }

    /**
     * 전역적으로 요청의 종료를 통지한다.
     *
     * @param request a current request
     */
    public void dispatchOnEnd(MusicContentRequest request) {
        // Listeners are called while holding the lock; a listener that adds or removes listeners
        // during dispatch changes the list being iterated.
        synchronized (getLock()) {
            if (listeners == null) {
                return;
            }

            for (DownloadStateListener listener : listeners) {
                listener.onDownloadUpdated(request);
            }
        }
    }

    /**
     * 요청의 성공을 전역적으로 통지한다.
     *
     * @param request a current request
     */
    public void dispatchOnSuccess(MusicContentRequest request) {
        synchronized (getLock()) {
            if (listeners == null) {
                return;
            }

            for (DownloadStateListener listener : listeners) {
                if (listener != null) {
                    listener.onDownloadRemoved(request);
                }
            }
        }
    }

    /**
     * 요청의 시작을 통지한다.
     *
     * @param request a current request
     */
    public void dispatchOnStart(MusicContentRequest request) {
        synchronized (getLock()) {
            if (listeners == null) {
                return;
            }

            for (DownloadStateListener listener : listeners) {
                listener.onDownloadStarted(request);
            }
        }
    }

    /**
     * 요청의 실패를 전역적으로 통지한다.
     *
     * @param request a fail response
     */
    public void dispatchOnFailure(MusicContentRequest request) {
        synchronized (getLock()) {
            if (listeners == null) {
                return;
            }

            for (DownloadStateListener listener : listeners) {
                listener.onDownloadFailed(request);
            }
        }
    }

}
