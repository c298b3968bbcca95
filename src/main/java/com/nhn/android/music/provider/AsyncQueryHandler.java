package com.nhn.android.music.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * android.content.AsyncQueryHandler와 비슷한 방식으로 사용하는 쿼리 핸들러.
 * 요청된 작업은 생성자에 전달된 Looper에서 QueryWorkerHandler가 수행하고, 결과는 이 핸들러로 전달된다.
 * 기존에 AsyncQueryHandler를 사용하던 코드와 최대한 일관성있게 사용할 수 있도록 한다.
 * 
 */
public abstract class AsyncQueryHandler extends Handler {

    /**
     * 작업에 사용할 ContentResolver에 대한 약한 참조
     */
    final WeakReference<ContentResolver> resolverRef;

    /**
     * 요청된 작업을 수행하는 QueryWorkerHandler
     */
    private Handler handler;

    /**
     * Handler 객체 생성
     * @param cr 쿼리와 관련된 데이터를 전달받기 위한 ContentResolver
     * @param looper 작업 수행과 결과 전달에 사용할 Looper
     */
    public AsyncQueryHandler(ContentResolver cr, Looper looper) {
        // The worker and the result delivery share this one looper. With the main looper, the
        // resolver calls also run on the main thread; pass a worker looper such as
        // BackgroundBatchWorker.getWorkerLooper() to move them off it.
        super(looper);
        // This is a weak reference. Once the resolver is collected, the worker drops requests
        // without replying, so no completion callback fires.
        resolverRef = new WeakReference<ContentResolver>(cr);
        handler = new QueryWorkerHandler(this, looper);
    }

    /**
     * Start an asynchronous insert operation.
     *
     * @param token An identifier for the operation that will be later passed to
     *            {@link #onInsertComplete}.
     * @param cookie An object that gets passed into {@link #onInsertComplete}
     * @param uri The Uri that will get data to insert onto.
     * @param initialValues The values to start the insert with.
     */
    public final void startAsyncOperation(int token, Object cookie, Uri uri, ContentValues initialValues) {
        // Use the token as what
        Message message = handler.obtainMessage(token);
        // 2: insert
        message.arg1 = 2;

        // target is the handler the worker replies to, and the same object carries the result
        // back.
        AsyncQueryMessage msgobj = new AsyncQueryMessage();
        msgobj.target = this;
        msgobj.uri = uri;
        msgobj.cookie = cookie;
        msgobj.values = initialValues;
        message.obj = msgobj;

        // Only insert requests are built here; arg1 is 2, and handleMessage routes it to
        // onInsertComplete.
        handler.sendMessage(message);
    }

    /**
     * Called when an asynchronous insert is completed.
     * 
     * @param token The token passed to the operation i.e.
     *            {@link #startAsyncOperation}.
     * @param cookie The object that's passed in from the caller.
     * @param uri The URL of the inserted row.
     */
    protected void onInsertComplete(int token, Object cookie, Uri uri) {

    }
    
    
	/**
	 * handleMessage 메소드 오버라이딩
	 */
    @Override
    public void handleMessage(Message msg) {
        // msg.obj is the same AsyncQueryMessage the worker filled in. arg1 is echoed back from the
        // request.
        AsyncQueryMessage message = (AsyncQueryMessage)msg.obj;

        int token = msg.what;
        int event = msg.arg1;

        // 1: query, 2: insert, 3: update, 4: delete
        switch (event) {
        case 1:
            onQueryComplete(token, message.cookie, (Cursor) message.result);
            break;

        case 2:
            onInsertComplete(token, message.cookie, (Uri) message.result);
            break;

        case 3:
            // The boxed Integer result is unboxed into the int parameter.
            onUpdateComplete(token, message.cookie, (Integer) message.result);
            break;

        case 4:
            onDeleteComplete(token, message.cookie, (Integer) message.result);
            break;
        }
    }
    
    /**
     * Called when an asynchronous query is completed.
     * 
     * @param token 작업을 구분하기 위한 값
     * @param cookie 호출자가 전달한 객체
     * @param cursor 결과값
     */
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

    }
    
    

    /**
     * Called when an asynchronous delete is completed.
     * 
     * @param token The token passed to the operation.
     * @param cookie The object that's passed in from the caller.
     * @param result The result returned from the delete operation
     */
    protected void onDeleteComplete(int token, Object cookie, int result) {
        
    }
    
    /**
     * Called when an asynchronous update is completed.
     * 
     * @param token The token passed to the operation.
     * @param cookie The object that's passed in from the caller.
     * @param result The result returned from the update operation
     */
    protected void onUpdateComplete(int token, Object cookie, int result) {
        
    }

}
