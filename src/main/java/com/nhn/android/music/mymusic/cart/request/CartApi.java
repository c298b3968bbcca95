/*
 * Declares the Retrofit endpoints for the cart: the default tab, the MP3 and MR track lists, the
 * download right info, the download URLs, and saving tracks to the inventory. Each method only
 * builds a Call. The MP3 and MR providers in this package enqueue the track-list and right-info
 * calls with a RetrofitCallback, which receives the parsed response type.
 */
package com.nhn.android.music.mymusic.cart.request;

import com.nhn.android.music.api.parser.MusicCartDownloadRightInfoResponse;
import com.nhn.android.music.api.parser.MusicCartDownloadTrackListResponse;
import com.nhn.android.music.api.parser.MusicCartMrDownloadTrackListResponse;
import com.nhn.android.music.api.parser.MusicCartSaveInventoryResponse;
import com.nhn.android.music.api.parser.MusicCartTabResponse;
import com.nhn.android.music.controller.DownloadTrackRestApiMessage;
import com.nhn.android.music.controller.MRDownloadTrackRestApiMessage;
import com.nhn.android.music.controller.TrackDownloadParameter;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface CartApi {

    @POST("mobilemusicapp_cart_defaultTab.xml")
    Call<MusicCartTabResponse> getCartDefaultTab();

    /**
     * FormUrlEncoded is required for the Field parameter; all track ids travel in one form field
     * as a single string, not as a list.
     */
    @FormUrlEncoded
    @POST("mobilemusicapp_cart_downloadTrackList.xml")
    Call<MusicCartDownloadTrackListResponse> getCartDownloadTrackList(@Field("trackIds") String trackIds);

    /**
     * Takes no arguments; Mp3CartRequestProvider enqueues it after onStart has cleared the old MP3
     * rights.
     */
    @POST("mobilemusicapp_cart_downloadRightInfo.xml")
    Call<MusicCartDownloadRightInfoResponse> getCartDwonloadRightInfo();

    @POST("mobilemusicapp_cart_mrDownloadRightInfo.xml")
    Call<MusicCartDownloadRightInfoResponse> getCartMrDownloadRightInfo();

    @FormUrlEncoded
    @POST("mobilemusicapp_cart_mrDownloadTrackList.xml")
    Call<MusicCartMrDownloadTrackListResponse> getCartMrDownloadTrackList(@Field("trackIds") String trackIds);

    /**
     * QueryMap turns each entry of the parameter object into a query string pair, so
     * TrackDownloadParameter has to be a Map for Retrofit to accept it.
     */
    @GET("mobilemusicapp_cart_mrDownloadUrl.xml")
    Call<MRDownloadTrackRestApiMessage> getCartMrDownloadUrl(@QueryMap TrackDownloadParameter parameter);

    @GET("playInfo_trackDownloadUrl.xml")
    Call<DownloadTrackRestApiMessage> getCartTrackDownloadUrl(@QueryMap TrackDownloadParameter parameter);

    /**
     * 장바구니 Mp3 곡 목록을 인벤토리에 저장한다.
     */
    @FormUrlEncoded
    @POST("mobilemusicapp_cart_saveInventory.xml")
    Call<MusicCartSaveInventoryResponse> postCartDownloadTrackList(@Field("trackIds") String trackIds);

    /**
     * 장바구니 MR 곡 목록을 인벤토리에 저장한다.
     */
    @FormUrlEncoded
    @POST("mobilemusicapp_cart_saveMRInventory.xml")
    Call<MusicCartSaveInventoryResponse> postCartSaveInventory(@Field("trackIds") String trackIds);


}
