package com.nhn.android.music.ndrive;

import com.nhn.android.music.ndrive.model.NCloudListResult;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gives Retrofit a converter for NCloudListResult bodies only.
 */
public class NCloudListItemConverterFactory extends Converter.Factory {

    public static NCloudListItemConverterFactory create() {
        return new NCloudListItemConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        if(type.equals(NCloudListResult.class)) {
            return new NCloudListItemConverterFactory$CloudItemConverter();
        }
        // null tells Retrofit to try the next registered converter factory for any other type.
        return null;

    }

}
