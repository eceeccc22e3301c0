package com.fenralia.app.reslib.util;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** Parses answer bodies with fastjson into the declared (generic) type. */
public class FastJsonConverterFactory extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Bodies asked for as a stream or as an org.json object are handed over as such.
        if (type == InputStream.class) {
            return body -> new ByteArrayInputStream(body.bytes());
        }
        if (type == org.json.JSONObject.class) {
            return body -> {
                try {
                    return new org.json.JSONObject(body.string());
                } catch (org.json.JSONException e) {
                    throw new java.io.IOException(e);
                }
            };
        }
        return body -> {
            try {
                return JSON.parseObject(body.string(), type);
            } finally {
                body.close();
            }
        };
    }
}
