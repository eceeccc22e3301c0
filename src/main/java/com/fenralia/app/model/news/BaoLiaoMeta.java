package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * What a video screen plays: each entry of video is a JSON object with the poster and the
 * ANDROID list of {url, relativeUrl, image, title}; parcelled as its JSON.
 */
public class BaoLiaoMeta implements Parcelable {
    private List<String> video;

    public BaoLiaoMeta() {
    }

    public List<String> getVideo() {
        return video;
    }

    public void setVideo(List<String> video) {
        this.video = video;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Creator<BaoLiaoMeta> CREATOR = new Creator<BaoLiaoMeta>() {
        @Override
        public BaoLiaoMeta createFromParcel(Parcel source) {
            return JSON.parseObject(source.readString(), BaoLiaoMeta.class);
        }

        @Override
        public BaoLiaoMeta[] newArray(int size) {
            return new BaoLiaoMeta[size];
        }
    };
}
