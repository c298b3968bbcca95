package com.nhn.android.music.provider;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class QueryWorkerHandler extends Handler {
	/**
	 * 작업 결과를 전달받을 AsyncQueryHandler
	 */
    final AsyncQueryHandler owner;

    /**
     * QueryWorkerHandler 생성
     * @param owner 작업 결과를 전달받을 AsyncQueryHandler
     * @param looper 쿼리 요청 메시지를 처리할 looper 객체(MessageQueue를 다루는 looper)
     */
    public QueryWorkerHandler(AsyncQueryHandler owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // If the resolver has been collected, no reply is sent and the caller's callback never
        // runs.
        ContentResolver resolver = owner.resolverRef.get();
        if (resolver == null) {
            return;
        }
        
        Cursor cursor;
        AsyncQueryMessage message = (AsyncQueryMessage)msg.obj;
        int token = msg.what;
        int event = msg.arg1;

        // Perform the async operation and send the result to the client
        // 1: query, 2: insert, 3: update, 4: delete
        switch (event) {
            case 1:
                cursor = null;
                try {
                    cursor = resolver.query(message.uri, message.projection, message.selection,
                            message.selectionArgs, message.orderBy);
                    // Calling getCount() causes the cursor window to be filled,
                    // which will make the first access on the main thread a lot faster
                    if (cursor != null) {
                        cursor.getCount();
                    }
                } catch (Exception e) {
                    Log.w("AsyncQuery", "Exception thrown during handling EVENT_ARG_QUERY", e);
                    // A query failure is delivered to the caller as a null cursor, not as an
                    // exception.
                    cursor = null;
                }
                message.result = cursor;
                break;

            case 2:
                // Insert, update and delete are not wrapped in try, so an exception from them
                // propagates on this looper's thread and no reply is sent.
                message.result = resolver.insert(message.uri, message.values);
                break;

            case 3:
                message.result = resolver.update(message.uri, message.values, message.selection,
                        message.selectionArgs);
                break;

            case 4:
                message.result = resolver.delete(message.uri, message.selection,
                        message.selectionArgs);
                break;
        }

        // Send the reply message to the target Handler
        Message reply = message.target.obtainMessage(token);
        reply.obj = message;
        // The event code is echoed back so that handleMessage dispatches to the matching callback.
        reply.arg1 = msg.arg1;

        reply.sendToTarget();
    }

}
