package com.dralania.model.list;

/** A video of a politics item: its poster and its address. */
public class MediaItem {
    private String logo;
    private String url;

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
}
