/*
 * Bean holding a success flag, a message and a list of PoliticsAuthorItem.
 */
package com.dralania.model.filter;

import java.util.List;

/** The politics objects of a catalog as the server sends them. */
public class PoliticsAuthorResult {
    /**
     * A primitive, so false unless set; its getter uses the isX bean name.
     */
    private boolean state;
    private String message;
    /**
     * May be null when never set, so readers check it before iterating.
     */
    private List<PoliticsAuthorItem> data;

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

    public List<PoliticsAuthorItem> getData() {
        return data;
    }

    public void setData(List<PoliticsAuthorItem> data) {
        this.data = data;
    }
}
