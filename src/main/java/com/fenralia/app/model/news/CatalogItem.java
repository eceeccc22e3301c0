package com.fenralia.app.model.news;

import com.fenralia.app.model.utils.JsonParcelable;
import com.fenralia.app.reslib.interfaces.ICatalogNav;

/**
 * One catalog (a column of the app) as the server sends it; parcelled as its JSON.
 */
public class CatalogItem extends JsonParcelable implements ICatalogNav {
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

    public static final Creator<CatalogItem> CREATOR = JsonParcelable.creator(CatalogItem.class);
}
