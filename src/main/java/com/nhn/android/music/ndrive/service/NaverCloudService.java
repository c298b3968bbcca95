package com.nhn.android.music.ndrive.service;

import com.nhn.android.music.model.entry.NdriveTicketResponse;
import com.nhn.android.music.ndrive.model.NCloudListCountResult;
import com.nhn.android.music.ndrive.model.NCloudListResult;
import com.nhn.android.music.ndrive.model.NCloudRegisterUserResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 클라우드 음악 관련 API
 */
public interface NaverCloudService {

    /**
     * 뮤직 리스트 값 얻어오기
     */
    @GET("GetMusicList.ndrive")
    public Call<NCloudListResult> getMusicList(@QueryMap Map<String, String> param);

    /**
     * 뮤직 리스트 개수 얻어오기
     */
    @GET("GetMusicListCount.ndrive")
    public Call<NCloudListCountResult> getMusicListCount(@QueryMap Map<String, String> param);

    /**
     * 사용자 정보 얻어오기
     */
    @GET("GetRegisterUserInfo.ndrive")
    public Call<NCloudRegisterUserResult> requestUserInfo(@QueryMap Map<String, String> param);

    /**
     * 사용자 정보 등록
     */
    @POST("SetRegisterUserInfo.ndrive")
    public Call<NCloudRegisterUserResult> setRegisterUserInfo(@QueryMap Map<String, String> param);

    /**
     * 사용자의 상품 가입 정보
     */
    @GET("userInfo_isPayedUser.xml")
    public Call<NdriveTicketResponse> getNdriveTicketInfo();

}
