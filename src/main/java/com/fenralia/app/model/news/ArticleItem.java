/*
 * Holds one news item's fields as fastjson maps them through the getters and setters, and is
 * parcelled as that JSON through JsonParcelable. image and audio hold JSON text of their own,
 * parsed by whoever reads them. movie starts as an empty Movie, so getMovie returns an object
 * until setMovie is given null.
 */
package com.fenralia.app.model.news;

import com.fenralia.app.model.utils.JsonParcelable;

/**
 * One news item as the server sends it; parcelled as its JSON.
 */
public class ArticleItem extends JsonParcelable {
    // politics lists
    private String publishdate;
    /** The gallery's images, a JSON array of {"src":..,"info":..}. */
    private String image;
    /**
     * Primitive, so a missing key leaves 0; the same holds for type, commentCount and isSupport.
     */
    private long id;
    private int type;
    private String title;
    private String logo;
    private String url;
    // audio live detail
    /** The audio lines as JSON: {"ANDROID":[{"url":..}],"PC":[..],"cdnConfigEncrypt":..}. */
    private String audio;
    private String summary;
    private String author;
    /**
     * fastjson derives the property names hitCount_format and publishdate_format from these
     * accessors, so renaming them changes which keys are read and written.
     */
    private String hitCount_format;
    private String publishdate_format;
    private String goodsID;
    /**
     * Movie is a static nested class, so fastjson can build it without an enclosing ArticleItem.
     */
    private Movie movie = new Movie();
    private int commentCount;
    /** The source a crawled item was taken from, null for the app's own items. */
    private String spider;
    private String referName;
    private String content;
    private String keywords;
    private int isSupport;

    /**
     * fastjson creates instances through this no-argument constructor, including when a parcel is
     * read back.
     */
    public ArticleItem() {
    }

    // politics lists
    public String getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // audio live detail
    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getHitCount_format() {
        return hitCount_format;
    }

    public void setHitCount_format(String hitCount_format) {
        this.hitCount_format = hitCount_format;
    }

    public String getPublishdate_format() {
        return publishdate_format;
    }

    public void setPublishdate_format(String publishdate_format) {
        this.publishdate_format = publishdate_format;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    /**
     * Returns the held Movie itself, so changes made through it show in this item and in its
     * parcelled JSON.
     */
    public Movie getMovie() {
        return movie;
    }

    /**
     * Null is accepted and is then what getMovie returns.
     */
    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getSpider() {
        return spider;
    }

    public void setSpider(String spider) {
        this.spider = spider;
    }

    public String getReferName() {
        return referName;
    }

    public void setReferName(String referName) {
        this.referName = referName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    /** The media part of an item. */
    public static class Movie {
        /** "1" when the item counts as study content. */
        private String isStudyContent;

        /**
         * Kept as a String, so a check for "1" has to be a string comparison.
         */
        public String getIsStudyContent() {
            return isStudyContent;
        }

        public void setIsStudyContent(String isStudyContent) {
            this.isStudyContent = isStudyContent;
        }
    }

    /**
     * Reading a parcel parses the JSON that writeToParcel wrote into a new ArticleItem, so a field
     * survives only if it has a getter and setter.
     */
    public static final Creator<ArticleItem> CREATOR = JsonParcelable.creator(ArticleItem.class);
}
