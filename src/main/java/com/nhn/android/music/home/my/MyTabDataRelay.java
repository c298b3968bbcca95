/*
 * Bridges the MyTabDataManager singleton to one MyTabStateListener through a private data listener
 * that forwards each change while a listener is set.
 */
package com.nhn.android.music.home.my;

/**
 * Relays shared My tab data changes to a single state listener.
 */
public class MyTabDataRelay {

    /**
     * Read at delivery time, so assigning it redirects later changes without registering again.
     */
    MyTabStateListener listener;

    private MyTabDataListener dataListener = new MyTabDataListener() {
        @Override
        public void onDataChanged(MyTabData data) {
            // Tolerates a change delivered while no listener is set.
            if (listener != null) {
                listener.onStateChanged(data);
            }
        }
    };

    /**
     * Registering adds the shared data listener to the singleton; call clearListener to detach, or
     * the manager keeps a reference.
     */
    public void setListener(MyTabStateListener listener) {
        this.listener = listener;
        // Calling setListener twice adds the same dataListener again; whether that doubles
        // delivery depends on MyTabDataManager.
        MyTabDataManager.getInstance().addListener(dataListener);
    }

    public void clearListener() {
        this.listener = null;
        MyTabDataManager.getInstance().removeListener(dataListener);
    }

    public void startSync() {
        MyTabDataManager.getInstance().requestRefresh();
    }

    /**
     * Only clears the cached data; it does not start a new load.
     */
    public void refresh() {
        MyTabDataManager.getInstance().clearData();
    }
}
