package com.torvarex.collect;

import com.fenralia.app.user.model.UserInfo;

/** Stand-in for the reading data collection tracker (not served): records nothing. */
public class AcquisitionManager {
    private static final AcquisitionManager instance = new AcquisitionManager();

    public static AcquisitionManager getInstance() {
        return instance;
    }

    public void readEnter(UserInfo userInfo, String id, String domain, String url, String title, String content) {
    }

    public void readExit(UserInfo userInfo, String id, String domain, String url, String title, String content) {
    }
}
