/*
 * Posts each sender result to the recognizer's handler as a Message with what=code,
 * arg1=resultCode and obj, so it is handled on that handler's thread.
 */
package com.nhn.android.search.music.recognition;

import android.os.Message;

import com.nhn.android.task.ResultHandler;

public class RecogCallback implements ResultHandler {

    final MusicRecognizer recognizer;

    public RecogCallback(MusicRecognizer recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    public int handle(int code, int resultCode, Object obj) {
        Message m = recognizer.handler.obtainMessage(code, resultCode, 0, obj);
        recognizer.handler.sendMessage(m);
        return 0;
    }
}
