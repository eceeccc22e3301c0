package com.dralania.model.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

/** A politics object (问政对象): the department a question is put to; parcelled as its JSON. */
public class PoliticsAuthorItem implements Parcelable {
    private String authorId;
    private String userName;

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Creator<PoliticsAuthorItem> CREATOR = new Creator<PoliticsAuthorItem>() {
        @Override
        public PoliticsAuthorItem createFromParcel(Parcel source) {
            return JSON.parseObject(source.readString(), PoliticsAuthorItem.class);
        }

        @Override
        public PoliticsAuthorItem[] newArray(int size) {
            return new PoliticsAuthorItem[size];
        }
    };
}
