/*
 * Retrofit interface for tag resources: listing popular, new and searched tags and popular users,
 * checking whether a tag name or a tagging is allowed, and creating, changing or deleting a single
 * tag. Read endpoints take parameter objects whose entries become query parameters. Write
 * endpoints put the tag id in the path and send text as form fields.
 */
package com.nhn.android.music.tag.api;

import com.nhn.android.music.tag.parameter.TagBaseParameter;
import com.nhn.android.music.tag.parameter.TagCreateParameter;
import com.nhn.android.music.tag.parameter.TagSearchParameter;
import com.nhn.android.music.tag.parameter.TagVerifyParameter;
import com.nhn.android.music.tag.response.TagContentIdsResponse;
import com.nhn.android.music.tag.response.TagListResponse;
import com.nhn.android.music.tag.response.TagResponse;
import com.nhn.android.music.tag.response.TagUserListResponse;
import com.nhn.android.music.tag.response.TagVerificationResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface TagApi {

    // Resource 인기태그
    @GET("popTags")
    Call<TagListResponse> getPopularTags(@QueryMap TagSearchParameter params);

    @GET("tag/{tagId}/contentIds")
    Call<TagContentIdsResponse> getTagContentIds(
        @Path("tagId") String tagId,
        @QueryMap TagSearchParameter tagParameter
    );

    // Resource 태그 새로 생긴 태그.
    @GET("newTags")
    Call<TagListResponse> getNewTags(@QueryMap TagSearchParameter tagParameter);

    // Resource 인기 작성자
    @GET("popUsers")
    Call<TagUserListResponse> getPopularUsers(@QueryMap TagSearchParameter tagParameter);

    // Resource 태그 검색.
    @GET("tags")
    Call<TagListResponse> getTags(@QueryMap TagBaseParameter params);

    /**
     * Both verify endpoints take a TagVerifyParameter, which carries a content id and a tag type.
     */
    @GET("verify/tagging")
    Call<TagVerificationResponse> verifyTagging(@QueryMap TagVerifyParameter params);

    @GET("verify/tagName")
    Call<TagVerificationResponse> verifyTagName(@QueryMap TagVerifyParameter params);

    @FormUrlEncoded
    @PUT("tag/{tagId}")
    Call<TagResponse> putTagCommand(
        @Path("tagId") String tagId,
        @Field("message") String command
    );

    /**
     * Creation uses both channels: the TagCreateParameter entries go into the query string, while
     * contentOneIds is sent as a form field in the body.
     */
    @FormUrlEncoded
    @POST("tag")
    Call<TagResponse> createTag(
        @QueryMap TagCreateParameter createTagParameter,
        @Field("contentOneIds") String contentOneIds
    );

    @DELETE("tag/{tagId}")
    Call<TagResponse> deleteTag(
        @Path("tagId") String tagId
    );

    @GET("tag/{tagId}")
    Call<TagResponse> getTag(@Path("tagId") String tagId, @QueryMap TagSearchParameter params);

    /**
     * Same endpoint as the overload above, but sent with no query parameters.
     */
    @GET("tag/{tagId}")
    Call<TagResponse> getTag(@Path("tagId") String tagId);

}
