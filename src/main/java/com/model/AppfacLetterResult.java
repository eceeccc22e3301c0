package com.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.List;

/** The letter types (来信类型) of a catalog as the server sends them. */
public class AppfacLetterResult {
    private boolean state;
    private String message;
    private List<LetterItem> data;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<LetterItem> getData() {
        return data;
    }

    public void setData(List<LetterItem> data) {
        this.data = data;
    }

    /** One letter type: the key sent as the question's classification, and its name. */
    public static class LetterItem implements Parcelable {
        private String key;
        private String val;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(JSON.toJSONString(this));
        }

        public static final Creator<LetterItem> CREATOR = new Creator<LetterItem>() {
            @Override
            public LetterItem createFromParcel(Parcel source) {
                return JSON.parseObject(source.readString(), LetterItem.class);
            }

            @Override
            public LetterItem[] newArray(int size) {
                return new LetterItem[size];
            }
        };
    }
}
