package com.dralania.model.filter;

import com.fenralia.app.model.utils.JsonParcelable;

/** A politics object (问政对象): the department a question is put to; parcelled as its JSON. */
public class PoliticsAuthorItem extends JsonParcelable {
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

    public static final Creator<PoliticsAuthorItem> CREATOR = JsonParcelable.creator(PoliticsAuthorItem.class);
}
