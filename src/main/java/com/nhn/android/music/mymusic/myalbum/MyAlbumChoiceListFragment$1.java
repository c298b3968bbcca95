package com.nhn.android.music.mymusic.myalbum;

import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.mymusic.MyAlbumApi;
import com.nhn.android.music.mymusic.MyMusicApiParameter;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.base.ServiceRequest;

/**
 * List request for the user's albums that hands the parameter to MyAlbumApi.getMyAlbums and routes
 * the result to the handler.
 */
class MyAlbumChoiceListFragment$1 extends ServiceRequest<MyAlbumsResponse, MyAlbumApi> {
	/**
	 * Held but not used by execute.
	 */
	final MyAlbumChoiceListFragment fragment;
	final MyMusicApiParameter requestParameter;

	MyAlbumChoiceListFragment$1( MyAlbumChoiceListFragment fragment, ApiEndpointType apiType, Class apiClass, MyMusicApiParameter parameter) {
		super(apiType, apiClass);

		this.fragment = fragment;
		this.requestParameter = parameter;
	}

	@Override
	protected void requestWith(MyAlbumApi musicApi, RequestResultHandler handler) {
		musicApi.getMyAlbums(requestParameter).enqueue(new RetrofitCallback(handler));
	}

}
