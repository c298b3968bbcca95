/*
 * Publishes the MyTabData that a fetch batch filled in, once the batch reports success.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.request.template.callback.DefaultRequestListener;

class MyTabDataRequestListener extends DefaultRequestListener {
    final MyTabDataManager dataManager;
    final MyTabData data;

    MyTabDataRequestListener(MyTabDataManager dataManager, MyTabData data) {
        this.dataManager = dataManager;
        this.data = data;
    }

    @Override
    public void onRequestSuccess(Object response) {
        // Listeners get the same object that becomes the stored data, not a copy, and they are
        // notified before setData runs.
        dataManager.notifyListeners(data);
        dataManager.setData(data);
    }
}
