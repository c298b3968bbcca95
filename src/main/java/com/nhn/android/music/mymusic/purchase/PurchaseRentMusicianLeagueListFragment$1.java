package com.nhn.android.music.mymusic.purchase;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.api.image.ImageSizeHelper;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.mymusic.DownloadParameter;
import com.nhn.android.music.mymusic.MusicianLeagueApi;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

import retrofit2.Retrofit;
/**
 * Request for one page of the musician-league download list, using the paging and sort given by
 * the fragment.
 */
class PurchaseRentMusicianLeagueListFragment$1 extends ServiceRequest<TrackListResponse, MusicianLeagueApi> {
	final PurchaseRentMusicianLeagueListFragment fragment;
	final DownloadParameter parameter;

	PurchaseRentMusicianLeagueListFragment$1(PurchaseRentMusicianLeagueListFragment fragment,
			ApiEndpointType apiEndpointType,
			Class serviceClass, DownloadParameter parameter) {
		super(apiEndpointType, serviceClass);
		this.fragment = fragment;
		this.parameter = parameter;
	}

	@Override
	protected void requestWith(MusicianLeagueApi service, RequestResultHandler handler) {
		// The result goes to the handler through a Retrofit callback.
		service.getMusicianLeagueDownloadList(parameter).enqueue(new RetrofitCallback(handler));
	}

	@Override
	protected Retrofit createRetrofit(ApiEndpointType type) {
		// Runs from the super constructor, before fragment is set, so the image sizes come from
		// the application context.
		return RestClientFactory.createRetrofit(type, ImageSizeHelper.create(type, MusicApplication.getAppContext()));
	}
}
