/*
 * Cancels likes for the items of a list by turning them into keys, cutting the keys into sublists
 * of at most CHUNK_SIZE, and queuing one multi-cancel request per sublist on a single
 * ParallelRequestManager. The caller's listener is attached to that manager.
 */
package com.nhn.android.music.mymusic.mylike;

import com.nhn.android.music.like.LikeApi;
import com.nhn.android.music.like.LikeKeys;
import com.nhn.android.music.like.data.LikeFailureResult;
import com.nhn.android.music.request.template.base.CallbackRequest;
import com.nhn.android.music.request.template.callback.RequestListener;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;

import java.util.List;

class LikeBatchRequester {
    private static final int CHUNK_SIZE = 100;

    // Cancels the likes in chunks of CHUNK_SIZE keys, all requests run in parallel
    public static void sendInBatches(final List model, final RequestListener listener) {
        final List<String> keys = LikeKeys.toKeys(model);
        // On a null or empty key list nothing is queued or executed, so the listener gets no
        // callback at all.
        if (keys == null || keys.size() == 0) {
            return;
        }
        final int size = keys.size();
        // Integer division already floors here. For 250 keys this gives 2, and the remainder of 50
        // adds a third chunk on the next line.
        int partitionCount = (int) Math.floor(size / CHUNK_SIZE);
        partitionCount += size % CHUNK_SIZE != 0 ? 1 : 0;
        final ParallelRequestManager manager = ParallelRequestManager.create();
        for (int i = 0; i < partitionCount; i++) {
            // The last chunk is capped at size. For 250 keys, chunk 2 runs from index 200 to 250.
            final int toIndex = (i + 1) * CHUNK_SIZE >= size ? size : (i + 1) * CHUNK_SIZE;
            // subList is a view backed by keys, so keys must not be structurally changed before
            // the requests read their batches.
            final List<String> batch = keys.subList(i * CHUNK_SIZE, toIndex);
            manager.add(new CallbackRequest<LikeFailureResult>() {
                @Override
                protected void request(final RequestResultHandler requestResultHandler) {
                    LikeApi.requestMultiCancel(batch, requestResultHandler);
                }
            });
        }
        // The listener is set before execute so that it can receive the manager's callbacks.
        manager.setListener(listener);
        manager.execute();
    }
}
