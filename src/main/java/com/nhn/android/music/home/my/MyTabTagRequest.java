/*
 * Fetches the user's tags for the My tab and merges them into one MyTabItemList. requestWith asks
 * for the first page of tags. onSuccess packs liked and created tags into two lists, builds the
 * item list and corrects its counts. It then delivers the list with the request id and page number
 * captured at construction.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.api.MyTagApi;
import com.nhn.android.music.tag.parameter.TagSearchParameter;
import com.nhn.android.music.tag.response.MyTabTagsResponse;
import com.nhn.android.music.tag.response.TagListResponse;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

import java.util.ArrayList;
import java.util.List;

final class MyTabTagRequest extends ServiceRequest<MyTabTagsResponse, MyTagApi> {
    final MyTabItemType type;
    final long requestId;
    final int pageNumber;
    final MyTabViewCallback callback;

    MyTabTagRequest(ApiEndpointType apiType, Class<MyTagApi> apiClass, MyTabItemType type, long requestId, int pageNumber, MyTabViewCallback myTabView) {
        super(apiType, apiClass);
        this.type = type;
        this.requestId = requestId;
        this.pageNumber = pageNumber;
        this.callback = myTabView;
    }

    @Override
    protected void requestWith(MyTagApi myTagApi, RequestResultHandler resultHandler) {
        TagSearchParameter param = TagSearchParameter.newInstance();
        // The request always starts at 1 and asks for MY_TAG's display size, so pageNumber never
        // changes which tags are fetched.
        param.setStart(1);
        param.setDisplay(MyTabItemType.MY_TAG.getDisplaySize());
        myTagApi.getMyTagHome(param).enqueue(new RetrofitCallback(resultHandler));
    }

    @Override
    public void onSuccess(MyTabTagsResponse response) {
        // The outer list always has exactly two entries: liked tags first, created tags second.
        List<ArrayList<Tag>> resultItems = new ArrayList<>();
        MyTabTagsResponse.Result result = response.getPayload();

        TagListResponse.Result likeTagResult = result.getMyLikeTags();
        ArrayList<Tag> likeTags = likeTagResult != null ? result.getMyLikeTags().getTags() : null;
        ArrayList<Tag> makingTags = result.getMyCreateTags() != null ? result.getMyCreateTags().getTags() : null;
        // A missing group becomes an empty list, so both slots are always filled; for example, a
        // user with only created tags gets an empty list followed by the created tags.
        if (likeTags == null) {
            likeTags = new ArrayList<>();
        }

        if (makingTags == null) {
            makingTags = new ArrayList<>();
        }

        resultItems.add(likeTags);
        resultItems.add(makingTags);
        MyTabItemList myTabItemList = MyTabItemLists.createItemList(type, resultItems, type.getDisplaySize());
        // An item list with no items is forced to a total count of zero, whatever the server
        // reported.
        if (myTabItemList != null && myTabItemList.getItemSize() == 0) {
            myTabItemList.setTotalCount(0);
        }

        // Activity counts are copied only when the response carries user activity; otherwise the
        // list keeps its defaults.
        if (myTabItemList != null && result.getUserActivity() != null) {
            myTabItemList.setCreatedTagCount(result.getUserActivity().getCreatedTagCount());
            myTabItemList.setTagContentCount(result.getUserActivity().getTagContentCount());
        }

        MyTabRequests.deliverResult(requestId, myTabItemList, pageNumber, callback);
    }
}
