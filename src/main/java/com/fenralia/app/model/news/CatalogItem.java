package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.reslib.interfaces.ICatalogNav;

/**
 * One catalog (a column of the app) as the server sends it; parcelled as its JSON.
 */
public class CatalogItem implements Parcelable, ICatalogNav {
    private long id;
    private String title;
    // audio live detail
    private String catid;
    private String catname;
    /** Of a politics catalog: its type (1..14), the name of what it asks (咨询, 投诉 ..), and 1 to offer the letter type. */
    private int politics_type;
    private String politics_identification;
    private int politics_class_show;

    public CatalogItem() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // audio live detail
    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public int getPolitics_type() {
        return politics_type;
    }

    public void setPolitics_type(int politics_type) {
        this.politics_type = politics_type;
    }

    public String getPolitics_identification() {
        return politics_identification;
    }

    public void setPolitics_identification(String politics_identification) {
        this.politics_identification = politics_identification;
    }

    public int getPolitics_class_show() {
        return politics_class_show;
    }

    public void setPolitics_class_show(int politics_class_show) {
        this.politics_class_show = politics_class_show;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Creator<CatalogItem> CREATOR = new Creator<CatalogItem>() {
        @Override
        public CatalogItem createFromParcel(Parcel source) {
            return JSON.parseObject(source.readString(), CatalogItem.class);
        }

        @Override
        public CatalogItem[] newArray(int size) {
            return new CatalogItem[size];
        }
    };
}
