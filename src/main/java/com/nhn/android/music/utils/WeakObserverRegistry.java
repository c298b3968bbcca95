/*
 * Process-wide registry of PositionListener observers held through weak references, so
 * registration alone does not keep a listener alive. Add and remove lock on the instance;
 * notifyObservers walks a read-only view of the same list from newest to oldest and skips
 * listeners that have been collected. Cleared entries stay in the list, since nothing here prunes
 * them.
 */
package com.nhn.android.music.utils;

import com.nhn.android.music.view.listener.PositionListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeakObserverRegistry {

    private static WeakObserverRegistry instance;

    private WeakObserverRegistry() {

    }

    private final ArrayList<WeakReference<PositionListener>> observers = new ArrayList<WeakReference<PositionListener>>();
    private final List<WeakReference<PositionListener>> observerView = Collections.unmodifiableList(observers);

    public static WeakObserverRegistry getInstance() {
        if (instance == null) {
            instance = new WeakObserverRegistry();
        }
        return instance;
    }

    public void addObserver(PositionListener position) {
        if (position == null) {
            throw new NullPointerException("observer == null");
        }

        synchronized (this) {
            observers.add(new WeakReference<PositionListener>(position));
        }
    }

    public void removeObserver(PositionListener position) {
        synchronized (this) {
            removeFromList(observers, position);
        }
    }

    /**
     * Matches by identity and removes only the first matching entry, so a listener added twice
     * needs two removals. Passing null matches the first cleared reference.
     */
    private static <T> boolean removeFromList(ArrayList<WeakReference<T>> list, T value) {
        final int N = list.size();
        for (int i = 0; i < N; i++) {
            if (list.get(i).get() == value) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    public void notifyObservers(int position) {
        if (observerView.isEmpty()) {
            return;
        }

        // Walking backwards means the most recently added listener is notified first.
        for (int i = observerView.size() - 1; i >= 0; i--) {
            PositionListener observer = observerView.get(i).get();
            if (observer != null) {
                observer.onPositionChanged(position);
            }
        }
    }
}
