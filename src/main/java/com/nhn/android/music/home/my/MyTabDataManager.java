/*
 * Keeps one process-wide snapshot of the My tab user data and pushes it to registered listeners.
 * When logged out, load reports null; if the data still belongs to the current login id, it
 * replays a copy. Otherwise it clears the data and starts a parallel batch of profile and ticket
 * requests that fill a fresh MyTabData. When the batch succeeds, its listener notifies the
 * listeners and stores that object as the new data; data is read and written through synchronized
 * methods.
 */
package com.nhn.android.music.home.my;

import android.text.TextUtils;

import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 마이 탭 데이터 관리.
 * 
 */
public class MyTabDataManager {
    /**
     * A copy-on-write set lets listeners add or remove themselves during notifyListeners without
     * disturbing the loop, and it ignores duplicate registrations.
     */
    private final Set<MyTabDataListener> listeners = new CopyOnWriteArraySet<MyTabDataListener>();
    private MyTabData data;
    private ParallelRequestManager manager;

    MyTabDataManager() {
        manager = ParallelRequestManager.create();
        manager.setCacheMillis(3000L);
    }

    public static MyTabDataManager getInstance() {
        return MyTabDataManagerHolder.INSTANCE;
    }

    public void addListener(MyTabDataListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MyTabDataListener listener) {
        listeners.remove(listener);
    }

    /**
     * Runs on the calling thread, and listeners receive null when the user is logged out.
     */
    void notifyListeners(final MyTabData data) {
        for (MyTabDataListener listener : listeners) {
            listener.onDataChanged(data);
        }
    }

    private synchronized boolean isDataOwnedByCurrentUser() {
        if (data == null) {
            return false;
        }

        // Data loaded for one account is not reused after a login change, because the stored user
        // id must equal the current login id.
        if (!TextUtils.equals(data.getUserId(), LogInHelper.getInstance().getLoginId())) {
            return false;
        }

        return true;
    }

    private synchronized MyTabData getDataCopy() {
        // Listeners get a copy, so changes they make do not reach the stored snapshot.
        return data != null ? data.copy() : null;
    }

    public void requestRefresh() {
        load(false);
    }

    public void load(boolean forceRefresh) {
        // A batch that is already running wins, so a second load is dropped rather than restarting
        // it, even with forceRefresh.
        if (manager.isRunning()) {
            return;
        }

        if (!LogInHelper.getInstance().isLoggedIn()) {
            clearData();//없었던걸로..
            notifyListeners(null);
            return;
        }

        if (!forceRefresh && isDataOwnedByCurrentUser()) {
            notifyListeners(getDataCopy());
            return;
        }

        if (!forceRefresh && isDataOwnedByCurrentUser()) {
            notifyListeners(getDataCopy());
            return;
        }
        // Forced refreshes and data owned by another user or by no user reach this point. Clearing
        // first makes hasTicket report false until the new batch succeeds.
        clearData();
        fetchData();
    }

    public boolean hasTicket() {
        if (data != null && TextUtils.equals(LogInHelper.getInstance().getLoginId(), data.getUserId())) {
            return data.isTicketValid();
        }
        return false;
    }

    public synchronized void clearData() {
        // Fields are reset in place and the reference stays, so a copy handed out earlier keeps
        // its values.
        if (data != null) {
            data.clear();
        }
    }

    synchronized void setData(MyTabData data) {
        this.data = data;
    }

    private void fetchData() {
        manager.cancel(true);
        // Both requests write into this one object, which reaches the listeners and the stored
        // data only from MyTabDataRequestListener.onRequestSuccess.
        MyTabData tempData = new MyTabData();
        List<BaseRequestTemplate> myRequests = new ArrayList<>();
        myRequests.add(new MyTabProfileRequest(this, tempData));
        myRequests.add(new MyTabTicketRequest(this, MusicApiType.MUSIC, MyTabLikeApi.class, tempData));
        manager.addAll(myRequests);
        manager.setListener(new MyTabDataRequestListener(this, tempData));
        manager.execute();
    }
}
