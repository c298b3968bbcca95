/*
 * Attaches requested image sizes to API URLs as a header whose value is a JSON array of type and
 * size pairs. A URL builder comes from ServerApiHelper for the endpoint. It then gets either
 * explicit ImageTypeSize values or a preset set: thumbnail, small, or the album, artist, video and
 * large banner defaults. Each preset size is resolved from the Context's display density.
 */
package com.nhn.android.music.api.image;

import android.content.Context;

import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.type.ApiEndpointType;

public class ImageSizeHelper {

    public static ApiUrlBuilder getImageSizedUrl(ApiEndpointType type, ImageTypeSize... imageSizes) {
        ApiUrlBuilder builder = ServerApiHelper.getInstance().getUrl(type);
        return appendImageSizes(builder, imageSizes);
    }

    public static ApiUrlBuilder appendImageSizes(ApiUrlBuilder builder, ImageTypeSize... imageSizes) {
        // An empty list adds no header at all, rather than an empty array.
        if (imageSizes.length == 0) {
            return builder;
        }

        builder.putHeader("X-NaverMusic-ImageTypeSizes", buildSizeJson(imageSizes));
        return builder;
    }

    public static ApiUrlBuilder create(ApiEndpointType type, ImageTypeSize... imageSizes) {
        return getImageSizedUrl(type, imageSizes);
    }

    /**
     * The endpoint's URL asking for every image size (album, artist, video, large banner).
     */
    public static ApiUrlBuilder create(ApiEndpointType type, Context context) {
        return appendAllImageSizes(ServerApiHelper.getInstance().getUrl(type), context);
    }

    public static ApiUrlBuilder getThumbnailUrl(ApiEndpointType type, Context context) {
        return getImageSizedUrl(type, new ThumbnailAlbumImageSize(context), new ThumbnailArtistImageSize(context));
    }

    public static ApiUrlBuilder getSmallImageUrl(ApiEndpointType type, Context context) {
        return getImageSizedUrl(type, new SmallAlbumImageSize(context), new SmallArtistImageSize(context));
    }

    public static ApiUrlBuilder appendAllImageSizes(ApiUrlBuilder builder, Context context) {
        // Banner here is always the large variant. BannerMediumImageSize shares the banner type
        // name but is not used by this helper.
        builder.putHeader("X-NaverMusic-ImageTypeSizes",
                buildSizeJson(new AlbumImageSize(context), new ArtistImageSize(context), new VideoImageSize(context),
                        new BannerLargeImageSize(context)));
        return builder;
    }

    /**
     * Example: album 240 and artist 170 give
     * [{"type":"album","size":"240"},{"type":"artist","size":"170"}]. The size is quoted as a
     * string and the type is inserted verbatim.
     */
    private static String buildSizeJson(ImageTypeSize... imageSize) {
        StringBuilder sb = new StringBuilder();

        sb.append("[");

        int index = 0;

        for (ImageTypeSize size : imageSize) {
            // Comma before every entry but the first.
            if (index > 0) {
                sb.append(",");
            }

            sb.append("{");

            // type
            sb.append("\"type\"");
            sb.append(":");
            sb.append("\"");
            sb.append(size.getType());
            sb.append("\"");

            sb.append(",");

            // size
            sb.append("\"size\"");
            sb.append(":");
            sb.append("\"");
            sb.append(size.getSize());
            sb.append("\"");

            sb.append("}");

            index++;
        }

        sb.append("]");

        return sb.toString();
    }
}
