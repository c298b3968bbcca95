/*
 * Retrofit interface with two GET calls: the liked-music home and the ticket summary, which
 * MyTabTicketRequest uses.
 */
package com.nhn.android.music.home.my;

public interface MyTabLikeApi {

    @retrofit2.http.GET(value = "myLike/home")
    retrofit2.Call<MyTabLikeResponse> getMyLikeHome();

    @retrofit2.http.GET(value = "mobilemusicapp_ticket_simpleInfoV4.xml")
    retrofit2.Call<MyTicketResponse> getMyRight();

}
