/*
 * A Retrofit converter factory that handles only the NCloudListResult response type and returns
 * null for any other type, so Retrofit moves on to its other factories. For that type, the XML
 * body is read with the Simple XML Persister. The response's propstats are then turned into Track
 * objects and stored back on the response.
 */
package com.nhn.android.music.ndrive;

import android.support.annotation.NonNull;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.ndrive.model.NCloudItemConverter;
import com.nhn.android.music.ndrive.model.NCloudListResult;
import com.nhncorp.nelo2.android.NeloLog;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class NCloudListItemConverterFactory extends Converter.Factory {

    public static NCloudListItemConverterFactory create() {
        return new NCloudListItemConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        if(type.equals(NCloudListResult.class)) {
            return new CloudItemConverter();
        }
        return null;

    }

    static class EmptyHolder {
    }

    static class CloudItemConverter implements Converter<ResponseBody, NCloudListResult> {

        @Override
        public NCloudListResult convert(@NonNull ResponseBody value) throws IOException {
            // If parsing throws, the exception is logged and this empty result is returned instead
            // of an error. If the read succeeds but track population fails, the parsed result is
            // returned without tracks.
            NCloudListResult result = new NCloudListResult();
            try {
                result = new Persister().read(NCloudListResult.class, value.byteStream());
                List<Track> tracks = NCloudItemConverter.populatePropData(result.getResponse().getPropstats());
                result.getResponse().setTracks(tracks);
            } catch (Exception e) {
                NeloLog.error(e, "CLOUD_CONVERTER_EXCEPTION", e.getLocalizedMessage());
            }
            return result;
        }
    }
}
