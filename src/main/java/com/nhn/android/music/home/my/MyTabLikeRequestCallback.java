/*
 * Resumes a presenter's load round after the like-summary request. Success stores the response on
 * the presenter and sets needsReload, so the round's end saves the item lists. Loaded or failed
 * types are forwarded to executeRequests with the same requestId and the tab types captured when
 * the round began.
 */
package com.nhn.android.music.home.my;

class MyTabLikeRequestCallback implements MyTabDataCallback<MyTabLikeResponse> {
    final MyTabPresenter presenter;
    final long requestId;
    final MyTabItemType[] types;

    MyTabLikeRequestCallback(MyTabPresenter presenter, long requestId, MyTabItemType[] types) {
        this.presenter = presenter;
        this.requestId = requestId;
        this.types = types;
    }

    @Override
    public void onSuccess(MyTabLikeResponse response) {
        presenter.likeResponse = response;
        presenter.needsReload = true;
    }

    @Override
    public void onFailed(MyTabItemType... types) {
        // this.types is the round's tab types. The parameter types, merged with the LIKES group,
        // only selects what to queue.
        presenter.executeRequests(requestId, this.types, false,
                MyTabItemTypeArrays.union(new MyTabItemType[][]{types, MyTabItemTypeGroups.LIKES}));
    }

    @Override
    public void onTypesLoaded(MyTabItemType... types) {
        // After the like summary, the round goes on with the types that have something to show.
        presenter.executeRequests(requestId, this.types, false, types);
    }
}
