/*
 * Binder that the move service returns from onBind, giving same-process clients the service
 * instance.
 */
package com.nhn.android.music.settings.filemove;

import android.os.Binder;

class ServiceBinder extends Binder {

    final StoredMusicFileMoveService service;

    ServiceBinder(StoredMusicFileMoveService service) {
        this.service = service;
    }

    StoredMusicFileMoveService getService() {
        return service;
    }
}
