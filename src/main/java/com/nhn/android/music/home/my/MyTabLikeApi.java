package com.nhn.android.music.home.my;

/**
 * Retrofit endpoints for the liked-items home and the ticket summary.
 */
public interface MyTabLikeApi {

    @retrofit2.b.f(a = "myLike/home")
    retrofit2.g<MyTabLikeResponse> getMyLikeHome();

    @retrofit2.b.f(a = "mobilemusicapp_ticket_simpleInfoV4.xml")
    retrofit2.g<MyTicketResponse> getMyRight();

}
