package com.fenralia.app.model.news;

import com.fenralia.app.model.utils.JsonParcelable;

import java.util.List;

/**
 * What a video screen plays: each entry of video is a JSON object with the poster and the
 * ANDROID list of {url, relativeUrl, image, title}; parcelled as its JSON.
 */
public class BaoLiaoMeta extends JsonParcelable {
    private List<String> video;

    public BaoLiaoMeta() {
    }

    public List<String> getVideo() {
        return video;
    }

    public void setVideo(List<String> video) {
        this.video = video;
    }

    public static final Creator<BaoLiaoMeta> CREATOR = JsonParcelable.creator(BaoLiaoMeta.class);
}
