/*
 * Fetches one page of track results for the radio search screen and appends the response to the
 * activity's track adapter. loadTrackResults builds the parameters and attaches a result policy
 * before executing. onStart may show a progress dialog, requestWith enqueues the call, and a
 * success goes to handleTrackResponse. While rows remain, a load-more hook on the track list calls
 * loadTrackResults again. onComplete clears the dialog and the guard that TrackTabListener sets.
 */
package com.nhn.android.music.radio;

import android.support.annotation.NonNull;
import android.widget.ListView;

import com.nhn.android.music.R;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.radio.api.RadioApi;
import com.nhn.android.music.radio.response.RadioSearchResultListResponse;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.search.SearchResultParameter;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.view.adapter.BaseListAdapter;
import com.nhn.android.music.view.component.EmptyViewBuilder;

class TrackResultTask extends NetworkServiceRequest<RadioSearchResultListResponse, RadioApi> {
  final RadioSearchActivity activity;
  final SearchResultParameter parameter;
  
  TrackResultTask(RadioSearchActivity activity,
      ApiEndpointType endpoint, Class service,
      SearchResultParameter parameter)
  {
    super(endpoint, service);
    
    this.activity = activity;
    this.parameter = parameter;
  }

  @Override
  public void onStart() {
    BaseListAdapter adapter = activity.currentAdapter();
    // The adapter checked is the one for the selected tab, so the dialog appears only when that
    // list is still empty, as on a first page.
    if(adapter != null && adapter.getCount() == 0) {
      ProgressDialogHelper.show(activity);
    }
  }
  
  @Override
  protected void requestWith(RadioApi requestApi, RequestResultHandler callback) {
    requestTracks(requestApi, callback);
  }

  @Override
  public void onRequestSuccess(@NonNull RadioSearchResultListResponse response) {
    handleTrackResponse(response);
  }

  @Override
  public void onRequestError(RequestError error) {
  }

  protected void requestTracks(RadioApi requestApi, RequestResultHandler callback) {
    requestApi.getRadioSearch(parameter).enqueue(new RetrofitCallback(callback));
  }

  public void handleTrackResponse(@NonNull RadioSearchResultListResponse response) {
    // Results that arrive after the activity began finishing are dropped, so views of a closing
    // screen are not touched.
    if (activity.isFinishing()) {
      return;
    }

    activity.trackAdapter.addItems(response);
    // A zero total puts the track empty-state view on the current list instead of rows.
    if (activity.trackAdapter.getTotalCount() == 0) {
      if(activity.currentTrackList() != null) {
        activity.currentTrackList().setSubAdapterData(
            new EmptyViewBuilder()
            .setImageResId(R.drawable.searchmain_ic_emptylist02)
            .setTitleResId(R.string.no_result));
      }
    } else {
      activity.trackAdapter.notifyDataSetChanged();
      // The load-more check is posted, so it runs after the current message has been handled.
      activity.trackList.post(() -> TrackResultTask.this.initialize());
    }
  }

  private void initialize() {
    // The hook is installed only while rows remain. For example, 100 loaded of 130 installs it,
    // while 130 of 130 does not.
    if (activity.trackAdapter.getCount() < activity.trackAdapter.getTotalCount()) {
      activity.trackList.setLoadmoreView(
          activity.trackAdapter.getCount(),
          activity.trackAdapter.getTotalCount(),
          (view, scrollState, visibleCount) -> TrackResultTask.this.onLoadMore(view, scrollState, visibleCount));
    }
  }

  private void onLoadMore(ListView view, int scrollState, int visibleCount) {
    activity.loadTrackResults();
  }

  @Override
  public void onComplete() {
    // Releases the tab-switching guard, so another tab click is accepted.
    ProgressDialogHelper.reset();
    activity.tabSwitching = false;
  }
}
