/*
 * Gson model for a profile response, read from the "nick_name" and "image_url" keys.
 */
package com.nhn.android.music.profile;

import com.google.gson.annotations.SerializedName;

public class ProfileData {
    @SerializedName("nick_name")
    String nickName = "";

    @SerializedName("image_url")
    String imageUrl = "";

    public String getNickName() {
        return nickName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
