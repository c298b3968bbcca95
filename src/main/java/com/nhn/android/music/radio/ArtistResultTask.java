/*
 * Fetches one page of artist results for the radio search screen and appends it to the activity's
 * artist adapter. loadArtistResults builds the page parameters and executes this request. onStart
 * may show a progress dialog, the base request calls requestWith to enqueue the call, and a
 * success goes to handleArtistResponse. While rows remain, a load-more hook on the artist list
 * calls loadArtistResults again, so pages chain until the adapter holds the total. onComplete
 * clears the dialog and the tab-switching guard that ArtistTabListener sets.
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

class ArtistResultTask extends NetworkServiceRequest<RadioSearchResultListResponse, RadioApi> {
  final RadioSearchActivity activity;
  final SearchResultParameter parameter;
  
  ArtistResultTask(RadioSearchActivity activity,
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
    // The adapter checked is the one for the currently selected tab. The dialog therefore appears
    // only while that list has no rows, as on a first page, and not for load-more pages.
    if(adapter != null && adapter.getCount() == 0) {
      ProgressDialogHelper.show(activity);
    }
  }
  
  @Override
  protected void requestWith(RadioApi requestApi, RequestResultHandler callback) {
    requestArtists(requestApi, callback);
  }

  @Override
  public void onRequestSuccess(@NonNull RadioSearchResultListResponse response) {
    handleArtistResponse(response);
  }

  @Override
  public void onRequestError(RequestError error) {
  }

  protected void requestArtists(RadioApi requestApi, RequestResultHandler callback) {
    requestApi.getRadioSearch(parameter).enqueue(new RetrofitCallback(callback));
  }

  public void handleArtistResponse(@NonNull RadioSearchResultListResponse response) {
    // Results that arrive after the activity began finishing are dropped, so views of a closing
    // screen are not touched.
    if (activity.isFinishing()) {
      return;
    }

    activity.artistAdapter.addItems(response.getResult());
    // A zero total means the query matched no artists, so the current list gets an empty-state
    // view instead of rows.
    if (activity.artistAdapter.getTotalCount() == 0) {
      if(activity.currentTrackList() != null) {
        activity.currentTrackList().setSubAdapterData(
            new EmptyViewBuilder()
            .setImageResId(R.drawable.searchmain_ic_emptylist02)
            .setTitleResId(R.string.no_result_artist));
      }
    } else {
      activity.artistAdapter.notifyDataSetChanged();
      // The load-more check is posted to the list, so it runs after the current message has been
      // handled.
      activity.artistList.post(() -> ArtistResultTask.this.initialize());
    }
  }

  private void initialize() {
    // The hook is installed only while rows remain. For example, 100 loaded of 250 total installs
    // it, while 250 of 250 does not.
    if (activity.artistAdapter.getCount() < activity.artistAdapter.getTotalCount()) {
      activity.artistList.setLoadmoreView(
          activity.artistAdapter.getCount(),
          activity.artistAdapter.getTotalCount(),
          (view, scrollState, visibleCount) -> ArtistResultTask.this.onLoadMore(view, scrollState, visibleCount));
    }
  }

  private void onLoadMore(ListView view, int scrollState, int visibleCount) {
    activity.loadArtistResults();
  }

  @Override
  public void onComplete() {
    // Releases the tab-switching guard, so another tab click is accepted after this page is
    // handled.
    ProgressDialogHelper.reset();
    activity.tabSwitching = false;
  }
}
