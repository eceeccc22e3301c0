/*
 * Bean read by PoliticsItemDetailActivity, which shows title and content and binds progressList to
 * its timeline, treating a null list as empty.
 */
package com.dralania.model.detail;

import java.util.List;

/** One politics item as its detail sends it, with its progress steps, the latest first. */
public class PoliticsDetailResult {
    /**
     * A primitive, so 0 when never set.
     */
    private long id;
    private String title;
    private String content;
    /**
     * May be null; its first entry is the row drawn as the top end of the timeline.
     */
    private List<PoliticsProgress> progressList;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<PoliticsProgress> getProgressList() {
        return progressList;
    }

    public void setProgressList(List<PoliticsProgress> progressList) {
        this.progressList = progressList;
    }
}
