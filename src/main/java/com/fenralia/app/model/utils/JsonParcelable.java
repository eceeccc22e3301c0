/*
 * Parcels a model by writing it as one fastjson string and reading that string back into a new
 * instance of the class given to creator.
 */
package com.fenralia.app.model.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Array;

/**
 * A model parcelled as its JSON.
 */
public abstract class JsonParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only what fastjson serialises survives the trip; flags are ignored.
        dest.writeString(JSON.toJSONString(this));
    }

    /** The CREATOR of a model parcelled as its JSON. */
    public static <T> Creator<T> creator(final Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                return JSON.parseObject(source.readString(), type);
            }

            @Override
            @SuppressWarnings("unchecked")
            public T[] newArray(int size) {
                // Array.newInstance builds an array of the real class, so the cast holds.
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
