/*
 * Bean for one entry of PoliticListListResult.Data.meta. It holds text fields for the entry and
 * its poster, a numeric type and status, and lists of image strings, MediaItem videos and
 * PoliticsArticle entries. The boxed numbers and the lists are null when never set.
 */
package com.dralania.model.list;

import java.util.List;

/** One politics item (问政) of a list page. */
public class PoliticsListItem {
    /**
     * A primitive, so 0 when absent; it is the same long type that
     * PoliticsItemDetailActivity.startActivity takes.
     */
    private long id;
    /**
     * Boxed, so null when absent; unboxing a null into an int throws NullPointerException.
     */
    private Integer type;
    private String title;
    private String content;
    private String nickName;
    private String avatar;
    private String createTime;
    /**
     * A boxed Integer, while PoliticsProgress keeps its status as a String, so comparing the two
     * needs a conversion.
     */
    private Integer operationStatus;
    /**
     * A String, passable as the nullable shareUrl of PoliticsItemDetailActivity.startActivity.
     */
    private String shareUrl;
    /**
     * Any of these three lists may be null; the image list holds one plain string per image.
     */
    private List<String> interactioninfoImageList;
    private List<MediaItem> interactioninfoVideoList;
    private List<PoliticsArticle> articleList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(Integer operationStatus) {
        this.operationStatus = operationStatus;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<String> getInteractioninfoImageList() {
        return interactioninfoImageList;
    }

    public void setInteractioninfoImageList(List<String> interactioninfoImageList) {
        this.interactioninfoImageList = interactioninfoImageList;
    }

    public List<MediaItem> getInteractioninfoVideoList() {
        return interactioninfoVideoList;
    }

    public void setInteractioninfoVideoList(List<MediaItem> interactioninfoVideoList) {
        this.interactioninfoVideoList = interactioninfoVideoList;
    }

    public List<PoliticsArticle> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<PoliticsArticle> articleList) {
        this.articleList = articleList;
    }
}
