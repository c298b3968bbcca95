/*
 * Holds the status code, the failed content ids and their count, as parsed by LikeFailureWorker.
 * The count is set to the id list's length.
 */
package com.nhn.android.music.like.data;

import java.util.List;

public class LikeFailureResult extends BaseResult {
    int resultStatusCode;
    int failureCount;
    List<String> failContentsIds;

    public void setResultStatusCode(int resultStatusCode) {
        this.resultStatusCode = resultStatusCode;
    }

    public void setFailureCount(int failureCount) {
        this.failureCount = failureCount;
    }

    public void setFailContentsIds(List<String> failContentsIds) {
        this.failContentsIds = failContentsIds;
    }
}
