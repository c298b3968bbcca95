package com.nhn.android.music.browse.request;

import com.nhn.android.music.a.b.Transform;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;

/**
 * {@link com.nhn.android.music.request.template.BaseRequestTemplate} 응답값을 {@link android.support.v4.media.MediaBrowserCompat.MediaItem}
 * 타입으로 변경하는 콜백
 *
 * @param <IN>  변환될 응답 타입
 * @param <OUT> 변환될 Media타입 (List<MediaBrowserCompat.MediaItem> 또는 MediaBrowserCompat.MediaItem)
 */
public class MappingCallback<IN, OUT> extends DefaultRequestListener<IN> {
    /**
     * Turns the raw response into the media type before it reaches onConverted.
     */
    private final Transform<IN,OUT> converter;

    public MappingCallback(Transform<IN,OUT> converter) {
        this.converter = converter;
    }

    @Override
    final public void onRequestSuccess(IN response) {
        onConverted(converter.accept(response));
    }

    /**
     * Does nothing by default. Subclasses override it to use the result.
     */
    public void onConverted(OUT result) {
    }
}
