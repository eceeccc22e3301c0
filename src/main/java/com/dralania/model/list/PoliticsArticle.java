/*
 * Holds one article list entry (a type, a numeric id, and publish date, title and logo strings)
 * and lets Android pass it through a Parcel. writeToParcel flattens the five fields, and CREATOR
 * rebuilds an instance through the Parcel constructor, which must read them back in the same
 * order.
 */
package com.dralania.model.list;

import android.os.Parcel;
import android.os.Parcelable;

public class PoliticsArticle implements Parcelable {
    private int articleType;
    private long articleId;
    private String publishDate;
    private String title;
    private String logo;

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Lets callers build an empty entry and fill it with setters; every field starts at 0 or null.
     */
    public PoliticsArticle(){

    }

    /**
     * Android looks up this static field by name to unparcel instances; newArray only allocates an
     * array of the given size, filled with null.
     */
    public static final Creator<PoliticsArticle> CREATOR = new Creator<PoliticsArticle>() {
        @Override
        public PoliticsArticle createFromParcel(Parcel in) {
            return new PoliticsArticle(in);
        }

        @Override
        public PoliticsArticle[] newArray(int size) {
            return new PoliticsArticle[size];
        }
    };

    /**
     * Reads an int, a long, then three strings. This order must match writeToParcel exactly, or
     * every field after the first mismatch is misread.
     */
    public PoliticsArticle(Parcel parcel) {
        articleType = parcel.readInt();
        articleId = parcel.readLong();
        publishDate = parcel.readString();
        title = parcel.readString();
        logo = parcel.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(articleType);
        dest.writeLong(articleId);
        dest.writeString(publishDate);
        dest.writeString(title);
        dest.writeString(logo);
    }
}
