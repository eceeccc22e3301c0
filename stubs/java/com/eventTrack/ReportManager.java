package com.eventTrack;

/** Stand-in for the event report tracker (not served): a plain stand-in that records nothing. */
public class ReportManager {
    private static final ReportManager instance = new ReportManager();

    public static ReportManager getInstance() {
        return instance;
    }

    public void listen_radio_live(String id, String title, String catalogTitle) {
    }

    public void quit_radio_live(String catalogName) {
    }

    public void view_radio_page(String id, String title, String pageType, String referName) {
    }
}
