package com.nhn.android.music.ndrive;

import android.support.annotation.NonNull;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.ndrive.model.NCloudItemConverter;
import com.nhn.android.music.ndrive.model.NCloudListResult;
import com.nhncorp.nelo2.android.NeloLog;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

import retrofit2.Converter;

class NCloudListItemConverterFactory$CloudItemConverter implements Converter<ResponseBody, NCloudListResult> {

    @Override
    public NCloudListResult convert(@NonNull ResponseBody value) throws IOException {
        // Fallback returned as-is if parsing fails, so callers can get an empty result.
        NCloudListResult result = new NCloudListResult();
        try {
            result = new Persister().read(NCloudListResult.class, value.byteStream());
            // Fills the tracks from the parsed property stats; if this step fails, the parsed
            // result is still returned, without its tracks.
            List<Track> tracks = NCloudItemConverter.populatePropData(result.getResponse().getPropstats());
            result.getResponse().setTracks(tracks);
        } catch (Exception e) {
            NeloLog.error(e, "CLOUD_CONVERTER_EXCEPTION", e.getLocalizedMessage());
        }
        return result;
    }
}
