/*
 * Fetches typed-ahead suggestions for the activity's current query and passes them to
 * showRecommendedWords. The activity runs it 300 ms after the last scheduling. A response without
 * a suggestion result is ignored, and an error passes null, which empties the suggestion rows.
 */
package com.nhn.android.music.radio;

import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.radio.response.RecommendedWordListResponse;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.search.SearchApi;

class RecommendRequestTask extends ServiceRequest<RecommendedWordListResponse, SearchApi> {
  final RadioSearchActivity activity;
  
  RecommendRequestTask(RadioSearchActivity activity, ApiEndpointType endpoint, Class service) {
    super(endpoint, service);
    this.activity = activity;
  }

  @Override
  protected void requestWith(SearchApi requestApi, RequestResultHandler callback) {
    // The query field is read when the call is built, not when the task was scheduled.
    requestApi.getSearchRecommendedList(activity.query).enqueue(new RetrofitCallback(callback));
  }

  @Override
  public void onSuccess(RecommendedWordListResponse response) {
    // Without a result block, nothing is handed over and the rows already shown stay.
    if (response.getRecommendedResult() == null) {
      return;
    }
    
    activity.showRecommendedWords(response);
  }
  
  @Override
  public void onError(RequestError error) {
    activity.showRecommendedWords(null);
  }
}
